// Stand-in for LanSoEditor's onVideoEditorEncodeChangedListener (com.lansosdk.videoeditor).
package com.lansosdk.videoeditor;

/**
 * Told when an edit switches between the hardware and the software encoder.
 */
public interface onVideoEditorEncodeChangedListener {

    void onChanged(VideoEditor v, boolean isHardEncoder);
}
