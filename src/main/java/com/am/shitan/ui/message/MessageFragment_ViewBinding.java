/*
 * Wires MessageFragment to its layout. The constructor finds the title, the three count labels and
 * the list inside source and stores them in the fragment's fields. It then sends taps on the like,
 * comment and system entries to the fragment's onClick(View). unbind() reverses both steps and may
 * run only once per binding, and the fragment must not use these fields after it.
 */
package com.am.shitan.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

/**
 * Binds the message tab's five fields; the three entries are its click targets.
 */
public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  /**
   * The three entry views, kept so unbind() can take their listeners off again.
   */
  private View[] clickViews;

  @UiThread
  public MessageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing from source
    // or the view has another type, so a layout change fails here rather than as a later null.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    target.mTvSystemCount = Utils.findRequiredViewAsType(source, R.id.tv_system_count, "field 'mTvSystemCount'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    clickViews = new View[]{
        Utils.findRequiredView(source, R.id.ll_like, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.ll_comment, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.ll_system, "method 'onClick'")};
    for (View view : clickViews) {
      // Debouncing means a rapid double tap reaches onClick only once; the view passed on lets the
      // fragment tell the three entries apart by id.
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
    // The target is nulled before anything else, so a second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvLikeCount = null;
    target.mTvCommentCount = null;
    target.mTvSystemCount = null;
    target.mRecyclerview = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
