// Stand-in for KSYun's KSYMediaPlayer (com.ksyun.media.player): plays nothing, keeps time.
package com.ksyun.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lansosdk.videoeditor.MediaInfo;

/**
 * A player without a decoder, behind the kits' music and edit preview. open() reads the
 * source's duration (what Android's MediaMetadataRetriever can tell, through MediaInfo), then
 * on the main thread reports prepared and starts. The position runs by the clock inside the
 * playable range: while looping it wraps to the range's start, otherwise it stops at the range's
 * end and completion is reported.
 */
public class KSYMediaPlayer implements IMediaPlayer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private boolean mLooping;
    private long mDuration;
    private long mRangeStart;
    /** 0 for the end of the source. */
    private long mRangeEnd;
    /** The position when playback last started, paused or moved. */
    private long mPosition;
    /** Uptime of the last start while playing, -1 while not playing. */
    private long mStartedAt = -1;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            pause();
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(KSYMediaPlayer.this);
            }
        }
    };

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /** Ignored; nothing is decoded here, so nothing fails. */
    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /** Milliseconds; end 0 for the end of the source. */
    public void setRange(long start, long end) {
        mRangeStart = start;
        mRangeEnd = end;
    }

    /** Stops what was playing, reads the source at path, then prepares and starts it. */
    public void open(String path) {
        stop();
        MediaInfo info = new MediaInfo(path);
        mDuration = info.prepare() ? Math.round(info.vDuration * 1000) : 0;
        mPosition = mRangeStart;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(KSYMediaPlayer.this);
                }
                start();
            }
        });
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    public long getCurrentPosition() {
        long position = mPosition + (mStartedAt < 0 ? 0 : SystemClock.uptimeMillis() - mStartedAt);
        long end = rangeEnd();
        if (position < end || end <= mRangeStart) {
            return position;
        }
        return mLooping ? mRangeStart + (position - mRangeStart) % (end - mRangeStart) : end;
    }

    public void seekTo(long position) {
        mPosition = position;
        if (mStartedAt >= 0) {
            mStartedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    public void seekTo(long position, boolean accurate) {
        seekTo(position);
    }

    public void start() {
        if (mStartedAt < 0) {
            mStartedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    public void pause() {
        mPosition = getCurrentPosition();
        mStartedAt = -1;
        mHandler.removeCallbacks(mCompletion);
    }

    /** Stops and drops pending events. */
    public void stop() {
        pause();
        mHandler.removeCallbacksAndMessages(null);
    }

    private long rangeEnd() {
        return mRangeEnd > 0 && (mDuration == 0 || mRangeEnd < mDuration) ? mRangeEnd : mDuration;
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        if (!mLooping && rangeEnd() > mRangeStart) {
            mHandler.postDelayed(mCompletion, rangeEnd() - getCurrentPosition());
        }
    }
}
