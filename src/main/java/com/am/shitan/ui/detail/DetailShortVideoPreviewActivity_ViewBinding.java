/*
 * Connects the detail activity's fields to the views in its layout and routes their clicks back to
 * the activity. The constructor looks up each view by resource id in source, casts it to the
 * field's type and stores it in the target. Thirteen clickable views also get a debouncing
 * listener that forwards to target.onClick(v), and those views are kept in this object's own
 * private fields. unbind() later undoes all of this: it nulls the target's fields, detaches the
 * listeners and drops the target. The constructor needs the layout already in place, and unbind
 * may be called only once.
 */
package com.am.shitan.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;
import com.am.shitan.view.DisInterceptNestedScrollView;
import com.am.shitan.view.NoScrollViewPager;
import com.am.shitan.view.SlidingMenu;
import com.am.shitan.view.YLProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class DetailShortVideoPreviewActivity_ViewBinding<T extends DetailShortVideoPreviewActivity> implements Unbinder {
  /**
   * The bound activity. The constructor sets it and unbind() nulls it; unbind() treats null as a
   * sign that it has already run.
   */
  protected T target;

  /**
   * Clickable views are held here, apart from the target's fields, so unbind() can still reach
   * them to detach their listeners.
   */
  private View etCommentView;

  private View ivTranslateView;

  private View ivAiteView;

  private View ivSendView;

  private View ivBack2View;

  private View btnSendMsgView;

  private View btnCancelAttentionView;

  private View llMsgView;

  private View btnAttentionView;

  private View llAddWechatView;

  private View llAttentionView;

  private View llFansView;

  /**
   * This is the only reference kept to the iv_back view. The constructor gives it a click handler
   * but stores it in no target field.
   */
  private View ivBackView;

  /**
   * Each lookup throws IllegalStateException, naming the quoted field or method, if the id is not
   * in source. A failed cast throws too if the view has another type. A layout change that drops
   * or retypes any of these views therefore fails here, not later inside the activity.
   */
  @UiThread
  public DetailShortVideoPreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Views without a click handler are found and cast in a single call.
    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
    target.mRecyclerviewPreView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerviewPreView'", RecyclerView.class);
    target.mSlidingMenu = Utils.findRequiredViewAsType(source, R.id.slidingmenu, "field 'mSlidingMenu'", SlidingMenu.class);
    // view is reused for every clickable view in turn: it is found, cast into the target field,
    // remembered in a private field, and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.et_comment, "field 'mEtComment' and method 'onClick'");
    target.mEtComment = Utils.castView(view, R.id.et_comment, "field 'mEtComment'", EditText.class);
    etCommentView = view;
    // Every handler calls the same target.onClick(v), so the activity must tell the views apart by
    // v, for example by its id. The debouncing base class filters out rapid repeated clicks before
    // they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_translate, "field 'mIv_translate' and method 'onClick'");
    target.mIv_translate = Utils.castView(view, R.id.iv_translate, "field 'mIv_translate'", ImageView.class);
    ivTranslateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_aite, "field 'mIvAite' and method 'onClick'");
    target.mIvAite = Utils.castView(view, R.id.iv_aite, "field 'mIvAite'", ImageView.class);
    ivAiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send, "field 'mIvSend' and method 'onClick'");
    target.mIvSend = Utils.castView(view, R.id.iv_send, "field 'mIvSend'", ImageView.class);
    ivSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlBotton = Utils.findRequiredViewAsType(source, R.id.ll_botton, "field 'mLlBotton'", LinearLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", YLProgressBar.class);
    // mIvBack is filled from R.id.iv_back2, not R.id.iv_back. The iv_back view is bound only for
    // clicks, further down.
    view = Utils.findRequiredView(source, R.id.iv_back2, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back2, "field 'mIvBack'", ImageView.class);
    ivBack2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'mIvHeadBg'", ImageView.class);
    target.mUserHeadContainer = Utils.findRequiredViewAsType(source, R.id.user_head_container, "field 'mUserHeadContainer'", RelativeLayout.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mIvCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_msg, "field 'mBtnSendMsg' and method 'onClick'");
    target.mBtnSendMsg = Utils.castView(view, R.id.btn_send_msg, "field 'mBtnSendMsg'", Button.class);
    btnSendMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_attention, "field 'mBtnCancelAttention' and method 'onClick'");
    target.mBtnCancelAttention = Utils.castView(view, R.id.btn_cancel_attention, "field 'mBtnCancelAttention'", Button.class);
    btnCancelAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_msg, "field 'mLlMsg' and method 'onClick'");
    target.mLlMsg = Utils.castView(view, R.id.ll_msg, "field 'mLlMsg'", LinearLayout.class);
    llMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_attention, "field 'mBtnAttention' and method 'onClick'");
    target.mBtnAttention = Utils.castView(view, R.id.btn_attention, "field 'mBtnAttention'", Button.class);
    btnAttentionView = view;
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
    llAddWechatView = view;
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
    llAttentionView = view;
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
    llFansView = view;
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
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", LinearLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    // Custom view classes are cast the same way as platform ones, so a layout that declares a
    // different class for these ids fails the cast.
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", DisInterceptNestedScrollView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    // Only a click handler is bound here. That is why the description names just the method and no
    // target field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local first, so the null check and every field clear act on the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every target field the constructor set, including those with no click handler. Code
    // in the activity that reads them after unbind sees null.
    target.mRl = null;
    target.mRecyclerviewPreView = null;
    target.mSlidingMenu = null;
    target.mEtComment = null;
    target.mIv_translate = null;
    target.mIvAite = null;
    target.mIvSend = null;
    target.mLlBotton = null;
    target.mPb = null;
    target.mIvBack = null;
    target.mTvTitle = null;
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
    target.mTitleLayout = null;
    target.mAppBar = null;
    target.mTablayout = null;
    target.mScroll = null;
    target.mViewPager = null;

    // Each anonymous listener captures target. Detaching it stops a view that outlives the
    // activity from keeping the activity reachable.
    etCommentView.setOnClickListener(null);
    etCommentView = null;
    ivTranslateView.setOnClickListener(null);
    ivTranslateView = null;
    ivAiteView.setOnClickListener(null);
    ivAiteView = null;
    ivSendView.setOnClickListener(null);
    ivSendView = null;
    ivBack2View.setOnClickListener(null);
    ivBack2View = null;
    btnSendMsgView.setOnClickListener(null);
    btnSendMsgView = null;
    btnCancelAttentionView.setOnClickListener(null);
    btnCancelAttentionView = null;
    llMsgView.setOnClickListener(null);
    llMsgView = null;
    btnAttentionView.setOnClickListener(null);
    btnAttentionView = null;
    llAddWechatView.setOnClickListener(null);
    llAddWechatView = null;
    llAttentionView.setOnClickListener(null);
    llAttentionView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    // Nulled last; a repeated unbind() then throws at the check above.
    this.target = null;
  }
}
