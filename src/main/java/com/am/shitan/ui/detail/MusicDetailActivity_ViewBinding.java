/*
 * Connects MusicDetailActivity to its layout by looking up the RecyclerView and title TextView in
 * the source view. Clicks on the back and follow buttons both go to the activity's onClick.
 */
package com.am.shitan.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class MusicDetailActivity_ViewBinding<T extends MusicDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept here so that unbind can detach their listeners, which the
   * activity's fields do not reach.
   */
  private View viewIvBack;

  private View viewIvFollow;

  @UiThread
  public MusicDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerview'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_follow, "method 'onClick'");
    viewIvFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target first makes any later unbind call throw instead of clearing the bindings
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mTvTitle = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvFollow.setOnClickListener(null);
    viewIvFollow = null;
  }
}
