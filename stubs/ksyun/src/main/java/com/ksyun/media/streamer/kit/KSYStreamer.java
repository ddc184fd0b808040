// Stand-in for KSYun's KSYStreamer listeners (com.ksyun.media.streamer.kit).
package com.ksyun.media.streamer.kit;

/**
 * The listener types of the streamer, which KSYRecordKit reports through.
 */
public class KSYStreamer {

    /** 1 the record file is open, 2 the record file is closed, 1000 the camera is ready. */
    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    /** -4001 the record file can't be opened, among others. */
    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }
}
