package com.am.shitan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 描述：裁剪背景音乐的选择条
 * The whole width stands for the whole music track; a window as long as the video to be made
 * slides along it. When the finger lifts, the listener gets the window's start and end in the
 * track, in ms.
 */
public class AudioSeekLayout extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long mAudioLength;
    private long mPreviewLength;
    private long mBegin;
    private float mLastX;
    private OnAudioSeekChecked mListener;

    public AudioSeekLayout(Context context) {
        this(context, null);
    }

    public AudioSeekLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnAudioSeekCheckedListener(OnAudioSeekChecked listener) {
        this.mListener = listener;
    }

    /**
     * Sizes the window for a track of audioLength ms and a video of previewLength ms, starting at
     * the track's beginning.
     */
    public void updateAudioSeekUI(long audioLength, long previewLength) {
        mAudioLength = audioLength;
        mPreviewLength = Math.min(previewLength, audioLength);
        mBegin = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAudioLength <= 0 || getWidth() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                long moved = (long) ((event.getX() - mLastX) / getWidth() * mAudioLength);
                mLastX = event.getX();
                mBegin = Math.max(0, Math.min(mAudioLength - mPreviewLength, mBegin + moved));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.onActionUp(mBegin, mBegin + mPreviewLength);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAudioLength <= 0) {
            return;
        }
        float perMs = getWidth() * 1f / mAudioLength;
        float barTop = getHeight() / 3f, barBottom = getHeight() * 2f / 3f;
        mPaint.setColor(0x66FFFFFF);
        canvas.drawRect(0, barTop, getWidth(), barBottom, mPaint);
        mPaint.setColor(Color.parseColor("#FFFF2D6F"));
        canvas.drawRect(mBegin * perMs, barTop, (mBegin + mPreviewLength) * perMs, barBottom, mPaint);
        mPaint.setColor(Color.WHITE);
        long s = mBegin / 1000;
        canvas.drawText(String.format("%02d:%02d", s / 60, s % 60), mBegin * perMs, barTop - mPaint.descent(), mPaint);
    }

    public interface OnAudioSeekChecked {
        void onActionUp(long begin, long end);
    }
}
