// Stand-in for KSYun's ProbeMediaInfoTools (com.ksyun.media.shortvideo.utils): media facts and frames.
package com.ksyun.media.shortvideo.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * The duration and frames of a video file, as Android's MediaMetadataRetriever reads them
 * (under Robolectric: what a test registered with ShadowMediaMetadataRetriever).
 */
public class ProbeMediaInfoTools {

    public static class MediaInfo {
        /** Milliseconds. */
        public long duration;
    }

    public interface ProbeMediaInfoListener {
        /** info is null when the file can't be read. */
        void probeMediaInfoFinished(MediaInfo info);
    }

    /** Reads the file and tells the listener before returning. */
    public void probeMediaInfo(String path, ProbeMediaInfoListener listener) {
        com.lansosdk.videoeditor.MediaInfo read = new com.lansosdk.videoeditor.MediaInfo(path);
        MediaInfo info = null;
        if (read.prepare()) {
            info = new MediaInfo();
            info.duration = Math.round(read.vDuration * 1000);
        }
        listener.probeMediaInfoFinished(info);
    }

    /**
     * The frame at timeMs, scaled to width x height when both are above 0; null when there is
     * none to read.
     */
    public Bitmap getVideoThumbnailAtTime(String path, long timeMs, int width, int height, boolean accurate) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, accurate
                    ? MediaMetadataRetriever.OPTION_CLOSEST : MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            return frame == null || width <= 0 || height <= 0 ? frame : Bitmap.createScaledBitmap(frame, width, height, true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing was held open
            }
        }
    }
}
