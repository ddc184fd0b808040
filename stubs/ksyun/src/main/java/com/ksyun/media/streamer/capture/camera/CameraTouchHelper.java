// Stand-in for KSYun's CameraTouchHelper (com.ksyun.media.streamer.capture.camera): touch focus and zoom.
package com.ksyun.media.streamer.capture.camera;

import android.view.MotionEvent;
import android.view.View;

import com.ksyun.media.streamer.capture.CameraCapture;

/**
 * Turns touches on the camera preview into focus and zoom. There is no camera here to focus or
 * zoom, so touches pass on untouched.
 */
public class CameraTouchHelper implements View.OnTouchListener {

    public void setCameraCapture(CameraCapture cameraCapture) {
    }

    /** The view that would show the focus area and zoom; there is nothing to show, so it is not kept. */
    public void setCameraHintView(View hintView) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
