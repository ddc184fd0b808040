/*
 * Runs the video editing screen: a KSYEditKit plays the recorded clip in a looping GL preview
 * while the user adds color filters, timed special effects, background music with a cut range,
 * volume levels and a cover, then moves on to PublishActivity. initData reads the launch extras
 * and initUi binds views, creates the kit and starts the preview. The kit's info callback then
 * reports the duration, which feeds the effects timeline and a 50 ms refresh timer. Music is
 * picked in a bottom PopupWindow that pages server lists, and dismissing it applies the chosen
 * track.
 */
package com.am.shitan.ui.record;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.AppOnBack;
import com.am.shitan.entity.AppOnFront;
import com.am.shitan.entity.EditActivityState;
import com.am.shitan.entity.MusicInfo;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.filter.ImgTexGPUImageFilter;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.record.adapter.BottomDialogChangeMusicRVAdapter;
import com.am.shitan.ui.record.adapter.ImageTextAdapter;
import com.am.shitan.utils.DataFactory;
import com.am.shitan.utils.DisplayUtils;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.KeyBoardUtils;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.view.AudioSeekLayout;
import com.am.shitan.view.FilterEffectsView;
import com.am.shitan.view.NormalClassicsFooter;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.shortvideo.kit.KSYEditKit;
import com.ksyun.media.shortvideo.timereffect.TimerEffectFilter;
import com.ksyun.media.shortvideo.timereffect.TimerEffectInfo;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySpecialEffectsFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyStylizeFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgShaderXSingleFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgShake70sFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgShakeColorFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgShakeIllusionFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgShakeShockWaveFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgShakeZoomFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import gpuimage.GPUImageSobelEdgeDetection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频编辑页面
 */
public class EditActivity extends BaseActivity {

    /**
     * Extra key for the recorded video path. initData stores it in mRecord_url, which becomes the
     * preview URL, goes to the cover picker and is passed on to the publish screen.
     */
    public static final String SRC_URL = "src_url";
    private final static String TAG = "EditActivity";
    public static final String MIME_TYPE = "mime_type";
    public static final String PREVIEW_LEN = "preview_length";
    public static final String COMPOSE_PATH = "compose_path";
    /**
     * Extra key for the music file used while recording. cutMusic plays that file as background
     * music when no track was picked on this screen.
     */
    public static final String BGM_RECORD_URL = "bgm_record_url";//录制时背景音乐

    private int mScaleMode = 1;
    private int mScaleType = KSYEditKit.SCALE_TYPE_9_16;

    private GLSurfaceView mEditPreviewView;
    /**
     * Created lazily by addEffectFilter. Each filter is cached under its key (the type, negated
     * for stylize filters), so choosing the same filter again reuses the existing GL filter object
     * instead of building a new one.
     */
    private Map<Integer, ImgFilterBase> mEffectFilters;//滤镜Map集合
    /**
     * A static field, so each new EditActivity replaces the instance it holds. releaseResources
     * stops and releases the instance this screen created.
     */
    public static KSYEditKit mEditKit;
    /**
     * Holds the kit this instance created. releaseResources stops and releases this reference
     * rather than the static field, which a later EditActivity may already have pointed at its own
     * kit.
     */
    private KSYEditKit mOwnEditKit;
    /**
     * Filled by the info callback once the preview is prepared. It is used as the end time of
     * every new timed effect until onAddFilterEnd narrows it.
     */
    private long mEditPreviewDuration;
    /**
     * The timer and task are created together in startPreviewTimerTask and cancelled and nulled
     * together in stopPreviewTimerTask.
     */
    private TimerTask mPreviewRefreshTask;
    private Timer mPreviewRefreshTimer;
    /**
     * Gate for the background-music prepared callback: only the first prepare after it is set
     * attaches the seek listener and sizes the cut UI. The music download callbacks set it back to
     * true, so a newly picked track resizes the cut UI.
     */
    private boolean mFirstPlay = true;
    /**
     * Request code for the cover picker. onActivityResult matches it to read the returned cover
     * path.
     */
    public static final int REQUEST_CODE_CHOOSE_CONVER = 1311;// 选择封面请求码
    /**
     * Stays null until the cover picker returns a path. It is passed to the publish screen as is.
     */
    private String mCover_path;
    private int mAudioEffectType = AUDIO_FILTER_DISABLE;
    private int mAudioReverbType = AUDIO_FILTER_DISABLE;
    private String mRecord_url = null;
    /**
     * Also seeds mEnableClickCutBgm in initData, and startEditPreview uses it to decide which
     * volume bar shows the original track volume.
     */
    private boolean mHasBgm_inRecord = false;//录制时是否使用音乐
    private boolean mHasBgm_inEdit = false;//编辑时选择了音乐
    /**
     * Local path reported by the music list adapter once the chosen track is ready. It is played
     * by the dialog dismiss listener and by cutMusic.
     */
    private String mEditBgmPath;//编辑时选择的背景音乐路径
    /**
     * Set the first time cutMusic runs, and nothing shown clears it. From then on the music volume
     * bar drives the background music instead of the original track.
     */
    private boolean mBgmStartedInCut = false;
    /**
     * Set by the adapter callbacks when a track is chosen. The dialog dismiss listener reads it to
     * decide between starting the new music and resuming the preview, then clears it.
     */
    private boolean mHasCheckBgm = false;//编辑时检查选择背景音乐
    /**
     * Mirrors the enabled state of the cut-music button, icon and text. ButtonObserver also checks
     * it before opening the cut UI.
     */
    private boolean mEnableClickCutBgm = false;//是否允许剪切音乐
    private String mRecordBgmPath = null;//编辑时录制音乐路径
    /**
     * Passed to the publish screen. It keeps the value from the launch extras until a track is
     * picked in the music dialog.
     */
    private int mMusicId = 0;//选用的音乐编码、默认为0（原创）
    /**
     * Starts from the launch extras and is overwritten by the cut UI's onActionUp with the chosen
     * start. It is passed to the publish screen.
     */
    private long mBgmStartPosition = 0;//音乐截取开始位置
    private int mOriginalVideoId = 0;//翻拍的视频ID
    private String mOriginalVideoNickName = null;//翻拍视频作者昵称

    //是否显示滤镜入口
    private boolean mNeedShowFilter = false;


    /**
     * Copied from the preview duration. It is the length used for background-music ranges and for
     * sizing the audio cut UI.
     */
    private long mPreviewLength;
    private boolean mWaterMarkChecked;

    /**
     * Duration of the background-music track, read in the prepared callback and given to the audio
     * cut UI.
     */
    private long mAudioLength;

    private float mMinCrop;
    private float mMaxCrop;
    private List<MusicInfo> mList_hot_musrc;//热歌榜音乐列表
    private List<MusicInfo> mList_my_collect_music;//我收藏的音乐列表
    private List<MusicInfo> mList_search_music;//搜索到的音乐列表
    private List<MusicInfo> mList_local_music;//本地音乐列表
    private AudioSeekLayout mAudioSeekLayout;
    private LinearLayout mAudioSeekLayoutUi;
    private ImageView mAudioCutOk;
    private TextView mTv_search;
    private TextView mStarCamera;
    private AppCompatSeekBar mOriginAudioVolumeSeekBar;
    private AppCompatSeekBar mBgmVolumeSeekBar;
    private View mTopView;
    private ImageView mPauseView;
    private LinearLayout mFilter_ui;
    private FilterEffectsView mEffectsView;
    private RelativeLayout mPreviewLayout;
    private boolean mIsPreviewMoved = false;
    private int PREVIEW_TOUCH_MOVE_MARGIN = 30;
    private float mLastRawX;
    private float mLastRawY;
    private float mTouchLastX;
    private float mTouchLastY;
    private float mPreviewTouchStartX;
    private float mPreviewTouchStartY;
    private LinearLayout mTop_bar;
    private LinearLayout mBottom_bar;
    private LinearLayout mFilter;
    /**
     * Shared by the show and hide animations of the effects panel, so starting one cancels any
     * that is still running.
     */
    private AnimatorSet mAnimatorSet;


    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Built lazily in showBottomDialog and set to null in its dismiss listener. Each opening
     * therefore builds a new window, adapter and set of lists.
     */
    private PopupWindow mBottomSheetDialog;
    /**
     * Built on first use and kept, so the filter list and its selection survive between openings.
     */
    private PopupWindow mFilterPopupWindow;
    private TextView mCancel;
    private TextView mUpload;
    private TextView mChooseMusic;
    private RecyclerView mFilterRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout_chooseMusci;
    private CircleImageView mFilterOriginImage;
    private ImageView mFilterBorder;
    private TextView mFilterOriginText;
    private EditText mEt_search;
    private TextView mTv_empty;
    private LinearLayout mLlPbloading;
    private LinearLayout mLl_search;
    /**
     * Created with each music dialog and nulled on dismiss. The network callbacks check it for
     * null so that replies arriving after the dialog closed are dropped.
     */
    private BottomDialogChangeMusicRVAdapter mBottomDialogRVAdapter;
    private View mRootview;
    private DialogBtnObserver mDialogBtnObserver;
    private ButtonObserver mButtonObserver;
    private SeekBarChangedObserver mSeekBarChangedObserver;
    private RadioGroup mRg_tab_dialog;
    private RadioButton mRb_hot_music;
    private RadioButton mRb_my_collect;
    private RadioButton mRb_local_music;
    private Button mClick_to_next;//下一步
    private ImageView mIv_bgm;
    private LinearLayout mCut_music;//背景音乐图像与文本容器
    private ImageView mIvCut_music;
    private TextView mTv_music;
    private LinearLayout mLl_cover;//选择、重选封面
    private LinearLayout mLl_voice;//录音设置
    private LinearLayout mVolumeSettingUi;//录音设置
    private LinearLayout mLl_bgm;//背景音乐
    private LinearLayout mLl_special;//滤镜特效
    private ImageView mIv_back;//返回
    private RelativeLayout mEdit_filter_effects_bar;
    private TextView mEdit_filter_effects_cancel;
    private TextView mEdit_filter_effects_ok;

    private static final int BEAUTY_LAYOUT_INDEX = 0;
    private static final int FILTER_LAYOUT_INDEX = 1;
    private static final int FILTER_EFFECTS_INDEX = 2;
    private static final int STICKER_LAYOUT_INDEX = 12;
    private static final int WATER_MARK_INDEX = 3;
    private static final int VIDEO_RANGE_INDEX = 5;
    private static final int VIDEO_SCALE_INDEX = 6;
    private static final int SPEED_LAYOUT_INDEX = 4;
    private static final int ANIMATED_STICKER_LAYOUT_INDEX = 11;
    private static final int MUSIC_LAYOUT_INDEX = 7;
    private static final int REVERB_LAYOUT_INDEX = 9;
    private static final int AUDIO_FILTER_DISABLE = 0;
    private static final int SOUND_CHANGE_INDEX = 8;
    private static final int SUBTITLE_LAYOUT_INDEX = 13;
    private static final int PAINT_MENU_LAYOUT_INDEX = 10;
    private static final int FILTER_DISABLE = 0;
    private static final int REQUEST_CODE = 10010;
    /**
     * Values for mCurrentChooseMusicPage. They are also the tags passed to the adapter's setDatas.
     */
    private static final int HOT_MUSIC = 1;
    private static final int COLLECT_MUSIC = 2;
    private static final int SEARCH_MUSIC = 3;

    private BaseHandler mMainHandler;
    /**
     * Dispatches KSYEditKit info codes. Only code 1 (preview prepared) changes state; code 9
     * updates the timeline and the rest are only logged.
     */
    private KSYEditKit.OnInfoListener mOnInfoListener = new KSYEditKit.OnInfoListener() {
        @Override
        public void onInfo(int what, String... arg) {
            switch (what) {
                case 1:
                    // 编辑预览启动完成
                    Log.e(TAG, "preview player prepared");
                    // 设置编辑控制条进度
                    mEditPreviewDuration = mEditKit.getEditDuration();
                    mPreviewLength = mEditPreviewDuration;
                    // The timeline gets the activity as well as the kit. The same object is passed
                    // in both times the callback runs, so the timeline works against this screen.
                    mEffectsView.initView(mEditPreviewDuration, mEditKit, EditActivity.this);
                    startPreviewTimerTask();
                    break;
                case 2:
                    Log.e(TAG, "compose started");
                    break;
                case 3:
                    Log.e(TAG, "compose finished");
                    break;
                case 4:
                    LogUtils.d(TAG, "compose aborted by user");
                    break;
                case 7:
                    LogUtils.d(TAG, "title video compose started");
                    break;
                case 8:
                    LogUtils.d(TAG, "tail video compose started");
                    break;
                case 6:
                    LogUtils.d(TAG, "KSYEditKit preview player info:" + what + "_" + arg[0]);
                    break;
                case 9:
                    // The effects timeline is laid out visible (off screen until shown), so it always gets progress.
                    if (mEffectsView.getVisibility() == View.VISIBLE)
                        mEffectsView.setProgress(mEditKit.getEditDuration());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Only logs. Compose errors, preview player errors and auth failures are told apart by code,
     * and nothing on screen reacts to them.
     */
    private KSYEditKit.OnErrorListener mOnErrorListener = new KSYEditKit.OnErrorListener() {
        @Override
        public void onError(int what, long msg) {
            switch (what) {
                case -4004:
                case -4003:
                case -4002:
                case -4001:
                case -4000:
                    Log.e(TAG, "compose failed:" + what);
                    break;
                case -4:
                    Log.e(TAG, "KSYEditKit preview player error:" + what + "_" + msg);
                    break;
                case -1:
                    Log.e(TAG, "sdk auth failed:" + what);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Rebuilt in every background-music prepared callback, but attached to the cut UI only while
     * mFirstPlay is set.
     */
    private AudioSeekLayout.OnAudioSeekChecked mAudioSeekListener;


    /**
     * Adapter position of the last filter clicked, or -1 before any click. Positions of 13 and up
     * choose ImgBeautyStylizeFilter and a negated cache key in addEffectFilter.
     */
    private int mFilterTypeIndex = -1;
    /**
     * mEffectFilterIndex is the filter type just requested. mLastEffectFilterIndex is the cache
     * key of the filter currently in the chain, where 0 means none.
     */
    private int mEffectFilterIndex = 0;
    private int mLastEffectFilterIndex = 0;


    /**
     * Tells the shared load-more listener which list to extend. The tab, search and cancel
     * handlers set it whenever the visible list changes.
     */
    private int mCurrentChooseMusicPage = 1;//当前打开的是哪个页面
    /**
     * Each list keeps its own page number and no-more flag. Switching tabs can then restore the
     * footer state without asking the server again.
     */
    private int mPageNumHotMusic = 1;//热门音乐当前页码
    private int mPageSizeHotMusic = 10;//热门音乐每页条数
    private int mPageNumMyCollectMusic = 1;//我的收藏音乐当前页码
    private int mPageSizeMyCollectMusic = 10;//我的收藏音乐每页条数
    private int mPageNumSearchMusic = 1;//搜索音乐当前页码
    private String mSearchKey = "";//搜索的关键字
    private int mPageSizeSearchMusic = 10;//搜索音乐每页条数
    /**
     * Restored into the refresh layout's no-more state when the user switches back to the hot tab
     * or cancels a search.
     */
    private boolean mIsNomoreHotMusic = false;//热门音乐是否已没有更多数据
    private boolean mIsNomoreMyCollectMusic = false;//我的收藏音乐是否已没有更多数据
    private boolean mIsNomoreSearchtMusic = false;//搜索音乐是否已没有更多数据

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Full screen with the screen kept on, so the preview is not dimmed or locked while the
        // user edits.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mHasBgm_inRecord = bundle.getBoolean("hasBgm", false);
            mMusicId = bundle.getInt("music_id", 0);
            mBgmStartPosition = bundle.getLong("bgmStartPosition", 0);
            mRecord_url = bundle.getString(SRC_URL, null);
            mRecordBgmPath = bundle.getString(BGM_RECORD_URL, null);
            mNeedShowFilter = bundle.getBoolean("needShowFilter", false);
            mOriginalVideoId = bundle.getInt("originalVideoId", 0);
            mOriginalVideoNickName = bundle.getString("originalVideoNickName", null);
        }
        // Cutting is offered at once only when recording used music. Otherwise it is turned on
        // when a track is picked in the music dialog.
        mEnableClickCutBgm = mHasBgm_inRecord;
        Log.e(TAG, mRecord_url);
        initUi();

    }

    /**
     * Binds views and listeners, then creates the kit and starts the preview. The seek bars must
     * be bound first because startEditPreview sets their progress. The effects listener refers to
     * mEditKit, but it is only called later, after the kit has been assigned.
     */
    private void initUi() {
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mPreviewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
        mButtonObserver = new ButtonObserver();
        mSeekBarChangedObserver = new SeekBarChangedObserver();
        mEditPreviewView = (GLSurfaceView) findViewById(R.id.edit_preview);
        mTop_bar = (LinearLayout) findViewById(R.id.top_bar);
        mBottom_bar = (LinearLayout) findViewById(R.id.bottom_bar);
        mIv_back = (ImageView) findViewById(R.id.iv_back);
        mIv_back.setOnClickListener(mButtonObserver);
        mIv_bgm = (ImageView) findViewById(R.id.iv_bgm);
        mCut_music = (LinearLayout) findViewById(R.id.ll_cut_music);
        mIvCut_music = (ImageView) findViewById(R.id.iv_cut_music);
        mTv_music = (TextView) findViewById(R.id.tv_cut_music);
        mCut_music.setOnClickListener(mButtonObserver);
        // The cut-music views start enabled or disabled together from mEnableClickCutBgm. The
        // music download callbacks enable all three together.
        mCut_music.setEnabled(mEnableClickCutBgm);
        mIvCut_music.setEnabled(mEnableClickCutBgm);
        mTv_music.setEnabled(mEnableClickCutBgm);
        mLl_voice = (LinearLayout) findViewById(R.id.ll_voice);
        mLl_voice.setOnClickListener(mButtonObserver);
        mLl_bgm = (LinearLayout) findViewById(R.id.ll_bgm);
        mLl_bgm.setOnClickListener(mButtonObserver);
        mLl_special = (LinearLayout) findViewById(R.id.ll_special);
        mLl_special.setOnClickListener(mButtonObserver);
        mLl_cover = (LinearLayout) findViewById(R.id.ll_cover);
        mLl_cover.setOnClickListener(mButtonObserver);
        mClick_to_next = (Button) findViewById(R.id.click_to_next);
        mClick_to_next.setOnClickListener(mButtonObserver);
        mFilter = (LinearLayout) findViewById(R.id.ll_filter);
        mFilter.setOnClickListener(mButtonObserver);
        // The color-filter entry appears only when the launching screen passed needShowFilter as
        // true.
        if (mNeedShowFilter) {
            mFilter.setVisibility(View.VISIBLE);
        } else {
            mFilter.setVisibility(View.GONE);
        }
        mEdit_filter_effects_bar = (RelativeLayout) findViewById(R.id.edit_filter_effects_bar);
        mEdit_filter_effects_cancel = (TextView) findViewById(R.id.edit_filter_effects_cancel);
        mEdit_filter_effects_ok = (TextView) findViewById(R.id.edit_filter_effects_ok);
        mEdit_filter_effects_cancel.setOnClickListener(mButtonObserver);
        mEdit_filter_effects_ok.setOnClickListener(mButtonObserver);
        mTopView = findViewById(R.id.top_view);
        mTopView.setOnClickListener(mButtonObserver);
        // The full-screen overlay starts hidden. onNewIntent or an EditActivityState event shows
        // it, and tapping it opens the publish screen.
        mTopView.setVisibility(View.GONE);
        mAudioSeekLayout = (AudioSeekLayout) findViewById(R.id.audioSeekLayout);
        mAudioSeekLayoutUi = (LinearLayout) findViewById(R.id.audioSeekLayoutUi);
        mAudioCutOk = (ImageView) findViewById(R.id.audioCutOk);
        mAudioCutOk.setOnClickListener(mButtonObserver);
        mVolumeSettingUi = (LinearLayout) findViewById(R.id.volume_setting);
        ((ImageView) findViewById(R.id.volume_ok)).setOnClickListener(mButtonObserver);
        mOriginAudioVolumeSeekBar = (AppCompatSeekBar) findViewById(R.id.record_mic_audio_volume);
        mOriginAudioVolumeSeekBar.setOnSeekBarChangeListener(mSeekBarChangedObserver);
        mBgmVolumeSeekBar = (AppCompatSeekBar) findViewById(R.id.record_music_audio_volume);
        mBgmVolumeSeekBar.setOnSeekBarChangeListener(mSeekBarChangedObserver);
        mPauseView = (ImageView) findViewById(R.id.click_to_pause);
        mPauseView.setOnClickListener(mButtonObserver);
        // The pause icon's drawable level is the play state: 2 while playing, 1 while paused.
        // pausePreview, resumePreview and onPauseClick all read it, so it has to start at 2 to
        // match the preview starting.
        mPauseView.getDrawable().setLevel(2);
        mEffectsView = (FilterEffectsView) findViewById(R.id.edit_filter_effects);
        mEffectsView.setOnEffectsChangeListener(new FilterEffectsView.OnEffectsChangeListener() {
            @Override
            public int onAddFilterStart(int type) {
                // 生成特效滤镜及定时分镜信息
                ImgTexFilterBase filter = null;

                // Types 0 to 7 each pick one effect class. The GPUImage Sobel edge filter goes
                // through ImgTexGPUImageFilter to fit the kit's filter chain.
                switch (type) {

                    case 0:
                        filter = new ImgShakeZoomFilter(mEditKit.getGLRender());
                        break;
                    case 1:
                        filter = new ImgShakeColorFilter(mEditKit.getGLRender());
                        break;
                    case 2:
                        filter = new ImgShakeShockWaveFilter(mEditKit.getGLRender());
                        break;
                    case 3:
                        filter = new ImgBeautySpecialEffectsFilter(mEditKit.getGLRender(), EditActivity.this, 16);
                        break;
                    case 4:
                        GPUImageSobelEdgeDetection customFilter2 = new GPUImageSobelEdgeDetection();
                        filter = new ImgTexGPUImageFilter(mEditKit.getGLRender(), customFilter2);
                        break;
                    case 5:
                        filter = new ImgShake70sFilter(mEditKit.getGLRender());
                        break;
                    case 6:
                        filter = new ImgShakeIllusionFilter(mEditKit.getGLRender());
                        break;
                    case 7:
                        filter = new ImgShaderXSingleFilter(mEditKit.getGLRender());
                        break;
                    default:
                        break;
                }
                // The effect first covers the current position up to the end of the clip. For
                // example, pressing at 2000 ms on a 15000 ms clip gives 2000 to 15000, until
                // onAddFilterEnd sets the real end.
                TimerEffectInfo info = new TimerEffectInfo(mEditKit.getEditPreviewCurrentPosition(), mEditPreviewDuration,
                        new TimerEffectFilter(filter));
                int id = mEditKit.addTimerEffectFilter(info);
                return id;
            }

            @Override
            public void onUpdateFilter(int id) {
                // Resumes playback while an effect is being held, so it renders over the frames it
                // covers.
                resumePreview();
            }

            @Override
            public void onAddFilterEnd(int id, long time) {
                // Pauses playback before fixing the end time, so the preview stops where the
                // effect ends.
                pausePreview();
                mEditKit.updateTimerEffectEndTime(id, time);
            }

            @Override
            public void onDelete(int id) {
                // Removes the effect from the kit by its id, then pauses the preview.
                mEditKit.removeTimerEffectFilter(id);
                pausePreview();
            }

            @Override
            public void onProgressChanged(long progress) {
                // After seeking, the timeline is set from the player's actual position rather than
                // the requested one, so it shows where playback really landed.
                mEditKit.seekTo(progress);
                mEffectsView.setProgress(mEditKit.getMediaPlayer().getCurrentPosition());
            }
        });
        mMainHandler = new BaseHandler(this);
        // The kit is stored both in the static field and in mOwnEditKit. The static one may be
        // replaced by a later instance, while the owned one is what this instance releases.
        mEditKit = new KSYEditKit(mContext);
        mOwnEditKit = mEditKit;
        mEditKit.setDisplayPreview(mEditPreviewView);

        mEditKit.setOnErrorListener(mOnErrorListener);
        mEditKit.setOnInfoListener(mOnInfoListener);
        // The preview URL and listeners must be set before startEditPreview. Otherwise the
        // prepared info (code 1) and errors would go unreported.
        mEditKit.setEditPreviewUrl(mRecord_url);
        // 关闭定时分镜叠加
        mEditKit.setTimerEffectOverlying(false);
        startEditPreview();
        // Runs when the background-music player has prepared a track. It records the track length
        // and, on the first prepare after a track is chosen, connects the cut UI to it.
        mEditKit.getAudioPlayerCapture().setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                LogUtils.e(TAG, "音乐准备完成OnPreparedListener()...");
                mAudioLength = iMediaPlayer.getDuration();
                mAudioSeekListener = new AudioSeekLayout.OnAudioSeekChecked() {
                    @Override
                    public void onActionUp(long begin, long len) {
                        LogUtils.e(TAG, "onActionUp>>>>>>>start:" + begin + "<<<<<——>>>>>end:" + len + "<<<<<");
                        mEditKit.setBGMRanges(begin, len, true);
                        mBgmStartPosition = begin;
                    }
                };
                // Clearing mFirstPlay first makes later prepares of the same track, for example
                // after a loop or a cut restart, leave the listener and UI sizing alone.
                if (mFirstPlay) {
                    mFirstPlay = false;
                    LogUtils.e(TAG, "设置监听>>>>>mAudioSeekListener");
                    mAudioSeekLayout.setOnAudioSeekCheckedListener(mAudioSeekListener);
                    // The cut UI is sized from the track length against the clip length. For
                    // example, a 60000 ms track over a 15000 ms clip lets the user slide a 15000
                    // ms window.
                    mAudioSeekLayout.updateAudioSeekUI(mAudioLength, mPreviewLength);
                }
            }
        });

    }

    /**
     * Starts the looping preview at full original volume. It then puts that volume on one bar and
     * disables the other: 1.0 becomes progress 100.
     */
    private void startEditPreview() {
        mEditKit.setOriginAudioVolume(1.0f);
        mEditKit.setLooping(true);//设置循环播放
        mEditKit.startEditPreview();
        // When the recording used music, the original volume is shown on the music bar and the mic
        // bar is disabled. Otherwise the mic bar shows it and the music bar is disabled until
        // cutMusic or a track pick enables it.
        if (mHasBgm_inRecord) {//有使用背景音乐
            //设置音频布局
            mBgmVolumeSeekBar.setProgress((int) (mEditKit.getOriginAudioVolume() * 100));
            mOriginAudioVolumeSeekBar.setEnabled(false);
        } else {//无背景音乐
            mOriginAudioVolumeSeekBar.setProgress((int) (mEditKit.getOriginAudioVolume() * 100));
            mBgmVolumeSeekBar.setEnabled(false);
        }
    }

    /**
     * Callback for the cancel button on the effects panel. It is the only reaction to that button,
     * so nothing happens on cancel unless a listener is set.
     */
    public interface OnFilterEffectsCancelListener {
        void cancelFilterEffects();
    }

    private OnFilterEffectsCancelListener mOnFilterEffectsCancelListener;

    /**
     * Holds a single listener, so each call replaces the previous one.
     */
    public void setOnFilterEffectsCancelListener(OnFilterEffectsCancelListener listener) {
        mOnFilterEffectsCancelListener = listener;
    }

    /**
     * Hides the top and bottom bars while the filter panel is open and restores them in the
     * dismiss listener.
     */
    private void showFilterPopupWindow() {
        mTop_bar.setVisibility(View.INVISIBLE);
        mBottom_bar.setVisibility(View.INVISIBLE);
        // Built once, with focus and outside touch enabled so a tap outside dismisses it. It is
        // reused on every later opening.
        if (mFilterPopupWindow == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.filter_choose, null, false);
            mFilter_ui = (LinearLayout) contentView.findViewById(R.id.filter_ui);
            mFilterPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mFilterPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mFilterPopupWindow.setOutsideTouchable(true);
            mFilterPopupWindow.setTouchable(true);
            mFilterPopupWindow.setAnimationStyle(R.style.bottomShow);//PopupWindow出入动画
            initFilterUI(contentView);
        }
        if (mFilterPopupWindow != null) {
            mFilterPopupWindow.showAtLocation(mPreviewLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // The dismiss listener is set again on each show. Either way it restores the bars,
            // whether the panel closed from the close button or from an outside tap.
            mFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mBottom_bar.setVisibility(View.VISIBLE);
                    mTop_bar.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     * Fills the horizontal filter list from DataFactory and connects taps to setEffectFilter
     * through the position-to-type table. The "original" item is shown as selected at first.
     */
    private void initFilterUI(View view) {
        List<ImageTextAdapter.Data> datas = DataFactory.getImgFilterData(this);
        mFilterOriginImage = (CircleImageView) view.findViewById(R.id.iv_filter_origin);
        mFilterBorder = (ImageView) view.findViewById(R.id.iv_filter_border);
        mFilterOriginText = (TextView) view.findViewById(R.id.tv_filter_origin);
        view.findViewById(R.id.iv_close_filter).setOnClickListener(mButtonObserver);//关闭滤镜面板
        changeOriginalImageState(true);
        mFilterRecyclerView = (RecyclerView) view.findViewById(R.id.filter_recyclerView);
        final ImageTextAdapter adapter = new ImageTextAdapter(this, datas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //水平布局
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        mFilterRecyclerView.setLayoutManager(layoutManager);
        // 滤镜索引值
        final int[] filterIndexes = new int[]{
                0, 1, 2, 3, 4, 5, 6, 7, 8,
                9, 10, 11, 12, 13, 1, 2,
                3, 5, 7, 9, 10, 13, 14, 15, 16
        };

        ImageTextAdapter.OnImageItemClickListener listener = new ImageTextAdapter.OnImageItemClickListener() {
            @Override
            public void onClick(int position) {
                // Any filter pick removes the selected look from the "original" item.
                if (mFilterOriginText.isActivated()) {
                    changeOriginalImageState(false);
                }
                // Must be set before setEffectFilter, because addEffectFilter reads it to choose
                // the filter class and the sign of the cache key.
                mFilterTypeIndex = position;
                setEffectFilter(filterIndexes[position]);
            }
        };
        mFilterOriginImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 removes the current filter from the chain. The adapter selection is then
                // cleared and "original" is marked as selected.
                setEffectFilter(0);
                adapter.clear();
                changeOriginalImageState(true);
            }
        });
        adapter.setOnImageItemClick(listener);
        mFilterRecyclerView.setAdapter(adapter);
    }

    /**
     * The activated state of the "original" text is also what the item click listener checks to
     * know whether "original" is selected.
     */
    public void changeOriginalImageState(boolean active) {
        if (active) {
            mFilterOriginText.setActivated(true);
            mFilterBorder.setVisibility(View.VISIBLE);
        } else {
            mFilterOriginText.setActivated(false);
            mFilterBorder.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps at most one color filter in the kit's chain: it swaps out the previous filter, removes
     * it for type 0, or builds and caches a new one. mLastEffectFilterIndex always ends as the key
     * of what is now applied.
     */
    private void addEffectFilter() {
        // Beauty and stylize filters share type numbers, so stylize keys are negated to keep them
        // apart in the cache. For example, type 5 from position 17 gives key -5, and from position
        // 5 gives key 5. Type 0 stays 0.
        int effectKey = (mEffectFilterIndex != 0 && mFilterTypeIndex >= 13) ? -mEffectFilterIndex : mEffectFilterIndex;
        // Picking the filter that is already applied does nothing.
        if (mLastEffectFilterIndex == effectKey)
            return;
        if (mEffectFilters == null)
            mEffectFilters = new LinkedHashMap<Integer, ImgFilterBase>();

        // Type 0 replaces the applied filter with null, which leaves no color filter in the chain,
        // and records 0 as applied.
        if (mEffectFilterIndex == 0) {
            if (mEffectFilters.containsKey(mLastEffectFilterIndex)) {
                ImgFilterBase lastFilter = mEffectFilters.get(mLastEffectFilterIndex);
                // Checking the chain first means only a filter actually in it is replaced.
                if (mEditKit.getImgTexFilterMgt().getFilter().contains(lastFilter)) {
                    mEditKit.getImgTexFilterMgt().replaceFilter(lastFilter, null, false);
                }
            }
            mLastEffectFilterIndex = mEffectFilterIndex;
        } else if (mEffectFilters.containsKey(effectKey)) {
            ImgFilterBase selectedFilter = mEffectFilters.get(effectKey);
            if (mEffectFilters.containsKey(mLastEffectFilterIndex)) {
                ImgFilterBase lastFilter = mEffectFilters.get(mLastEffectFilterIndex);
                if (mEditKit.getImgTexFilterMgt().getFilter().contains(lastFilter))
                    mEditKit.getImgTexFilterMgt().replaceFilter(lastFilter, selectedFilter, false);
            } else {
                if (!mEditKit.getImgTexFilterMgt().getFilter().contains(selectedFilter))
                    mEditKit.getImgTexFilterMgt().addFilter(selectedFilter);
            }
            mLastEffectFilterIndex = effectKey;
        } else {
            ImgTexFilter selectFilter;
            // Positions below 13 build an ImgBeautySpecialEffectsFilter and the rest an
            // ImgBeautyStylizeFilter, both from the requested type and the application context.
            if (mFilterTypeIndex < 13) {
                selectFilter = new ImgBeautySpecialEffectsFilter(mEditKit.getGLRender(), getApplicationContext(), mEffectFilterIndex);
            } else {
                selectFilter = new ImgBeautyStylizeFilter(mEditKit.getGLRender(), getApplicationContext(), mEffectFilterIndex);
            }
            // Cached before being applied, so the next pick of the same key takes the cached
            // branch.
            mEffectFilters.put(effectKey, selectFilter);

            ImgFilterBase lastFilter = null;
            if (mEffectFilters.containsKey(mLastEffectFilterIndex)) {
                lastFilter = mEffectFilters.get(mLastEffectFilterIndex);
            }
            // Swap when a previous filter is in the chain, otherwise append. This keeps a single
            // color filter in the chain.
            if (lastFilter != null && mEditKit.getImgTexFilterMgt().getFilter().contains(lastFilter)) {
                mEditKit.getImgTexFilterMgt().replaceFilter(lastFilter, selectFilter, false);
            } else {
                mEditKit.getImgTexFilterMgt().addFilter(selectFilter);
            }
            mLastEffectFilterIndex = effectKey;
        }
    }

    private void setEffectFilter(int type) {
        // Records the requested type for addEffectFilter, which reads it together with
        // mFilterTypeIndex.
        mEffectFilterIndex = type;
        addEffectFilter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_CONVER && data != null) {
            mCover_path = data.getStringExtra("cover_path");
            LogUtils.e(TAG, "封面路径>>>>>" + mCover_path);
        }
    }

    //裁剪音频
    private void cutMusic() {
        // Opens the cut flow by switching audio to the music only: the flag sends the music bar to
        // the background-music volume, the original track is muted, and the music restarts over
        // the clip length. The music chosen on this screen wins over the recording's.
        mBgmStartedInCut = true;
        mEditKit.setBgmVolume(1);
        mEditKit.setOriginAudioVolume(0);
        mOriginAudioVolumeSeekBar.setProgress(0);
        mBgmVolumeSeekBar.setProgress(100);
        mBgmVolumeSeekBar.setEnabled(true);
        if (mHasBgm_inEdit) {//有使用背景音乐
            // The range is applied only when startBgm reports the track started.
            if (mEditKit.startBgm(mEditBgmPath, true)) {
                this.mEditKit.setBGMRanges(0, mPreviewLength, false);
            }
        } else {
            if (mEditKit.startBgm(mRecordBgmPath, true)) {
                this.mEditKit.setBGMRanges(0, mPreviewLength, false);
            }
        }
    }

    /**
     * Builds the music dialog when there is none, which is every opening because dismiss nulls it,
     * then shows it. Its height is the screen minus the status bar; for example 1920 - 63 = 1857
     * px.
     */
    private void showBottomDialog() {
        if (mBottomSheetDialog == null) {
            // The observer must exist before initChooseMusicUI, because initHeaderView attaches it
            // to the tab buttons.
            mDialogBtnObserver = new DialogBtnObserver();
            int height = DisplayUtils.getScreenHeight(mContext) - DisplayUtils.getStatusBarHeight(mContext);
            View contentView = getLayoutInflater().inflate(R.layout.bottom_dialog_edit, null);
            // A fresh inflation of the activity layout, used here only as the anchor for
            // showAtLocation.
            mRootview = getLayoutInflater().inflate(R.layout.activity_edit, null);
            mBottomSheetDialog = new PopupWindow(this);
            mBottomSheetDialog.setAnimationStyle(R.style.bottomShow);//PopupWindow出入动画
            mBottomSheetDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mBottomSheetDialog.setHeight(height);
            mBottomSheetDialog.setContentView(contentView);
            mBottomSheetDialog.setBackgroundDrawable(new ColorDrawable(0x00000000));
            mBottomSheetDialog.setFocusable(true);
            mBottomSheetDialog.setOutsideTouchable(true);
            mCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
            mCancel.setOnClickListener(mDialogBtnObserver);
            contentView.findViewById(R.id.iv_cancel).setOnClickListener(mDialogBtnObserver);
            mChooseMusic = (TextView) contentView.findViewById(R.id.tv_choose_music);//选择音乐副标题
            mLlPbloading = (LinearLayout) contentView.findViewById(R.id.ll_loading);//加载更多布局
            mLl_search = (LinearLayout) contentView.findViewById(R.id.ll_search);//搜索布局
            mTv_search = (TextView) contentView.findViewById(R.id.tv_search);//搜索入口文本
            mEt_search = (EditText) contentView.findViewById(R.id.et_search);//搜索输入框
            mTv_search.setOnClickListener(mDialogBtnObserver);
            contentView.findViewById(R.id.tv_search_cancel).setOnClickListener(mDialogBtnObserver);
            // On Enter key-up, empty text shows a toast and any other text closes the keyboard and
            // runs a new search. Returning false lets the EditText handle the key as well.
            mEt_search.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                        if (EmptyUtils.isEmpty(mEt_search.getText().toString())) {
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.search_empty));
                        } else {
                            KeyBoardUtils.closeKeybord(mEt_search, mContext);
                            getSearchList();
                        }
                    }
                    return false;
                }
            });
            initChooseMusicUI(contentView);
        }
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.showAtLocation(mRootview, Gravity.BOTTOM, 0, 0);
            // Resets paging and search state, stops and releases the adapter's preview music and
            // drops the dialog objects so the next opening rebuilds them. It then applies a newly
            // chosen track or resumes the clip.
            mBottomSheetDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPageNumHotMusic = 1;
                    mPageNumMyCollectMusic = 1;
                    mPageNumSearchMusic = 1;
                    mSearchKey = "";
                    mEt_search.setText("");
                    if (mList_search_music != null) {
                        mList_search_music.clear();
                    }
                    // Posted on every dismiss, whether or not a track was chosen.
                    EventBus.getDefault().post(new AppOnFront());
                    mBottomDialogRVAdapter.pausePlayMusic();//暂停音频播放
                    mBottomDialogRVAdapter.releasePlayMusic();
                    mBottomSheetDialog = null;
                    mDialogBtnObserver = null;
                    mBottomDialogRVAdapter = null;
                    // A chosen track gets full volume while the original is muted, and the bars
                    // are updated to match. The track restarts with a range 1000 ms past the clip
                    // length; for example a 15000 ms clip gives 0 to 16000.
                    if (mHasCheckBgm) {//已选了背景音乐
                        mEditKit.setBgmVolume(1);
                        mEditKit.setOriginAudioVolume(0);
                        mOriginAudioVolumeSeekBar.setProgress(0);
                        mBgmVolumeSeekBar.setProgress(100);
                        mBgmVolumeSeekBar.setEnabled(true);
                        mEditKit.startBgm(mEditBgmPath, true);
                        mEditKit.setBGMRanges(0, mPreviewLength + 1000, false);

                        // If the preview was paused, it is resumed and the clip is sought to 0, so
                        // clip and new music start together.
                        if (mPauseView.getDrawable().getLevel() != 2) {
                            mEditKit.pausePlay(false);
                            mPauseView.getDrawable().setLevel(2);
                            mEditKit.getMediaPlayer().seekTo(0, true);
                        }

                    } else {
                        // Without a pick the preview just resumes. It was paused when the dialog
                        // opened.
                        resumePreview();
                    }
                    // Cleared so the next dismiss without a pick takes the resume branch.
                    mHasCheckBgm = false;
                }
            });
        }
    }

    /**
     * Sets up the dialog list. Refresh is off and load-more is sent to the current page. The four
     * lists are created new for this dialog, the adapter starts on the hot list, the header tabs
     * are added and the first hot page is requested.
     */
    private void initChooseMusicUI(View view) {
        mSmartRefreshLayout_chooseMusci = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout_chooseMusci);
        mSmartRefreshLayout_chooseMusci.setEnableLoadMore(true);
        mSmartRefreshLayout_chooseMusci.setEnableRefresh(false);
        mSmartRefreshLayout_chooseMusci.setRefreshFooter(new NormalClassicsFooter(mContext));
        mSmartRefreshLayout_chooseMusci.setFooterHeight(40.0f);
        mSmartRefreshLayout_chooseMusci.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mCurrentChooseMusicPage == HOT_MUSIC) {
                    loadModeHotMusicList();//加载更多(热门音乐)
                } else if (mCurrentChooseMusicPage == COLLECT_MUSIC) {
                    loadModeMyCollectMusic();//加载更多(我的收藏音乐)
                } else {
                    loadModeSearchMusic();//加载更多(搜索音乐)
                }
            }
        });
        mTv_empty = (TextView) view.findViewById(R.id.tv_empty);//列表为空视图
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mList_hot_musrc = new ArrayList<>();
        mList_my_collect_music = new ArrayList<>();
        mList_local_music = new ArrayList<>();
        mList_search_music = new ArrayList<>();
        mBottomDialogRVAdapter = new BottomDialogChangeMusicRVAdapter(mContext, mList_hot_musrc, mActivity);
        // Both callbacks do the same thing. They store the track path and flag, turn on cutting,
        // save the music id, mark the track as picked and close the dialog, so the dismiss
        // listener starts the track.
        mBottomDialogRVAdapter.setOnMusicDownloadCompleteListener(new BottomDialogChangeMusicRVAdapter.OnMusicStatusListener() {//音乐下载完成回调
            @Override
            public void onMusicDownloadComplete(int musicId, String result, boolean hasBgm) {
                mEditBgmPath = result;
                mHasBgm_inEdit = hasBgm;

                // Reset so the next background-music prepare sizes the cut UI for this track's
                // length.
                mFirstPlay = true;
                mHasCheckBgm = true;
                mEnableClickCutBgm = true;
                mCut_music.setEnabled(mEnableClickCutBgm);
                mIvCut_music.setEnabled(mEnableClickCutBgm);
                mTv_music.setEnabled(mEnableClickCutBgm);
                mMusicId = musicId;//选中音乐编码
                //界面隐藏
                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismiss();
                }
            }

            @Override
            public void onMusicComplete(int musicId, String result, boolean hasBgm) {
                mEditBgmPath = result;
                mHasBgm_inEdit = hasBgm;

                mFirstPlay = true;
                mHasCheckBgm = true;
                mEnableClickCutBgm = true;
                mCut_music.setEnabled(mEnableClickCutBgm);
                mIvCut_music.setEnabled(mEnableClickCutBgm);
                mTv_music.setEnabled(mEnableClickCutBgm);
                mMusicId = musicId;//选中音乐编码
                //界面隐藏
                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismiss();
                }
            }
        });
        View mHeaderView = initHeaderView();//初始化头部视图
        mBottomDialogRVAdapter.setHeaderView(mHeaderView);//设置头部视图
        // Copies a like change into the hot list by id, so the hot tab shows the new state when
        // the user returns to it.
        mBottomDialogRVAdapter.setOnLickChangedListener(new BottomDialogChangeMusicRVAdapter.OnLickChangedListener() {
            @Override
            public void unLickChange(MusicInfo musicInfo) {
                if (mList_hot_musrc != null) {
                    int musicId = musicInfo.getId();
                    for (int i = 0; i < mList_hot_musrc.size(); i++) {
                        if (mList_hot_musrc.get(i).getId() == musicId) {
                            mList_hot_musrc.get(i).setIsFavorite(musicInfo.getIsFavorite());
                        }

                    }

                }
            }
        });
        recyclerView.setAdapter(mBottomDialogRVAdapter);
        getHotMusicList();

    }

    /**
     * Restarts the hot list at page 1 and marks the hot tab active. A page shorter than the page
     * size ends paging; for example 7 of 10 sets no-more. An empty first page turns load-more off.
     */
    private void getHotMusicList() {
        mPageNumHotMusic = 1;
        mCurrentChooseMusicPage = HOT_MUSIC;
        mIsNomoreHotMusic = false;
        mLlPbloading.setVisibility(View.VISIBLE);
        mRb_hot_music.setActivated(true);
        mRb_my_collect.setActivated(false);
        mRb_local_music.setActivated(false);
        Ok.getInstance().getMusicList(mPageNumHotMusic, mPageSizeHotMusic, "", new NormalCallBack<ResultBean<List<MusicInfo>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<MusicInfo>> data) {
                mLlPbloading.setVisibility(View.GONE);
                // A null adapter means the dialog was dismissed while the request ran, so the
                // reply is dropped. The loading view is hidden first.
                if (mBottomDialogRVAdapter == null)
                    return;
                List<MusicInfo> mList_hot_music = data.getData();
                if (mList_hot_musrc != null) {
                    // Page 1 replaces the cached hot list rather than appending to it.
                    mList_hot_musrc.clear();
                }
                if (EmptyUtils.isNotEmpty(mList_hot_music)) {
                    mList_hot_musrc.addAll(mList_hot_music);
                    mBottomDialogRVAdapter.setDatas(mList_hot_music, HOT_MUSIC);
                    if (mList_hot_music.size() < mPageSizeHotMusic) {
                        mSmartRefreshLayout_chooseMusci.setNoMoreData(true);
                        mIsNomoreHotMusic = true;
                    }
                } else {
                    mSmartRefreshLayout_chooseMusci.setEnableLoadMore(false);
                    mIsNomoreHotMusic = false;
                }

            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
            }
        });
    }

    /**
     * Asks for the next hot page and appends it. On network failure the page number is stepped
     * back, so the next load-more asks for the same page again.
     */
    private void loadModeHotMusicList() {
        mCurrentChooseMusicPage = HOT_MUSIC;
        mPageNumHotMusic++;
        Ok.getInstance().getMusicList(mPageNumHotMusic, mPageSizeHotMusic, "", new NormalCallBack<ResultBean<List<MusicInfo>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<MusicInfo>> data) {
                mLlPbloading.setVisibility(View.GONE);
                if (mBottomDialogRVAdapter == null)
                    return;
                List<MusicInfo> mList_hot_music = data.getData();
                mSmartRefreshLayout_chooseMusci.finishLoadMore();
                if (EmptyUtils.isNotEmpty(mList_hot_music)) {
                    mList_hot_musrc.addAll(mList_hot_music);
                    Log.e(TAG, "mList_hot_musrc.size():" + mList_hot_musrc.size());
                    mBottomDialogRVAdapter.setDatas(mList_hot_musrc, HOT_MUSIC);
                    if (mList_hot_music.size() < mPageSizeHotMusic) {
                        mSmartRefreshLayout_chooseMusci.setNoMoreData(true);
                        mIsNomoreHotMusic = true;
                    }

                } else {
                    // An empty page also ends paging. This differs from the first page, where
                    // empty turns load-more off.
                    mSmartRefreshLayout_chooseMusci.setNoMoreData(true);
                    mIsNomoreHotMusic = true;
                }

            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mPageNumHotMusic--;
                mSmartRefreshLayout_chooseMusci.finishLoadMore(false);
                mIsNomoreHotMusic = false;
            }
        });
    }

    /**
     * Loads page 1 of favorites into mList_my_collect_music, which the tab click clears
     * beforehand, so the results are appended to an empty list. An empty reply shows the
     * no-favorites text and turns load-more off.
     */
    private void getMyCollectMusic() {
        mPageNumMyCollectMusic = 1;
        mCurrentChooseMusicPage = COLLECT_MUSIC;
        mIsNomoreMyCollectMusic = false;
        mLlPbloading.setVisibility(View.VISIBLE);
        mSmartRefreshLayout_chooseMusci.setEnableLoadMore(true);
        mRb_hot_music.setActivated(false);
        mRb_my_collect.setActivated(true);
        mRb_local_music.setActivated(false);
        Ok.getInstance().musicFavoriteList(mPageNumMyCollectMusic, mPageSizeMyCollectMusic, "", new NormalCallBack<ResultBean<List<MusicInfo>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<MusicInfo>> data) {
                mLlPbloading.setVisibility(View.GONE);
                if (mBottomDialogRVAdapter == null)
                    return;
                mSmartRefreshLayout_chooseMusci.finishLoadMore();
                List<MusicInfo> mList_collect_music = data.getData();
                if (EmptyUtils.isNotEmpty(mList_collect_music)) {
                    mTv_empty.setVisibility(View.GONE);
                    mList_my_collect_music.addAll(mList_collect_music);
                    mBottomDialogRVAdapter.setDatas(mList_my_collect_music, COLLECT_MUSIC);
                    if (mList_collect_music.size() < mPageSizeMyCollectMusic) {
                        mSmartRefreshLayout_chooseMusci.setNoMoreData(true);
                        mIsNomoreMyCollectMusic = true;
                    }
                } else {
                    mTv_empty.setVisibility(View.VISIBLE);
                    mBottomDialogRVAdapter.setDatas(mList_collect_music, COLLECT_MUSIC);
                    mTv_empty.setText(getString(R.string.no_collect_music));
                    mSmartRefreshLayout_chooseMusci.setEnableLoadMore(false);
                    mIsNomoreMyCollectMusic = false;
                }

            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
            }

            @Override
            protected void onErrorCode(Call call, int code, Exception e) {
                super.onErrorCode(call, code, e);
            }
        });
    }

    /**
     * Next favorites page, appended. A failure rolls the page number back, the same way as for hot
     * music.
     */
    private void loadModeMyCollectMusic() {
        mPageNumMyCollectMusic++;
        mCurrentChooseMusicPage = COLLECT_MUSIC;
        Ok.getInstance().musicFavoriteList(mPageNumMyCollectMusic, mPageSizeMyCollectMusic, "", new NormalCallBack<ResultBean<List<MusicInfo>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<MusicInfo>> data) {
                mLlPbloading.setVisibility(View.GONE);
                if (mBottomDialogRVAdapter == null)
                    return;
                List<MusicInfo> mList_collect_music = data.getData();
                mSmartRefreshLayout_chooseMusci.finishLoadMore();
                if (EmptyUtils.isNotEmpty(mList_collect_music)) {

                    mList_my_collect_music.addAll(mList_collect_music);
                    mBottomDialogRVAdapter.setDatas(mList_my_collect_music, COLLECT_MUSIC);
                    if (mList_collect_music.size() < mPageSizeMyCollectMusic) {
                        mSmartRefreshLayout_chooseMusci.setNoMoreData(true);
                        mIsNomoreMyCollectMusic = true;
                    }
                } else {
                    mSmartRefreshLayout_chooseMusci.setNoMoreData(true);
                    mIsNomoreMyCollectMusic = true;
                }

            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mPageNumMyCollectMusic--;
                mSmartRefreshLayout_chooseMusci.finishLoadMore(false);
                mIsNomoreMyCollectMusic = false;
            }
        });
    }

    /**
     * Starts a search from page 1 with the trimmed input. The key is kept in mSearchKey so later
     * pages use the same query even if the text changes.
     */
    private void getSearchList() {
        mSearchKey = mEt_search.getText().toString().trim();
        mPageNumSearchMusic = 1;
        mCurrentChooseMusicPage = SEARCH_MUSIC;
        mIsNomoreSearchtMusic = false;
        mLlPbloading.setVisibility(View.VISIBLE);
        mSmartRefreshLayout_chooseMusci.setEnableLoadMore(true);
        Ok.getInstance().getMusicList(mPageNumSearchMusic, mPageSizeSearchMusic, mSearchKey,
                new DialogCallBack<ResultBean<List<MusicInfo>>>(mContext, BaseApplication.getAppResources().getString(R.string.waitting)) {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean<List<MusicInfo>> data) {
                        mLlPbloading.setVisibility(View.GONE);
                        mSmartRefreshLayout_chooseMusci.finishLoadMore();
                        List<MusicInfo> searchResult = data.getData();
                        // Results replace the previous search list. An empty reply shows the
                        // no-results text and stops load-more.
                        if (mList_search_music != null) {
                            mList_search_music.clear();
                        }
                        if (EmptyUtils.isNotEmpty(searchResult)) {
                            mTv_empty.setVisibility(View.GONE);
                            mList_search_music.addAll(searchResult);
                            mBottomDialogRVAdapter.setDatas(searchResult, SEARCH_MUSIC);
                            if (searchResult.size() < mPageSizeSearchMusic) {
                                mSmartRefreshLayout_chooseMusci.setNoMoreData(true);
                                mIsNomoreSearchtMusic = true;
                            }
                        } else {
                            mTv_empty.setVisibility(View.VISIBLE);
                            mBottomDialogRVAdapter.setDatas(searchResult, SEARCH_MUSIC);
                            mTv_empty.setText(getString(R.string.no_search_music));
                            mSmartRefreshLayout_chooseMusci.setEnableLoadMore(false);
                            mIsNomoreSearchtMusic = false;
                        }

                    }

                    @Override
                    protected void onNetworkFailure(Call call, IOException e) {
                        super.onNetworkFailure(call, e);
                    }
                });
    }

    /**
     * Next search page for the saved key, appended to the search list. A failure rolls the page
     * number back.
     */
    private void loadModeSearchMusic() {
        mPageNumSearchMusic++;
        mCurrentChooseMusicPage = SEARCH_MUSIC;
        Ok.getInstance().getMusicList(mPageNumSearchMusic, mPageSizeSearchMusic, mSearchKey,
                new NormalCallBack<ResultBean<List<MusicInfo>>>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean<List<MusicInfo>> data) {
                        mLlPbloading.setVisibility(View.GONE);
                        if (mBottomDialogRVAdapter == null)
                            return;
                        List<MusicInfo> searchResult = data.getData();
                        mSmartRefreshLayout_chooseMusci.finishLoadMore();
                        if (EmptyUtils.isNotEmpty(searchResult)) {
                            mList_search_music.addAll(searchResult);
                            mBottomDialogRVAdapter.setDatas(mList_search_music, SEARCH_MUSIC);
                            if (searchResult.size() < mPageSizeSearchMusic) {
                                mSmartRefreshLayout_chooseMusci.setNoMoreData(true);
                                mIsNomoreSearchtMusic = true;
                            }
                        } else {
                            mSmartRefreshLayout_chooseMusci.setNoMoreData(true);
                            mIsNomoreSearchtMusic = true;
                        }

                    }

                    @Override
                    protected void onNetworkFailure(Call call, IOException e) {
                        super.onNetworkFailure(call, e);
                        mPageNumSearchMusic--;
                        mSmartRefreshLayout_chooseMusci.finishLoadMore(false);
                        mIsNomoreSearchtMusic = false;
                    }
                });
    }


    /**
     * Builds the tab header placed at the top of the music list. The hot tab starts activated,
     * matching the first request in initChooseMusicUI.
     */
    private View initHeaderView() {
        View view = View.inflate(this, R.layout.bottom_dialog_rv_header, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRg_tab_dialog = (RadioGroup) view.findViewById(R.id.rg_tab_dialog);
        mRb_hot_music = (RadioButton) view.findViewById(R.id.rb_hot_music);
        mRb_hot_music.setActivated(true);
        mRb_my_collect = (RadioButton) view.findViewById(R.id.rb_my_collect);
        mRb_local_music = (RadioButton) view.findViewById(R.id.rb_local_music);
        // The tabs use activated, not checked, as the current-tab state. Each tab handler returns
        // early when its tab is already activated.
        mRb_hot_music.setOnClickListener(mDialogBtnObserver);
        mRb_my_collect.setOnClickListener(mDialogBtnObserver);
        mRb_local_music.setOnClickListener(mDialogBtnObserver);
        return view;
    }

    /**
     * Slides the effects bar down 50 dp and the timeline up 180 dp together over 500 ms. The main
     * bars are hidden as soon as it starts.
     */
    private void show_edit_filter_effects_ui() {
        ObjectAnimator rb_Animator = ObjectAnimator.ofFloat(mEdit_filter_effects_bar, "translationY", 0, DisplayUtils.dip2px(50));
        ObjectAnimator ef_Animator = ObjectAnimator.ofFloat(mEffectsView, "translationY", 0, -DisplayUtils.dip2px(180));
        if (this.mAnimatorSet != null) {
            this.mAnimatorSet.cancel();
        }
        this.mAnimatorSet = new AnimatorSet();
        this.mAnimatorSet.play(rb_Animator).with(ef_Animator);
        rb_Animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mTop_bar.setVisibility(View.INVISIBLE);
                mBottom_bar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        this.mAnimatorSet.setDuration(500).start();
    }

    /**
     * Reverses show_edit_filter_effects_ui. The main bars come back only when the slide ends, so
     * they do not overlap the moving panel.
     */
    public void hide_edit_filter_effects_ui() {
        ObjectAnimator rb_Animator = ObjectAnimator.ofFloat(mEdit_filter_effects_bar, "translationY", DisplayUtils.dip2px(50), 0);
        ObjectAnimator ef_Animator = ObjectAnimator.ofFloat(mEffectsView, "translationY", -DisplayUtils.dip2px(180), 0);
        if (this.mAnimatorSet != null) {
            this.mAnimatorSet.cancel();
        }
        this.mAnimatorSet = new AnimatorSet();
        this.mAnimatorSet.play(rb_Animator).with(ef_Animator);
        rb_Animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTop_bar.setVisibility(View.VISIBLE);
                mBottom_bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        this.mAnimatorSet.setDuration(500).start();
    }

    /**
     * Toggles play and pause by reading the icon level: 2 means playing, so it pauses.
     */
    private void onPauseClick() {
        if (mPauseView.getDrawable().getLevel() == 2) {
            pausePreview();
        } else {
            resumePreview();
        }
    }

    /**
     * Acts only while playing, so calling it when already paused changes nothing. The level set
     * here is what resumePreview checks.
     */
    private void pausePreview() {
        if (mPauseView.getDrawable().getLevel() == 2) {
            mEditKit.pausePlay(true);//暂停预览
            mPauseView.getDrawable().setLevel(1);
        }
    }

    /**
     * Acts only while paused, so it is safe to call from several paths such as onUpdateFilter,
     * dismiss and onNewIntent.
     */
    private void resumePreview() {
        if (mPauseView.getDrawable().getLevel() != 2) {
            mEditKit.pausePlay(false);//恢复预览
            mPauseView.getDrawable().setLevel(2);
        }
    }

    /**
     * Polls the preview position every 50 ms after a 50 ms delay. A new Timer is created on each
     * call.
     */
    private void startPreviewTimerTask() {
        mPreviewRefreshTimer = new Timer();
        mPreviewRefreshTask = new TimerTask() {
            @Override
            public void run() {
                refreshUiOnUiThread();
            }
        };

        int delay = 50;// 延时50毫秒
        int period = 50;// 任务执行周期
        mPreviewRefreshTimer.schedule(mPreviewRefreshTask, delay, period);
    }

    /**
     * The timer thread cannot touch views, so the position is read and the timeline updated on the
     * UI thread.
     */
    private void refreshUiOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long cur = mEditKit.getEditPreviewCurrentPosition();
                if (mEffectsView.getVisibility() == View.VISIBLE)
                    mEffectsView.setProgress(cur);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mEditKit.onResume();
    }

    @Override
    public void onPause() {
        // The preview is paused before the kit's onPause, so the icon shows paused when the screen
        // returns and the user has to press play.
        super.onPause();
        pausePreview();
        mEditKit.onPause();
    }

    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        if (mAnimatorSet != null)
            mAnimatorSet.cancel();
        stopPreviewTimerTask();
        mOwnEditKit.stopEditPreview();// 停止编辑预览
        mOwnEditKit.release();// 释放编辑处理及预览对象
        EventBus.getDefault().unregister(this);
    }

    private void stopPreviewTimerTask() {
        // Both the timer and the task are cancelled and nulled, so calling this twice is harmless.
        if (mPreviewRefreshTimer != null) {
            mPreviewRefreshTimer.cancel();
            mPreviewRefreshTimer = null;
        }

        if (mPreviewRefreshTask != null) {
            mPreviewRefreshTask.cancel();
            mPreviewRefreshTask = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(AppOnBack event) {
        if (mBottomDialogRVAdapter != null) {
            mBottomDialogRVAdapter.pausePlayMusic();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBottomDialogRVAdapter != null) {
            mBottomDialogRVAdapter.releasePlayMusic();
        }
    }

    /**
     * 按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the overlay showing, Back opens the publish screen and consumes the key. It passes
        // only the cover and video paths, not the music or original-video fields that the next
        // button adds.
        boolean ret;
        //按下的如果是BACK
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mTopView.getVisibility() == View.VISIBLE) {
                    Bundle bundle = new Bundle();
                    bundle.putString("cover_path", mCover_path);
                    bundle.putString("record_path", mRecord_url);
                    pausePreview();
                    IntentUtils.startActivity(mContext, PublishActivity.class, bundle);
                    ret = true;
                    break;
                }
                // There is no break here: after finish() control falls into default, so the base
                // class also handles Back.
                finish();
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Hides the edit controls and pause icon, resumes the preview and shows the full-screen
        // overlay when the activity receives a new intent.
        super.onNewIntent(intent);
        mTop_bar.setVisibility(View.INVISIBLE);
        mBottom_bar.setVisibility(View.INVISIBLE);
        mPauseView.setVisibility(View.INVISIBLE);
        resumePreview();
        mTopView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(EditActivityState state) {
        if (state.isShowUI()) {
            mTop_bar.setVisibility(View.VISIBLE);
            mBottom_bar.setVisibility(View.VISIBLE);
            mPauseView.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.GONE);
        } else {
            mTop_bar.setVisibility(View.INVISIBLE);
            mBottom_bar.setVisibility(View.INVISIBLE);
            mPauseView.setVisibility(View.INVISIBLE);
            mTopView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One click handler for every control on the main screen, told apart by view id.
     */
    private class ButtonObserver implements View.OnClickListener {
        @SuppressLint("RestrictedApi")
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The preview is paused and the timeline synced before opening the music dialog.
                // The dismiss listener resumes or restarts playback.
                case R.id.ll_bgm://编辑音乐
                    pausePreview();//暂停预览
                    mEffectsView.setProgress(mEditKit.getEditPreviewCurrentPosition());
                    showBottomDialog();
                    break;
                case R.id.ll_cut_music://裁剪背景音乐按钮
                    // Only when cutting is enabled: shows the cut UI in place of the bars and
                    // switches audio to the music.
                    if (mEnableClickCutBgm) {
                        mAudioSeekLayoutUi.setVisibility(View.VISIBLE);
                        mTop_bar.setVisibility(View.GONE);
                        mBottom_bar.setVisibility(View.GONE);
                        cutMusic();
                    }
                    break;
                case R.id.audioCutOk://音频裁剪完成
                    // Closes the cut UI. The range was already applied by onActionUp while the
                    // user dragged.
                    mAudioSeekLayoutUi.setVisibility(View.GONE);
                    mTop_bar.setVisibility(View.VISIBLE);
                    mBottom_bar.setVisibility(View.VISIBLE);
                    break;
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.ll_filter:
                    showFilterPopupWindow();
                    //点击按钮，显示滤镜面板
                    break;
                case R.id.iv_close_filter:
                    if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()) {
                        mFilterPopupWindow.dismiss();
                    }
                    break;
                case R.id.ll_voice:
                    mTop_bar.setVisibility(View.INVISIBLE);
                    mBottom_bar.setVisibility(View.INVISIBLE);
                    mVolumeSettingUi.setVisibility(View.VISIBLE);
                    break;
                case R.id.volume_ok:
                    mTop_bar.setVisibility(View.VISIBLE);
                    mBottom_bar.setVisibility(View.VISIBLE);
                    mVolumeSettingUi.setVisibility(View.GONE);
                    break;
                case R.id.ll_special:
                    //滤镜特效
                    show_edit_filter_effects_ui();
                    pausePreview();//暂停预览
                    mEffectsView.setProgress(mEditKit.getEditPreviewCurrentPosition());
                    break;
                case R.id.edit_filter_effects_cancel:
                    if (mOnFilterEffectsCancelListener != null) {
                        mOnFilterEffectsCancelListener.cancelFilterEffects();
                    }
                    break;
                case R.id.edit_filter_effects_ok:
                    hide_edit_filter_effects_ui();
                    break;
                // Opens the cover picker with a shared-element transition on the preview. The
                // chosen path comes back through onActivityResult. This relies on a Lollipop API,
                // hence the annotation on onClick.
                case R.id.ll_cover: {//选择
                    //跳转到选择封面界面
                    Intent intent = new Intent(mActivity, ChooseCoverActivity.class);
                    intent.putExtra("local_path", mRecord_url);
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(mActivity, mEditPreviewView, "shareNames");
                    mActivity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_CONVER, options.toBundle());
                    break;
                }
                // Passes every editing result to the publish screen: cover, video path, music id,
                // music start and the original video's id and nickname. This activity stays open.
                case R.id.click_to_next: {
                    //跳转到发布界面
                    Bundle bundle = new Bundle();
                    bundle.putString("cover_path", mCover_path);
                    bundle.putString("record_path", mRecord_url);
                    bundle.putInt("music_id", mMusicId);
                    bundle.putLong("bgmStartPosition", mBgmStartPosition);
                    bundle.putInt("originalVideoId", mOriginalVideoId);
                    bundle.putString("originalVideoNickName", mOriginalVideoNickName);
                    IntentUtils.startActivity(mContext, PublishActivity.class, bundle);
                    break;
                }
                case R.id.top_view: {
                    //暂停预览后跳转到发布界面
                    Bundle bundle = new Bundle();
                    bundle.putString("cover_path", mCover_path);
                    bundle.putString("record_path", mRecord_url);
                    bundle.putInt("music_id", mMusicId);
                    bundle.putLong("bgmStartPosition", mBgmStartPosition);
                    bundle.putInt("originalVideoId", mOriginalVideoId);
                    bundle.putString("originalVideoNickName", mOriginalVideoNickName);
                    pausePreview();
                    IntentUtils.startActivity(mContext, PublishActivity.class, bundle);
                    break;
                }

                case R.id.click_to_pause:
                    onPauseClick();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Click handler for the music dialog's buttons and tabs.
     */
    private class DialogBtnObserver implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel://取消
                    if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                        mBottomSheetDialog.dismiss();
                    }
                    break;
                case R.id.iv_cancel://取消关闭底部弹窗
                    if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                        mBottomSheetDialog.dismiss();
                    }
                    break;
                // Back to hot: shows the cached hot list and its saved no-more state without a new
                // request.
                case R.id.rb_hot_music://热门音乐选项卡
                    boolean isactivated_hot = mRb_hot_music.isActivated();//控件有没有激活
                    if (!isactivated_hot) {
                        mBottomDialogRVAdapter.pausePlayMusic();//切换选项卡时停止音乐播放
                        mCurrentChooseMusicPage = HOT_MUSIC;
                        if (mList_hot_musrc.size() == 0) {
                            mTv_empty.setVisibility(View.VISIBLE);
                            mTv_empty.setText(getString(R.string.no_hot_music));
                        }
                        mSmartRefreshLayout_chooseMusci.setNoMoreData(mIsNomoreHotMusic);
                        mSmartRefreshLayout_chooseMusci.setEnableLoadMore(true);
                        if (mList_hot_musrc.size() != 0) {
                            mTv_empty.setVisibility(View.GONE);
                        }
                        mLlPbloading.setVisibility(View.GONE);
                        mBottomDialogRVAdapter.setDatas(mList_hot_musrc, HOT_MUSIC);
                        mRb_hot_music.setActivated(true);
                        mRb_my_collect.setActivated(false);
                        mRb_local_music.setActivated(false);
                    }
                    break;
                // Favorites are always fetched again from page 1. The cached list is cleared first
                // so the adapter shows nothing until the reply arrives.
                case R.id.rb_my_collect://我收藏的音乐选项卡
                    boolean isactivated_my_collect = mRb_my_collect.isActivated();//控件有没有激活
                    if (!isactivated_my_collect) {
                        mBottomDialogRVAdapter.pausePlayMusic();//切换选项卡时停止音乐播放
                        mCurrentChooseMusicPage = COLLECT_MUSIC;
                        if (mList_my_collect_music != null) {
                            mList_my_collect_music.clear();
                        }
                        mBottomDialogRVAdapter.setDatas(mList_my_collect_music, COLLECT_MUSIC);
                        mSmartRefreshLayout_chooseMusci.setNoMoreData(false);
                        getMyCollectMusic();
                    }
                    break;
                // Shows the local list with load-more off and the empty text when it has no items.
                // setDatas is called here without a page tag.
                case R.id.rb_local_music://本地音乐选项卡
                    boolean isactivated_local_music = mRb_local_music.isActivated();//控件有没有激活
                    if (!isactivated_local_music) {
                        if (mList_local_music.size() == 0) {
                            mTv_empty.setVisibility(View.VISIBLE);
                            mTv_empty.setText(getString(R.string.no_local_music));
                        } else {
                            mTv_empty.setVisibility(View.GONE);
                        }
                        mSmartRefreshLayout_chooseMusci.setEnableLoadMore(false);
                        mBottomDialogRVAdapter.setDatas(mList_local_music);
                        mRb_hot_music.setActivated(false);
                        mRb_my_collect.setActivated(false);
                        mRb_local_music.setActivated(true);
                    }
                    break;
                // Enters search mode. Tabs are hidden, load-more is off until a search runs, the
                // search list is shown, and the keyboard opens on the input.
                case R.id.tv_search://搜索框
                    mBottomDialogRVAdapter.pausePlayMusic();//切换选项卡时停止音乐播放
                    mCurrentChooseMusicPage = SEARCH_MUSIC;
                    mSmartRefreshLayout_chooseMusci.setEnableLoadMore(false);
                    mTv_search.setVisibility(View.INVISIBLE);
                    mLl_search.setVisibility(View.VISIBLE);
                    mBottomDialogRVAdapter.setDatas(mList_search_music, SEARCH_MUSIC);
                    if (mRg_tab_dialog != null) {
                        mRg_tab_dialog.setVisibility(View.GONE);
                    }
                    mEt_search.setFocusable(true);
                    mEt_search.setCursorVisible(true);
                    mEt_search.setFocusableInTouchMode(true);
                    mEt_search.requestFocus();
                    KeyBoardUtils.openKeybord(mEt_search, mContext);
                    break;
                // Leaves search mode. It clears the input and results, closes the keyboard and
                // switches to the hot tab. checked is set along with activated so the RadioGroup
                // matches the tab state.
                case R.id.tv_search_cancel://取消搜索
                    if (mRg_tab_dialog != null) {
                        mRg_tab_dialog.setVisibility(View.VISIBLE);
                    }
                    mLl_search.setVisibility(View.INVISIBLE);
                    mTv_search.setVisibility(View.VISIBLE);
                    mEt_search.setText("");
                    if (mList_search_music != null) {
                        mList_search_music.clear();
                    }
                    KeyBoardUtils.closeKeybord(mEt_search, mContext);
                    mBottomDialogRVAdapter.pausePlayMusic();//切换选项卡时停止音乐播放
                    mCurrentChooseMusicPage = HOT_MUSIC;
                    if (mList_hot_musrc.size() == 0) {
                        mTv_empty.setVisibility(View.VISIBLE);
                        mTv_empty.setText(getString(R.string.no_hot_music));
                    }
                    mSmartRefreshLayout_chooseMusci.setNoMoreData(mIsNomoreHotMusic);
                    mSmartRefreshLayout_chooseMusci.setEnableLoadMore(true);
                    if (mList_hot_musrc.size() != 0) {
                        mTv_empty.setVisibility(View.GONE);
                    }
                    mLlPbloading.setVisibility(View.GONE);
                    mBottomDialogRVAdapter.setDatas(mList_hot_musrc, HOT_MUSIC);
                    mRb_hot_music.setActivated(true);
                    mRb_hot_music.setChecked(true);
                    mRb_my_collect.setActivated(false);
                    mRb_my_collect.setChecked(false);
                    mRb_local_music.setActivated(false);
                    mRb_local_music.setChecked(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Converts 0 to 100 seek bar progress to a 0.0 to 1.0 volume; for example progress 35 gives
     * 0.35.
     */
    private class SeekBarChangedObserver implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            float val = (float) progress / 100.0f;

            switch (seekBar.getId()) {
                case R.id.record_music_audio_volume:// 背景音乐的音量
                    // Until music is picked or cut here, this bar drives the original track. This matches
                    // startEditPreview, which puts the original volume on this bar when the
                    // recording had music.
                    if (mHasBgm_inEdit || mBgmStartedInCut) {
                        mEditKit.setBgmVolume(val);
                    } else {
                        mEditKit.setOriginAudioVolume(val);
                    }
                    break;
                // The mic bar always sets the original track's volume.
                case R.id.record_mic_audio_volume:// 麦克风音频的音量
                    mEditKit.setOriginAudioVolume(val); //人声音量
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
