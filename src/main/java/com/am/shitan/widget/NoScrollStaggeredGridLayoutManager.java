package com.am.shitan.widget;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * A horizontal StaggeredGridLayoutManager that can stop scrolling, used for the fixed cloud of hot
 * tags.
 */
public class NoScrollStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private boolean mScrollEnabled = true;

    public NoScrollStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setScrollEnabled(boolean flag) {
        mScrollEnabled = flag;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollEnabled && super.canScrollHorizontally();
    }
}
