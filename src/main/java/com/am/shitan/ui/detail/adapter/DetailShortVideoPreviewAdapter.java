/*
 * Binds a list of VideoInfo items to video holders and drives playback, likes, follows, comments,
 * sharing and paid unlocking for the current item. The most recently attached holder becomes
 * mCurViewHolder. The activity then calls startCurVideoView, pauseCurVideoView and
 * stopCurVideoView, which act only on that holder. At attach time the static CAN_PALY_VIDEO gate
 * is computed from the lock, unlock and preview flags; when it is false, play attempts open
 * PayCoinDialog, whose confirm path checks the balance, buys the video and starts it. From the
 * first rendered frame a Timer counts unpaused seconds in the static DURATION and posts each value
 * to TimerHandler, which prompts for payment past 15 seconds on preview-only videos. Share actions
 * save a watermarked copy under Constant.SD_LOCAL_PATH and then launch the app matching the share
 * type.
 */
package com.am.shitan.ui.detail.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.constant.Constant;
import com.am.shitan.dialog.BaseNiceDialog;
import com.am.shitan.dialog.CommentDialog;
import com.am.shitan.dialog.DownloadTipDialog;
import com.am.shitan.dialog.NiceDialog;
import com.am.shitan.dialog.PayCoinDialog;
import com.am.shitan.dialog.RechargeCoinDialog;
import com.am.shitan.dialog.ViewConvertListener;
import com.am.shitan.entity.Attention;
import com.am.shitan.entity.BuyVideo;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UpdateAddOrDeleteShortVideo;
import com.am.shitan.entity.UserDetail;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.manager.SoftKeyBroadManager;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.DownloadAndAddWaterMarkeTask;
import com.am.shitan.network.DownloadAndHandleTask;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.detail.DetailShortVideoPreviewActivity;
import com.am.shitan.ui.me.WalletActivity;
import com.am.shitan.ui.other.ReportActivity;
import com.am.shitan.ui.record.RecordActivity;
import com.am.shitan.ui.setting.LoginActivity;
import com.am.shitan.utils.AVOptionsUtils;
import com.am.shitan.utils.CountUtils;
import com.am.shitan.utils.DataCleanManager;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.LanSongFunctions;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.NetWorkUtils;
import com.am.shitan.utils.PermissionChecker;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.utils.Utils;
import com.am.shitan.utils.WilloFileUtils;
import com.am.shitan.view.TopView;
import com.am.shitan.view.mentions.text.MentionTextView;
import com.bumptech.glide.Glide;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Most methods read one shared piece of state, mCurViewHolder, rather than a holder passed in, so
 * they act on whichever item was attached or set last.
 */
public class DetailShortVideoPreviewAdapter extends RecyclerView.Adapter<DetailShortVideoPreviewAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list object, so removals in
     * deleteVideo and unLikeVideo change the caller's list too. A null list makes getItemCount
     * report zero.
     */
    private List<VideoInfo> mDataList = new ArrayList<>();
    /**
     * Set from the parent in onCreateViewHolder, so it stays null until the first holder is
     * created; PayCoinDialog and submitVideo read it.
     */
    private Context mContext;
    private static final String TAG = "DetailShortVideoPreviewAdapter";
    // 分享类型
    private static final int LOCAL = -1;
    /**
     * Share-type codes passed to saveVideoToDCIMAddWater and its helpers. Only WECHART, QQ and
     * WEIBO start another app; LOCAL (-1) saves the file without launching anything.
     */
    private static final int WECHART = 0;
    private static final int QQ = 1;
    private static final int WEIBO = 3;
    /**
     * Holder treated as the on-screen item. It is set on every attach and by setCurViewHolder, and
     * read by the playback, timer, pay, comment and download code, most of which assume it is
     * non-null.
     */
    private ViewHolder mCurViewHolder;
    private AlertDialog mDeleteVideoDialog;
    /**
     * Kept so the delayed task in showNoWifiDialog can dismiss it, and so a call made while it is
     * showing does not create a second notice.
     */
    private NiceDialog mNoWifiDialog;

    /**
     * Created in startTimer and released in stopTimer. Every start cancels the previous Timer
     * first, so an adapter runs at most one counting thread.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Seconds of unpaused playback for the current video. Because it is static, one count is
     * shared by all adapter instances. The constructor, stopTimer and the 8088 info case reset it
     * to 0.
     */
    private static int DURATION = 0;
    /**
     * Static play gate, recomputed in onViewAttachedToWindow and set true after a successful
     * purchase. When false, startCurVideoView, a top-view tap and downloadVideoAddWater open the
     * pay dialog instead of playing or downloading.
     */
    private static boolean CAN_PALY_VIDEO = false;
    /**
     * True while buffering or paused by the user. The timer task keeps sleeping in one-second
     * steps while it is set, so paused time is not counted.
     */
    private boolean isPause = false;
    private OnVideoInfoListener mOnVideoInfoListener;
    private TimerHandler mTimerHandler;
    /**
     * Milliseconds before the first timer run and between runs.
     */
    private static int DELAY = 1000;   // 延迟
    private static int PERIOD = 1000;   // 每秒
    /**
     * Message what-code shared by sendMessage and TimerHandler; stopTimer removes pending messages
     * with this code.
     */
    private static final int UPDATE_TITE = 0;

    /**
     * Receives buffering start and end events from mPLOnInfoListener; may stay null, and every
     * call site checks for that.
     */
    public void setOnVideoInfoListener(OnVideoInfoListener onVideoInfoListener) {
        mOnVideoInfoListener = onVideoInfoListener;
    }

    /**
     * Decided each time the share popup is built: true makes the last action delete the video,
     * false makes it open the report screen.
     */
    private boolean mIsDelete = false;
    private DetailShortVideoPreviewActivity mActivity;
    /**
     * Current user id, read once in the constructor. It is compared with each creator id to hide
     * the follow button and to let owners play their own locked videos.
     */
    private int mUserID;
    private LinearLayout mLl_loading;
    private TextView mTv_commet_conment;
    private SoftKeyBroadManager mSoftKeyBroadManager;
    /**
     * Reused while open. Its dismiss listener clears the field, so the next share tap builds a new
     * popup bound to the tapped item.
     */
    private PopupWindow mSharedDialog;
    /**
     * View inflated along with the popup and passed to showAtLocation as its parent view.
     */
    private View mRootview;
    /**
     * Keeps the visible comment counter in step with the comment dialog. Only adding and deleting
     * top-level comments change the count; child comments and praise leave it untouched. Updates
     * go to mCurViewHolder, so they assume the dialog belongs to the current item.
     */
    private CommentDialog.OnCommentDialogListener mOnCommentDialogListener = new CommentDialog.OnCommentDialogListener() {
        @Override
        public void onGroupCommentSuccess() {
        }

        @Override
        public void onChildCommentSuccess() {
        }

        @Override
        public void onInputCommentSuccess() {
            // The count lives on the holder rather than in VideoInfo; it is incremented there and
            // redrawn with CountUtils.intToStr, not with this adapter's intToStr.
            mCurViewHolder.commentCount = mCurViewHolder.commentCount + 1;
            mCurViewHolder.commentCountText.setText(CountUtils.intToStr(mCurViewHolder.commentCount));
        }

        @Override
        public void onDeleteGroupCommentSuccess() {
            mCurViewHolder.commentCount = mCurViewHolder.commentCount - 1;
            mCurViewHolder.commentCountText.setText(CountUtils.intToStr(mCurViewHolder.commentCount));
        }

        @Override
        public void onDeleteChildCommentSuccess() {
        }

        @Override
        public void onRrpory(int commetId) {
            // Reporting a comment opens ReportActivity with the comment id under the key commetId.
            Bundle bundle = new Bundle();
            bundle.putInt("commetId", commetId);
            IntentUtils.startActivity(mActivity, ReportActivity.class, bundle);
        }

        @Override
        public void onPraiseSuccess() {

        }

        @Override
        public void onUnPraiseSuccess() {

        }
    };

    /**
     * Resizes the texture view once the player reports the stream size.
     */
    private PLOnVideoSizeChangedListener mPLOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int w, int h) {
            // Computed before the null check. A zero height with a non-zero width gives Infinity,
            // which passes the threshold test; 0/0 gives NaN, which fails it and fills the parent.
            float ratio = (float) w / h;
            if (mCurViewHolder == null || mCurViewHolder.videoView == null || mCurViewHolder.coverImage == null) {
                return;
            }
            // 全屏预览
            ViewGroup.LayoutParams layoutParams = mCurViewHolder.videoView.getLayoutParams();
            // 0.5625 is 9/16. A 1280x720 stream gives about 1.78, wider than that, so the height
            // wraps its content. A 720x1280 stream gives exactly 0.5625, which is not greater, so
            // the view fills the parent in both directions.
            if (ratio > 0.5625f) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mCurViewHolder.videoView.setLayoutParams(layoutParams);
            mCurViewHolder.videoView.requestLayout();
        }
    };
    /**
     * Maps player events onto the cover image, the buffering callbacks and the seconds counter.
     */
    private PLOnInfoListener mPLOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                // Buffering sets the pause flag so stalled time does not count toward the
                // 15-second preview limit.
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:  //开始缓存
                    LogUtils.e(TAG, "缓冲开始");
                    if (mOnVideoInfoListener != null) {
                        mOnVideoInfoListener.onBufferingStart();
                    }
                    pauseTimer();
                    break;
                // 缓存结束
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                    LogUtils.e(TAG, "缓冲结束");
                    // Hides the cover, forwards the event and lets the counter resume.
                    mCurViewHolder.coverImage.setVisibility(View.GONE);
                    if (mOnVideoInfoListener != null) {
                        mOnVideoInfoListener.onBufferingEnd();
                    }
                    continueTimer();
                    break;
                // On the first rendered frame the cover is removed and a play is reported with
                // duration 0. startTimer then restarts counting from zero, discarding any count
                // left from an earlier video.
                case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START: //## 视频首帧开始显示
                    mCurViewHolder.coverImage.setVisibility(View.GONE);
                    uploadDurationToServer(mCurViewHolder.videoId, 0);
                    startTimer();
                    break;
                // Logged as one finished playback. Only the counter is zeroed; the Timer keeps
                // running, so counting starts again from 0.
                case 8088: //一次播放完成
                    LogUtils.e(TAG, "中的一次播放完成...");
                    //刷新计时器时间

                    DURATION = 0;
                    break;
            }
        }
    };
    private PLOnErrorListener mPLOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            // Each listed code only logs a message. ret is never changed, so the listener always
            // returns false.
            boolean ret = false;
            switch (errorCode) {
                case -9527:
                    LogUtils.e(TAG, "so 库版本不匹配，需要升级");
                    break;
                case -4410:
                    LogUtils.e(TAG, "AudioTrack 初始化失败，可能无法播放音频");
                    break;
                case -2008:
                    LogUtils.e(TAG, "播放器已被销毁，需要再次 setVideoURL 或 prepareAsync");
                    break;
                case -2003:
                    LogUtils.e(TAG, " 硬解失败");
                    break;
                case -4:
                    LogUtils.e(TAG, "拖动失败");
                    break;
                case -3:
                    LogUtils.e(TAG, "网络异常");
                    break;
                case -2:
                    LogUtils.e(TAG, "播放器打开失败");
                    break;
                case -1:
                    LogUtils.e(TAG, "未知错误");
                    break;
                default:
                    break;
            }
            return ret;
        }
    };

    public DetailShortVideoPreviewAdapter(DetailShortVideoPreviewActivity activity, List<VideoInfo> data) {
        // The list reference is kept, not copied.
        mDataList = data;
        mActivity = activity;
        // TimerHandler uses the Looper of the thread running this constructor, so the adapter must
        // be built on the main thread for its messages to reach the UI.
        mTimerHandler = new TimerHandler(activity);
        // Static DURATION is reset because an earlier adapter instance may have left a count in
        // it.
        DURATION = 0;
        mUserID = UserInfoManager.getInstance().getUserId();
    }

    @Override
    public DetailShortVideoPreviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here and used later by the pay dialog and submitVideo.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_attention_preview, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DetailShortVideoPreviewAdapter.ViewHolder viewHolder, int position) {
        // Copies the fields that the lock checks, counters and callbacks need onto the holder,
        // fills texts and counters, then wires the click handlers for this position. Null counts
        // show as 0 and a null praise flag shows as not liked.
        final VideoInfo videoInfo = mDataList.get(position);
        // The creator row is hidden on every bind.
        viewHolder.createdByLayout.setVisibility(View.GONE);
        viewHolder.videoInfo = videoInfo;
        viewHolder.rootView.setTag(position);
        viewHolder.videoUrl = videoInfo.getUrl();
        viewHolder.userId = videoInfo.getCreateBy();
        viewHolder.videoId = videoInfo.getId();
        viewHolder.position = position;
        viewHolder.lockType = videoInfo.getLockType();
        viewHolder.lookExpFlag = videoInfo.getIsLookExp();
        viewHolder.unlockFlag = videoInfo.getIsUnlock();
        viewHolder.price = videoInfo.getPrice();
        LogUtils.e("canplay", position + "  -> " + (videoInfo.getLockType() == 1 ? "！！！视频锁定！！！" : "视频可以观看"));
        LogUtils.e("canplay", position + "  -> " + (videoInfo.getIsLookExp() == 0 ? "！！！不能预览15s！！！" : "可以预览15s"));
        LogUtils.e("canplay", position + "  -> " + (videoInfo.getIsUnlock() == 0 ? "！！！未解锁！！！" : "1已解锁"));
        LogUtils.e("canplay", position + "  解锁所需积分数-> " + videoInfo.getPrice());
        LogUtils.e("canplay", "************************************************************************************");
        // A null comment count is stored as 0, so the comment listener can add and subtract
        // without unboxing null.
        if (EmptyUtils.isNotEmpty(videoInfo.getCommentCount())) {
            viewHolder.commentCount = videoInfo.getCommentCount();
        } else {
            viewHolder.commentCount = 0;
        }
        viewHolder.attentionState = videoInfo.getIsAttention();
        // Looping is set on every bind; playback itself starts only through startCurVideoView.
        viewHolder.videoView.setLooping(true);
        String userName = videoInfo.getNickName();
        if (EmptyUtils.isNotEmpty(userName)) {
            viewHolder.userNameText.setText(userName);
        } else {
            viewHolder.userNameText.setText("");
        }
        String text = videoInfo.getText();
        if (EmptyUtils.isNotEmpty(text)) {
            viewHolder.videoInfoText.setVisibility(View.VISIBLE);
            viewHolder.videoInfoText.setText(text);
        } else {
            viewHolder.videoInfoText.setVisibility(View.GONE);
        }
        // Any non-null value other than 0 counts as liked.
        if (EmptyUtils.isNotEmpty(videoInfo.getIsParise())) {
            if (videoInfo.getIsParise() == 0) {
                viewHolder.loveButton.setLiked(false);
            } else {
                viewHolder.loveButton.setLiked(true);
            }
        } else {
            viewHolder.loveButton.setLiked(false);
        }
        // Shown in short form by intToStr; for example, 12345 likes display as 1.2w.
        if (EmptyUtils.isNotEmpty(videoInfo.getPariseCount())) {
            viewHolder.loveCountText.setText(intToStr(videoInfo.getPariseCount()));
        } else {
            viewHolder.loveCountText.setText(new StringBuilder().append(0).toString());
        }

        // 用户相关的信息
        Integer userId = videoInfo.getCreateBy();
        // Follow-button rule: hidden on the user's own videos and for creators already followed
        // (any non-zero isAttention); shown when the creator id or the follow state is null, or
        // when the state is 0.
        if (EmptyUtils.isNotEmpty(userId)) {
            if (mUserID == userId) {  // 对方是自己　
                viewHolder.attentionButton.setVisibility(View.GONE);
            } else {   //对方不是自己
                if (EmptyUtils.isNotEmpty(videoInfo.getIsAttention())) {
                    if (videoInfo.getIsAttention().equals(0)) {  // 没有关注
                        viewHolder.attentionButton.setVisibility(View.VISIBLE);
                    } else {      // 已经关注过了　
                        viewHolder.attentionButton.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.attentionButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            viewHolder.attentionButton.setVisibility(View.VISIBLE);
        }
        // Falls back to the bundled default icon when there is no URL.
        if (EmptyUtils.isNotEmpty(videoInfo.getIconUrl())) {
            Glide.with(mActivity).load(videoInfo.getIconUrl()).into(viewHolder.userIconImage);
        } else {
            Glide.with(mActivity).load(R.drawable.default_icon).into(viewHolder.userIconImage);
        }
        if (EmptyUtils.isNotEmpty(videoInfo.getCommentCount())) {
            viewHolder.commentCountText.setText(intToStr(videoInfo.getCommentCount()));
        } else {
            viewHolder.commentCountText.setText(new StringBuilder().append(0).toString());
        }
        if (EmptyUtils.isNotEmpty(videoInfo.getCoverUrl())) {
            Glide.with(mActivity).load(videoInfo.getCoverUrl()).into(viewHolder.coverImage);
        }

        // Listeners are replaced on every bind so they capture this holder, position and
        // VideoInfo.
        clickEvent(viewHolder, position, videoInfo);
    }

    @Override
    public int getItemCount() {
        // Tolerates a null list from the constructor.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onViewAttachedToWindow(final ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The last attached holder becomes current and sets the play gate. Free videos (lockType
        // 0) may play. Locked videos may play only when unlocked or when preview is allowed
        // (lookExpFlag 1). Only the blocked case shows the pause icon, and the cover stays visible
        // until the first frame renders. Example: lockType 1, unlockFlag 0, lookExpFlag 0 gives
        // CAN_PALY_VIDEO false.
        mCurViewHolder = holder;

        // The user's own videos skip the lock checks and leave the icon and cover as they are.
        if (mUserID == mCurViewHolder.userId) {
            CAN_PALY_VIDEO = true;
        } else {
            if (mCurViewHolder.lockType == 0) {
                // 视频可以观看
                holder.pausePlayImage.setVisibility(View.GONE);
                holder.coverImage.setVisibility(View.VISIBLE);
                CAN_PALY_VIDEO = true;
            } else {
                // 视频锁定
                if (mCurViewHolder.unlockFlag == 0) { // 燃烧币未解锁
                    if (mCurViewHolder.lookExpFlag == 1) {  // 可以预览15s
                        holder.pausePlayImage.setVisibility(View.GONE);
                        holder.coverImage.setVisibility(View.VISIBLE);
                        CAN_PALY_VIDEO = true;
                    } else {
                        CAN_PALY_VIDEO = false;
                        holder.pausePlayImage.setVisibility(View.VISIBLE);
                        holder.coverImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 视频已解锁
                    holder.pausePlayImage.setVisibility(View.GONE);
                    holder.coverImage.setVisibility(View.VISIBLE);
                    CAN_PALY_VIDEO = true;
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only playback stops when an item leaves the window; the seconds counter is stopped by
        // stopCurVideoView.
        holder.videoView.stopPlayback();
    }

    public void setCurViewHolder(ViewHolder holder) {
        // Lets the activity choose the current item, overriding the choice made at attach time.
        // The play gate is not recomputed here.
        mCurViewHolder = holder;
    }

    public void initUserInfo() {
        // Does nothing without a current holder.
        if (EmptyUtils.isNotEmpty(mCurViewHolder) && EmptyUtils.isNotEmpty(mCurViewHolder.userId) && EmptyUtils.isNotEmpty(mCurViewHolder.videoId)) {
            // The video id is passed as the third argument; getUserDetail receives it as position
            // and forwards it to updateUserInfoUi.
            getUserDetail(mCurViewHolder.userId, mCurViewHolder.attentionState, mCurViewHolder.videoId);
        }
    }

    public void startCurVideoView() {
        // When the gate is closed, the pay dialog opens with the current item's price instead of
        // playing.
        if (!CAN_PALY_VIDEO) {
            if (mCurViewHolder != null && mActivity != null) {
                if (mCurViewHolder.price == null) {
                    // A null price becomes 0 before the dialog shows it and before the balance
                    // check compares against it.
                    mCurViewHolder.price = 0d;
                }
                // PayCoinDialog receives mContext, so at least one holder must already have been
                // created.
                PayCoinDialog.getInstance(mContext, mCurViewHolder.price, mOnPayCoinListener).show();
            }
        } else {
            // The Wi-Fi check only decides whether the no-Wi-Fi notice appears. Once the gate is
            // open, playback starts on every branch. showNoWifiDialog sets
            // BaseApplication.mNoWifiCanPlay, so later calls skip the notice.
            boolean isWifiActive = NetWorkUtils.isWifiConnected(mActivity);
            if (!isWifiActive) {  // 不是wifi
                if (BaseApplication.mNoWifiCanPlay) {
                    // A holder that is already playing is left alone, so repeated calls do not
                    // restart its stream.
                    if (mCurViewHolder != null && !mCurViewHolder.videoView.isPlaying()) {
                        // Sets the path and starts playback, hides the pause icon, then attaches
                        // the info, size and error listeners to this view.
                        mCurViewHolder.videoView.setVideoPath(mCurViewHolder.videoUrl);
                        mCurViewHolder.videoView.start();
                        mCurViewHolder.pausePlayImage.setVisibility(View.GONE);
                        mCurViewHolder.videoView.setOnInfoListener(mPLOnInfoListener);
                        mCurViewHolder.videoView.setOnVideoSizeChangedListener(mPLOnVideoSizeChangedListener);
                        mCurViewHolder.videoView.setOnErrorListener(mPLOnErrorListener);
                    }
                } else {
                    showNoWifiDialog();
                    if (mCurViewHolder != null && !mCurViewHolder.videoView.isPlaying()) {
                        mCurViewHolder.videoView.setVideoPath(mCurViewHolder.videoUrl);
                        mCurViewHolder.videoView.start();
                        mCurViewHolder.pausePlayImage.setVisibility(View.GONE);
                        mCurViewHolder.videoView.setOnInfoListener(mPLOnInfoListener);
                        mCurViewHolder.videoView.setOnVideoSizeChangedListener(mPLOnVideoSizeChangedListener);
                        mCurViewHolder.videoView.setOnErrorListener(mPLOnErrorListener);
                    }
                }
            } else { // 是wifi
                if (mCurViewHolder != null && !mCurViewHolder.videoView.isPlaying()) {
                    mCurViewHolder.videoView.setVideoPath(mCurViewHolder.videoUrl);
                    mCurViewHolder.videoView.start();
                    mCurViewHolder.pausePlayImage.setVisibility(View.GONE);
                    mCurViewHolder.videoView.setOnInfoListener(mPLOnInfoListener);
                    mCurViewHolder.videoView.setOnVideoSizeChangedListener(mPLOnVideoSizeChangedListener);
                    mCurViewHolder.videoView.setOnErrorListener(mPLOnErrorListener);
                }
            }
        }
    }

    public void pauseCurVideoView() {
        // Stops counting, pauses the stream and shows the pause icon; a later start or top-view
        // tap resumes it.
        if (mCurViewHolder != null) {
            pauseTimer();
            mCurViewHolder.videoView.pause();
            mCurViewHolder.pausePlayImage.setVisibility(View.VISIBLE);
        }
    }

    public void stopCurVideoView() {
        if (mCurViewHolder != null && EmptyUtils.isNotEmpty(mCurViewHolder.videoId)) {
            // The count is reported before stopTimer, because stopTimer sets DURATION back to
            // zero. Example: after 12 counted seconds the upload receives 12; with 0 nothing is
            // sent.
            if (DURATION != 0) {
                uploadDurationToServer(mCurViewHolder.videoId, DURATION);
            }
            LogUtils.e(TAG, "播放时长———————————>" + DURATION);
            stopTimer();
            LogUtils.e(TAG, "______________stopCurVideoView()____________");
            mCurViewHolder.videoView.stopPlayback();
            // The cover is restored so the item shows its still image the next time it appears,
            // until a new first frame renders.
            mCurViewHolder.coverImage.setVisibility(View.VISIBLE);
        }
    }

    public void hideUi() {
        // hideUi and showUi need a current holder. INVISIBLE keeps the layout's space, so nothing
        // shifts when it reappears.
        mCurViewHolder.brnUiLayout.setVisibility(View.INVISIBLE);
    }

    public void showUi() {
        mCurViewHolder.brnUiLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Holds one item's views plus a copy of the bound fields that the lock checks, counters and
     * callbacks read later. The view lookups are field initializers, which Java runs after
     * super(itemView), so itemView is already set.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        VideoInfo videoInfo;
        int videoId;
        String videoUrl;
        Integer attentionState;
        int userId;
        int commentCount;
        /**
         * 0 means free to watch. Any other value means locked, and then unlockFlag and lookExpFlag
         * decide.
         */
        int lockType;  //视频锁定
        int lookExpFlag; // 是否可以预览15s(0:不可以；1：可以)
        int unlockFlag; // 是否解锁(0：未解锁；1：已解锁)
        int position;
        /**
         * Unlock price. It may be null; startCurVideoView and the top-view tap replace null with 0
         * before showing the pay dialog.
         */
        Double price;
        View rootView = itemView;
        PLVideoTextureView videoView = (PLVideoTextureView) itemView.findViewById(R.id.videoView);
        RelativeLayout brnUiLayout = (RelativeLayout) itemView.findViewById(R.id.rl_brn_ui);
        TopView topView = (TopView) itemView.findViewById(R.id.top_view);
        TextView locationText = (TextView) itemView.findViewById(R.id.tv_location);
        MentionTextView videoInfoText = (MentionTextView) itemView.findViewById(R.id.tv_video_info);
        TextView userNameText = (TextView) itemView.findViewById(R.id.tv_user_name);
        TextView loveCountText = (TextView) itemView.findViewById(R.id.tv_love_count);
        TextView commentCountText = (TextView) itemView.findViewById(R.id.tv_comment_count);
        TextView sharedCountText = (TextView) itemView.findViewById(R.id.tv_shared_count);
        ImageView coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
        LikeButton loveButton = (LikeButton) itemView.findViewById(R.id.iv_love);
        ImageView commentImage = (ImageView) itemView.findViewById(R.id.iv_comment);
        ImageView sharedImage = (ImageView) itemView.findViewById(R.id.iv_shared);
        TextView attentionButton = (TextView) itemView.findViewById(R.id.btn_attention);
        CircleImageView userIconImage = (CircleImageView) itemView.findViewById(R.id.iv_user_icon);
        ImageView pausePlayImage = (ImageView) itemView.findViewById(R.id.iv_pause_play);
        LinearLayout genpaiLayout = (LinearLayout) itemView.findViewById(R.id.ll_genpai);
        LinearLayout createdByLayout = (LinearLayout) itemView.findViewById(R.id.ll_createdBy);

        public ViewHolder(View itemView) {
            super(itemView);
            // Player options and the paved aspect ratio are set once per created view, not on
            // every bind.
            videoView.setAVOptions(AVOptionsUtils.createAVOptions());
            videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
        }
    }

    // 关注，点赞，分享等点击事件
    private void clickEvent(final ViewHolder holder, final int position, final VideoInfo info) {
        //点击　'根拍'
        holder.genpaiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 permissions are granted at install, so only API 23 and later
                // consult the checker. The recorder opens with is_follow set and the source URL
                // when there is one; otherwise a rationale toast is shown.
                boolean isGranted = true;
                String video_url = info.getUrl();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_follow", true);
                if (EmptyUtils.isNotEmpty(video_url)) {
                    bundle.putString("video_url", video_url);
                }
                PermissionChecker permissionChecker = new PermissionChecker(mActivity);
                if (Build.VERSION.SDK_INT >= 23
                        && !permissionChecker.isGenpaiPermissonOk()) {
                    isGranted = false;
                }
                if (isGranted) {
                    IntentUtils.startActivity(mActivity, RecordActivity.class, bundle);
                } else {
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.rationale_record_camera_audio_wrtie));
                }
            }
        });
        // '分享'
        holder.sharedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogIn = UserInfoManager.getInstance().checkLogin(mActivity);
                // The share popup opens only when checkLogin returns true.
                if (isLogIn) {
                    showSharedDialog(holder, position, info);
                }
            }
        });
        //点击评论时
        if (DetailShortVideoPreviewActivity.openComment) {
            // While the activity's openComment flag is set, every bind opens the comment dialog
            // for that item right away, without a tap, provided the user is logged in.
            if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                new CommentDialog(mActivity, mActivity, R.layout.activity_attention_preview, info, mOnCommentDialogListener).show();
            }
        }
        holder.commentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    new CommentDialog(mActivity, mActivity, R.layout.activity_attention_preview, info, mOnCommentDialogListener).show();
                }
            }
        });
        // '关注'
        holder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogIn = UserInfoManager.getInstance().checkLogin(mActivity);
                if (isLogIn) {
                    // On success the follow is recorded in this VideoInfo, on mCurViewHolder and
                    // in the activity. It is then copied to every other item by the same creator
                    // and posted as an Attention event. A failed request changes nothing.
                    Ok.getInstance().atteintionAdd(info.getCreateBy(), new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean ResultBean) {
                            info.setIsAttention(1);
                            mCurViewHolder.attentionState = 1;
                            // 更新详情界面的
                            mActivity.setIsAttention();
                            holder.attentionButton.setVisibility(View.GONE);
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_success));
                            // 更新其它的相同作者的
                            updateAttentionStarus(info.getCreateBy(), 1, position);
                            EventBus.getDefault().post(new Attention(info.getCreateBy(), 1));
                        }
                    });
                }
            }
        });

        ///'点击 图像'
        holder.userIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the creator profile pauses playback first, then requests the current
                // holder's creator details and calls switchTo(1) on the activity.
                boolean isLogIn = UserInfoManager.getInstance().checkLogin(mActivity);
                if (isLogIn) {
                    //跳转到 用户详情
                    pauseCurVideoView();
                    initUserInfo();
                    mActivity.switchTo(1);
                }
            }
        });
        // '点击暂停－开始'
        holder.topView.setOnTopViewlistener(new TopView.OnTopViewlistener() {
            @Override
            public void onclick() {
                // A tap toggles play and pause when the gate is open, keeping the counter in step.
                // When the gate is closed it opens the pay dialog for the current item instead.
                if (CAN_PALY_VIDEO) {
                    if (holder.videoView.isPlaying()) {
                        holder.videoView.pause();
                        holder.pausePlayImage.setVisibility(View.VISIBLE);
                        pauseTimer();
                    } else {
                        holder.videoView.start();
                        holder.pausePlayImage.setVisibility(View.GONE);
                        continueTimer();
                    }
                } else {
                    if (mCurViewHolder != null && mActivity != null) {
                        if (mCurViewHolder.price == null) {
                            mCurViewHolder.price = 0d;
                        }
                        PayCoinDialog.getInstance(mContext, mCurViewHolder.price, mOnPayCoinListener).show();
                    }
                }
            }

            @Override
            public void continueClick() {
                // This second top-view callback only ever likes. An already liked video is left
                // alone; a failed request or a missing login resets the button to not liked.
                if (!holder.loveButton.isLiked()) {
                    boolean isLogIn = UserInfoManager.getInstance().checkLogin(mActivity);
                    if (isLogIn) {
                        Ok.getInstance().praiseAdd(info.getId(), mUserID, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean ResultBean) {
                                // Same success handling as the like button: the count goes up by
                                // one (a null count starts at 1), the flags mark a like change of
                                // +1, and the VideoInfo is posted on EventBus for subscribers.
                                holder.loveButton.setLiked(true);
                                info.setIsParise(1);
                                int favoriteCount;
                                if (EmptyUtils.isEmpty(info.getPariseCount())) {
                                    favoriteCount = 1;
                                } else {
                                    favoriteCount = info.getPariseCount() + 1;
                                }
                                info.setPariseCount(favoriteCount);
                                holder.loveCountText.setText(intToStr(favoriteCount));
                                info.setIsuuseOrlove(1);
                                info.setAddOrsubtract(1);
                                EventBus.getDefault().post(info);
                            }

                            @Override
                            protected void onNetworkFailure(Call call, IOException e) {
                                super.onNetworkFailure(call, e);
                                holder.loveButton.setLiked(false);
                            }

                            @Override
                            protected void onErrorCode(Call call, int erroCode, Exception e) {
                                super.onErrorCode(call, erroCode, e);
                                holder.loveButton.setLiked(false);
                            }
                        });
                    } else {
                        holder.loveButton.setLiked(false);
                    }
                }
            }
        });
        // '点赞事件'
        holder.loveButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(final LikeButton likeButton) {
                // A failed request or a missing login resets the button to not liked, the state it
                // had before the tap.
                boolean isLogIn = UserInfoManager.getInstance().checkLogin(mActivity);
                if (isLogIn) {
                    Ok.getInstance().praiseAdd(info.getId(), mUserID, new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean ResultBean) {
                            likeButton.setLiked(true);
                            info.setIsParise(1);
                            int favoriteCount;
                            if (EmptyUtils.isNotEmpty(info.getPariseCount())) {
                                favoriteCount = info.getPariseCount() + 1;
                            } else {
                                favoriteCount = 1;
                            }
                            info.setPariseCount(favoriteCount);
                            holder.loveCountText.setText(intToStr(favoriteCount));
                            info.setIsuuseOrlove(1);
                            info.setAddOrsubtract(1);
                            EventBus.getDefault().post(info);
                        }

                        @Override
                        protected void onNetworkFailure(Call call, IOException e) {
                            super.onNetworkFailure(call, e);
                            likeButton.setLiked(false);
                        }

                        @Override
                        protected void onErrorCode(Call call, int erroCode, Exception e) {
                            super.onErrorCode(call, erroCode, e);
                            likeButton.setLiked(false);
                        }
                    });
                } else {
                    likeButton.setLiked(false);
                }
            }

            @Override
            public void unLiked(final LikeButton likeButton) {

                // Mirror of liked: success lowers the count and posts a change of -1, while
                // failure or a missing login puts the button back to liked.
                boolean isLogIn = UserInfoManager.getInstance().checkLogin(mActivity);
                if (isLogIn) {
                    Ok.getInstance().praiseCancel(info.getId(), mUserID, new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean ResultBean) {
                            likeButton.setLiked(false);
                            info.setIsParise(0);
                            // Example: 10000 likes drop to 9999, which displays in full as 9999
                            // instead of 1.0w.
                            int favoriteCount = info.getPariseCount() - 1;
                            info.setPariseCount(favoriteCount);
                            holder.loveCountText.setText(intToStr(favoriteCount));
                            info.setIsuuseOrlove(1);
                            info.setAddOrsubtract(-1);
                            EventBus.getDefault().post(info);
                        }

                        @Override
                        protected void onErrorCode(Call call, int errorCode, Exception e) {
                            super.onErrorCode(call, errorCode, e);
                            likeButton.setLiked(true);
                        }

                        @Override
                        protected void onNetworkFailure(Call call, IOException e) {
                            super.onNetworkFailure(call, e);
                            likeButton.setLiked(true);
                        }
                    });
                } else {
                    likeButton.setLiked(true);
                }
            }
        });
    }

    // 将数字转换成多少万
    private String intToStr(int count) {
        // Below 10000 the number is printed as is. From 10000 up it is divided by 10000 and
        // formatted with one decimal plus w. Example: 12345 gives 1.2345, shown as 1.2w; 100000
        // gives 10.0w. Negative values take the first branch.
        if (count < 10000) {
            return count + "";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            return decimalFormat.format(count / 10000.0) + "w";
        }
    }

    // 关注更新后其它视频关注按钮的状态 - 需要更新其它视频相同作者的
    public void updateAttentionStarus(int userId, Integer isAttention, int position) {
        // Items by the same creator, other than position, get the new follow state and a rebind,
        // which reruns the follow-button rule in onBindViewHolder.
        if (EmptyUtils.isNotEmpty(mDataList)) {
            for (int i = 0; i < mDataList.size(); i++) {
                int userIdInList = Integer.valueOf(mDataList.get(i).getCreateBy());
                if (userIdInList == userId && i != position) {  //相同作者
                    mDataList.get(i).setIsAttention(isAttention);
                    notifyItemChanged(i);
                }
            }
        }

    }

    public void showNoWifiDialog() {
        // Setting the flag first means startCurVideoView takes the branch without the notice from
        // now on.
        if (!BaseApplication.mNoWifiCanPlay) {
            BaseApplication.mNoWifiCanPlay = true;
        }
        // A new notice is created only when none is showing; it is not cancelable by outside taps.
        if (mNoWifiDialog == null) {
            mNoWifiDialog = NiceDialog.init();
            mNoWifiDialog.setLayoutId(R.layout.no_wifi_tip)
                    .setMargin(20).setOutCancel(false)
                    .show(mActivity.getSupportFragmentManager());
        }
        // The auto-dismiss is posted on the current video view and clears the field after 3000 ms,
        // so a later call can show a fresh notice.
        if (mCurViewHolder.videoView != null) {
            mCurViewHolder.videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mNoWifiDialog != null) {
                        mNoWifiDialog.dismiss();
                        mNoWifiDialog = null;
                    }
                }
            }, 3000);
        }
    }

    private void showSharedDialog(final ViewHolder holder, final int position, final VideoInfo info) {
        if (mSharedDialog == null) {
            // The popup is built only while no popup is open. Focusable plus outside-touchable
            // lets a tap outside dismiss it.
            mSharedDialog = new PopupWindow(mActivity);
            View view = mActivity.getLayoutInflater().inflate(R.layout.bottom_popupwindow_shared, null);
            mRootview = mActivity.getLayoutInflater().inflate(R.layout.activity_attention_preview, null);
            mSharedDialog.setAnimationStyle(R.style.bottomShow);// 动画
            mSharedDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mSharedDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mSharedDialog.setContentView(view);
            // Transparent background; PopupWindow needs a background drawable for outside touches
            // to dismiss it on older platform versions.
            mSharedDialog.setBackgroundDrawable(new ColorDrawable(0));// 背景色
            mSharedDialog.setFocusable(true);
            mSharedDialog.setOutsideTouchable(true);
            mSharedDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // 输入框显示时平移窗口
            // Listeners are wired only when the popup is built, so they keep this holder, position
            // and info until it is dismissed.
            sharedDialogEvent(view, holder, position, info);
        }
        // Shown at the bottom on every call, including when the popup is reused.
        mSharedDialog.showAtLocation(mRootview, Gravity.BOTTOM, 0, 0);
        mSharedDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSharedDialog = null;
            }
        });
    }

    /**
     * 分享等功能键
     */
    private void sharedDialogEvent(View view, final ViewHolder holder, final int position, final VideoInfo info) {
        // Read once when the popup is built and reused by the delete, report and not-interested
        // actions.
        final Integer createdUserId = info.getCreateBy();
        final Integer videoId = info.getId();
        // QQ
        view.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each share target first saves a watermarked copy and launches the target app
                // only after that file exists.
                saveVideoToDCIMAddWater(info, QQ);
            }
        });

        // QQ空间
        view.findViewById(R.id.qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveVideoToDCIMAddWater(info, QQ);
            }
        });

        // 微信
        view.findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveVideoToDCIMAddWater(info, WECHART);
            }
        });

        // 微信朋友圈
        view.findViewById(R.id.wechat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveVideoToDCIMAddWater(info, WECHART);
            }
        });

        //新浪分享
        view.findViewById(R.id.weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveVideoToDCIMAddWater(info, WEIBO);
            }
        });
        //取消 , 删除或者 举报
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_report);
        TextView textView = (TextView) view.findViewById(R.id.tv_report);
        String delete = BaseApplication.getAppResources().getString(R.string.delete);
        String report = BaseApplication.getAppResources().getString(R.string.report);
        // Delete replaces report for ids in Constant.SUIDLIST and for the video's creator;
        // everyone else gets report. Example: user 7 viewing a video created by user 7 sees
        // delete.
        int curUserId = UserInfoManager.getInstance().getUserId();
        if (Constant.SUIDLIST.contains(curUserId)) {
            imageView.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_delete));
            textView.setText(delete);
            mIsDelete = true;
        } else if (createdUserId == curUserId) {  // 是用户本身
            imageView.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_delete));
            textView.setText(delete);
            mIsDelete = true;
        } else {      // 不是用户本身
            imageView.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_report));
            textView.setText(report);
            mIsDelete = false;
        }
        view.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete goes through a confirmation dialog. Report opens ReportActivity with
                // videoId, or -1 when the video has no id. The popup closes either way.
                if (mIsDelete) {
                    if (EmptyUtils.isNotEmpty(videoId)) {
                        showDeleteVideoDialo(videoId, position);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    if (EmptyUtils.isNotEmpty(videoId)) {
                        bundle.putInt("videoId", videoId);
                    } else {
                        bundle.putInt("videoId", -1);
                    }
                    IntentUtils.startActivity(mActivity, ReportActivity.class, bundle);
                }
                dismissSharedDialog();
            }
        });

        // 保存到本地
        view.findViewById(R.id.save_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving locally uses share type -1, so the file is saved but no app starts. A
                // video without a URL is ignored.
                dismissSharedDialog();
                if (EmptyUtils.isNotEmpty(info.getUrl())) {
                    saveVideoToDCIMAddWater(info, -1);
                }
            }
        });

        // 复制链接
        view.findViewById(R.id.copy_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
                // The clip holds the raw video URL under the label copy_content.
                cmb.setPrimaryClip(ClipData.newPlainText("copy_content", info.getUrl()));
                dismissSharedDialog();
            }
        });
        // 不喜欢
        view.findViewById(R.id.unlove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the popup, then sends the request whose success drops the item from the
                // list.
                dismissSharedDialog();
                unLikeVideo(videoId, position);
            }
        });
        // 取消
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSharedDialog();
            }
        });
    }

    // 隐藏分享dialog
    private void dismissSharedDialog() {
        // Covers a popup that is already dismissed or was never built.
        if (mSharedDialog != null && mSharedDialog.isShowing()) {
            mSharedDialog.dismiss();
        }
    }

    // 显示 '保存视频'　对话框
    private void showSharedShortVideoTipDialog(final VideoInfo info, final int shareType) {
        // Asks for confirmation before saving. Only the save button continues: it dismisses the
        // dialog, then calls saveVideoToDCIMAddWater with the same share type. Outside taps do not
        // cancel the dialog.
        NiceDialog.init().setLayoutId(R.layout.dialog_tip).setConvertListener(new ViewConvertListener() {
            @Override
            protected void convertView(com.am.shitan.dialog.ViewHolder holder, final BaseNiceDialog dialog) {
                holder.setText(R.id.tv_tip, BaseApplication.getAppResources().getString(R.string.save_local_tip));
                holder.setText(R.id.tv_cancel, BaseApplication.getAppResources().getString(R.string.cancel));
                holder.setText(R.id.tv_content, BaseApplication.getAppResources().getString(R.string.shortvideo_tip));
                ((TextView) holder.getView(R.id.tv_content)).setGravity(Gravity.START);
                holder.setText(R.id.tv_ok, BaseApplication.getAppResources().getString(R.string.save));
                holder.setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        saveVideoToDCIMAddWater(info, shareType);
                    }
                });
                holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }).setMargin(56).setOutCancel(false).show(mActivity.getSupportFragmentManager());
    }

    private void sharedToWechat(VideoInfo info) {
        // Each sharedTo method closes the popup, then shows the save prompt only if the target app
        // is detected. Otherwise it shows a not-installed toast and saves nothing.
        dismissSharedDialog();
        if (Utils.isWeixinAvilible(mActivity)) {
            if (EmptyUtils.isNotEmpty(info)) {
                showSharedShortVideoTipDialog(info, WECHART);
            }
        } else {    // 没有安装
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_wechat));
        }
    }

    private void sharedToQQ(VideoInfo info) {
        dismissSharedDialog();
        if (Utils.isQQClientAvailable(mActivity)) {
            if (EmptyUtils.isNotEmpty(info)) {
                showSharedShortVideoTipDialog(info, QQ);
            }
        } else {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_qq));
        }
    }

    private void sharedToWeibo(VideoInfo info) {
        dismissSharedDialog();
        if (Utils.isWeiboAvailable(mActivity)) {
            if (EmptyUtils.isNotEmpty(info)) {
                showSharedShortVideoTipDialog(info, WEIBO);
            }
        } else {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_weibo));
        }
    }

    private void startWechat() {
        try {
            // Starts the target app's launcher activity through an explicit component in a new
            // task. Any exception, such as ActivityNotFoundException when the app is absent,
            // becomes a toast.
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(intent.ACTION_MAIN);
            intent.addCategory(intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_wechat_err));
        }
    }

    private void startQQ() {
        // Same launch pattern as startWechat, used for the QQ share type.
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(comp);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_qq_err));
        }
    }

    private void startWeibo() {
        // Same launch pattern as startWechat, used for the WEIBO share type.
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.sina.weibo", "com.sina.weibo.SplashActivity");
            intent.setAction(intent.ACTION_MAIN);
            intent.addCategory(intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_weibo_err));
        }
    }

    // 显示　'删除视频'
    private void showDeleteVideoDialo(final int videoId, final int position) {
        // Kept in a field so the cancel button can dismiss it. Confirming calls deleteVideo with
        // the position captured when the popup was built.
        mDeleteVideoDialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.notifyTitle)
                .setMessage(R.string.is_delete_video)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mDeleteVideoDialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteVideo(videoId, position);
                    }
                })
                .setCancelable(true).show();
    }

    // 删除视频
    private void deleteVideo(final int videoId, final int position) {
        // DialogCallBack shows the waiting message while the request runs. On success the item is
        // removed and the whole list is rebound, because every later position shifts.
        Ok.getInstance().videoDelete(videoId, new DialogCallBack<ResultBean>(mActivity, BaseApplication.getAppResources().getString(R.string.waitting)) {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean ResultBean) {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete_success));
                mDataList.remove(position);
                notifyDataSetChanged();
                // Posted for subscribers that track added or deleted videos.
                EventBus.getDefault().post(new UpdateAddOrDeleteShortVideo());
                // The restart waits one second and uses whichever holder is current by then.
                mCurViewHolder.topView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCurVideoView();
                    }
                }, 1000);
            }
        });
    }

    // 不喜欢
    private void unLikeVideo(final int videoId, final int position) {
        // Same flow as deleteVideo without the UpdateAddOrDeleteShortVideo event: on success the
        // item leaves the list and the current holder is started again after one second.
        Ok.getInstance().videoDelete(videoId, new DialogCallBack<ResultBean>(mActivity, BaseApplication.getAppResources().getString(R.string.waitting)) {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean ResultBean) {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.unlove_video));
                mDataList.remove(position);
                notifyDataSetChanged();
                mCurViewHolder.topView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCurVideoView();
                    }
                }, 1000);
            }
        });
    }

    // 保存视频到本地
    private void saveVideoToDCIM(String url, final int shareType) {
        // Plain download without a watermark. It does nothing without storage permission, reuses a
        // file that already exists, and otherwise downloads into Constant.SD_LOCAL_PATH before the
        // media scan and the app launch.
        if (mActivity.isStoragePermissionOK()) {
            // The name keeps the leading slash found by lastIndexOf: a URL ending in /clip.mp4
            // gives SD_LOCAL_PATH followed by /clip.mp4.
            final String localPath = Constant.SD_LOCAL_PATH + url.substring(url.lastIndexOf('/'));
            final File file = new File(localPath);
            if (file.exists()) {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
                if (shareType == WECHART) {
                    startWechat();
                } else if (shareType == QQ) {
                    startQQ();
                } else if (shareType == WEIBO) {
                    startWeibo();
                }
            } else {
                DownloadAndHandleTask.DownloadListener downloadListener = new DownloadAndHandleTask.DownloadListener() {
                    @Override
                    public void onCompleted(String path) {
                        // The reported path must equal the requested one; any other path skips the
                        // toast, the scan and the launch.
                        if (!TextUtils.isEmpty(localPath) && localPath.equals(path)) {
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
                            // The media scanner broadcast adds the new file to the media store so
                            // gallery apps can find it.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(file));
                            mActivity.sendBroadcast(intent);
                            if (shareType == WECHART) {
                                startWechat();
                            } else if (shareType == QQ) {
                                startQQ();
                            } else if (shareType == WEIBO) {
                                startWeibo();
                            }
                        }
                    }
                };
                try {
                    // Exceptions raised while starting the task are only printed.
                    new DownloadAndHandleTask(localPath, downloadListener, mActivity).execute(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // 保存视频到本地带水印
    private void saveVideoToDCIMAddWater(final VideoInfo info, final int shareType) {

        // Nothing happens without storage permission. A playing video is paused first through
        // pauseCurVideoView, which also stops the counter.
        if (mActivity.isStoragePermissionOK()) {
            // 视频有在播放的话就暂停它
            if (mCurViewHolder.videoView != null && mCurViewHolder.videoView.isPlaying()) {
                pauseCurVideoView();
            }
            final String videoUrl = info.getUrl();
            String outputDirectory = WilloFileUtils.getCacheDirectory("record");
            final String localPath = Constant.SD_LOCAL_PATH;
            // 前者是源视频,后者是带水印的视频名字
            final String videoName = videoUrl.substring(videoUrl.lastIndexOf('/'));  // test.mp4
            // 带水印的视频只是在原视频的名字后面加上water就可以
            String waterVideoName = LanSongFunctions.waterMarkName(videoName);
            //带水印的视频的输出路径，也是它存放到sd卡的地址
            final String outputPath = outputDirectory + videoName;
            // Two paths are involved. outputPath is the plain download in the record cache
            // directory; outputAddWaterPath is the watermarked result under SD_LOCAL_PATH, and
            // whether it exists decides if anything is downloaded. Example: a URL ending /a.mp4
            // gives the record directory followed by /a.mp4.
            final String outputAddWaterPath = localPath + waterVideoName;
            final File file = new File(outputAddWaterPath);
            if (file.exists()) {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
                if (shareType == WECHART) {
                    startWechat();
                } else if (shareType == QQ) {
                    startQQ();
                } else if (shareType == WEIBO) {
                    startWeibo();
                }
            } else {
                // Videos with isMaterial 1 need both boxes in DownloadTipDialog ticked; an
                // unticked box shows a toast and leaves the dialog open. Other videos download
                // directly.
                if (info.getIsMaterial() != null && info.getIsMaterial() == 1 && mActivity != null) {
                    final DownloadTipDialog downloadTipDialog = new DownloadTipDialog();
                    downloadTipDialog.setOnSureDownloadListener(new DownloadTipDialog.OnSureDownloadListener() {
                        @Override
                        public void onSureDownload(boolean first, boolean second) {
                            if (!first) {
                                ToastUitls.showShort("请先同意"+mActivity.getString(R.string.tiaokuan));
                                return;
                            }
                            if (!second) {
                                ToastUitls.showShort("请先同意"+mActivity.getString(R.string.tiaokuan2));
                                return;
                            }
                            // The dialog closes only once both boxes are ticked.
                            downloadTipDialog.dismiss();
                            downloadVideoAddWater(info, shareType, outputPath, outputAddWaterPath, file);
                        }
                    });
                    downloadTipDialog.show(mActivity.getSupportFragmentManager());
                } else {
                    downloadVideoAddWater(info, shareType, outputPath, outputAddWaterPath, file);
                }
            }
        }
    }

    private void downloadVideoAddWater(final VideoInfo info, final int shareType, final String outputPath, final String outputAddWaterPath, final File file) {
        // Downloading is allowed only while the play gate is open. The task receives the cache
        // path and the getWillNumber value as a string.
        if (CAN_PALY_VIDEO) {
            DownloadAndAddWaterMarkeTask.DownloadListener downloadListener = new DownloadAndAddWaterMarkeTask.DownloadListener() {
                @Override
                public void onCompleted(String localPath) {
                    // Success is recognised only when the task reports the watermarked path. The
                    // record cache is then emptied, the file is scanned and the target app is
                    // launched.
                    if (!TextUtils.isEmpty(outputAddWaterPath) && outputAddWaterPath.equals(localPath)) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(file));
                        mActivity.sendBroadcast(intent);
                        DataCleanManager.deleteFolderFile(WilloFileUtils.getCacheDirectory("record"), false);
                        if (shareType == WECHART) {
                            startWechat();
                        } else if (shareType == QQ) {
                            startQQ();
                        } else if (shareType == WEIBO) {
                            startWeibo();
                        }
                    }
                }
            };
            try {
                new DownloadAndAddWaterMarkeTask(outputPath, String.valueOf(info.getWillNumber()), downloadListener, mActivity).execute(info.getUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With the gate closed, the pay dialog opens with the current holder's price instead.
            PayCoinDialog.getInstance(mContext, mCurViewHolder.price, mOnPayCoinListener).show();
        }
    }

    // 评论成功后当前视频的评论数
    public void addCurrentCommentNum(int position) {
        // Shows the item's stored count plus one on the current holder. The VideoInfo itself is
        // not changed, and the number is printed in full rather than through intToStr. Example:
        // stored 9 shows 10, stored null shows 1; a negative position is ignored.
        if (position >= 0) {
            Integer commentCount = mDataList.get(position).getCommentCount();
            int currentCommentCount;
            if (EmptyUtils.isNotEmpty(commentCount)) {
                currentCommentCount = commentCount + 1;
            } else {
                currentCommentCount = 1;
            }
            if (EmptyUtils.isNotEmpty(mCurViewHolder.commentCountText)) {
                mCurViewHolder.commentCount = currentCommentCount;
                mCurViewHolder.commentCountText.setText(new StringBuilder().append(currentCommentCount).toString());
            }
        }
    }

    // 关注用户成功后当前ViewHolder的状态
    public void setIsAttention(boolean isAttention) {
        // Only the current holder's state and button change; mDataList keeps its old follow value.
        if (isAttention) {
            mCurViewHolder.attentionState = 1;
            mCurViewHolder.attentionButton.setVisibility(View.GONE);
        } else {
            mCurViewHolder.attentionState = 0;
            mCurViewHolder.attentionButton.setVisibility(View.VISIBLE);
        }
    }

    // 获取用户详情　是否是自己
    private Integer mIsAttention = 0; // 记录用户是否是您的关注, 0：表示未关注，1：表示已关注
    private boolean mIsMyself = false;

    private void getUserDetail(final int userId, Integer isFollow, final int position) {
        // The user's own profile is reported as followed (1) with mIsMyself true; others use the
        // follow state passed in.
        int myselfId = UserInfoManager.getInstance().getUserId();
        if (myselfId == userId) {
            mIsMyself = true;
            mIsAttention = 1;
        } else {
            mIsMyself = false;
            mIsAttention = isFollow;
        }
        //查看用户信息
        Ok.getInstance().userDetail(userId, new NormalCallBack<ResultBean<UserDetail>>() {
            // Errors and network failures are swallowed, and an empty payload leaves the activity
            // unchanged.
            @Override
            protected void onErrorCode(Call call, int errorCode, Exception e) {
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean<UserDetail> userDetailResultBean) {
                UserDetail userDetail = userDetailResultBean.getData();
                if (EmptyUtils.isNotEmpty(userDetail)) {
                    mActivity.updateUserInfoUi(userDetail, mIsAttention, position, mIsMyself);
                }

            }
        });
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////// 以下是关于用户的燃烧币 /////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    // 定时器
    private void pauseTimer() {
        // pauseTimer and continueTimer only flip the flag; the task checks it after each
        // one-second sleep.
        isPause = true;
    }

    private void continueTimer() {
        isPause = false;
    }

    private synchronized void startTimer() {
        // Restarts counting from zero: stopTimer cancels any running task and zeroes DURATION,
        // then a fresh Timer and task run after DELAY and every PERIOD. A Timer runs tasks on a
        // single thread, so a run that sleeps longer delays the next one. A cancelled task that is
        // still running returns early, because mTimerTask no longer points to it.
        stopTimer();// 先停止定时器
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (DetailShortVideoPreviewAdapter.this) {
                        if (mTimerTask != this) {
                            return;
                        }
                        // The count is posted before the increment, so the handler sees 0, 1, 2
                        // and so on; the run that posts 16 is the first past the 15 limit.
                        sendMessage(UPDATE_TITE, DURATION);
                    }
                    // 等待中。。
                    while (true) {
                        // While paused the task keeps sleeping in one-second steps, so the count
                        // holds still until continueTimer clears the flag.
                        SystemClock.sleep(1000);
                        if (!isPause) {
                            // 直到不是暂停状态才会走到下面
                            break;
                        }
                    }
                    // This runs on the Timer thread, not the main thread. DURATION is static, so
                    // the count is shared by every adapter instance and is also written by the
                    // handler and by stopTimer; only the current task adds to it.
                    synchronized (DetailShortVideoPreviewAdapter.this) {
                        if (mTimerTask == this) {
                            DURATION++;
                        }
                    }
                }
            };
        }
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, DELAY, PERIOD);
    }

    public void sendMessage(int id, int duration) {
        if (mTimerHandler != null) {
            // Wraps the count in a Message for TimerHandler; nothing is sent if the handler is
            // null.
            Message message = Message.obtain(mTimerHandler, id);
            message.obj = duration;
            mTimerHandler.sendMessage(message);
        }
    }

    private synchronized void stopTimer() {
        // Clears the pause flag, cancels both the Timer and the task, drops queued count messages
        // so a stale value cannot reach the handler, and zeroes DURATION.
        isPause = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mTimerHandler.removeMessages(UPDATE_TITE);
        DURATION = 0;
    }

    /**
     * Runs on the Looper of the thread that built the adapter. It stores each posted count in
     * DURATION and, once the count exceeds 15, shows the pay dialog for items that are locked, not
     * unlocked and preview-only, and only while the activity is not finishing. Example: lockType
     * 1, unlockFlag 0, lookExpFlag 1 and a count of 16 open the dialog; after a purchase
     * unlockFlag is 1 and the prompts stop.
     */
    public class TimerHandler extends Handler {
        WeakReference activityRef;

        public TimerHandler(Activity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_TITE) {
                synchronized (DetailShortVideoPreviewAdapter.this) {
                    // Written under the same adapter lock the timer task uses for its increment.
                    DURATION = (int) msg.obj;
                }
                if (DURATION > 15) {
                    if (mCurViewHolder != null && mCurViewHolder.lockType != 0 && mCurViewHolder.unlockFlag == 0 && mCurViewHolder.lookExpFlag == 1) {
                        // 弹出UI
                        if (mActivity != null && !mActivity.isFinishing()) {
                            PayCoinDialog.getInstance(mContext, mCurViewHolder.price, mOnPayCoinListener).show();
                        }
                    }
                }
            }
        }
    }

    private PayCoinDialog.OnPayCoinListener mOnPayCoinListener = new PayCoinDialog.OnPayCoinListener() {
        @Override
        public void onPayCoin(double price) {
            // Confirming the pay dialog starts checkCoinEnough, which compares against the current
            // holder's price.
            checkCoinEnough();
        }
    };
    private UserInfo mUserInfo;

    private void checkCoinEnough() {
        int userId = UserInfoManager.getInstance().getUserId();
        // An id of -1 sends the user to LoginActivity; otherwise checkLogin must also pass before
        // any request is sent.
        if (userId == -1) {
            if (mActivity != null) {
                IntentUtils.startActivity(mActivity, LoginActivity.class);
            }
            return;
        }
        if (!UserInfoManager.getInstance().checkLogin(mActivity)) {
            return;
        }
        Ok.getInstance().userDetail(userId, new NormalCallBack<ResultBean<UserInfo>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<UserInfo> userInfoResultBean) {
                // Kept in mUserInfo so showRechrageCoinDialog can pass it to WalletActivity.
                mUserInfo = userInfoResultBean.getData();
                // Each balance is compared on its own against the price, and a null balance skips
                // its branch. Example: price 5, coin 3, coinShare 8 buys the video; coin 3 and
                // coinShare 4 open the recharge dialog, even though together they exceed 5.
                if (mUserInfo.getCoin() != null && mUserInfo.getCoin() >= mCurViewHolder.price) {
                    // 燃烧币够用
                    submitVideo();
                } else if (mUserInfo.getCoinShare() != null && mUserInfo.getCoinShare() >= mCurViewHolder.price) {
                    // 分润币够用
                    submitVideo();
                } else {
                    showRechrageCoinDialog();
                }
            }
        });
    }

    // 提交视频
    private void submitVideo() {
        // Needs mContext for the waiting dialog and a current holder for the video id.
        if (mContext == null || mCurViewHolder == null) {
            return;
        }
        Ok.getInstance().submit_video(mCurViewHolder.videoId, new DialogCallBack<ResultBean>(mContext, mContext.getString(R.string.waitting)) {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean objectResultBean) {
                // The gate is opened before startCurVideoView so the video plays instead of
                // reopening the pay dialog. unlockFlag is set next so TimerHandler stops
                // prompting, and the BuyVideo event carries the id, the position and 1.
                CAN_PALY_VIDEO = true;
                startCurVideoView();
                mCurViewHolder.unlockFlag = 1;
                EventBus.getDefault().post(new BuyVideo(mCurViewHolder.videoId, mCurViewHolder.position, 1));
            }
        });
    }

    // 显示充值燃烧币的Dialog
    private void showRechrageCoinDialog() {
        // Needs the user data loaded by checkCoinEnough. The recharge action opens WalletActivity
        // with it as the parcelable userInfo and closes the dialog.
        if (mActivity == null || mUserInfo == null) {
            return;
        }
        final RechargeCoinDialog rechargeDialog = new RechargeCoinDialog();
        rechargeDialog.setOnRechargeCoinListener(new RechargeCoinDialog.OnRechargeCoinListener() {
            @Override
            public void OnRechargeCoin() {
                Bundle bundle = new Bundle();
                bundle.putParcelable("userInfo", mUserInfo);
                IntentUtils.startActivity(mActivity, WalletActivity.class, bundle);
                rechargeDialog.dismiss();
            }
        });
        rechargeDialog.show(mActivity.getSupportFragmentManager());
    }

    //上传播放次数
    private void uploadDurationToServer(final int videoId, int duration) {
        // Reports a play for videoId; the request built here carries only the id. Success and
        // server errors are ignored, and network failures go to the base callback.
        Ok.getInstance().videoPlayCountAdd(videoId, new NormalCallBack<ResultBean>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
            }

            @Override
            protected void onErrorCode(Call call, int erroCode, Exception e) {
            }
        });
    }

    /**
     * Buffering start and end notifications forwarded from mPLOnInfoListener to the registered
     * listener.
     */
    public interface OnVideoInfoListener {
        void onBufferingStart();

        void onBufferingEnd();
    }

    public interface OnTopViewlistener {
        void onclick();

        void continueClick();
    }
}
