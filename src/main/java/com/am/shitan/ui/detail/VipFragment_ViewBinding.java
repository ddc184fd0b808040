/*
 * Butter Knife binding that sets VipFragment's mRecyclerview from the inflated view and clears it
 * again on unbind.
 */
package com.am.shitan.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class VipFragment_ViewBinding<T extends VipFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VipFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view lacks a RecyclerView with this id.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerview = null;

    this.target = null;
  }
}
