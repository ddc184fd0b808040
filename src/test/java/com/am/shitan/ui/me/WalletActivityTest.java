/*
 * Drives WalletActivity under Robolectric against the backend from StandIn.start, with the user
 * from StandIn.login passed in the launch intent. openTheWallet waits until the tiles, the income
 * and the service line are all filled, so each test starts from a loaded wallet. Both payment
 * tests go through payWith, which opens the pay-choose dialog and waits for the started activity.
 * They then read the order back from the backend, using the id that ends the pay URL, and check
 * that the coin balance did not move. The third test holds the backend's lock while a second
 * wallet is built and destroyed, then calls StandIn.answered.
 */
package com.am.shitan.ui.me;

import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.dialog.PayChooseDialog;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.ServerPayResult;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.entity.WeChatPayResult;
import com.am.shitan.server.StubServer;
import com.am.shitan.ui.other.WebForPayActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Collections;

/** The wallet fills from the backend, a package is ordered and paid for on the pay page, and the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    private ActivityController<WalletActivity> mController;
    private WalletActivity mWallet;

    @Before
    public void openTheWallet() throws IOException {
        StandIn.start();
        UserInfo me = StandIn.login("+86", "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class).putExtra("userInfo", me);
        mController = Robolectric.buildActivity(WalletActivity.class, intent).setup();
        mWallet = mController.get();
        // Waits on three views that can fill at different times, since the test asserts on all of
        // them: a tag on mM500, the income text ending in 元, and a non-empty service line.
        until(() -> mWallet.mM500.getTag() != null && mWallet.mTvIncome.getText().toString().endsWith("元")
                && mWallet.mTvServiceWechat.getText().length() > 0);
    }

    @After
    public void stop() {
        // The activity is destroyed before StandIn.stop, so the screen is torn down while its
        // backend is still running.
        mController.destroy();
        StandIn.stop();
    }

    @Test
    public void fillsThenOrdersAPackageAndOpensItsPayPage() {
        assertEquals("小雨", mWallet.mTvUserName.getText().toString());
        // Coin and price values are doubles printed with one decimal place, so 500 shows as 500.0
        // and a price of 6 as 6.0元.
        assertEquals("500.0", mWallet.mTvCoin.getText().toString());
        assertEquals("6.0元", mWallet.mM10.getText().toString());
        assertEquals("6480.0", mWallet.mV500.getText().toString());
        assertEquals("0.0元", mWallet.mTvIncome.getText().toString());
        assertEquals(mWallet.getString(R.string.service_wetchat, "shitan_service"), mWallet.mTvServiceWechat.getText().toString());

        // mLl20 is tapped so the order is not for the first tile; the backend later reports coin
        // id 2 for it.
        mWallet.mLl20.performClick();
        payWith(R.id.btn_wechat);
        // Takes the intent that payWith only peeked at.
        Intent page = shadowOf(mWallet).getNextStartedActivity();
        assertEquals(WebForPayActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("content");
        // The pay URL is the address in the shitan.server system property, then /pay/, then an
        // order number starting with SO. Its last path segment is reused below as the order id.
        assertTrue(url, url.startsWith(System.getProperty("shitan.server") + "/pay/SO"));
        // Building WebForPayActivity from the same intent checks that its web view loads exactly
        // the URL it was given.
        WebForPayActivity web = Robolectric.buildActivity(WebForPayActivity.class, page).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // back from paying: the server reports the order unpaid, so the coins stay as they were
        int dialogs = ShadowDialog.getShownDialogs().size();
        EventBus.getDefault().post(new WeChatPayResult());
        // The dialog count taken before posting lets the wait require a new dialog that has been
        // shown and has closed again, so the coin check runs after the wallet has finished
        // reacting.
        until(() -> ShadowDialog.getShownDialogs().size() > dialogs && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("500.0", mWallet.mTvCoin.getText().toString());
        // The empty anonymous Done subclass keeps ResultBean<ServerPayResult> available at run
        // time as a type token for StandIn.call.
        ServerPayResult order = StandIn.call(new StandIn.Done<ResultBean<ServerPayResult>>() {},
                p -> StandIn.OK.order_detail(url.substring(url.lastIndexOf('/') + 1), p));
        assertEquals(2, order.getCoinId());
        assertEquals("wechat", order.getChannel());
        // Status 0 is what the test expects for an order that is still unpaid.
        assertEquals(0, order.getOrderStatus());
    }

    @Test
    public void anAlipayAnswerOfPaidForTheChosenTileStillMeetsAnUnpaidOrder() {
        payWith(R.id.btn_ali);
        Intent page = shadowOf(mWallet).getNextStartedActivity();
        assertEquals(WebForPayActivity.class.getName(), page.getComponent().getClassName());
        // no tile tapped: the first one, shown as chosen, is ordered
        String url = page.getStringExtra("content");
        // Coin id 1 is the first tile. The explicit type arguments are needed because the chained
        // getCoinId call leaves no target type from which to infer T.
        assertEquals(1, StandIn.<ServerPayResult, StandIn.Done<ResultBean<ServerPayResult>>>call(new StandIn.Done<ResultBean<ServerPayResult>>() {},
                p -> StandIn.OK.order_detail(url.substring(url.lastIndexOf('/') + 1), p)).getCoinId());

        // The reply is built by hand and handed straight to handleMessage. Its obj is a map that
        // holds only resultStatus.
        Message answer = Message.obtain();
        answer.what = 117; // SDK_PAY_FLAG
        answer.obj = Collections.singletonMap("resultStatus", "9000");
        mWallet.handleMessage(answer);
        // Even with this reply the wallet shows pay_failed, because the backend still reports the
        // order unpaid, and the coin balance stays at 500.0.
        until(() -> mWallet.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("500.0", mWallet.mTvCoin.getText().toString());
    }

    @Test
    public void leftBeforeTheIncomeAnswers() {
        // The backend answers the second wallet's requests only once it is destroyed.
        synchronized (ReflectionHelpers.getStaticField(StubServer.class, "sBackend")) {
            // The second wallet reuses the first one's intent and so the same user.
            Robolectric.buildActivity(WalletActivity.class, mWallet.getIntent()).setup().destroy();
        }
        // There is no assertion of its own here, so the test fails only if building, destroying or
        // StandIn.answered throws.
        StandIn.answered();
    }

    /** Recharge, then the channel in the pay-choose dialog; waits for the pay URL. */
    private void payWith(int channel) {
        // Idling the main looper before and after the recharge click lets the tap be taken and the
        // dialog fragment commit before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        mWallet.mBtnChongzhi.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PayChooseDialog dialog = (PayChooseDialog) mWallet.getSupportFragmentManager().findFragmentByTag("PayChooseDialog");
        dialog.getView().findViewById(channel).performClick();
        // Peeks rather than takes the next started activity, leaving it for the caller's
        // getNextStartedActivity.
        until(() -> shadowOf(mWallet).peekNextStartedActivity() != null);
    }
}
