// Stand-in for KSYun's CameraCapture (com.ksyun.media.streamer.capture): the camera of the record kit.
package com.ksyun.media.streamer.capture;

import android.hardware.Camera;

/**
 * There is no camera here: no parameters come from one. Parameters set are kept and given back.
 */
public class CameraCapture {

    private Camera.Parameters mParameters;

    /** Null until parameters are set. */
    public Camera.Parameters getCameraParameters() {
        return mParameters;
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        mParameters = parameters;
    }
}
