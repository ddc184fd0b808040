/*
 * Wraps an inflated layout and caches each findViewById result by id in a SparseArray, so
 * convertView code can fetch the same view repeatedly without searching the tree again.
 */
package com.am.shitan.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The views of a dialog's layout, looked up once by id and kept.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A null entry, whether never looked up or not found in the layout, triggers a fresh
        // search, so a missing id is searched again on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException at
        // the caller's assignment, not here.
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
