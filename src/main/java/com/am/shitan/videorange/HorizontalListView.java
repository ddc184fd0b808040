/*
 * Lays out every view of a ListAdapter side by side in one horizontally scrolling row and reports
 * each scroll change as the left offset in pixels. A single LinearLayout holds the row. Each data
 * change rebuilds that row whole.
 */
package com.am.shitan.videorange;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 描述：横向滚动的缩略图列表
 * Shows every view of its adapter in one row, side by side, and reports each change of its scroll
 * position, in pixels from the row's start.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private OnScrollListener mOnScrollListener;
    /**
     * Only onChanged is handled; an invalidated adapter leaves the current row in place.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mRow = new LinearLayout(context);
        // The width wraps its content, so the row can grow wider than the view and be scrolled.
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering stops the old adapter from rebuilding this row after a swap.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        adapter.registerDataSetObserver(mObserver);
        fillRow();
    }

    private void fillRow() {
        mRow.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // No views are recycled: convertView is null, so every rebuild asks the adapter for
            // new views.
            mRow.addView(mAdapter.getView(i, null, mRow));
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            // Only the horizontal offset is passed on. For example, after the row is dragged 240
            // px left, the listener gets 240.
            mOnScrollListener.onScroll(l);
        }
    }

    public interface OnScrollListener {
        void onScroll(int offset);
    }
}
