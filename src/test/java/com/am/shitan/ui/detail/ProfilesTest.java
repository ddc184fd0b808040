package com.am.shitan.ui.detail;

import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.entity.RedPersonBean;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.ui.message.ChatActivity;
import com.am.shitan.xmpp.xmppconstans.XmppConstans;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J15, J10, J13, J16: the Attention tab's influencers, an author's page, paid chat and the follow lists. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** J15: the Attention tab lists the influencers (one short page, so paging ends); a row opens their page. */
    @Test
    public void attentionTabRowOpensTheInfluencersPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.login("+86", "13800000002");
        StandIn.click(main.findViewById(R.id.rb_attention));
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("AttentionFragment")
                .getView().findViewById(R.id.recyclerview);
        BaseQuickAdapter<RedPersonBean, ?> adapter = (BaseQuickAdapter<RedPersonBean, ?>) list.getAdapter();
        until(() -> adapter.getData().size() == 2);
        assertEquals("Mia", adapter.getData().get(1).getNickName());
        Intent page = openRow(list, 1);
        assertEquals(UserInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("user_id", -1));
        assertFalse(page.getBooleanExtra("isMySelf", true));
    }

    /** J10: another's page: header, the three lists, follow and unfollow, the fans list. */
    @Test
    public void authorPageFollowsAndUnfollows() {
        StandIn.login("+86", "13800000002");
        UserInfoActivity page = openProfile(3, false);
        assertEquals("Mia", page.mUserName.getText().toString());
        assertEquals("100003", page.mTvWilloId.getText().toString());
        assertEquals(page.getString(R.string.attention_ta), page.mBtnAttention.getText().toString());
        assertEquals(View.GONE, page.mLlMsg.getVisibility());
        page.mTablayout.getTabAt(1).select();
        until(() -> rows(page, IssueFragment.class) == 1 && rows(page, VipFragment.class) == 1);
        assertEquals(0, rows(page, LoveFragment.class));

        StandIn.click(page.mBtnAttention);
        until(() -> page.getString(R.string.attention_success).equals(ShadowToast.getTextOfLatestToast()));
        StandIn.click(page.mBtnCancelAttention);
        until(() -> page.getString(R.string.attention_cancel_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, page.mBtnAttention.getVisibility());
        StandIn.click(page.mLlFans);
        Intent fans = shadowOf(page).getNextStartedActivity();
        assertEquals("com.am.shitan.ui.attention.FansListActivity", fans.getComponent().getClassName());
        assertEquals(3, fans.getIntExtra("userId", -1));
    }

    /** J13: chat with an influencer is bought with coins first; then ChatActivity opens. AddWechatDialog shows the WeChat id. */
    @Test
    public void influencerChatIsPaidThenOpens() {
        StandIn.login("+86", "13800000002");
        UserInfoActivity page = openProfile(3, false);
        StandIn.click(page.mBtnSendMsg);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.pay_coin, "50.0"), ((TextView) pay.findViewById(R.id.btn_pay)).getText().toString());
        StandIn.click(pay.findViewById(R.id.btn_pay));
        Intent chat = waitForStart(page);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra(XmppConstans.XMPP_USER_NAME));
        assertEquals(50.0, StandIn.<UserInfo, StandIn.Done<ResultBean<UserInfo>>>call(
                new StandIn.Done<ResultBean<UserInfo>>() {}, p -> StandIn.OK.userDetail(2, p)).getCoin(), 0);

        StandIn.click(page.mLlAddWechat);
        TextView wechat = ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat);
        until(() -> wechat.getText().toString().contains("shitan_service"));
    }

    static Intent waitForStart(Activity activity) {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static UserInfoActivity openProfile(int userId, boolean isMySelf) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("user_id", userId).putExtra("isMySelf", isMySelf);
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        until(() -> page.mUserName.getText().length() > 0);
        return page;
    }

    /** The rows the list of this tab holds, -1 while it loads. */
    static int rows(UserInfoActivity page, Class<?> tab) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerview);
                BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
                return adapter == null ? -1 : adapter.getData().size();
            }
        }
        return -1;
    }

    /** Taps the row at this index of the list's data and gives the Intent it started. */
    static Intent openRow(RecyclerView list, int index) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        StandIn.click(list.findViewHolderForAdapterPosition(index + 1).itemView);
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }
}
