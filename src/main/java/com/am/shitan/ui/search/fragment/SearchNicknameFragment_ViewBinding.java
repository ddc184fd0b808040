/*
 * Connects and disconnects the fragment's mRecyclerview. The constructor finds R.id.recyclerview
 * in the given view and assigns it as a RecyclerView. unbind clears that field and the target
 * reference, so a second unbind throws IllegalStateException.
 */
package com.am.shitan.ui.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class SearchNicknameFragment_ViewBinding<T extends SearchNicknameFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SearchNicknameFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerview = null;

        this.target = null;
    }
}
