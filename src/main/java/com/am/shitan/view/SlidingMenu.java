package com.am.shitan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 描述：左右滑动切换的两页布局
 * Holds one horizontal row (its only child) of pages, each as wide as this view: page 0 is the
 * video, page 1 the author's profile. A drag snaps to the nearer page and reports a page the user
 * reached; {@link #switchTo(int)} moves without reporting. The first drag toward the profile after
 * {@link #setCanInitNext(boolean)} asks the listener to load that profile.
 */
public class SlidingMenu extends HorizontalScrollView {

    private int mCurrentPage = 0;
    private boolean mCanInitNext = false;
    private OnPageSelectListener mOnPageSelectListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        this.mOnPageSelectListener = listener;
    }

    public void setCanInitNext(boolean canInitNext) {
        this.mCanInitNext = canInitNext;
    }

    public void switchTo(int page) {
        mCurrentPage = page;
        smoothScrollTo(page * getWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (getChildCount() > 0 && width > 0) {
            ViewGroup row = (ViewGroup) getChildAt(0);
            for (int i = 0; i < row.getChildCount(); i++) {
                row.getChildAt(i).getLayoutParams().width = width;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            scrollTo(mCurrentPage * getWidth(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mCurrentPage == 0 && getScrollX() > 0 && mCanInitNext) {
                    mCanInitNext = false;
                    if (mOnPageSelectListener != null) {
                        mOnPageSelectListener.initUserInfo();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // super ends the drag; the snap below then replaces its fling. A quarter of the width away from the current page is enough to turn it.
                int moved = getScrollX() - mCurrentPage * getWidth();
                int page = mCurrentPage;
                if (moved > getWidth() / 4) {
                    page = Math.min(mCurrentPage + 1, ((ViewGroup) getChildAt(0)).getChildCount() - 1);
                } else if (moved < -getWidth() / 4) {
                    page = Math.max(mCurrentPage - 1, 0);
                }
                super.onTouchEvent(ev);
                smoothScrollTo(page * getWidth(), 0);
                if (page != mCurrentPage) {
                    mCurrentPage = page;
                    if (mOnPageSelectListener != null) {
                        mOnPageSelectListener.pageSelect(page);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnPageSelectListener {
        void pageSelect(int position);

        void initUserInfo();
    }
}
