/*
 * Robolectric tests for profile pages, follow lists, search and the music page, driven through
 * StandIn calls that log in, tap views, call the server API and wait on conditions. Before each
 * test StandIn.start runs. After each test, tearDown deletes every SearchHistory row through
 * DaoManager and then calls StandIn.stop, so history saved by one test is gone before the next. A
 * test typically logs in, opens a screen from an explicit Intent, acts on it, and then checks
 * either the next Intent the screen started or the data of a list adapter. The static helpers wait
 * for an Intent, build the screen it names, lay out a list and find a row, so several tests share
 * one path from tap to checked screen.
 */
package com.am.shitan.ui.detail;

import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.EditText;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.entity.Attention;
import com.am.shitan.db.manager.DaoManager;
import com.am.shitan.entity.RedPersonBean;
import com.am.shitan.entity.SearchUser;
import com.am.shitan.entity.db.SearchHistory;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.ui.attention.AttentionListActivity;
import com.am.shitan.ui.attention.FansListActivity;
import com.am.shitan.ui.me.WalletActivity;
import com.am.shitan.ui.message.ChatActivity;
import com.am.shitan.ui.record.RecordActivity;
import com.am.shitan.ui.search.SearchActivity;
import com.am.shitan.ui.setting.SettingInfoActivity;
import com.am.shitan.ui.search.fragment.SearchNicknameFragment;
import com.am.shitan.ui.search.fragment.SearchWilloIdFragment;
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

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The Attention tab, an author's page, paid chat, the follow lists, search, the music page. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        // searchByNumberAndNicknameKeepsHistory stores entries in this table, and they persist in
        // the database rather than in the Activity.
        DaoManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().deleteAll(SearchHistory.class);
        StandIn.stop();
    }

    /** The Attention tab lists the influencers (one short page, so paging ends); a row opens their page. */
    @Test
    public void attentionTabRowOpensTheInfluencersPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.login("+86", "13800000002");
        StandIn.click(main.findViewById(R.id.rb_attention));
        // The fragment is found by the tag "AttentionFragment", which exists only after the tab
        // click above has shown it.
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("AttentionFragment")
                .getView().findViewById(R.id.recyclerview);
        BaseQuickAdapter<RedPersonBean, ?> adapter = (BaseQuickAdapter<RedPersonBean, ?>) list.getAdapter();
        // Two influencers make a short page. The wait passes only when exactly two are loaded.
        until(() -> adapter.getData().size() == 2);
        assertEquals("Mia", adapter.getData().get(1).getNickName());
        // Adapter positions here run one ahead of getData() indexes: position 2 is data index 1,
        // the row checked above, and its user id is 3.
        Intent page = openRow(list, 2);
        assertEquals(UserInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("user_id", -1));
        // The default true means that a missing extra fails the check instead of passing it.
        assertFalse(page.getBooleanExtra("isMySelf", true));
    }

    /** Another's page: header, the three lists, follow and unfollow, the fans list. */
    @Test
    public void authorPageFollowsAndUnfollows() {
        StandIn.login("+86", "13800000002");
        UserInfoActivity page = openProfile(3, false);
        assertEquals("Mia", page.mUserName.getText().toString());
        assertEquals("100003", page.mTvWilloId.getText().toString());
        // getCreatedFromResId names the resource the drawable was loaded from, which shows the sex
        // icon chosen for this user.
        assertEquals(R.drawable.icon_girl, shadowOf(page.mIvSex.getDrawable()).getCreatedFromResId());
        assertEquals(page.getString(R.string.attention_ta), page.mBtnAttention.getText().toString());
        assertEquals(View.GONE, page.mLlMsg.getVisibility());
        // Selecting tab 1 comes before the wait on the three list fragments.
        page.mTablayout.getTabAt(1).select();
        // rows gives -1 while a list has no adapter, so "== 1" means the list is loaded and holds
        // one row.
        until(() -> rows(page, IssueFragment.class) == 1 && rows(page, VipFragment.class) == 1);
        // 0 rather than -1 shows that this list finished loading empty and is not still loading.
        assertEquals(0, rows(page, LoveFragment.class));

        StandIn.click(page.mBtnAttention);
        until(() -> page.getString(R.string.attention_success).equals(ShadowToast.getTextOfLatestToast()));
        StandIn.click(page.mBtnCancelAttention);
        until(() -> page.getString(R.string.attention_cancel_success).equals(ShadowToast.getTextOfLatestToast()));
        // After the cancel, the follow button is back.
        assertEquals(View.VISIBLE, page.mBtnAttention.getVisibility());
        StandIn.click(page.mLlFans);
        // getNextStartedActivity takes the Intent off the queue, so a later call sees only Intents
        // started after this one.
        Intent fans = shadowOf(page).getNextStartedActivity();
        assertEquals(FansListActivity.class.getName(), fans.getComponent().getClassName());
        // The fans screen reads the extra "userId", a different key from the "user_id" that
        // UserInfoActivity takes.
        assertEquals(3, fans.getIntExtra("userId", -1));
    }

    /** Chat with an influencer is bought with coins first; then ChatActivity opens. AddWechatDialog shows the WeChat id. */
    @Test
    public void influencerChatIsPaidThenOpens() {
        StandIn.login("+86", "13800000002");
        UserInfoActivity page = openProfile(3, false);
        StandIn.click(page.mBtnSendMsg);
        Dialog pay = ShadowDialog.getLatestDialog();
        // The price is formatted into pay_coin as "50.0".
        assertEquals(page.getString(R.string.pay_coin, "50.0"), ((TextView) pay.findViewById(R.id.btn_pay)).getText().toString());
        StandIn.click(pay.findViewById(R.id.btn_pay));
        // The purchase answers asynchronously, so the test waits for the ChatActivity Intent
        // instead of reading it at once.
        Intent chat = waitForStart(page);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat partner is given as the string form of user id 3.
        assertEquals("3", chat.getStringExtra(XmppConstans.XMPP_USER_NAME));
        // The empty braces make an anonymous subclass whose generic superclass keeps
        // ResultBean<UserInfo> at run time. The buyer, user 2, is read back from the server and
        // holds 50.0 coins after paying.
        assertEquals(50.0, StandIn.<UserInfo, StandIn.Done<ResultBean<UserInfo>>>call(
                new StandIn.Done<ResultBean<UserInfo>>() {}, p -> StandIn.OK.userDetail(2, p)).getCoin(), 0);

        StandIn.click(page.mLlAddWechat);
        TextView wechat = ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat);
        // The WeChat id arrives after the dialog opens, so the text is polled instead of read
        // once.
        until(() -> wechat.getText().toString().contains("shitan_service"));

        // short of coins: the recharge dialog opens the wallet of the buyer, not of the influencer
        UserInfo poor = StandIn.login("86", "13900000008");
        UserInfoActivity again = openProfile(3, false);
        StandIn.click(again.mBtnSendMsg);
        Dialog pay2 = ShadowDialog.getLatestDialog();
        StandIn.click(pay2.findViewById(R.id.btn_pay));
        // The pay dialog gives way to a different dialog; its btn_pay is tapped next.
        until(() -> ShadowDialog.getLatestDialog() != pay2);
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay));
        Intent wallet = waitForStart(again);
        assertEquals(WalletActivity.class.getName(), wallet.getComponent().getClassName());
        // The id comparison proves that the wallet was opened with the logged-in buyer's UserInfo.
        assertEquals(poor.getId(), ((UserInfo) wallet.getParcelableExtra("userInfo")).getId());
    }

    /** A fan followed back shows mutual; unfollowed from the following list, the row offers follow again. */
    @Test
    public void followBackMakesMutualThenUnfollowUndoesIt() {
        // follows logs in with that phone and follows user 2, so user 2 later sees exactly one
        // fan.
        follows("13800000001", 2);
        StandIn.login("+86", "13800000002");
        // isMySelf is true and the id is the logged-in user's own id.
        UserInfoActivity me = openProfile(2, true);

        StandIn.click(me.findViewById(R.id.ll_fans));
        FansListActivity fans = open(FansListActivity.class, me);
        // The fan is not yet followed back, so the row offers attention_add.
        TextView button = button(fans, "小雨", R.string.attention_add);
        StandIn.click(button);
        // The return value is ignored; the call serves only to wait until the label reads mutual.
        button(fans, "小雨", R.string.attentioned_eachother);

        StandIn.click(me.findViewById(R.id.ll_attention));
        AttentionListActivity following = open(AttentionListActivity.class, me);
        // On the following list, tapping the mutual label unfollows.
        StandIn.click(button(following, "小雨", R.string.attentioned_eachother));
        button(following, "小雨", R.string.attention_add);
        // The server's record of user 1 now has isAttention "0".
        assertEquals("0", StandIn.<UserInfo, StandIn.Done<ResultBean<UserInfo>>>call(
                new StandIn.Done<ResultBean<UserInfo>>() {}, p -> StandIn.OK.userDetail(1, p)).getIsAttention());
    }

    /**
     * Waits for the screen to start an Intent, checks that the Intent names the given class,
     * builds that Activity from it, and idles the main looper so work posted during setup has run.
     */
    static <A extends Activity> A open(Class<A> type, Activity from) {
        Intent intent = waitForStart(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A screen = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The follow button of the only row, once the row shows this user with this label. */
    @SuppressWarnings("unchecked")
    static TextView button(Activity screen, String nickName, int label) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        String text = screen.getString(label);
        // A one-element array lets the lambda hand the found view out, because a lambda may
        // capture only effectively final locals.
        TextView[] button = new TextView[1];
        until(() -> {
            List<Attention> rows = ((BaseQuickAdapter<Attention, ?>) list.getAdapter()).getData();
            // More than one row, or a different user, keeps the wait going instead of failing.
            if (rows.size() != 1 || !nickName.equals(rows.get(0).getNickName())) {
                return false;
            }
            // tv_is_attention is read from a freshly laid-out row, because row() lays the list out
            // on each poll.
            button[0] = row(list, 0).findViewById(R.id.tv_is_attention);
            return text.equals(button[0].getText().toString());
        });
        return button[0];
    }
    /** Search by number, then by nickname on the other tab; follow and open from a row; the history is kept and cleared. */
    @Test
    public void searchByNumberAndNicknameKeepsHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.login("+86", "13800000002");
        StandIn.click(main.findViewById(R.id.iv_search));
        SearchActivity search = open(SearchActivity.class, main);
        // An empty key is refused with the search_empty toast and is not kept in the history
        // checked below.
        search(search, "");
        assertEquals(search.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast());

        // 100003 is the number shown on user 3's profile in authorPageFollowsAndUnfollows.
        search(search, "100003");
        RecyclerView byNumber = results(search, SearchWilloIdFragment.class, "Mia");
        // Unlike the Attention tab, this list has no offset, so the first result is at position 0.
        Intent profile = openRow(byNumber, 0);
        assertEquals(3, profile.getIntExtra("user_id", -1));

        StandIn.click(((ViewGroup) search.findViewById(R.id.tab_layout)).getChildAt(1));
        // "Mi" is only part of the nickname, yet it still finds that user.
        search(search, "Mi");
        TextView follow = row(results(search, SearchNicknameFragment.class, "Mia"), 0).findViewById(R.id.tv_is_attention);
        StandIn.click(follow);
        until(() -> search.getString(R.string.attentioned).equals(follow.getText().toString()));

        StandIn.click(search.findViewById(R.id.tv_cancel));
        RecyclerView history = search.findViewById(R.id.history_search_recycle);
        List<SearchHistory> kept = ((BaseQuickAdapter<SearchHistory, ?>) history.getAdapter()).getData();
        // Newest first: "Mi" was searched after "100003".
        assertEquals(Arrays.asList("Mi", "100003"), kept.stream().map(SearchHistory::getTitle).collect(Collectors.toList()));
        StandIn.click(search.findViewById(R.id.tv_clear));
        assertEquals(0, history.getAdapter().getItemCount());
        // Clearing empties both the on-screen list and the stored SearchHistory table.
        assertEquals(0, DaoManager.getInstance(search).getDaoSession().getSearchHistoryDao().count());
    }

    private static void search(SearchActivity search, String key) {
        EditText field = search.findViewById(R.id.et_search);
        field.setText(key);
        // onEditorAction hands IME_ACTION_SEARCH to the field's editor-action listener, the same
        // path as the keyboard's search key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The result list of this tab once its only row is this user. */
    private static RecyclerView results(SearchActivity search, Class<?> tab, String nickName) {
        // The first fragment of the given class is used; if none is attached, the AssertionError
        // names the class.
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerview);
                until(() -> {
                    List<SearchUser> rows = ((BaseQuickAdapter<SearchUser, ?>) list.getAdapter()).getData();
                    return rows.size() == 1 && nickName.equals(rows.get(0).getNickName());
                });
                return list;
            }
        }
        throw new AssertionError(tab);
    }

    /**
     * Besides MusicPageTest: the page of a video without music of its own lists it with its
     * total; "shoot the same" downloads the video, takes its sound and opens RecordActivity crediting the video.
     */
    @Test
    public void musicPageOfAVideoWithoutMusicTakesItsSound() {
        // Granting the storage permission up front means no permission request stops the download
        // that "shoot the same" starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIn.login("+86", "13800000002");
        // Video 2 is fetched from the server and passed whole as the Parcelable extra video_info,
        // just as the screen expects to receive it.
        List<VideoInfo> found = StandIn.call(new StandIn.Done<ResultBean<List<VideoInfo>>>() {},
                p -> StandIn.OK.videoFindById(2, p));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicDetailActivity.class)
                .putExtra("video_info", found.get(0));
        MusicDetailActivity music = Robolectric.buildActivity(MusicDetailActivity.class, intent).setup().get();
        RecyclerView list = music.findViewById(R.id.recyclerView);
        until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        // One video gives the count text "1" followed by join_count.
        assertEquals("1" + music.getString(R.string.join_count),
                ((TextView) music.findViewById(R.id.tv_count)).getText().toString());

        StandIn.click(music.findViewById(R.id.iv_follow));
        Intent record = waitForStart(music);
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(2, record.getIntExtra("originalVideoId", -1));
        // A non-empty file at music_path shows that the sound was written before RecordActivity
        // was started.
        assertTrue(new File(record.getStringExtra("music_path")).length() > 0);
    }

    /** On one's own page the button edits the profile and there is no chat bar. */
    @Test
    public void ownPageOpensProfileEditing() {
        StandIn.login("+86", "13800000002");
        UserInfoActivity page = openProfile(2, true);
        assertEquals(page.getString(R.string.set_info), page.mBtnAttention.getText().toString());
        assertEquals(View.GONE, page.mLlMsg.getVisibility());
        StandIn.click(page.mBtnAttention);
        // The edit screen starts synchronously, so no wait is needed before reading the Intent.
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(SettingInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("阿杰", ((UserInfo) edit.getParcelableExtra("userInfo")).getNickName());
    }

    /** Another's page without an avatar leaves one's own saved avatar as it was. */
    @Test
    public void anothersPageWithoutAvatarKeepsOnesOwn() {
        // Only the id of this user without an avatar is kept; the next login replaces this one.
        int plain = StandIn.login("+86", "13900000007").getId();
        StandIn.login("+86", "13800000002");
        // The loopback URL is saved as the logged-in user's own avatar, and it is compared after
        // the other page loads.
        String mine = "http://127.0.0.1/files/icon-2.png";
        UserInfoManager.getInstance().saveUserIcon(mine);
        openProfile(plain, false);
        assertEquals(mine, UserInfoManager.getInstance().getUserIcon());
    }

    /** Without enough coins the recharge dialog comes instead of the chat, and nothing is bought. */
    @Test
    public void tooFewCoinsAsksForARecharge() {
        StandIn.login("+86", "13900000009");
        UserInfoActivity page = openProfile(3, false);
        StandIn.click(page.mBtnSendMsg);
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay));
        // The dialog is found by its fragment tag.
        until(() -> page.getSupportFragmentManager().findFragmentByTag("RechargeCoinDialog") != null);
        // No Activity was started, so the chat did not open.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        // getIsBuy of 0 for user 3 shows that the failed payment recorded no purchase.
        assertEquals(0, (int) StandIn.<UserInfo, StandIn.Done<ResultBean<UserInfo>>>call(
                new StandIn.Done<ResultBean<UserInfo>>() {}, p -> StandIn.OK.userDetail(3, p)).getIsBuy());
    }

    /** Another's following list; a row nobody follows goes to following and back. */
    @Test
    public void rowFollowTogglesBetweenNoneAndFollowing() {
        // User 1 follows user 3. Then user 2, who does not follow user 3, views user 1's following
        // list.
        follows("13800000001", 3);
        StandIn.login("+86", "13800000002");
        UserInfoActivity page = openProfile(1, false);
        StandIn.click(page.mLlAttention);
        AttentionListActivity following = open(AttentionListActivity.class, page);
        StandIn.click(button(following, "Mia", R.string.attention_add));
        StandIn.click(button(following, "Mia", R.string.attentioned));
        // The third wait shows that the second tap undid the first.
        button(following, "Mia", R.string.attention_add);
    }

    /** Thirty fans fill a page; the thirty-first comes with the next. */
    @Test
    public void fansListPages() {
        // Thirty-one distinct phones follow user 3, from i = 0 giving 13900001000 to i = 30 giving
        // 13900001030.
        for (int i = 0; i < 31; i++) {
            follows("1390000" + (1000 + i), 3);
        }
        // No new login here, so the last follower stays logged in while the page is viewed.
        UserInfoActivity page = openProfile(3, false);
        StandIn.click(page.mLlFans);
        FansListActivity fans = open(FansListActivity.class, page);
        RecyclerView list = fans.findViewById(R.id.recyclerview);
        until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 30);
        // Position 30 is one past the 30 loaded rows. Laying out the view there is what the wait
        // for 31 relies on.
        list.scrollToPosition(30);
        row(list, 30);
        until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 31);
    }

    /** A nickname nobody has gives the empty view. */
    @Test
    public void searchWithoutMatchShowsTheEmptyView() {
        StandIn.login("+86", "13800000002");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Idling lets the tab fragments attach before the second tab is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.click(((ViewGroup) search.findViewById(R.id.tab_layout)).getChildAt(1));
        search(search, "nobody");
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchNicknameFragment) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerview);
                // With no match, the empty view sits at position 0 in place of a result row.
                until(() -> row(list, 0).findViewById(R.id.tv_empty_tip) != null);
                return;
            }
        }
        throw new AssertionError();
    }

    /** Logs in with this phone and follows the user. */
    private static void follows(String phone, int userId) {
        StandIn.login("+86", phone);
        StandIn.call(new StandIn.Done<ResultBean>() {}, p -> StandIn.OK.atteintionAdd(userId, p));
    }

    static Intent waitForStart(Activity activity) {
        // peekNextStartedActivity leaves the Intent queued; the next line removes it and returns
        // it.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static UserInfoActivity openProfile(int userId, boolean isMySelf) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("user_id", userId).putExtra("isMySelf", isMySelf);
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // The profile counts as loaded once the user name text is non-empty, and every test that
        // uses this helper relies on that.
        until(() -> page.mUserName.getText().length() > 0);
        return page;
    }

    /** The rows the list of this tab holds, -1 while it loads. */
    static int rows(UserInfoActivity page, Class<?> tab) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerview);
                BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
                // An adapter that has not been set yet gives -1; so does a tab class with no
                // attached fragment (below).
                return adapter == null ? -1 : adapter.getData().size();
            }
        }
        return -1;
    }

    /** Taps the list's row at this adapter position and gives the Intent it started. */
    static Intent openRow(RecyclerView list, int position) {
        StandIn.click(row(list, position));
        // The list's context is cast to Activity to read the Intent queue of the screen that owns
        // it.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    static View row(RecyclerView list, int position) {
        // Robolectric does not lay out views on its own. Measuring and then laying out to 1080 by
        // 4000 pixels creates view holders for the positions that fit, and a position outside that
        // area has no holder here.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
