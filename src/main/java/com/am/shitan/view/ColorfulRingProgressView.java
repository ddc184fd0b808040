package com.am.shitan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描述：彩色圆环进度条
 * A grey ring with a coloured arc over it, starting at twelve o'clock and growing clockwise with
 * the percent (0 to 100).
 */
public class ColorfulRingProgressView extends View {

    private static final int START_COLOR = Color.parseColor("#FFFF2D6F");
    private static final int END_COLOR = Color.parseColor("#FFFFC107");
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mPercent;
    private float mStrokeWidth;

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokeWidth = 4 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    public void setPercent(int percent) {
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float r = Math.min(w, h) / 2f - mStrokeWidth;
        mOval.set(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setShader(null);
        mPaint.setColor(0x33FFFFFF);
        canvas.drawOval(mOval, mPaint);
        // The gradient runs around the centre; the canvas is turned so that 0 degrees is at the top.
        mPaint.setShader(new SweepGradient(mOval.centerX(), mOval.centerY(), START_COLOR, END_COLOR));
        canvas.save();
        canvas.rotate(-90, mOval.centerX(), mOval.centerY());
        canvas.drawArc(mOval, 0, mPercent * 3.6f, false, mPaint);
        canvas.restore();
    }
}
