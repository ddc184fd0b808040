/*
 * Shows one short video fetched by id. readIntentExtras reads the id, getData loads the VideoInfo,
 * initData fills the author, text, like, comment and follow views, and startPlaying drives the
 * PLVideoTextureView. Once the player reports its first frame, a Timer counts watched seconds into
 * the static DURATION and posts them to handleMessage. When a locked video passes 15 seconds,
 * handleMessage stops playback and asks for coins; paying runs checkCoinEnough and then
 * submitVideo. A bottom popup offers report or delete, copy link and saving a watermarked copy,
 * which can then open another app.
 */
package com.am.shitan.ui.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.baidu.BaiduHttpGet;
import com.am.shitan.baidu.TransApi;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.constant.Constant;
import com.am.shitan.dialog.BaseNiceDialog;
import com.am.shitan.dialog.CommentDialog;
import com.am.shitan.dialog.DownloadTipDialog;
import com.am.shitan.dialog.InputDialog;
import com.am.shitan.dialog.NiceDialog;
import com.am.shitan.dialog.PayCoinDialog;
import com.am.shitan.dialog.RechargeCoinDialog;
import com.am.shitan.dialog.TranslateDialog;
import com.am.shitan.dialog.ViewConvertListener;
import com.am.shitan.dialog.ViewHolder;
import com.am.shitan.entity.MsgPraise;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UpdateAddOrDeleteShortVideo;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.entity.db.TagBean;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.DownloadAndAddWaterMarkeTask;
import com.am.shitan.network.DownloadAndHandleTask;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.me.WalletActivity;
import com.am.shitan.ui.other.ReportActivity;
import com.am.shitan.ui.setting.LoginActivity;
import com.am.shitan.utils.AVOptionsUtils;
import com.am.shitan.utils.CountUtils;
import com.am.shitan.utils.DataCleanManager;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.KeyBoardUtils;
import com.am.shitan.utils.LanSongFunctions;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.PermissionChecker;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.utils.Utils;
import com.am.shitan.utils.WilloFileUtils;
import com.am.shitan.view.TopView;
import com.am.shitan.view.YLProgressBar;
import com.am.shitan.view.mentions.parser.HtmlTagHandler;
import com.am.shitan.view.mentions.parser.Parser;
import com.am.shitan.view.mentions.text.MentionTextView;
import com.bumptech.glide.Glide;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 1.视频播放器初始化
 * 2.视频控制
 */
public class VideoPreviewActivity extends BaseActivity {
    private static final String TAG = "VideoPreviewActivity";
    /**
     * Share targets passed around as shareType. LOCAL matches none of the launch branches, so a
     * save started with it only stores the file and scans it.
     */
    private static final int LOCAL = -1;
    private static final int WECHART = 0;
    private static final int QQ = 1;
    private static final int WEIBO = 3;
    /**
     * Initial delay and period in milliseconds for the play-time Timer. The task also sleeps 1000
     * ms itself, and Timer runs its tasks on one thread, so ticks come about one second apart.
     */
    private static int DELAY = 1000;
    private static int PERIOD = 1000;
    /**
     * Looked up with findViewById in readIntentExtras rather than bound, so it is null until that
     * method runs. The null checks in stopCurrentVideo, onPause and onDestroy guard against this.
     */
    private PLVideoTextureView mVideoView;
    @BindView(R.id.iv_love)
    LikeButton mIvLove;
    @BindView(R.id.iv_genpai)
    ImageView mIvGenpai;
    @BindView(R.id.tv_genpai)
    TextView mTvGenpai;
    @BindView(R.id.ll_genpai)
    LinearLayout mLlGenpai;
    @BindView(R.id.iv_aite)
    ImageView mIvAite;
    @BindView(R.id.iv_shared)
    ImageView mIvShared;
    @BindView(R.id.iv_comment)
    ImageView mIvComment;
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.iv_send)
    ImageView mIvSend;
    @BindView(R.id.pb)
    YLProgressBar mPb;
    @BindView(R.id.ll_botton)
    LinearLayout mLlBotton;
    @BindView(R.id.iv_back2)
    ImageView mIvBack2;
    @BindView(R.id.tv_video_info)
    MentionTextView mTvVideoInfo;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.tv_shared_count)
    TextView mTvSharedCount;
    @BindView(R.id.tv_love_count)
    TextView mTvLoveCount;
    @BindView(R.id.iv_user_icon)
    CircleImageView mIvUserIcon;
    @BindView(R.id.btn_attention)
    TextView mBtnAttention;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.loading_view)
    LinearLayout mLoadingView;
    @BindView(R.id.top_view)
    TopView mTopView;
    @BindView(R.id.iv_translate)
    ImageView mIvTranslate;
    @BindView(R.id.iv_pause_play)
    ImageView mIvPausePlay;
    @BindView(R.id.rl_brn_ui)
    RelativeLayout mRl_brn_ui;
    /**
     * The what code for the per-second play-time message that sendMessage builds and handleMessage
     * reads. stopTimer removes any of these messages that are still queued.
     */
    private static final int UPDATE_TITE = 0;
    /**
     * Static, so every instance of this activity shares one counter. The timer task adds one for
     * each unpaused second, and stopTimer resets it to 0.
     */
    private static int DURATION = 0;//播放时间
    /**
     * 是否可以播放视频（已解锁）
     */
    private static boolean CAN_PALY_VIDEO = false;
    /**
     * Stays null until getData succeeds, which makes the startPlaying call in onResume do nothing
     * before then.
     */
    private String mUrl;//视频播放地址
    /**
     * Replaced by each checkCoinEnough lookup and handed to WalletActivity when the user
     * recharges.
     */
    private UserInfo mUserInfo;//用户个人信息
    private VideoInfo mVideoInfo;//视频的详细信息
    private PopupWindow mSharedDialog;//分享弹出框
    /**
     * Read once in readIntentExtras. checkCoinEnough treats -1 from UserInfoManager as signed out.
     */
    private int mUserId;//当前用户id
    /**
     * Kept in a field so the cancel button can dismiss it. It is reassigned each time
     * showDeleteVideoDialo runs.
     */
    private AlertDialog mDeleteVideoDialog;
    /**
     * A second, detached inflation of the activity layout, used only as the anchor view for
     * showAtLocation.
     */
    private View mRootview;
    /**
     * Boxed and may be null. The comment listeners treat null as 0 before they add or subtract.
     */
    private Integer mCommentCount;
    /**
     * Set by sharedDialogEvent for the popup built last. It decides whether the report button
     * deletes the video or reports it.
     */
    private boolean mIsDelete = false;
    /**
     * Polled by the timer thread's sleep loop. While it is true the task keeps sleeping, so it
     * neither increments DURATION nor lets the next tick run.
     */
    private boolean isPause = false;//是否暂停计时
    /**
     * Replaced together by startTimer and nulled by stopTimer. The task compares itself with
     * mTimerTask, so a task that has been replaced while still sleeping does nothing afterwards.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Handler built with this activity that carries the per-second messages from the timer thread.
     */
    private BaseHandler mTimerHandler = new BaseHandler(this);

    /**
     * 处理message
     *
     * @param msg
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The second count in the message overwrites DURATION. The paywall check then fires only
        // when the count passes 15 on a video that is locked (lock type not 0), not yet unlocked
        // and has isLookExp 1. The timer posts 0 about one second after the first frame, so the
        // value 16 arrives after roughly 17 seconds.
        switch (msg.what) {
            case UPDATE_TITE:
                synchronized (this) {
                    DURATION = (int) msg.obj;//记录播放的秒数
                }
                LogUtils.e(TAG, "DURATION" + "->" + DURATION);
                if (DURATION > 15 && mVideoInfo != null
                        && mVideoInfo.getLockType() != 0 && mVideoInfo.getIsUnlock() == 0
                        && mVideoInfo.getIsLookExp() == 1
                        && mActivity != null && !mActivity.isFinishing()) {
                    // stopCurrentVideo also runs stopTimer, which resets DURATION to 0 and drops
                    // queued ticks, so the dialog is not shown again on the next message.
                    stopCurrentVideo();
                    PayCoinDialog.getInstance(mContext,
                            mVideoInfo.getPrice(), mOnPayCoinListener).show();
                }
                break;
            default:
                break;
        }
    }

    private PayCoinDialog.OnPayCoinListener mOnPayCoinListener = new PayCoinDialog.OnPayCoinListener() {

        @Override
        public void onPayCoin(double price) {
            // The price passed by PayCoinDialog is not used. checkCoinEnough reloads the user's
            // balances and compares them with mVideoInfo's price.
            checkCoinEnough();
        }
    };

    /**
     * 购买视频
     */
    private void checkCoinEnough() {
        // A signed-out user (-1) goes straight to LoginActivity. Otherwise checkLogin is asked
        // again before the balance request is sent.
        final int userId = UserInfoManager.getInstance().getUserId();
        if (userId == -1) {//未登录   跳转登录界面
            if (mActivity != null) {
                IntentUtils.startActivity(mActivity, LoginActivity.class);
            }
            return;
        }
        if (UserInfoManager.getInstance().checkLogin(mActivity)) {
            Ok.getInstance().userDetail(userId, new NormalCallBack<ResultBean<UserInfo>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<UserInfo> resultBean) {
                    mUserInfo = resultBean.getData();
                    // Each balance must cover the price on its own; the two are never added
                    // together. Example: with price 5, coin 3 and coinShare 6 lead to submitVideo,
                    // while coin 3 and coinShare 4 show the recharge dialog.
                    if (mUserInfo.getCoin() != null && mUserInfo.getCoin() >= mVideoInfo.getPrice()) {
                        submitVideo();
                    } else if (mUserInfo.getCoinShare() != null && mUserInfo.getCoinShare() >= mVideoInfo.getPrice()) {
                        submitVideo();
                    } else {
                        showRechrageCoinDialog();
                    }
                }
            });
        }
    }


    /**
     * 付费成功，提交服务器
     */
    private void submitVideo() {
        if (mContext != null && mVideoInfo != null) {
            Ok.getInstance().submit_video(mVideoInfo.getId(), new DialogCallBack<ResultBean>(mContext, mContext.getString(R.string.waitting)) {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                    // The screen unlocks only after the server accepts the purchase. The static
                    // flag lets top-view taps toggle playback, playback restarts from mUrl, and
                    // setIsUnlock(1) stops handleMessage from halting the video again at 15
                    // seconds.
                    CAN_PALY_VIDEO = true;
                    startPlaying(mUrl);
                    mIvPausePlay.setVisibility(View.GONE);
                    mVideoInfo.setIsUnlock(1);
                }
            });
        }

    }

    /**
     * 充值金币
     */
    private void showRechrageCoinDialog() {
        // Needs mUserInfo, which the checkCoinEnough lookup fills, because the wallet screen
        // receives it as the userInfo parcelable.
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
     * 弹出框弹出优化播放体验，关闭当前视频
     */
    private void stopCurrentVideo() {
        if (mVideoInfo != null && mVideoView != null) {
            // uploadDurationToServer must run before stopTimer, because stopTimer resets DURATION
            // to 0. When the count is already 0, nothing is sent.
            if (DURATION != 0) {
                uploadDurationToServer(mVideoInfo.getId(), DURATION);
            }
            LogUtils.e("HomeShortVideoPreviewAd", "播放时长————————>" + DURATION);
            stopTimer();
            mVideoView.stopPlayback();
            mIvPausePlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both methods only flip the flag that the timer thread polls. Nothing is cancelled or
     * rescheduled, so a pause takes effect at the task's next one-second check.
     */
    private void pauseTimer() {
        isPause = true;
    }

    private void continueTimer() {
        isPause = false;
    }

    /**
     * 开始播放计时
     */
    private synchronized void startTimer() {
        // stopTimer first cancels any earlier timer and task and resets DURATION. Each call
        // therefore counts from 0, and the null checks below always create new objects.
        stopTimer();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Each tick sends the current count, sleeps one second at a time while paused,
                    // and then adds one. The identity checks make a replaced task exit without
                    // sending or counting. Example: if started at time 0, the ticks send 0, 1 and
                    // 2 at about 1, 2 and 3 seconds.
                    synchronized (VideoPreviewActivity.this) {
                        if (mTimerTask != this) {
                            return;
                        }
                        sendMessage(UPDATE_TITE, DURATION);//发送消息
                    }
                    do {
                        SystemClock.sleep(1000);
                    } while (isPause);
                    synchronized (VideoPreviewActivity.this) {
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

    public void sendMessage(int what, int duration) {
        if (mTimerHandler != null) {
            // Boxes the count into msg.obj as an Integer, which handleMessage casts back.
            // Message.obtain takes a pooled message already aimed at mTimerHandler.
            Message msg = Message.obtain(mTimerHandler, what);
            msg.obj = duration;
            mTimerHandler.sendMessage(msg);
        }
    }

    /**
     * Works even when nothing is running. It also drops queued UPDATE_TITE messages, and the
     * nulled mTimerTask makes a task that is still running skip its send and increment.
     */
    private synchronized void stopTimer() {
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


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        // The extras are dereferenced directly, so the starter must always pass them. When the
        // viewer published the video, the static play flag is set, so no paywall applies to their
        // own video.
        Bundle bundle = getIntent().getExtras();
        MsgPraise msgPraise = bundle.getParcelable("praise");//消息
        final int videoId = bundle.getInt("videoId");//视频id
        final int user_id = bundle.getInt("user_id");//视频发布者id
        final String coverUrl = bundle.getString("coverUrl");//视频封面
        // The player view is looked up here, so startPlaying only works after this runs.
        mVideoView = (PLVideoTextureView) findViewById(R.id.videoView);
        mUserId = UserInfoManager.getInstance().getUserId();  //用户id
        if (mUserId == user_id) {
            CAN_PALY_VIDEO = true;
        }
        LogUtils.e(TAG, "mUserId" + "->" + mUserId);
        LogUtils.e(TAG, "videoId" + "->" + videoId);
        getData(videoId, coverUrl);

    }

    /**
     * 获取视频详情
     *
     * @param videoId
     * @param coverUrl
     */
    private void getData(int videoId, String coverUrl) {
        // The cover from the intent shows at once while the detail request runs. initData later
        // loads the server's cover over it.
        if (EmptyUtils.isNotEmpty(coverUrl)) {
            Glide.with(mActivity).load(coverUrl).into(mIvCover);
        }
        Ok.getInstance().videoFindById(videoId, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> listResultBean) {
                List<VideoInfo> videoInfoList = listResultBean.getData();
                // Only the first element of the returned list is used. A null or empty list leaves
                // the screen with just the intent cover.
                if (videoInfoList != null && videoInfoList.size() > 0) {
                    mVideoInfo = videoInfoList.get(0);
                    if (mVideoInfo != null) {
                        initData(mVideoInfo);//播放视频
                    }
                }
            }
        });
    }


    /**
     * 加载数据
     *
     * @param info
     */
    private void initData(final VideoInfo info) {
        // A missing info or URL returns early. All later bindings, including the like and top-view
        // listeners, are then left unset, though initSoftKeyBroad has already run.
        if (EmptyUtils.isEmpty(info)) {
            return;
        }
        initSoftKeyBroad();
        mUrl = info.getUrl();
        if (EmptyUtils.isEmpty(mUrl)) {
            return;
        }
        // Playback starts before the views are filled, and it does not check CAN_PALY_VIDEO. The
        // lock is enforced by the timer check in handleMessage and by the top-view tap.
        startPlaying(mUrl);//开始播放

        String userName = info.getNickName();
        if (EmptyUtils.isNotEmpty(userName)) {
            mTvUserName.setText(userName);
        }
        mTvVideoInfo.setMovementMethod(new LinkMovementMethod());
        // Tapping a parsed mention opens that user's profile. The tag's user id string is parsed
        // with Integer.parseInt and compared with the signed-in id to set isMySelf.
        mTvVideoInfo.setParserConverter(new Parser(new HtmlTagHandler.OnTextItemClickListener() {
            @Override
            public void onTextItemClick(TagBean bean) {
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    int user_id = Integer.parseInt(bean.getUserId());
                    boolean isMySelf = UserInfoManager.getInstance().getUserId() == user_id;
                    Bundle bundle = new Bundle();
                    bundle.putInt("user_id", user_id);
                    bundle.putBoolean("isMySelf", isMySelf);
                    IntentUtils.startActivity(mActivity, UserInfoActivity.class, bundle);
                }
            }
        }));
        String mTextString = info.getText();
        if (EmptyUtils.isNotEmpty(mTextString)) {
            mTvVideoInfo.setVisibility(View.VISIBLE);
            mTvVideoInfo.setText(mTextString);
        } else {
            mTvVideoInfo.setVisibility(View.GONE);
        }


        // A null like state counts as not liked, and any value other than 0 counts as liked.
        if (EmptyUtils.isNotEmpty(info.getIsParise())) {
            if (info.getIsParise() == 0) {
                mIvLove.setLiked(false);
            } else {
                mIvLove.setLiked(true);
            }
        } else {
            mIvLove.setLiked(false);
        }


        // Counts are formatted by CountUtils.intToStr, and a missing count shows 0.
        if (EmptyUtils.isNotEmpty(info.getPariseCount())) {
            mTvLoveCount.setText(CountUtils.intToStr(info.getPariseCount()));
        } else {
            mTvLoveCount.setText("0");
        }

        // The follow button is hidden for the viewer's own video. It stays visible when the
        // creator id or the attention flag is missing, and is hidden only when the flag is
        // something other than 0.
        Integer createById = info.getCreateBy();
        if (EmptyUtils.isNotEmpty(createById)) {
            if (mUserId == createById) {
                mBtnAttention.setVisibility(View.GONE);
            } else {
                if (EmptyUtils.isNotEmpty(info.getIsAttention())) {
                    if (info.getIsAttention().equals(0)) {
                        mBtnAttention.setVisibility(View.VISIBLE);
                    } else {
                        mBtnAttention.setVisibility(View.GONE);
                    }
                } else {
                    mBtnAttention.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mBtnAttention.setVisibility(View.VISIBLE);
        }

        String iconUrl = info.getIconUrl();//用户头像
        if (EmptyUtils.isNotEmpty(iconUrl)) {
            Glide.with(mActivity).load(iconUrl).into(mIvUserIcon);
        } else {
            Glide.with(mActivity).load(R.drawable.default_icon).into(mIvUserIcon);
        }

        // Stored so the comment and input listeners can change the shown count later without
        // another request.
        mCommentCount = info.getCommentCount();
        if (mCommentCount != null) {
            mTvCommentCount.setText(CountUtils.intToStr(mCommentCount));
        } else {

            mTvCommentCount.setText("0");
        }

        String coverUrl = info.getCoverUrl();
        if (EmptyUtils.isNotEmpty(coverUrl)) {
            Glide.with(mActivity).load(coverUrl).into(mIvCover);
        }

        // When the video is unlocked, a tap toggles pause and keeps the timer's pause flag in
        // step. On a locked video it stops playback and shows the coin dialog, first setting a
        // null price to 0.0.
        mTopView.setOnTopViewlistener(new TopView.OnTopViewlistener() {
            @Override
            public void onclick() {
                if (CAN_PALY_VIDEO) {
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                        mIvPausePlay.setVisibility(View.VISIBLE);
                        pauseTimer();
                    } else {
                        mVideoView.start();
                        mIvPausePlay.setVisibility(View.GONE);
                        continueTimer();
                    }
                } else {
                    if (mVideoInfo == null || mActivity == null) {
                        return;
                    }
                    if (mVideoInfo.getPrice() == null) {
                        //价格为空时按0处理
                        mVideoInfo.setPrice(0.0);
                    }
                    stopCurrentVideo();
                    PayCoinDialog.getInstance(mContext,
                            mVideoInfo.getPrice(), mOnPayCoinListener).show();
                }
            }

            @Override
            public void continueClick() {
                // continueClick only adds a like. It does nothing when the button already shows
                // liked and never unlikes. Unlike the LikeButton path, it does not post the change
                // on EventBus.
                if (mIvLove.isLiked()) {
                    return;
                } else {
                    boolean checkLogin = UserInfoManager.getInstance().checkLogin(mActivity);
                    if (checkLogin) {
                        Ok.getInstance().praiseAdd(mVideoInfo.getId(), mUserId, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                mIvLove.setLiked(true);
                                mVideoInfo.setIsParise(1);
                                int count;
                                // A null count becomes 1, and any other count goes up by one, for
                                // example 9 becomes 10.
                                if (EmptyUtils.isEmpty(mVideoInfo.getPariseCount())) {
                                    count = 1;
                                } else {
                                    count = mVideoInfo.getPariseCount() + 1;
                                }
                                mVideoInfo.setPariseCount(count);
                                mTvLoveCount.setText(CountUtils.intToStr(count));
                            }

                            @Override
                            protected void onNetworkFailure(Call call, IOException e) {
                                super.onNetworkFailure(call, e);
                                // Failures put the button back to unliked, as does a failed login
                                // check below, so it stays liked only when the server accepted.
                                mIvLove.setLiked(false);
                            }

                            @Override
                            protected void onErrorCode(Call call, int code, Exception e) {
                                super.onErrorCode(call, code, e);
                                mIvLove.setLiked(false);
                            }
                        });

                    } else {
                        mIvLove.setLiked(false);
                    }
                }
            }
        });


        // The LikeButton already shows the new state when these callbacks run. Each callback sets
        // it back if the login check or the request fails.
        mIvLove.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(final LikeButton button) {
                boolean checkLogin = UserInfoManager.getInstance().checkLogin(mActivity);
                if (checkLogin) {
                    Ok.getInstance().praiseAdd(mVideoInfo.getId(), mUserId, new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                            button.setLiked(true);
                            // info is the same object as mVideoInfo, because getData passes it in.
                            // After the count is updated, info is posted on the default EventBus
                            // with isuuseOrlove 1 and addOrsubtract 1 for any subscriber.
                            info.setIsParise(1);
                            int count;
                            if (EmptyUtils.isNotEmpty(info.getPariseCount())) {
                                count = info.getPariseCount() + 1;
                            } else {
                                count = 1;
                            }
                            info.setPariseCount(count);
                            mTvLoveCount.setText(CountUtils.intToStr(count));
                            info.setIsuuseOrlove(1);
                            info.setAddOrsubtract(1);
                            EventBus.getDefault().post(info);
                        }

                        @Override
                        protected void onNetworkFailure(Call call, IOException e) {
                            super.onNetworkFailure(call, e);
                            button.setLiked(false);
                        }

                        @Override
                        protected void onErrorCode(Call call, int code, Exception e) {
                            super.onErrorCode(call, code, e);
                            button.setLiked(false);
                        }
                    });
                } else {
                    button.setLiked(false);
                }

            }

            @Override
            public void unLiked(final LikeButton button) {
                boolean checkLogin = UserInfoManager.getInstance().checkLogin(mActivity);
                if (checkLogin) {
                    Ok.getInstance().praiseCancel(info.getId(), mUserId, new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                            button.setLiked(false);
                            info.setIsParise(0);
                            // Subtracts one from the stored count, for example 10 becomes 9, and
                            // posts info with addOrsubtract -1.
                            int count = info.getPariseCount() - 1;
                            info.setPariseCount(count);
                            mTvLoveCount.setText(CountUtils.intToStr(count));
                            info.setIsuuseOrlove(1);
                            info.setAddOrsubtract(-1);
                            EventBus.getDefault().post(info);

                        }

                        @Override
                        protected void onErrorCode(Call call, int code, Exception e) {
                            super.onErrorCode(call, code, e);
                            // On failure the button returns to liked, which was its state before
                            // the tap.
                            button.setLiked(true);
                        }

                        @Override
                        protected void onNetworkFailure(Call call, IOException e) {
                            super.onNetworkFailure(call, e);
                            button.setLiked(true);
                        }
                    });
                } else {
                    button.setLiked(true);
                }

            }
        });

    }

    /**
     * 开始播放
     *
     * @param url
     */
    private void startPlaying(String url) {

        // An empty URL does nothing. This covers onResume calls made before getData has filled
        // mUrl.
        if (EmptyUtils.isEmpty(url)) {
            return;
        }
        // Options, scaling and looping are set again on every call, because onPause's stopPlayback
        // means each resume starts from setVideoPath again.
        mVideoView.setAVOptions(AVOptionsUtils.createAVOptions());
        // 设置视频缩放模式
        mVideoView.setDisplayAspectRatio(2);
        // 设置是否开启循环播放
        mVideoView.setLooping(true);
        // 设置视频路径
        mVideoView.setVideoPath(url);
        mVideoView.start();
        mIvPausePlay.setVisibility(View.GONE);
        mVideoView.setOnInfoListener(mPLOnInfoListener);
        mVideoView.setOnErrorListener(mPLOnErrorListener);
    }

    private PLOnInfoListener mPLOnInfoListener = new PLOnInfoListener() {
        /**
         * 播放状态回调：开始渲染时开始计时，缓冲时暂停计时
         * @param what
         * @param extra
         */
        @Override
        public void onInfo(int what, int extra) {
            // Case 3 hides the cover, reports a play and restarts the timer from 0. The 701 and
            // 702 cases show or hide the progress bar and pause or resume counting. Case 8088 only
            // resets DURATION and leaves the timer running.
            switch (what) {
                case 3:
                    mIvCover.setVisibility(View.GONE);
                    // Called with 0, so a play is reported each time this case fires.
                    uploadDurationToServer(mVideoInfo.getId(), 0);//服务器记录视频播放量
                    startTimer();
                    break;
                case 701:
                    LogUtils.e(TAG, "缓冲开始");
                    mPb.setVisibility(View.VISIBLE);
                    //暂停timer
                    pauseTimer();
                    break;
                case 702:
                    LogUtils.e(TAG, "缓冲结束");
                    mIvCover.setVisibility(View.GONE);
                    mPb.setVisibility(View.INVISIBLE);
                    //恢复timer
                    continueTimer();
                    break;
                case 8088:
                    DURATION = 0;
                    break;
                default:
                    break;
            }
        }
    };


    private PLOnErrorListener mPLOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            // Every listed code is only logged, and the listener returns false for all codes.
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
            return false;
        }
    };

    /**
     * 分享弹出框
     *
     * @param info
     */
    private void showSharedDialog(final VideoInfo info) {
        // The popup is built once and reused while it shows. The dismiss listener clears the
        // field, so the next call rebuilds the popup and runs sharedDialogEvent again for the
        // current user.
        if (mSharedDialog == null) {
            mSharedDialog = new PopupWindow(mActivity);
            View view = mActivity.getLayoutInflater().inflate(R.layout.bottom_popupwindow_shared, null);
            mRootview = mActivity.getLayoutInflater().inflate(R.layout.activity_video_preview, null);
            mSharedDialog.setAnimationStyle(R.style.bottomShow);
            mSharedDialog.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            mSharedDialog.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            mSharedDialog.setContentView(view);
            mSharedDialog.setBackgroundDrawable(new ColorDrawable(0));
            mSharedDialog.setFocusable(true);
            mSharedDialog.setOutsideTouchable(true);
            mSharedDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            sharedDialogEvent(view, info);
        }
        // Shown at the bottom of the window, with mRootview as the anchor.
        mSharedDialog.showAtLocation(mRootview, Gravity.BOTTOM, 0, 0);
        mSharedDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSharedDialog = null;
            }
        });
    }

    /**
     * 分享弹出框
     *
     * @param view
     * @param info
     */
    private void sharedDialogEvent(View view, final VideoInfo info) {

        // Delete mode is chosen for users in Constant.SUIDLIST or for the video's creator, and
        // everyone else gets report. The choice is kept in mIsDelete for the click handler below.
        Integer user_id = info.getCreateBy();
        final Integer videoId = info.getId();
        ImageView mIv_report = (ImageView) view.findViewById(R.id.iv_report);
        TextView mTv_report = (TextView) view.findViewById(R.id.tv_report);
        String delete = BaseApplication.getAppResources().getString(R.string.delete);
        String report = BaseApplication.getAppResources().getString(R.string.report);
        int userId = UserInfoManager.getInstance().getUserId();
        if (Constant.SUIDLIST.contains(userId)) {
            Drawable drawable = BaseApplication.getAppResources().getDrawable(R.drawable.icon_delete);
            mIv_report.setImageDrawable(drawable);
            mTv_report.setText(delete);
            mIsDelete = true;
        } else if (user_id == userId) {
            Drawable drawable = BaseApplication.getAppResources().getDrawable(R.drawable.icon_delete);
            mIv_report.setImageDrawable(drawable);
            mTv_report.setText(delete);
            mIsDelete = true;
        } else {
            Drawable drawable = BaseApplication.getAppResources().getDrawable(R.drawable.icon_report);
            mIv_report.setImageDrawable(drawable);
            mTv_report.setText(report);
            mIsDelete = false;
        }

        // Deletes through a confirmation dialog or opens ReportActivity with the video id, using
        // -1 when the id is missing. The popup is dismissed in either case.
        view.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            //举报或者删除
            @Override
            public void onClick(View v) {
                if (mIsDelete) {
                    if (EmptyUtils.isNotEmpty(videoId)) {
                        showDeleteVideoDialo(videoId);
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
        // Dismisses the popup first and then saves with LOCAL. That stops playback and saves the
        // watermarked copy without opening another app.
        view.findViewById(R.id.save_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharedDialog();
                if (EmptyUtils.isNotEmpty(info.getUrl())) {
                    saveVideoToDCIMAddWater(info, LOCAL);
                }
            }
        });
        view.findViewById(R.id.copy_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the raw video URL to the clipboard as plain text, labelled copy_content.
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                String url = info.getUrl();
                cmb.setPrimaryClip(ClipData.newPlainText("copy_content", url));
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.copy_success));
                dismissSharedDialog();
            }
        });
        view.findViewById(R.id.unlove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows a toast; no request is sent.
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.unlove_video));
                dismissSharedDialog();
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
     * dismiss分享
     */
    private void dismissSharedDialog() {
        // Dismissing fires the listener set in showSharedDialog, which nulls mSharedDialog.
        if (mSharedDialog != null && mSharedDialog.isShowing()) {
            mSharedDialog.dismiss();
        }
    }

    private void showDeleteVideoDialo(final int videoId) {
        // The positive button runs deleteVideo, and setCancelable(true) lets back close the dialog
        // without deleting.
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
                        deleteVideo(videoId);
                    }
                })
                .setCancelable(true)
                .show();
    }


    /**
     * 删除视频
     *
     * @param id
     */
    private void deleteVideo(int id) {
        Ok.getInstance().videoDelete(id, new DialogCallBack<ResultBean>(mActivity,
                BaseApplication.getAppResources().getString(R.string.waitting)) {

            @Override
            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                // On success, an UpdateAddOrDeleteShortVideo event is posted for list screens. The
                // toast shows, and the finish runs 1000 ms later, posted on mTopView.
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete_success));
                EventBus.getDefault().post(new UpdateAddOrDeleteShortVideo());
                mTopView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        });

    }




    /**
     * 分享到微信
     *
     * @param info
     */
    private void sharedToWechat(VideoInfo info) {
        // Each share helper closes the popup and checks through Utils that the target app is
        // installed. It then asks, through showSharedShortVideoTipDialog with its share type, to
        // save the video first; otherwise it shows a not-installed toast.
        dismissSharedDialog();
        boolean weixinAvilible = Utils.isWeixinAvilible(mActivity);
        if (weixinAvilible) {
            if (EmptyUtils.isNotEmpty(info)) {
                showSharedShortVideoTipDialog(info, WECHART);
            }
        } else {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_wechat));
        }

    }

    /**
     * 分享到qq
     *
     * @param info
     */
    private void sharedToQQ(VideoInfo info) {

        dismissSharedDialog();
        boolean qqClientAvailable = Utils.isQQClientAvailable(mActivity);
        if (qqClientAvailable) {
            if (EmptyUtils.isNotEmpty(info)) {
                showSharedShortVideoTipDialog(info, QQ);
            }
        } else {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_qq));
        }
    }


    /**
     * 分享到微博
     *
     * @param info
     */
    private void sharedToWeibo(VideoInfo info) {
        dismissSharedDialog();
        boolean weiboAvailable = Utils.isWeiboAvailable(mActivity);
        if (weiboAvailable) {
            if (EmptyUtils.isNotEmpty(info)) {
                showSharedShortVideoTipDialog(info, WEIBO);
            }
        } else {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_weibo));
        }
    }


    /**
     * Opens the target app's launcher activity by explicit component in a new task. Any exception,
     * such as the app being absent, becomes a toast. startQQ and startWeibo work the same way.
     */
    private void startWechat() {
        try {
            Intent intent = new Intent();
            ComponentName cmp =
                    new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_wechat_err));
        }

    }

    private void startQQ() {
        try {
            Intent intent = new Intent();
            ComponentName cmp =
                    new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_qq_err));
        }

    }

    private void startWeibo() {
        try {
            Intent intent = new Intent();
            ComponentName cmp =
                    new ComponentName("com.sina.weibo", "com.sina.weibo.SplashActivity");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.launcher_weibo_err));
        }

    }


    /**
     * Below API 23 storage access is taken as granted; from API 23 on, PermissionChecker decides.
     * When access is denied, a rationale toast shows and false is returned, and no permission is
     * requested here.
     */
    public boolean isStoragePermissionOK() {
        PermissionChecker permissionChecker = new PermissionChecker(this);
        boolean isStoragePermissionOK = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionChecker.isStoragePermissionOK()) {
                isStoragePermissionOK = false;
            }
        }
        if (!isStoragePermissionOK) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.rationale_savevideo_read));
        }
        return isStoragePermissionOK;
    }


    /**
     * 分享前提示保存视频
     */
    private void showSharedShortVideoTipDialog(final VideoInfo videoInfo, final int shareType) {

        // The save button runs saveVideoToDCIMAddWater with the same share type, so the target app
        // opens only once the watermarked file is ready.
        final NiceDialog mNiceDialog = NiceDialog.init();
        mNiceDialog.setLayoutId(R.layout.dialog_tip)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setText(R.id.tv_tip, BaseApplication.getAppResources().getString(R.string.save_local_tip));
                        holder.setText(R.id.tv_cancel, BaseApplication.getAppResources().getString(R.string.cancel));
                        holder.setText(R.id.tv_content, BaseApplication.getAppResources().getString(R.string.shortvideo_tip));
                        TextView viewById = (TextView) holder.getView(R.id.tv_content);
                        viewById.setGravity(Gravity.START | Gravity.LEFT);
                        holder.setText(R.id.tv_ok, BaseApplication.getAppResources().getString(R.string.save));
                        holder.setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                saveVideoToDCIMAddWater(videoInfo, shareType);
                            }
                        });

                        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                    }
                })
                .setMargin(56)
                .setOutCancel(false)
                .show(mActivity.getSupportFragmentManager());
    }


    /**
     * 保存视频到本地,不添加水印
     */
    private void saveVideoToDCIM(final String url, final int shareType) {
        boolean storagePermissionOK = isStoragePermissionOK();
        if (!storagePermissionOK) {
            return;
        }
        // The name keeps its leading slash. A URL ending in /v/abc.mp4 gives /abc.mp4, which is
        // appended directly to Constant.SD_LOCAL_PATH.
        String fileName = url.substring(url.lastIndexOf('/'));
        final String localPath = Constant.SD_LOCAL_PATH + fileName;
        final File localFile = new File(localPath);
        // An existing file skips the download and goes straight to the toast and the app launch.
        if (!localFile.exists()) {
            DownloadAndHandleTask.DownloadListener mDownloadListener = new DownloadAndHandleTask.DownloadListener() {
                @Override
                public void onCompleted(String path) {
                    // Only a completion for this exact path counts. The media scanner is then told
                    // about the file so the gallery lists it, and the chosen app opens.
                    if (TextUtils.isEmpty(localPath) || !localPath.equals(path)) {
                        return;
                    }
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
                    // 更新相册
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(localFile);
                    mediaScanIntent.setData(uri);
                    mActivity.sendBroadcast(mediaScanIntent);
                    if (shareType == WECHART) {
                        startWechat();
                    } else if (shareType == QQ) {
                        startQQ();
                    } else if (shareType == WEIBO) {
                        startWeibo();
                    }
                }
            };

            // Errors while starting the task are only printed; the user is not told.
            try {
                DownloadAndHandleTask downloadAndHandleTask = new DownloadAndHandleTask(localPath, mDownloadListener, mActivity);
                downloadAndHandleTask.execute(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
            if (shareType == WECHART) {
                startWechat();
            } else if (shareType == QQ) {
                startQQ();
            } else if (shareType == WEIBO) {
                startWeibo();
            }
        }
    }


    /**
     * 保存视频到本地,并给视频添加水印
     */
    private void saveVideoToDCIMAddWater(final VideoInfo videoInfo, final int shareType) {
        boolean storagePermissionOK = isStoragePermissionOK();
        if (!storagePermissionOK) {
            return;
        }

        // Saving stops playback and the play timer first, which also reports the play through
        // stopCurrentVideo when seconds were counted.
        stopCurrentVideo();

        final String url = videoInfo.getUrl();
        String saveVideoDir = WilloFileUtils.getCacheDirectory("record");
        String SDVideoDir = Constant.SD_LOCAL_PATH;
        String originalVideoName = url.substring(url.lastIndexOf('/'));
        // The name keeps its leading slash: "/abc.mp4" becomes "/abcwater.mp4".
        String SDVideoName = LanSongFunctions.waterMarkName(originalVideoName);
        // The download goes to a cache file under the record directory, and the watermarked result
        // is expected at SDVideoPath.
        final String cacheVideoPath = saveVideoDir + originalVideoName;
        final String SDVideoPath = SDVideoDir + SDVideoName;
        final File localFile = new File(SDVideoPath); //存到正式地址
        // A watermarked copy that already exists is reused, and the app opens at once.
        if (localFile.exists()) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
            if (shareType == WECHART) {
                startWechat();
            } else if (shareType == QQ) {
                startQQ();
            } else if (shareType == WEIBO) {
                startWeibo();
            }
        } else {
            // Videos with isMaterial 1 need both agreements ticked in DownloadTipDialog. An
            // unticked box only shows a toast and leaves the dialog open.
            if (videoInfo.getIsMaterial() != null
                    && videoInfo.getIsMaterial() == 1 && mActivity != null) {
                final DownloadTipDialog tipDialog = new DownloadTipDialog();
                tipDialog.setOnSureDownloadListener(new DownloadTipDialog.OnSureDownloadListener() {
                    @Override
                    public void onSureDownload(boolean isAgreeTiaokuan, boolean isAgreeTiaokuan2) {
                        if (!isAgreeTiaokuan) {
                            ToastUitls.showShort("请先同意" + mActivity.getString(R.string.tiaokuan));
                            return;
                        }
                        if (!isAgreeTiaokuan2) {
                            ToastUitls.showShort("请先同意" + mActivity.getString(R.string.tiaokuan2));
                            return;
                        }
                        tipDialog.dismiss();
                        downloadVideoAddWater(videoInfo, shareType, cacheVideoPath, SDVideoPath, localFile);
                    }
                });
                tipDialog.show(mActivity.getSupportFragmentManager());
            } else {
                downloadVideoAddWater(videoInfo, shareType, cacheVideoPath, SDVideoPath, localFile);
            }
        }
    }

    /**
     * 下载到本地
     *
     * @param videoInfo
     * @param shareType
     * @param cacheVideoPath
     * @param SDVideoPath
     */
    private void downloadVideoAddWater(VideoInfo videoInfo, final int shareType, final String cacheVideoPath, final String SDVideoPath, final File localFile) {
        // The task gets only the cache path and the watermark text. This listener acts only when
        // the path the task reports equals the SDVideoPath built by the caller.
        DownloadAndAddWaterMarkeTask.DownloadListener mDownloadListener = new DownloadAndAddWaterMarkeTask.DownloadListener() {
            @Override
            public void onCompleted(String path) {
                if (TextUtils.isEmpty(SDVideoPath) || !SDVideoPath.equals(path)) {
                    return;
                }
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(localFile);
                mediaScanIntent.setData(uri);
                mActivity.sendBroadcast(mediaScanIntent);
                // After a save, the record cache directory is cleared through DataCleanManager.
                DataCleanManager.deleteFolderFile(WilloFileUtils.getCacheDirectory("record"), false);
                if (shareType == WECHART) {
                    startWechat();
                } else if (shareType == QQ) {
                    startQQ();
                } else if (shareType == WEIBO) {
                    startWeibo();
                }
            }
        };

        try {
            // The watermark text is videoInfo.getWillNumber() passed through String.valueOf, and
            // the download URL is given to execute.
            DownloadAndAddWaterMarkeTask downloadAndHandleTask = new DownloadAndAddWaterMarkeTask(cacheVideoPath, String.valueOf(videoInfo.getWillNumber()), mDownloadListener, mActivity);
            downloadAndHandleTask.execute(videoInfo.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化软键盘
     */
    private void initSoftKeyBroad() {
        // Send and translate start disabled. The watcher below changes only the send icon's
        // visibility, never its enabled state.
        mIvSend.setEnabled(false);
        mIvTranslate.setEnabled(false);
        KeyBoardUtils.setEditTextEnabled(this, mEtComment);
        mEtComment.addTextChangedListener(mEtCommentTextWatcher);
    }

    private TextWatcher mEtCommentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text hides the send icon, and any character shows it.
            if (s.length() == 0) {
                mIvSend.setVisibility(View.GONE);
            } else {
                mIvSend.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    public void hideUi() {
        // Hides rl_brn_ui while the InputDialog is open. showUi restores it from the input and
        // translate listeners.
        mRl_brn_ui.setVisibility(View.INVISIBLE);
    }

    public void showUi() {
        mRl_brn_ui.setVisibility(View.VISIBLE);
    }


    /**
     * The annotation lists raw numeric ids. The switch maps clicks by R.id, and any id without a
     * case falls to default and does nothing.
     */
    @OnClick({2131296579, 2131296341, 2131296631, 2131296575, 2131296515, 2131296572, 2131296519, 2131296989,
            2131296530, 2131296444})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_attention:
                boolean checkLogin = UserInfoManager.getInstance().checkLogin(mActivity);
                if (checkLogin) {
                    // Follows the creator. On success the flag is saved in mVideoInfo and the
                    // button is hidden; on failure nothing changes.
                    Ok.getInstance().atteintionAdd(mVideoInfo.getCreateBy(), new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                            mVideoInfo.setIsAttention(1);
                            mBtnAttention.setVisibility(View.GONE);
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_success));

                        }
                    });
                }
                break;
            case R.id.iv_back2:
                finish();
                break;
            case R.id.iv_shared:
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    showSharedDialog(mVideoInfo);
                }
                break;

            case R.id.iv_comment:
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    // The comment dialog gets the activity layout id and mOnCommentDialogListener,
                    // which keeps the shown comment count in step.
                    new CommentDialog(mContext, this, R.layout.activity_video_preview, mVideoInfo, mOnCommentDialogListener).show();
                }
                break;
            case R.id.et_comment:
                // The bottom UI is hidden before the input dialog opens with the current draft
                // text. mOnInputDialogListener.onDismiss shows it again.
                hideUi();
                new InputDialog(mActivity, mEtComment.getText().toString(), mOnTranslateDialogListener, mVideoInfo.getId(), mVideoInfo.getNickName(), mOnInputDialogListener).show();
                break;
            case R.id.iv_user_icon:
                Integer user_id = mVideoInfo.getCreateBy();
                if (EmptyUtils.isNotEmpty(user_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("user_id", user_id);
                    // isMySelf is true when the creator is the signed-in user.
                    bundle.putBoolean("isMySelf", user_id == mUserId);
                    IntentUtils.startActivity(this, UserInfoActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 评论
     */
    private CommentDialog.OnCommentDialogListener mOnCommentDialogListener = new CommentDialog.OnCommentDialogListener() {

        @Override
        public void onInputCommentSuccess() {
            // A null count is taken as 0, so 4 becomes 5 on add. A group delete subtracts one the
            // same way, while replies, child deletes and praise events leave the count alone.
            mCommentCount = (mCommentCount == null ? 0 : mCommentCount) + 1;
            mTvCommentCount.setText(CountUtils.intToStr(mCommentCount));
        }

        @Override
        public void onGroupCommentSuccess() {

        }

        @Override
        public void onChildCommentSuccess() {

        }

        @Override
        public void onDeleteGroupCommentSuccess() {
            mCommentCount = (mCommentCount == null ? 0 : mCommentCount) - 1;
            mTvCommentCount.setText(CountUtils.intToStr(mCommentCount));
        }

        @Override
        public void onDeleteChildCommentSuccess() {

        }

        @Override
        public void onRrpory(int commentId) {
            Bundle bundle = new Bundle();
            // The report screen gets the comment id under the key commetId, spelled as here.
            bundle.putInt("commetId", commentId);
            IntentUtils.startActivity(mContext, ReportActivity.class, bundle);
        }

        @Override
        public void onPraiseSuccess() {

        }

        @Override
        public void onUnPraiseSuccess() {

        }
    };

    /**
     * 计算评论数
     */
    private InputDialog.OnInputDialogListener mOnInputDialogListener = new InputDialog.OnInputDialogListener() {
        @Override
        public void onCommentSuccess() {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_sccess));
            // A comment sent from the InputDialog adds one to the count in the same way, with null
            // taken as 0.
            mCommentCount = (mCommentCount == null ? 0 : mCommentCount) + 1;
            mTvCommentCount.setText(CountUtils.intToStr(mCommentCount));
        }

        @Override
        public void onDismiss(String text) {
            // Restores the bottom UI that the et_comment click hid.
            showUi();
        }
    };


    /**
     * 翻译评论内容
     */
    private TranslateDialog.OnTranslateDialogListener mOnTranslateDialogListener = new TranslateDialog.OnTranslateDialogListener() {

        @Override
        public void Ontranslate(final String textToTranslate, boolean sourceHasChinese, final String oralContentCn, int commentCount,
                                int groupCommentCount, int childCommentCount, String commentId) {
            // Translates oralContentCn through TransApi and reopens the InputDialog with the
            // result, or with the untranslated text on failure. showUi runs before the new dialog
            // opens, and hideUi is not called again on these paths.
            TransApi.getTransResult(mActivity, oralContentCn, textToTranslate, new BaiduHttpGet.OnHttpResponseListener() {
                @Override
                public void onSuccess(String content) {
                    showUi();
                    new InputDialog(mActivity, content, mOnTranslateDialogListener,
                            mVideoInfo.getId(), mVideoInfo.getNickName(), mOnInputDialogListener).show();
                }

                @Override
                public void onFailed(String errMsg) {
                    showUi();
                    new InputDialog(mActivity, oralContentCn, mOnTranslateDialogListener,
                            mVideoInfo.getId(), mVideoInfo.getNickName(), mOnInputDialogListener).show();
                }
            });
        }

        @Override
        public void OnCancel(boolean hasChinese, String content, int commentCount,
                             int groupCommentCount, int childCommentCount, String commentId) {
            // Cancelling the translation reopens the input dialog with the text it held.
            showUi();
            new InputDialog(mActivity, content, mOnTranslateDialogListener,
                    mVideoInfo.getId(), mVideoInfo.getNickName(), mOnInputDialogListener).show();
        }
    };

    @Override
    protected void onDestroy() {
        // Stops both the player and the timer. stopTimer also drops queued ticks, so none reaches
        // handleMessage afterwards.
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        stopTimer();

    }

    @Override
    protected void onPause() {
        // Only playback stops here. The timer keeps running until the player's info listener next
        // calls startTimer, which replaces it and restarts from 0.
        super.onPause();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback from mUrl on every resume. Before getData succeeds, mUrl is null and
        // this does nothing.
        startPlaying(mUrl);
    }


    /**
     * 上传视频播放时长到服务器
     *
     * @param videoId
     * @param duration
     */
    private void uploadDurationToServer(int videoId, int duration) {
        // Reports through videoPlayCountAdd with the video id. The empty error-code override skips
        // the base handling for server errors, while network failures still go to the base
        // callback.
        Ok.getInstance().videoPlayCountAdd(videoId, new NormalCallBack<ResultBean>() {
            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
            }

            @Override
            protected void onErrorCode(Call call, int code, Exception e) {
            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
            }
        });

    }
}
