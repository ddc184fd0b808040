package com.am.shitan.ui.home.adapter;

import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.view.mentions.parser.Parser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** The home tab's feed pages from the backend (prefetching three before the end, again after a try without network, stopping after a short page, starting again on a pull), plays the current video and counts the play. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends FeedCase {
    @Test
    public void browsesPlaysAndCountsThePlay() {
        StandIn.login("+86", "13800000002");
        publish(Parser.mention(1, "@小雨") + " 跟我跳");
        open();
        assertEquals(6, mList.getAdapter().getItemCount());
        // the published text shows with its mention marked
        Spanned text = (Spanned) holder(0).tvVideoInfo.getText();
        assertEquals("@小雨 跟我跳", text.toString());
        assertEquals(1, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
        assertTrue(holder(0).videoView.isPlaying());
        until(() -> feed().get(0).getLookCount() > 0);
    }

    @Test
    public void loadsTheNextPageAtTheEndThenStops() {
        StandIn.login("86", "13800000002");
        for (int i = 0; i < 8; i++) {
            publish("clip " + i);
        }
        open();
        assertEquals(10, mList.getAdapter().getItemCount());
        // the first try finds no network; back one video and on again, with the network, loads the page
        ConnectivityManager cm = (ConnectivityManager) mMain.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        mList.smoothScrollBy(0, mList.getHeight() * 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(10, mList.getAdapter().getItemCount());
        shadowOf(cm).setActiveNetworkInfo(network);
        mList.smoothScrollBy(0, -mList.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        mList.smoothScrollBy(0, mList.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        until(() -> mList.getAdapter().getItemCount() == 13);
        // the second page was short: the footer tells there is no more
        ArrayList<View> nothing = new ArrayList<>();
        mHome.getView().findViewById(R.id.refreshLayout).findViewsWithText(nothing,
                mMain.getString(R.string.footer_nothing), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, nothing.size());
    }

    @Test
    public void aPullDownLoadsTheFirstPageAfresh() {
        StandIn.login("86", "13800000002");
        open();
        assertEquals(5, mList.getAdapter().getItemCount());
        publish("fresh");
        drag(mHome.getView().findViewById(R.id.refreshLayout), 100, 200, 400, 600, 600);
        until(() -> mList.getAdapter().getItemCount() == 6 && holder(0) != null
                && "fresh".equals(holder(0).tvVideoInfo.getText().toString()));
    }
}
