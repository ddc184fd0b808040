/*
 * Shows the detail page for one video's music: a header with cover, name, participant count and a
 * play button above a two-column grid of related videos, loaded ten per page. The play button
 * either downloads the music file or downloads the video and extracts its sound, then loops the
 * preview in a PLMediaPlayer, while the int STATUS decides what the next tap does. The follow
 * button makes sure an mp3 exists at mMusicPath, by download or extraction, then opens
 * RecordActivity with it as background music. Both download routes need write permission, asked
 * through EasyPermissions, which reruns the asking method once granted.
 */
package com.am.shitan.ui.detail;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressImageButton;
import br.com.simplepass.loading_button_lib.interfaces.OnAnimationEndListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.dialog.BaseNiceDialog;
import com.am.shitan.dialog.NiceDialog;
import com.am.shitan.dialog.ViewConvertListener;
import com.am.shitan.dialog.ViewHolder;
import com.am.shitan.entity.DetailDataBean;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.network.DownloadAndHandleTask;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.detail.adapter.MusicDetailAdapter;
import com.am.shitan.ui.record.RecordActivity;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.Mp4parserUtils;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.utils.WilloFileUtils;
import com.am.shitan.view.CustomLoadMoreView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MusicDetailActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final String TAG = "MusicDetailActivity";
    private static final int PERMISSION_REQUEST_WRITE = 125;
    private static final int PERMISSION_REQUEST_WRITE2 = 126;
    private VideoInfo mVideoInfo;
    private View mLoadingView, mNotDataView, mErrView;
    private MusicDetailAdapter mMusicDetailAdapter;
    /**
     * Both ids come from VideoInfo as Integer and may be null, so every use checks
     * EmptyUtils.isNotEmpty before comparing with 0.
     */
    private Integer mMusicId, mOriginalVideoId;
    private String mOriginalVideoNickName;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private CircleImageView mIv_icon;
    private TextView mTv_count, mTv_music_name, mTvEmptyTip, mTvErrTip;
    private CircularProgressImageButton mBtnPlay;
    private BtnObserver mBtnObserver;
    /**
     * getData resets this to 1, and loadMore increments it before each request and decrements it
     * on every failure, so a retry asks for the same page again.
     */
    private int mPageNum = 1;
    /**
     * Also marks the end of the list: any page shorter than 10 items turns load-more off.
     */
    private int mPageSize = 10;
    /**
     * Loading dialog shown while the follow download runs; the download listener dismisses it
     * before handing over.
     */
    private BaseNiceDialog mDialog;
    private TextView mTvPb;

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_detial;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The starting intent must carry a VideoInfo under "video_info", because every later step
        // reads mVideoInfo without a null check.
        Bundle extras = getIntent().getExtras();
        mVideoInfo = (VideoInfo) extras.getSerializable("video_info");
        mMusicId = mVideoInfo.getMusicId();
        mOriginalVideoId = mVideoInfo.getOriginalVideoId();
        // Both targets have fixed names, so each download overwrites the last one, and the
        // listeners compare the reported path with these fields to decide which route finished.
        mLocalVideoPath = WilloFileUtils.getCacheDirectory("follow") +"/follow.mp4";
        mMusicPath = WilloFileUtils.getCacheDirectory("music") + "/follow.mp3";
        LogUtils.e(TAG, "mMusicId:" + mMusicId);
        LogUtils.e(TAG, "mOriginalVideoId:" + mOriginalVideoId);
        // mHasMusic picks the route: with a music id above 0 the music URL is downloaded directly;
        // with 0, a negative value or null (for example -3), the video is downloaded and its sound
        // extracted.
        if (EmptyUtils.isNotEmpty(mMusicId) && mMusicId > 0) {
            mHasMusic = true;
        }
        mHasLoadMusic = false;
        // initRev must run before getData, because getData puts its loading view on the adapter.
        // The header it builds reads mVideoInfo, which therefore has to be set first.
        initRev();
        getData();
        initMidiaPlayer();
    }

    private PLMediaPlayer mPLMediaPlayer;
    private String mLocalVideoPath;
    private volatile String mMusicPath;
    /**
     * True once an mp3 is known to sit at mMusicPath, which lets the follow button skip the
     * download.
     */
    private boolean mHasLoadMusic = false;
    private boolean mHasMusic = false;

    private void initMidiaPlayer() {
        // Starting in LOADING_FAIL means the first tap on the play button falls into the branch
        // that calls saveVideoToSDCard.
        STATUS = LOADING_FAIL;
        mPLMediaPlayer = new PLMediaPlayer(mContext);
        mPLMediaPlayer.setLooping(true);
        mPLMediaPlayer.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int i) {
                LogUtils.e(TAG, "onPrepared()...");
                // Preparation ends in start, STATUS PLAYING and the pause icon. While the button
                // is still spinning, the icon is set only after revertAnimation finishes, so it
                // lands on the restored button.
                mPLMediaPlayer.start();
                STATUS = PLAYING;
                if (mBtnPlay.isAnimating()) {
                    mBtnPlay.revertAnimation(new OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause2));
                        }
                    });
                } else {
                    mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause2));
                }
            }
        });
        // Info events are only logged; none of them changes STATUS or the button.
        mPLMediaPlayer.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                switch (what) {
                    case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                        LogUtils.e(TAG, "开始播放...");
                        break;
                    case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                        LogUtils.e(TAG, "缓冲开始...");
                        break;
                    case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                        LogUtils.e(TAG, "缓冲完成...");
                        break;
                    case 8088:
                        LogUtils.e(TAG, "loop 中的一次播放完成...");
                        break;
                    default:
                        break;
                }
            }
        });
        // Errors are only logged here, and the listener always returns false.
        mPLMediaPlayer.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                switch (errorCode) {
                    case -9527:
                        Log.e(TAG, "so 库版本不匹配，需要升级");
                        break;
                    case -4410:
                        Log.e(TAG, "AudioTrack 初始化失败，可能无法播放音频");
                        break;
                    case -2008:
                        Log.e(TAG, "播放器已被销毁，需要再次 setVideoURL 或 prepareAsync");
                        break;
                    case -2003:
                        Log.e(TAG, " 硬解失败");
                        break;
                    case -4:
                        Log.e(TAG, "拖动失败");
                        break;
                    case -3:
                        Log.e(TAG, "网络异常");
                        break;
                    case -2:
                        Log.e(TAG, "播放器打开失败");
                        break;
                    case -1:
                        Log.e(TAG, "未知错误");
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    //保存视频到本地后播放
    @AfterPermissionGranted(PERMISSION_REQUEST_WRITE)
    private void saveVideoToSDCard() {
        // Without permission the else branch asks for it, and EasyPermissions calls this method
        // again after a grant, so the download starts then.
        if (hasWritePermission()) {
            // Sets STATUS to LOADING and starts the spinner; BtnObserver ignores taps in LOADING,
            // so one tap starts only one download.
            loading();
            DownloadAndHandleTask.DownloadListener downloadListener = new DownloadAndHandleTask.DownloadListener() {
                @Override
                public void onCompleted(String path) {
                    // The music route prepares the downloaded mp3, while the video route extracts
                    // the sound and plays the video file.
                    if (mHasMusic) {
                        playMusicAfterDownLoad(path);
                    } else {
                        extractMusicFormVideo(path);
                    }
                }
            };
            // If creating or starting the task throws, only a toast reports it.
            try {
                if (mHasMusic) {
                    new DownloadAndHandleTask(mMusicPath, downloadListener).execute(mVideoInfo.getMusicUrl());
                } else {
                    new DownloadAndHandleTask(mLocalVideoPath, downloadListener).execute(mVideoInfo.getUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.genpai_video_faile));
            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_write),
                    PERMISSION_REQUEST_WRITE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Acts only when the finished file is the music at mMusicPath, which is then prepared and
     * looped as the extracted sound is in extractMusicFormVideo.
     */
    private void playMusicAfterDownLoad(String path) {
        // A null player means releasePlayMusic has already run in onDestroy, so a late download
        // result is dropped.
        if (mPLMediaPlayer == null) {
            return;
        }
        // Only a reported path equal to mMusicPath counts as success. Any other value sets
        // LOADING_FAIL so the next tap downloads again.
        if (!TextUtils.isEmpty(mMusicPath) && mMusicPath.equals(path)) {
            // LOADING_SUCCESS holds between prepareAsync and onPrepared, which then sets PLAYING;
            // taps in this gap are ignored.
            STATUS = LOADING_SUCCESS;
            mHasLoadMusic = true;
            try {
                mPLMediaPlayer.setDataSource(mMusicPath);
                mPLMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                STATUS = LOADING_FAIL;
                // An IOException puts STATUS back to LOADING_FAIL so a tap retries; the icon is
                // reset only when the spinner is running.
                if (mBtnPlay.isAnimating()) {
                    mBtnPlay.revertAnimation(new OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.icon_play_purple));
                        }
                    });
                }
            }
        } else {
            STATUS = LOADING_FAIL;
            mHasLoadMusic = false;
        }
    }

    private void extractMusicFormVideo(String path) {
        if (mPLMediaPlayer == null) {
            return;
        }
        if (!TextUtils.isEmpty(mLocalVideoPath) && mLocalVideoPath.equals(path)) {
            // Writes the sound of the downloaded video to mMusicPath; only success sets
            // mHasLoadMusic, so a failure leaves the follow button to download and extract again.
            if (Mp4parserUtils.extractMp3(mLocalVideoPath, mMusicPath)) {
                STATUS = LOADING_SUCCESS;
                LogUtils.e(TAG, "提取音乐成功...");
                mHasLoadMusic = true;
            } else {
                STATUS = LOADING_FAIL;
                mHasLoadMusic = false;
                LogUtils.e(TAG, "提取音乐失败...");
            }
            try {
                LogUtils.e(TAG, "音乐->" + mMusicPath);
                LogUtils.e(TAG, "视频->" + mLocalVideoPath);
                // The player gets the downloaded video file, not the extracted mp3, so the preview
                // plays whether or not extraction worked.
                mPLMediaPlayer.setDataSource(mLocalVideoPath);
                mPLMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                if (mBtnPlay.isAnimating()) {
                    mBtnPlay.revertAnimation(new OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            STATUS = LOADING_FAIL;
                            mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.icon_play_purple));
                        }
                    });
                }
            }
        } else {
            STATUS = LOADING_FAIL;
            mHasLoadMusic = false;
        }
    }

    //保存视频到本地后跟拍
    @AfterPermissionGranted(PERMISSION_REQUEST_WRITE2)
    private void saveVideoToSDCardFollow() {
        if (hasWritePermission()) {
            // Stops the preview before the recorder opens; pause is a no-op unless playing.
            pause();
            // Without loaded music this shows a non-cancellable dialog (setOutCancel(false)) and
            // downloads. With music already present it opens the recorder at once.
            if (!mHasLoadMusic) {
                mDialog = NiceDialog.init().setLayoutId(R.layout.dialog_loading_whith_num).setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        // Only the spinner is shown; the number view of this layout is hidden.
                        mTvPb = (TextView) holder.getView(R.id.tv_pb);
                        mTvPb.setVisibility(View.INVISIBLE);
                    }
                }).setDimAmount(0.3f).setShowBottom(false).setMargin(0).setWidth(-1).setOutCancel(false).show(getSupportFragmentManager());
                DownloadAndHandleTask.DownloadListener downloadListener = new DownloadAndHandleTask.DownloadListener() {
                    @Override
                    public void onCompleted(String path) {
                        // The dialog closes before branching, so it goes away whether the result
                        // then succeeds or not.
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        if (mHasMusic) {
                            downloadMusicStartFollow(path);
                        } else {
                            extractMusicFormVideoAndStartFollow(path);
                        }
                    }
                };
                if (mHasMusic) {
                    new DownloadAndHandleTask(mMusicPath, downloadListener).execute(mVideoInfo.getMusicUrl());
                } else {
                    new DownloadAndHandleTask(mLocalVideoPath, downloadListener).execute(mVideoInfo.getUrl());
                }
            } else {
                // This direct launch puts the same music keys as startFollow but no original-video
                // keys.
                STATUS = INIT;
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_follow", false);
                bundle.putBoolean("hasBgm", true);
                bundle.putString("music_path", mMusicPath);
                // Sends 0 when the id is null or not positive, so the recorder always gets a
                // music_id entry, e.g. null or -3 becomes 0.
                if (EmptyUtils.isNotEmpty(mMusicId) && mMusicId > 0) {
                    bundle.putInt("music_id", mMusicId);
                } else {
                    bundle.putInt("music_id", 0);
                }
                IntentUtils.startActivity(mContext, RecordActivity.class, bundle);
            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_write),
                    PERMISSION_REQUEST_WRITE2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void extractMusicFormVideoAndStartFollow(String path) {
        // Success sets INIT and opens the recorder. A failed extraction shows a toast, and a path
        // that does not match does nothing further.
        if (!TextUtils.isEmpty(mLocalVideoPath) && mLocalVideoPath.equals(path)) {
            if (Mp4parserUtils.extractMp3(mLocalVideoPath, mMusicPath)) {
                STATUS = INIT;
                LogUtils.e(TAG, "提取音乐成功...");
                mHasLoadMusic = true;
                startFollow();
            } else {
                STATUS = LOADING_FAIL;
                mHasLoadMusic = false;
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.music_down_failed));
                LogUtils.e(TAG, "提取音乐失败...");
            }
        }
    }

    private void downloadMusicStartFollow(String path) {
        // On a path that does not match there is only a log line and LOADING_FAIL, with no toast.
        if (!TextUtils.isEmpty(mMusicPath) && mMusicPath.equals(path)) {
            mHasLoadMusic = true;
            STATUS = INIT;
            LogUtils.e(TAG, "下载音乐成功...");
            startFollow();
        } else {
            LogUtils.e(TAG, "下载音乐失败...");
            STATUS = LOADING_FAIL;
            mHasLoadMusic = false;
        }
    }

    /**
     * Opens the recorder with the loaded music as its background track.
     */
    private void startFollow() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_follow", false);
        bundle.putBoolean("hasBgm", true);
        bundle.putString("music_path", mMusicPath);
        if (EmptyUtils.isNotEmpty(mMusicId) && mMusicId > 0) {
            bundle.putInt("music_id", mMusicId);
        } else {
            bundle.putInt("music_id", 0);
        }
        // With its own music the recording credits no original: id 0 and a null nickname.
        // Otherwise it credits mOriginalVideoId, or this video's own id when that is null or not
        // positive: with null and a video id of 42, originalVideoId becomes 42.
        if (mHasMusic) {
            bundle.putInt("originalVideoId", 0);
            bundle.putString("originalVideoNickName", null);
        } else {
            if (EmptyUtils.isNotEmpty(mOriginalVideoId) && mOriginalVideoId > 0) {
                bundle.putInt("originalVideoId", mOriginalVideoId);
            } else {
                bundle.putInt("originalVideoId", mVideoInfo.getId());
            }
            if (EmptyUtils.isNotEmpty(mOriginalVideoNickName)) {
                bundle.putString("originalVideoNickName", mOriginalVideoNickName);
            }
        }
        IntentUtils.startActivity(mContext, RecordActivity.class, bundle);
    }

    /**
     * Both download methods check this before writing and otherwise ask for it with their own
     * request code.
     */
    private boolean hasWritePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void initRev() {
        // Two columns, vertical scrolling.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(gridLayoutManager);
        // Starts with no data. setHeaderAndEmpty(true) keeps the header visible while the loading,
        // empty or error view fills the list.
        mMusicDetailAdapter = new MusicDetailAdapter(null);
        mMusicDetailAdapter.addHeaderView(getHeaderView());
        mMusicDetailAdapter.setHeaderAndEmpty(true);
        // The three state views are inflated once and reused; getData and its callbacks swap them
        // in with setEmptyView after rewriting their tip text.
        mLoadingView = getLayoutInflater().inflate(R.layout.loading_view, (ViewGroup) mRecyclerview.getParent(), false);
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_video));
        mErrView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        mRecyclerview.setAdapter(mMusicDetailAdapter);
        mMusicDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sends the whole loaded list plus the tapped position in a Parcelable
                // DetailDataBean, so the preview screen opens on that item.
                Bundle bundle = new Bundle();
                DetailDataBean detailDataBean = new DetailDataBean();
                detailDataBean.setCurrentPosition(position);
                detailDataBean.setDatas(mMusicDetailAdapter.getData());
                bundle.putParcelable("detailData", detailDataBean);
                IntentUtils.startActivity(mContext, DetailShortVideoPreviewActivity.class, bundle);
            }
        });
        mMusicDetailAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Bound to the RecyclerView, so reaching the list's end calls loadMore.
        mMusicDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
    }

    public View getHeaderView() {
        // Stores the header widgets in fields; the player and download callbacks use mBtnPlay
        // without null checks, so this must run first, which initData ensures through initRev.
        mBtnObserver = new BtnObserver();
        View headView = getLayoutInflater().inflate(R.layout.head_view_music_detail, (ViewGroup) mRecyclerview.getParent(), false);
        mIv_icon = (CircleImageView) headView.findViewById(R.id.iv_icon);
        mTv_count = (TextView) headView.findViewById(R.id.tv_count);
        mTv_music_name = (TextView) headView.findViewById(R.id.tv_music_name);
        mBtnPlay = (CircularProgressImageButton) headView.findViewById(R.id.btn_play);
        mBtnPlay.setOnClickListener(mBtnObserver);
        setTitleAndIcon();
        return headView;
    }

    private void setTitleAndIcon() {
        // A video without its own music is shot to its author's sound.
        String name = EmptyUtils.isNotEmpty(mVideoInfo.getMusicName()) ? mVideoInfo.getMusicName() : mVideoInfo.getNickName();
        // Uses the music name if it is not empty, otherwise the uploader's nickname, for both the
        // title bar and the header.
        mTvTitle.setText(name);
        mTv_music_name.setText(name);
        Glide.with(mContext).load(mVideoInfo.getMusicCoverUrl()).into(mIv_icon);
    }

    private void getData() {
        // Back to page 1, with the loading view shown until a callback replaces it.
        mPageNum = 1;
        mMusicDetailAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerview.getParent());
        // Sends page, size, music id, original video id and this video's id; all filtering happens
        // on the server.
        Ok.getInstance().getOriginalVideoList(mPageNum, mPageSize, mMusicId, mOriginalVideoId, mVideoInfo.getId(), new NormalCallBack<ResultBean<List<VideoInfo>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> resultBean) {
                List<VideoInfo> videoInfos = resultBean.getData();
                // setNewData replaces the list. Then a null or empty list shows the no-data view,
                // 1–9 items end load-more with its footer kept (loadMoreEnd(false)), and a full
                // page of 10 leaves load-more on.
                mMusicDetailAdapter.setNewData(videoInfos);
                if (EmptyUtils.isNotEmpty(videoInfos)) {
                    if (videoInfos.size() == 0) {
                        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                        mMusicDetailAdapter.setEmptyView(mNotDataView);
                    } else if (videoInfos.size() > 0 && videoInfos.size() < mPageSize) {
                        mMusicDetailAdapter.loadMoreEnd(false);
                    }
                } else {
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    mMusicDetailAdapter.setEmptyView(mNotDataView);
                }
                // Count text is the total followed by the join_count string, e.g. 35 gives "35"
                // plus the suffix; a null total shows "0".
                Integer total = resultBean.getTotal();
                StringBuilder sb = new StringBuilder();
                if (EmptyUtils.isNotEmpty(total)) {
                    sb.append(total).append(BaseApplication.getAppResources().getString(R.string.join_count));
                    mTv_count.setText(sb.toString());
                } else {
                    sb.append("0").append(BaseApplication.getAppResources().getString(R.string.join_count));
                    mTv_count.setText(sb.toString());
                }
            }

            @Override
            protected void onErrorCode(Call call, int code, Exception e) {
                super.onErrorCode(call, code, e);
                // Fills the err_code format string with the code and shows it in the error view.
                String errCode = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));
                mTvErrTip.setText(errCode);
                mMusicDetailAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mMusicDetailAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mMusicDetailAdapter.setEmptyView(mErrView);
            }
        });
    }

    private void loadMore() {
        // Moves to the next page before asking; each failure callback below steps back, so after
        // page 2 fails the next attempt asks for page 2 again.
        mPageNum++;
        Ok.getInstance().getOriginalVideoList(mPageNum, mPageSize, mMusicId, mOriginalVideoId, mVideoInfo.getId(), new NormalCallBack<ResultBean<List<VideoInfo>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> resultBean) {
                List<VideoInfo> videoInfos = resultBean.getData();
                // Null or empty ends load-more. A short page is appended and then ends it, and a
                // full page is appended and marked complete so another request can follow.
                if (videoInfos == null || videoInfos.size() == 0) {
                    mMusicDetailAdapter.loadMoreEnd(false);
                } else {
                    mMusicDetailAdapter.addData(videoInfos);
                    if (videoInfos.size() < mPageSize) {
                        mMusicDetailAdapter.loadMoreEnd(false);
                    } else {
                        mMusicDetailAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onErrorCode(Call call, int code, Exception e) {
                super.onErrorCode(call, code, e);
                mPageNum--;
                mMusicDetailAdapter.loadMoreFail();
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mPageNum--;
                mMusicDetailAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum--;
                mMusicDetailAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Playback states read by BtnObserver: LOADING_FAIL until a tap starts a download (LOADING),
     * then LOADING_SUCCESS while preparing, PLAYING once started and PAUSE after pause(); INIT is
     * set when the follow path hands over to the recorder.
     */
    private final static int PLAYING = 0, PAUSE = 2, LOADING = 1, LOADING_FAIL = 3, LOADING_SUCCESS = 4, INIT = 5;
    private int STATUS;

    /**
     * Without a header button nothing happens, and STATUS stays as it was.
     */
    private void loading() {
        if (mBtnPlay != null) {
            STATUS = LOADING;
            mBtnPlay.startAnimation();
        }
    }

    private void playing() {

    }

    /**
     * Does nothing unless playback is running. That lets onStop and the follow
     * path call it in any state.
     */
    private void pause() {
        if (STATUS == PLAYING) {
            if (mBtnPlay != null) {
                STATUS = PAUSE;
                mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.icon_play_purple));
            }
            if (mPLMediaPlayer != null) {
                mPLMediaPlayer.pause();
            }
        }
    }


    /**
     * Stopping, releasing and nulling the player makes the play-route download callbacks return
     * early. The follow-route callbacks do not look at the player.
     */
    public void releasePlayMusic() {
        if (mPLMediaPlayer != null) {
            //停止
            mPLMediaPlayer.stop();
            mPLMediaPlayer.release();
            mPLMediaPlayer = null;
        }
        if (mBtnPlay != null) {
            // Leaves STATUS in LOADING_FAIL, the same as the starting state.
            STATUS = LOADING_FAIL;
            mBtnPlay.dispose();
        }
    }

    @OnClick({
            R.id.iv_back,
            R.id.iv_follow
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_follow:
                // With music ready the preview is paused and the recorder opened directly;
                // otherwise the permission-checked download route runs.
                if (mHasLoadMusic) {
                    pause();
                    startFollow();
                } else {
                    saveVideoToSDCardFollow();
                }
                break;
        }
    }

    /**
     * A grant resumes playback or following through the asking method's @AfterPermissionGranted
     * annotation, so nothing is called here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passing the result on lets EasyPermissions call the granted or denied callbacks and
        // rerun the annotated method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and the button's animation resources when the screen is gone.
        releasePlayMusic();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the preview when the screen is no longer visible; pause does nothing unless the
        // preview is playing.
        pause();
    }

    /**
     * Handles taps on the header play button by STATUS: PLAYING pauses, LOADING_FAIL starts the
     * permission-checked download, and LOADING and LOADING_SUCCESS ignore the tap while work is
     * pending.
     */
    public class BtnObserver implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_play:
                    LogUtils.e(TAG, "STATUS:" + STATUS);
                    switch (STATUS) {
                        case PLAYING:
                            pause();
                            break;
                        case PAUSE:
                            playing();
                            break;
                        case LOADING:
                            break;
                        case LOADING_FAIL:
                            saveVideoToSDCard();
                            break;
                        case LOADING_SUCCESS:
                            break;
                        case INIT:
                            playing();
                            break;
                    }

                    break;
            }
        }
    }

}
