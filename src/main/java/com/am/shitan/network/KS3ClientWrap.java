package com.am.shitan.network;

import android.content.Context;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Puts a file into KS3 object storage, which the app's backend (ServerConfig.baseUrl()) keeps
 * under /ks3/bucket/object-key. Each upload runs on its own thread, one at a time: the handler
 * is told the start, the listener is asked for the request's signature (it asks the backend),
 * the file goes up by HTTP PUT with progress in percent, then the handler hears success or
 * failure (or cancel), then finish. The handler is called on that thread.
 */
public class KS3ClientWrap {

    /** The KS3 access key sent for signing: there is no KS3 account here, so it is empty. */
    private static final String ACCESS_KEY = "";
    private static KS3ClientWrap sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private int mLastTaskId;
    /** cancel() stops every upload started so far: the one running and any waiting for the lock. */
    private volatile int mCancelledTaskId;
    private volatile Call mCall;
    private final Object mUploadLock = new Object();

    public static synchronized KS3ClientWrap getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KS3ClientWrap();
        }
        return sInstance;
    }

    /** Uploads the file at path as uploadInfo's object; handler hears how it goes. */
    public void putObject(final KS3UploadInfo uploadInfo, final String path,
                          final PutObjectResponseHandler handler, final OnGetAuthInfoListener listener) {
        final int taskId = ++mLastTaskId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mUploadLock) {
                    handler.onTaskStart();
                    upload(taskId, uploadInfo, new File(path), handler, listener);
                    handler.onTaskFinish();
                }
            }
        }).start();
    }

    /** Stops the running upload; its handler hears onTaskCancel. */
    public void cancel() {
        mCancelledTaskId = mLastTaskId;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    private void upload(int taskId, KS3UploadInfo uploadInfo, final File file,
                        final PutObjectResponseHandler handler, OnGetAuthInfoListener listener) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String guessed = URLConnection.guessContentTypeFromName(file.getName());
        final String contentType = guessed != null ? guessed : "application/octet-stream";
        KS3AuthInfo auth = listener.onGetAuthInfo(ACCESS_KEY, uploadInfo.bucketName, uploadInfo.objKey, date, "PUT", contentType);
        if (taskId <= mCancelledTaskId) {
            handler.onTaskCancel();
            return;
        }
        if (auth == null) {
            handler.onTaskFailure(taskId, new Ks3Error(0), null, null, new IOException("the request was not signed"));
            return;
        }
        HttpUrl url = HttpUrl.parse(ServerConfig.baseUrl()).newBuilder()
                .addPathSegment("ks3").addPathSegment(uploadInfo.bucketName).addPathSegments(auth.objKey).build();
        RequestBody body = new FileBody(file, MediaType.parse(contentType),
                (done, total) -> handler.onTaskProgress(done * 100.0 / total));
        Request request = new Request.Builder().url(url).put(body)
                .header("Authorization", auth.token).header("Date", date).build();
        mCall = mClient.newCall(request);
        if (taskId <= mCancelledTaskId) {
            mCall.cancel();
        }
        try {
            Response response = mCall.execute();
            Header[] headers = toHeaders(response.headers());
            if (response.isSuccessful()) {
                handler.onTaskSuccess(taskId, headers);
            } else {
                handler.onTaskFailure(taskId, new Ks3Error(response.code()), headers, response.body().string(), null);
            }
            response.close();
        } catch (IOException e) {
            if (taskId <= mCancelledTaskId) {
                handler.onTaskCancel();
            } else {
                handler.onTaskFailure(taskId, new Ks3Error(0), null, null, e);
            }
        } finally {
            mCall = null;
        }
    }

    private static Header[] toHeaders(Headers headers) {
        Header[] result = new Header[headers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new BasicHeader(headers.name(i), headers.value(i));
        }
        return result;
    }

    /** Which object an upload writes, and the handler that hears how it goes. */
    public static class KS3UploadInfo {
        public final String bucketName;
        public final String objKey;
        public final PutObjectResponseHandler handler;

        public KS3UploadInfo(String bucketName, String objKey, PutObjectResponseHandler handler) {
            this.bucketName = bucketName;
            this.objKey = objKey;
            this.handler = handler;
        }
    }

    /** The signature (the Authorization header) the backend made, and the object key it covers. */
    public static class KS3AuthInfo {
        public final String token;
        public final String objKey;

        public KS3AuthInfo(String token, String objKey) {
            this.token = token;
            this.objKey = objKey;
        }
    }

    /** Asked on the upload's thread to sign a request; returns null when it can't. */
    public interface OnGetAuthInfoListener {
        KS3AuthInfo onGetAuthInfo(String AccessKey, String BucketName, String objKey, String date, String method, String ContentType);
    }
}
