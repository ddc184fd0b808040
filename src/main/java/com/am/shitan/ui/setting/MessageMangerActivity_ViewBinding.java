/*
 * Binds eight views of MessageMangerActivity's layout to its fields and attaches one click
 * listener, on the back button. The listener calls the target's parameterless onClick. The back
 * view is kept in its own field so unbind can remove that listener and then clear the fields and
 * the target.
 */
package com.am.shitan.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;

public class MessageMangerActivity_ViewBinding<T extends MessageMangerActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the back button's listener.
   */
  private View view2131296518;

  @UiThread
  public MessageMangerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener; the quoted text names both in any error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the target's onClick takes no argument.
        target.onClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The six rows are looked up and stored but get no listener here; each lookup throws if the id
    // is absent or the view is not a LinearLayout.
    target.mLlComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'mLlComment'", LinearLayout.class);
    target.mLlAttention = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'mLlAttention'", LinearLayout.class);
    target.mLlAite = Utils.findRequiredViewAsType(source, R.id.ll_aite, "field 'mLlAite'", LinearLayout.class);
    target.mLlVideoMsg = Utils.findRequiredViewAsType(source, R.id.ll_video_msg, "field 'mLlVideoMsg'", LinearLayout.class);
    target.mLlRecommendVideo = Utils.findRequiredViewAsType(source, R.id.ll_recommend_video, "field 'mLlRecommendVideo'", LinearLayout.class);
    target.mLlPrivateMsg = Utils.findRequiredViewAsType(source, R.id.ll_private_msg, "field 'mLlPrivateMsg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mLlComment = null;
    target.mLlAttention = null;
    target.mLlAite = null;
    target.mLlVideoMsg = null;
    target.mLlRecommendVideo = null;
    target.mLlPrivateMsg = null;

    // Removing the listener stops the back view from calling into the released activity.
    view2131296518.setOnClickListener(null);
    view2131296518 = null;

    this.target = null;
  }
}
