package com.am.shitan.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A vertical GridLayoutManager that can stop scrolling, so a list inside a scrolling page shows
 * whole.
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {

    private boolean mScrollEnabled = true;

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        mScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollEnabled && super.canScrollVertically();
    }
}
