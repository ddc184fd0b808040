package com.am.shitan.recordclip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.am.shitan.ui.record.RecordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：分段录制的进度条
 * Draws the recorded clips left to right, each as long as its share of the longest recording,
 * with a gap after each clip and a mark at the shortest length that may be kept. The last clip
 * turns to the "pending" colour while it is marked for deletion.
 */
public class RecordProgressView extends View {

    private static final int CLIP_COLOR = Color.parseColor("#FFFFC107");
    private static final int PENDING_COLOR = Color.parseColor("#FFFF2D6F");
    private final Paint mPaint = new Paint();
    private final List<Long> mClips = new ArrayList<>();
    private boolean mLastClipPending;
    private int mMaxDuration = 15000;

    public RecordProgressView(Context context) {
        this(context, null);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The longest recording in ms, which fills the whole bar.
     */
    public void setMaxDuration(int maxDuration) {
        this.mMaxDuration = maxDuration;
        invalidate();
    }

    public int getMaxDuration() {
        return mMaxDuration;
    }

    /**
     * Shows the clip lengths, in ms, the controller holds.
     */
    void setClips(List<Long> clips, boolean lastClipPending) {
        mClips.clear();
        mClips.addAll(clips);
        mLastClipPending = lastClipPending;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float perMs = getWidth() * 1f / mMaxDuration;
        float gap = getResources().getDisplayMetrics().density * 2;
        canvas.drawColor(0x55000000);
        float x = 0;
        for (int i = 0; i < mClips.size(); i++) {
            mPaint.setColor(mLastClipPending && i == mClips.size() - 1 ? PENDING_COLOR : CLIP_COLOR);
            float end = Math.min(getWidth(), x + mClips.get(i) * perMs);
            canvas.drawRect(x, 0, end, getHeight(), mPaint);
            x = end;
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(x - gap, 0, x, getHeight(), mPaint);
        }
        mPaint.setColor(Color.WHITE);
        float min = RecordActivity.MIN_DURATION * perMs;
        canvas.drawRect(min - gap / 2, 0, min + gap / 2, getHeight(), mPaint);
    }
}
