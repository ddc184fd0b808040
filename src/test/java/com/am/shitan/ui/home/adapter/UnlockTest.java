/*
 * Covers paid videos. When a preview runs out, PayCoinDialog opens, and paying spends coins and
 * unlocks the video in the backend. A short balance leads through a second dialog to
 * WalletActivity, and a paid video without a preview asks at once and does not play. dialog() is
 * how each test finds the showing dialog that carries btn_pay.
 */
package com.am.shitan.ui.home.adapter;

import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.dialog.PayCoinDialog;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.ui.me.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashMap;

/** A paid video plays 15 s (one without a preview not at all), then asks for its price: paid from coins, or, short of coins, to the wallet. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest extends FeedCase {

    /** Swipes to the paid video (20 coins) and, once its preview is over, pays on the dialog that opens. */
    private void payAfterThePreview() {
        // The player is told the paid video runs 60000 ms, that is 60 s, longer than the 15 s
        // preview; this is set before open so it is in place when the video loads.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(feed().get(1).getUrl(), new HashMap<>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        open();
        // One list height moves exactly one full-screen row, from position 0 to 1.
        mList.smoothScrollBy(0, mList.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, holder(1).videoId);
        // the preview's 15 s go by on the clock of the timer's thread
        until(25000, () -> dialog() instanceof PayCoinDialog);
        StandIn.click(dialog().findViewById(R.id.btn_pay));
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only while it is showing and has btn_pay; closed dialogs and ones
        // without that button give null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_pay) != null ? dialog : null;
    }

    @Test
    public void paysFromCoins() {
        StandIn.login("+86", "13800000002");
        payAfterThePreview();
        until(() -> feed().get(1).getIsUnlock() == 1);
        UserInfo me = StandIn.call(new StandIn.Done<ResultBean<UserInfo>>() {},
                p -> StandIn.OK.userDetail(UserInfoManager.getInstance().getUserId(), p));
        // Read back from the backend: 80 coins remain after the 20-coin price, compared with no
        // tolerance.
        assertEquals(80.0, me.getCoin(), 0);
    }

    @Test
    public void shortOfCoinsLeadsToTheWallet() {
        StandIn.login("86", "13900000009");
        payAfterThePreview();
        // Short of coins, paying opens a different dialog with its own btn_pay instead of
        // unlocking.
        until(() -> dialog() != null && !(dialog() instanceof PayCoinDialog));
        StandIn.click(dialog().findViewById(R.id.btn_pay));
        assertEquals(WalletActivity.class.getName(),
                shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, (int) feed().get(1).getIsUnlock());
    }

    @Test
    public void withoutAPreviewItAsksAtOnce() {
        StandIn.login("86", "13900000009");
        open();
        // Four heights reach position 4, the video with id 5, which has no preview.
        mList.smoothScrollBy(0, mList.getHeight() * 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(5, holder(4).videoId);
        until(() -> dialog() instanceof PayCoinDialog);
        assertFalse(holder(4).videoView.isPlaying());
    }
}
