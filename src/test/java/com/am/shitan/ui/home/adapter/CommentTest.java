/*
 * Exercises the comment sheet of the first feed video. openComments adds a comment through the
 * server API as one user, logs in as another, opens the feed and taps the comment icon. It then
 * keeps the PopupWindow's content view and its ExpandableListView in mSheet and mComments, which
 * the helpers and tests read afterwards. send() types into whatever dialog ShadowDialog reports as
 * latest, so it relies on the reply box being the most recent dialog. Results are checked on
 * screen and again against the server through serverComments() and other StandIn.OK calls.
 */
package com.am.shitan.ui.home.adapter;

import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.entity.RePlaySecondCommet;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.VideoComment;
import com.am.shitan.server.StubServer;
import com.am.shitan.ui.other.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The comment list of a feed video: comment, reply, delete one's own; copy, translate and report another's. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest extends FeedCase {
    /**
     * Both fields are set only by openComments, so each test calls it before touching the list.
     */
    private View mSheet;
    private ExpandableListView mComments;

    /** As 小雨 comments her own newest video, then 阿杰 opens its comments from the feed. */
    private void openComments(int shown) {
        StandIn.login("+86", "13800000001");
        StandIn.call(new StandIn.Done<ResultBean>() {}, p -> StandIn.OK.videoCommentAdd(4, "跳得真好", p));
        StandIn.login("+86", "13800000002");
        open();
        StandIn.click(holder(0).ivComment);
        PopupWindow popup = shadowOf(mMain.getApplication()).getLatestPopupWindow();
        mSheet = popup.getContentView();
        mComments = mSheet.findViewById(R.id.recyclerview_commnet_dialog);
        // shown is the number of groups expected on the first page, 1 unless the test added more
        // comments beforehand.
        until(() -> mComments.getExpandableListAdapter().getGroupCount() == shown);
    }

    private VideoComment comment(int group) {
        return (VideoComment) mComments.getExpandableListAdapter().getGroup(group);
    }

    /** Types into the reply box that is showing and taps send. */
    private static void send(String text) {
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_commnet_dialog)).setText(text);
        box.findViewById(R.id.iv_comment_dialog_send).performClick();
    }

    /**
     * Only page 1, ten comments of video 4, so an index read from this list must fall within the
     * first ten.
     */
    private static List<VideoComment> serverComments() {
        return StandIn.call(new StandIn.Done<ResultBean<List<VideoComment>>>() {},
                p -> StandIn.OK.videoCommentList(1, 10, 4, p));
    }

    @Test
    public void commentsRepliesAndDeletesOwn() {
        openComments(1);
        // a blank comment is refused
        StandIn.click(mSheet.findViewById(R.id.et_commnet_dialog));
        // Three spaces count as blank.
        send("   ");
        assertEquals(mMain.getString(R.string.comment_null), ShadowToast.getTextOfLatestToast());
        // After the refusal, the reply box stays open for the next send.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        send("我也喜欢");
        until(() -> mComments.getExpandableListAdapter().getGroupCount() == 2);
        // The new comment lands at group 0, ahead of the seeded one.
        assertEquals("我也喜欢", comment(0).getComment());
        assertEquals("2", holder(0).tvCommentCount.getText().toString());
        assertEquals(2, serverComments().size());

        // a reply to 小雨's comment
        mComments.performItemClick(null, 1, 1);
        send("谢谢");
        until(() -> mComments.getExpandableListAdapter().getChildrenCount(1) == 1);
        assertEquals(1, (int) serverComments().get(1).getCommentCount());

        // the own comment: delete
        mComments.performItemClick(null, 0, 0);
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        until(() -> mComments.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("1", holder(0).tvCommentCount.getText().toString());
        assertEquals(1, serverComments().size());
    }

    @Test
    public void copiesTranslatesAndReportsAnothersComment() {
        openComments(1);
        ConnectivityManager cm = (ConnectivityManager) mMain.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported before the three actions run.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String[] actions = {"tv_copy", "tv_translate", "tv_report"};
        for (String action : actions) {
            // Group 0 is the seeded comment by the other user, because the logged-in user has not
            // commented in this test.
            mComments.getOnItemLongClickListener().onItemLongClick(mComments, null, 0, 0);
            Dialog select = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, select.findViewById(R.id.tv_delete).getVisibility());
            // Each view id is looked up by its resource name, so the loop can step through the
            // three actions.
            StandIn.click(select.findViewById(mMain.getResources().getIdentifier(action, "id", mMain.getPackageName())));
        }
        ClipboardManager clipboard = (ClipboardManager) mMain.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("跳得真好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        until(() -> comment(0).getTranslate() != null);
        // The translation is also the failure message, so a wrong result is shown in the report.
        assertTrue(comment(0).getTranslate(), comment(0).getTranslate().contains("跳得真好"));

        // The report tap is the only one of the three that starts an Activity here.
        Intent report = shadowOf(mMain).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        StandIn.click(screen.findViewById(R.id.rb3));
        StandIn.click(screen.findViewById(R.id.tv_sure));
        until(() -> mMain.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Ten newer comments put 小雨's first one on the second page; 阿杰 answers her reply to it. */
    @Test
    public void pagesCommentsAndAnswersAReply() {
        StandIn.login("+86", "13800000001");
        VideoComment first = StandIn.call(new StandIn.Done<ResultBean<VideoComment>>() {},
                p -> StandIn.OK.videoCommentAdd(4, "第一", p));
        StandIn.call(new StandIn.Done<ResultBean>() {},
                p -> StandIn.OK.videoCommentSecondAdd(0, first.getId(), 1, "自己顶", p));
        // 1 + 9 here plus the comment openComments adds make 11, so a page of 10 leaves "第一", the
        // oldest, at index 10.
        for (int i = 0; i < 9; i++) {
            String text = "c" + i;
            StandIn.call(new StandIn.Done<ResultBean>() {}, p -> StandIn.OK.videoCommentAdd(4, text, p));
        }
        openComments(10);
        mComments.setSelection(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the list is scrolled to its last group, FeedCase's drag runs on the comment
        // SmartRefreshLayout. The wait below needs the eleventh group.
        drag(mSheet.findViewById(R.id.smartRefreshLayout_comment), 600, 500, 300, 100, 100);
        until(() -> mComments.getExpandableListAdapter().getGroupCount() == 11);
        assertEquals("第一", comment(10).getComment());

        // her reply is fetched on demand, then answered
        StandIn.click(mComments.getExpandableListAdapter().getGroupView(10, false, null, mComments)
                .findViewById(R.id.tv_more));
        until(() -> mComments.getExpandableListAdapter().getChildrenCount(10) == 1);
        mComments.expandGroup(10);
        // With group 10 expanded at flat position 10, flat position 11 is its first child, the
        // fetched reply.
        mComments.performItemClick(null, 11, 11);
        send("回复你");
        until(() -> mComments.getExpandableListAdapter().getChildrenCount(10) == 2);
        List<RePlaySecondCommet> replies = StandIn.call(new StandIn.Done<ResultBean<List<RePlaySecondCommet>>>() {},
                p -> StandIn.OK.videoCommentSecondList(1, 10, first.getId(), p));
        assertEquals("回复你", replies.get(1).getComment());
        // Index 1 is the new answer, after the earlier reply. Its receiveId is 1, the author of
        // the reply being answered.
        assertEquals(1, (int) replies.get(1).getReceiveId());
    }

    /** Two quick taps on "more replies" fetch the same page; the next tap still gets the second one. */
    @Test
    public void quickTapsOnMoreRepliesSkipNoPage() {
        StandIn.login("+86", "13800000001");
        VideoComment first = StandIn.call(new StandIn.Done<ResultBean<VideoComment>>() {},
                p -> StandIn.OK.videoCommentAdd(4, "第一", p));
        for (int i = 0; i < 21; i++) {
            String text = "r" + i;
            StandIn.call(new StandIn.Done<ResultBean>() {},
                    p -> StandIn.OK.videoCommentSecondAdd(0, first.getId(), 1, text, p));
        }
        // Two groups: "第一" and the comment openComments adds. Group 1 is "第一", which carries the
        // 21 replies.
        openComments(2);
        View more = mComments.getExpandableListAdapter().getGroupView(1, false, null, mComments).findViewById(R.id.tv_more);
        // the backend answers only after both taps
        synchronized (ReflectionHelpers.getStaticField(StubServer.class, "sBackend")) {
            StandIn.click(more);
            StandIn.click(more);
        }
        StandIn.answered();
        StandIn.click(more);
        StandIn.answered();
        // 20 of the 21 replies are shown after three taps, so the repeated first page was not
        // added twice and no page was skipped.
        assertEquals(20, mComments.getExpandableListAdapter().getChildrenCount(1));
    }
}
