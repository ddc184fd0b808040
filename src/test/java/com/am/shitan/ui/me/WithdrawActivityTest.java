/*
 * Exercises withdrawal from the wallet and from its own screen. In setup, the first login buys
 * video 3 and its red-person item, then mMia logs in, and every test expects mMia's income to
 * start at 7.0. Each screen is built through open, which points the intent at the screen's class
 * and records the controller, so stop destroys them all before StandIn.stop. Tests read the
 * backend's income through income() and the history rows straight from the list adapter, polling
 * with until for text that fills later.
 */
package com.am.shitan.ui.me;

import com.am.shitan.StandIn;

import static com.am.shitan.StandIn.OK;
import static com.am.shitan.StandIn.call;
import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.am.shitan.entity.Income;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.entity.WithdrawItem;
import com.am.shitan.ui.me.adapter.IncomeListAdaapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A withdrawal is asked for from the wallet, the balance follows, and the history pages. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {
    /**
     * Controllers of every screen a test opened, destroyed in order in stop.
     */
    private final List<ActivityController<?>> mOpen = new ArrayList<>();
    private UserInfo mMia;

    @Before
    public void miaHasEarnedSevenYuan() throws IOException {
        StandIn.start();
        StandIn.login("+86", "13800000001");
        // These two purchases by the first login are what give mMia the 7.0 income the tests start
        // from.
        call(new StandIn.Done<ResultBean>() {}, p -> OK.submit_video(3, p));
        call(new StandIn.Done<ResultBean>() {}, p -> OK.submitRedPerson(3, p));
        mMia = StandIn.login("+1", "2025550103");
    }

    @After
    public void stop() {
        for (ActivityController<?> c : mOpen) {
            c.destroy();
        }
        StandIn.stop();
    }

    @Test
    public void withdrawsFromTheWalletAndListsIt() {
        WalletActivity wallet = open(WalletActivity.class, new Intent().putExtra("userInfo", mMia));
        // The wallet shows the income with a 元 suffix; the withdraw tap starts WithdrawActivity,
        // which is then built from that very intent.
        until(() -> "7.0元".equals(wallet.mTvIncome.getText().toString()));
        wallet.mTvWithDraw.performClick();
        WithdrawActivity withdraw = open(WithdrawActivity.class, shadowOf(wallet).getNextStartedActivity());
        until(() -> "7.0".equals(withdraw.mTvBalance.getText().toString()));
        assertEquals("7.0", withdraw.mTvTotalIncome.getText().toString());

        // 7.0 - 4.4 has no exact double, yet the balance shows as money: 2.6.
        withdraw.mEtMoney.setText("4.4");
        withdraw.mEtAliAccount.setText("mia@example.com");
        withdraw.mEtCheckAliAccount.setText("mia@example.com");
        withdraw.mBtnWithdraw.performClick();
        until(() -> withdraw.getSupportFragmentManager().findFragmentByTag("TipDialog") != null);
        // The wallet, still open, shows the new income without being reopened, and the withdraw
        // screen's balance matches it.
        assertEquals("2.6", withdraw.mTvBalance.getText().toString());
        assertEquals("2.6元", wallet.mTvIncome.getText().toString());
        // A delta of 0 means the backend's stored income must equal the double 2.6 exactly.
        assertEquals(2.6, this.<Income>income().getIncomeNow(), 0);

        idle();
        withdraw.mTvRecode.performClick();
        WithdrawList list = open(WithdrawList.class, shadowOf(withdraw).getNextStartedActivity());
        until(() -> rows(list).size() == 1);
        assertEquals("mia@example.com", rows(list).get(0).getAliNum());
    }

    @Test
    public void refusesEmptyFieldsAndAnAmountOverTheBalance() {
        WithdrawActivity withdraw = open(WithdrawActivity.class, new Intent().putExtra("userInfo", mMia));
        until(() -> "7.0".equals(withdraw.mTvBalance.getText().toString()));
        withdraw.mBtnWithdraw.performClick();
        // The empty amount is reported first, although both account fields are also still empty.
        assertEquals("提现金额不能为空！", ShadowToast.getTextOfLatestToast());

        idle();
        // An amount of 8 exceeds the 7.0 balance. Both account fields are filled, so the amount
        // check is what refuses it.
        withdraw.mEtMoney.setText("8");
        withdraw.mEtAliAccount.setText("mia@example.com");
        withdraw.mEtCheckAliAccount.setText("mia@example.com");
        withdraw.mBtnWithdraw.performClick();
        assertEquals("提现金额不能大于余额！", ShadowToast.getTextOfLatestToast());

        // A lone "." is accepted by the decimal field but is no amount.
        idle();
        withdraw.mEtMoney.setText(".");
        withdraw.mBtnWithdraw.performClick();
        assertEquals("提现金额必须>0！", ShadowToast.getTextOfLatestToast());
        // None of the three refused requests changed the backend's income.
        assertEquals(7.0, this.<Income>income().getIncomeNow(), 0);
    }

    @Test
    public void theHistoryLoadsItsNextPageOfWithdrawals() {
        // Sixteen withdrawals of 0.25 are added straight on the backend. With a first page of 15
        // rows, the sixteenth needs a second request.
        for (int i = 1; i <= 16; i++) {
            String account = "mia" + i + "@example.com";
            call(new StandIn.Done<ResultBean>() {}, p -> OK.income_pay_add(0.25, account, p));
        }
        WithdrawList list = open(WithdrawList.class, new Intent());
        until(() -> rows(list).size() == 15);
        RecyclerView rv = list.mRecyclerview;
        // Scrolling to the last loaded row brings in the next page. The extra row is the first
        // withdrawal added, so the list runs newest first.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        until(() -> rows(list).size() == 16);
        assertEquals("mia1@example.com", rows(list).get(15).getAliNum());
    }

    private <A extends Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(screen,
                intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
        mOpen.add(c);
        return c.get();
    }

    private static List<WithdrawItem> rows(WithdrawList list) {
        // Rows come from the adapter's data list, not from visible views, so the count includes
        // rows off screen.
        return ((IncomeListAdaapter) list.mRecyclerview.getAdapter()).getData();
    }

    private <T> T income() {
        // Returns the income unchecked as T, so callers choose the type with
        // this.<Income>income().
        return call(new StandIn.Done<ResultBean<Income>>() {}, p -> OK.income(0, p));
    }

    /** Lets ButterKnife take the next click. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
