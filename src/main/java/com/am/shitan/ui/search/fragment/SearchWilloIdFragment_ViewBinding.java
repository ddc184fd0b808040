/*
 * Binds the fragment's recycler view. The constructor looks up R.id.recyclerview in the source
 * view and assigns it to target.mRecyclerview, throwing if no such view is found. unbind clears
 * that field and the target, and a second call throws IllegalStateException.
 */
package com.am.shitan.ui.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class SearchWilloIdFragment_ViewBinding<T extends SearchWilloIdFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchWilloIdFragment_ViewBinding(T target, View source) {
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
