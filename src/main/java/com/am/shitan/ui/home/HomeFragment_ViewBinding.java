/*
 * Wires HomeFragment's fields to views inside an inflated layout and routes taps on ten of those
 * views to the fragment, following the ButterKnife binder pattern. The constructor fetches each
 * view from source by resource id, checks its type and writes it into the matching field of
 * target. For clickable views it also keeps the view in a private field and attaches a debouncing
 * listener that calls target.onClick. unbind reverses this: it nulls every bound field, removes
 * the ten listeners through the private copies and finally drops target, so each binder can be
 * unbound only once.
 */
package com.am.shitan.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;
import com.am.shitan.view.DisInterceptNestedScrollView;
import com.am.shitan.view.NoScrollViewPager;
import com.am.shitan.view.SlidingMenu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * The fragment being bound; it stays set until unbind, and a null value marks a binder that has
   * already been unbound.
   */
  protected T target;

  /**
   * This field and the nine view fields below keep each clickable view apart from the fragment's
   * fields, because unbind nulls those fields first and still needs these references to remove the
   * click listeners.
   */
  private View viewTvTuiJian;

  private View viewTvFuJin;

  private View viewIvSearch;

  private View viewBtnSendMsg;

  private View viewBtnCancelAttention;

  private View viewBtnAttention;

  private View viewLlAddWechat;

  private View viewLlAttention;

  private View viewLlFans;

  private View viewIvBack;

  /**
   * Every lookup is required, so a layout missing any of these ids, or holding one with an
   * incompatible type, makes construction throw an IllegalStateException whose message carries the
   * quoted field description; fields assigned before the failing lookup stay set.
   */
  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused scratch reference for each clickable view, so the same object can be cast into the
    // fragment field, saved in a private field and given a listener.
    View view;
    target.mLlPreViewPb = Utils.findRequiredViewAsType(source, R.id.ll_preview_pb, "field 'mLlPreViewPb'", LinearLayout.class);
    target.mPreViewPb = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mPreViewPb'", ProgressBar.class);
    target.mTvPreViewState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvPreViewState'", TextView.class);
    // Clickable views are looked up untyped first and cast afterwards, so a lookup error can name
    // both the field and the onClick method that depend on this id.
    view = Utils.findRequiredView(source, R.id.tv_tuijian, "field 'mTvTuiJian' and method 'onClick'");
    target.mTvTuiJian = Utils.castView(view, R.id.tv_tuijian, "field 'mTvTuiJian'", TextView.class);
    viewTvTuiJian = view;
    // The listener captures target, which is why the parameter is final; ButterKnife's
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten clickable views share this one handler, so HomeFragment.onClick has to tell them
        // apart by v, for example through v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fujin, "field 'mTvFuJin' and method 'onClick'");
    target.mTvFuJin = Utils.castView(view, R.id.tv_fujin, "field 'mTvFuJin'", TextView.class);
    viewTvFuJin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerviewPreView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerviewPreView'", RecyclerView.class);
    // SlidingMenu, DisInterceptNestedScrollView and NoScrollViewPager are project classes, so the
    // layout must declare these ids with those classes or their subclasses for the type check to
    // pass.
    target.mSlidingMenu = Utils.findRequiredViewAsType(source, R.id.slidingmenu, "field 'mSlidingMenu'", SlidingMenu.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onClick'");
    target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'mIvHeadBg'", ImageView.class);
    target.mUserHeadContainer = Utils.findRequiredViewAsType(source, R.id.user_head_container, "field 'mUserHeadContainer'", RelativeLayout.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mIvCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_msg, "field 'mBtnSendMsg' and method 'onClick'");
    target.mBtnSendMsg = Utils.castView(view, R.id.btn_send_msg, "field 'mBtnSendMsg'", Button.class);
    viewBtnSendMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_attention, "field 'mBtnCancelAttention' and method 'onClick'");
    target.mBtnCancelAttention = Utils.castView(view, R.id.btn_cancel_attention, "field 'mBtnCancelAttention'", Button.class);
    viewBtnCancelAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlMsg = Utils.findRequiredViewAsType(source, R.id.ll_msg, "field 'mLlMsg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_attention, "field 'mBtnAttention' and method 'onClick'");
    target.mBtnAttention = Utils.castView(view, R.id.btn_attention, "field 'mBtnAttention'", Button.class);
    viewBtnAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", LinearLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", DisInterceptNestedScrollView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  /**
   * Clears references in both directions, so the fragment holds no views from a discarded layout
   * and those views hold no listener pointing back at the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call ends here, because the last step of unbind sets this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this block every bound field of the fragment reads null, so fragment code that touches
    // them after unbind gets null instead of a view from the old layout.
    target.mLlPreViewPb = null;
    target.mPreViewPb = null;
    target.mTvPreViewState = null;
    target.mTvTuiJian = null;
    target.mTvFuJin = null;
    target.mRecyclerviewPreView = null;
    target.mSlidingMenu = null;
    target.mRefreshLayout = null;
    target.mTvTitle = null;
    target.mIvSearch = null;
    target.mIvHeadBg = null;
    target.mUserHeadContainer = null;
    target.mIvIcon = null;
    target.mIvCamera = null;
    target.mBtnSendMsg = null;
    target.mBtnCancelAttention = null;
    target.mLlMsg = null;
    target.mBtnAttention = null;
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
    target.mTitleLayout = null;
    target.mAppBar = null;
    target.mTablayout = null;
    target.mScroll = null;
    target.mViewPager = null;

    // Each anonymous listener holds target, so setting the listener to null removes the path from
    // these views back to the fragment; the private field is nulled right after so the binder lets
    // go of the view too.
    viewTvTuiJian.setOnClickListener(null);
    viewTvTuiJian = null;
    viewTvFuJin.setOnClickListener(null);
    viewTvFuJin = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewBtnSendMsg.setOnClickListener(null);
    viewBtnSendMsg = null;
    viewBtnCancelAttention.setOnClickListener(null);
    viewBtnCancelAttention = null;
    viewBtnAttention.setOnClickListener(null);
    viewBtnAttention = null;
    viewLlAddWechat.setOnClickListener(null);
    viewLlAddWechat = null;
    viewLlAttention.setOnClickListener(null);
    viewLlAttention = null;
    viewLlFans.setOnClickListener(null);
    viewLlFans = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;

    // Done last so the whole release runs against a non-null target and any later unbind call
    // fails the check above.
    this.target = null;
  }
}
