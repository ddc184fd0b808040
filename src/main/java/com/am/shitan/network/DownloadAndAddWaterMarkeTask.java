/*
 * Downloads a video from the URL passed to execute into mFilePath on a background thread, then
 * starts a nested task that hands mNumber, videoEditor and the file to
 * LanSongFunctions.demoAddTextToDCIM and passes the path it returns to the DownloadListener. A
 * NumProgressDialog, built only by the four-argument constructor, shows download progress as 0 to
 * 50 percent and editing progress as 50 to 100. The outer and inner tasks share mFilePath,
 * mDstVideo, videoEditor and the dialog, and the inner task starts only after the download
 * returned mFilePath. Any failure before that step ends without calling the listener.
 */
package com.am.shitan.network;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.dialog.NumProgressDialog;
import com.am.shitan.utils.LanSongFunctions;
import com.am.shitan.utils.LogUtils;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorEncodeChangedListener;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载原视频 -> 加水印 -> 保存至相册
 */
public class DownloadAndAddWaterMarkeTask extends AsyncTask<String, Integer, String> {
    private String mFilePath;
    private String mDstVideo;
    private final NumProgressDialog mDialog;
    private DownloadListener mDownloadListener;
    /**
     * Created in the inner task's onPreExecute on the UI thread and then used by its
     * doInBackground.
     */
    VideoEditor videoEditor = null;
    private String mNumber;
    private AppCompatActivity mActivity;

    /**
     * No dialog with this constructor, and mActivity and mNumber stay null.
     */
    public DownloadAndAddWaterMarkeTask(String filePath, DownloadListener couponListener) {
        this.mFilePath = filePath;
        this.mDownloadListener = couponListener;
        mDialog = null;
    }

    public DownloadAndAddWaterMarkeTask(String filePath, String number, DownloadListener couponListener, AppCompatActivity activity) {
        this.mFilePath = filePath;
        this.mDownloadListener = couponListener;
        this.mActivity = activity;
        this.mNumber = number;
        // The dialog is created here but shown only in onPreExecute, through mActivity's fragment
        // manager.
        mDialog = NumProgressDialog.init(BaseApplication.getAppResources().getString(R.string.save_to_dcim));
    }

    @Override
    protected String doInBackground(String... sURL) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;

        try {
            LogUtils.e("loadAddWater", "开始下载原视频...");
            URL url = new URL(sURL[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            //建立链接停留超过三秒自行退出
            connection.setConnectTimeout(3000);
            connection.connect();

            //给出回应码
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.e("loadAddWater", "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage());
                // This message string, rather than mFilePath, is what onPostExecute compares
                // against to dismiss the dialog and stop.
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // getContentLength gives -1 when the size is unknown, and then no progress is
            // published.
            int fileLength = connection.getContentLength();

            input = connection.getInputStream();
            input = new BufferedInputStream(input);
            output = new FileOutputStream(mFilePath);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Cancellation is checked once per 1024-byte read and returns null without
                // starting the editing step.
                if (isCancelled()) {
                    //任务被取消时直接返回null
                    input.close();
                    output.close();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    return null;
                }
                total += count;
                // 写入下载的数据
                output.write(data, 0, count);
                if (fileLength > 0) {
                    // Float division keeps the fraction from truncating to 0: 512 KB of 2 MB gives
                    // 0.25 * 100 = 25.
                    Integer integer = (int) ((total / (float) fileLength) * 100);
                    //扔入Integer则可以直接改变progress的值
                    publishProgress(integer);
                }
            }
            LogUtils.e("loadAddWater", "原视频下载完成...");
            // Integer division floors the size, so a 900 KB file logs as 0M.
            LogUtils.e("loadAddWater", "原视频大小->" + total / 1024 / 1024 + "M");
            input.close();
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (mDialog != null) {
                mDialog.dismiss();
            }
            return null;
        } finally {
            try {
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
            try {
                if (output != null)
                    output.close();
            } catch (IOException ignored) {
            }
            if (connection != null)
                connection.disconnect();
        }
        return mFilePath;
    }


    @Override
    protected void onPostExecute(String path) {
        // null means cancelled or failed, and in those cases any dialog was already dismissed in
        // doInBackground.
        if (path == null)
            return;
        if (!path.equals(mFilePath)) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            return;
        }
        startAddWaterMark(path);
    }

    protected void startAddWaterMark(String path) {
        new addWaterMarkTask().execute();
    }


    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }

    protected void updateProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        if (mDialog != null && progress != null && progress.length > 0) {
            // Download progress fills only the first half of the dialog, so 80 percent downloaded
            // shows 40.
            mDialog.setPercent(progress[0] / 2);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mDialog != null)
            mDialog.show(mActivity.getSupportFragmentManager());
    }

    /**
     * Non-static inner class, so it can read and write the outer task's fields; startAddWaterMark
     * executes it.
     */
    public class addWaterMarkTask extends AsyncTask<Object, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            videoEditor = new VideoEditor();
            videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
                @Override
                public void onProgress(VideoEditor v, int percent) {
                    if (mDialog != null) {
                        // Editing progress maps onto the second half, so 60 percent shows 80.
                        mDialog.setPercent(percent / 2 + 50);
                    }
                }
            });
            videoEditor.setOnEncodeChangedListener(new onVideoEditorEncodeChangedListener() {
                @Override
                public void onChanged(VideoEditor v, boolean isHardEncodecAac) {
                    Log.e("loadAddWater", "切换为软编码...");
                }
            });
            super.onPreExecute();
        }

        /**
         * Blocks on the LanSongFunctions call and stores the path it returns in mDstVideo for
         * onWaterMarkDone; the Boolean it returns is null.
         */
        @Override
        protected synchronized Boolean doInBackground(Object... params) {
            mDstVideo = LanSongFunctions.demoAddTextToDCIM(mActivity, mNumber, videoEditor, mFilePath);
            LogUtils.e("loadAddWater", mDstVideo);
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onWaterMarkDone(result);
        }

        protected void onWaterMarkDone(Boolean result) {
            super.onPostExecute(result);
            // The listener gets mDstVideo exactly as LanSongFunctions returned it, and only after
            // that is the dialog dismissed.
            mDownloadListener.onCompleted(mDstVideo);
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    public interface DownloadListener {
        void onCompleted(String path);
    }

}
