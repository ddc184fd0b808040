/*
 * Connects an UpLoadImageActivity to its layout. The constructor looks up three required views
 * into the activity's fields and sends clicks on three more views to target.onClick. unbind undoes
 * both and may be called only once: a second call throws.
 */
package com.am.shitan.ui.upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

/**
 * Binds the image post screen's three fields; back, add and publish are its click targets.
 */
public class UpLoadImageActivity_ViewBinding<T extends UpLoadImageActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  private View[] clickViews;

  @UiThread
  public UpLoadImageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // Kept so that unbind can remove these same listeners. Each string names the member in the
    // error raised when an id is absent from the layout.
    clickViews = new View[]{
        Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.tv_publish, "method 'onClick'")};
    for (View view : clickViews) {
      // A debouncing listener ignores a click that arrives while an earlier click is still being
      // handled, so a quick double tap on publish reaches onClick once.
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
    // The field is read into a local so it can be cleared before the views are released.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mEtContent = null;
    target.mRecyclerview = null;

    // Removing the listeners drops the anonymous objects that still point at the activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
