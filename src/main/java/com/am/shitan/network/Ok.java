/*
 * Sends every backend call as an HTTP POST to baseUrl + "/api/" + name, with the stored token and
 * user id as headers. Ordinary calls send a form of their non-null fields; uploads send the file
 * as the body and put extra fields in the query. send() runs on the main thread, checks the
 * network and enqueues the call on one shared OkHttp client. The body is read and parsed with Gson
 * on OkHttp's thread, then deliver() moves back to the main thread to drive the callback in a
 * fixed order. Only videoUploadAuth is synchronous and skips the callback path.
 */
package com.am.shitan.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.am.shitan.base.BaseApplication;
import com.am.shitan.manager.UserInfoManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ksy.statlibrary.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's client of its backend. Each call posts its fields as a form to ServerConfig.baseUrl() +
 * "/api/" + its name (uploads: the file as the body, fields in the query), with the logged-in
 * token and user id in the headers, parses the whole body with Gson into the callback's type and
 * drives the callback on the main thread: onStart, onNoNetwork or onRequest, then
 * onNetworkFailure, or onResponse followed by onErrorCode (HTTP error; parse error with its
 * exception) or onResult.
 */
public class Ok {

    private static final Ok sInstance = new Ok();

    /**
     * One client for every call, so all calls share its connection pool and threads.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Bound to the main looper; onMain posts callback work through it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One Gson for every parse, used from OkHttp's callback threads.
     */
    private final Gson mGson = new Gson();

    public static Ok getInstance() {
        return sInstance;
    }

    // ---- accounts ----

    public <T> void verify(String phone, String areaCode, BaseCallBack<T> callBack) {
        // Fields are name/value pairs in order. A null value, such as a missing areaCode, is left
        // out of the form.
        post("verify", callBack, "phone", phone, "areaCode", areaCode);
    }

    public <T> void login(String phone, String smsCode, String areaCode, String countryName, String appVersionName,
                          String platform, String osVersion, BaseCallBack<T> callBack) {
        // All seven values are strings, so any that is null is simply not sent.
        post("login", callBack, "phone", phone, "smsCode", smsCode, "areaCode", areaCode, "countryName", countryName,
                "appVersionName", appVersionName, "platform", platform, "osVersion", osVersion);
    }

    public <T> void userDetail(int userId, BaseCallBack<T> callBack) {
        // Ints go through String.valueOf, so userId 42 is sent as "42".
        post("userDetail", callBack, "userId", userId);
    }

    public <T> void userUpdate(int userId, String nickName, String sex, Integer age, String country, String starId,
                               BaseCallBack<T> callBack) {
        // age is an Integer: null leaves it out of the form, while the int userId is always sent.
        post("userUpdate", callBack, "userId", userId, "nickName", nickName, "sex", sex, "age", age,
                "country", country, "starId", starId);
    }

    public <T> void userUpdateSign(String sign, BaseCallBack<T> callBack) {
        post("userUpdateSign", callBack, "sign", sign);
    }

    public <T> void userUpdateIcon(String localFilePath, BaseCallBack<T> callBack) {
        // No query fields: only the file goes, as application/octet-stream.
        sendFile("userUpdateIcon", localFilePath, callBack);
    }

    public <T> void userUpdatePhone(String areaCode, String phone, String smsCode, BaseCallBack<T> callBack) {
        post("userUpdatePhone", callBack, "areaCode", areaCode, "phone", phone, "smsCode", smsCode);
    }

    public <T> void msgManagerModify(int userId, String isComment, String isPraise, String isPrivate,
                                     BaseCallBack<T> callBack) {
        post("msgManagerModify", callBack, "userId", userId, "isComment", isComment, "isPraise", isPraise,
                "isPrivate", isPrivate);
    }

    /**
     * @param type 0 = by willNumber (the public ID), 1 = by nickname
     */
    public <T> void userSearch(int pageNum, int pageSize, int type, String key, BaseCallBack<T> callBack) {
        post("userSearch", callBack, "pageNum", pageNum, "pageSize", pageSize, "type", type, "key", key);
    }

    /**
     * Uploads a cover image; ext is "png" for the still cover, "webp" for the animated one.
     */
    public <T> void upload(String localFilePath, String ext, BaseCallBack<T> callBack) {
        // ext goes in the query, so a cover is sent to .../api/upload?ext=png with the image as
        // the body.
        sendFile("upload", localFilePath, callBack, "ext", ext);
    }

    /**
     * The registered users among the given phone numbers, with the follow state (ContactsActivity).
     */
    public <T> void userContacts(List<String> phones, BaseCallBack<T> callBack) {
        // Numbers are joined with commas: ["123", "456"] is sent as phones=123,456.
        post("userContacts", callBack, "phones", TextUtils.join(",", phones));
    }

    // ---- follows, influencers ----

    public <T> void atteintionAdd(int userId, BaseCallBack<T> callBack) {
        // This userId form field is separate from the userId header that request() adds for the
        // logged-in user.
        post("atteintionAdd", callBack, "userId", userId);
    }

    public <T> void atteintionCancel(int userId, BaseCallBack<T> callBack) {
        post("atteintionCancel", callBack, "userId", userId);
    }

    /**
     * The users userId follows (AttentionListActivity).
     */
    public <T> void userBeAtteintionList(int pageNum, int pageSize, int userId, BaseCallBack<T> callBack) {
        // Same fields as userAttentionerList; only the endpoint name differs.
        post("userBeAtteintionList", callBack, "pageNum", pageNum, "pageSize", pageSize, "userId", userId);
    }

    /**
     * The users following userId (FansListActivity, FriendsListActivity).
     */
    public <T> void userAttentionerList(int pageNum, int pageSize, int userId, BaseCallBack<T> callBack) {
        post("userAttentionerList", callBack, "pageNum", pageNum, "pageSize", pageSize, "userId", userId);
    }

    public <T> void redPersonList(int pageNum, int pageSize, BaseCallBack<T> callBack) {
        post("redPersonList", callBack, "pageNum", pageNum, "pageSize", pageSize);
    }

    /**
     * Pays the influencer's price in coins to chat with them.
     */
    public <T> void submitRedPerson(int redPersonUserId, BaseCallBack<T> callBack) {
        post("submitRedPerson", callBack, "redPersonUserId", redPersonUserId);
    }

    // ---- videos ----

    public <T> void getHomeVideoList(int pageNum, int pageSize, String type, BaseCallBack<T> callBack) {
        // type is a String here, unlike the int type of other list calls; null leaves it out.
        post("getHomeVideoList", callBack, "pageNum", pageNum, "pageSize", pageSize, "type", type);
    }

    /**
     * @param type 0 = all videos userId published, 1 = the paid ones
     */
    public <T> void videoListUploaded(int pageNum, int pageSize, int userId, int type, BaseCallBack<T> callBack) {
        post("videoListUploaded", callBack, "pageNum", pageNum, "pageSize", pageSize, "userId", userId, "type", type);
    }

    public <T> void videoListPraised(int pageNum, int pageSize, int userId, BaseCallBack<T> callBack) {
        post("videoListPraised", callBack, "pageNum", pageNum, "pageSize", pageSize, "userId", userId);
    }

    /**
     * Videos with the same music or the same original video as videoId; total = their count.
     */
    public <T> void getOriginalVideoList(int pageNum, int pageSize, Integer musicId, Integer originalVideoId,
                                         int videoId, BaseCallBack<T> callBack) {
        // musicId and originalVideoId are Integers, so the one not used can be null and is left
        // out. videoId is always sent.
        post("getOriginalVideoList", callBack, "pageNum", pageNum, "pageSize", pageSize, "musicId", musicId,
                "originalVideoId", originalVideoId, "videoId", videoId);
    }

    /**
     * data is a list holding the video, empty when it is gone.
     */
    public <T> void videoFindById(int videoId, BaseCallBack<T> callBack) {
        post("videoFindById", callBack, "videoId", videoId);
    }

    public <T> void videoPlayCountAdd(int videoId, BaseCallBack<T> callBack) {
        post("videoPlayCountAdd", callBack, "videoId", videoId);
    }

    public <T> void praiseAdd(int videoId, int userId, BaseCallBack<T> callBack) {
        // The userId is sent as a form field as well as in the header.
        post("praiseAdd", callBack, "videoId", videoId, "userId", userId);
    }

    public <T> void praiseCancel(int videoId, int userId, BaseCallBack<T> callBack) {
        post("praiseCancel", callBack, "videoId", videoId, "userId", userId);
    }

    /**
     * Unlocks a paid video with coins.
     */
    public <T> void submit_video(int videoId, BaseCallBack<T> callBack) {
        post("submit_video", callBack, "videoId", videoId);
    }

    public <T> void videoDelete(int videoId, BaseCallBack<T> callBack) {
        post("videoDelete", callBack, "videoId", videoId);
    }

    public <T> void videoReportAdd(int videoId, int reason, String extra, BaseCallBack<T> callBack) {
        // extra is optional: with null, only videoId and reason are sent.
        post("videoReportAdd", callBack, "videoId", videoId, "reason", reason, "extra", extra);
    }

    /**
     * The bucket and object key a new video is stored under.
     */
    public <T> void videoUploadConfig(BaseCallBack<T> callBack) {
        // No form fields; only the token and userId headers go with it.
        post("videoUploadConfig", callBack);
    }

    /**
     * Asks the server to sign a storage request. Synchronous (called on the storage worker
     * thread); the body is a Ks3Token. Null when the server cannot be reached.
     */
    public Response videoUploadAuth(String accessKey, String objKey, String bucketName, String date, String method,
                                    String contentType) {
        // Blocks until the server answers, so it must run off the main thread, where Android
        // rejects network calls. The caller owns the returned Response and must close it.
        try {
            return mClient.newCall(request("videoUploadAuth").post(form("accessKey", accessKey, "objKey", objKey,
                    "bucketName", bucketName, "date", date, "method", method, "contentType", contentType)).build())
                    .execute();
        } catch (IOException e) {
            // A connection failure comes back as null. An HTTP error still returns its Response,
            // so callers must check the code.
            return null;
        }
    }

    /**
     * Publishes a video already put in storage under bucketName/objKey.
     */
    public <T> void videoAdd(String title, String description, String tags, String objKey, String bucketName,
                             String coverPicUrl, String coverPicUrl2, List<Integer> toUserIds, Integer musicId,
                             int musicStartAt, String lng, String lat, String addr, Integer originalVideoId,
                             String originalVideoNickName, BaseCallBack<T> callBack) {
        // toUserIds is joined with commas ([3, 7] becomes "3,7") and a null list leaves the field
        // out. musicStartAt is an int and is always sent, even without a musicId.
        post("videoAdd", callBack, "title", title, "description", description, "tags", tags, "objKey", objKey,
                "bucketName", bucketName, "coverPicUrl", coverPicUrl, "coverPicUrl2", coverPicUrl2,
                "toUserIds", toUserIds == null ? null : TextUtils.join(",", toUserIds), "musicId", musicId,
                "musicStartAt", musicStartAt, "lng", lng, "lat", lat, "addr", addr, "originalVideoId", originalVideoId,
                "originalVideoNickName", originalVideoNickName);
    }

    /**
     * Registers an image post whose pictures were uploaded before (UpLoadImageActivity).
     */
    public <T> void imageAdd(String title, List<String> imgUrls, BaseCallBack<T> callBack) {
        // imgUrls are joined with commas, as toUserIds is in videoAdd.
        post("imageAdd", callBack, "title", title, "imgUrls", TextUtils.join(",", imgUrls));
    }

    // ---- comments ----

    public <T> void videoCommentList(int pageNum, int pageSize, int videoId, BaseCallBack<T> callBack) {
        post("videoCommentList", callBack, "pageNum", pageNum, "pageSize", pageSize, "videoId", videoId);
    }

    public <T> void videoCommentAdd(int videoId, String comment, BaseCallBack<T> callBack) {
        post("videoCommentAdd", callBack, "videoId", videoId, "comment", comment);
    }

    public <T> void videoCommentDelete(int commentId, BaseCallBack<T> callBack) {
        post("videoCommentDelete", callBack, "commentId", commentId);
    }

    /**
     * @param type      0 = a reply to the comment, 1 = a reply to a reply under it
     * @param commentId the comment the reply is filed under
     */
    public <T> void videoCommentSecondAdd(int type, int commentId, int receiverUserId, String comment,
                                          BaseCallBack<T> callBack) {
        // commentId stays the top comment even when type is 1; receiverUserId names the user being
        // answered.
        post("videoCommentSecondAdd", callBack, "type", type, "commentId", commentId, "receiverUserId", receiverUserId,
                "comment", comment);
    }

    /**
     * The replies filed under a comment, oldest first (the comment list's "more replies").
     */
    public <T> void videoCommentSecondList(int pageNum, int pageSize, int commentId, BaseCallBack<T> callBack) {
        post("videoCommentSecondList", callBack, "pageNum", pageNum, "pageSize", pageSize, "commentId", commentId);
    }

    public <T> void videoCommentPraiseAdd(int commentId, BaseCallBack<T> callBack) {
        post("videoCommentPraiseAdd", callBack, "commentId", commentId);
    }

    public <T> void videoCommentPraiseCancel(int commentId, BaseCallBack<T> callBack) {
        post("videoCommentPraiseCancel", callBack, "commentId", commentId);
    }

    public <T> void videoCommentSecondDelete(int replyId, BaseCallBack<T> callBack) {
        post("videoCommentSecondDelete", callBack, "replyId", replyId);
    }

    public <T> void videoCommentReportAdd(int commentId, int reason, String extra, BaseCallBack<T> callBack) {
        post("videoCommentReportAdd", callBack, "commentId", commentId, "reason", reason, "extra", extra);
    }

    // ---- messages ----

    public <T> void msgPraiseList(int pageNum, int pageSize, BaseCallBack<T> callBack) {
        post("msgPraiseList", callBack, "pageNum", pageNum, "pageSize", pageSize);
    }

    public <T> void video_message_list(int pageNum, int pageSize, BaseCallBack<T> callBack) {
        post("video_message_list", callBack, "pageNum", pageNum, "pageSize", pageSize);
    }

    public <T> void system_list(int pageNum, int pageSize, BaseCallBack<T> callBack) {
        post("system_list", callBack, "pageNum", pageNum, "pageSize", pageSize);
    }

    public <T> void msg_count(BaseCallBack<T> callBack) {
        post("msg_count", callBack);
    }

    /**
     * Marks one kind of message read: 0 system, 1 likes, 2 comments.
     */
    public <T> void msg_clear(int type, BaseCallBack<T> callBack) {
        post("msg_clear", callBack, "type", type);
    }

    // ---- music ----

    /**
     * @param searchKey "" for the whole catalogue
     */
    public <T> void getMusicList(int pageNum, int pageSize, String searchKey, BaseCallBack<T> callBack) {
        // An empty searchKey is still sent, since only null is dropped.
        post("getMusicList", callBack, "pageNum", pageNum, "pageSize", pageSize, "searchKey", searchKey);
    }

    public <T> void musicFavoriteList(int pageNum, int pageSize, String key, BaseCallBack<T> callBack) {
        post("musicFavoriteList", callBack, "pageNum", pageNum, "pageSize", pageSize, "key", key);
    }

    public <T> void musicAddFavorite(int musicId, BaseCallBack<T> callBack) {
        post("musicAddFavorite", callBack, "musicId", musicId);
    }

    public <T> void musicCancelFavorite(int musicId, BaseCallBack<T> callBack) {
        post("musicCancelFavorite", callBack, "musicId", musicId);
    }

    // ---- wallet ----

    public <T> void get_wechat(BaseCallBack<T> callBack) {
        post("get_wechat", callBack);
    }

    public <T> void coin_list(BaseCallBack<T> callBack) {
        post("coin_list", callBack);
    }

    /**
     * Creates a recharge order for a coin package.
     */
    public <T> void coin(int coinPackageId, BaseCallBack<T> callBack) {
        post("coin", callBack, "coinPackageId", coinPackageId);
    }

    public <T> void wechat_pay(String orderId, BaseCallBack<T> callBack) {
        post("wechat_pay", callBack, "orderId", orderId);
    }

    public <T> void ali_pay(String orderId, BaseCallBack<T> callBack) {
        post("ali_pay", callBack, "orderId", orderId);
    }

    public <T> void order_detail(String orderId, BaseCallBack<T> callBack) {
        post("order_detail", callBack, "orderId", orderId);
    }

    public <T> void income(int userId, BaseCallBack<T> callBack) {
        post("income", callBack, "userId", userId);
    }

    /**
     * Asks to withdraw amount (yuan) of the income to an Alipay account.
     */
    public <T> void income_pay_add(double amount, String alipayAccount, BaseCallBack<T> callBack) {
        // String.valueOf(double) sends 12.5 as "12.5" and 100 as "100.0".
        post("income_pay_add", callBack, "amount", amount, "alipayAccount", alipayAccount);
    }

    public <T> void income_pay_list(int pageNum, int pageSize, String filter, BaseCallBack<T> callBack) {
        post("income_pay_list", callBack, "pageNum", pageNum, "pageSize", pageSize, "filter", filter);
    }

    // ---- transport ----

    private Request.Builder request(String name) {
        UserInfoManager user = UserInfoManager.getInstance();
        // With nobody logged in, the headers are token "" and userId "-1", as UserInfoManager
        // returns them.
        return new Request.Builder().url(ServerConfig.baseUrl() + "/api/" + name)
                .header("token", user.getToken())
                .header("userId", String.valueOf(user.getUserId()));
    }

    /** Form of name/value pairs; null values are left out. */
    private static FormBody form(Object... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // Pairs are read two at a time, so fields must have an even count with a String at each
        // even index. For example, {"a", 1, "b", null} gives a=1 only.
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                form.add((String) fields[i], String.valueOf(fields[i + 1]));
            }
        }
        return form.build();
    }

    private <T> void post(String name, BaseCallBack<T> callBack, Object... fields) {
        // The built request goes to send(), which does the rest on the main thread.
        send(request(name).post(form(fields)).build(), callBack);
    }

    /** Sends the file as the body, reporting onProgress (percent, file size, 0) as it goes. */
    private <T> void sendFile(String name, String localFilePath, final BaseCallBack<T> callBack, String... query) {
        final File file = new File(localFilePath);
        // HttpUrl.get throws on a malformed base URL rather than returning null.
        HttpUrl.Builder url = HttpUrl.get(ServerConfig.baseUrl() + "/api/" + name).newBuilder();
        for (int i = 0; i < query.length; i += 2) {
            // Query holds name/value pairs: ("ext", "png") adds ?ext=png.
            url.addQueryParameter(query[i], query[i + 1]);
        }
        RequestBody body = new FileBody(file, MediaType.get("application/octet-stream"), (done, total) -> {
            // Math.max avoids a division by zero for an empty file: total 0 gives 0. As an
            // example, 4096 bytes of 8192 gives 50.
            final int progress = (int) (done * 100 / Math.max(total, 1));
            // FileBody reports on OkHttp's writing thread, so each progress step is posted to the
            // main thread.
            onMain(() -> callBack.onProgress(progress, total, 0));
        });
        send(request(name).url(url.build()).post(body).build(), callBack);
    }

    private <T> void send(final Request request, final BaseCallBack<T> callBack) {
        // Everything that starts the call runs on the main thread, so onStart always comes before
        // onNoNetwork or onRequest.
        onMain(() -> {
            callBack.onStart();
            if (!NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
                // Without a network the request is never sent and no later callback follows.
                callBack.onNoNetwork();
                return;
            }
            callBack.onRequest(request);
            // enqueue returns at once. onFailure and onResponse run on OkHttp's threads, which is
            // why every callback is wrapped in onMain.
            mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onMain(() -> callBack.onNetworkFailure(call, e));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body;
                    try {
                        // The body is read in full here, off the main thread. A read that breaks
                        // midway is reported as a network failure, not as an error code.
                        body = response.body().string();
                    } catch (IOException e) {
                        onMain(() -> callBack.onNetworkFailure(call, e));
                        return;
                    }
                    Object result = null;
                    Exception error = null;
                    // Only 2xx bodies are parsed; with an error status, result and error both stay
                    // null.
                    if (response.isSuccessful()) {
                        try {
                            // mType is the callback's target type. An empty body makes Gson return
                            // null, which is turned into an error so onResult never receives null.
                            result = mGson.fromJson(body, callBack.mType);
                            if (result == null) {
                                error = new JsonParseException("empty body");
                            }
                        } catch (JsonParseException e) {
                            error = e;
                        }
                    }
                    // Result and error are settled before the move to the main thread, so the main
                    // thread only dispatches.
                    deliver(call, response, result, error, callBack);
                }
            });
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(Call call, Response response, Object result, Exception error, BaseCallBack<T> callBack) {
        onMain(() -> {
            // onResponse always comes first, and then exactly one outcome follows. For example, a
            // 500 gives onErrorCode(call, 500, null), and a 200 with bad JSON gives
            // onErrorCode(call, 200, e).
            callBack.onResponse(response);
            if (!response.isSuccessful()) {
                callBack.onErrorCode(call, response.code(), null);
            } else if (error != null) {
                callBack.onErrorCode(call, response.code(), error);
            } else {
                // The cast holds because result was parsed into callBack.mType.
                callBack.onResult(call, response, (T) result);
            }
        });
    }

    private void onMain(Runnable r) {
        // On the main thread the work runs at once, which keeps callbacks in the order they were
        // issued. From other threads it is queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }
}
