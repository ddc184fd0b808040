/*
 * Binds MsgCommentActivity's view fields and its back-button click, then clears them in unbind.
 * The constructor looks up each view by id and assigns it into the target, and unbind nulls the
 * fields again and removes the click listener.
 */
package com.am.shitan.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class MsgCommentActivity_ViewBinding<T extends MsgCommentActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back button so that unbind can remove its listener.
   */
  private View view2131296518;

  @UiThread
  public MsgCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in that error.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296518 = view;
    // ButterKnife click listener that filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerview = null;
    target.mTvTitle = null;
    target.mSwipeRefreshLayout = null;

    view2131296518.setOnClickListener(null);
    view2131296518 = null;

    this.target = null;
  }
}
