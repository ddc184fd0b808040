/*
 * Connects the wallet screen's layout to a WalletActivity. The constructor looks up each view by
 * id in source, casts it to the field's type and stores it on target. Nine clickable views (back,
 * recharge, the six amount rows and withdraw) also get a debouncing listener that forwards to
 * target.onViewClicked. Those nine views are kept in private fields so that unbind, which must
 * follow the constructor and may run only once, can null every target field, detach each listener
 * and then clear target.
 */
package com.am.shitan.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WalletActivity_ViewBinding<T extends WalletActivity> implements Unbinder {
  /**
   * Set by the constructor and set back to null at the end of unbind; that null is what lets
   * unbind detect a second call.
   */
  protected T target;

  /**
   * Each private View field keeps the raw view of a clickable element, because unbind nulls the
   * target's fields before it detaches listeners and needs its own reference to reach the view.
   */
  private View viewIvBack;

  private View viewBtnChongzhi;

  private View viewTvWithDraw;

  private View viewLl10;

  private View viewLl20;

  private View viewLl30;

  private View viewLl50;

  private View viewLl100;

  private View viewLl500;

  @UiThread
  public WalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views that both fill a field and take clicks are found once with findRequiredView, then
    // cast, so the same instance goes to the field, the private field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // Every listener calls the same onViewClicked, so the activity must tell the clicks apart by
    // v.getId(); the debouncing base class drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mM10 = Utils.findRequiredViewAsType(source, R.id.m_10, "field 'mM10'", TextView.class);
    target.mM20 = Utils.findRequiredViewAsType(source, R.id.m_20, "field 'mM20'", TextView.class);
    target.mM30 = Utils.findRequiredViewAsType(source, R.id.m_30, "field 'mM30'", TextView.class);
    target.mM50 = Utils.findRequiredViewAsType(source, R.id.m_50, "field 'mM50'", TextView.class);
    target.mM100 = Utils.findRequiredViewAsType(source, R.id.m_100, "field 'mM100'", TextView.class);
    target.mM500 = Utils.findRequiredViewAsType(source, R.id.m_500, "field 'mM500'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    // Field and id names differ here: mTvCoin is bound to tv_doubi_count and mTvCoinShare to
    // tv_douquan_count, so trace by id when changing the layout.
    target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_doubi_count, "field 'mTvCoin'", TextView.class);
    target.mTvCoinShare = Utils.findRequiredViewAsType(source, R.id.tv_douquan_count, "field 'mTvCoinShare'", TextView.class);
    target.mTvServiceWechat = Utils.findRequiredViewAsType(source, R.id.tv_service_wechat, "field 'mTvServiceWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_chongzhi, "field 'mBtnChongzhi' and method 'onViewClicked'");
    target.mBtnChongzhi = Utils.castView(view, R.id.btn_chongzhi, "field 'mBtnChongzhi'", Button.class);
    viewBtnChongzhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each amount option pairs a TextView (v_10) with a LinearLayout (ll_10); only the layout gets
    // a listener, so onViewClicked receives the layout's id, not the text's.
    target.mV10 = Utils.findRequiredViewAsType(source, R.id.v_10, "field 'mV10'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_10, "field 'mLl10' and method 'onViewClicked'");
    target.mLl10 = Utils.castView(view, R.id.ll_10, "field 'mLl10'", LinearLayout.class);
    viewLl10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mV20 = Utils.findRequiredViewAsType(source, R.id.v_20, "field 'mV20'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_20, "field 'mLl20' and method 'onViewClicked'");
    target.mLl20 = Utils.castView(view, R.id.ll_20, "field 'mLl20'", LinearLayout.class);
    viewLl20 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mV30 = Utils.findRequiredViewAsType(source, R.id.v_30, "field 'mV30'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_30, "field 'mLl30' and method 'onViewClicked'");
    target.mLl30 = Utils.castView(view, R.id.ll_30, "field 'mLl30'", LinearLayout.class);
    viewLl30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mV50 = Utils.findRequiredViewAsType(source, R.id.v_50, "field 'mV50'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_50, "field 'mLl50' and method 'onViewClicked'");
    target.mLl50 = Utils.castView(view, R.id.ll_50, "field 'mLl50'", LinearLayout.class);
    viewLl50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mV100 = Utils.findRequiredViewAsType(source, R.id.v_100, "field 'mV100'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_100, "field 'mLl100' and method 'onViewClicked'");
    target.mLl100 = Utils.castView(view, R.id.ll_100, "field 'mLl100'", LinearLayout.class);
    viewLl100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mV500 = Utils.findRequiredViewAsType(source, R.id.v_500, "field 'mV500'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_500, "field 'mLl500' and method 'onViewClicked'");
    target.mLl500 = Utils.castView(view, R.id.ll_500, "field 'mLl500'", LinearLayout.class);
    viewLl500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'mTvIncome'", TextView.class);
    // The withdraw text is the ninth and last clickable view; its reference goes to viewTvWithDraw
    // so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.tv_withDraw, "field 'mTvWithDraw' and method 'onViewClicked'");
    target.mTvWithDraw = Utils.castView(view, R.id.tv_withDraw, "field 'mTvWithDraw'", TextView.class);
    viewTvWithDraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears in three steps: the target's view fields, then each saved view's listener, then target
   * itself; a second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mM10 = null;
    target.mM20 = null;
    target.mM30 = null;
    target.mM50 = null;
    target.mM100 = null;
    target.mM500 = null;
    target.mTvUserName = null;
    target.mTvCoin = null;
    target.mTvCoinShare = null;
    target.mTvServiceWechat = null;
    target.mBtnChongzhi = null;
    target.mV10 = null;
    target.mLl10 = null;
    target.mV20 = null;
    target.mLl20 = null;
    target.mV30 = null;
    target.mLl30 = null;
    target.mV50 = null;
    target.mLl50 = null;
    target.mV100 = null;
    target.mLl100 = null;
    target.mV500 = null;
    target.mLl500 = null;
    target.mTvIncome = null;
    target.mTvWithDraw = null;

    // Setting the listener to null drops the anonymous listener, which holds target, so the view
    // no longer keeps the activity reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnChongzhi.setOnClickListener(null);
    viewBtnChongzhi = null;
    viewLl10.setOnClickListener(null);
    viewLl10 = null;
    viewLl20.setOnClickListener(null);
    viewLl20 = null;
    viewLl30.setOnClickListener(null);
    viewLl30 = null;
    viewLl50.setOnClickListener(null);
    viewLl50 = null;
    viewLl100.setOnClickListener(null);
    viewLl100 = null;
    viewLl500.setOnClickListener(null);
    viewLl500 = null;
    viewTvWithDraw.setOnClickListener(null);
    viewTvWithDraw = null;

    // Done last, so the null check at the top only trips once a full unbind has finished.
    this.target = null;
  }
}
