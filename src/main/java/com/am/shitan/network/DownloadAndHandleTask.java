/*
 * Downloads the URL passed to execute into mFilePath on a background thread and hands the saved
 * path, or null on any failure, to the DownloadListener on the UI thread. With an activity, a
 * NiceDialog with a percent label is shown from onPreExecute, updated from published progress and
 * dismissed when the download ends. The dialog's label view is captured in convertView and held in
 * mTvPb for those progress updates.
 */
package com.am.shitan.network;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.dialog.BaseNiceDialog;
import com.am.shitan.dialog.NiceDialog;
import com.am.shitan.dialog.ViewConvertListener;
import com.am.shitan.dialog.ViewHolder;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件并显示进度
 */
public class DownloadAndHandleTask extends AsyncTask<String, Integer, String> {
    private String mFilePath;
    private final BaseNiceDialog mDialog;
    private DownloadListener mDownloadListener;
    private AppCompatActivity mActivity;
    private TextView mTvPb;

    public DownloadAndHandleTask(String filePath, DownloadListener couponListener, AppCompatActivity activity) {
        this.mFilePath = filePath;
        this.mDownloadListener = couponListener;
        this.mActivity = activity;
        // Dimmed at 0.3, full width with no margin, not anchored to the bottom, and not closed by
        // a touch outside it.
        mDialog = NiceDialog.init().setLayoutId(R.layout.dialog_loading_whith_num)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        mTvPb = holder.getView(R.id.tv_pb);
                    }
                }).setDimAmount(0.3f)
                .setShowBottom(false)
                .setMargin(0)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutCancel(false);
    }

    /**
     * Without an activity no dialog is built, so only the listener reports the result.
     */
    public DownloadAndHandleTask(String filePath, DownloadListener couponListener) {
        this.mFilePath = filePath;
        this.mDownloadListener = couponListener;
        mDialog = null;
    }

    @Override
    protected String doInBackground(String... sURL) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;

        try {
            URL url = new URL(sURL[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            //建立链接停留超过三秒自行退出
            connection.setConnectTimeout(3000);
            connection.connect();

            //给出回应码
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A non-200 reply returns null, so the listener gets no path.
                return null;
            }

            // An unknown size gives -1, and then no progress is published.
            int fileLength = connection.getContentLength();

            input = connection.getInputStream();
            input = new BufferedInputStream(input);
            output = new FileOutputStream(mFilePath);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Checked once per 1024-byte read; a cancelled AsyncTask gets onCancelled instead
                // of onPostExecute, so the listener is not notified.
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
                    // Example: 300 KB of 1200 KB gives 0.25 * 100 = 25, shown as 25%.
                    Integer integer = (int) ((total / (float) fileLength) * 100);
                    //扔入Integer则可以直接改变progress的值
                    publishProgress(integer);
                }
            }
            input.close();
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (mDialog != null) {
                mDialog.dismiss();
            }
            // A part-written file would pass the callers' exists() check as a finished download.
            if (output != null)
                new File(mFilePath).delete();
            return null;
        } finally {
            // Streams are closed again here for the exception paths; closeQuietly ignores null and
            // logs any close error.
            closeQuietly(input);
            closeQuietly(output);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return mFilePath;
    }

    /**
     * Null-tolerant close that prints any exception instead of throwing, so one failed close does
     * not skip the next one or the disconnect.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String path) {
        onDownloadFinished(path);
    }

    /**
     * The listener is called even with null, so it must handle failure; the dialog is dismissed
     * after it returns.
     */
    protected void onDownloadFinished(String path) {
        mDownloadListener.onCompleted(path);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }

    protected void updateProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        if (mDialog != null && progress != null && progress.length > 0) {
            // mTvPb is set only once convertView has run for the shown dialog.
            mTvPb.setText(progress[0] + "%");
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // mActivity is used only when the dialog exists, so the two-argument constructor never
        // needs it.
        if (mDialog != null)
            mDialog.show(mActivity.getSupportFragmentManager());
    }

    public interface DownloadListener {
        void onCompleted(String path);
    }

}
