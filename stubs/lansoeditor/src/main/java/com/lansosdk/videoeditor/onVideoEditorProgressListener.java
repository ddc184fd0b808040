// Stand-in for LanSoEditor's onVideoEditorProgressListener (com.lansosdk.videoeditor).
package com.lansosdk.videoeditor;

/**
 * Told on the main thread how far an edit has got, 0 to 100.
 */
public interface onVideoEditorProgressListener {

    void onProgress(VideoEditor v, int percent);
}
