/*
 * Touches and drawing share mTouchIndex: onTouchEvent sets it from the finger's height and
 * repaints, and onDraw colours that letter pink and the rest grey. The listener hears a letter
 * only when the index changes, then touchFinish when the touch ends or is cancelled, which resets
 * the index to -1.
 */
package com.am.shitan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 描述：字母索引条
 * A column of the letters A to Z and #. Touching or sliding over it reports each new letter under
 * the finger; lifting the finger reports the end of the touch.
 */
public class LetterIndexView extends View {

    /**
     * The array's order sets each letter's cell, top to bottom, so its 27 entries split the height
     * evenly.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterIndex mListener;
    /**
     * -1 means no letter is held, so onDraw paints every letter grey.
     */
    private int mTouchIndex = -1;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * With no listener set, touches still highlight letters but report nothing.
     */
    public void init(OnTouchLetterIndex listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() * 1f / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mTouchIndex ? Color.parseColor("#FFFF2D6F") : Color.GRAY);
            // The baseline sits half the text size below the cell's middle: with a height of 540
            // each cell is 20 px, and a 24 px text puts the first baseline at (20 + 24) / 2 = 22.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + (cell + mPaint.getTextSize()) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Each cell is an equal share of the height; a finger past either end keeps the
                // first or last letter.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // Sliding within one cell reports its letter once, not on every move.
                if (index != mTouchIndex) {
                    mTouchIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.touchLetterWitch(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the index lets the next touch report its letter even if it is the same
                // one.
                mTouchIndex = -1;
                invalidate();
                if (mListener != null) {
                    mListener.touchFinish();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchLetterIndex {
        void touchLetterWitch(String touchLetter);

        void touchFinish();
    }
}
