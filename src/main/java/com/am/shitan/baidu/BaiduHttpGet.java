/*
 * Builds a GET address from a base URL and query parameters, fetches it on a new thread with
 * HttpURLConnection, and posts the outcome to the activity's main thread. Exactly one of onSuccess
 * or onFailed runs per call. Only status 200 with a readable body counts as success; any other
 * status or any exception becomes an error text.
 */
package com.am.shitan.baidu;

import android.app.Activity;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A plain HTTP GET on a background thread. The listener hears the body, or why there is none, on
 * the activity's main thread.
 */
public class BaiduHttpGet {

    static void get(final Activity activity, String url, Map<String, String> params, final OnHttpResponseListener listener) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // appendQueryParameter encodes each key and value, so spaces and non-Latin text are sent
        // correctly; an empty map leaves the URL unchanged.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        final String address = builder.build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(address).openConnection();
                    // 5 seconds to connect and 10 per read; past either limit, the exception path
                    // reports the timeout.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        body = read(connection.getInputStream());
                        error = null;
                    } else {
                        error = "HTTP " + connection.getResponseCode();
                    }
                } catch (Exception e) {
                    // A null message becomes the text "null", so onFailed always gets a string.
                    error = String.valueOf(e.getMessage());
                } finally {
                    if (connection != null) {
                        // Runs on success and failure alike, after the body has been fully read.
                        connection.disconnect();
                    }
                }
                final String result = body;
                final String message = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty 200 body is still success, because only a null body marks
                        // failure.
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailed(message);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        try {
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        // The body is decoded as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }

    public interface OnHttpResponseListener {
        void onSuccess(String response);

        void onFailed(String error);
    }
}
