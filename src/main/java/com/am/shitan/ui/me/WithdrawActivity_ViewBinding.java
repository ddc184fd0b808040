/*
 * Connects the withdrawal screen's layout to a WithdrawActivity. The constructor looks up eleven
 * required views by id and stores each on a target field. Three of them (back, records, withdraw)
 * get a debouncing listener that forwards to onViewClicked. unbind must follow the constructor and
 * may run only once: it nulls every field, detaches the three listeners through the saved views
 * and clears target.
 */
package com.am.shitan.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WithdrawActivity_ViewBinding<T extends WithdrawActivity> implements Unbinder {
  /**
   * Null after unbind; unbind checks this to refuse a second call.
   */
  protected T target;

  /**
   * The three private View fields hold the clickable views so unbind can remove their listeners
   * after the target's fields are already null.
   */
  private View viewIvBack;

  private View viewTvRecode;

  private View viewBtnWithdraw;

  /**
   * Any id missing from source, or a view of the wrong type, stops binding with an exception whose
   * message names the field.
   */
  @UiThread
  public WithdrawActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // The back, records and withdraw listeners all call onViewClicked, which tells them apart by
    // view id; quick repeat clicks are dropped before doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recode, "field 'mTvRecode' and method 'onViewClicked'");
    target.mTvRecode = Utils.castView(view, R.id.tv_recode, "field 'mTvRecode'", TextView.class);
    viewTvRecode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_totalIncome, "field 'mTvTotalIncome'", TextView.class);
    // mTvBalance must be bound before any click, since the activity's validation and success
    // handler parse its text.
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    target.mEtAliAccount = Utils.findRequiredViewAsType(source, R.id.et_ali_account, "field 'mEtAliAccount'", EditText.class);
    target.mEtCheckAliAccount = Utils.findRequiredViewAsType(source, R.id.et_check_ali_account, "field 'mEtCheckAliAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "field 'mBtnWithdraw' and method 'onViewClicked'");
    target.mBtnWithdraw = Utils.castView(view, R.id.btn_withdraw, "field 'mBtnWithdraw'", Button.class);
    viewBtnWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Throws IllegalStateException if target is already null, so a second call fails instead of
   * silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvIcon = null;
    target.mTvUserName = null;
    target.mTvRecode = null;
    target.mTvTotalIncome = null;
    target.mTvBalance = null;
    target.mEtMoney = null;
    target.mEtAliAccount = null;
    target.mEtCheckAliAccount = null;
    target.mBtnWithdraw = null;

    // Detaching each listener drops the anonymous listener that holds target, so the views stop
    // keeping the activity reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvRecode.setOnClickListener(null);
    viewTvRecode = null;
    viewBtnWithdraw.setOnClickListener(null);
    viewBtnWithdraw = null;

    // Cleared last, so the guard at the top only trips after a complete unbind.
    this.target = null;
  }
}
