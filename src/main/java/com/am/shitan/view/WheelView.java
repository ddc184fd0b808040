package com.am.shitan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：滚轮选择器
 * A vertical wheel of text items. {@code offset} blank rows pad each end, so 2 * offset + 1 rows
 * show and the middle one is the selection; the wheel snaps to a whole row when the finger lifts.
 * Indexes reported to the listener count the leading blank rows: with offset 2 the first real item
 * is index 2. {@link #setSeletion(int)} takes the index in the caller's own list.
 */
public class WheelView extends ScrollView {

    private static final int SNAP_DELAY = 50;
    private final LinearLayout mViews;
    private final Paint mLinePaint = new Paint();
    private final List<String> mItems = new ArrayList<>();
    private int mOffset = 1;
    private int mItemHeight;
    private int mSelectedIndex = 1;
    private int mLastScrollY;
    private int mPendingScrollY = -1;
    private OnWheelViewListener mListener;

    /**
     * Runs after the finger lifts and re-runs until the fling has stopped, then centres the nearest
     * row.
     */
    private final Runnable mSnapTask = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != mLastScrollY) {
                mLastScrollY = y;
                postDelayed(this, SNAP_DELAY);
            } else if (mItemHeight > 0) {
                smoothScrollTo(0, Math.round(y * 1f / mItemHeight) * mItemHeight);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mViews = new LinearLayout(context);
        mViews.setOrientation(LinearLayout.VERTICAL);
        addView(mViews, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mLinePaint.setColor(Color.parseColor("#FFFF2D6F"));
        mLinePaint.setStrokeWidth(2);
    }

    public void setOffset(int offset) {
        this.mOffset = offset;
    }

    public void setItems(List<String> list) {
        mItems.clear();
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        mItems.addAll(list);
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        mViews.removeAllViews();
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        for (String item : mItems) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tv.setPadding(padding, padding, padding, padding);
            mViews.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        TextView first = (TextView) mViews.getChildAt(0);
        first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        mItemHeight = first.getMeasuredHeight();
        mSelectedIndex = mOffset;
        refreshItems();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wheel is always exactly 2 * offset + 1 rows tall.
        if (mItemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSeletion(int position) {
        mSelectedIndex = position + mOffset;
        refreshItems();
        // Applied in onLayout: a ScrollView cannot scroll before its content has a size.
        mPendingScrollY = position * mItemHeight;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPendingScrollY >= 0) {
            scrollTo(0, mPendingScrollY);
            mPendingScrollY = -1;
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mItemHeight == 0 || mItems.isEmpty()) {
            return;
        }
        // The row whose band holds the middle of the wheel is the selection.
        int index = Math.min(mItems.size() - 1 - mOffset, Math.round(t * 1f / mItemHeight) + mOffset);
        if (index != mSelectedIndex) {
            mSelectedIndex = index;
            refreshItems();
            if (mListener != null) {
                mListener.onSelected(mSelectedIndex, mItems.get(mSelectedIndex));
            }
        }
    }

    private void refreshItems() {
        for (int i = 0; i < mViews.getChildCount(); i++) {
            ((TextView) mViews.getChildAt(i)).setTextColor(i == mSelectedIndex ? Color.parseColor("#FFFF2D6F") : Color.GRAY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mLastScrollY = getScrollY();
            postDelayed(mSnapTask, SNAP_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // A slower fling keeps the wheel from spinning past many rows.
        super.fling(velocityY / 3);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Two lines frame the middle row; the canvas is already scrolled, so add getScrollY().
        float top = getScrollY() + mItemHeight * mOffset;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
