package com.am.shitan.recordclip;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Chronometer;

import com.am.shitan.ui.record.RecordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：分段录制进度的控制器
 * Keeps the lengths of the recorded clips and shows them on a RecordProgressView. While a clip is
 * recording its length is read from the chronometer, which RecordActivity restarts just before
 * {@link #startRecording()}. The listener hears when the total crosses the shortest recording that
 * may be kept (either way, also after a rollback) and when it reaches the view's longest one.
 */
public class RecordProgressController {

    private static final int TICK_MS = 30;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Long> mClips = new ArrayList<>();
    private final RecordProgressView mProgressView;
    private final Chronometer mChronometer;
    private RecordingLengthChangedListener mListener;
    private boolean mStarted;
    private boolean mRecording;
    private boolean mLastClipPending;
    private boolean mPassMin;
    private boolean mPassMax;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRecording) {
                updateRecordingClip();
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public RecordProgressController(RecordProgressView progressView, Chronometer chronometer) {
        this.mProgressView = progressView;
        this.mChronometer = chronometer;
    }

    public void setRecordingLengthChangedListener(RecordingLengthChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * Lets recordings be timed; until then startRecording adds a clip that does not grow.
     */
    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mTick);
    }

    public void release() {
        stop();
        mRecording = false;
        mClips.clear();
    }

    public void startRecording() {
        mClips.add(0L);
        mRecording = true;
        mLastClipPending = false;
        if (mStarted) {
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    public void stopRecording() {
        if (mRecording) {
            updateRecordingClip();
            mRecording = false;
            mHandler.removeCallbacks(mTick);
        }
    }

    /**
     * Drops the last clip, e.g. the one just deleted.
     */
    public void rollback() {
        if (!mClips.isEmpty()) {
            mClips.remove(mClips.size() - 1);
            mLastClipPending = false;
            checkPoints();
        }
    }

    public void setLastClipPending() {
        mLastClipPending = true;
        show();
    }

    public void setLastClipNormal() {
        mLastClipPending = false;
        show();
    }

    public long getTotalRecordTime() {
        long total = 0;
        for (long clip : mClips) {
            total += clip;
        }
        return total;
    }

    public int getClipListSize() {
        return mClips.size();
    }

    private void updateRecordingClip() {
        if (mStarted && !mClips.isEmpty() && mChronometer != null) {
            mClips.set(mClips.size() - 1, SystemClock.elapsedRealtime() - mChronometer.getBase());
        }
        checkPoints();
    }

    private void checkPoints() {
        long total = getTotalRecordTime();
        boolean passMin = total >= RecordActivity.MIN_DURATION;
        if (passMin != mPassMin) {
            mPassMin = passMin;
            if (mListener != null) {
                mListener.passMinPoint(passMin);
            }
        }
        // The max point is told once; a rollback below it arms it again.
        boolean passMax = mProgressView != null && total >= mProgressView.getMaxDuration();
        if (passMax && !mPassMax && mListener != null) {
            mListener.passMaxPoint();
        }
        mPassMax = passMax;
        show();
    }

    private void show() {
        if (mProgressView != null) {
            mProgressView.setClips(mClips, mLastClipPending);
        }
    }

    public interface RecordingLengthChangedListener {
        void passMinPoint(boolean isPass);

        void passMaxPoint();
    }
}
