/*
 * Logs in and opens the feed through FeedCase, then re-creates the Activity and reassigns the
 * mMain, mHome and mList fields from the new instance. It taps the first feed item's author icon,
 * finds the IssueFragment among HomeFragment's child fragments, and taps a video thumbnail there.
 * It then builds DetailShortVideoPreviewActivity from the started Intent and checks the author
 * name and that one like makes the count 1, both on screen and in feed(). The preview is paused,
 * stopped and destroyed in finally, so it is torn down even when a check fails.
 */
package com.am.shitan.ui.home.adapter;

import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.ui.detail.DetailShortVideoPreviewActivity;
import com.am.shitan.ui.detail.IssueFragment;
import com.am.shitan.ui.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The author's page, opened from the feed, lists their videos; one opens in DetailShortVideoPreviewActivity, where it is liked. */
@RunWith(RobolectricTestRunner.class)
public class AuthorVideosTest extends FeedCase {

    @Test
    public void anAuthorsVideoOpensInThePreviewAndIsLiked() {
        StandIn.login("+86", "13800000002");
        open();
        // the screen re-created, as after a rotation, once the no-Wi-Fi notice has gone: the
        // restored author page still follows the feed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // recreate returns a new Activity instance, so the fragment and list fields read from the
        // old one must be looked up again below.
        mMain = mController.recreate().get();
        mHome = (HomeFragment) mMain.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        mList = mHome.getView().findViewById(R.id.recyclerview);
        until(() -> holder(0) != null);
        StandIn.click(holder(0).ivUserIcon);
        IssueFragment issued = null;
        // If several IssueFragments are attached, the last one in the child fragment manager is
        // used.
        for (Fragment f : mHome.getChildFragmentManager().getFragments()) {
            if (f instanceof IssueFragment) {
                issued = (IssueFragment) f;
            }
        }
        RecyclerView videos = issued.getView().findViewById(R.id.recyclerview);
        until(() -> videos.findViewById(R.id.iv_image) != null);
        StandIn.click(videos.findViewById(R.id.iv_image));
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(DetailShortVideoPreviewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DetailShortVideoPreviewActivity> preview =
                Robolectric.buildActivity(DetailShortVideoPreviewActivity.class, intent).setup();
        try {
            TextView author = preview.get().findViewById(R.id.tv_user_name);
            until(() -> author.getText().toString().equals("小雨"));
            TextView likes = preview.get().findViewById(R.id.tv_love_count);
            StandIn.click(preview.get().findViewById(R.id.iv_love));
            until(() -> likes.getText().toString().equals("1"));
            // The like is checked on the server's feed as well as in the on-screen count.
            assertEquals(1, (int) feed().get(0).getPariseCount());
        } finally {
            preview.pause().stop().destroy();
        }
    }
}
