/*
 * Binds FriendsListActivity's recycler view and title through ButterKnife and routes debounced
 * clicks on iv_back to the activity's onClick(). unbind clears these bindings once and throws
 * IllegalStateException if called again.
 */
package com.am.shitan.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class FriendsListActivity_ViewBinding<T extends FriendsListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the back button's click listener.
   */
  private View view2131296518;

  @UiThread
  public FriendsListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Only a method is bound to iv_back, not a field, so the view is found without a cast.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerview = null;
    target.mTvTitle = null;

    view2131296518.setOnClickListener(null);
    view2131296518 = null;

    this.target = null;
  }
}
