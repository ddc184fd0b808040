/*
 * Shows a paged feed of short videos, one item per page, and plays only the holder last attached
 * to the window, kept in mCurViewHolder. On attach, the item's lock, unlock and preview fields set
 * the static CAN_PALY_VIDEO flag. startCurVideoView then either plays the item or stops it and
 * asks for payment. Once the first frame renders, a Timer counts seconds into the static DURATION
 * through TimerHandler; past 15 seconds a locked preview is stopped and the pay flow runs. Item
 * buttons send like, follow, comment, delete and report requests through Ok, update the holder and
 * its VideoInfo, and post EventBus events. The share popup saves a watermarked copy locally and
 * then opens the chosen app.
 */
package com.am.shitan.ui.home.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.am.shitan.MainActivity;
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
import com.am.shitan.entity.ShortVideoStatus;
import com.am.shitan.entity.UpdateAddOrDeleteShortVideo;
import com.am.shitan.entity.UserDetail;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.DownloadAndAddWaterMarkeTask;
import com.am.shitan.network.DownloadAndHandleTask;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.detail.MusicDetailActivity;
import com.am.shitan.ui.home.HomeFragment;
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
import com.am.shitan.widget.MyLinearLayoutManager;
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
 * Each bind rewires all listeners for the item, while playback, the watch timer and the pay flow
 * always act on the single current holder rather than on the holder passed in.
 */
public class HomeShortVideoPreviewAdapter extends RecyclerView.Adapter<HomeShortVideoPreviewAdapter.ViewHolder> {

    /**
     * Replaced in the constructor by the caller's list, so addData and the delete paths change
     * that same list in place.
     */
    private List<VideoInfo> mDataList = new ArrayList<>();
    private MainActivity mActivity;
    /**
     * Receives the per-second watch counts from the Timer thread and handles them on the main
     * thread.
     */
    private TimerHandler mTimerHandler;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Seconds watched of the current video. It is static, so every adapter instance shares it. The
     * constructor, stopTimer, each finished loop pass and each TimerHandler message reset or
     * overwrite it.
     */
    private static int DURATION = 0;
    private int mUserID;
    private TextView mTv_commet_conment;
    /**
     * While true, the timer task stays in its one-second sleep loop, so DURATION stops advancing
     * without the Timer being cancelled.
     */
    private boolean isPause = false;
    private AlertDialog mDeleteVideoDialog;
    /**
     * Set each time the share popup is built, and read by its report button to choose between
     * deleting the video and reporting it.
     */
    private boolean mIsDelete = false;
    private View mRootview;
    /**
     * Built lazily and set back to null on dismiss, so the next open rebuilds it with listeners
     * bound to the item that was tapped.
     */
    private PopupWindow mSharedDialog;
    private LinearLayout mLl_loading;
    /**
     * Keeps comment counts in step after the comment dialog acts. It writes to mCurViewHolder,
     * which is assumed to be the item whose dialog was open.
     */
    private CommentDialog.OnCommentDialogListener mOnCommentDialogListener = new CommentDialog.OnCommentDialogListener() {
        @Override
        public void onInputCommentSuccess() {
            // The new count is written to three places: the holder, the holder's VideoInfo and the
            // list entry at itemPosition. A later rebind then reads the same number the label
            // shows.
            mCurViewHolder.commentCount++;
            mCurViewHolder.videoInfo.setCommentCount(mCurViewHolder.commentCount);
            mDataList.get(mCurViewHolder.itemPosition)
                    .setCommentCount(mCurViewHolder.commentCount);
            mCurViewHolder.tvCommentCount.setText(CountUtils.intToStr(mCurViewHolder.commentCount));
        }

        @Override
        public void onGroupCommentSuccess() {
        }

        @Override
        public void onChildCommentSuccess() {
        }

        @Override
        public void onDeleteGroupCommentSuccess() {
            // Mirror of the add path: one deleted top-level comment lowers all three copies by
            // one.
            mCurViewHolder.commentCount--;
            mCurViewHolder.videoInfo.setCommentCount(mCurViewHolder.commentCount);
            mDataList.get(mCurViewHolder.itemPosition)
                    .setCommentCount(mCurViewHolder.commentCount);
            mCurViewHolder.tvCommentCount.setText(CountUtils.intToStr(mCurViewHolder.commentCount));
        }

        @Override
        public void onDeleteChildCommentSuccess() {
        }

        @Override
        public void onRrpory(int commet_id) {
            // The comment id goes to ReportActivity under the key "commetId".
            Bundle bundle = new Bundle();
            bundle.putInt("commetId", commet_id);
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
     * Static flag for the current item. True lets taps and startCurVideoView play it; false sends
     * them to the pay dialog. Set in onViewAttachedToWindow and after a successful purchase.
     */
    private static boolean CAN_PALY_VIDEO = false;
    /**
     * The holder most recently attached to the window, or the one set through setCurViewHolder.
     * Nearly every playback, timer, pay and profile method reads it.
     */
    private ViewHolder mCurViewHolder;
    private boolean mIsMyself = false;
    /**
     * Follow state passed to the fragment with the profile result; set to 1 when the profile is
     * the user's own.
     */
    private Integer mIsAttention = 0;
    private HomeFragment mHomeFragment;
    private Context mContext;
    /**
     * Message what-code for the timer's per-second count.
     */
    private static final int UPDATE_TITE = 0;
    /**
     * Picks the view's height from the stream's aspect ratio once the size is known. Example:
     * 720x1280 gives 0.5625, which is not greater, so the view fills the parent both ways;
     * 1280x720 gives about 1.78, so height becomes WRAP_CONTENT and the wide frame keeps its
     * shape.
     */
    private PLOnVideoSizeChangedListener mPLOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            float ratio = (float) width / (float) height;
            if (mCurViewHolder != null && mCurViewHolder.videoView != null) {
                ViewGroup.LayoutParams layoutParams = mCurViewHolder.videoView.getLayoutParams();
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
        }
    };
    /**
     * The timer's first run starts 1000 ms after scheduling and repeats every 1000 ms.
     */
    private static int DELAY = 1000;
    private static int PERIOD = 1000;
    /**
     * Drives the watch counter from player events: the first rendered frame hides the cover,
     * reports a play and starts counting; buffering pauses the counter and resumes it when
     * buffering ends.
     */
    private PLOnInfoListener mPLOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                    LogUtils.e("HomeShortVideoPreviewAdapter", "开始播放...");
                    mCurViewHolder.ivCover.setVisibility(View.GONE);
                    // Reports the play as soon as the first frame shows, before any time is
                    // counted.
                    uploadDurationToServer(mCurViewHolder.videoId, 0);
                    // startTimer resets DURATION to zero first, so every rendering start counts
                    // from nothing.
                    startTimer();
                    break;
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                    // ShortVideoStatus(true) tells subscribers that buffering began; the end case
                    // posts false.
                    EventBus.getDefault().post(new ShortVideoStatus(true));
                    LogUtils.e("HomeShortVideoPreviewAdapter", "缓冲开始...");
                    pauseTimer();
                    break;
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                    EventBus.getDefault().post(new ShortVideoStatus(false));
                    continueTimer();
                    LogUtils.e("HomeShortVideoPreviewAdapter", "缓冲完成...");
                    break;
                // one pass of the looping playback has finished
                case 8088:
                    LogUtils.e("HomeShortVideoPreviewAdapter", "loop 中的一次播放完成...");
                    // Each pass of the loop counts its watch time from zero again.
                    DURATION = 0;
                    break;
            }
        }
    };
    /**
     * Logs the known error codes and returns false for every code, including unlisted ones; it
     * changes no state.
     */
    private PLOnErrorListener mPLOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            boolean ret = false;
            switch (errorCode) {
                case -9527:
                    LogUtils.e("HomeShortVideoPreviewAd", "so 库版本不匹配，需要升级");
                    break;
                case -4410:
                    LogUtils.e("HomeShortVideoPreviewAd", "AudioTrack 初始化失败，可能无法播放音频");
                    break;
                case -2008:
                    LogUtils.e("HomeShortVideoPreviewAd", "播放器已被销毁，需要再次 setVideoURL 或 prepareAsync");
                    break;
                case -2003:
                    LogUtils.e("HomeShortVideoPreviewAd", " 硬解失败");
                    break;
                case -4:
                    LogUtils.e("HomeShortVideoPreviewAd", "拖动失败");
                    break;
                case -3:
                    LogUtils.e("HomeShortVideoPreviewAd", "网络异常");
                    break;
                case -2:
                    LogUtils.e("HomeShortVideoPreviewAd", "播放器打开失败");
                    break;
                case -1:
                    LogUtils.e("HomeShortVideoPreviewAd", "未知错误");
                    break;
            }
            return ret;
        }
    };

    /**
     * Takes the caller's list by reference. The user id is read once here, so ownership checks in
     * this adapter keep using the id that was current when it was built.
     */
    public HomeShortVideoPreviewAdapter(MainActivity activity, HomeFragment homeFragment, List<VideoInfo> dataList, MyLinearLayoutManager linearLayoutManager) {
        mDataList = dataList;
        mActivity = activity;
        mHomeFragment = homeFragment;
        mTimerHandler = new TimerHandler(activity);
        mLinearLayoutManager = linearLayoutManager;
        DURATION = 0;
        mUserID = UserInfoManager.getInstance().getUserId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the pay and submit dialogs, so those need at least one holder to have been
        // created.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vp_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Copies the item's fields into the holder so the attach, timer and pay logic can read
        // them without indexing mDataList.
        final VideoInfo info = mDataList.get(position);
        holder.videoInfo = info;
        // Tags the root view with its position.
        holder.rootView.setTag(position);
        holder.videoUrl = info.getUrl();
        holder.createBy = info.getCreateBy();
        holder.videoId = info.getId();
        holder.itemPosition = position;
        holder.lockType = info.getLockType();
        holder.isLookExp = info.getIsLookExp();
        holder.isUnlock = info.getIsUnlock();
        holder.price = info.getPrice();

        LogUtils.e("canplay", position + "  -> " + (info.getLockType() == 1 ? "！！！视频锁定！！！" : "视频可以观看"));
        LogUtils.e("canplay", position + "  -> " + (info.getIsLookExp() == 0 ? "！！！不能预览15s！！！" : "可以预览15s"));
        LogUtils.e("canplay", position + "  -> " + (info.getIsUnlock() == 0 ? "！！！未解锁！！！" : "1已解锁"));
        LogUtils.e("canplay", position + "  解锁所需积分数-> " + info.getPrice());
        LogUtils.e("canplay", "************************************************************************************");

        // A null comment count becomes 0, so the comment listener's ++ and -- start from a number.
        if (EmptyUtils.isNotEmpty(info.getCommentCount())) {
            holder.commentCount = info.getCommentCount();
        } else {
            holder.commentCount = 0;
        }
        holder.isAttention = info.getIsAttention();
        // With looping on, the player replays the video until stopped, and each finished pass
        // resets DURATION in mPLOnInfoListener.
        holder.videoView.setLooping(true);
        String nickName = info.getNickName();
        if (EmptyUtils.isNotEmpty(nickName)) {
            holder.tvUserName.setText(nickName);
        }
        String text = info.getText();
        if (EmptyUtils.isNotEmpty(text)) {
            holder.tvVideoInfo.setVisibility(View.VISIBLE);
            holder.tvVideoInfo.setText(text);
        } else {
            holder.tvVideoInfo.setVisibility(View.GONE);
        }
        // Falls back to the author's nickname when the video has no music name.
        holder.tvMusic.setText(EmptyUtils.isNotEmpty(info.getMusicName()) ? info.getMusicName() : nickName);
        // A null like flag counts as not liked, the same as 0.
        if (EmptyUtils.isNotEmpty(info.getIsParise())) {
            if (info.getIsParise() == 0) {
                holder.ivLove.setLiked(false);
            } else {
                holder.ivLove.setLiked(true);
            }
        } else {
            holder.ivLove.setLiked(false);
        }
        if (EmptyUtils.isNotEmpty(info.getPariseCount())) {
            holder.tvLoveCount.setText(intToStr(info.getPariseCount()));
        } else {
            holder.tvLoveCount.setText("0");
        }
        // On the user's own video the follow button is hidden and the VideoInfo is marked as
        // followed, so later reads of this item treat the author as followed.
        if (mUserID == info.getCreateBy()) {
            holder.btnAttention.setVisibility(View.GONE);
            info.setIsAttention(1);
        } else {
            // A null follow flag shows the button, the same as 0.
            if (EmptyUtils.isNotEmpty(info.getIsAttention())) {
                if (info.getIsAttention() == 0) {
                    holder.btnAttention.setVisibility(View.VISIBLE);
                } else {
                    holder.btnAttention.setVisibility(View.GONE);
                }
            } else {
                holder.btnAttention.setVisibility(View.VISIBLE);
            }
        }

        if (EmptyUtils.isNotEmpty(info.getIconUrl())) {
            Glide.with(mActivity).load(info.getIconUrl()).into(holder.ivUserIcon);
        } else {
            Glide.with(mActivity).load(info.getIconUrl()).into(holder.ivUserIcon);
        }
        if (EmptyUtils.isNotEmpty(info.getCommentCount())) {
            holder.tvCommentCount.setText(intToStr(info.getCommentCount()));
        } else {
            holder.tvCommentCount.setText("0");
        }
        // The cover is only loaded when a URL is present.
        if (EmptyUtils.isNotEmpty(info.getCoverUrl())) {
            Glide.with(mActivity).load(info.getCoverUrl()).into(holder.ivCover);
        }

        // Listeners are attached again on every bind so they capture this position and VideoInfo
        // instead of those of an earlier item that used the holder.
        clickEvent(holder, position, info);
    }

    //格式化数量显示
    private String intToStr(int widthAndHeight) {
        String str = "";
        if (widthAndHeight < 10000) {
            str = widthAndHeight + "";
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            double result = ((double) widthAndHeight) / 10000;
            str = df.format(result) + "w";
        }
        return str;
    }

    /**
     * Wires every interactive view of one item. Handlers that change data update both the holder
     * and the VideoInfo so the item stays right after a rebind.
     */
    private void clickEvent(final ViewHolder holder, final int position, final VideoInfo info) {
        holder.tvMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("video_info", info);
                IntentUtils.startActivity(mActivity, MusicDetailActivity.class, bundle);
            }
        });
        // After the login check, opens RecordActivity with is_follow true and, when present, this
        // video's URL. On API 23 and above the recording permissions must be granted; otherwise
        // only a toast appears.
        holder.llGenpai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    String url = info.getUrl();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_follow", true);
                    if (EmptyUtils.isNotEmpty(url)) {
                        bundle.putString("video_url", url);
                    }
                    boolean permissonOk = true;
                    PermissionChecker permissionChecker = new PermissionChecker(mActivity);
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (!permissionChecker.isGenpaiPermissonOk()) {
                            permissonOk = false;
                        }
                    }
                    if (!permissonOk) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.rationale_record_camera_audio_wrtie));
                    } else {
                        IntentUtils.startActivity(mActivity, RecordActivity.class, bundle);
                    }
                }

            }
        });
        holder.ivShared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing requires a logged-in user; checkLogin handles the case where none is.
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    showSharedDialog(holder, position, info);
                }
            }
        });

        holder.ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    // Counts change through mOnCommentDialogListener, which writes to
                    // mCurViewHolder rather than to this holder.
                    CommentDialog commentDialog = new CommentDialog(mActivity, mActivity, R.layout.activity_attention_preview, info, mOnCommentDialogListener);
                    commentDialog.show();
                }
            }
        });
        holder.btnAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    // Follows the author. Only the success path changes state, so a failed request
                    // leaves the button visible.
                    Ok.getInstance().atteintionAdd(info.getCreateBy(), new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean result) {
                            info.setIsAttention(1);
                            // The current holder's flag is what initUserInfo later passes on to
                            // the profile page.
                            mCurViewHolder.isAttention = 1;
                            mHomeFragment.setIsAttention();
                            holder.btnAttention.setVisibility(View.GONE);
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_success));
                            // The tapped item was already updated directly, so its position is
                            // skipped while other items by the same author are refreshed.
                            updateAttentionStarus(info.getCreateBy(), 1, position);
                            // Posts an Attention event so other screens can update their follow
                            // state for this author.
                            EventBus.getDefault().post(new Attention(info.getCreateBy(), 1));
                        }

                    });
                }
            }
        });

        // Pauses playback, loads the author's profile through initUserInfo, then switches the
        // fragment to page 1.
        holder.ivUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    pauseCurVideoView();
                    initUserInfo();
                    mHomeFragment.switchTo(1);
                }
            }
        });

        holder.topView.setOnTopViewlistener(new TopView.OnTopViewlistener() {
            @Override
            public void onclick() {
                // A tap on a playable item toggles pause and play together with the pause icon and
                // the watch counter. On a blocked item it stops playback and opens the pay dialog.
                if (CAN_PALY_VIDEO) {
                    if (holder.videoView.isPlaying()) {
                        holder.videoView.pause();
                        holder.ivPausePlay.setVisibility(View.VISIBLE);
                        pauseTimer();
                    } else {
                        holder.videoView.start();
                        holder.ivPausePlay.setVisibility(View.GONE);
                        continueTimer();
                    }
                } else {
                    if (mCurViewHolder != null && mActivity != null) {
                        // A missing price defaults to 0 so the dialog always gets a number.
                        if (mCurViewHolder.price == null) {
                            mCurViewHolder.price = 0d;
                        }
                        stopCurrentVideo();
                        PayCoinDialog.getInstance(mContext, mCurViewHolder.price, mOnPayCoinListener).show();
                    }
                }
            }

            // continueClick only adds a like. On an item already liked it does nothing, so it
            // never removes one.
            @Override
            public void continueClick() {
                boolean isLike = holder.ivLove.isLiked();
                if (!isLike) {
                    if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                        Ok.getInstance().praiseAdd(info.getId(), mUserID, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean result) {
                                holder.ivLove.setLiked(true);
                                info.setIsParise(1);
                                int pariseCount;
                                // A null like count counts as zero, so the first like shows "1".
                                if (EmptyUtils.isEmpty(info.getPariseCount())) {
                                    pariseCount = 1;
                                } else {
                                    pariseCount = info.getPariseCount() + 1;
                                }
                                info.setPariseCount(pariseCount);
                                holder.tvLoveCount.setText(intToStr(pariseCount));
                                info.setIsuuseOrlove(1);
                                info.setAddOrsubtract(1);
                                // The VideoInfo itself is posted with AddOrsubtract set to +1, so
                                // subscribers can apply the same change to their copy.
                                EventBus.getDefault().post(info);
                            }

                            // Any failure puts the button back to unliked, so it only stays liked
                            // once the server accepts.
                            @Override
                            protected void onNetworkError(Call call, IOException e) {
                                super.onNetworkError(call, e);
                                holder.ivLove.setLiked(false);
                            }

                            @Override
                            protected void onResponseError(Call call, int error, Exception e) {
                                super.onResponseError(call, error, e);
                                holder.ivLove.setLiked(false);
                            }
                        });
                    } else {
                        holder.ivLove.setLiked(false);
                    }
                }
            }
        });
        // Each callback sets the button to its pre-tap state on failure or when login is missing,
        // so the toggle only stays after the server confirms it.
        holder.ivLove.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    Ok.getInstance().praiseAdd(info.getId(), mUserID, new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean result) {
                            likeButton.setLiked(true);
                            info.setIsParise(1);
                            int pariseCount;
                            if (EmptyUtils.isNotEmpty(info.getPariseCount())) {
                                pariseCount = info.getPariseCount() + 1;
                            } else {
                                pariseCount = 1;
                            }
                            info.setPariseCount(pariseCount);
                            holder.tvLoveCount.setText(intToStr(pariseCount));
                            info.setIsuuseOrlove(1);
                            info.setAddOrsubtract(1);
                            EventBus.getDefault().post(info);
                        }

                        @Override
                        protected void onNetworkError(Call call, IOException e) {
                            super.onNetworkError(call, e);
                            likeButton.setLiked(false);
                        }

                        @Override
                        protected void onResponseError(Call call, int error, Exception e) {
                            super.onResponseError(call, error, e);
                            likeButton.setLiked(false);
                        }
                    });
                } else {
                    likeButton.setLiked(false);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    Ok.getInstance().praiseCancel(info.getId(), mUserID, new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean result) {
                            likeButton.setLiked(false);
                            info.setIsParise(0);
                            // Lowers the like count by one and posts the VideoInfo with
                            // AddOrsubtract set to -1 so subscribers subtract as well.
                            int pariseCount = info.getPariseCount() - 1;
                            info.setPariseCount(pariseCount);
                            holder.tvLoveCount.setText(intToStr(pariseCount));
                            info.setIsuuseOrlove(1);
                            info.setAddOrsubtract(-1);
                            EventBus.getDefault().post(info);
                        }

                        @Override
                        protected void onResponseError(Call call, int error, Exception e) {
                            super.onResponseError(call, error, e);
                            likeButton.setLiked(true);
                        }

                        @Override
                        protected void onNetworkError(Call call, IOException e) {
                            super.onNetworkError(call, e);
                            likeButton.setLiked(true);
                        }
                    });
                } else {
                    // Without a login the button returns to liked.
                    likeButton.setLiked(true);
                }

            }
        });
    }

    /**
     * Refreshes the follow flag of every other item by the same author. Example: author 42 at
     * positions 3 and 7; following from position 3 sets the flag on item 7 and rebinds it, which
     * hides its button. The Integer from getCreateBy is unboxed, so the comparison is numeric.
     */
    public void updateAttentionStarus(int userId, Integer isAttention, int position) {
        if (EmptyUtils.isNotEmpty(mDataList)) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (Integer.valueOf(mDataList.get(i).getCreateBy()) == userId) {
                    if (i != position) {
                        mDataList.get(i).setIsAttention(isAttention);
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Makes the attached holder current and decides whether it may play. Own videos and unlocked
     * types (lockType 0) play. A locked video plays if already bought, or as a limited preview if
     * isLookExp is 1. Otherwise CAN_PALY_VIDEO is false. Example: lockType 1, isUnlock 0,
     * isLookExp 0 blocks it and shows the pause icon.
     */
    @Override
    public void onViewAttachedToWindow(final ViewHolder holder) {
        LogUtils.e("HomeShortVideoPreviewAd", "onViewAttachedToWindow()...");
        mCurViewHolder = holder;
        LogUtils.e("HomeShortVideoPreviewAd", "是不是我自己--->" + (mUserID == mCurViewHolder.createBy));
        if (mUserID == mCurViewHolder.createBy) {
            CAN_PALY_VIDEO = true;
        } else {
            if (mCurViewHolder.lockType == 0) {
                holder.ivPausePlay.setVisibility(View.GONE);
                // The cover stays visible until the first frame renders; the info listener hides
                // it then.
                holder.ivCover.setVisibility(View.VISIBLE);
                CAN_PALY_VIDEO = true;
            } else {
                if (mCurViewHolder.isUnlock == 0) {
                    // Playable here, but TimerHandler stops this case after 15 seconds and asks
                    // for payment.
                    if (mCurViewHolder.isLookExp == 1) {
                        holder.ivPausePlay.setVisibility(View.GONE);
                        holder.ivCover.setVisibility(View.VISIBLE);
                        CAN_PALY_VIDEO = true;
                    } else {
                        CAN_PALY_VIDEO = false;
                        holder.ivPausePlay.setVisibility(View.VISIBLE);
                        holder.ivCover.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.ivPausePlay.setVisibility(View.GONE);
                    holder.ivCover.setVisibility(View.VISIBLE);
                    CAN_PALY_VIDEO = true;
                }
            }
        }
    }

    /**
     * Stops only the detached holder's player. The timer and DURATION are left for
     * stopCurVideoView to handle.
     */
    @Override
    public void onViewDetachedFromWindow(final ViewHolder holder) {
        LogUtils.e("HomeShortVideoPreviewAd", "onViewDetachedFromWindow()...");
        holder.videoView.stopPlayback();
    }

    /**
     * Lets callers choose which holder playback, the timer and the pay flow act on.
     */
    public void setCurViewHolder(ViewHolder viewHolder) {
        mCurViewHolder = viewHolder;
    }

    /**
     * Appends the items and notifies an insert at the old end. Example: 10 items plus 5 new gives
     * an insert at index 10 with count 5. The caller's list grows as well, since it is the same
     * list.
     */
    public void addData(List<VideoInfo> videoInfoList) {
        mDataList.addAll(videoInfoList);
        notifyItemRangeInserted(mDataList.size() - videoInfoList.size(), videoInfoList.size());
    }

    /**
     * Needs a current holder with a known author; otherwise no profile request is sent.
     */
    public void initUserInfo() {
        if (EmptyUtils.isNotEmpty(mCurViewHolder)) {
            if (EmptyUtils.isNotEmpty(mCurViewHolder.createBy)) {
                getUserDetail(mCurViewHolder.createBy, mCurViewHolder.isAttention);
            }
        }
    }

    /**
     * Does nothing unless the activity reports isCanPayHomePreView. A blocked item is stopped and
     * the pay dialog opens. A playable item starts only if it isn't already playing and the
     * activity shows no dialog. The path is set on each start because stopPlayback releases the
     * source.
     */
    public void startCurVideoView() {
        LogUtils.e("HomeShortVideoPreviewAdapter", "startCurVideoView..");

        boolean payHistroyVideoView = mActivity.isCanPayHomePreView();
        boolean dialogShow = mActivity.isDialogShow();
        if (payHistroyVideoView) {
            if (!CAN_PALY_VIDEO) {
                if (mCurViewHolder != null && mActivity != null) {
                    if (mCurViewHolder.price == null) {
                        mCurViewHolder.price = 0d;
                    }
                    stopCurrentVideo();
                    PayCoinDialog.getInstance(mContext, mCurViewHolder.price, mOnPayCoinListener).show();
                }
            } else {
                // Off Wi-Fi, playback starts in both branches. The difference is that the first
                // time the notice is shown, and showNoWifiDialog sets the flag that skips it on
                // later starts.
                if (!NetWorkUtils.isWifiConnected(mActivity)) {
                    if (BaseApplication.mNoWifiCanPlay) {
                        if (mCurViewHolder != null && !mCurViewHolder.videoView.isPlaying() && payHistroyVideoView && !dialogShow) {
                            LogUtils.e("HomeShortVideoPreviewAd", mCurViewHolder.videoUrl);
                            mCurViewHolder.videoView.setVideoPath(mCurViewHolder.videoUrl);
                            mCurViewHolder.videoView.start();
                            mCurViewHolder.ivPausePlay.setVisibility(View.GONE);
                            // The listeners are attached after start() on every call, so a holder
                            // that was stopped and restarted still reports rendering, size and
                            // errors.
                            mCurViewHolder.videoView.setOnInfoListener(mPLOnInfoListener);
                            mCurViewHolder.videoView.setOnVideoSizeChangedListener(mPLOnVideoSizeChangedListener);
                            mCurViewHolder.videoView.setOnErrorListener(mPLOnErrorListener);
                        }
                    } else {
                        showNoWifiDialog();
                        if (mCurViewHolder != null && !mCurViewHolder.videoView.isPlaying() && payHistroyVideoView && !dialogShow) {
                            LogUtils.e("HomeShortVideoPreviewAd", mCurViewHolder.videoUrl);
                            mCurViewHolder.videoView.setVideoPath(mCurViewHolder.videoUrl);
                            mCurViewHolder.videoView.start();
                            mCurViewHolder.ivPausePlay.setVisibility(View.GONE);
                            mCurViewHolder.videoView.setOnInfoListener(mPLOnInfoListener);
                            mCurViewHolder.videoView.setOnVideoSizeChangedListener(mPLOnVideoSizeChangedListener);
                            mCurViewHolder.videoView.setOnErrorListener(mPLOnErrorListener);
                        }
                    }
                } else {
                    if (mCurViewHolder != null && !mCurViewHolder.videoView.isPlaying() && payHistroyVideoView && !dialogShow) {
                        Log.e("HomeShortVideoPreviewAd", mCurViewHolder.videoUrl);
                        mCurViewHolder.videoView.setVideoPath(mCurViewHolder.videoUrl);
                        mCurViewHolder.videoView.start();
                        mCurViewHolder.ivPausePlay.setVisibility(View.GONE);
                        mCurViewHolder.videoView.setOnInfoListener(mPLOnInfoListener);
                        mCurViewHolder.videoView.setOnVideoSizeChangedListener(mPLOnVideoSizeChangedListener);
                        mCurViewHolder.videoView.setOnErrorListener(mPLOnErrorListener);
                    }
                }
            }

        }
    }

    /**
     * Used to sync the follow state from outside the adapter. It writes to the current holder
     * only, so mCurViewHolder must be set.
     */
    public void setIsAttention(boolean isAttention) {
        if (isAttention) {
            mCurViewHolder.isAttention = 1;
            mCurViewHolder.btnAttention.setVisibility(View.GONE);
        } else {
            mCurViewHolder.isAttention = 0;
            mCurViewHolder.btnAttention.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The self check and follow flag are stored in fields and read in the async callback, so a
     * second call before the response arrives changes what the first response reports. Failed
     * requests are ignored and leave the fragment unchanged.
     */
    private void getUserDetail(int userId, Integer isAttention) {
        if (UserInfoManager.getInstance().getUserId() == userId) {
            mIsMyself = true;
            mIsAttention = 1;
        } else {
            mIsMyself = false;
            mIsAttention = isAttention;
        }
        Ok.getInstance().userDetail(userId, new NormalCallBack<ResultBean<UserDetail>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<UserDetail> result) {
                UserDetail userDetail = result.getData();
                if (EmptyUtils.isNotEmpty(userDetail)) {
                    mHomeFragment.updateUserInfoUi(userDetail, mIsAttention, mIsMyself);
                }
            }

            @Override
            protected void onResponseError(Call call, int error, Exception e) {
            }

            @Override
            protected void onNetworkError(Call call, IOException e) {
            }
        });
    }

    /**
     * Acts only while playing, and pauses the counter without resetting DURATION.
     */
    private void pauseCurrentVideo() {
        if (mCurViewHolder != null) {
            if (mCurViewHolder.videoView != null) {
                if (mCurViewHolder.videoView.isPlaying()) {
                    mCurViewHolder.videoView.pause();
                    mCurViewHolder.ivPausePlay.setVisibility(View.VISIBLE);
                    pauseTimer();
                }
            }
        }
    }

    /**
     * stopPlayback releases the stream, so a later start must set the path again, as
     * startCurVideoView does. The counter is only paused, which keeps DURATION.
     */
    private void stopCurrentVideo() {
        LogUtils.e("HomeShortVideoPreviewAdapter", "stopCurrentVideo..");


        if (mCurViewHolder != null) {
            if (mCurViewHolder.videoView != null) {
                mCurViewHolder.videoView.stopPlayback();
                mCurViewHolder.ivPausePlay.setVisibility(View.VISIBLE);
                pauseTimer();

            }
        }
    }

    /**
     * Pauses without checking that the view is playing, and keeps DURATION so the count can
     * resume.
     */
    public void pauseCurVideoView() {
        if (mCurViewHolder != null) {
            pauseTimer();
            mCurViewHolder.videoView.pause();
            mCurViewHolder.ivPausePlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when leaving the current video. A non-zero watch time is reported before stopTimer,
     * because stopTimer sets DURATION back to zero. The cover is shown again so the item shows its
     * thumbnail until the next first frame.
     */
    public void stopCurVideoView() {
        if (mCurViewHolder != null && EmptyUtils.isNotEmpty(mCurViewHolder.videoId)) {
            if (DURATION != 0) {
                uploadDurationToServer(mCurViewHolder.videoId, DURATION);
            }
            LogUtils.e("HomeShortVideoPreviewAd", "播放时长————————>" + DURATION);
            stopTimer();
            LogUtils.e("HomeShortVideoPreviewAd", "______________stopCurVideoView()____________");
            mCurViewHolder.videoView.stopPlayback();
            mCurViewHolder.ivCover.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Non-null only while the no-Wi-Fi notice is showing; the delayed dismiss sets it back to
     * null.
     */
    private NiceDialog mNoWifiDialog;

    /**
     * Sets the no-Wi-Fi flag before showing, so the notice appears at most once for the flag's
     * lifetime. The dialog closes itself after 3000 ms through a post on the current video view, or
     * on the window while a restarted feed has no current holder yet.
     */
    public void showNoWifiDialog() {
        if (!BaseApplication.mNoWifiCanPlay) {
            BaseApplication.mNoWifiCanPlay = true;
        }
        // Only one notice exists at a time. A call while it is up schedules another dismiss, and
        // that dismiss reads the field, so it closes whichever notice is current when it fires.
        if (mNoWifiDialog == null) {
            mNoWifiDialog = NiceDialog.init();
            mNoWifiDialog.setLayoutId(R.layout.no_wifi_tip)
                    .setMargin(20)
                    .setOutCancel(false)
                    .show(mActivity.getSupportFragmentManager());

        }
        View host = mCurViewHolder != null ? mCurViewHolder.videoView : mActivity.getWindow().getDecorView();
        if (host != null) {
            host.postDelayed(new Runnable() {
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

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Holds an item's views plus copies of its VideoInfo fields taken in onBindViewHolder.
     * itemPosition is the bind position used to index mDataList from the comment listener and the
     * purchase event.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        PLVideoTextureView videoView;
        TopView topView;
        TextView tvLocation;
        MentionTextView tvVideoInfo;
        TextView tvMusic;
        TextView tvUserName;
        TextView tvLoveCount;
        TextView tvCommentCount;
        TextView tvSharedCount;
        ImageView ivCover;
        LikeButton ivLove;
        ImageView ivComment;
        ImageView ivShared;
        TextView btnAttention;
        CircleImageView ivUserIcon;
        ImageView ivPausePlay;
        Integer isAttention;
        VideoInfo videoInfo;
        String videoUrl;
        Integer createBy;
        int videoId;
        int commentCount;
        int itemPosition;
        int lockType;
        int isLookExp;
        int isUnlock;
        Double price;
        View rootView;
        LinearLayout llGenpai;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            videoView = (PLVideoTextureView) view.findViewById(R.id.videoView);
            topView = view.findViewById(R.id.top_view);
            tvLocation = view.findViewById(R.id.tv_location);
            tvVideoInfo = view.findViewById(R.id.tv_video_info);
            tvMusic = view.findViewById(R.id.tv_music);
            tvUserName = view.findViewById(R.id.tv_user_name);
            tvLoveCount = view.findViewById(R.id.tv_love_count);
            tvCommentCount = view.findViewById(R.id.tv_comment_count);
            tvSharedCount = view.findViewById(R.id.tv_shared_count);
            ivCover = view.findViewById(R.id.iv_cover);
            ivLove = view.findViewById(R.id.iv_love);
            ivComment = view.findViewById(R.id.iv_comment);
            ivShared = view.findViewById(R.id.iv_shared);
            btnAttention = view.findViewById(R.id.btn_attention);
            ivUserIcon = view.findViewById(R.id.iv_user_icon);
            ivPausePlay = view.findViewById(R.id.iv_pause_play);
            llGenpai = view.findViewById(R.id.ll_genpai);
            // Player options and the paved-parent aspect mode are set once per holder and stay in
            // force across rebinds.
            videoView.setAVOptions(AVOptionsUtils.createAVOptions());
            videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
        }
    }

    /**
     * Builds the popup with buttons bound to this item when none exists, then shows it at the
     * bottom, using mRootview as the anchor.
     */
    private void showSharedDialog(final ViewHolder holder, final int position, final VideoInfo info) {
        if (mSharedDialog == null) {
            mSharedDialog = new PopupWindow(mActivity);
            View view = mActivity.getLayoutInflater().inflate(R.layout.bottom_popupwindow_shared, null);
            mRootview = mActivity.getLayoutInflater().inflate(R.layout.activity_main, null);
            mSharedDialog.setAnimationStyle(R.style.bottomShow);
            mSharedDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mSharedDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mSharedDialog.setContentView(view);
            mSharedDialog
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mSharedDialog.setFocusable(true);
            mSharedDialog.setOutsideTouchable(true);
            mSharedDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            sharedDialogEvent(view, holder, position, info);
        }
        mSharedDialog.showAtLocation(mRootview, Gravity.BOTTOM, 0, 0);

        // Clearing the field on dismiss forces the next open to rebuild the popup, so its
        // listeners capture the newly tapped item.
        mSharedDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSharedDialog = null;
            }
        });
    }

    /**
     * Share targets passed through the save methods. LOCAL matches none of the app-launch
     * branches, so it only saves the file.
     */
    private final static int LOCAL = -1;
    private final static int WECHART = 0;
    private final static int QQ = 1;
    private final static int WEIBO = 3;

    private void sharedDialogEvent(View view, final ViewHolder holder, final int position, final VideoInfo info) {
        final Integer createBy = info.getCreateBy();
        final Integer videoId = info.getId();
        // Both QQ buttons go through the QQ path, and both WeChat buttons go through the WECHART
        // path.
        view.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideoToDCIMAddWater(info, QQ);
            }
        });
        view.findViewById(R.id.qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideoToDCIMAddWater(info, QQ);
            }
        });
        view.findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideoToDCIMAddWater(info, WECHART);
            }
        });
        view.findViewById(R.id.wechat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideoToDCIMAddWater(info, WECHART);
            }
        });
        view.findViewById(R.id.weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideoToDCIMAddWater(info, WEIBO);
            }
        });
        ImageView ivReport = (ImageView) view.findViewById(R.id.iv_report);
        TextView tvReport = (TextView) view.findViewById(R.id.tv_report);
        final String delete = BaseApplication.getAppResources().getString(R.string.delete);
        final String report = BaseApplication.getAppResources().getString(R.string.report);
        int userId = UserInfoManager.getInstance().getUserId();
        // Users in Constant.SUIDLIST, and the video's author, get a delete action; everyone else
        // gets report. The choice is kept in mIsDelete for the report button.
        if (Constant.SUIDLIST.contains(userId)) {
            ivReport.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_delete));
            tvReport.setText(delete);
            mIsDelete = true;
        } else {
            if (createBy == userId) {
                ivReport.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_delete));
                tvReport.setText(delete);
                mIsDelete = true;
            } else {
                ivReport.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_report));
                tvReport.setText(report);
                mIsDelete = false;
            }
        }

        view.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting requires confirmation first. Reporting passes the video id, or -1 when
                // it is missing.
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
        view.findViewById(R.id.save_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before saving; a save without a URL does nothing.
                dismissSharedDialog();
                if (EmptyUtils.isNotEmpty(info.getUrl())) {
                    saveVideoToDCIMAddWater(info, LOCAL);
                }

            }
        });
        view.findViewById(R.id.copy_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the video URL to the clipboard as plain text labelled "copy_content".
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("copy_content", info.getUrl());
                clipboard.setPrimaryClip(clip);
                dismissSharedDialog();
            }
        });
        view.findViewById(R.id.unlove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, then the request is sent; there is no confirmation step
                // here.
                dismissSharedDialog();
                unLikeVideo(videoId, position);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharedDialog();
            }
        });
    }

    /**
     * Asks before deleting; only the positive button sends the request, and cancel only closes the
     * dialog.
     */
    private void showDeleteVideoDialo(final int videoId, final int position) {
        mDeleteVideoDialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.notifyTitle)
                .setMessage(R.string.is_delete_video)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDeleteVideoDialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteVideo(videoId, position);
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * On success the entry at the stored position is removed and the whole list is refreshed,
     * since later positions shift by one. UpdateAddOrDeleteShortVideo tells other screens. 1000 ms
     * later, startCurVideoView runs on whichever holder is current then.
     */
    private void deleteVideo(final int videoId, final int position) {
        Ok.getInstance().videoDelete(videoId, new DialogCallBack<ResultBean>(mActivity, BaseApplication.getAppResources().getString(R.string.waitting)) {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete_success));
                mDataList.remove(position);
                notifyDataSetChanged();
                EventBus.getDefault().post(new UpdateAddOrDeleteShortVideo());
                mCurViewHolder.topView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCurVideoView();
                    }
                }, 1000);
            }
        });
    }

    /**
     * On success, removes the entry at the stored position, refreshes the list and, after 1000 ms,
     * starts whichever holder is current then.
     */
    private void unLikeVideo(int videoId, final int position) {
        Ok.getInstance().videoDelete(videoId, new DialogCallBack<ResultBean>(mActivity, BaseApplication.getAppResources().getString(R.string.waitting)) {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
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

    /**
     * Dismissing triggers the popup's listener, which clears mSharedDialog.
     */
    private void dismissSharedDialog() {
        if (mSharedDialog != null && mSharedDialog.isShowing()) {
            mSharedDialog.dismiss();
        }
    }

    /**
     * Asks the user before saving the watermarked copy; confirming dismisses the dialog and then
     * starts the save and share path for shareType.
     */
    private void showSharedShortVideoTipDialog(final VideoInfo info, final int shareType) {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_tip)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(com.am.shitan.dialog.ViewHolder holder, final BaseNiceDialog niceDialog) {
                        holder.setText(R.id.tv_tip, BaseApplication.getAppResources().getString(R.string.save_local_tip));
                        holder.setText(R.id.tv_cancel, BaseApplication.getAppResources().getString(R.string.cancel));
                        holder.setText(R.id.tv_content, BaseApplication.getAppResources().getString(R.string.shortvideo_tip));
                        ((TextView) holder.getView(R.id.tv_content)).setGravity(Gravity.START);
                        holder.setText(R.id.tv_ok, BaseApplication.getAppResources().getString(R.string.save));
                        holder.setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                niceDialog.dismiss();
                                saveVideoToDCIMAddWater(info, shareType);
                            }
                        });
                        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                niceDialog.dismiss();
                            }
                        });
                    }
                })
                .setMargin(56)
                .setOutCancel(false)
                .show(mActivity.getSupportFragmentManager());
    }


    /**
     * Closes the popup, checks the app is installed, then asks for confirmation; a missing app
     * gets only a toast.
     */
    private void sharedToWechat(VideoInfo info) {
        dismissSharedDialog();
        if (Utils.isWeixinAvilible(mActivity)) {
            if (EmptyUtils.isNotEmpty(info)) {
                showSharedShortVideoTipDialog(info, WECHART);
            }
        } else {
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

    /**
     * Opens the app's launcher activity through an explicit component in a new task; any
     * exception, such as the app being missing, shows a toast.
     */
    private void startWechat() {
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_wechat_err));
        }
    }

    /**
     * Same launch pattern as startWechat, with this app's component and its own error toast.
     */
    private void startQQ() {
        try {

            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_qq_err));
        }
    }

    /**
     * Same launch pattern, with this app's component and its own error toast.
     */
    private void startWeibo() {
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.sina.weibo", "com.sina.weibo.SplashActivity");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_weibo_err));
        }
    }

    //保存视频1.先从网络下载到SD卡目录 2.通知前台去分享
    private void saveVideoToDCIM(final VideoInfo info, final int shareType) {
        // Saves without a watermark. The file name is the URL's last path segment including its
        // slash. Example: ".../v/abc.mp4" gives "/abc.mp4", appended to Constant.SD_LOCAL_PATH. An
        // existing file skips the download and goes straight to the launch. Without storage
        // permission nothing happens.
        final String url = info.getUrl();
        if (mActivity.isStoragePermissionOK()) {
            String storagePath = Constant.SD_LOCAL_PATH + url.substring(url.lastIndexOf('/'));
            final String localPath1;
            localPath1 = storagePath;
            final File file = new File(localPath1);
            final File file1 = file;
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
                // Items with isMaterial 1 require both agreements in DownloadTipDialog; each
                // missing one gets its own toast and the dialog stays open.
                if ((info.getIsMaterial() != null && info.getIsMaterial() == 1) && mActivity != null) {
                    final DownloadTipDialog tipDialog = new DownloadTipDialog();
                    tipDialog.setOnSureDownloadListener(new DownloadTipDialog.OnSureDownloadListener() {
                        @Override
                        public void onSureDownload(boolean isArgeeFirst, boolean isAgreeSecond) {
                            if (!isArgeeFirst) {
                                ToastUitls.showShort("请先同意" + mActivity.getString(R.string.tiaokuan));
                            } else if (!isAgreeSecond) {
                                ToastUitls.showShort("请先同意" + mActivity.getString(R.string.tiaokuan2));
                            } else {
                                tipDialog.dismiss();
                                downloadVideo(shareType, url, localPath1, file1);
                            }
                        }
                    });
                    tipDialog.show(mActivity.getSupportFragmentManager());
                } else {
                    downloadVideo(shareType, url, localPath1, file1);
                }

            }
        }
    }

    /**
     * The completion path must equal the expected path before the file is announced. The scan
     * broadcast makes the new file show in the gallery, then the chosen app opens. Failures to
     * start the task are only printed.
     */
    private void downloadVideo(final int shareType, final String url, final String localPath, final File file) {
        DownloadAndHandleTask.DownloadListener downloadListener = new DownloadAndHandleTask.DownloadListener() {
            @Override
            public void onCompleted(String filePath) {
                if (!TextUtils.isEmpty(localPath) && localPath.equals(filePath)) {
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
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
            new DownloadAndHandleTask(localPath, downloadListener, mActivity).execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the current video, then downloads to the "record" cache directory (localPath) and
     * expects the watermarked result at Constant.SD_LOCAL_PATH under
     * LanSongFunctions.waterMarkName (localPath1). If that final file exists, the download is
     * skipped. mCurViewHolder must be set.
     */
    private void saveVideoToDCIMAddWater(final VideoInfo info, final int shareType) {
        if (mActivity.isStoragePermissionOK()) {
            if (mCurViewHolder.videoView != null) {
                if (mCurViewHolder.videoView.isPlaying()) {
                    pauseCurVideoView();
                }
            }
            final String url = info.getUrl();
            String storagePath = WilloFileUtils.getCacheDirectory("record");
            String videoName1Path = Constant.SD_LOCAL_PATH;
            String substring = url.substring(url.lastIndexOf('/'));
            String waterMarkVideoName1 = LanSongFunctions.waterMarkName(substring);
            final String localPath = storagePath + substring;
            final String localPath1 = videoName1Path + waterMarkVideoName1;
            final File file = new File(localPath1);
            // Only the watermarked file is checked, so a leftover raw download in the cache does
            // not count.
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
                if ((info.getIsMaterial() != null && info.getIsMaterial() == 1) && mActivity != null) {
                    final DownloadTipDialog tipDialog = new DownloadTipDialog();
                    tipDialog.setOnSureDownloadListener(new DownloadTipDialog.OnSureDownloadListener() {
                        @Override
                        public void onSureDownload(boolean isArgeeFirst, boolean isAgreeSecond) {
                            if (!isArgeeFirst) {
                                ToastUitls.showShort("请先同意" + mActivity.getString(R.string.tiaokuan));
                            } else if (!isAgreeSecond) {
                                ToastUitls.showShort("请先同意" + mActivity.getString(R.string.tiaokuan2));
                            } else {
                                tipDialog.dismiss();
                                downloadVideoAddWater(info, shareType, localPath, localPath1, file);
                            }
                        }
                    });
                    tipDialog.show(mActivity.getSupportFragmentManager());
                } else {
                    downloadVideoAddWater(info, shareType, localPath, localPath1, file);
                }
            }
        }
    }

    /**
     * Saving is allowed only while the current item may play; a blocked item is stopped and the
     * pay dialog opens instead. The task receives the raw path, getWillNumber as text and the URL,
     * and reports back the watermarked path.
     */
    private void downloadVideoAddWater(final VideoInfo info, final int shareType, final String localPath, final String localPath1, final File file) {
        if (CAN_PALY_VIDEO) {
            DownloadAndAddWaterMarkeTask.DownloadListener downloadListener = new DownloadAndAddWaterMarkeTask.DownloadListener() {
                @Override
                public void onCompleted(String filePath) {
                    if (!TextUtils.isEmpty(localPath1) && localPath1.equals(filePath)) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        mActivity.sendBroadcast(intent);
                        // After the file is announced, the "record" cache directory is cleared of
                        // temporary downloads.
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
                new DownloadAndAddWaterMarkeTask(localPath, String.valueOf(info.getWillNumber()), downloadListener, mActivity).execute(info.getUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            stopCurrentVideo();
            PayCoinDialog.getInstance(mContext, mCurViewHolder.price, mOnPayCoinListener).show();
        }

    }

    /**
     * Only sets the flag. The Timer keeps its schedule and the running task waits in its sleep
     * loop.
     */
    private void pauseTimer() {
        isPause = true;
    }

    private void continueTimer() {
        isPause = false;
    }

    /**
     * Stops any earlier timer first, so DURATION starts at zero and a new Timer and task are
     * always created. Each run checks, under the adapter lock, that it is still the current task,
     * so runs from a cancelled timer return. It sends the current count, sleeps at least one
     * second while paused, then adds one.
     */
    private synchronized void startTimer() {
        stopTimer();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (HomeShortVideoPreviewAdapter.this) {
                        if (mTimerTask != this) {
                            return;
                        }
                        sendMessage(UPDATE_TITE, DURATION);
                    }
                    // Since run() sleeps on the Timer's single thread, the next run starts right
                    // after, giving about one count per second of unpaused play. Example: the
                    // value 16 arrives about 17 s after rendering starts, the first to pass the
                    // 15-second check.
                    do {
                        SystemClock.sleep(1000);
                    } while (isPause);
                    synchronized (HomeShortVideoPreviewAdapter.this) {
                        if (mTimerTask == this) {
                            DURATION++;
                        }
                    }
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, DELAY, PERIOD);
        }
    }

    /**
     * Boxes the count into message.obj for handleMessage to unbox; nothing is sent once the
     * handler is null.
     */
    public void sendMessage(int target, int tilte) {
        if (mTimerHandler != null) {
            Message message = Message.obtain(mTimerHandler, target);
            message.obj = tilte;
            mTimerHandler.sendMessage(message);
        }
    }

    /**
     * Also resets DURATION and the pause flag, so read or upload the count before calling this.
     */
    private synchronized void stopTimer() {
        isPause = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        // Pending counts are removed so that a message already queued cannot overwrite the reset
        // DURATION.
        mTimerHandler.removeMessages(UPDATE_TITE);
        DURATION = 0;
    }

    /**
     * Inner class, so it reaches the adapter's fields. The Timer thread's count is adopted on the
     * main thread, and the preview limit is enforced there.
     */
    public class TimerHandler extends Handler {

        WeakReference activityRef;

        public TimerHandler(Activity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TITE:
                    synchronized (HomeShortVideoPreviewAdapter.this) {
                        // Written under the adapter lock because the Timer thread reads and
                        // increments DURATION under the same lock.
                        DURATION = (int) msg.obj;
                    }
                    LogUtils.e("HomeShortVideoPreviewAdapter", "DURATION->" + DURATION);
                    // Only a locked, not yet bought item shown as a preview is cut off.
                    // stopCurrentVideo sets the pause flag, so the counter stops above 15 until
                    // play resumes or stopTimer runs.
                    if (DURATION > 15) {
                        if (mCurViewHolder != null) {
                            if (mCurViewHolder.lockType != 0) {
                                if (mCurViewHolder.isUnlock == 0) {
                                    if (mCurViewHolder.isLookExp == 1) {
                                        if (mActivity != null && !mActivity.isFinishing()) {
                                            stopCurrentVideo();
                                            PayCoinDialog.getInstance(mContext, mCurViewHolder.price, mOnPayCoinListener).show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Payment confirmation checks the balance against the current holder's price before buying.
     */
    private PayCoinDialog.OnPayCoinListener mOnPayCoinListener = new PayCoinDialog.OnPayCoinListener() {
        @Override
        public void onPayCoin(double coin) {

            checkCoinEnough();


        }
    };
    private UserInfo mUserInfo;
    private MyLinearLayoutManager mLinearLayoutManager;

    /**
     * A user id of -1 opens the login screen. Otherwise the account is fetched. Either the coin or
     * the coinShare balance alone must cover the price; the two are not added together. Example:
     * price 5.0, coin 3, coinShare 8 buys through coinShare. If both fall short, the recharge
     * dialog opens.
     */
    private void checkCoinEnough() {
        int userId = UserInfoManager.getInstance().getUserId();
        if (userId == -1) {
            if (mActivity != null) {
                IntentUtils.startActivity(mActivity, LoginActivity.class);
            }
        } else {
            if (UserInfoManager.getInstance().checkLogin(mActivity)) {

                Ok.getInstance().userDetail(userId, new NormalCallBack<ResultBean<UserInfo>>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean<UserInfo> result) {
                        mUserInfo = result.getData();
                        if (mUserInfo.getCoin() != null && mUserInfo.getCoin() >= mCurViewHolder.price) {
                            submitVideo();
                        } else if (mUserInfo.getCoinShare() != null && mUserInfo.getCoinShare() >= mCurViewHolder.price) {
                            submitVideo();
                        } else {
                            showRechrageCoinDialog();
                        }
                    }
                });
            }
        }
    }

    /**
     * On success the item becomes playable and starts playing. The holder is marked as bought, so
     * TimerHandler no longer cuts it off, and BuyVideo carries the video id and position to
     * subscribers.
     */
    private void submitVideo() {
        if (mContext != null && mCurViewHolder != null) {
            Ok.getInstance().submit_video(mCurViewHolder.videoId, new DialogCallBack<ResultBean>(mContext, mContext.getString(R.string.waitting)) {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean result) {
                    CAN_PALY_VIDEO = true;
                    startCurVideoView();
                    mCurViewHolder.isUnlock = 1;
                    EventBus.getDefault().post(new BuyVideo(mCurViewHolder.videoId, mCurViewHolder.itemPosition, 1));
                }
            });
        }
    }

    /**
     * Requires mUserInfo from checkCoinEnough. The recharge button passes it to WalletActivity and
     * closes the dialog.
     */
    private void showRechrageCoinDialog() {
        if (mActivity != null && mUserInfo != null) {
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

    }

    /**
     * Sends a play-count increment for the video and ignores the response. It is called with 0 at
     * each first frame, and from stopCurVideoView when time was counted.
     */
    private void uploadDurationToServer(int videoId, int duration) {
        Ok.getInstance().videoPlayCountAdd(videoId, new NormalCallBack<ResultBean>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
            }

            @Override
            protected void onNetworkError(Call call, IOException e) {
                super.onNetworkError(call, e);
            }

            @Override
            protected void onResponseError(Call call, int error, Exception e) {
            }
        });
    }

}
