/*
 * Connects AttentionFragment's @BindView fields to views in the inflated layout and releases them
 * again when the binding is undone.
 */
package com.am.shitan.ui.attention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class AttentionFragment_ViewBinding<T extends AttentionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AttentionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and the quoted field name goes into that error message.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mTvPb = Utils.findRequiredViewAsType(source, R.id.tv_pb, "field 'mTvPb'", TextView.class);
    target.mLlUploadUi = Utils.findRequiredViewAsType(source, R.id.ll_upload_ui, "field 'mLlUploadUi'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast instead of silently clearing again; the fragment's null checks
    // rely on these fields being set to null here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerview = null;
    target.mPb = null;
    target.mTvPb = null;
    target.mLlUploadUi = null;
    target.mTvTitle = null;
    target.mSwipeRefreshLayout = null;

    // Dropping the target marks the binding as used, so the check above catches any repeated call.
    this.target = null;
  }
}
