/*
 * Covers the message tab of MainActivity: the red dot, the like, comment and system counts, the
 * entry rows that open the three list screens, and the conversation list. setUp builds the backend
 * state with two logins and five calls, and the counts checked later come from those calls. follow
 * and tapFirstRow wrap tap-then-check steps. conversation and row find a conversation by name, and
 * ChatActivityTest reuses conversation. tearDown closes the chat connection before StandIn.stop.
 */
package com.am.shitan.ui.message;

import static com.am.shitan.StandIn.OK;
import static com.am.shitan.StandIn.click;
import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.dialog.CommentDialog;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.xmppbean.Dialogue;
import com.am.shitan.ui.detail.VideoPreviewActivity;
import com.am.shitan.ui.message.adapter.IMMsgListAdapter;
import com.am.shitan.xmpp.XmppHelper;
import com.am.shitan.xmpp.db.NewMessageDBHelper;
import com.am.shitan.xmpp.xmppconstans.XmppConstans;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The message tab's unread counts, red dot and entries, and the three lists behind them. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    /**
     * Set by each test before tab() is used.
     */
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // User 2 likes and comments on user 1's video 1 and follows user 1; user 1 buys Mia's video 3
        // and a chat with her, then opens the app.
        StandIn.login("+86", "13800000002");
        StandIn.call(new StandIn.Done<ResultBean>() {}, p -> OK.praiseAdd(1, 1, p));
        StandIn.call(new StandIn.Done<ResultBean>() {}, p -> OK.videoCommentAdd(1, "好看", p));
        StandIn.call(new StandIn.Done<ResultBean>() {}, p -> OK.atteintionAdd(1, p));
        StandIn.login("+86", "13800000001");
        StandIn.call(new StandIn.Done<ResultBean>() {}, p -> OK.submit_video(3, p));
        StandIn.call(new StandIn.Done<ResultBean>() {}, p -> OK.submitRedPerson(3, p));
    }

    @After
    public void tearDown() {
        XmppHelper.getIntence().closeConnection();
        StandIn.stop();
    }

    private void startOnMessageTab() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the message tab is what every tab() lookup in these tests follows.
        click(mMain.findViewById(R.id.rb_message));
    }

    private View tab(int id) {
        return mMain.getSupportFragmentManager().findFragmentByTag("MessageFragment").getView().findViewById(id);
    }

    private static String text(View view) {
        // Hidden views count as empty text, so a count that is GONE never compares equal to a
        // number.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    /** Taps the view and builds the screen it opened, which must be of the given class. */
    private static <A extends Activity> A follow(Activity from, View view, Class<A> screen) {
        click(view);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is checked before building, so a wrong screen fails here with both names in
        // the message.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the list's first row and taps it. */
    private static void tapFirstRow(RecyclerView list) {
        // Both the adapter data and a bound holder are needed, because data can arrive before
        // layout gives row 0 a holder.
        until(() -> !((BaseQuickAdapter) list.getAdapter()).getData().isEmpty()
                && list.findViewHolderForAdapterPosition(0) != null);
        click(list.findViewHolderForAdapterPosition(0).itemView);
    }

    /**
     * Waits for the conversation with name (the chat store outlives a test, so others may be listed
     * too) and gives its row.
     */
    static View conversation(RecyclerView list, String name) {
        until(() -> row(list, name) != null);
        return row(list, name).itemView;
    }

    /**
     * Returns null both when no conversation has the name and when its row has no holder yet;
     * conversation keeps waiting in either case.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, String name) {
        List<Dialogue> rows = ((IMMsgListAdapter) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (name.equals(rows.get(i).getName())) {
                return list.findViewHolderForAdapterPosition(i);
            }
        }
        return null;
    }

    @Test
    public void countsRedDotEntriesAndConversations() {
        // An incoming message from user 2 is stored before MainActivity starts; the dot waits for
        // it, and it also lists the conversation named 2.
        NewMessageDBHelper.getInstance(RuntimeEnvironment.getApplication()).saveNewMessage("2", "2026-12-17 10:00:00", "in");
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = mMain.findViewById(R.id.iv_msg_tip);
        until(() -> dot.getVisibility() == View.VISIBLE);

        click(mMain.findViewById(R.id.rb_message));
        // Opening the tab hides the dot at once, with no waiting.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // A system count of 2 matches the two purchases. Like and comment counts of 1 match user
        // 2's like and comment on video 1.
        until(() -> "1".equals(text(tab(R.id.tv_like_count))) && "1".equals(text(tab(R.id.tv_comment_count)))
                && "2".equals(text(tab(R.id.tv_system_count))));

        follow(mMain, tab(R.id.ll_like), MsgLikeActivity.class);
        follow(mMain, tab(R.id.ll_comment), MsgCommentActivity.class);
        follow(mMain, tab(R.id.ll_system), MsgSystemActivity.class);

        click(conversation((RecyclerView) tab(R.id.recyclerview), "2"));
        Intent chat = shadowOf(mMain).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra(XmppConstans.XMPP_USER_NAME));
    }

    @Test
    public void listsOpenTheVideoTheCommentsAndClearSystemMessages() {
        startOnMessageTab();

        MsgLikeActivity likes = follow(mMain, tab(R.id.ll_like), MsgLikeActivity.class);
        tapFirstRow(likes.findViewById(R.id.recyclerview));
        Intent preview = shadowOf(likes).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The liked video is video 1, so the preview receives videoId 1.
        assertEquals(1, preview.getIntExtra("videoId", 0));

        MsgCommentActivity comments = follow(mMain, tab(R.id.ll_comment), MsgCommentActivity.class);
        tapFirstRow(comments.findViewById(R.id.recyclerview));
        // CommentDialog is a popup window rather than a Dialog, so it is read from the
        // application's shadow.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof CommentDialog
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        MsgSystemActivity system = follow(mMain, tab(R.id.ll_system), MsgSystemActivity.class);
        RecyclerView rows = system.findViewById(R.id.recyclerview);
        // Waiting for holder 1 as well means both rows are laid out before their texts are read.
        // The later purchase sits at position 0.
        until(() -> ((BaseQuickAdapter) rows.getAdapter()).getData().size() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals("您已成功兑换 Mia 的红人", text(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)));
        assertEquals("您已成功兑换 Mia 发布的视频", text(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_content)));
        ((MessageFragment) mMain.getSupportFragmentManager().findFragmentByTag("MessageFragment")).getMsgPriseAndCommentCount();
        // After the lists have been viewed, a recount hides the system and like counts.
        until(() -> tab(R.id.tv_system_count).getVisibility() == View.GONE);
        assertTrue(tab(R.id.tv_like_count).getVisibility() == View.GONE);
    }
}
