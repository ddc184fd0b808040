/*
 * Connects MyLoveFragment's mRecyclerview field to the RecyclerView with id recyclerview inside
 * the given view when constructed; unbind clears that field and drops the target.
 */
package com.am.shitan.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class MyLoveFragment_ViewBinding<T extends MyLoveFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyLoveFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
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
