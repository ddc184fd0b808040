/*
 * Follows a feed video's author from the row's follow button and unfollows from the author's page,
 * opened from the icon. Each step is checked twice: by the row's button visibility and by the
 * isAttention flag that feed() fetches from the backend.
 */
package com.am.shitan.ui.home.adapter;

import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "+" on a video follows its author; the author's page, opened from the icon, unfollows. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest extends FeedCase {

    @Test
    public void followsFromTheFeedAndUnfollowsFromTheAuthorsPage() {
        StandIn.login("+86", "13800000002");
        open();
        // The button view is kept and watched again at the end, so the unfollow on the author's
        // page must reach this same feed row.
        View plus = holder(0).btnAttention;
        assertEquals(View.VISIBLE, plus.getVisibility());
        StandIn.click(plus);
        until(() -> plus.getVisibility() == View.GONE);
        assertEquals(1, (int) feed().get(0).getIsAttention());

        StandIn.click(holder(0).ivUserIcon);
        TextView name = mHome.getView().findViewById(R.id.user_name);
        until(() -> name.getText().toString().equals("小雨"));
        View unfollow = mHome.getView().findViewById(R.id.btn_cancel_attention);
        StandIn.click(unfollow);
        until(() -> plus.getVisibility() == View.VISIBLE);
        assertEquals(0, (int) feed().get(0).getIsAttention());
    }
}
