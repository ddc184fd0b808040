/*
 * Looks up the main screen's views in the given root and stores them in the activity's fields. It
 * then routes clicks on the four tabs and the record button to the activity's onClick. The
 * constructor does all the binding at once. unbind reverses it, clearing every field and listener,
 * and can succeed only once per binding: a second call finds the target gone and throws.
 */
package com.am.shitan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.view.YLProgressBar;

/**
 * Binds the main screen's thirteen fields. The four tabs and the record button are also click
 * targets, all handled by onClick.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Null after unbind; that null is what marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept so that unbind removes exactly the listeners the constructor set.
   */
  private View[] clickViews;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type; the quoted text names
    // the field in that error.
    target.mMainUI = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'mMainUI'", RelativeLayout.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mRbHome = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'mRbHome' and method 'onClick'", RadioButton.class);
    target.mRbAttention = Utils.findRequiredViewAsType(source, R.id.rb_attention, "field 'mRbAttention' and method 'onClick'", RadioButton.class);
    target.mRbNull = Utils.findRequiredViewAsType(source, R.id.rb_null, "field 'mRbNull'", RadioButton.class);
    target.mIvMsgTip = Utils.findRequiredViewAsType(source, R.id.iv_msg_tip, "field 'mIvMsgTip'", ImageView.class);
    target.mRbMessage = Utils.findRequiredViewAsType(source, R.id.rb_message, "field 'mRbMessage' and method 'onClick'", RadioButton.class);
    target.mRbMe = Utils.findRequiredViewAsType(source, R.id.rb_me, "field 'mRbMe' and method 'onClick'", RadioButton.class);
    target.mRgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'mRgTab'", RadioGroup.class);
    target.mIvRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'mIvRecord' and method 'onClick'", ImageView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", YLProgressBar.class);
    target.mFlPb = Utils.findRequiredViewAsType(source, R.id.fl_pb, "field 'mFlPb'", FrameLayout.class);
    target.mLlRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'mLlRecord'", LinearLayout.class);

    // mRbNull, the radio group and the remaining views are bound but get no click listener.
    clickViews = new View[]{target.mRbHome, target.mRbAttention, target.mRbMessage, target.mRbMe, target.mIvRecord};
    for (View view : clickViews) {
      // ButterKnife's debouncing listener drops further clicks on bound views until the main
      // thread handles its next message, so a double tap calls onClick once.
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
    // Cleared before the fields, so the guard above throws on any second unbind.
    this.target = null;

    target.mMainUI = null;
    target.mFlContent = null;
    target.mRbHome = null;
    target.mRbAttention = null;
    target.mRbNull = null;
    target.mIvMsgTip = null;
    target.mRbMessage = null;
    target.mRbMe = null;
    target.mRgTab = null;
    target.mIvRecord = null;
    target.mPb = null;
    target.mFlPb = null;
    target.mLlRecord = null;

    // The listeners are removed after the fields are nulled, because the array still holds the
    // views.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
