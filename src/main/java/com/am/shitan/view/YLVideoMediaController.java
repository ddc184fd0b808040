/*
 * Inflates a video overlay layout into itself, keeps references to its labels and icons, and
 * forwards taps on them to a single onControllerListener. onClick first matches the optional music
 * view by reference and then the rest by resource id, skipping each callback while no listener is
 * set. Getters expose the views so that callers can fill in text and images; setters swap only the
 * stored reference.
 */
package com.am.shitan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.am.shitan.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 描述：带各种播放控制效果 控件集合
 */

public class YLVideoMediaController extends RelativeLayout implements View.OnClickListener {

    private TextView mTvLocation;
    private CircleImageView mIvUserIcon;
    private TextView mTvUserName;
    private TextView mBtnAttention;
    private TextView mTvVideoInfo;
    /**
     * This is not looked up in initView, so it stays null until setTvMusic supplies a view.
     */
    private TextView mTvMusic;
    private ImageView mIvStart;
    /**
     * The count labels get no click listener; only the icons beside them dispatch callbacks.
     */
    private TextView mTvStarCount;
    private ImageView mIvComment;
    private TextView mTvCommentCount;
    private ImageView mIvShared;
    private TextView mTvSharedCount;

    /**
     * Null until setOnControllerListener is called, so taps before then reach no callback.
     */
    private onControllerListener mOnControllerListener;

    public YLVideoMediaController(Context context) {
        this(context, null);
    }

    public YLVideoMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YLVideoMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before initListener, because the listener wiring dereferences the
        // fields it assigns.
        initView();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Inflating with this as root attaches the layout's views to the controller, so the
        // findViewById calls below search them.
        View view = View.inflate(getContext(), R.layout.video_controller, this);
        mTvLocation = ((TextView) view.findViewById(R.id.tv_location));
        mIvUserIcon = ((CircleImageView) view.findViewById(R.id.iv_user_icon));
        mTvUserName =((TextView) view.findViewById(R.id.tv_user_name));
        mBtnAttention = ((TextView) view.findViewById(R.id.btn_attention));
        mTvVideoInfo =((TextView) view.findViewById(R.id.tv_video_info));
        mIvStart = ((ImageView) view.findViewById(R.id.iv_love));
        mTvStarCount = ((TextView) view.findViewById(R.id.tv_love_count));
        mIvComment = ((ImageView) view.findViewById(R.id.iv_comment));
        mTvCommentCount = ((TextView) view.findViewById(R.id.tv_comment_count));
        mIvShared = ((ImageView) view.findViewById(R.id.iv_shared));
        mTvSharedCount = ((TextView) view.findViewById(R.id.tv_shared_count));


    }

    /**
     * 初始化点击事件
     */
    private void initListener() {
        mTvLocation.setOnClickListener(this);
        mIvUserIcon.setOnClickListener(this);
        mTvUserName.setOnClickListener(this);
        mBtnAttention.setOnClickListener(this);
        mTvVideoInfo.setOnClickListener(this);
        //音乐控件只能通过setTvMusic设置,此时可能为空
        if (null != mTvMusic) {
            mTvMusic.setOnClickListener(this);
        }
        mIvStart.setOnClickListener(this);
        mIvComment.setOnClickListener(this);
        mIvShared.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Only these ids and the music view are dispatched. Clicks on the user name, which does
        // have this listener, reach no callback.
        if (v == mTvMusic) {
            //6音乐
            if (null != mOnControllerListener) {
                mOnControllerListener.onMusciClick();
            }
            return;
        }
        // Other views are matched by resource id, not by the stored fields, so a view passed to a
        // setter reaches a callback only if it carries one of these ids and has this controller as
        // its click listener.
        switch (v.getId()){
            case R.id.tv_location:
                //1标签
                if (null != mOnControllerListener) {
                    mOnControllerListener.onTagClick();
                }
                break;
            case R.id.iv_user_icon:
                //2用户图标
                if (null != mOnControllerListener) {
                    mOnControllerListener.onUserIconClick();
                }
                break;
            case R.id.btn_attention:
                //4关注,
                if (null != mOnControllerListener) {
                    mOnControllerListener.onAttentionClick();
                }
                break;
            case R.id.tv_video_info:
                //5简介,
                if (null != mOnControllerListener) {
                    mOnControllerListener.onVideoInfoClick();
                }
                break;
            // The love icon id dispatches onStarClick; the field that holds this view is mIvStart.
            case R.id.iv_love:
                //7Star,
                if (null != mOnControllerListener) {
                    mOnControllerListener.onStarClick();
                }
                break;
            case R.id.iv_comment:
                //8评论
                if (null != mOnControllerListener) {
                    mOnControllerListener.onCommentClick();
                }
                break;
            case R.id.iv_shared:
                //9分享,
                if (null != mOnControllerListener) {
                    mOnControllerListener.onSharedClick();
                }
                break;
        }

    }

    /**
     * 提供给外界的回调接口
     */
    public interface  onControllerListener{
        //1标签
        void onTagClick();
        //2用户图标
        void onUserIconClick();
        //3关注
        void onAttentionClick();
        //4简介
        void onVideoInfoClick();
        //6音乐
        void onMusciClick();
        //7Star,
        void onStarClick();
        //8评论
        void onCommentClick();
        //9分享,
        void onSharedClick();

    }

    /**
     * Each dispatch reads the current value, so the listener can be replaced or cleared with null
     * at any time.
     */
    public void setOnControllerListener(onControllerListener onControllerListener) {
        this.mOnControllerListener = onControllerListener;
    }

    public TextView getTvLocation() {
        return mTvLocation;
    }

    /**
     * This and the later setters only replace the stored reference: the new view is not added to
     * the layout or given a click listener, and the inflated view it replaces keeps its listener.
     */
    public void setTvTag(TextView tvLocation) {
        this.mTvLocation = tvLocation;
    }

    public CircleImageView getIvUserIcon() {
        return mIvUserIcon;
    }

    public void setIvUserIcon(CircleImageView ivUserIcon) {
        this.mIvUserIcon = ivUserIcon;
    }

    public TextView getTvUserName() {
        return mTvUserName;
    }

    public void setTvUserName(TextView tvUserName) {
        this.mTvUserName = tvUserName;
    }

    public TextView getBtnAttention() {
        return mBtnAttention;
    }

    /**
     * Accepts a Button, a TextView subclass, for the TextView field.
     */
    public void setBtnAttention(Button btnAttention) {
        this.mBtnAttention = btnAttention;
    }

    public TextView getTvVideoInfo() {
        return mTvVideoInfo;
    }

    public void setTvVideoInfo(TextView tvVideoInfo) {
        this.mTvVideoInfo = tvVideoInfo;
    }

    public TextView getTvMusic() {
        return mTvMusic;
    }

    /**
     * Unlike the other setters, this one also registers the controller as click listener, which is
     * the only way the music callback can fire; passing null makes the reference check in onClick
     * fail for the previous music view.
     */
    public void setTvMusic(TextView tvMusic) {
        this.mTvMusic = tvMusic;
        if (null != tvMusic) {
            tvMusic.setOnClickListener(this);
        }
    }

    public ImageView getIvStart() {
        return mIvStart;
    }

    public void setIvStart(ImageView ivStart) {
        this.mIvStart = ivStart;
    }

    public TextView getTvStarCount() {
        return mTvStarCount;
    }

    public void setTvStarCount(TextView tvStarCount) {
        this.mTvStarCount = tvStarCount;
    }

    public ImageView getIvComment() {
        return mIvComment;
    }

    public void setIvComment(ImageView ivComment) {
        this.mIvComment = ivComment;
    }

    public TextView getTvCommentCount() {
        return mTvCommentCount;
    }

    public void setTvCommentCount(TextView tvCommentCount) {
        this.mTvCommentCount = tvCommentCount;
    }

    public ImageView getIvShared() {
        return mIvShared;
    }

    public void setIvShared(ImageView ivShared) {
        this.mIvShared = ivShared;
    }

    public TextView getTvSharedCount() {
        return mTvSharedCount;
    }

    public void setTvSharedCount(TextView tvSharedCount) {
        this.mTvSharedCount = tvSharedCount;
    }
}
