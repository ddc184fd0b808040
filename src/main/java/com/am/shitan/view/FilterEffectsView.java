package com.am.shitan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.am.shitan.R;
import com.am.shitan.ui.record.EditActivity;
import com.ksyun.media.shortvideo.kit.KSYEditKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：视频特效的时间轴面板
 * The timed-effects panel of the edit screen. Its top is the video's timeline with the effects
 * added so far as coloured stretches and a cursor at the preview position; touching the timeline
 * seeks. Below are the eight effects: holding one adds it from the current position, and it
 * lasts until the finger lifts. The edit screen's Cancel takes the last effect away again.
 */
public class FilterEffectsView extends View {

    private static final int[] COLORS = {0xFFFF2D6F, 0xFFFFC107, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0, 0xFFFF9800,
            0xFF00BCD4, 0xFFE91E63};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] mNames;
    private final List<long[]> mEffects = new ArrayList<>();
    private final float mDensity;
    private long mDuration;
    private long mProgress;
    private KSYEditKit mEditKit;
    private long[] mHolding;
    private boolean mSeeking;
    private OnEffectsChangeListener mListener;

    public FilterEffectsView(Context context) {
        this(context, null);
    }

    public FilterEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNames = getResources().getStringArray(R.array.filter_effects);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Binds the panel to a video of the given length in ms, and Cancel on the edit screen to
     * taking away the last effect.
     */
    public void initView(long duration, KSYEditKit editKit, EditActivity activity) {
        mDuration = duration;
        mEditKit = editKit;
        activity.setOnFilterEffectsCancelListener(new EditActivity.OnFilterEffectsCancelListener() {
            @Override
            public void cancelFilterEffects() {
                if (!mEffects.isEmpty() && mHolding == null) {
                    long[] last = mEffects.remove(mEffects.size() - 1);
                    invalidate();
                    if (mListener != null) {
                        mListener.onDelete((int) last[0]);
                    }
                }
            }
        });
        invalidate();
    }

    public void setOnEffectsChangeListener(OnEffectsChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Moves the cursor to the preview position in ms; an effect being held grows with it.
     */
    public void setProgress(long progress) {
        mProgress = progress;
        if (mHolding != null) {
            mHolding[3] = Math.max(mHolding[3], progress);
        }
        invalidate();
    }

    private float trackLeft() {
        return 16 * mDensity;
    }

    private float trackRight() {
        return getWidth() - 16 * mDensity;
    }

    private float trackBottom() {
        return 40 * mDensity;
    }

    private float xOf(long ms) {
        return trackLeft() + (mDuration <= 0 ? 0 : ms * (trackRight() - trackLeft()) / mDuration);
    }

    private float buttonY() {
        return (trackBottom() + getHeight()) / 2;
    }

    /** The effect button under x, from the row of eight equal cells. */
    private int buttonAt(float x) {
        return Math.max(0, Math.min(COLORS.length - 1, (int) (x / getWidth() * COLORS.length)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || mDuration <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getY() <= trackBottom() + 8 * mDensity) {
                    mSeeking = true;
                    seek(x);
                } else {
                    int type = buttonAt(x);
                    int id = mListener.onAddFilterStart(type);
                    // id, type, start, end
                    mHolding = new long[]{id, type, mProgress, mProgress};
                    mEffects.add(mHolding);
                    mListener.onUpdateFilter(id);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mSeeking) {
                    seek(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSeeking = false;
                if (mHolding != null) {
                    long end = Math.max(mHolding[3], mEditKit.getEditPreviewCurrentPosition());
                    mHolding[3] = end;
                    int id = (int) mHolding[0];
                    mHolding = null;
                    invalidate();
                    mListener.onAddFilterEnd(id, end);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void seek(float x) {
        float fraction = (x - trackLeft()) / (trackRight() - trackLeft());
        long progress = (long) (Math.max(0, Math.min(1, fraction)) * mDuration);
        mListener.onProgressChanged(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xE6101018);
        float top = 16 * mDensity, bottom = trackBottom();
        mPaint.setColor(0x33FFFFFF);
        canvas.drawRect(trackLeft(), top, trackRight(), bottom, mPaint);
        for (long[] effect : mEffects) {
            mPaint.setColor(COLORS[(int) effect[1]]);
            canvas.drawRect(xOf(effect[2]), top, Math.max(xOf(effect[3]), xOf(effect[2]) + 2), bottom, mPaint);
        }
        mPaint.setColor(Color.WHITE);
        float cursor = xOf(mProgress);
        canvas.drawRect(cursor - mDensity, top - 4 * mDensity, cursor + mDensity, bottom + 4 * mDensity, mPaint);
        canvas.drawText(getResources().getString(R.string.filter_effects_hint), getWidth() / 2f, bottom + 20 * mDensity, mPaint);
        float cell = getWidth() * 1f / COLORS.length, radius = Math.min(cell / 2 - 4 * mDensity, 22 * mDensity);
        for (int i = 0; i < COLORS.length; i++) {
            float cx = cell * i + cell / 2;
            mPaint.setColor(COLORS[i]);
            canvas.drawCircle(cx, buttonY(), radius, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawText(mNames[i], cx, buttonY() + radius + 16 * mDensity, mPaint);
        }
    }

    public interface OnEffectsChangeListener {
        /**
         * The effect of this type starts at the current position; returns its id.
         */
        int onAddFilterStart(int type);

        /**
         * The effect is being held: let the preview play so it shows.
         */
        void onUpdateFilter(int id);

        /**
         * The effect ends at time (ms).
         */
        void onAddFilterEnd(int id, long time);

        void onDelete(int id);

        /**
         * The timeline was touched at progress (ms).
         */
        void onProgressChanged(long progress);
    }
}
