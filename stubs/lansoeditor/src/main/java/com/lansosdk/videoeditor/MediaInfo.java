// Stand-in for LanSoEditor's MediaInfo (com.lansosdk.videoeditor): what Android can read of a media file.
package com.lansosdk.videoeditor;

import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.HashMap;

/**
 * The picture size and duration of a file or URL, as Android's MediaMetadataRetriever reads
 * them (under Robolectric: what a test registered with ShadowMediaMetadataRetriever).
 */
public class MediaInfo {

    public int vWidth;
    public int vHeight;
    /** Seconds. */
    public float vDuration;

    private final String mPath;

    public MediaInfo(String path) {
        mPath = path;
    }

    /**
     * Reads the source; false when it has no duration to read, that is, when it is not media
     * Android can open.
     */
    public boolean prepare() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (mPath.startsWith("http")) {
                retriever.setDataSource(mPath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(mPath);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return false;
            }
            vDuration = Long.parseLong(duration) / 1000f;
            vWidth = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            vHeight = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing was held open
            }
        }
    }

    private static int toInt(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }
}
