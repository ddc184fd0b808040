/*
 * Binds LoveFragment's mRecyclerview to the R.id.recyclerview view in a given root, failing
 * through findRequiredViewAsType if that view is missing or of another type. unbind clears the
 * field and may run only once; a second call throws.
 */
package com.am.shitan.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class LoveFragment_ViewBinding<T extends LoveFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LoveFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
  }
}
