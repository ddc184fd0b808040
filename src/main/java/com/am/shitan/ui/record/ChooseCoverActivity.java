/*
 * Lets the user pick a frame of a local video as its cover and hands the saved JPEG's path back to
 * the caller. initData reads the video path from the "local_path" extra, and startCoverSeek shows
 * the frame at time 0, probes the video duration and wires the seek bar. While the bar is dragged,
 * a background HandlerThread fetches the frame at mSeekTime every 100 ms and posts it to the UI
 * thread, so mSeekTime, mBitmap and mStopSeekThumbnail are shared between the two threads. Save
 * writes the last fetched frame to the cache directory and finishes with RESULT_OK and the path
 * under "cover_path".
 */
package com.am.shitan.ui.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.utils.WilloFileUtils;
import com.ksyun.media.shortvideo.utils.ProbeMediaInfoTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChooseCoverActivity extends BaseActivity {
    private final static String TAG = "ChooseCoverActivity";
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.cover_image)
    ImageView mCoverImage;
    @BindView(R.id.seek_hint)
    TextView mSeekHint;
    @BindView(R.id.cover_seekBar)
    AppCompatSeekBar mCoverSeekBar;
    /**
     * Position of the frame to fetch, in the same unit as mPreviewLength. It is set from seek
     * progress and clamped to 0..mPreviewLength before each fetch.
     */
    private long mSeekTime = 0;
    private ProbeMediaInfoTools mImageSeekTools;
    private String mLocalPath;
    private HandlerThread mSeekThumbnailThread;
    private Handler mSeekThumbnailHandler;
    private Runnable mSeekThumbnailRunable;
    /**
     * Volatile because the seek thread writes it while the UI thread and the save handler read it.
     */
    private volatile Bitmap mBitmap;//获取当前seekbar时间戳上的缩略图
    /**
     * True whenever no drag is in progress. The seek runnable checks it after each fetch to decide
     * whether to schedule itself again, so setting it ends the 100 ms loop.
     */
    private volatile boolean mStopSeekThumbnail = true;
    /**
     * Video duration from the probe. It stays 0 if the probe reports null info, and then every
     * seek position maps to time 0.
     */
    private long mPreviewLength;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_cover;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mLocalPath = getIntent().getStringExtra("local_path");
        startCoverSeek();
    }

    private void startCoverSeek() {
        mImageSeekTools = new ProbeMediaInfoTools();
        // mSeekTime is still 0 here, so the first cover shown is the opening frame.
        mBitmap = mImageSeekTools.getVideoThumbnailAtTime(mLocalPath, mSeekTime, 0, 0, true);
        mImageSeekTools.probeMediaInfo(mLocalPath, new ProbeMediaInfoTools.ProbeMediaInfoListener() {
            @Override
            public void probeMediaInfoFinished(ProbeMediaInfoTools.MediaInfo info) {
                if (info != null) {
                    mPreviewLength = info.duration;
                }
            }
        });
        mCoverImage.setImageBitmap(mBitmap);
        //controls the seek callbacks
        mCoverSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Treats progress as a percentage of the duration. For example, progress 25 with a
                // duration of 20000 gives (25 / 100) * 20000 = 5000.
                mSeekTime = (long) ((progress / 100.0f) * mPreviewLength);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The thread, handler and runnable are created on the first drag only and are
                // reused for later drags.
                initSeekThread();
                mStopSeekThumbnail = false;
                // The flag is cleared before posting, so the runnable keeps rescheduling itself
                // until the drag ends.
                mSeekThumbnailHandler.postDelayed(mSeekThumbnailRunable, 100);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mStopSeekThumbnail = true;
                if (mSeekThumbnailHandler != null) {
                    // Drops any pending 100 ms repeat before the final fetch is queued.
                    mSeekThumbnailHandler.removeCallbacksAndMessages(null);
                }
                // One last fetch runs for the position where the bar was released. The flag is
                // already true, so that fetch does not reschedule.
                mSeekThumbnailHandler.post(mSeekThumbnailRunable);
            }
        });
    }

    private void initSeekThread() {
        if (mSeekThumbnailThread == null) {
            mSeekThumbnailThread = new HandlerThread("screen_setup_thread", 5);
            mSeekThumbnailThread.start();
            // The handler only executes posted runnables; messages sent to it are ignored.
            mSeekThumbnailHandler = new Handler(mSeekThumbnailThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                }
            };

            mSeekThumbnailRunable = new Runnable() {
                @Override
                public void run() {

                    // Clamps the time to 0..mPreviewLength before fetching. A progress above 100
                    // would otherwise yield a time past the end.
                    if (mSeekTime < 0) {
                        mSeekTime = 0;
                    }

                    if (mSeekTime > mPreviewLength) {
                        mSeekTime = mPreviewLength;
                    }

                    // The frame is decoded on the seek thread, and only the view update is sent to
                    // the UI thread.
                    mBitmap = mImageSeekTools.getVideoThumbnailAtTime(mLocalPath, mSeekTime, 0, 0, true);
                    ChooseCoverActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null frame leaves the previous cover on screen.
                            if (mBitmap != null) {
                                mCoverImage.setImageBitmap(mBitmap);
                            }
                        }
                    });
                    if (!mStopSeekThumbnail) {
                        mSeekThumbnailHandler.postDelayed(mSeekThumbnailRunable, 100);
                    }

                }
            };
        }

    }

    /**
     * Cancel leaves through onBackPressed without setting a result here. Save shows a
     * non-cancelable dialog while the frame is written, then returns the path and finishes.
     */
    @OnClick({R.id.cancel, R.id.save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.save:
                SaveCoverAlertDialog dialog = new SaveCoverAlertDialog(this, R.style.dialog);
                dialog.setCancelable(false);
                dialog.show();
                String path = saveBitMapToSDcard(mContext, mBitmap);
                dialog.dismiss();
                Intent intent = new Intent();
                Log.e(TAG, "封面路径>>>>>" + path);
                intent.putExtra("cover_path", path);
                // "cover_path" is null when there was no frame or writing the file failed.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * The seek thread, started on the first touch, ends with the screen.
     */
    @Override
    protected void releaseResources() {
        if (mSeekThumbnailThread != null) {
            // Quitting the looper stops further seek runnables from running.
            mSeekThumbnailThread.quit();
        }
    }

    /**
     * 保存截图到sd卡
     */
    private String saveBitMapToSDcard(Context context, Bitmap bitMap) {
        // No frame could be fetched, for example from an unreadable video, so there is no cover.
        if (bitMap == null) {
            return null;
        }
        // The bitmap is written under the "picture" cache directory.
        String dirPath = WilloFileUtils.getCacheDirectory("picture");
        File file;
        FileOutputStream outputStream;
        try {
            // The file name is fixed, so each save overwrites the previous cover.
            file = new File(dirPath + "/cover.jpg");
            if (!file.exists()) {
                // Creates the directory first, because createNewFile fails when the parent
                // directory does not exist.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            outputStream = new FileOutputStream(file);
            // Encodes as JPEG at quality 100, the highest setting.
            bitMap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure yields null, which the caller passes on as "cover_path".
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Modal dialog shown while the cover file is being written.
     */
    private class SaveCoverAlertDialog extends AlertDialog {

        protected SaveCoverAlertDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The dialog's whole content comes from this layout, in place of the standard
            // AlertDialog views.
            setContentView(R.layout.merge_record_files_layout);
        }
    }
}
