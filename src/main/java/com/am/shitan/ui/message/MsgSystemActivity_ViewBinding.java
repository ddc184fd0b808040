/*
 * Binds MsgSystemActivity's list, title and swipe-refresh views from a source view, and routes
 * back-button clicks to the activity's onClick. The constructor looks up each required view by id
 * and assigns it straight into the target's fields, so those fields must be visible to this class.
 * unbind reverses every assignment and detaches the click listener, leaving the binding unusable
 * afterwards.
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

public class MsgSystemActivity_ViewBinding<T extends MsgSystemActivity> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can remove the click listener from the back button and drop the reference.
   */
  private View view2131296518;

  @UiThread
  public MsgSystemActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecyclerMsgSystem = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerMsgSystem'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view2131296518 = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled, so a quick double tap on back reaches onClick once.
    view2131296518.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerMsgSystem = null;
    target.mTvTitle = null;
    target.mSwipeRefreshLayout = null;

    view2131296518.setOnClickListener(null);
    view2131296518 = null;

    this.target = null;
  }
}
