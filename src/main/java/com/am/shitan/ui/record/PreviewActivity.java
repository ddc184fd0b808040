/*
 * Plays a recorded video in a loop and shows the screen resolution and the video's resolution,
 * duration and file size. init reads the path from the intent, attaches the info, error and size
 * listeners, starts playback and then fills the text views from MediaInfo. The size listener
 * resizes the player once the stream reports its dimensions. Playback follows the activity
 * lifecycle: it pauses in onPause, restarts in onResume and stops in onDestroy, and a tap on the
 * top view finishes the activity.
 */
package com.am.shitan.ui.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.entity.ShortVideoStatus;
import com.am.shitan.utils.AVOptionsUtils;
import com.am.shitan.utils.LogUtils;
import com.lansosdk.videoeditor.MediaInfo;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class PreviewActivity extends BaseActivity{


    private static final String TAG = "PreviewActivity";

    private String mPath;
    /**
     * Set from the display metrics in initParameters and used to build the resolution text;
     * screenWidth is also logged by the size listener.
     */
    private int screenWidth;
    private int screenHeight;
    private MediaInfo mInfo;
    @BindView(R.id.videoView)
    PLVideoTextureView mVideoView;
    @BindView(R.id.id_palyer_screenhinit)
    TextView mIdPalyerScreenhinit;
    @BindView(R.id.id_palyer_videoRatio)
    TextView mIdPalyerVideoRatio;
    @BindView(R.id.id_palyer_videoduration)
    TextView mIdPalyerVideoduration;

    private PLOnVideoSizeChangedListener mPLOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            LogUtils.e("wiwiwi", "width->" + width);
            LogUtils.e("wiwiwi", "height->" + height);

            // Despite its name this is width over height: a 1920x1080 video gives about 1.78, and
            // a 1080x1920 video gives exactly 0.5625. A height of 0 gives Infinity or NaN under
            // float division rather than an exception.
            float videoH = width * 1f / height;

            if(mVideoView != null){
                ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();

                LogUtils.e("wiwiwi", "screenWidth->" + screenWidth);
                // 宽高比大于 9:16 时按宽度铺满，否则铺满整个父布局
                if(videoH > 0.5625f){
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }else {
                    // FILL_PARENT is the older name for MATCH_PARENT, so both branches fill the
                    // width and differ only in height. A ratio of exactly 9:16 lands in this
                    // branch and fills the parent's height.
                    layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
                }

                mVideoView.setLayoutParams(layoutParams);
                mVideoView.requestLayout();
            }

        }
    };

     private PLOnInfoListener mPLOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                     LogUtils.e("HomeShortVideoPreviewAdapter","开始播放...");
                     break;
                // Only buffering start is posted on the default EventBus, as
                // ShortVideoStatus(true). Rendering start and buffering end are only logged, so no
                // matching end event is posted from here.
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                    // 开始缓存数据
                    EventBus.getDefault().post(new ShortVideoStatus(true));
                    LogUtils.e(TAG, "缓冲开始...");
                    break;
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                    // 缓存完成
                    LogUtils.e(TAG, "缓冲完成...");
                    break;
                default:
                    break;
            }
        }
    };

    private PLOnErrorListener mPLOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            // Each listed code is only logged with its description. No code changes playback state
            // here, and unlisted codes are ignored.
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing record_path extra yields an empty path rather than null.
        mPath = getIntent().getExtras().getString("record_path", "");
        // All listeners are attached before setVideoPath and start so that the first info, error
        // and size events reach them.
        mVideoView.setAVOptions(AVOptionsUtils.createAVOptions());
        mVideoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
        mVideoView.setOnInfoListener(mPLOnInfoListener);
        mVideoView.setOnErrorListener(mPLOnErrorListener);
        mVideoView.setOnVideoSizeChangedListener(mPLOnVideoSizeChangedListener);
        mVideoView.setLooping(true);
        mVideoView.setVideoPath(mPath);
        // Playback starts before initParameters runs, so the player is already running even when
        // MediaInfo later rejects the file and the hint dialog appears.
        mVideoView.start();
        //初始化一下相关参数
        initParameters(mPath);
    }


    /**
     * 获得当前屏幕的分辩率和获得当前视频文件的分辩率
     * @param infilename
     */
    private void initParameters(String infilename) {

        DisplayMetrics dm =this.getResources().getDisplayMetrics();

        screenWidth=dm.widthPixels;
        screenHeight=dm.heightPixels;

        String screen="当前屏幕分辨率："+String.valueOf(screenWidth) ;
        screen=screen+"x" ;
        screen=screen+String.valueOf(screenHeight) ;
        mIdPalyerScreenhinit.setText(screen);

        // 获取当前视频文件的宽，高,时长等信息。
        mInfo=new MediaInfo(infilename);

        // When prepare fails, the two video text views keep their layout text and only the hint
        // dialog is shown; the screen resolution line has already been set above.
        if (mInfo.prepare()==false) {
            showHintDialog();
        } else {
            // The pattern "#.00" always prints two decimals but no leading zero below one. For
            // example, 5242880 bytes divided by 1048576 gives "5.00", while 524288 bytes gives
            // ".50".
            DecimalFormat df=new DecimalFormat("#.00");
            File file=new File(infilename);
            // File.length returns 0 for a missing file, which prints as ".00".
            long fileSize=file.length();

            String vRadio="当前视频分辨率：" + String.valueOf(mInfo.vWidth);
            vRadio=vRadio+"x";
            vRadio=vRadio+String.valueOf(mInfo.vHeight);
            mIdPalyerVideoRatio.setText(vRadio);

            String vDur="当前视频时长:" +df.format(mInfo.vDuration);
            vDur +="\n文件大小:"+ df.format( fileSize/(1024.0*1024.0)) +"M";
            mIdPalyerVideoduration.setText(vDur);
        }
    }

    /**
     * 显示暂不支持当前视频格式的提示对话框。
     */
    private void showHintDialog() {
        new AlertDialog
                .Builder(this)
                .setTitle("提示")
                .setMessage("抱歉,暂时不支持当前视频格式")
                .setPositiveButton("确定", new DialogInterface.OnClickListener(){

                    // The empty handler leaves only the dialog's default dismissal, so the
                    // activity stays open on the unsupported file.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // Pairs with the pause in onPause so playback continues when the activity returns; on
            // first launch this start follows the one in init.
            mVideoView.start();
        }
    }


    @OnClick(R.id.topView)
    public void onClick() {
        // Tapping the top view closes the preview; the binding class routes that click here.
        finish();
    }
}
