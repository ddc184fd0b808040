package com.am.shitan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.Token;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.server.StubServer;
import com.am.shitan.xmpp.XmppHelper;
import com.google.gson.Gson;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/** The backend stand-in for the screens' tests, and the calls that set a test up. */
public final class StandIn {
    public static final Ok OK = Ok.getInstance();

    /**
     * Starts the backend. Also gives the test a fresh default EventBus: screens of earlier tests in
     * this JVM are never destroyed and would still hear its events (e.g. MainActivity's chat login);
     * and a fresh, offline chat helper, as a new process has.
     */
    public static void start() throws IOException {
        System.setProperty("shitan.server", "http://127.0.0.1:" + StubServer.start(0));
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        XmppHelper.getIntence().closeConnection();
        ReflectionHelpers.setStaticField(XmppHelper.class, "xmppConnection", null);
    }

    public static void stop() {
        // Calls still on their way answer into this test's looper, which is cleared after it, and
        // not into the next test's.
        OkHttpClient client = ReflectionHelpers.getField(OK, "mClient");
        for (long end = System.currentTimeMillis() + 10000; client.dispatcher().runningCallsCount() > 0
                && System.currentTimeMillis() < end; ) {
            LockSupport.parkNanos(1000000);
        }
        StubServer.stop();
        System.clearProperty("shitan.server");
    }

    /** Logs in as the app does, keeps the session, and gives the user as the Me tab passes it on. */
    public static UserInfo login(String areaCode, String phone) {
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

    /** Logs in as the seeded user 1 (+86 13800000001) and starts the program on its Me tab. */
    public static MainActivity meTab() {
        login("+86", "13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_me));
        return main;
    }

    /** Sends a request and gives back its data once it has answered 200. */
    @SuppressWarnings("unchecked")
    public static <D, P extends Done<?>> D call(P done, Consumer<P> request) {
        request.accept(done);
        until(() -> done.result != null);
        assertTrue(done.result.getMsg(), done.ok);
        return (D) done.result.getData();
    }

    /**
     * Taps a view and runs what it posted. ButterKnife lets one click through per frame and opens
     * again from the main looper; a looper of an earlier test may have left it shut, so it is opened
     * first.
     */
    public static void click(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until every call sent has answered, then runs what the answers posted. */
    public static void answered() {
        OkHttpClient client = ReflectionHelpers.getField(OK, "mClient");
        until(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where the app's calls answer, until the condition holds. */
    public static void until(BooleanSupplier condition) {
        until(10000, condition);
    }

    /** The same, for as long as the given milliseconds. */
    public static void until(long millis, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(1000000);
        }
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    public abstract static class Done<T extends ResultBean> extends NormalCallBack<T> {
        public ResultBean result;
        public boolean ok;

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
