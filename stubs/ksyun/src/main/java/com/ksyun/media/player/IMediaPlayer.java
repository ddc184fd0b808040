// Stand-in for KSYun's IMediaPlayer (com.ksyun.media.player): the player type and its listeners.
package com.ksyun.media.player;

/**
 * A player as its listeners see it.
 */
public interface IMediaPlayer {

    /** Milliseconds; 0 when the source's duration can't be read. */
    long getDuration();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
