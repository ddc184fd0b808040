// Stand-in for KSYun's AudioPlayerCapture (com.ksyun.media.streamer.capture): a kit's background music.
package com.ksyun.media.streamer.capture;

import android.text.TextUtils;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

/**
 * Plays a kit's background music through a KSYMediaPlayer (which decodes nothing), inside the
 * playable range when one is set.
 */
public class AudioPlayerCapture {

    private final KSYMediaPlayer mPlayer = new KSYMediaPlayer();
    private long mRangeStart;

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener);
    }

    /** Prepares and plays the music at url; false when there is no url. */
    public boolean start(String url, boolean loop) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        mPlayer.setLooping(loop);
        mPlayer.open(url);
        return true;
    }

    public void stop() {
        mPlayer.stop();
    }

    /** Milliseconds of the music. */
    public void setPlayableRanges(long start, long end) {
        mRangeStart = start;
        mPlayer.setRange(start, end);
    }

    /** Plays again from the start of the playable range. */
    public void restart() {
        mPlayer.seekTo(mRangeStart);
        mPlayer.start();
    }

    public KSYMediaPlayer getMediaPlayer() {
        return mPlayer;
    }
}
