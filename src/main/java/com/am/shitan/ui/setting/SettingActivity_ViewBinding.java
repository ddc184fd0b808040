/*
 * Fills SettingActivity's title, three switch and cache size fields from source. It routes taps on
 * back, the three screen rows, clear cache and logout to the activity's onClick(View), which tells
 * them apart by id. unbind() may run only once. It clears the fields and listeners so the views
 * and the activity stop holding each other.
 */
package com.am.shitan.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

/**
 * Binds the settings screen's five fields; back and the five rows are its click targets.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * The six click targets, kept so unbind() can remove each listener.
   */
  private View[] clickViews;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The switches must be CheckBox views, and a view of another type makes the lookup throw.
    target.mCbComment = Utils.findRequiredViewAsType(source, R.id.cb_comment, "field 'mCbComment'", CheckBox.class);
    target.mCbPraise = Utils.findRequiredViewAsType(source, R.id.cb_praise, "field 'mCbPraise'", CheckBox.class);
    target.mCbPrivate = Utils.findRequiredViewAsType(source, R.id.cb_private, "field 'mCbPrivate'", CheckBox.class);
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    clickViews = new View[]{
        Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.ll_message_manager, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.ll_change_phone, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.ll_about, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'")};
    for (View view : clickViews) {
      // Each view gets its own debounced listener, and all six share the same handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before anything else, so a repeated call fails at the check above.
    this.target = null;

    target.mTvTitle = null;
    target.mCbComment = null;
    target.mCbPraise = null;
    target.mCbPrivate = null;
    target.mTvCacheSize = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
