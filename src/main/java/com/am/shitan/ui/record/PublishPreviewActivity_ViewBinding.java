/*
 * ButterKnife binding that stores the required preview TextureView from source in the activity. On
 * unbind it clears that field and the target; no listeners are attached, so there is nothing else
 * to release.
 */
package com.am.shitan.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class PublishPreviewActivity_ViewBinding<T extends PublishPreviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PublishPreviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", TextureView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPreview = null;

    this.target = null;
  }
}
