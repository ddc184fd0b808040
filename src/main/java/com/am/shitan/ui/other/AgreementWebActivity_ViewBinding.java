/*
 * Connects an AgreementWebActivity to the views of its layout. The constructor looks up each view
 * by id in source, stores it in the activity's fields and routes back-arrow clicks to onClick
 * through a listener that filters rapid repeat taps; unbind reverses all of it.
 */
package com.am.shitan.ui.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class AgreementWebActivity_ViewBinding<T extends AgreementWebActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public AgreementWebActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // without these views fails at bind time.
    target.mWeb = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWeb'", WebView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a binding that was already released, so a second unbind throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWeb = null;
    target.mPb = null;
    target.mIvBack = null;
    target.mTvTitle = null;

    // backView is kept only so its listener can be removed here.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
