package com.am.shitan.videorange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 描述：视频裁剪的区间选择条
 * Lies over the thumbnail strip and selects a span of it, in seconds. A mask as wide as a tenth of
 * the bar covers each end; the eight frame widths between them show {@code maxRange} seconds, so
 * the strip's first frame, at scroll 0, starts where second 0 of the bar does. The two handles
 * move the span's start and end, which always keep between the min and max range apart and inside
 * 0 to maxRange. A drag that starts off the handles goes to the mask scroll listener, which lets
 * the strip scroll under the bar.
 */
public class VideoRangeSeekBar extends View {

    /**
     * The {@code type} reported while dragging: which handle moved.
     */
    public static final int TYPE_START = 1;
    public static final int TYPE_END = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMaxRange = 60;
    private float mMinRange = 0;
    private float mRangeStart = 0;
    private float mRangeEnd = 60;
    private int mDragging = 0;
    private boolean mScrollingMask;
    private OnRangeBarChangeListener mOnRangeBarChangeListener;
    private OnVideoMaskScrollListener mOnVideoMaskScrollListener;

    public VideoRangeSeekBar(Context context) {
        this(context, null);
    }

    public VideoRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.mOnRangeBarChangeListener = listener;
    }

    public void setOnVideoMaskScrollListener(OnVideoMaskScrollListener listener) {
        this.mOnVideoMaskScrollListener = listener;
    }

    /**
     * The seconds shown between the two masks, which is the longest span that can be selected.
     */
    public void setMaxRange(float maxRange) {
        this.mMaxRange = maxRange;
        setRange(mRangeStart, mRangeEnd);
    }

    public void setMinRange(float minRange) {
        this.mMinRange = minRange;
        setRange(mRangeStart, mRangeEnd);
    }

    /**
     * Sets the span without telling the listener. It is brought inside 0 to maxRange, and an end
     * closer than minRange to the start is moved out to start + minRange (the start moves back when
     * that would pass maxRange): setRange(0, 300) with a max of 60 selects 0 to 60.
     */
    public void setRange(float start, float end) {
        float min = Math.min(mMinRange, mMaxRange);
        mRangeStart = Math.max(0, Math.min(start, mMaxRange - min));
        mRangeEnd = Math.min(mMaxRange, Math.max(end, mRangeStart + min));
        invalidate();
    }

    public float getRangeStart() {
        return mRangeStart;
    }

    public float getRangeEnd() {
        return mRangeEnd;
    }

    /**
     * Converts a scroll of the strip, in pixels, to the seconds it moves the video.
     */
    public float getRange(float offset) {
        return offset / (getWidth() - 2 * getMaskWidth()) * mMaxRange;
    }

    public float getMaskWidth() {
        return getWidth() / 10f;
    }

    public float getFrameWidth() {
        return (getWidth() - 2 * getMaskWidth()) / 8f;
    }

    /**
     * True while a handle is held.
     */
    public boolean isTouching() {
        return mDragging != 0;
    }

    private float toX(float seconds) {
        return getMaskWidth() + seconds / mMaxRange * (getWidth() - 2 * getMaskWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A handle is hit within half a mask width of its edge; the nearer one wins.
                float toStart = Math.abs(x - toX(mRangeStart));
                float toEnd = Math.abs(x - toX(mRangeEnd));
                float slop = getMaskWidth() / 2;
                mDragging = Math.min(toStart, toEnd) > slop ? 0 : toStart < toEnd ? TYPE_START : TYPE_END;
                mScrollingMask = mDragging == 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging != 0) {
                    float seconds = getRange(x - getMaskWidth());
                    // The held handle stops minRange short of the other one.
                    if (mDragging == TYPE_START) {
                        mRangeStart = Math.max(0, Math.min(seconds, mRangeEnd - mMinRange));
                    } else {
                        mRangeEnd = Math.min(mMaxRange, Math.max(seconds, mRangeStart + mMinRange));
                    }
                    invalidate();
                    if (mOnRangeBarChangeListener != null) {
                        mOnRangeBarChangeListener.onIndexChangeListener(this, mRangeStart, mRangeEnd, mDragging, true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = 0;
                if (mScrollingMask && mOnVideoMaskScrollListener != null) {
                    mOnVideoMaskScrollListener.onVideoMaskScrollListener(this, event);
                }
                mScrollingMask = false;
                if (mOnRangeBarChangeListener != null) {
                    mOnRangeBarChangeListener.onActionUp();
                }
                return true;
        }
        if (mScrollingMask && mOnVideoMaskScrollListener != null) {
            mOnVideoMaskScrollListener.onVideoMaskScrollListener(this, event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = toX(mRangeStart), right = toX(mRangeEnd), h = getHeight();
        float line = getResources().getDisplayMetrics().density * 2;
        // Dimmed outside the span, framed inside it, a solid handle on either side.
        mPaint.setColor(0x99000000);
        canvas.drawRect(0, 0, left, h, mPaint);
        canvas.drawRect(right, 0, getWidth(), h, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(left, 0, right, line, mPaint);
        canvas.drawRect(left, h - line, right, h, mPaint);
        mPaint.setColor(Color.parseColor("#FFFF2D6F"));
        canvas.drawRect(left - 4 * line, 0, left, h, mPaint);
        canvas.drawRect(right, 0, right + 4 * line, h, mPaint);
    }

    public interface OnRangeBarChangeListener {
        /**
         * A handle moved: the new span in seconds and which handle it was.
         */
        void onIndexChangeListener(VideoRangeSeekBar seekBar, float minIndex, float maxIndex, int type, boolean isSeekbarDragging);

        /**
         * The finger left the bar.
         */
        void onActionUp();
    }

    public interface OnVideoMaskScrollListener {
        void onVideoMaskScrollListener(VideoRangeSeekBar seekBar, MotionEvent event);
    }
}
