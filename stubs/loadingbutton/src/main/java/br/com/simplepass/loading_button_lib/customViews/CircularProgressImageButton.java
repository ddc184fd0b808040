// Stand-in for loading-button-android 1.x CircularProgressImageButton (not on Maven Central).
package br.com.simplepass.loading_button_lib.customViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;

import br.com.simplepass.loading_button_lib.interfaces.OnAnimationEndListener;

/**
 * An image button that can turn into a spinning ring while something loads (startAnimation) and
 * back into the button (revertAnimation).
 */
public class CircularProgressImageButton extends ImageButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRing = new RectF();
    private ValueAnimator mSpinner;

    public CircularProgressImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Only a ring is drawn over the button, with no shrink into a circle first as the library's
     * button does.
     */
    public void startAnimation() {
        if (mSpinner != null) {
            return;
        }
        mSpinner = ValueAnimator.ofFloat(0f, 360f).setDuration(1000);
        mSpinner.setRepeatCount(ValueAnimator.INFINITE);
        mSpinner.setInterpolator(new LinearInterpolator());
        mSpinner.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        mSpinner.start();
    }

    public boolean isAnimating() {
        return mSpinner != null;
    }

    /**
     * Tells the listener at once, during this call, with no morph back; the library's button tells
     * it only when its revert animation has finished.
     */
    public void revertAnimation(OnAnimationEndListener onAnimationEndListener) {
        dispose();
        onAnimationEndListener.onAnimationEnd();
    }

    /** Stops the spinning for good (the button is about to go). */
    public void dispose() {
        if (mSpinner != null) {
            mSpinner.cancel();
            mSpinner = null;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSpinner == null) {
            super.onDraw(canvas);
            return;
        }
        float inset = mPaint.getStrokeWidth();
        mRing.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mRing, (Float) mSpinner.getAnimatedValue(), 270f, false, mPaint);
    }
}
