/*
 * Follows a comment notification through MsgCommentActivity into the video's comment popup and
 * into VideoPreviewActivity. It also checks that InputDialog hands its text back when sending
 * fails. Each test starts the backend and logs in itself. Every screen is built through open,
 * which puts its controller at the head of mOpened, so tearDown winds the screens down newest
 * first, before StandIn.stop.
 */
package com.am.shitan.ui.message;

import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.dialog.InputDialog;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.VideoComment;
import com.am.shitan.server.StubServer;
import com.am.shitan.ui.detail.VideoPreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A comment message opens the video's comments with it on top (videoFindById), and its cover the video with its comment count. */
@RunWith(RobolectricTestRunner.class)
public class MsgCommentTest {

    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @After
    public void tearDown() {
        // stops the screens' play timers, whose threads would move the clock of later tests on
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
        StandIn.stop();
    }

    private <A extends Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        // Index 0 keeps the list newest first, so later screens are stopped before the screens
        // that opened them.
        mOpened.add(0, controller);
        return controller.get();
    }

    @Test
    public void aCommentMessageOpensTheCommentsAndTheVideo() throws IOException {
        StandIn.start();
        StandIn.login("+86", "13800000002");
        // Video 1 is commented on first and video 4 second, so the list shows the video 4 message
        // at position 0.
        StandIn.call(new StandIn.Done<ResultBean>() {}, p -> StandIn.OK.videoCommentAdd(1, "第二个", p));
        StandIn.call(new StandIn.Done<ResultBean>() {}, p -> StandIn.OK.videoCommentAdd(4, "好看", p));
        StandIn.login("+86", "13800000001");
        // A null intent leaves Robolectric to build MainActivity with its default launch intent.
        MainActivity main = open(MainActivity.class, null);
        StandIn.click(main.findViewById(R.id.rb_message));
        StandIn.click(main.findViewById(R.id.ll_comment));
        MsgCommentActivity messages = open(MsgCommentActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        // Waiting for position 1 means both messages are laid out.
        until(() -> list.findViewHolderForAdapterPosition(1) != null);

        // the older message (video 1): its comments open with it on top
        StandIn.click(list.findViewHolderForAdapterPosition(1).itemView);
        until(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        ExpandableListView comments = popup.getContentView().findViewById(R.id.recyclerview_commnet_dialog);
        // Video 1 has only this one comment, so the popup holds a single group.
        until(() -> comments.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("第二个", ((VideoComment) comments.getExpandableListAdapter().getGroup(0)).getComment());

        // the cover opens the video
        StandIn.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_conver));
        Intent intent = shadowOf(messages).getNextStartedActivity();
        // The -1 default makes a missing videoId extra fail instead of matching.
        assertEquals(4, intent.getIntExtra("videoId", -1));
        VideoPreviewActivity preview = open(VideoPreviewActivity.class, intent);
        TextView author = preview.findViewById(R.id.tv_user_name);
        until(() -> author.getText().toString().equals("小雨"));
        // The count of 1 is the single comment added on video 4.
        assertEquals("1", ((TextView) preview.findViewById(R.id.tv_comment_count)).getText().toString());
        // liked there too
        TextView likes = preview.findViewById(R.id.tv_love_count);
        StandIn.click(preview.findViewById(R.id.iv_love));
        until(() -> likes.getText().toString().equals("1"));
    }

    @Test
    public void aCommentThatFailsToSendComesBackAsTheDraft() throws IOException {
        StandIn.start();
        StandIn.login("+86", "13800000002");
        MainActivity main = open(MainActivity.class, null);
        List<String> drafts = new ArrayList<>();
        // Only onDismiss matters here: it records the text the dialog hands back.
        new InputDialog(main, "", null, 4, "小雨", new InputDialog.OnInputDialogListener() {
            @Override
            public void onDismiss(String text) {
                drafts.add(text);
            }

            @Override
            public void onCommentSuccess() {
            }
        }).show();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_comment)).setText("好看");
        // The server is stopped after the text is entered, so the send fails.
        StubServer.stop();
        box.findViewById(R.id.iv_send).performClick();
        until(() -> !drafts.isEmpty());
        // The failed send returns the typed text exactly once through onDismiss.
        assertEquals("[好看]", drafts.toString());
    }
}
