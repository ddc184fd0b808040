package com.am.shitan.ui.me;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.Token;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.server.StubServer;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Response;

/** The backend stand-in for the wallet screens' tests, and the calls that set a test up. */
final class StandIn {
    static final Ok OK = Ok.getInstance();

    static void start() throws IOException {
        System.setProperty("shitan.server", "http://127.0.0.1:" + StubServer.start(0));
    }

    static void stop() {
        StubServer.stop();
        System.clearProperty("shitan.server");
    }

    /** Logs in as the app does, keeps the session, and gives the user as the Me tab passes it on. */
    static UserInfo login(String areaCode, String phone) {
        call(new Done<ResultBean>() {}, p -> OK.verify(phone, areaCode, p));
        String code = StubServer.smsCode(areaCode, phone);
        String data = call(new Done<ResultBean<String>>() {},
                p -> OK.login(phone, code, areaCode, "中国", "1.0", "Android", "Android 15", p));
        Token token = new Gson().fromJson(data, Token.class);
        UserInfoManager.getInstance().saveIsLogin(true);
        UserInfoManager.getInstance().saveToken(token.getSing());
        UserInfoManager.getInstance().saveUserID(token.getAi());
        return call(new Done<ResultBean<UserInfo>>() {}, p -> OK.userDetail(token.getAi(), p));
    }

    /** Sends a request and gives back its data once it has answered 200. */
    @SuppressWarnings("unchecked")
    static <D, P extends Done<?>> D call(P done, Consumer<P> request) {
        request.accept(done);
        until(() -> done.result != null);
        assertTrue(done.result.getMsg(), done.ok);
        return (D) done.result.getData();
    }

    /** Runs the main looper, where the app's calls answer, until the condition holds. */
    static void until(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(1000000);
        }
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    abstract static class Done<T extends ResultBean> extends NormalCallBack<T> {
        ResultBean result;
        boolean ok;

        @Override
        protected void onResult(Call call, Response response, T r) {
            super.onResult(call, response, r);
            result = r;
        }

        @Override
        protected void onSuccess(Call call, Response response, T r) {
            ok = true;
        }
    }
}
