/*
 * Drives the request methods on mOk against the server at the shitan.server URL, each through a
 * Probe callback whose end the call helper waits for before returning it. The first group performs
 * user actions and confirms each effect with a later read, such as userDetail, findVideo, unread
 * or income. The second group checks how the callbacks react to envelope codes 200, 601, 401 and
 * 603, to HTTP errors, broken bodies, an unreachable server and no network. StandIn.start and
 * StandIn.stop bracket every test.
 */
package com.am.shitan.network;

import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.am.shitan.StandIn;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.Attention;
import com.am.shitan.entity.Coin;
import com.am.shitan.entity.Income;
import com.am.shitan.entity.KS3Key;
import com.am.shitan.entity.Ks3Token;
import com.am.shitan.entity.MsgPraise;
import com.am.shitan.entity.MsgUnRead;
import com.am.shitan.entity.MusicInfo;
import com.am.shitan.entity.Order;
import com.am.shitan.entity.PayOrder;
import com.am.shitan.entity.RePlaySecondCommet;
import com.am.shitan.entity.RedPersonBean;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.SearchUser;
import com.am.shitan.entity.ServerPayResult;
import com.am.shitan.entity.UpdateIcon;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.entity.VideoComment;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.entity.WithdrawItem;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.server.StubServer;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Ok against the backend stand-in: one call per group and its effect read back, then the envelope rules. */
@RunWith(RobolectricTestRunner.class)
public class OkTest {

    private final Ok mOk = Ok.getInstance();
    private final UserInfoManager mUser = UserInfoManager.getInstance();
    private String mBase;

    @Before
    public void startServer() throws IOException {
        StandIn.start();
        // Captured once per test; direct fetch URLs and the property rewrites in the HTTP-error
        // test are all built from it.
        mBase = System.getProperty("shitan.server");
    }

    @After
    public void stopServer() {
        StandIn.stop();
    }

    @Test
    public void loginEditProfileIconAndPhone() throws IOException {
        int id = StandIn.login("+86", "13900000001").getId();
        // Probe is abstract, so each use is written as an anonymous subclass, which records the
        // full type argument in that class's generic superclass.
        call(new Probe<ResultBean>() {}, p -> mOk.userUpdate(id, "Lin", "1", 30, "中国", "3", p));
        File icon = file("icon");
        // The returned icon URL is checked three ways below: stored on the profile, equal to this
        // upload's answer, and serving the file's bytes.
        UpdateIcon updated = call(new Probe<ResultBean<UpdateIcon>>() {}, p -> mOk.userUpdateIcon(icon.getPath(), p)).data();
        UserInfo me = userDetail(id);
        assertEquals("Lin", me.getNickName());
        assertEquals(Integer.valueOf(30), me.getAge());
        assertEquals(updated.getIcoUrl(), me.getIcoUrl());
        assertEquals("icon", get(me.getIcoUrl()));

        call(new Probe<ResultBean>() {}, p -> mOk.verify("13900000002", "+86", p));
        // The code is read from StubServer after verify ends rather than received by SMS, so the
        // phone change can be completed within the test.
        String code = StubServer.smsCode("+86", "13900000002");
        call(new Probe<ResultBean>() {}, p -> mOk.userUpdatePhone("+86", "13900000002", code, p));
        // Logging in with the new number yields the same id, showing the number moved to the
        // existing account rather than creating a new one.
        assertEquals(id, StandIn.login("+86", "13900000002").getId());
    }

    @Test
    public void likePlayCommentReplyAndDeleteComment() {
        int me = StandIn.login("+86", "13900000001").getId();
        call(new Probe<ResultBean>() {}, p -> mOk.praiseAdd(1, me, p));
        call(new Probe<ResultBean>() {}, p -> mOk.videoPlayCountAdd(1, p));
        VideoComment comment = call(new Probe<ResultBean<VideoComment>>() {}, p -> mOk.videoCommentAdd(1, "nice", p)).data();
        call(new Probe<ResultBean>() {}, p -> mOk.videoCommentSecondAdd(0, comment.getId(), 1, "thanks", p));

        VideoInfo video = findVideo(1).get(0);
        assertEquals(Integer.valueOf(1), video.getIsParise());
        assertEquals(Integer.valueOf(1), video.getPariseCount());
        assertEquals(Integer.valueOf(1), video.getLookCount());
        // Still 1 after a comment and a reply, so the video's count takes only top-level comments
        // while the reply shows in that comment's own count below.
        assertEquals(Integer.valueOf(1), video.getCommentCount());
        assertEquals(1, call(new Probe<ResultBean<List<VideoInfo>>>() {}, p -> mOk.videoListPraised(1, 15, me, p)).<List<VideoInfo>>data().size());
        List<VideoComment> comments = call(new Probe<ResultBean<List<VideoComment>>>() {}, p -> mOk.videoCommentList(1, 10, 1, p)).data();
        assertEquals("nice", comments.get(0).getComment());
        assertEquals(Integer.valueOf(1), comments.get(0).getCommentCount());
        call(new Probe<ResultBean>() {}, p -> mOk.videoCommentPraiseAdd(comment.getId(), p));
        VideoComment liked = call(new Probe<ResultBean<List<VideoComment>>>() {}, p -> mOk.videoCommentList(1, 10, 1, p)).<List<VideoComment>>data().get(0);
        // The praise flag comes back as the string 1 while the count is an Integer, so each is
        // compared in its own type.
        assertEquals("1", liked.getIsPraise());
        assertEquals(Integer.valueOf(1), liked.getPraiseCount());
        List<RePlaySecondCommet> replies = call(new Probe<ResultBean<List<RePlaySecondCommet>>>() {},
                p -> mOk.videoCommentSecondList(1, 10, comment.getId(), p)).data();
        assertEquals("thanks", replies.get(0).getComment());

        call(new Probe<ResultBean>() {}, p -> mOk.videoCommentDelete(comment.getId(), p));
        assertTrue(call(new Probe<ResultBean<List<VideoComment>>>() {}, p -> mOk.videoCommentList(1, 10, 1, p)).<List<VideoComment>>data().isEmpty());
    }

    @Test
    public void publishUploadsListsAndDeletesAVideo() throws IOException {
        int me = StandIn.login("+86", "13900000001").getId();
        File coverFile = file("cover");
        String cover = call(new Probe<ResultBean<com.am.shitan.entity.CoverPicUrl1>>() {},
                p -> mOk.upload(coverFile.getPath(), "png", p)).<com.am.shitan.entity.CoverPicUrl1>data().getUrl();
        KS3Key key = call(new Probe<ResultBean<KS3Key>>() {}, p -> mOk.videoUploadConfig(p)).data();
        // videoUploadAuth answers synchronously with a Response, so its body is parsed here
        // instead of through a Probe.
        Response auth = mOk.videoUploadAuth("AK", key.getObjKey(), key.getBucketName(), "now", "PUT", "video/mp4");
        assertEquals(200, new Gson().fromJson(auth.body().string(), Ks3Token.class).getCode());
        // The body is PUT straight to the store path built from the config's bucket and key, so an
        // object exists before videoAdd names it; the response is closed to release the
        // connection.
        new OkHttpClient().newCall(new Request.Builder().url(mBase + "/ks3/" + key.getBucketName() + "/" + key.getObjKey())
                .put(RequestBody.create(MediaType.get("video/mp4"), "movie")).build()).execute().close();
        call(new Probe<ResultBean>() {}, p -> mOk.videoAdd("", "my clip", "", key.getObjKey(), key.getBucketName(), cover,
                null, null, null, 0, null, null, null, null, null, p));

        VideoInfo mine = call(new Probe<ResultBean<List<VideoInfo>>>() {}, p -> mOk.videoListUploaded(1, 15, me, 0, p)).<List<VideoInfo>>data().get(0);
        assertEquals("my clip", mine.getText());
        assertEquals("movie", get(mine.getUrl()));
        assertEquals("cover", get(mine.getCoverUrl()));
        Probe<ResultBean<List<VideoInfo>>> home = call(new Probe<ResultBean<List<VideoInfo>>>() {}, p -> mOk.getHomeVideoList(1, 3, "", p));
        assertEquals(mine.getId(), home.<List<VideoInfo>>data().get(0).getId());
        // A page of 3 returns the new video first, while the total counts 6 videos across all
        // pages.
        assertEquals(Integer.valueOf(6), home.result.getTotal());

        call(new Probe<ResultBean>() {}, p -> mOk.videoDelete(mine.getId(), p));
        assertTrue(findVideo(mine.getId()).isEmpty());
    }

    @Test
    public void followShowsInBothLists() {
        int me = StandIn.login("+86", "13900000001").getId();
        call(new Probe<ResultBean>() {}, p -> mOk.atteintionAdd(1, p));
        List<Attention> following = call(new Probe<ResultBean<List<Attention>>>() {}, p -> mOk.userBeAtteintionList(1, 30, me, p)).data();
        assertEquals(Integer.valueOf(1), following.get(0).getId());
        assertEquals(Integer.valueOf(1), following.get(0).getAttentionStatus());
        assertEquals("1", userDetail(1).getIsAttention());

        StandIn.login("+86", "13800000001");
        List<Attention> fans = call(new Probe<ResultBean<List<Attention>>>() {}, p -> mOk.userAttentionerList(1, 30, 1, p)).data();
        assertEquals(Integer.valueOf(me), fans.get(0).getId());
        // The same follow reads as status 1 from the follower's list and as 2 from the followed
        // user's fan list.
        assertEquals(Integer.valueOf(2), fans.get(0).getAttentionStatus());
    }

    @Test
    public void likesReachTheAuthorUnlessSwitchedOff() {
        int fan = StandIn.login("+86", "13900000001").getId();
        call(new Probe<ResultBean>() {}, p -> mOk.praiseAdd(1, fan, p));
        StandIn.login("+86", "13800000001");
        // Unread likes drop from 1 to 0 once msgPraiseList has been read, so reading the list
        // marks them seen.
        assertEquals(Integer.valueOf(1), unread().getVideoPraiseCount());
        List<MsgPraise> likes = call(new Probe<ResultBean<List<MsgPraise>>>() {}, p -> mOk.msgPraiseList(1, 15, p)).data();
        assertEquals(Integer.valueOf(fan), likes.get(0).getUserId());
        assertEquals(Integer.valueOf(0), unread().getVideoPraiseCount());
        call(new Probe<ResultBean>() {}, p -> mOk.msgManagerModify(1, "1", "0", "1", p));

        StandIn.login("+86", "13900000001");
        call(new Probe<ResultBean>() {}, p -> mOk.praiseAdd(4, fan, p));
        StandIn.login("+86", "13800000001");
        // After msgManagerModify with these flags, a new like from the same fan on video 4 leaves
        // the author's unread count at 0.
        assertEquals(Integer.valueOf(0), unread().getVideoPraiseCount());
    }

    @Test
    public void coinsUnlockVideosAndChatsAndBecomeTheAuthorsIncome() {
        StandIn.login("+86", "13800000001");
        call(new Probe<ResultBean>() {}, p -> mOk.submit_video(3, p));
        assertEquals(Integer.valueOf(1), findVideo(3).get(0).getIsUnlock());
        assertEquals(3, call(new Probe<ResultBean<List<RedPersonBean>>>() {}, p -> mOk.redPersonList(1, 10, p)).<List<RedPersonBean>>data().get(1).getId());
        call(new Probe<ResultBean>() {}, p -> mOk.submitRedPerson(3, p));
        assertEquals(Integer.valueOf(1), userDetail(3).getIsBuy());
        // userDetail(1) must report 430 coins after the unlock of video 3 and the purchase for
        // user 3 above.
        assertEquals(Double.valueOf(430), userDetail(1).getCoin());

        StandIn.login("+1", "2025550103");
        assertEquals(7.0, income().getIncomeNow(), 0);
        call(new Probe<ResultBean>() {}, p -> mOk.income_pay_add(5, "mia@example.com", p));
        // Withdrawing 5 from an income of 7 leaves 2.
        assertEquals(2.0, income().getIncomeNow(), 0);
        List<WithdrawItem> history = call(new Probe<ResultBean<List<WithdrawItem>>>() {}, p -> mOk.income_pay_list(1, 15, null, p)).data();
        assertEquals("mia@example.com", history.get(0).getAliNum());
    }

    @Test
    public void rechargeOrdersStayUnpaid() {
        StandIn.login("+86", "13900000001");
        List<Coin> packages = call(new Probe<ResultBean<List<Coin>>>() {}, p -> mOk.coin_list(p)).data();
        String orderId = call(new Probe<ResultBean<Order>>() {}, p -> mOk.coin(packages.get(0).getId(), p)).<Order>data().getOrderId();
        String payUrl = call(new Probe<ResultBean<PayOrder>>() {}, p -> mOk.wechat_pay(orderId, p)).<PayOrder>data().getPayUrl();
        assertTrue(payUrl.startsWith(mBase));

        ServerPayResult order = call(new Probe<ResultBean<ServerPayResult>>() {}, p -> mOk.order_detail(orderId, p)).data();
        // Nothing is paid at payUrl, so the order stays at status 0 with 0 coins credited.
        assertEquals(0, order.getOrderStatus());
        assertEquals(0, order.getCoin(), 0);
    }

    @Test
    public void musicFavouritesSearchAndVideosByMusicAndUserSearch() {
        StandIn.login("+86", "13900000001");
        call(new Probe<ResultBean>() {}, p -> mOk.musicAddFavorite(2, p));
        List<MusicInfo> found = call(new Probe<ResultBean<List<MusicInfo>>>() {}, p -> mOk.getMusicList(1, 15, "City", p)).data();
        assertEquals("1", found.get(0).getIsFavorite());
        List<MusicInfo> kept = call(new Probe<ResultBean<List<MusicInfo>>>() {}, p -> mOk.musicFavoriteList(1, 15, "", p)).data();
        assertEquals(2, kept.get(0).getId());

        Probe<ResultBean<List<VideoInfo>>> same = call(new Probe<ResultBean<List<VideoInfo>>>() {}, p -> mOk.getOriginalVideoList(1, 10, null, null, 4, p));
        assertEquals(Integer.valueOf(2), same.result.getTotal());
        // With 0 the query is an id string and with 1 a name fragment, each returning the expected
        // user first.
        List<SearchUser> byId = call(new Probe<ResultBean<List<SearchUser>>>() {}, p -> mOk.userSearch(1, 30, 0, "100002", p)).data();
        assertEquals("阿杰", byId.get(0).getNickName());
        List<SearchUser> byName = call(new Probe<ResultBean<List<SearchUser>>>() {}, p -> mOk.userSearch(1, 30, 1, "Mi", p)).data();
        assertEquals(3, byName.get(0).getId());
    }

    // ---- the envelope and transport rules ----

    @Test
    public void code200ReachesOnSuccessAndClosesTheSpinner() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        boolean[] shownWhileWaiting = new boolean[1];
        DialogProbe<ResultBean<List<MusicInfo>>> probe = new DialogProbe<ResultBean<List<MusicInfo>>>(activity) {
            @Override
            protected void onRequest(Request request) {
                super.onRequest(request);
                // Read inside onRequest, right after DialogCallBack's own handling, so it sees the
                // dialog while the request is outstanding.
                shownWhileWaiting[0] = ShadowDialog.getLatestDialog().isShowing();
            }
        };
        mOk.getMusicList(1, 15, "", probe);
        // DialogProbe sets done only in onSuccess, so this wait suits a call that is expected to
        // succeed.
        until(probe::ended);
        assertEquals(3, probe.success.getData().size());
        assertTrue(shownWhileWaiting[0]);
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    @Test
    public void wrongSmsCodeIs601() {
        call(new Probe<ResultBean>() {}, p -> mOk.verify("13900000001", "+86", p));
        Probe<ResultBean<String>> probe = call(new Probe<ResultBean<String>>() {},
                p -> mOk.login("13900000001", "wrong", "+86", "中国", "1.0", "Android", "Android 15", p));
        // The envelope reaches onResult with code 601, onSuccess is never reached, and the toast
        // shows the app's code_err text instead of the server message.
        assertEquals("601", probe.result.getCode());
        assertNull(probe.success);
        assertEquals(string(com.am.shitan.R.string.code_err), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void code401LogsTheUserOut() {
        mUser.saveIsLogin(true);
        mUser.saveToken("expired");
        Probe<ResultBean<MsgUnRead>> probe = call(new Probe<ResultBean<MsgUnRead>>() {}, p -> mOk.msg_count(p));
        assertEquals("401", probe.result.getCode());
        assertNull(probe.success);
        // The 401 reply alone turns the saved login flag false; nothing else in this test logs
        // out.
        assertFalse(mUser.isLogin());
        assertEquals(string(com.am.shitan.R.string.need_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherCodesShowTheServersMessage() {
        StandIn.login("+86", "13900000001");
        Probe<ResultBean> probe = call(new Probe<ResultBean>() {}, p -> mOk.submit_video(3, p));
        assertEquals("603", probe.result.getCode());
        assertNull(probe.success);
        // For 603 the toast is the envelope's msg itself, unlike 601 and 401, which show app
        // strings.
        assertEquals(probe.result.getMsg(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpErrorUnparsableOrCutBodyAndUnreachableServer() {
        System.setProperty("shitan.server", mBase + "/none");
        Probe<ResultBean> missing = call(new Probe<ResultBean>() {}, p -> mOk.coin_list(p));
        // A 404 under the bad root reaches onErrorCode with the status and no exception.
        assertEquals(404, missing.errorCode);
        assertNull(missing.error);

        System.setProperty("shitan.server", mBase + "/pay/page");
        Probe<ResultBean> html = call(new Probe<ResultBean>() {}, p -> mOk.coin_list(p));
        // The pay page answers 200 but is not an envelope, so onErrorCode gets 200 together with
        // the parse exception.
        assertEquals(200, html.errorCode);
        assertNotNull(html.error);

        // The server's static field is reached by reflection so an extra context can be added
        // while it runs.
        HttpServer server = ReflectionHelpers.getStaticField(StubServer.class, "sServer");
        server.createContext("/cut", ex -> {
            // Declares 100 bytes but writes only 10 before closing, so the client meets end of
            // stream mid-body and the call ends in onNetworkFailure.
            ex.sendResponseHeaders(200, 100);
            ex.getResponseBody().write("{\"code\":20".getBytes());
            ex.close();
        });
        System.setProperty("shitan.server", mBase + "/cut");
        assertNotNull(call(new Probe<ResultBean>() {}, p -> mOk.coin_list(p)).failure);

        // With the server stopped the original root is unreachable, again ending in
        // onNetworkFailure.
        StubServer.stop();
        System.setProperty("shitan.server", mBase);
        assertNotNull(call(new Probe<ResultBean>() {}, p -> mOk.coin_list(p)).failure);
    }

    @Test
    public void noNetworkSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Probe<ResultBean> probe = call(new Probe<ResultBean>() {}, p -> mOk.verify("13900000001", "+86", p));
        assertTrue(probe.noNetwork);
        // No SMS code was recorded for the number, so verify never reached the server.
        assertNull(StubServer.smsCode("+86", "13900000001"));
        assertEquals(string(com.am.shitan.R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** A NormalCallBack that notes how the call ended, after its own handling. */
    abstract static class Probe<T extends ResultBean> extends NormalCallBack<T> implements Ended {
        /**
         * result holds any envelope that reached onResult, and success only one that also reached
         * onSuccess; data() depends on the second.
         */
        T result, success;
        /**
         * -1 marks that onErrorCode never ran, since HTTP statuses are never negative.
         */
        int errorCode = -1;
        Exception error;
        IOException failure;
        boolean noNetwork, done;

        @SuppressWarnings("unchecked")
        <D> D data() {
            // The message gathers every outcome field, so a failing call shows which path it took
            // instead of a bare null.
            assertNotNull("reached onSuccess: " + (result == null ? "" : result.getCode() + " " + result.getMsg()) + " " + errorCode + " " + error + " " + failure, success);
            // The cast is unchecked: D is whatever the caller assigns to, and a mismatch only
            // surfaces as a ClassCastException at that assignment.
            return (D) success.getData();
        }

        @Override
        public boolean ended() {
            return done;
        }

        @Override
        protected void onSuccess(Call call, Response response, T r) {
            success = r;
        }

        @Override
        protected void onResult(Call call, Response response, T r) {
            // result is stored before super.onResult and done is set after it, so any onSuccess
            // call that handling makes has already filled success when a waiter sees done.
            result = r;
            super.onResult(call, response, r);
            done = true;
        }

        @Override
        protected void onErrorCode(Call call, int code, Exception e) {
            // Each override calls super first and sets done last, so whatever the base class does
            // has run by the time the test resumes.
            super.onErrorCode(call, code, e);
            errorCode = code;
            error = e;
            done = true;
        }

        @Override
        protected void onNetworkFailure(Call call, IOException e) {
            super.onNetworkFailure(call, e);
            failure = e;
            done = true;
        }

        @Override
        protected void onNoNetwork() {
            super.onNoNetwork();
            noNetwork = true;
            done = true;
        }
    }

    /**
     * Ends only through onSuccess; the progress dialog comes from DialogCallBack, given the fixed
     * message wait.
     */
    abstract static class DialogProbe<T extends ResultBean> extends DialogCallBack<T> implements Ended {
        T success;
        boolean done;

        DialogProbe(Context context) {
            super(context, "wait");
        }

        @Override
        protected void onSuccess(Call call, Response response, T r) {
            success = r;
            done = true;
        }

        @Override
        public boolean ended() {
            return done;
        }
    }

    /**
     * Shared by both probe kinds so until can wait on either through ended.
     */
    interface Ended {
        boolean ended();
    }

    /**
     * P stays the caller's concrete probe type, so fields can be read without casts; the request
     * is issued before the wait starts.
     */
    private static <P extends Probe<?>> P call(P probe, Consumer<P> request) {
        request.accept(probe);
        until(probe::ended);
        return probe;
    }

    private UserInfo userDetail(int userId) {
        return call(new Probe<ResultBean<UserInfo>>() {}, p -> mOk.userDetail(userId, p)).data();
    }

    private List<VideoInfo> findVideo(int videoId) {
        return call(new Probe<ResultBean<List<VideoInfo>>>() {}, p -> mOk.videoFindById(videoId, p)).data();
    }

    private MsgUnRead unread() {
        return call(new Probe<ResultBean<MsgUnRead>>() {}, p -> mOk.msg_count(p)).data();
    }

    private Income income() {
        return call(new Probe<ResultBean<Income>>() {}, p -> mOk.income(0, p)).data();
    }

    /**
     * A temp file holding the given text as bytes; the .png suffix is used for icon, cover and any
     * other upload.
     */
    private static File file(String content) throws IOException {
        File f = File.createTempFile("upload", ".png");
        Files.write(f.toPath(), content.getBytes());
        return f;
    }

    private static String get(String url) throws IOException {
        // try-with-resources closes the response once its body has been read.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }

    private static String string(int id) {
        return BaseApplication.getAppResources().getString(id);
    }
}
