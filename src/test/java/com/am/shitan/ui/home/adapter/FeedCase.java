package com.am.shitan.ui.home.adapter;

import static com.am.shitan.StandIn.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.ui.home.HomeFragment;
import com.am.shitan.view.mentions.parser.Parser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The program started as a person starts it, on the home tab's feed, against the backend stand-in. */
public abstract class FeedCase {
    ActivityController<MainActivity> mController;
    MainActivity mMain;
    HomeFragment mHome;
    RecyclerView mList;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        // stops the play timer, whose thread would move the clock of later tests on
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        StandIn.stop();
    }

    /** Starts the program, agrees, and waits for the feed's first page and its first video to play. */
    void open() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.btn_agree) != null) {
                dialog.findViewById(R.id.btn_agree).performClick();
            }
        }
        mHome = (HomeFragment) mMain.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        mList = mHome.getView().findViewById(R.id.recyclerview);
        until(() -> mList.getAdapter().getItemCount() > 0 && mList.findViewWithTag(0) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    HomeShortVideoPreviewAdapter.ViewHolder holder(int position) {
        return (HomeShortVideoPreviewAdapter.ViewHolder) mList.findViewHolderForAdapterPosition(position);
    }

    /** A finger put down at the first height, moved through the others and lifted. */
    static void drag(View view, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, ys[i], 0));
        }
    }

    static List<VideoInfo> feed() {
        return StandIn.call(new StandIn.Done<ResultBean<List<VideoInfo>>>() {},
                p -> StandIn.OK.getHomeVideoList(1, 20, "", p));
    }

    /** Publishes a video as MainActivity does: the plain description, and the text in mention markup as tags. */
    static void publish(String markup) {
        String plain = new Parser().convert(markup).toString();
        StandIn.call(new StandIn.Done<ResultBean>() {}, p -> StandIn.OK.videoAdd(null, plain, markup, "v/" + plain,
                "shitan", null, null, null, null, 0, null, null, null, null, null, p));
    }
}
