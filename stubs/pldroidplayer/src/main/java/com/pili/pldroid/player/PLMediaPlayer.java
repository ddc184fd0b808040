// Stand-in for PLDroidPlayer's PLMediaPlayer (com.pili.pldroid.player): plays nothing, keeps time.
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lansosdk.videoeditor.MediaInfo;

import java.io.IOException;

/**
 * A player without a decoder. It reads the source's duration and picture size (what Android's
 * MediaMetadataRetriever can tell, through MediaInfo), keeps the play position by the clock, and
 * reports on the main thread what a player would: prepared and the picture size after
 * prepareAsync; buffering (network sources only) and the first picture on the first start; the
 * end of each pass while looping. Listeners are read when an event is delivered, so they may be
 * set after start().
 */
public class PLMediaPlayer {

    /** Info code of the end of one pass while looping. */
    private static final int INFO_LOOP_DONE = 8088;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PLOnPreparedListener mOnPreparedListener;
    private PLOnInfoListener mOnInfoListener;
    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private String mPath;
    private boolean mLooping;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private boolean mRendered;
    private long mDuration;
    /** The position when playback last started, paused or moved. */
    private long mPosition;
    /** Uptime of the last start while playing, -1 while not playing. */
    private long mStartedAt = -1;

    private final Runnable mPassEnd = new Runnable() {
        @Override
        public void run() {
            if (mLooping) {
                mPosition = 0;
                mStartedAt = SystemClock.uptimeMillis();
                info(INFO_LOOP_DONE);
                schedulePassEnd();
            } else {
                mPosition = mDuration;
                mStartedAt = -1;
            }
        }
    };

    public PLMediaPlayer(Context context) {
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /** Ignored; nothing is decoded here, so nothing fails. */
    public void setOnErrorListener(PLOnErrorListener listener) {
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /** A file path or URL; any earlier source is stopped. */
    public void setDataSource(String path) throws IOException {
        stop();
        mPath = path;
    }

    public void prepareAsync() {
        final long begin = SystemClock.uptimeMillis();
        final MediaInfo info = new MediaInfo(mPath);
        mDuration = info.prepare() ? Math.round(info.vDuration * 1000) : 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared((int) (SystemClock.uptimeMillis() - begin));
                }
                if (mOnVideoSizeChangedListener != null && info.vWidth > 0) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(info.vWidth, info.vHeight);
                }
                if (mStartWhenPrepared) {
                    start();
                }
            }
        });
    }

    /** Before the source is prepared, playback starts once it is. */
    public void start() {
        if (!mPrepared) {
            mStartWhenPrepared = true;
            return;
        }
        if (isPlaying()) {
            return;
        }
        mStartedAt = SystemClock.uptimeMillis();
        if (!mRendered) {
            mRendered = true;
            if (mPath != null && mPath.startsWith("http")) {
                info(PLOnInfoListener.MEDIA_INFO_BUFFERING_START);
                info(PLOnInfoListener.MEDIA_INFO_BUFFERING_END);
            }
            info(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START);
        }
        schedulePassEnd();
    }

    public void pause() {
        mPosition = getCurrentPosition();
        mStartedAt = -1;
        mHandler.removeCallbacks(mPassEnd);
    }

    /** Back to before prepareAsync; pending events are dropped. */
    public void stop() {
        pause();
        mHandler.removeCallbacksAndMessages(null);
        mPosition = 0;
        mPrepared = false;
        mStartWhenPrepared = false;
        mRendered = false;
    }

    public void release() {
        stop();
    }

    public boolean isPlaying() {
        return mStartedAt >= 0;
    }

    /** Milliseconds; 0 when the source's duration can't be read. */
    public long getDuration() {
        return mDuration;
    }

    public long getCurrentPosition() {
        long position = mPosition + (isPlaying() ? SystemClock.uptimeMillis() - mStartedAt : 0);
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    public void seekTo(long position) {
        mPosition = position;
        if (isPlaying()) {
            mStartedAt = SystemClock.uptimeMillis();
            schedulePassEnd();
        }
    }

    private void schedulePassEnd() {
        mHandler.removeCallbacks(mPassEnd);
        if (mDuration > 0) {
            mHandler.postDelayed(mPassEnd, mDuration - getCurrentPosition());
        }
    }

    private void info(int what) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(what, 0);
        }
    }
}
