/*
 * Records a short video as a series of clips through the KSY record kit and hands the merged file
 * to EditActivity. Once camera, audio and storage permissions are granted, the camera preview
 * starts. Tapping record, or finishing the countdown, opens a new clip file. The kit's info
 * callbacks then start the chronometer and the progress controller, and stopping a clip pauses any
 * background music until the next clip. In follow-shot mode a reference video and its music are
 * downloaded first, and the muted video plays in step with recording. Beauty and effect filters
 * are created once, cached, and swapped in the kit's filter chain. Fields such as
 * mIsFileRecording, mHasBgm, mBgmStartPosition and the static MAX_DURATION are shared by the click
 * handlers, the kit callbacks and the download listeners.
 */
package com.am.shitan.ui.record;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.dialog.NiceDialog;
import com.am.shitan.network.DownloadAndHandleTask;
import com.am.shitan.recordclip.RecordProgressController;
import com.am.shitan.recordclip.RecordProgressView;
import com.am.shitan.ui.record.adapter.ImageTextAdapter;
import com.am.shitan.utils.AVOptionsUtils;
import com.am.shitan.utils.DataFactory;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.Mp4parserUtils;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.utils.WilloFileUtils;
import com.am.shitan.view.AudioSeekLayout;
import com.am.shitan.view.CameraHintView;
import com.ksyun.media.kmcfilter.KMCAuthManager;
import com.ksyun.media.kmcfilter.KMCFilterManager;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.shortvideo.kit.KSYRecordKit;
import com.ksyun.media.shortvideo.mv.KSYMVInfo;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySoftFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySpecialEffectsFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyStylizeFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.lht.paintview.PaintView;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 *视频录制页面
 */
public class RecordActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final String TAG = "RecordActivity";

    /**
     * Public constants read by other classes; the MV-related ones are not used by the code in this
     * class.
     */
    public static final String MV_ASSETS_SUB_PATH = "MVResource";
    public static final String ZIP_INFO = ".zip";
    public static final int MIN_DURATION = 5000;
    public static final int MAX_DURATION_NO_BGM = 15000;
    public static final int MAX_DURATION_HAS_BGM = 15000;
    public static final int INT = 19;
    private static final String MV_ICON_NAME = "icon.png";
    /**
     * Used as the request code when requesting the four permissions below; onPermissionsGranted
     * only reacts to this code.
     */
    private static final int REQUEST_CODE = 10010;
    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 124;
    /**
     * All four permissions must be held before startCameraPreview opens the camera; if any is
     * missing, the whole set is requested again.
     */
    private static final String[] CAMERA_AND_AUDIOREC = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /*美颜相关参数*/
    private static final int BEAUTY_DISABLE = 100; //关闭美颜
    private static final int BEAUTY_NATURE = 101; //自然美颜
    private static final int BEAUTY_PRO = 102; //精细美颜
    private static final int BEAUTY_FLOWER_LIKE = 103;//桃花美颜
    private static final int BEAUTY_DELICATE = 104;//细致美颜
    private static final int FILTER_DISABLE = 0;
    /**
     * Static and public, so its value outlives one instance of this activity. initData resets it
     * to 15000 on each creation, and a follow shot later replaces it with the reference video's
     * length.
     */
    public static int MAX_DURATION = 15000;//最大录制时长
    /**
     * Shared across instances; initUi reads fps, bitrates, resolution, codec, encode method,
     * profile and orientation from it. Zero or negative fps and bitrates are not passed to the
     * kit, so the kit's own settings stay in place.
     */
    private static ShortVideoConfig mRecordConfig = new ShortVideoConfig();

    public KSYRecordKit mKSYRecordKit;
    /**
     * True after startBgm has run once. startRecord then resumes the paused music player instead
     * of loading the file again. Confirming a music cut clears it, so the next clip reloads the
     * music and seeks to the new start.
     */
    private boolean shoudContinueBgm = false;
    private ButtonObserver mObserverButton;

    private int mScreenHeight;//屏幕高
    private RelativeLayout mRvRecord;
    private GLSurfaceView mCameraPreviewView;//预览界面
    private PLVideoTextureView mPlayView;//跟拍视频播放view
    private PaintView mPaintView;//画笔
    private LinearLayout mTopBar;
    private LinearLayout mActionbar;
    private LinearLayout mRightBar;
    private LinearLayout mBottomBar;
    private View mNoiseSuppressionView;
    private ImageView mSwitchCameraView;
    /**
     * Mirrors the selected state of the switch-camera icon and is flipped on each tap; it does not
     * query which camera is really active.
     */
    private boolean mSwitchCameraViewSelected = true;
    private LinearLayout mTimingRecordView;
    private ImageView mBackView;
    private View mFlashView;
    private ImageView mWaterMarkView;
    private Button mNextView;
    private ImageView mRecordView;
    private LinearLayout mSpeedLayout;
    private TextView m1SpeedView;
    private TextView m1_5SpeedView;
    private TextView m2SpeedView;
    private TextView m0_5SpeedView;
    private LinearLayout mFilter;
    private ImageView mCountDownImage;
    private RecordProgressView mRecordProgressView;//自定义view，进度条
    private Chronometer mChronometer;
    private CameraHintView mCameraHintView;
    private RecordProgressController mRecordProgressCtl;
    private BaseHandler mMainHandler;
    private ImageView mIvBack;
    private LinearLayout mCut_music;
    private ImageView mIv;
    private PopupWindow mFilterPopupWindow;
    private LinearLayout mBeauty_ui;
    private LinearLayout mFilter_ui;
    private TextView mItem_beauty;
    private TextView mItem_filter;
    private CircleImageView mBeautyOriginalView;//美颜原图按钮
    private ImageView mBeautyBorder;//选中原图时的边框
    private TextView mBeautyOriginalText;
    private RecyclerView mBeautyRecyclerView;
    private CircleImageView mFilterOriginImage;
    private ImageView mFilterBorder;
    private TextView mFilterOriginText;
    private RecyclerView mFilterRecyclerView;
    private LinearLayout mVoiceCutUi;//剪切音乐UI界面
    private AudioSeekLayout mAudioSeekLayout;//剪切音乐自定义view
    private ImageView mVoice_cut_ok;//音乐剪切完成
    private View mPreRecordConfigLayout;
    /**
     * Set true only when the kit accepts startRecord, and set false when the kit reports that the
     * file recording has stopped (info 2). The record button, the countdown and stopChronometer
     * all branch on it.
     */
    private boolean mIsFileRecording = false;//是否正在录制
    private boolean mIsFlashOpened = false;//是否打开闪光灯
    private int mPitchValue = 0;
    private Map<Integer, ImgFilterBase> mBeautyFilters;
    private Map<Integer, ImgFilterBase> mEffectFilters;
    /**
     * Holds one of the BEAUTY_* constants, and is compared with mLastImgBeautyTypeIndex so that
     * addBeautyFiler only changes the filter chain when the choice has really changed.
     */
    private int mImgBeautyTypeIndex = BEAUTY_DISABLE;//当前使用的美颜
    /**
     * The effect filter number taken from mFilterArray; FILTER_DISABLE (0) means no effect filter.
     */
    private int mEffectFilterIndex = 0;
    private int mLastImgBeautyTypeIndex = BEAUTY_DISABLE;//上一次使用的美颜
    /**
     * Holds the cache key of the effect filter now in the chain, which can be negative for stylize
     * filters (see addEffectFilter), not just the raw effect number.
     */
    private int mLastEffectFilterIndex = 0;//上一次使用的滤镜
    private int mPreBeautyTitleIndex = 0;
    private int mPreBgmTitleIndex = 0;
    private String mFileFolder;//本地路径
    private String mRecordUrl;//视频保存地址
    private String mLogoPath = "assets://KSYLogo/logo.png";//水印地址
    /**
     * The adapter position last tapped in the filter list, with -1 before any tap. Positions 13
     * and above choose stylize filters and a negated cache key.
     */
    private int mFilterTypeIndex = -1;
    private boolean mHasBgm = false;//用于判断是否选了背景音乐
    private String[] mMVFileNames;//资源文件
    private ArrayList<String> mMVPaths;
    private LinkedHashMap<String, KSYMVInfo> mMVs = new LinkedHashMap<>();
    private boolean mFirstPlay = false;//是否是第一次被选择音乐进行播放
    private ImageView mIvCut_music;//编辑音频按钮图标
    private TextView mTv_music;//编辑音频文字
    private int mAudioLength;//背景音乐的长度

    /**
     * Created in the audio player's prepared callback and attached to the seek layout only the
     * first time music plays while the cut panel is open.
     */
    private AudioSeekLayout.OnAudioSeekChecked mAudioSeekListener;
    private String mMusic_url;//背景音乐地址
    private int mMusic_start_at;
    private String mMusic_path;//背景音乐本地地址
    /**
     * Milliseconds into the music where playback should begin. It is set when the user releases
     * the cut slider, used to seek when the music is prepared, added to the recorded time after a
     * clip is deleted, and passed on to EditActivity.
     */
    private long mBgmStartPosition;//音乐开始位置
    /**
     * Passed to the seek layout as the length of the window the user picks from the music; 15000
     * ms by default.
     */
    private int mPreviewLength;//预览时长
    private int mMusciId = -1;//音乐ID
    /**
     * The follow-shot loading dialog is closed with success only when this flag and
     * mLoadVideoFinished are both true, whichever download finishes last.
     */
    private boolean mLoadBgmFinished = false;//是否加载音频完成
    private boolean mLoadVideoFinished = false;//是否加载完视频
    private boolean mIs_follow;//是否是跟拍
    private String mVideo_url;//原视频地址
    private AnimatorSet mAnimatorSet;//录制前的三秒倒计时动画
    private NiceDialog mLoadingDialog;
    private String mLocalVideoPath;
    private int mOriginalVideoId;
    private String mOriginalVideoNickName;

    /**
     * Lets the first recorded clip of a follow shot rewind the reference video to 0; later clips
     * continue from where it was paused.
     */
    private boolean isFirstClick;
    boolean mDebugFlag = false;

    /**
     * Progress-controller callbacks: the Next button is enabled only while the recorded length is
     * past the minimum point. Reaching the maximum stops the current clip, locks the record button
     * and goes straight to the merge flow.
     */
    private RecordProgressController.RecordingLengthChangedListener mRecordLengthChangedListener = new RecordProgressController.RecordingLengthChangedListener() {
        @Override
        public void passMinPoint(boolean isPass) {
            if (isPass) {
                mNextView.setEnabled(true);
            }else {
                mNextView.setEnabled(false);
            }

        }

        @Override
        public void passMaxPoint() {
            // Posted to the UI thread because it touches views and the kit. It stops the clip
            // without merging, and then onNextClick calls stopRecord(true) to merge all clips.
            RecordActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopRecord(false);
                    mRecordView.getDrawable().setLevel(1);
                    mRecordView.setClickable(false);
                    mRecordView.setEnabled(false);
                    LogUtils.d(TAG, "录制结束，请继续操作");
                    onNextClick();
                }
            });
        }
    }; //RecordingLengthChangedListener

    /**
     * Kit status events. Timing starts only once the clip file has really opened, so the progress
     * bar and the chronometer match the file's length rather than the moment of the tap.
     */
    private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            switch (what) {
                case 1:
                    //录制文件打开成功，开始计时
                    LogUtils.d(TAG, "KSY_STREAMER_OPEN_FILE_SUCCESS");
                    // Resets the chronometer base to now so each clip counts from zero before the
                    // progress controller starts adding to the current clip.
                    mChronometer.setBase(SystemClock.elapsedRealtime());
                    mChronometer.start();
                    mRecordProgressCtl.startRecording();
                    break;
                case 2:
                    //录制文件停止
                    LogUtils.d(TAG, "KSY_STREAMER_FILE_RECORD_STOPPED");
                    // Clearing the flag here, before updateRecordUI, lets stopChronometer reset
                    // and stop the clock.
                    mIsFileRecording = false;
                    updateRecordUI();
                    break;
                case 1000:
                    //摄像头初始化完成
                    LogUtils.d(TAG, "KSY_STREAMER_CAMERA_INIT_DONE");
                    // Anti-banding can only be set once the camera reports that it is ready, since
                    // the parameters come from the open camera.
                    setCameraAntiBanding50Hz();
                    break;
                case 1002:
                    break;
                default:
                    LogUtils.d(TAG, "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                    break;
            }
        }
    };

    /**
     * The first switch only logs the error. The second reacts to it: it rolls back progress, stops
     * the preview, or changes the encoder and retries.
     */
    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            switch (what) {
                case -2007:
                    LogUtils.e(TAG, "KSY_STREAMER_CAMERA_ERROR_EVICTED");
                    break;
                case -2006:
                    LogUtils.e(TAG, "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                    break;
                case -2005:
                    LogUtils.e(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                    break;
                case -2004:
                    LogUtils.e(TAG, "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                    break;
                case -2003:
                    LogUtils.e(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                    break;
                case -2002:
                    LogUtils.e(TAG, "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                    break;
                case -2001:
                    LogUtils.e(TAG, "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                    break;
                case -1011:
                    LogUtils.e(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1008:
                    LogUtils.e(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1004:
                    LogUtils.e(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1003:
                    LogUtils.e(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                    break;
                default:
                    LogUtils.e(TAG, "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                    break;
            }
            // Error codes in the -4000 range roll back progress clips that never produced a file.
            // Camera errors only stop the preview. Encoder errors also switch the encode method
            // and restart recording.
            switch (what) {
                case -4004:
                case -4003:
                case -4002:
                case -4001:
                case -4000:
                    //停止录制并回退多出的片段
                    stopRecord(false);
                    rollBackClipForError();
                    break;
                case -2007:
                case -2006:
                case -2002:
                case -2001:
                    //摄像头出错，停止预览
                    mKSYRecordKit.stopCameraPreview();
                    break;
                case -1004:
                case -1003:
                    //视频编码出错，切换编码方式后3秒重新录制
                    handleEncodeError();
                    stopRecord(false);
                    rollBackClipForError();
                    // Restarts recording after 3000 ms with the new encode method. onDestroy
                    // removes all pending callbacks from this handler, so the restart cannot run
                    // after the kit is released.
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startRecord();
                        }
                    }, 3000L);
                    break;
                default:
                    break;
            }
        }
    };

    private StatsLogReport.OnLogEventListener mOnLogEventListener = new StatsLogReport.OnLogEventListener() {
        @Override
        public void onLogEvent(StringBuilder builder) {
            LogUtils.i(TAG, "***onLogEvent : " + builder.toString());
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Reset because the field is static and an earlier follow shot may have set it to another
        // video's length.
        MAX_DURATION = MAX_DURATION_NO_BGM;//默认无背景音乐15s

        Bundle bundle = getIntent().getExtras();
        // Defaults to the full 15000 ms window; the background-music branch below sets the same
        // value again.
        mPreviewLength = MAX_DURATION;
        isFirstClick = true;
        if (bundle != null) {
            mIs_follow = bundle.getBoolean("is_follow", false);
            // Follow shot: having music depends only on a non-empty music_url, and the video URL
            // is read for download later in initFollowingShot.
            if (mIs_follow) {//跟拍
                mMusciId = bundle.getInt("music_id", 0);
                mMusic_start_at = bundle.getInt("music_start_at", 0);

                mMusic_url = bundle.getString("music_url", "");
                if (EmptyUtils.isNotEmpty(mMusic_url)) {
                    mHasBgm = true;
                } else {
                    mHasBgm = false;
                }
                mVideo_url = bundle.getString("video_url", "");
            } else {//非跟拍（有/无背景音乐）
                // Normal shot: the caller says whether music was chosen and gives its local path,
                // so no download is needed.
                mHasBgm = bundle.getBoolean("hasBgm", false);//是否选中了背景音乐
                if (mHasBgm) {//选中了
                    mMusic_path = bundle.getString("music_path");//背景音乐本地地址
                    LogUtils.e(TAG, "本地存在音乐:" + mMusic_path);
                    mPreviewLength = 15000;//只预览15秒
                    MAX_DURATION = MAX_DURATION_HAS_BGM;//最大录制时长为15s
                }
                mMusciId = bundle.getInt("music_id", 0);
            }
            mOriginalVideoId = bundle.getInt("originalVideoId", 0);
            mOriginalVideoNickName = bundle.getString("originalVideoNickName", null);
        }

        initVideoConfig();
        initUi();
    }

    /**
     * Binds all views to the shared ButtonObserver, then builds and configures the record kit from
     * mRecordConfig. The kit must exist before startCameraPreview is called at the end, and before
     * the prepared listener is attached to its audio player.
     */
    private void initUi() {
        //预览界面
        mPlayView = (PLVideoTextureView) findViewById(R.id.playView);
        mRvRecord = (RelativeLayout) findViewById(R.id.rv_record);
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        mObserverButton = new ButtonObserver();
        mTopBar = (LinearLayout) findViewById(R.id.ll_topBar);
        mActionbar = (LinearLayout) findViewById(R.id.actionbar);
        mRightBar = (LinearLayout) findViewById(R.id.right_bar);
        mBottomBar = (LinearLayout) findViewById(R.id.bar_bottom);
        mSwitchCameraView = (ImageView) findViewById(R.id.switch_cam);
        mSwitchCameraView.setOnClickListener(mObserverButton);
        mSwitchCameraView.setSelected(mSwitchCameraViewSelected);
        mCameraHintView = (CameraHintView) findViewById(R.id.camera_hint);
        mPaintView = (PaintView) findViewById(R.id.view_paint);
        mFlashView = findViewById(R.id.flash);
        mFlashView.setOnClickListener(mObserverButton);

        mWaterMarkView = (ImageView) findViewById(R.id.record_watermark);
        mWaterMarkView.setOnClickListener(mObserverButton);
        mFilter = (LinearLayout) findViewById(R.id.filter);
        mFilter.setOnClickListener(mObserverButton);

        mNoiseSuppressionView = findViewById(R.id.noise_suppression);
        mNoiseSuppressionView.setOnClickListener(mObserverButton);

        mTimingRecordView = (LinearLayout) findViewById(R.id.timing_record);
        mTimingRecordView.setOnClickListener(mObserverButton);

        mCut_music = (LinearLayout) findViewById(R.id.cut_music);
        mIvCut_music = (ImageView) findViewById(R.id.iv_cut_bgm);
        mTv_music = (TextView) findViewById(R.id.tv_cut_bgm);
        mCut_music.setOnClickListener(mObserverButton);
        // The music-cut control starts enabled only when music is present; a follow shot without
        // music_url can enable it later, once music is extracted from the downloaded video.
        if (mHasBgm) {
            mCut_music.setEnabled(true);
            mIvCut_music.setEnabled(true);
            mTv_music.setEnabled(true);
        } else {
            mCut_music.setEnabled(false);
            mIvCut_music.setEnabled(false);
            mTv_music.setEnabled(false);
        }

        //预览界面
        mCameraPreviewView = (GLSurfaceView) findViewById(R.id.camera_preview);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(mObserverButton);

        mChronometer = (Chronometer) findViewById(R.id.chronometer);

        mRecordView = (ImageView) findViewById(R.id.click_to_record);
        // Drawable level 1 is the idle look of the record button; startRecord sets level 2 while a
        // clip is recording.
        mRecordView.getDrawable().setLevel(1);
        mRecordView.setOnClickListener(mObserverButton);

        mBackView = (ImageView) findViewById(R.id.click_to_back);
        mBackView.setOnClickListener(mObserverButton);
        mNextView = (Button)findViewById(R.id.click_to_next);
        mNextView.setOnClickListener(mObserverButton);
        // Stays disabled until the progress controller reports the minimum length has been passed.
        mNextView.setEnabled(false);
        mCountDownImage = (ImageView) findViewById(R.id.count_down_image);

        mRecordProgressView = (RecordProgressView) findViewById(R.id.record_progress);
        // The controller drives the progress view from the chronometer; it is started here and
        // stopped and released in onDestroy.
        mRecordProgressCtl = new RecordProgressController(mRecordProgressView, mChronometer);
        mRecordProgressCtl.setRecordingLengthChangedListener(mRecordLengthChangedListener);
        mRecordProgressCtl.start();

        mBackView.getDrawable().setLevel(1);
        mBackView.setSelected(false);

        mSpeedLayout = (LinearLayout) findViewById(R.id.record_speed);
        m1SpeedView = (TextView) findViewById(R.id.record_speed_1);
        m1SpeedView.setOnClickListener(mObserverButton);
        m1_5SpeedView = (TextView) findViewById(R.id.record_speed_1_5);
        m1_5SpeedView.setOnClickListener(mObserverButton);
        m2SpeedView = (TextView) findViewById(R.id.record_speed_2);
        m2SpeedView.setOnClickListener(mObserverButton);
        m0_5SpeedView = (TextView) findViewById(R.id.record_speed_0_5);
        m0_5SpeedView.setOnClickListener(mObserverButton);
        m1SpeedView.setActivated(true);

        mMainHandler = new BaseHandler(this);

        mKSYRecordKit = new KSYRecordKit(this);
        // Preview and encoder use the same frame rate, and both are left to the kit's defaults
        // when the configured value is not positive.
        final float frameRate = mRecordConfig.fps;
        if (frameRate > 0) {
            //设置摄像头采集帧率
            mKSYRecordKit.setPreviewFps(frameRate);
            //设置视频编码帧率
            mKSYRecordKit.setTargetFps(frameRate);
        }

        int videoBitrate = mRecordConfig.videoBitrate;
        if (videoBitrate > 0) {
            //设置视频编码目标平均码率
            mKSYRecordKit.setVideoKBitrate(videoBitrate);
        }
        int audioBitrate = mRecordConfig.audioBitrate;
        if (audioBitrate > 0) {
            //设置音频编码目标平均码率
            mKSYRecordKit.setAudioKBitrate(audioBitrate);
        }

        // Preview and target use one resolution value, so the encoded video matches the preview.
        int videoResolution = mRecordConfig.resolution;
        mKSYRecordKit.setPreviewResolution(videoResolution);
        mKSYRecordKit.setTargetResolution(videoResolution);

        int encode_type = mRecordConfig.encodeType;
        mKSYRecordKit.setVideoCodecId(encode_type);
        int encode_method = mRecordConfig.encodeMethod;
        mKSYRecordKit.setEncodeMethod(encode_method);

        int encodeProfile = mRecordConfig.encodeProfile;
        mKSYRecordKit.setVideoEncodeProfile(encodeProfile);

        LogUtils.e(TAG, "frameRate:" + frameRate);
        LogUtils.e(TAG, "videoBitrate:" + videoBitrate);
        LogUtils.e(TAG, "audioBitrate:" + audioBitrate);
        LogUtils.e(TAG, "videoResolution:" + videoResolution);
        LogUtils.e(TAG, "encode_type:" + encode_type);
        LogUtils.e(TAG, "encode_method:" + encode_method);
        LogUtils.e(TAG, "encodeProfile:" + encodeProfile);
        // Landscape configuration rotates output by 90 degrees; otherwise it stays at 0.
        if (mRecordConfig.isLandscape) {
            mKSYRecordKit.setRotateDegrees(90);
        } else {
            mKSYRecordKit.setRotateDegrees(0);
        }
        // Sets the preview surface now; onResume sets it again before resuming the kit.
        mKSYRecordKit.setDisplayPreview(mCameraPreviewView);
        mKSYRecordKit.setEnableRepeatLastFrame(false);

        //前置摄像头
        mKSYRecordKit.setCameraFacing(1);
        // The front camera is chosen with facing 1, and its image is mirrored.
        mKSYRecordKit.setFrontCameraMirror(true);
        mKSYRecordKit.setOnInfoListener(mOnInfoListener);
        mKSYRecordKit.setOnErrorListener(mOnErrorListener);
        mKSYRecordKit.setOnLogEventListener(mOnLogEventListener);
        //录制混音
        mKSYRecordKit.setEnableAudioMix(true);
        mVoiceCutUi = (LinearLayout) findViewById(R.id.ll_voice_cut);
        mVoice_cut_ok = (ImageView) findViewById(R.id.voice_cut_ok);
        mVoice_cut_ok.setOnClickListener(mObserverButton);
        mAudioSeekLayout = (AudioSeekLayout) findViewById(R.id.audioSeekLayout);
        // Routes touches on the preview surface to the camera capture and the hint view.
        final CameraTouchHelper cameraTouchHelper = new CameraTouchHelper();
        cameraTouchHelper.setCameraCapture(mKSYRecordKit.getCameraCapture());
        mCameraPreviewView.setOnTouchListener(cameraTouchHelper);
        cameraTouchHelper.setCameraHintView(mCameraHintView);

        // May only trigger the permission request; the camera opens here only when all four
        // permissions are already held.
        startCameraPreview();

        // Runs each time the kit's audio player finishes preparing a file. It records the music
        // length for the seek layout, and builds the listener that restricts playback to the range
        // the user selects.
        mKSYRecordKit.getAudioPlayerCapture().setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                Log.e(TAG, "onPrepared()...");
                // The duration is returned in milliseconds as a long and narrowed to int here; the
                // seek layout takes int lengths.
                mAudioLength = (int) iMediaPlayer.getDuration();
                mAudioSeekListener = new AudioSeekLayout.OnAudioSeekChecked() {
                    @Override
                    public void onActionUp(long startX, long stopX) {
                        LogUtils.e(TAG, "onActionUp>>>>>>>start:" + startX + "<<<<<——>>>>>end:" + stopX + "<<<<<");
                        // Limits playback to the chosen range and restarts it, so the user hears
                        // the selection straight away.
                        mKSYRecordKit.getAudioPlayerCapture().setPlayableRanges(startX, stopX);
                        mKSYRecordKit.getAudioPlayerCapture().restart();
                        mBgmStartPosition = startX;
                    }
                };
                // Attaches the slider only for the first prepare after the cut button is tapped;
                // that handler sets mFirstPlay and hides the top bar before starting playback, so
                // this check passes then and not on later prepares.
                if (mFirstPlay && mTopBar.getVisibility() != View.VISIBLE) {
                    Log.e(TAG, "onPrepared()...设置监听mAudioSeekListener");
                    mFirstPlay = false;
                    mAudioSeekLayout.setOnAudioSeekCheckedListener(mAudioSeekListener);
                    mAudioSeekLayout.updateAudioSeekUI(mAudioLength, mPreviewLength);
                }
            }
        });

    }

    //初始化跟拍页面
    private void initFollowingShot() {
        // Shows the muted reference video and starts both downloads. The loading dialog stays up
        // until each download has reported, or has failed while starting.
        mPlayView.setVisibility(View.VISIBLE);
        showLoadingDialog();
        mLoadBgmFinished = false;
        mLoadVideoFinished = false;
        mPlayView.setAVOptions(AVOptionsUtils.createAVOptions());
        //设置视频缩放方式
        mPlayView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
        //循环播放
        mPlayView.setLooping(true);
        // The reference video plays silent; any sound comes from the background-music track played
        // by the kit.
        mPlayView.setVolume(0.0f, 0.0f);

        // With no music URL the music side counts as done at once, so only the video download
        // holds the dialog open.
        if (EmptyUtils.isNotEmpty(mMusic_url)) {
            saveBGMToSDCard(mMusic_url);
        } else {
            mLoadBgmFinished = true;
            LogUtils.e(TAG, "跟拍无背景音乐");
        }

        // With no video URL, mLoadVideoFinished stays false, and the dialog is not closed by the
        // music download alone.
        if (EmptyUtils.isNotEmpty(mVideo_url)) {
            LogUtils.e("PL", "跟拍视频地址------------>" + mVideo_url);
            saveVideoToSDCard(mVideo_url);
        }

        //设置播放信息的监听器
        mPlayView.setOnInfoListener(new PLOnInfoListener() {
            // When rendering starts, the recording limit becomes the video length; for example, a
            // 12000 ms video limits the recording to 12000 ms instead of 15000.
            @Override
            public void onInfo(int what, int extra) {
                switch (what) {
                    case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                        //开始播放
                        LogUtils.e("PL", "开始播放...");
                        long videoLength = mPlayView.getDuration();
                        MAX_DURATION = (int) videoLength;
                        mRecordProgressView.setMaxDuration(MAX_DURATION);
                        LogUtils.e("PL", "视频时长:" + videoLength);
                        break;
                    case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                        //缓存完成
                        LogUtils.e("PL", "缓冲完成...");
                        break;
                    default:
                        break;
                }
            }
        });

        //设置播放错误监听器
        mPlayView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                switch (errorCode) {
                    case -1:
                        //未知错误
                        Log.e("PL", "未知错误");
                        break;
                    case -2:
                        //打开失败
                        Log.e("PL", "播放器打开失败");
                        break;
                    case -3:
                        //网络异常
                        Log.e("PL", "网络异常");
                        break;
                    case -4:
                        //拖动失败
                        Log.e("PL", "拖动失败");
                        break;
                    case -2003:
                        //硬解失败
                        Log.e("PL", " 硬解失败");
                        break;
                    case -2008:
                        Log.e("PL", "播放器已被销毁，需要再次 setVideoURL 或 prepareAsync");
                        break;
                    case -4410:
                        Log.e("PL", "AudioTrack 初始化失败，可能无法播放音频");
                        break;
                    case -9527:
                        Log.e("PL", "so 库版本不匹配，需要升级");
                        break;
                    default:
                        break;
                }
                // Returning false leaves the player's own error handling in place after logging.
                return false;
            }
        });
    }

    //显示加载loadingDialog
    private void showLoadingDialog() {
        // A fresh NiceDialog is built on each call and stored in mLoadingDialog; it covers the
        // screen and cannot be dismissed by tapping outside.
        mLoadingDialog = NiceDialog.init();
        mLoadingDialog.setLayoutId(R.layout.dialog_loading_black)
                .setDimAmount(0.3f)
                .setShowBottom(false)
                .setMargin(0)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    //隐藏加载dialog
    private void hideLoadingDialog(boolean isComplete) {
        // Does nothing if no dialog was shown. On success, playback begins only if a local video
        // path was set, otherwise the failure is logged.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            if (isComplete) {
                if (EmptyUtils.isNotEmpty(mLocalVideoPath)) {
                    mPlayView.setVideoPath(mLocalVideoPath);
                    mPlayView.start();
                } else {
                    Log.e("PL", "视频或者音乐下载失败");
                }
            }
        }
    }

    //下载跟拍视频
    private void saveVideoToSDCard(String Url) {

        // Uses one fixed file name in the cache folder, so each follow shot writes over the
        // previous download.
        mLocalVideoPath = WilloFileUtils.getCacheDirectory("follow") + "/" + "follow" + ".mp4";
        //视频本地路径
        LogUtils.e("PL", mLocalVideoPath);
        DownloadAndHandleTask.DownloadListener downloadListener = new DownloadAndHandleTask.DownloadListener() {
            @Override
            public void onCompleted(String s) {
                // The listener may be called with another path; only a result equal to
                // mLocalVideoPath counts as the video download finishing.
                if (TextUtils.isEmpty(mLocalVideoPath)) {
                    return;
                }
                if (mLocalVideoPath.equals(s)) {
                    // Without separate music, the audio track of the downloaded video is extracted
                    // to an mp3 and used as background music, and the music-cut control is
                    // enabled.
                    if (EmptyUtils.isEmpty(mMusic_url)) {
                        //如果没有背景音乐，则从跟拍视频中的提取出来作为背景音乐
                        mMusic_path = WilloFileUtils.getCacheDirectory("music") + "/" + "follow" + ".mp3";
                        Mp4parserUtils.extractMp3(mLocalVideoPath, mMusic_path);
                        LogUtils.e(TAG, "提取音乐完成---->" + mMusic_path);
                        mHasBgm = true;
                        mCut_music.setEnabled(true);
                        mIvCut_music.setEnabled(true);
                        mTv_music.setEnabled(true);
                    }
                    mLoadVideoFinished = true;
                    LogUtils.e(TAG, "跟拍视频下载完成" + s);
                    // The dialog closes only when the music side has also reported, so whichever
                    // download finishes second starts playback.
                    if (mLoadBgmFinished && mLoadVideoFinished) {
                        hideLoadingDialog(true);
                    }
                }

            }

        };
        try {
            new DownloadAndHandleTask(mLocalVideoPath, downloadListener).execute(Url);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception from starting the task marks the video side done and closes the dialog
            // without starting playback.
            mLoadVideoFinished = true;
            LogUtils.e(TAG, "跟拍视频下载失败");
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.genpai_video_faile));
            hideLoadingDialog(false);
        }
    }

    //下载背景音乐
    private void saveBGMToSDCard(String url) {
        // Set before the download starts so the completion check below can match the returned
        // path, and so later code plays the music from this file.
        mMusic_path = WilloFileUtils.getCacheDirectory("music") + "/" + "follow" + ".mp3";
        DownloadAndHandleTask.DownloadListener downloadListener = new DownloadAndHandleTask.DownloadListener() {
            @Override
            public void onCompleted(String s) {
                if (TextUtils.isEmpty(mMusic_path)) {
                    return;
                }
                // Only a result matching the music path marks the music side finished.
                if (mMusic_path.equals(s)) {
                    mLoadBgmFinished = true;
                    LogUtils.e(TAG, "背景音乐下载完成");
                    if (mLoadBgmFinished && mLoadVideoFinished) {
                        hideLoadingDialog(true);
                    }
                }
            }
        };
        try {
            new DownloadAndHandleTask(mMusic_path, downloadListener).execute(url);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "跟拍BGM下载失败");
            // A failed start drops the background music, so recording continues with the
            // microphone at full volume.
            mHasBgm = false;
            mLoadBgmFinished = true;
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.genpai_bgm_faile));
            hideLoadingDialog(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("per", "onResume。。。");
        // Sets the preview surface again before resuming the kit, then restarts the preview only
        // if the permissions are still held.
        mKSYRecordKit.setDisplayPreview(mCameraPreviewView);
        mKSYRecordKit.onResume();
        mCameraHintView.hideAll();
        startCameraPreviewOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mKSYRecordKit.onPause();
        // The camera preview is stopped only if no recording or file recording is in progress, so
        // a clip that is recording is not cut off by stopping the camera.
        if (!mKSYRecordKit.isRecording() && !mKSYRecordKit.isFileRecording()) {
            mKSYRecordKit.stopCameraPreview();
        }

        // Pauses the reference video while the page is in the background; startRecord resumes it
        // with the next clip.
        if (mPlayView != null && mPlayView.isPlaying()){
            mPlayView.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending posts, such as the delayed restart after an encoder error, are dropped and the
        // handler is cleared before the kit is released.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        // Music is stopped and the progress controller is unhooked before the kit and the filter
        // managers are released.
        stopBgm();
        mRecordProgressCtl.stop();
        mRecordProgressCtl.setRecordingLengthChangedListener(null);
        mRecordProgressCtl.release();
        mKSYRecordKit.setOnLogEventListener(null);
        mKSYRecordKit.release();
        KMCAuthManager.getInstance().release();
        KMCFilterManager.getInstance().release();

        if (mPlayView != null){
            mPlayView.stopPlayback();
        }

    }

    //录制配置
    private void initVideoConfig() {
    }

    /**
     * EasyPermissions calls the method carrying this request code once all the listed permissions
     * are granted. On that path the camera starts, and a follow shot begins its downloads.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CAMERA_AUDIOREC)
    public void startCameraPreview() {
        if (hasCameraAndAudiorecPermission()) {
            mKSYRecordKit.startCameraPreview();
            // Follow-shot setup runs only from here, so it starts once the camera preview has
            // started under full permissions; onResume's path does not start it again.
            if (mIs_follow) {
                initFollowingShot();
            }
        } else {
            // The rationale string is shown before the system prompt when needed, and the result
            // comes back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_record_camera_audio_wrtie),
                    PERMISSION_REQUEST_CAMERA_AUDIOREC, CAMERA_AND_AUDIOREC);
        }
    }

    @AfterPermissionGranted(PERMISSION_REQUEST_CAMERA_AUDIOREC)
    public void startCameraPreviewOnResume() {
        if (hasCameraAndAudiorecPermission()) {
            mKSYRecordKit.startCameraPreview();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_record_camera_audio_wrtie),
                    PERMISSION_REQUEST_CAMERA_AUDIOREC, CAMERA_AND_AUDIOREC);
        }
    }

    /**
     * True only if every permission in CAMERA_AND_AUDIOREC is granted.
     */
    private boolean hasCameraAndAudiorecPermission() {
        return EasyPermissions.hasPermissions(this, CAMERA_AND_AUDIOREC);

    }

    //申请权限成功
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // A full grant runs the annotated method, so only a partial grant is handled here.
        if (requestCode == PERMISSION_REQUEST_CAMERA_AUDIOREC && !hasCameraAndAudiorecPermission()) {
            startCameraPreview();
        }
    }

    //申请权限失败
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // When some permission is denied for good, the system prompt can no longer be shown, so
        // the user is sent to the app settings screen instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and runs the annotated method on full grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //按下Back
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for Back consumes the key, so the activity is not finished by default and
        // comeBack decides.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                comeBack();
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    //已有录制片段时确认后删除全部片段并退出
    private void comeBack() {
        // With no recorded clips the page closes at once; otherwise the user must confirm that all
        // clips will be deleted.
        if (mKSYRecordKit.getRecordedFilesCount() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(getResources().getString(R.string.tip));
            builder.setMessage(getResources().getString(R.string.delete_tip));
            builder.setIcon(null);
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getString(R.string.sure),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The count is read once and the current last file is deleted each
                            // time round, so after fileCount passes every clip is gone.
                            int fileCount = mKSYRecordKit.getRecordedFilesCount();
                            for (int i = 0; i < fileCount; i++) {
                                mKSYRecordKit.
                                        deleteRecordFile(mKSYRecordKit.getLastRecordedFiles());
                            }
                            finish();
                        }

                    });
            builder.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });
            builder.create().show();
        } else {
            finish();
        }
    }

    /**
     * The back button works in two taps: the first marks the last clip as pending in the progress
     * bar, and the second deletes it. With no clips it closes the page instead.
     */
    private void onBackoffClick() {
        if (mKSYRecordKit.getRecordedFilesCount() >= 1) {
            //后退
            if (!mBackView.isSelected()) {
                mBackView.setSelected(true);
                mRecordProgressCtl.setLastClipPending();
            } else {
                //删除
                mBackView.setSelected(false);
                // A clip still recording is stopped before the last file is deleted, so the kit
                // does not keep writing to it.
                if (mIsFileRecording) {
                    stopRecord(false);
                }
                // The kit file, the progress clip and the back icon are updated together, so clip
                // count and file count stay equal.
                mKSYRecordKit.deleteRecordFile(mKSYRecordKit.getLastRecordedFiles());
                mRecordProgressCtl.rollback();
                updateDeleteView();
                mRecordView.setEnabled(true);
                mRecordView.setClickable(true);
                if (mIs_follow) {
                    // After the last clip is deleted, the follow video seeks to the remaining
                    // total recorded time, and the music to that time past its start position.
                    // Example: clips of 3000 ms and 2000 ms,
                    // with the second deleted, seek to 3000.
                    if (mPlayView != null) {
                        LogUtils.e(TAG, "mRecordProgressCtl.getTotalRecordTime():" + mRecordProgressCtl.getTotalRecordTime());
                        mPlayView.seekTo(mRecordProgressCtl.getTotalRecordTime());
                    }
                }
                if (mHasBgm) {
                    // For example, with a start position of 2000 ms and 3000 ms still recorded,
                    // the music seeks to 5000 ms.
                    mKSYRecordKit.getAudioPlayerCapture().getMediaPlayer().seekTo(mBgmStartPosition + mRecordProgressCtl.getTotalRecordTime());
                }
            }
        } else {
            // With no clips, Back just stops the clock and closes the page.
            mChronometer.stop();
            mIsFileRecording = false;
            finish();
        }

    }

    private void onNextClick() {
        // Merging happens inside stopRecord(true). Then any pending deletion mark is cleared, and
        // beauty and effect filters are reset to none.
        stopRecord(true);
        clearBackoff();
        clearRecordState();
    }

    //点击录制，开始倒计时
    private void startCountDownAnimation() {
        // One animator run per number: the set lasts 1000 ms and each animator repeats twice, so
        // three runs give a three-second countdown.
        final int[] drawables = new int[]{R.drawable.num_three, R.drawable.num_two, R.drawable.num_one};
        ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(mCountDownImage, "scaleX", new float[]{1f, 0.5f, 0.2f});
        scaleX.setRepeatCount(2);
        ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(mCountDownImage, "scaleY", new float[]{1f, 0.5f, 0.2f});
        scaleY.setRepeatCount(2);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mCountDownImage, "alpha", new float[]{1f, 0.5f});
        alpha.setRepeatCount(2);

        // A countdown still running is cancelled before the new one starts. Its listener then
        // marks itself cancelled, so only the new countdown starts recording.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(scaleX).with(scaleY).with(alpha);
        // Only the scaleX animator carries the listener, and it swaps the number image on each
        // run.
        scaleX.addListener(new Animator.AnimatorListener() {
            int step = 0;
            boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                if (mCountDownImage.getVisibility() != View.VISIBLE) {
                    mCountDownImage.setVisibility(View.VISIBLE);
                }
                mCountDownImage.setImageDrawable(getResources().getDrawable(drawables[0]));
                ++step;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the countdown ends, the number is hidden and recording starts, unless the
                // page is closing or the countdown was cancelled.
                mCountDownImage.setVisibility(View.GONE);
                if (!cancelled && !isFinishing()) {
                    startRecord();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Trace: onAnimationStart shows the three and sets step to 1; the first repeat
                // shows drawables[1] and sets step to 2; the second shows drawables[2] and sets
                // step to 3. The bounds check stops any further repeat from reading past the
                // array.
                if (step >= 0 && step < 3) {
                    mCountDownImage.setImageDrawable(getResources().getDrawable(drawables[step]));
                    step++;
                }
            }
        });
        //三秒计时
        mAnimatorSet.setDuration(1000L).start();
    }

    /**
     * The chosen speed is passed to the kit and applies to the clips recorded after this call.
     */
    private void onSpeedClick(float speed) {
        mKSYRecordKit.setRecordSpeed(speed);
    }

    private void startBgm(String url) {
        Log.e(TAG, "开始播放...");
        // Set before playback so later clips resume the paused player instead of loading the file
        // again.
        shoudContinueBgm = true;
        updateSpeedVolume();
        mKSYRecordKit.getAudioPlayerCapture().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                LogUtils.d(TAG, "bgm播放结束");
            }
        });
        mKSYRecordKit.getAudioPlayerCapture().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                LogUtils.e(TAG, "bgm播放错误");
                return false;
            }
        });
        // Once the music is prepared, it seeks to the start picked in the cut panel, so recording
        // uses the chosen part of the track.
        mKSYRecordKit.getAudioPlayerCapture().setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                LogUtils.e(TAG, "bgm准备完成");
                mKSYRecordKit.getAudioPlayerCapture().getMediaPlayer().seekTo(mBgmStartPosition);
            }
        });
        // Starts the music through the kit so it can be mixed into the recording; audio mixing was
        // enabled in initUi.
        mKSYRecordKit.startBgm(url, true);
    }

    private void stopBgm() {
        mKSYRecordKit.stopBgm();
    }

    //暂停bgm
    private void pauseBgm() {
        LogUtils.e(TAG, "暂停播放...");
        // Pauses the kit's underlying media player rather than stopping the music, so restartBgm
        // can carry on from the same point.
        mKSYRecordKit.getAudioPlayerCapture().getMediaPlayer().pause();
    }

    //继续播放bgm
    private void restartBgm() {
        LogUtils.e(TAG, "继续播放...");
        mKSYRecordKit.getAudioPlayerCapture().getMediaPlayer().start();

    }

    private void seekToBgm(long position) {
        mKSYRecordKit.getAudioPlayerCapture().getMediaPlayer().seekTo(position);
    }

    private long getBgmDuration() {
        return mKSYRecordKit.getAudioPlayerCapture().getMediaPlayer().getDuration();
    }

    /**
     * Tracks torch state here, flipping it on each tap.
     */
    private void onFlashClick() {
        if (mIsFlashOpened) {
            mKSYRecordKit.toggleTorch(false);
            mIsFlashOpened = false;
        } else {
            mKSYRecordKit.toggleTorch(true);
            mIsFlashOpened = true;
        }
    }

    private void onSwitchCamera() {
        mKSYRecordKit.switchCamera();
    }

    /**
     * The same button starts or stops a clip depending on mIsFileRecording, and any pending
     * deletion mark is cleared either way.
     */
    private void onRecordClick() {
        if (mIsFileRecording) {
            stopRecord(false);
        } else {
            startRecord();
        }
        clearBackoff();
    }

    /**
     * Returns true only if a clip was marked for deletion, after putting it back to the normal
     * state.
     */
    private boolean clearBackoff() {
        boolean ret = false;
        if (mBackView.isSelected()) {
            mBackView.setSelected(false);
            mRecordProgressCtl.setLastClipNormal();
            ret = true;
        }
        return ret;
    }

    /**
     * Called after the merge starts: both filter indexes are set to "none" and the add methods
     * take the current filters out of the chain.
     */
    private void clearRecordState() {
        mImgBeautyTypeIndex = BEAUTY_DISABLE;
        mEffectFilterIndex = FILTER_DISABLE;
        addBeautyFiler();
        addEffectFilter();
    }

    private void startRecord() {
        // A second start while a clip is recording is ignored and only logged.
        if (mIsFileRecording) {
            Log.e(TAG, "上一次录制为完成");
        } else {
            // Controls that should not change while a clip is recording are hidden; stopRecord
            // shows them again.
            mSpeedLayout.setVisibility(View.GONE);
            mActionbar.setVisibility(View.INVISIBLE);
            mRightBar.setVisibility(View.INVISIBLE);
            mBackView.setVisibility(View.INVISIBLE);

            // Each clip gets its own file named by the current time in milliseconds, inside the
            // record cache folder.
            mFileFolder = getRecordFileFolder();
            if (EmptyUtils.isNotEmpty(mFileFolder)) {
                mRecordUrl = mFileFolder + "/" + System.currentTimeMillis() + ".mp4";
                LogUtils.e(TAG, "record url:" + mRecordUrl);
            } else {
                Log.e(TAG, "路径没创建好");
            }
            // Sets microphone volume for this clip: silent when music is present, so only the
            // music is heard, and full volume when there is none.
            updateSpeedVolume();
            mBackView.setVisibility(View.INVISIBLE);
            // The first clip with music loads and starts it; later clips resume the player that
            // stopRecord paused.
            if (mHasBgm) {//加了背景音乐
                if (shoudContinueBgm) {
                    restartBgm();
                } else {
                    startBgm(mMusic_path);
                }
            }
            // The recording state and button look change only if the kit accepts the file path.
            if (mKSYRecordKit.startRecord(mRecordUrl)) {//开始录制
                //更新状态
                mIsFileRecording = true;
                mRecordView.getDrawable().setLevel(2);
            }

            if (mIs_follow) {
                if (mPlayView != null) {
                    // On the first clip of a follow shot the reference video is rewound to 0, and
                    // each clip then resumes it.
                    if (isFirstClick) {
                        mPlayView.seekTo(0L);
                        isFirstClick = false;
                    }
                    mPlayView.start();
                }

            }
        }

    }

    /**
     * Used before each clip and when music starts; the microphone is muted whenever mHasBgm is
     * true.
     */
    private void updateSpeedVolume() {
        if (mHasBgm) {
            mKSYRecordKit.setVoiceVolume(0.0f);
        } else {
            mKSYRecordKit.setVoiceVolume(1f);
        }
    }

    //录制后本地保存路径
    private String getRecordFileFolder() {
        return WilloFileUtils.getCacheDirectory("record");
    }

    /**
     * Parameters are null when the camera capture cannot give them, and then nothing is changed.
     */
    private void setCameraAntiBanding50Hz() {
        Camera.Parameters parameters = mKSYRecordKit.getCameraCapture().getCameraParameters();
        if (parameters != null) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            mKSYRecordKit.getCameraCapture().setCameraParameters(parameters);
        }
    }

    /**
     * Pauses the reference video and the music, shows the controls again and disables the record
     * button. With shouldMergeFiles it merges all clips and opens EditActivity; otherwise it just
     * ends the current clip.
     */
    private void stopRecord(boolean shouldMergeFiles) {
        if (mIs_follow) {
            if (mPlayView != null) {
                mPlayView.pause();
            }
        }
        // Pausing rather than stopping keeps the music position, so the next clip continues from
        // where this one ended.
        if (mHasBgm) {//加了背景音乐
            pauseBgm();
        }
        mBackView.setVisibility(View.VISIBLE);
        mSpeedLayout.setVisibility(View.VISIBLE);
        mActionbar.setVisibility(View.VISIBLE);
        mRightBar.setVisibility(View.VISIBLE);
        //避免快速点击
        mRecordView.setEnabled(false);
        // The merge writes a new file with a timestamped name and shows a dialog that cannot be
        // cancelled until the kit reports back.
        if (shouldMergeFiles) {
            final String outputPath = getRecordFileFolder() + "/merger_" + System.currentTimeMillis() + ".mp4";

            final MegerFilesAlertDialog mergeDialog = new MegerFilesAlertDialog(RecordActivity.this, R.style.dialog);
            mergeDialog.setCancelable(false);
            mergeDialog.show();
            // The kit stops the current clip and merges all recorded files into outputPath; the
            // result comes back through the listener.
            mKSYRecordKit.stopRecord(outputPath,
                    new KSYRecordKit.MergeFilesFinishedListener() {
                        @Override
                        public void onFinished(final String outputPath) {
                            // The merge callback is handed to the UI thread before touching the
                            // dialog, views and activity start.
                            RecordActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mergeDialog.dismiss();
                                    mRecordUrl = outputPath;
                                    updateRecordUI();//更新UI
                                    // A null path from the kit means the merge failed; the user
                                    // sees a toast and stays on this page.
                                    if (outputPath == null) {
                                        Log.e(TAG, "Merge file failed");
                                        Toast.makeText(RecordActivity.this, "Merge file failed!", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Passes the merged video, the music path and start
                                        // offset, the music id and the follow-shot video info on
                                        // to EditActivity.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("src_url", mRecordUrl);
                                        bundle.putString("bgm_record_url", mMusic_path);
                                        bundle.putBoolean("hasBgm", mHasBgm);
                                        bundle.putInt("music_id", mMusciId);
                                        bundle.putLong("bgmStartPosition", mBgmStartPosition);
                                        bundle.putInt("originalVideoId", mOriginalVideoId);
                                        bundle.putString("originalVideoNickName", mOriginalVideoNickName);
                                        IntentUtils.startActivity(mContext, EditActivity.class, bundle);
                                    }
                                }
                            });
                        }
                    });

        } else {
            if (mHasBgm) {//加了背景音乐
                pauseBgm();
            }
            // Ends only the current clip; the kit later reports the stop through info 2, which
            // updates the UI.
            mKSYRecordKit.stopRecord();
        }
    }

    /**
     * A plain dialog whose only content is the merge layout, shown while the kit merges clips.
     */
    private class MegerFilesAlertDialog extends AlertDialog {
        protected MegerFilesAlertDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setContentView(R.layout.merge_record_files_layout);
        }
    }

    /**
     * Runs when a clip stops or a merge ends: it turns the record button back on, ends the current
     * progress clip, updates the back icon and resets the clock.
     */
    private void updateRecordUI() {
        mRecordView.setEnabled(true);
        mRecordProgressCtl.stopRecording();
        mRecordView.getDrawable().setLevel(1);
        updateDeleteView();
        //停止计时
        stopChronometer();
    }

    /**
     * The clock is reset and stopped only when no clip is recording, so a late call during a new
     * clip leaves it running.
     */
    private void stopChronometer() {
        if (!mIsFileRecording) {
            mChronometer.setBase(SystemClock.elapsedRealtime());
            //暂停计时器
            mChronometer.stop();
        }
    }

    /**
     * Back icon level 2 shows that there are clips to delete, and level 1 shows that there are
     * none.
     */
    private void updateDeleteView() {
        if (mKSYRecordKit.getRecordedFilesCount() >= 1) {
            mBackView.getDrawable().setLevel(2);
        } else {
            mBackView.getDrawable().setLevel(1);
        }
    }

    /**
     * Remembered across encoder errors so that after hardware and software have each failed once,
     * the kit falls back to compat mode.
     */
    private boolean mHWEncoderUnsupported;
    private boolean mSWEncoderUnsupported;
    //编码出错时切换编码方式：2 硬编，3 软编，1 软编兼容模式
    private void handleEncodeError() {
        // For example, a hardware error switches to software. A later software error, with
        // hardware already marked as failed, switches to compat mode (1). Any other current method
        // leaves the setting as it is.
        int encodeMethod = mKSYRecordKit.getVideoEncodeMethod();
        if (encodeMethod == 2) {
            mHWEncoderUnsupported = true;
            if (mSWEncoderUnsupported) {
                mKSYRecordKit.setEncodeMethod(1);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                mKSYRecordKit.setEncodeMethod(3);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE mode");
            }
        } else if (encodeMethod == 3) {
            mSWEncoderUnsupported = true;
            if (mHWEncoderUnsupported) {
                mKSYRecordKit.setEncodeMethod(1);
                Log.e(TAG, "Got SW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                mKSYRecordKit.setEncodeMethod(2);
                Log.e(TAG, "Got SW encoder error, switch to HARDWARE mode");
            }
        }

    }

    /**
     * Keeps the progress bar in line with the kit's files after an error.
     */
    private void rollBackClipForError() {
        int clipCounts = mRecordProgressCtl.getClipListSize();
        int fileCounts = mKSYRecordKit.getRecordedFilesCount();
        // For example, 3 progress clips against 2 files rolls back one clip; with equal or fewer
        // clips nothing changes.
        if (clipCounts > fileCounts) {
            //进度条片段多于已录制文件时，回退多出的片段
            int revertCounts = clipCounts - fileCounts;
            for (int i = 0; i < revertCounts; i++) {
                mRecordProgressCtl.rollback();
            }
        }
    }

    /**
     * The popup and its two panels are built on first use and kept for later opens, so the
     * adapters and their selection survive between openings.
     */
    private void showFilterPopupWindow() {
        hideAllBar(true);
        if (mFilterPopupWindow == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.beauty_choose, null, false);
            mBeauty_ui = (LinearLayout) view.findViewById(R.id.beauty_ui);
            mFilter_ui = (LinearLayout) view.findViewById(R.id.filter_ui);
            mFilterPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mFilterPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mFilterPopupWindow.setOutsideTouchable(true);
            mFilterPopupWindow.setTouchable(true);
            mFilterPopupWindow.setAnimationStyle(R.style.bottomShow);
            initBeautyUI(view);
            initFilterUI(view);

        }
        // The popup sits at the bottom of the root layout while all other bars are hidden.
        mFilterPopupWindow.showAtLocation(mRvRecord,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dismissing the popup, by tapping outside or pressing Back, brings the hidden bars back.
        mFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideAllBar(false);
            }
        });

    }

    /**
     * Sets up the beauty panel. Tapping a list item maps its position to a BEAUTY_* constant; the
     * "original" button clears the list selection and turns beauty off.
     */
    private void initBeautyUI(View view) {
        //原图按钮
        mBeautyOriginalView = (CircleImageView) view.findViewById(R.id.iv_beauty_origin);
        //选中原图时的边框
        mBeautyBorder = (ImageView) view.findViewById(R.id.iv_beauty_border);
        mBeautyOriginalText = (TextView) view.findViewById(R.id.tv_beauty_origin);
        mBeautyRecyclerView = (RecyclerView) view.findViewById(R.id.beauty_recyclerView);
        mItem_beauty = (TextView) view.findViewById(R.id.item_beauty);
        mItem_filter = (TextView) view.findViewById(R.id.item_filter);
        mItem_beauty.setOnClickListener(mObserverButton);
        mItem_filter.setOnClickListener(mObserverButton);
        mItem_beauty.setActivated(true);
        List<ImageTextAdapter.Data> data = DataFactory.getBeautyTypeDate(this);
        final ImageTextAdapter adapter = new ImageTextAdapter(this, data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mBeautyRecyclerView.setLayoutManager(linearLayoutManager);
        // Maps an adapter position to a beauty constant: position 0 is BEAUTY_DISABLE and
        // positions 1 to 4 are the four beauty styles, so the list must not have more than five
        // items.
        final int[] mBeautyArray = new int[]{BEAUTY_DISABLE, BEAUTY_NATURE, BEAUTY_PRO, BEAUTY_FLOWER_LIKE, BEAUTY_DELICATE};
        adapter.setOnImageItemClick(new ImageTextAdapter.OnImageItemClickListener() {
            @Override
            public void onClick(int index) {
                // Choosing any list item turns off the "original" highlight before the filter is
                // applied.
                if (mBeautyOriginalText.isActivated()) {
                    changeOriginalBeautyState(false);
                }
                mImgBeautyTypeIndex = mBeautyArray[index];
                addBeautyFiler();
            }
        });
        mBeautyOriginalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list selection is cleared before the beauty index is set to BEAUTY_DISABLE.
                adapter.clear();
                changeOriginalBeautyState(true);
                mImgBeautyTypeIndex = BEAUTY_DISABLE;
                addBeautyFiler();
            }
        });
        mBeautyRecyclerView.setAdapter(adapter);
    }

    private void initFilterUI(View view) {
        List<ImageTextAdapter.Data> data1 = DataFactory.getImgFilterData(this);
        mFilterOriginImage = (CircleImageView) view.findViewById(R.id.iv_filter_origin);
        mFilterBorder = (ImageView) view.findViewById(R.id.iv_filter_border);
        mFilterOriginText = (TextView) view.findViewById(R.id.tv_filter_origin);
        // The filter panel opens with "original" (no effect) highlighted.
        changeOriginalImageState(true);
        mFilterRecyclerView = (RecyclerView) view.findViewById(R.id.filter_recyclerView);
        final ImageTextAdapter adapter1 = new ImageTextAdapter(this, data1);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterRecyclerView.setLayoutManager(linearLayoutManager1);
        // Maps an adapter position to an effect number. Positions 0 to 13 map to themselves, and
        // positions 14 to 24 repeat some numbers, with stylize filters used from position 13 on.
        // For example, position 14 gives effect 1 as a stylize filter under cache key -1, while
        // position 1 gives effect 1 as a special-effects filter under key 1.
        final int[] mFilterArray = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 1, 2, 3, 5, 7, 9, 10, 13, 14, 15, 16};
        adapter1.setOnImageItemClick(new ImageTextAdapter.OnImageItemClickListener() {
            @Override
            public void onClick(int index) {
                if (mFilterOriginText.isActivated()) {
                    changeOriginalImageState(false);
                }
                // Stored before setEffectFilter because addEffectFilter reads it to choose the
                // filter class and the cache key.
                mFilterTypeIndex = index;
                setEffectFilter(mFilterArray[index]);
            }
        });
        mFilterOriginImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the effect off first, then clears the list selection and highlights
                // "original".
                setEffectFilter(FILTER_DISABLE);
                adapter1.clear();
                changeOriginalImageState(true);
            }
        });
        mFilterRecyclerView.setAdapter(adapter1);
    }

    //add 滤镜
    private void addEffectFilter() {
        // The cache key is the effect number, negated for stylize choices (list position 13 and
        // up), so a stylize and a special-effects filter with the same number are kept apart. For
        // example, effect 5 at position 3 uses key 5, while at position 17 it uses key -5.
        int effectKey = (mEffectFilterIndex != FILTER_DISABLE && mFilterTypeIndex >= 13) ? -mEffectFilterIndex : mEffectFilterIndex;
        // Nothing changes when the requested key equals the key already in the chain.
        if (mLastEffectFilterIndex != effectKey) {
            ImgFilterBase lastFilter = null;
            ImgFilterBase effectFilter = null;
            if (mEffectFilters == null) {
                mEffectFilters = new LinkedHashMap<>();
            }
            // Turning effects off replaces the current filter with null in the kit's chain, but
            // the cached object stays in mEffectFilters for reuse.
            if (mEffectFilterIndex == FILTER_DISABLE) {
                //禁用滤镜
                if (mEffectFilters.containsKey(mLastEffectFilterIndex)) {
                    lastFilter = mEffectFilters.get(mLastEffectFilterIndex);
                    if (mKSYRecordKit.getImgTexFilterMgt().getFilter().contains(lastFilter)) {
                        mKSYRecordKit.getImgTexFilterMgt().replaceFilter(lastFilter, null, false);
                    }
                }
                mLastEffectFilterIndex = mEffectFilterIndex;
            } else {
                // A cached filter either replaces the previous one in the chain or, if there was
                // none, is added unless it is already there.
                if (mEffectFilters.containsKey(effectKey)) {
                    effectFilter = mEffectFilters.get(effectKey);
                    if (mEffectFilters.containsKey(mLastEffectFilterIndex)) {
                        lastFilter = mEffectFilters.get(mLastEffectFilterIndex);
                        if (mKSYRecordKit.getImgTexFilterMgt().getFilter().
                                contains(lastFilter)) {
                            mKSYRecordKit.getImgTexFilterMgt().replaceFilter(lastFilter, effectFilter, false);
                        }
                    } else if (!mKSYRecordKit.getImgTexFilterMgt().getFilter().contains(effectFilter)) {
                        // Reached when the previous key has no cached filter, for example when
                        // effects were off (key 0).
                        mKSYRecordKit.getImgTexFilterMgt().addFilter(effectFilter);
                    }
                    mLastEffectFilterIndex = effectKey;
                } else {
                    // Positions below 13 build a special-effects filter and later positions build
                    // a stylize filter, each on the kit's GL renderer.
                    if (mFilterTypeIndex < 13) {
                        effectFilter = new ImgBeautySpecialEffectsFilter(mKSYRecordKit.getGLRender(),
                                getApplicationContext(), mEffectFilterIndex);

                    } else {
                        effectFilter = new ImgBeautyStylizeFilter(mKSYRecordKit.getGLRender(), getApplicationContext(), mEffectFilterIndex);

                    }
                    // The new filter is cached under its key before the previous one is looked up,
                    // so returning to this choice later reuses this object.
                    mEffectFilters.put(effectKey, effectFilter);

                    if (mEffectFilters.containsKey(mLastEffectFilterIndex)) {
                        lastFilter = mEffectFilters.get(mLastEffectFilterIndex);
                    }
                    // Replacing rather than adding keeps at most one effect filter from this cache
                    // in the chain at a time.
                    if (lastFilter != null && mKSYRecordKit.getImgTexFilterMgt().getFilter().contains(lastFilter)) {
                        mKSYRecordKit.getImgTexFilterMgt().replaceFilter(lastFilter, effectFilter, false);
                    } else {
                        mKSYRecordKit.getImgTexFilterMgt().addFilter(effectFilter);
                    }
                    mLastEffectFilterIndex = effectKey;

                }
            }
        }
    }

    /**
     * The single entry point for effect changes: it stores the number and rebuilds the chain
     * through addEffectFilter.
     */
    private void setEffectFilter(int effectType) {
        mEffectFilterIndex = effectType;
        addEffectFilter();
    }

    /**
     * Hides or shows the progress bar and the top, right and bottom bars together. INVISIBLE keeps
     * their space, so the layout does not jump.
     */
    private void hideAllBar(boolean isHide) {
        if (isHide) {
            mRecordProgressView.setVisibility(View.INVISIBLE);
            mTopBar.setVisibility(View.INVISIBLE);
            mRightBar.setVisibility(View.INVISIBLE);
            mBottomBar.setVisibility(View.INVISIBLE);
        } else {
            mRecordProgressView.setVisibility(View.VISIBLE);
            mTopBar.setVisibility(View.VISIBLE);
            mRightBar.setVisibility(View.VISIBLE);
            mBottomBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Despite the parameter name, this handles the beauty panel's "original" button: true shows
     * its border and activates its text. The activated state tells the list click handler to clear
     * it.
     */
    private void changeOriginalBeautyState(boolean isFilter) {
        if (isFilter) {
            mBeautyBorder.setVisibility(View.VISIBLE);
            mBeautyOriginalText.setActivated(true);
        } else {
            mBeautyBorder.setVisibility(View.INVISIBLE);
            mBeautyOriginalText.setActivated(false);
        }
    }

    /**
     * Same as for beauty, for the filter panel's "original" button.
     */
    public void changeOriginalImageState(boolean isFilter) {
        if (isFilter) {
            mFilterOriginText.setActivated(true);
            mFilterBorder.setVisibility(View.VISIBLE);
        } else {
            mFilterOriginText.setActivated(false);
            mFilterBorder.setVisibility(View.INVISIBLE);
        }
    }

    //add Beauty
    private void addBeautyFiler() {
        // Works like addEffectFilter, with the BEAUTY_* constant as the cache key. For example,
        // going from NATURE to PRO the first time builds a pro filter, caches it under BEAUTY_PRO
        // and puts it in the chain in place of the soft filter.
        if (mImgBeautyTypeIndex != mLastImgBeautyTypeIndex) {
            ImgFilterBase lastFilter = null;
            if (mBeautyFilters == null) {
                mBeautyFilters = new LinkedHashMap<>();
            }
            // Turning beauty off removes the current filter from the chain by replacing it with
            // null; the object stays cached.
            if (mImgBeautyTypeIndex == BEAUTY_DISABLE) {
                //禁用美颜
                if (mBeautyFilters.containsKey(mLastImgBeautyTypeIndex)) {
                    lastFilter = mBeautyFilters.get(mLastImgBeautyTypeIndex);
                    if (mKSYRecordKit.getImgTexFilterMgt().getFilter().contains(lastFilter)) {
                        mKSYRecordKit.getImgTexFilterMgt().replaceFilter(lastFilter, null, false);
                    }
                }
                mLastImgBeautyTypeIndex = mImgBeautyTypeIndex;
            } else {
                // A cached filter is reused and swapped in for the previous one, so its settings
                // are not rebuilt.
                if (mBeautyFilters.containsKey(mImgBeautyTypeIndex)) {
                    ImgFilterBase imgFilterBase = mBeautyFilters.get(mImgBeautyTypeIndex);
                    if (mBeautyFilters.containsKey(mLastImgBeautyTypeIndex)) {
                        lastFilter = mBeautyFilters.get(mLastImgBeautyTypeIndex);
                        if (mKSYRecordKit.getImgTexFilterMgt().getFilter().
                                contains(lastFilter)) {
                            mKSYRecordKit.getImgTexFilterMgt().replaceFilter(lastFilter, imgFilterBase, false);
                        }
                    } else if (!mKSYRecordKit.getImgTexFilterMgt().getFilter().contains(imgFilterBase)) {
                        mKSYRecordKit.getImgTexFilterMgt().addFilter(imgFilterBase);
                    }
                    mLastImgBeautyTypeIndex = mImgBeautyTypeIndex;
                } else {
                    ImgFilterBase beautyFilter = null;
                    // Each style is one filter with fixed strengths; the two-argument constructor
                    // is used for PRO, and the three-argument one for FLOWER_LIKE and DELICATE,
                    // which differ only in ruddy ratio (0.15 and 0.3).
                    switch (mImgBeautyTypeIndex) {
                        case BEAUTY_DISABLE:
                            beautyFilter = null;
                            break;
                        case BEAUTY_NATURE:
                            beautyFilter = new ImgBeautySoftFilter(mKSYRecordKit.getGLRender());
                            ((ImgBeautySoftFilter) beautyFilter).setGrindRatio(0.5f);//grindRatio磨皮  [0.0~1.0]
                            break;
                        case BEAUTY_PRO:
                            beautyFilter = new ImgBeautyProFilter(mKSYRecordKit.getGLRender(),
                                    getApplicationContext());
                            ((ImgBeautyProFilter) beautyFilter).setGrindRatio(0.5f);//磨皮
                            ((ImgBeautyProFilter) beautyFilter).setWhitenRatio(0.5f);//美白
                            ((ImgBeautyProFilter) beautyFilter).setRuddyRatio(0.0f);
                            break;
                        case BEAUTY_FLOWER_LIKE:
                            beautyFilter = new ImgBeautyProFilter(mKSYRecordKit.getGLRender(), getApplicationContext(), 3);
                            ((ImgBeautyProFilter) beautyFilter).setGrindRatio(0.5f);//磨皮
                            ((ImgBeautyProFilter) beautyFilter).setWhitenRatio(0.5f);//美白
                            ((ImgBeautyProFilter) beautyFilter).setRuddyRatio(0.15f);
                            mBeautyFilters.put(BEAUTY_FLOWER_LIKE, beautyFilter);
                            break;
                        case BEAUTY_DELICATE:
                            beautyFilter = new ImgBeautyProFilter(mKSYRecordKit.getGLRender(), getApplicationContext(), 3);
                            ((ImgBeautyProFilter) beautyFilter).setGrindRatio(0.5f);//磨皮
                            ((ImgBeautyProFilter) beautyFilter).setWhitenRatio(0.5f);//美白
                            ((ImgBeautyProFilter) beautyFilter).setRuddyRatio(0.3f);
                            break;
                    }
                    // The previous filter is looked up before the new one is cached, and replaced
                    // in the chain if present; otherwise the new filter is added.
                    if (beautyFilter != null) {
                        ImgFilterBase lastBeautyFilter = null;
                        if (mBeautyFilters.containsKey(mLastImgBeautyTypeIndex)) {
                            lastBeautyFilter = mBeautyFilters.get(mLastImgBeautyTypeIndex);
                        }
                        mBeautyFilters.put(mImgBeautyTypeIndex, beautyFilter);
                        if (lastBeautyFilter != null && mKSYRecordKit.getImgTexFilterMgt().getFilter().contains(lastBeautyFilter)) {
                            mKSYRecordKit.getImgTexFilterMgt().replaceFilter(lastBeautyFilter, beautyFilter, false);
                        } else {
                            mKSYRecordKit.getImgTexFilterMgt().addFilter(beautyFilter);
                        }

                    }
                    mLastImgBeautyTypeIndex = mImgBeautyTypeIndex;
                }

            }
        }
    }

    /**
     * One listener shared by all buttons on the page and in the filter popup; it dispatches on the
     * view id.
     */
    private class ButtonObserver implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The beauty and filter tabs only switch panels when the tapped tab is not already
            // active.
            switch (view.getId()) {
                case R.id.item_beauty://美颜
                    if (!mItem_beauty.isActivated()) {
                        mItem_beauty.setActivated(true);
                        mItem_filter.setActivated(false);
                        mBeauty_ui.setVisibility(View.VISIBLE);
                        mFilter_ui.setVisibility(View.GONE);
                    }
                    break;
                case R.id.item_filter://滤镜
                    if (!mItem_filter.isActivated()) {
                        mItem_filter.setActivated(true);
                        mItem_beauty.setActivated(false);
                        mBeauty_ui.setVisibility(View.GONE);
                        mFilter_ui.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.iv_back://关闭
                    comeBack();
                    break;
                case R.id.filter:
                    showFilterPopupWindow();
                    break;
                case R.id.flash:
                    onFlashClick();
                    break;
                case R.id.switch_cam:
                    mSwitchCameraViewSelected = !mSwitchCameraViewSelected;
                    mSwitchCameraView.setSelected(mSwitchCameraViewSelected);
                    onSwitchCamera();
                    break;
                case R.id.click_to_record:
                    onRecordClick();
                    break;
                case R.id.click_to_back:
                    onBackoffClick();
                    break;
                case R.id.click_to_next:
                    onNextClick();
                    break;
                case R.id.timing_record:
                    // The countdown can only start while no clip is recording; when it ends it
                    // calls startRecord.
                    if (!mIsFileRecording) {
                        startCountDownAnimation();
                    }
                    break;
                // Each speed button activates itself, deactivates the other three and passes its
                // factor to the kit.
                case R.id.record_speed_1:
                    m1SpeedView.setActivated(true);
                    m1_5SpeedView.setActivated(false);
                    m2SpeedView.setActivated(false);
                    m0_5SpeedView.setActivated(false);
                    onSpeedClick(1.0f);
                    break;
                case R.id.record_speed_1_5:
                    m1SpeedView.setActivated(false);
                    m1_5SpeedView.setActivated(true);
                    m2SpeedView.setActivated(false);
                    m0_5SpeedView.setActivated(false);
                    onSpeedClick(1.5f);
                    break;
                case R.id.record_speed_2:
                    m1SpeedView.setActivated(false);
                    m1_5SpeedView.setActivated(false);
                    m2SpeedView.setActivated(true);
                    m0_5SpeedView.setActivated(false);
                    onSpeedClick(2.0f);
                    break;
                case R.id.record_speed_0_5:
                    m1SpeedView.setActivated(false);
                    m1_5SpeedView.setActivated(false);
                    m2SpeedView.setActivated(false);
                    m0_5SpeedView.setActivated(true);
                    onSpeedClick(0.5f);
                    break;
                case R.id.cut_music:
                    if (mHasBgm) {
                        //bgm
                        mVoiceCutUi.setVisibility(View.VISIBLE);
                        // mFirstPlay is set and the bars hidden before playback starts, because
                        // the prepared callback checks both to attach the slider.
                        mFirstPlay = true;
                        hideAllBar(true);
                        // Plays the music file in a loop through the kit's audio player so the
                        // user can pick a range while listening.
                        mKSYRecordKit.getAudioPlayerCapture().start(mMusic_path, true);
                    } else {
                        ToastUitls.showShort("没有BGM");
                    }
                    break;
                case R.id.voice_cut_ok:
                    mVoiceCutUi.setVisibility(View.GONE);
                    mKSYRecordKit.getAudioPlayerCapture().stop();
                    // Stops the preview and clears shoudContinueBgm, so the next clip reloads the
                    // music and seeks to the newly chosen start position.
                    shoudContinueBgm = false;
                    mFirstPlay = false;
                    hideAllBar(false);
                    break;
                default:
                    break;
            }
        }
    }
}
