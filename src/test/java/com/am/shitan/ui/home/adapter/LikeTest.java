package com.am.shitan.ui.home.adapter;

import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;

import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.ui.setting.LoginActivity;
import com.like.LikeButton;

import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The heart and a double tap on the picture like a video, the heart unlikes it; logged out, LoginActivity, whose restart of the feed off Wi-Fi plays. */
@RunWith(RobolectricTestRunner.class)
public class LikeTest extends FeedCase {

    @Test
    public void likesAndUnlikesBehindTheLoginGate() {
        // The feed plays on Wi-Fi; the phone drops to mobile data before the login.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        BaseApplication.mNoWifiCanPlay = false;
        open();
        shadowOf(cm).setActiveNetworkInfo(mobile);
        StandIn.click(holder(0).ivLove);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        assertFalse(holder(0).ivLove.isLiked());

        // LoginActivity restarts MainActivity: its feed shows the notice once and plays.
        StandIn.login("+86", "13800000002");
        mController.pause().stop().destroy();
        open();
        assertTrue(holder(0).videoView.isPlaying());
        LikeButton love = holder(0).ivLove;
        StandIn.click(love);
        until(() -> count().equals("1"));
        assertTrue(love.isLiked());
        assertEquals(1, (int) feed().get(0).getIsParise());
        StandIn.click(love);
        until(() -> count().equals("0"));
        assertFalse(love.isLiked());
        assertEquals(0, (int) feed().get(0).getPariseCount());

        // A double tap within 300 ms, just under a pixel right of the heart's width: the heart
        // still flies.
        float x = mMain.getResources().getDrawable(R.drawable.love).getIntrinsicWidth() + 0.5f;
        holder(0).topView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 400, 0));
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
