/*
 * Binds MyIssueFragment's RecyclerView field to the view with id recyclerview in the given root
 * view. unbind nulls that field and the target, so a second unbind throws.
 */
package com.am.shitan.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class MyIssueFragment_ViewBinding<T extends MyIssueFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyIssueFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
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
