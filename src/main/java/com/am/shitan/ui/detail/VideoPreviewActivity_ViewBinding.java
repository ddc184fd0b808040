/*
 * Connects a VideoPreviewActivity to the views of its layout and later disconnects it again. The
 * constructor finds each view by resource id under source, casts it into the matching target
 * field, and for clickable views keeps the view privately and attaches a debouncing listener that
 * calls target.onClick. unbind runs once after construction: it nulls the target's fields,
 * detaches the listeners through the private references and drops the target.
 */
package com.am.shitan.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.am.shitan.R;
import com.am.shitan.view.TopView;
import com.am.shitan.view.YLProgressBar;
import com.am.shitan.view.mentions.text.MentionTextView;
import com.like.LikeButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoPreviewActivity_ViewBinding<T extends VideoPreviewActivity> implements Unbinder {
  /**
   * Activity being bound; it becomes null after unbind, and a second unbind fails on that null.
   */
  protected T target;

  /**
   * Private copy of a clickable view so unbind can detach its listener after the target's field
   * has already been nulled; each field here matches one listener set in the constructor.
   */
  private View locationView;

  private View userIconView;

  private View attentionView;

  private View genpaiView;

  private View commentView;

  private View sharedView;

  private View commentEditView;

  private View aiteView;

  private View sendView;

  private View back2View;

  /**
   * Runs on the UI thread. Each lookup throws if its id is absent from source or the view is not
   * of the requested class, and the message quotes the field name, e.g. field 'mIvCover' for a
   * missing R.id.iv_cover.
   */
  @UiThread
  public VideoPreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mRl_brn_ui = Utils.findRequiredViewAsType(source, R.id.rl_brn_ui, "field 'mRl_brn_ui'", RelativeLayout.class);
    target.mIvPausePlay = Utils.findRequiredViewAsType(source, R.id.iv_pause_play, "field 'mIvPausePlay'", ImageView.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", TopView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LinearLayout.class);
    // Reused for each clickable view: find it untyped, cast it into the field, store it privately,
    // then attach the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'mTvLocation' and method 'onClick'");
    target.mTvLocation = Utils.castView(view, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    locationView = view;
    // Drops repeat clicks that come before the earlier click has been released, then calls
    // onClick. The anonymous class captures target, so the view keeps the activity reachable until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_icon, "field 'mIvUserIcon' and method 'onClick'");
    target.mIvUserIcon = Utils.castView(view, R.id.iv_user_icon, "field 'mIvUserIcon'", CircleImageView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_attention, "field 'mBtnAttention' and method 'onClick'");
    // Cast as a TextView even though the field name suggests a button, so the layout's view only
    // needs to be some TextView.
    target.mBtnAttention = Utils.castView(view, R.id.btn_attention, "field 'mBtnAttention'", TextView.class);
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Custom text view class; the layout must declare this type, or the typed lookup throws.
    target.mTvVideoInfo = Utils.findRequiredViewAsType(source, R.id.tv_video_info, "field 'mTvVideoInfo'", MentionTextView.class);
    target.mIvGenpai = Utils.findRequiredViewAsType(source, R.id.iv_genpai, "field 'mIvGenpai'", ImageView.class);
    target.mTvGenpai = Utils.findRequiredViewAsType(source, R.id.tv_genpai, "field 'mTvGenpai'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_genpai, "field 'mLlGenpai' and method 'onClick'");
    target.mLlGenpai = Utils.castView(view, R.id.ll_genpai, "field 'mLlGenpai'", LinearLayout.class);
    genpaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Third-party like button; it gets no click binding here, so any like handling is left to the
    // activity.
    target.mIvLove = Utils.findRequiredViewAsType(source, R.id.iv_love, "field 'mIvLove'", LikeButton.class);
    target.mTvLoveCount = Utils.findRequiredViewAsType(source, R.id.tv_love_count, "field 'mTvLoveCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_comment, "field 'mIvComment' and method 'onClick'");
    target.mIvComment = Utils.castView(view, R.id.iv_comment, "field 'mIvComment'", ImageView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_shared, "field 'mIvShared' and method 'onClick'");
    target.mIvShared = Utils.castView(view, R.id.iv_shared, "field 'mIvShared'", ImageView.class);
    sharedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvSharedCount = Utils.findRequiredViewAsType(source, R.id.tv_shared_count, "field 'mTvSharedCount'", TextView.class);
    // The comment input gets a click listener as well, so tapping the field also reaches onClick,
    // alongside its normal focus and typing behaviour.
    view = Utils.findRequiredView(source, R.id.et_comment, "field 'mEtComment' and method 'onClick'");
    target.mEtComment = Utils.castView(view, R.id.et_comment, "field 'mEtComment'", EditText.class);
    commentEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvTranslate = Utils.findRequiredViewAsType(source, R.id.iv_translate, "field 'mIvTranslate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_aite, "field 'mIvAite' and method 'onClick'");
    target.mIvAite = Utils.castView(view, R.id.iv_aite, "field 'mIvAite'", ImageView.class);
    aiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send, "field 'mIvSend' and method 'onClick'");
    target.mIvSend = Utils.castView(view, R.id.iv_send, "field 'mIvSend'", ImageView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlBotton = Utils.findRequiredViewAsType(source, R.id.ll_botton, "field 'mLlBotton'", LinearLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", YLProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_back2, "field 'mIvBack2' and method 'onClick'");
    target.mIvBack2 = Utils.castView(view, R.id.iv_back2, "field 'mIvBack2'", ImageView.class);
    back2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten clickable views share this single onClick, so the activity must tell them apart
        // from the View it receives.
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the activity no longer refers to any bound view.
    target.mIvCover = null;
    target.mRl_brn_ui = null;
    target.mIvPausePlay = null;
    target.mTopView = null;
    target.mLoadingView = null;
    target.mTvLocation = null;
    target.mIvUserIcon = null;
    target.mTvUserName = null;
    target.mBtnAttention = null;
    target.mTvVideoInfo = null;
    target.mIvGenpai = null;
    target.mTvGenpai = null;
    target.mLlGenpai = null;
    target.mIvLove = null;
    target.mTvLoveCount = null;
    target.mIvComment = null;
    target.mTvCommentCount = null;
    target.mIvShared = null;
    target.mTvSharedCount = null;
    target.mEtComment = null;
    target.mIvTranslate = null;
    target.mIvAite = null;
    target.mIvSend = null;
    target.mLlBotton = null;
    target.mPb = null;
    target.mIvBack2 = null;

    // Done through the private references, since the target fields are already null at this point;
    // removing each listener breaks the view's hold on target.
    locationView.setOnClickListener(null);
    locationView = null;
    userIconView.setOnClickListener(null);
    userIconView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    genpaiView.setOnClickListener(null);
    genpaiView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    sharedView.setOnClickListener(null);
    sharedView = null;
    commentEditView.setOnClickListener(null);
    commentEditView = null;
    aiteView.setOnClickListener(null);
    aiteView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    back2View.setOnClickListener(null);
    back2View = null;

    // Cleared last so that any further unbind call fails the null check at the top.
    this.target = null;
  }
}
