/*
 * ButterKnife binding for PublishActivity: the constructor stores required views from source in
 * the activity's fields and gives eight views a listener that forwards to the activity's single
 * onClick(View). unbind nulls the ten fields, detaches all eight listeners and clears target, so
 * it can succeed only once.
 */
package com.am.shitan.ui.record;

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
import com.am.shitan.view.mentions.edit.MentionEditText;

public class PublishActivity_ViewBinding<T extends PublishActivity> implements Unbinder {
  protected T target;

  /**
   * Each view field here keeps one clickable view only so that unbind can remove its listener;
   * none of them is handed to the activity.
   */
  private View view2131296536;

  private View view2131297018;

  private View view2131296791;

  private View view2131296799;

  private View view2131296426;

  private View view2131296507;

  private View view2131296518;

  private View view2131297021;

  @UiThread
  public PublishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'mTvPath'", TextView.class);
    // The lookup fails with an exception unless the view at this id is a MentionEditText.
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", MentionEditText.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Views that are both fields and click targets are found once with findRequiredView and then
    // cast with castView, so the same instance is stored and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'mIvCover' and method 'onClick'");
    target.mIvCover = Utils.castView(view, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    view2131296536 = view;
    // All eight listeners forward to the same onClick(View), so the activity distinguishes them
    // only by the view it receives; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remind_friends, "field 'mTvRemindFriends' and method 'onClick'");
    target.mTvRemindFriends = Utils.castView(view, R.id.tv_remind_friends, "field 'mTvRemindFriends'", TextView.class);
    view2131297018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_location and rl_who_can_see are typed as LinearLayout here, so the views at those ids
    // must be LinearLayouts for the cast to pass.
    view = Utils.findRequiredView(source, R.id.rl_location, "field 'mRlLocation' and method 'onClick'");
    target.mRlLocation = Utils.castView(view, R.id.rl_location, "field 'mRlLocation'", LinearLayout.class);
    view2131296791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_who_can_see, "field 'mRlWhoCanSee' and method 'onClick'");
    target.mRlWhoCanSee = Utils.castView(view, R.id.rl_who_can_see, "field 'mRlWhoCanSee'", LinearLayout.class);
    view2131296799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.draft, "field 'mDraft' and method 'onClick'");
    target.mDraft = Utils.castView(view, R.id.draft, "field 'mDraft'", Button.class);
    view2131296426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.issue, "field 'mIssue' and method 'onClick'");
    target.mIssue = Utils.castView(view, R.id.issue, "field 'mIssue'", Button.class);
    view2131296507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    // The back and save views get click handling but no field, so their only reference lives in
    // view2131296518 and view2131297021.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    view2131297021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target was cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPath = null;
    target.mEtComment = null;
    target.mTvTitle = null;
    target.mIvCover = null;
    target.mTvRemindFriends = null;
    target.mRlLocation = null;
    target.mRlWhoCanSee = null;
    target.mDraft = null;
    target.mIssue = null;
    target.mTvLocation = null;

    // Every listener set in the constructor is removed, which releases the anonymous classes that
    // hold target; each stored view is nulled after its listener is cleared.
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131297018.setOnClickListener(null);
    view2131297018 = null;
    view2131296791.setOnClickListener(null);
    view2131296791 = null;
    view2131296799.setOnClickListener(null);
    view2131296799 = null;
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131297021.setOnClickListener(null);
    view2131297021 = null;

    this.target = null;
  }
}
