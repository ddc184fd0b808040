/*
 * Lets the user pick a segment of a local video, preview it in a loop, cut it out, shrink it, and
 * then open PublishActivity with the result. initViews reads the path, then initData builds a
 * VideoEditor for cutting and a KSYEditKit that plays the file on the GLSurfaceView. When the kit
 * reports info code 1, the seek bar and the thumbnail strip are sized from the video duration.
 * Dragging the bar or scrolling the strip changes mHLVOffsetX, which is added to the bar's start
 * and end to give the real times shown in the labels and used for the looped preview and the cut.
 * The next button checks write permission, then runs SubAsyncTask to cut, startCompressed to
 * compress, and finally opens the publish screen.
 */
package com.am.shitan.ui.record;

import android.Manifest;
import android.app.ProgressDialog;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.ui.record.adapter.VideoThumbnailAdapter;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.LanSongFunctions;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.utils.WilloFileUtils;
import com.am.shitan.videorange.HorizontalListView;
import com.am.shitan.videorange.VideoRangeSeekBar;
import com.am.shitan.videorange.VideoThumbnailInfo;
import com.am.shitan.videoslimmer.VideoSlimmer;
import com.ksyun.media.shortvideo.kit.KSYEditKit;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorEncodeChangedListener;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 短视频编辑导入
 **/
public class MediaImportActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Handed to the kit in initData as the surface its preview is drawn on.
     */
    @BindView(R.id.edit_preview)
    GLSurfaceView mEditPreviewView;// 视频预览界面

    /**
     * Created in initData; onResume and onPause call it without a null check, so initData has to
     * run first.
     */
    public KSYEditKit mEditKit;// 云视编辑包 KSYEditKit
    /**
     * Shows the length of the selected span in seconds with one decimal, written by
     * setRangeTextView.
     */
    @BindView(R.id.range)
    TextView mVideoRange;
    /**
     * Start of the selection as mm:ss.d, including the strip's scroll offset.
     */
    @BindView(R.id.range_start)
    TextView mVideoRangeStart;
    /**
     * End of the selection as mm:ss.d, including the strip's scroll offset.
     */
    @BindView(R.id.range_end)
    TextView mVideoRangeEnd;
    @BindView(R.id.video_range_title)
    TextView mVideoRangeTitle;
    @BindView(R.id.seekbar)
    VideoRangeSeekBar mVideoRangeSeekBar;// 自定义的拖动条 SeekBar VideoRangeSeekBar
    /**
     * Thumbnail strip; its scroll sets mHLVOffsetX, and touches on the seek bar's masks are passed
     * on to it.
     */
    @BindView(R.id.hlistview)
    HorizontalListView mVideoThumbnailList;
    /**
     * Its height is set to a third of the screen height in initViews.
     */
    @BindView(R.id.video_range_choose)
    LinearLayout mVideoRangeLayout;// 裁剪
    @BindView(R.id.click_to_next)
    Button mClickToNext;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    /**
     * Source file from the intent extra "local_path"; when it is null, no preview URL is given to
     * the kit.
     */
    private String mLocal_path;// 本地视频文件的路径

    /**
     * Where the compressed file goes: the cache "record" folder plus the cut file's name.
     */
    private String mComposeVideo = null;// 合成视频的路径
    private VideoEditor mEditor = null;// 合成编辑工具 VideoEditor
    /**
     * Set in onPreExecute and cleared in handleCutResult; while it is true, startCompose and
     * onPermissionsGranted start no new task.
     */
    private boolean isRunning = false;// 裁剪运行
    /**
     * Path returned by the cut; deleted before each new cut and checked for existence once the cut
     * finishes.
     */
    private String dstVideo = null;
    /**
     * End of the cut in ms, as (bar end + mHLVOffsetX) * 1000.
     */
    private long mEndTime;// 结束时间
    /**
     * Start of the cut in ms, as (bar start + mHLVOffsetX) * 1000.
     */
    private long mStartTime;// 开始时间
    private long mPreviewLength;// SeekBar的总长度
    private static final String TAG = "MediaImportActivity";
    /**
     * Full length of the source in ms; it limits the strip offset and sets the upper bound for the
     * length warning.
     */
    private long mEditPreviewDuration;// 原视频文件的时长
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Runs the UI updates posted by the seek bar and strip listeners; it is emptied and set to
     * null in onDestroy.
     */
    private BaseHandler mMainHandler;
    private VideoThumbnailAdapter mVideoThumbnailAdapter;
    /**
     * Exists only while a cut or compression runs; calcelProgressDialog sets it back to null, so
     * callbacks must check it.
     */
    ProgressDialog progressDialog;

    /**
     * 云视编辑包 KSYEditKit 提供的消息回调 OnInfoListener.onInfo(int what, String... msg)
     */
    private KSYEditKit.OnInfoListener mOnInfoListener = new KSYEditKit.OnInfoListener() {
        // Only info code 1 is handled: the duration is read, then the seek bar and the thumbnails
        // are set up. Every other code is ignored.
        @Override
        public void onInfo(int what, String... msg) {
            switch (what) {
                case 1:// 原视频文件已成功打开
                    // 编辑预览时长 == 原视频长度
                    mEditPreviewDuration = mEditKit.getEditDuration();
                    if (mPreviewLength > LONG_VIDEO_MAX_LEN) {// 最大的SeekBar长度
                        mPreviewLength = LONG_VIDEO_MAX_LEN;
                    }
                    mPreviewLength = mEditPreviewDuration;
                    /**
                     * 初始化 VideoRangeSeekBar
                     */
                    initSeekBar();
                    /**
                     * 获取 原视频的缩略图
                     */
                    initThumbnailAdapter();

                    break;
            }
        }
    };

    /**
     * Shortest clip span in ms, 3 s.
     */
    private static final int LONG_VIDEO_MIX_LEN = 3000;
    /**
     * Longest clip span in ms, 60 s; also the end of the first preview range set in initData.
     */
    private static final int LONG_VIDEO_MAX_LEN = 60000;
    /**
     * 错误监听接口
     **/
    private KSYEditKit.OnErrorListener mOnErrorListener = new KSYEditKit.OnErrorListener() {
        @Override
        public void onError(int what, long msg) {
            switch (what) {
                case -1:
                    LogUtils.e(TAG, "sdk auth failed:" + what);
                    break;
                // -4000 has no statements and falls through to the compose-failed log shared with
                // -4001 to -4004.
                case -4000:

                case -4001:
                case -4002:
                case -4003:
                case -4004:
                    LogUtils.e(TAG, "compose failed:" + what);
                    break;
                case -4: {
                    LogUtils.e(TAG, "KSYEditKit preview player error:" + what + "_" + msg);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_import;
    }

    // 最大
    private int mMaxClipSpanMs = LONG_VIDEO_MAX_LEN;// 60秒
    // 最小
    private int mMixClipSpanMs = LONG_VIDEO_MIX_LEN;// 3秒

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // 设置全屏 + 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mLocal_path = getIntent().getStringExtra("local_path");

        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        // The cast requires that the panel's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoRangeLayout.getLayoutParams();
        layoutParams.height = mScreenHeight / 3;
        mVideoRangeLayout.setLayoutParams(layoutParams);

        mMainHandler = new BaseHandler(this);
        initData();
    }


    @Override
    public void onResume() {
        super.onResume();
        mEditKit.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        mEditKit.onPause();
    }

    private void showProgressDialog() {
        // Spinner that cannot be cancelled; the compression listener later rewrites its message
        // with a percentage.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(BaseApplication.getAppResources().getString(R.string.waitting));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void calcelProgressDialog() {
        // Cancels the dialog and clears the field, so the null checks in the progress callbacks
        // see that it is gone.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    private void startCompressed(final String path) {
        // Builds the target path, starts VideoSlimmer, and handles its callbacks. Any exception
        // thrown while setting up is only printed.
        try {
            // substring keeps the leading '/', so "/a/b/cut.mp4" adds "/cut.mp4" to the cache
            // folder. A path with no '/' makes substring throw, and the catch below handles it.
            mComposeVideo = getRecordFileFolder() + path.substring(path.lastIndexOf('/'));// 包括文件名的完整的路径
            /**
             * 参数说明：
             * String path,             --待压缩的文件路径
             * String targetPath,       --压缩后的文件路径
             * int targetWidth,         --待压缩后的视频的宽
             * int targetHeight,        --待压缩后的视频的高
             * int maxBitRate,          --最大码流
             * ProgressListener listenner}--接口回调
             **/
            VideoSlimmer.convertVideo(path, mComposeVideo,
                    720, 1280, 1080 /*码率*/ * 1000 * 2, new VideoSlimmer.ProgressListener() {
                        @Override
                        public void onStart() {
                            LogUtils.e(TAG, "开始压缩...");
                        }

                        @Override
                        public void onFinish(boolean result) {
                            Log.e(TAG, "压缩结束...");
                            // The dialog is closed on every result. If the result is true but the
                            // file is missing, nothing else happens.
                            calcelProgressDialog();
                            if (result) {
                                if (LanSongFileUtil.fileExist(mComposeVideo)) {
                                    LogUtils.e(TAG, "压缩后的视频——————>" + mComposeVideo);

                                    // Only record_path carries data; every other key goes to the
                                    // publish screen as null or zero.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("cover_path", null);
                                    bundle.putInt("music_id", 0);
                                    bundle.putLong("bgmStartPosition", 0L);
                                    bundle.putInt("originalVideoId", 0);
                                    bundle.putString("record_path", mComposeVideo);
                                    bundle.putString("originalVideoNickName", null);
                                    IntentUtils.startActivity(mContext, PublishActivity.class, bundle);
                                    // Closes this screen so that going back from publishing does
                                    // not return here.
                                    finish();
                                }
                            } else {// 压缩失败
                                ToastUitls.showShort("视频合成失败！");
                            }
                        }

                        @Override
                        public void onProgress(float percent) {
                            // Percent is truncated to an int, so 42.7 shows as 42%. This relies on
                            // the dialog created by onPreExecute still being open.
                            progressDialog.setMessage(BaseApplication.getAppResources().getString(R.string.compressing) + (int) percent + "%");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {

        // VideoEditor
        this.mEditor = new VideoEditor();
        mEditor.setOnProgessListener(new onVideoEditorProgressListener() {

            @Override
            public void onProgress(VideoEditor v, int percent) {
                // The editor may report progress when no dialog is open, so the check avoids
                // touching a null field.
                if (progressDialog != null)
                    progressDialog.setMessage(BaseApplication.getAppResources().getString(R.string.waitting));
            }
        });
        mEditor.setOnEncodeChangedListener(new onVideoEditorEncodeChangedListener() {
            @Override
            public void onChanged(VideoEditor v, boolean hardEncode) {
                // Logs the same message whatever hardEncode is.
                Log.e(TAG, "切换为软编码...");
            }
        });

        initVideoRange();// 视频裁剪的初始化

        /**
         -------------------------------------------云视编辑包-----------------------------------------
         **/
        mEditKit = new KSYEditKit(this);
        mEditKit.setDisplayPreview(mEditPreviewView);
        mEditKit.setOnErrorListener(mOnErrorListener);
        mEditKit.setOnInfoListener(mOnInfoListener);
        // 设置原视频的路径
        if (mLocal_path != null) {// 本地视频路径
            mEditKit.setEditPreviewUrl(mLocal_path);
        }
        mEditKit.setTimerEffectOverlying(false);// 不绘制特效
        // 设置待合成的原视频区间
        mEditKit.setEditPreviewRanges(0L, MediaImportActivity.LONG_VIDEO_MAX_LEN, true);
        startEditPreview();
    }


    /**
     * 查看视频效果之用
     */
    private void startEditPreview() {

        mEditKit.setOriginAudioVolume(0.6f);// 原视频音量大小
        mEditKit.setLooping(true);// 循环播放
        mEditKit.startEditPreview();
    }

    /**
     * 视频裁剪的初始化
     */
    private void initVideoRange() {
        // Links the seek bar and the strip: mask touches scroll the strip, range changes update
        // the labels, and strip scrolls update the offset.
        mVideoRangeSeekBar.setOnVideoMaskScrollListener(videoMaskScrollListener);
        mVideoRangeSeekBar.setOnRangeBarChangeListener(rangeBarChangeListener);
        mVideoThumbnailList.setOnScrollListener(thumbnailScrollListener);
    }

    /**
     * 初始化自定义 SeekBar 的 用指示条的显示值
     */
    private void initSeekBar() {
        // Works in seconds. For a 45000 ms video: max range 45, min 3, range 0 to 45. For a 400 s
        // video: max 60 and range 0 to 300.
        long time = mEditKit.getEditDuration();
        float scale = time * 1.0f / 1000.0f;// 原视频的总时长 /1000
        // 最大范围
        if (time > mMaxClipSpanMs) {// 当原视频的时长 > 最大设定值
            mVideoRangeSeekBar.setMaxRange((float) (mMaxClipSpanMs * 1.0f / 1000));// 设置最大范围
        } else {
            mVideoRangeSeekBar.setMaxRange(scale);// 设置最大范围
        }
        // 最小范围
        mVideoRangeSeekBar.setMinRange((float) (mMixClipSpanMs * 1.0f / 1000));// 设置最小范围

        if (scale > 300) {// 当原视频的时长 > 300秒 = 5分钟
            mVideoRangeSeekBar.setRange(0, 300);// 设置范围
        } else {
            mVideoRangeSeekBar.setRange(0, scale);// 设置范围
        }
    }

    /**
     * 初始化 成员 变量 VideoThumbnailAdapter mVideoThumbnailAdapter
     */
    private void initThumbnailAdapter() {

        // 帧的宽度
        float frame_width = (mVideoRangeSeekBar == null) ? 60 : mVideoRangeSeekBar.getFrameWidth();

        // 视频缩略图的数量
        long duration = mEditKit.getEditDuration();
        int thumbnailCount = 10;
        // For a 150000 ms video: (150000 * 8) / 60000 = 20 slots. Videos of 60 s or less keep 10.
        if (duration > mMaxClipSpanMs) {// 如果视频的时长大于最大时长 = 60 秒
            // 每个最大时长内取 8 帧
            thumbnailCount = (int) (duration * 8) / mMaxClipSpanMs;
        }
        VideoThumbnailInfo thumbnailInfos[] = new VideoThumbnailInfo[thumbnailCount];
        for (int i = 0; i < thumbnailCount; i++) {
            VideoThumbnailInfo info = new VideoThumbnailInfo();
            thumbnailInfos[i] = info;
            if (duration > mMaxClipSpanMs) {// 如果总时长 > 阈值 eg：60*1000

                // Long videos space the slots evenly; 150 s over 20 slots gives i * 7.5 s. Slots 0
                // and the last still become masks below.
                info.mCurrentTime = i * (duration / 1000.0f) * (1.0f / thumbnailCount);

            } else {
                // 首尾两个为遮罩，中间 8 帧平分总时长
                if (i > 0 && i < thumbnailCount - 1) {

                    // Slots 1 to 8 take (i - 1) * duration / 8; for 40 s that is 0, 5, … 35 s.
                    // Slots 0 and 9 keep their default time.
                    info.mCurrentTime = (i - 1) * (duration / 1000.0f) * 0.125f;

                }
            }
            // Types 1 and 3 are given only when the bar exists; otherwise every slot becomes type
            // 2 with frame_width.
            if (i == 0 && mVideoRangeSeekBar != null) {
                info.mType = 1;
                info.mWidth = (int) mVideoRangeSeekBar.getMaskWidth();
            } else if (i == thumbnailCount - 1 && mVideoRangeSeekBar != null) {
                info.mType = 3;
                info.mWidth = (int) mVideoRangeSeekBar.getMaskWidth();
            } else {
                info.mType = 2;
                info.mWidth = (int) frame_width;
            }
        }
        // The adapter is given the kit together with the slot array.
        mVideoThumbnailAdapter = new VideoThumbnailAdapter(this, thumbnailInfos, mEditKit);
        mVideoThumbnailList.setAdapter(mVideoThumbnailAdapter);
    }

    /******************************************自定义 SeekBar*******************************************/
    VideoRangeSeekBar.OnVideoMaskScrollListener videoMaskScrollListener = new VideoRangeSeekBar.OnVideoMaskScrollListener() {
        @Override
        public void onVideoMaskScrollListener(VideoRangeSeekBar seekBar, MotionEvent event) {
            if (mVideoThumbnailList != null)
                mVideoThumbnailList.dispatchTouchEvent(event);
        }
    };

    VideoRangeSeekBar.OnRangeBarChangeListener rangeBarChangeListener = new VideoRangeSeekBar.OnRangeBarChangeListener() {
        @Override
        public void onIndexChangeListener(VideoRangeSeekBar seekBar, float minIndex, float maxIndex, int type, boolean isSeekbarDragging) {
            // End of the selection in ms, including the offset. For example, bar end 55 with
            // offset 6 gives 61000.
            float endMs = (mVideoRangeSeekBar.getRangeEnd() + mHLVOffsetX) * 1000;
            // The warning shows only while dragging, when that end is between the longest span and
            // the full duration. With the numbers above, 61000 ≥ 60000 triggers it if the video is
            // at least 61 s long.
            if (isSeekbarDragging && endMs >= mMaxClipSpanMs && mMaxClipSpanMs > 0 && endMs <= mEditPreviewDuration) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUitls.showShort("视频总长不能超过" + mMaxClipSpanMs / 1000 + "秒 T_T");
                    }
                });
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // When the offset is within 7.5 to 8.5 and the bar is not being touched, the
                    // offset becomes exactly 8 and the range is reset to start..start + 8.
                    if (mHLVOffsetX >= 7.5f && mHLVOffsetX <= 8.5f && !mVideoRangeSeekBar.isTouching()) {
                        mHLVOffsetX = 8;
                        mVideoRangeSeekBar.setRange(mVideoRangeSeekBar.getRangeStart(), mVideoRangeSeekBar.getRangeStart() + mHLVOffsetX);
                    }
                    setRangeTextView(mHLVOffsetX);
                }
            });
        }

        @Override
        public void onActionUp() {
            rangeLoopPreview();// 手指松开后的LoopPreview
        }
    };

    HorizontalListView.OnScrollListener thumbnailScrollListener = new HorizontalListView.OnScrollListener() {

        @Override
        public void onScroll(final int offset) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHLVOffsetX = mVideoRangeSeekBar.getRange(offset); // 偏移
                    if (mEditPreviewDuration > mMaxClipSpanMs) {
                        // Only for videos longer than the longest span: the offset is limited so
                        // the end does not pass the duration. With duration 90000, bar end 60 and
                        // offset 35, the end would be 95 s, so the offset becomes 90 - 60 = 30.
                        if ((mVideoRangeSeekBar.getRangeEnd() + mHLVOffsetX) * 1000 >= mEditPreviewDuration) {
                            // mEditPreviewDuration / 1000 is integer division, so 90500 ms counts
                            // as 90 s.
                            mHLVOffsetX = mEditPreviewDuration / 1000 - mVideoRangeSeekBar.getRangeEnd();
                        }
                    }
                    setRangeTextView(mHLVOffsetX);// 当用户拖动时，设置开始时间，结束时间、视频的时长

                    // Records start + offset; it is written only here.
                    if (mLastX != mVideoRangeSeekBar.getRangeStart() + mHLVOffsetX) {
                        mLastX = mVideoRangeSeekBar.getRangeStart() + mHLVOffsetX;
                    }
                }
            });
        }
    };
    /**
     * Seconds that the strip has shifted the window; added to the bar's start and end wherever
     * real times are computed.
     */
    private float mHLVOffsetX = 0;
    private float mLastX = 0;
    private boolean mComposeFinished = false;

    /**
     * 当用户拖动时，设置开始时间，结束时间、视频的时长
     *
     * @param offset
     */
    private void setRangeTextView(float offset) {

        /**开始时间：00：00.0*/
        mVideoRangeStart.setText(formatTimeStr(mVideoRangeSeekBar.getRangeStart() + offset));

        /**结束时间：00：00.0*/
        mVideoRangeEnd.setText(formatTimeStr(mVideoRangeSeekBar.getRangeEnd() + offset));

        /**视频的时长*/
        mVideoRange.setText(formatTimeStr2((int) (mVideoRangeSeekBar.getRangeEnd() * 10) - (int) (mVideoRangeSeekBar.getRangeStart() * 10)));
        // The cast to long applies before the multiply, so a span of 7.9 s gives 7000.
        mPreviewLength = (long) (mVideoRangeSeekBar.getRangeEnd() - mVideoRangeSeekBar.getRangeStart()) * 1000L;//SeekBar的总长度（ms）
    }

    /**
     * 处理时间
     */
    private String formatTimeStr2(int time) {
        // Turns tenths into "s.d"; for example, 75 becomes "7.5".
        int second = time / 10;
        int decimal = time % 10;
        return String.format("%d.%d", second, decimal);
    }

    private String formatTimeStr(float time) {
        // The value in second is whole minutes. For example, 75.36 becomes "01:15.3".
        int second = (int) time / 60;
        int sec = ((int) time) % 60;
        int decimal = ((int) (time * 10)) % 10;
        return String.format("%02d:%02d.%d", second, sec, decimal);
    }

    /**
     * KSYEditKit 预览原视频的一段内容
     * 1：设置原视频的预览区间(毫秒)   2：isLoop——— true：循环 false：不循环
     **/
    private void rangeLoopPreview() {
        // These two values are what the cut task uses. A bar of 2.5 to 10.0 with a shift of 4
        // gives 6500 to 14000 ms. They are set here and again when a cut starts.
        mStartTime = (long) ((mVideoRangeSeekBar.getRangeStart() + mHLVOffsetX) * 1000.0f);// mHLVOffsetX:视频左拉或者右拉的偏移量
        mEndTime = (long) ((mVideoRangeSeekBar.getRangeEnd() + mHLVOffsetX) * 1000.0f);
        // Loops the kit's preview between the two times.
        mEditKit.setEditPreviewRanges(mStartTime, mEndTime, true);
    }

    @OnClick({R.id.click_to_next, R.id.iv_back})
    public void onClick(View view) {
        // Next starts the cut; back closes the screen.
        switch (view.getId()) {
            case R.id.click_to_next:
                startCompose();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /******************************************自定义 SeekBar*******************************************/

    /***
     *----------------------------------------- 自带裁剪工具 VideoEditor -----------------------------------------
     */
    private static final int PERMISSION_REQUEST_WRITE = 12;

    @AfterPermissionGranted(PERMISSION_REQUEST_WRITE)
    public void startCompose() {
        if (hasWritePermission()) {
            LanSongFileUtil.deleteFile(dstVideo);
            // If both this method and onPermissionsGranted run after a grant, only the first
            // starts a task. execute() runs onPreExecute, which sets isRunning, before it returns.
            if (!isRunning)
                new SubAsyncTask().execute();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_compose_read),
                    PERMISSION_REQUEST_WRITE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private boolean hasWritePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == PERMISSION_REQUEST_WRITE) {
            LanSongFileUtil.deleteFile(dstVideo);
            if (!isRunning)
                new SubAsyncTask().execute();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * 基于 AsyncTask 实现的视频裁剪
     */
    public class SubAsyncTask extends AsyncTask<Object, Boolean, Boolean> {

        @Override
        protected Boolean doInBackground(Object... params) {
            return cutVideo(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleCutResult(result);
        }

        @Override
        protected void onPreExecute() {
            mStartTime = (long) ((mVideoRangeSeekBar.getRangeStart() + mHLVOffsetX) * 1000.0f);
            mEndTime = (long) ((mVideoRangeSeekBar.getRangeEnd() + mHLVOffsetX) * 1000.0f);
            // The kit is stopped and released here, so no preview plays while cutting and
            // compressing.
            if (mEditKit != null) {// 先停止，再释放掉
                mEditKit.stopEditPreview();
                mEditKit.release();
            }
            showProgressDialog();
            isRunning = true;
            super.onPreExecute();
        }

        protected synchronized Boolean cutVideo(Object... params) {
            // The cut reads mStartTime/mEndTime as set in onPreExecute. The result is read
            // from dstVideo, not from the returned value.
            dstVideo = LanSongFunctions.demoVideoCut(mEditor, mLocal_path, mStartTime, mEndTime);
            return null;
        }

        /**
         * Clears isRunning first, so a later click can start another cut. On success the dialog
         * stays open and shows compression progress; otherwise it is closed and a failure toast
         * appears.
         */
        protected void handleCutResult(Boolean result) {
            super.onPostExecute(result);
            isRunning = false;

            if (LanSongFileUtil.fileExist(dstVideo)) {
                LogUtils.e(TAG, "截取视频的path：" + dstVideo);
                startCompressed(dstVideo);
            } else {
                calcelProgressDialog();
                ToastUitls.showShort("视频合成失败！");
            }
        }
    }

    /** 获取录制的视频文件路径 **/
    private String getRecordFileFolder() {
        // The "record" cache directory from WilloFileUtils, used as the folder for the compressed
        // file.
        return WilloFileUtils.getCacheDirectory("record");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMainHandler != null) {
            // Drops pending label updates so none touch views after the activity is destroyed.
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }

        if (mEditKit != null) {// 先停止，再释放掉
            mEditKit.stopEditPreview();
            mEditKit.release();
        }
    }
}
