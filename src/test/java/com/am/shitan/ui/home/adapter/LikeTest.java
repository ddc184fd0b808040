package com.am.shitan.ui.home.adapter;

import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.am.shitan.StandIn;
import com.am.shitan.ui.setting.LoginActivity;
import com.like.LikeButton;

import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3: the heart and a double tap on the picture like a video, the heart unlikes it; logged out, LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LikeTest extends FeedCase {

    @Test
    public void likesAndUnlikesBehindTheLoginGate() {
        open();
        LikeButton love = holder(0).ivLove;
        StandIn.click(love);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        assertFalse(love.isLiked());

        StandIn.login("+86", "13800000002");
        StandIn.click(love);
        until(() -> count().equals("1"));
        assertTrue(love.isLiked());
        assertEquals(1, (int) feed().get(0).getIsParise());
        StandIn.click(love);
        until(() -> count().equals("0"));
        assertFalse(love.isLiked());
        assertEquals(0, (int) feed().get(0).getPariseCount());

        // A double tap: two taps within 300 ms.
        holder(0).topView.performClick();
        holder(0).topView.performClick();
        until(() -> count().equals("1"));
        assertTrue(love.isLiked());
        assertEquals(1, (int) feed().get(0).getIsParise());
    }

    private String count() {
        return holder(0).tvLoveCount.getText().toString();
    }
}
