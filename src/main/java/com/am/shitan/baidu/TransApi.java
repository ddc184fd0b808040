package com.am.shitan.baidu;

import android.app.Activity;

import com.am.shitan.network.ServerConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Translates comments and captions through the translation service (Baidu's general translation
 * API): the source language is detected, the target is given or is the phone's language. The
 * request carries no app key. The listener gets the translated text, one line per line of the
 * query, or the service's error message, on the main thread.
 */
public class TransApi {

    /**
     * Under the backend's address (ServerConfig), where the backend stand-in answers for it.
     */
    private static final String TRANS_API_PATH = "/api/trans/vip/translate";

    /**
     * Into Chinese on a Chinese phone, otherwise into English.
     */
    public static void getTransResult(Activity activity, String query, BaiduHttpGet.OnHttpResponseListener listener) {
        String to = Locale.getDefault().getLanguage().equals("zh") ? "zh" : "en";
        getTransResult(activity, query, to, listener);
    }

    /**
     * @param to the target language code, e.g. "en" or "zh"
     */
    public static void getTransResult(Activity activity, String query, String to, final BaiduHttpGet.OnHttpResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("q", query);
        params.put("from", "auto");
        params.put("to", to);
        BaiduHttpGet.get(activity, ServerConfig.baseUrl() + TRANS_API_PATH, params, new BaiduHttpGet.OnHttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                // {"from":"en","to":"zh","trans_result":[{"src":"hi","dst":"你好"}]}, or on failure
                // {"error_code":"54001","error_msg":"Invalid Sign"}
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("error_code")) {
                        listener.onFailed(json.optString("error_msg"));
                        return;
                    }
                    JSONArray results = json.getJSONArray("trans_result");
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i < results.length(); i++) {
                        if (i > 0) {
                            text.append('\n');
                        }
                        text.append(results.getJSONObject(i).getString("dst"));
                    }
                    listener.onSuccess(text.toString());
                } catch (JSONException e) {
                    listener.onFailed(e.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                listener.onFailed(error);
            }
        });
    }
}
