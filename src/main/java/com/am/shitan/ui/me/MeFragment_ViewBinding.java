/*
 * Binds a MeFragment's view fields to views found by id in a root view, and routes clicks on eight
 * of them to the fragment's single onClick. The constructor looks up each required view and casts
 * it to the field's type. For each clickable view it also keeps a private reference and attaches a
 * listener. unbind later uses those references to detach the listeners after it has nulled every
 * fragment field. It then drops the target, so a second unbind call fails at its null check.
 */
package com.am.shitan.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;
import com.am.shitan.view.DisInterceptNestedScrollView;
import com.am.shitan.view.NoScrollViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; set by the constructor and nulled at the end of unbind,
   * where null serves as the already-unbound marker.
   */
  protected T target;

  /**
   * These private view references exist only so unbind can remove the click listeners after it has
   * already nulled the matching fragment fields.
   */
  private View viewBtnSetInfo;

  private View viewIvInviteFriend;

  private View viewIvWallet;

  private View viewIvSetting;

  private View viewLlAddWechat;

  private View viewLlAttention;

  private View viewLlFans;

  private View viewIvIcon;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the fragment field, saved privately,
    // then given its listener.
    View view;
    // findRequiredViewAsType finds and casts in one call and is used for views that need no
    // listener.
    target.mIvHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'mIvHeadBg'", ImageView.class);
    target.mIvCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_set_info, "field 'mBtnSetInfo' and method 'onClick'");
    target.mBtnSetInfo = Utils.castView(view, R.id.btn_set_info, "field 'mBtnSetInfo'", Button.class);
    viewBtnSetInfo = view;
    // The debouncing listener drops repeated clicks in quick succession, and it passes the clicked
    // view so the fragment's one onClick can tell which of the eight views fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_invite_friend, "field 'mIvInviteFriend' and method 'onClick'");
    target.mIvInviteFriend = Utils.castView(view, R.id.iv_invite_friend, "field 'mIvInviteFriend'", ImageView.class);
    viewIvInviteFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wallet, "field 'mIvWallet' and method 'onClick'");
    target.mIvWallet = Utils.castView(view, R.id.iv_wallet, "field 'mIvWallet'", ImageView.class);
    viewIvWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'onClick'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    viewIvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The user name and ID text views are display-only, so they get no private reference and no
    // listener.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mTvWilloId = Utils.findRequiredViewAsType(source, R.id.tv_willo_id, "field 'mTvWilloId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_wechat, "field 'mLlAddWechat' and method 'onClick'");
    target.mLlAddWechat = Utils.castView(view, R.id.ll_add_wechat, "field 'mLlAddWechat'", LinearLayout.class);
    viewLlAddWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.mLlSex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'mLlSex'", LinearLayout.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mLlInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'mLlInfo'", LinearLayout.class);
    target.mTvAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'mTvAttentionNum'", TextView.class);
    target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_attention, "field 'mLlAttention' and method 'onClick'");
    target.mLlAttention = Utils.castView(view, R.id.ll_attention, "field 'mLlAttention'", LinearLayout.class);
    viewLlAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mTvFansNum'", TextView.class);
    target.mTvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'mTvFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fans, "field 'mLlFans' and method 'onClick'");
    target.mLlFans = Utils.castView(view, R.id.ll_fans, "field 'mLlFans'", LinearLayout.class);
    viewLlFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvFlowerNum = Utils.findRequiredViewAsType(source, R.id.tv_flower_num, "field 'mTvFlowerNum'", TextView.class);
    target.mTvFlower = Utils.findRequiredViewAsType(source, R.id.tv_flower, "field 'mTvFlower'", TextView.class);
    target.mLlFlower = Utils.findRequiredViewAsType(source, R.id.ll_flower, "field 'mLlFlower'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", LinearLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    // Custom view classes: the cast fails if the layout declares a different class for this id.
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", DisInterceptNestedScrollView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    // Last clickable view; its description string uses the field name mIv_icon exactly as
    // declared.
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'mIv_icon' and method 'onClick'");
    target.mIv_icon = Utils.castView(view, R.id.iv_icon, "field 'mIv_icon'", CircleImageView.class);
    viewIvIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * CallSuper requires any overriding unbind to call this one so the fields and listeners are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is set to null only at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field leaves the fragment with no references into the old view hierarchy.
    target.mIvHeadBg = null;
    target.mIvCamera = null;
    target.mBtnSetInfo = null;
    target.mIvInviteFriend = null;
    target.mIvWallet = null;
    target.mIvSetting = null;
    target.mUserName = null;
    target.mTvWilloId = null;
    target.mLlAddWechat = null;
    target.mIvSex = null;
    target.mTvAge = null;
    target.mLlSex = null;
    target.mTvAddress = null;
    target.mTvConstellation = null;
    target.mLlInfo = null;
    target.mTvAttentionNum = null;
    target.mTvAttention = null;
    target.mLlAttention = null;
    target.mTvFansNum = null;
    target.mTvFans = null;
    target.mLlFans = null;
    target.mTvFlowerNum = null;
    target.mTvFlower = null;
    target.mLlFlower = null;
    target.mToolbar = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTitleLayout = null;
    target.mAppBar = null;
    target.mTablayout = null;
    target.mScroll = null;
    target.mViewPager = null;
    target.mIv_icon = null;

    // Listeners are removed through the private references because the fragment fields above are
    // already null at this point.
    viewBtnSetInfo.setOnClickListener(null);
    viewBtnSetInfo = null;
    viewIvInviteFriend.setOnClickListener(null);
    viewIvInviteFriend = null;
    viewIvWallet.setOnClickListener(null);
    viewIvWallet = null;
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewLlAddWechat.setOnClickListener(null);
    viewLlAddWechat = null;
    viewLlAttention.setOnClickListener(null);
    viewLlAttention = null;
    viewLlFans.setOnClickListener(null);
    viewLlFans = null;
    viewIvIcon.setOnClickListener(null);
    viewIvIcon = null;

    // Cleared last, so the guard at the top rejects any later unbind call.
    this.target = null;
  }
}
