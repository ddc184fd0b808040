/*
 * Binds ChangePhoneActivity's eleven annotated fields to views found by id in the source view.
 * Clicks on four of them (back arrow, country row, get-code text and submit button) go to the
 * activity's single onClick(View) through debouncing listeners. Each clickable view is kept in its
 * own field so unbind can detach its listener. unbind nulls every bound field, clears the four
 * listeners and drops the target, so a second call throws IllegalStateException.
 */
package com.am.shitan.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class ChangePhoneActivity_ViewBinding<T extends ChangePhoneActivity> implements Unbinder {
  protected T target;

  /**
   * This field and the three below hold the views that received listeners, retained only for
   * unbind.
   */
  private View mBackView;

  private View mCountryView;

  private View mGetCodeView;

  private View mSubmitView;

  @UiThread
  public ChangePhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    // Looked up untyped first, because the raw view receives the listener while the cast view
    // fills the field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so the activity's onClick can switch on its id to tell the
        // four sources apart.
        target.onClick(p0);
      }
    });
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    // The country row is a LinearLayout. Tapping anywhere on it reaches onClick with the row's id.
    view = Utils.findRequiredView(source, R.id.ll_country, "field 'mLlCountry' and method 'onClick'");
    target.mLlCountry = Utils.castView(view, R.id.ll_country, "field 'mLlCountry'", LinearLayout.class);
    mCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'mTvCountryCode'", TextView.class);
    target.mEtTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'mEtTel'", EditText.class);
    // The get-code text is clickable too. The activity disables it during its countdown, and
    // disabled views do not deliver clicks.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    mGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlTel = Utils.findRequiredViewAsType(source, R.id.ll_tel, "field 'mLlTel'", LinearLayout.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mLlCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'mLlCode'", LinearLayout.class);
    // The submit button uses the same pattern as the other three clickable views.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    mSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvBack = null;
    target.mTvCountry = null;
    target.mLlCountry = null;
    target.mTvCountryCode = null;
    target.mEtTel = null;
    target.mTvGetCode = null;
    target.mLlTel = null;
    target.mEtCode = null;
    target.mLlCode = null;
    target.mBtnSubmit = null;

    // Removing each listener drops the anonymous class's captured reference to the activity, so
    // the views no longer point back to it.
    mBackView.setOnClickListener(null);
    mBackView = null;
    mCountryView.setOnClickListener(null);
    mCountryView = null;
    mGetCodeView.setOnClickListener(null);
    mGetCodeView = null;
    mSubmitView.setOnClickListener(null);
    mSubmitView = null;

    this.target = null;
  }
}
