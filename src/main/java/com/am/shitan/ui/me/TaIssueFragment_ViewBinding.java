/*
 * Connects TaIssueFragment's mRecyclerview field to the NoScrollRecyclerView with id recyclerview
 * inside the given view when constructed; unbind clears that field and drops the target.
 */
package com.am.shitan.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.am.shitan.R;
import com.am.shitan.view.NoScrollRecyclerView;

public class TaIssueFragment_ViewBinding<T extends TaIssueFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TaIssueFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", NoScrollRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerview = null;

    this.target = null;
  }
}
