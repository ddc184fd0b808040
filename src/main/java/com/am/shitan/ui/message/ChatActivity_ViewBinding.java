/*
 * Connects ChatActivity to its views and clicks. The constructor looks up each required view by id
 * in source and assigns it to the target's fields. It sends clicks on btn_send, ll_input and
 * iv_back to the target's onClick through ButterKnife's DebouncingOnClickListener, which drops
 * repeated clicks that arrive too close together. unbind undoes all of this once.
 */
package com.am.shitan.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  /**
   * Holds the bound activity; null means unbind has already run.
   */
  protected T target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View btnSendView;
  private View llInputView;
  private View ivBackView;

  @UiThread
  public ChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    // findRequiredView followed by castView is used where a view is both a field and a click
    // source; the message names both if the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onClick'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_input, "field 'mLlInput' and method 'onClick'");
    target.mLlInput = Utils.castView(view, R.id.ll_input, "field 'mLlInput'", LinearLayout.class);
    llInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // iv_back gets a click listener only, with no field on the target.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mEtContent = null;
    target.mBtnSend = null;
    target.mTvTitle = null;
    target.mLlInput = null;

    // Listeners are removed so the views no longer hold references to the activity through the
    // anonymous listeners.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    llInputView.setOnClickListener(null);
    llInputView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
