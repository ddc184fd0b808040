/*
 * Drives MainActivity under Robolectric against the StandIn backend, which each test starts fresh
 * and stops afterwards. The first test launches logged out: it answers the agreement dialog,
 * checks that a gated tab sends the user to LoginActivity while home stays selected, then logs in
 * and checks that each tab shows only its own fragment. The second test logs in before launch,
 * opens the Me tab, waits for the backend's answers, taps the wallet button and checks that
 * WalletActivity receives the logged-in user.
 */
package com.am.shitan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.RadioButton;

import com.am.shitan.entity.UserInfo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.ui.me.MeFragment;
import com.am.shitan.ui.me.WalletActivity;
import com.am.shitan.ui.setting.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The program starts, asks for the agreement once, and its tabs follow the login gate. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void agreementThenTabsBehindTheLoginGate() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        FragmentManager fm = activity.getSupportFragmentManager();

        // The agreement is the shown dialog that contains btn_agree; if none does, agreement stays
        // null and the next line throws instead of asserting.
        Dialog agreement = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.btn_agree) != null) {
                agreement = dialog;
            }
        }
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.btn_agree).performClick();
        assertFalse(agreement.isShowing());
        // Agreeing clears the first-launch flag, which is what keeps the dialog from being asked
        // for again.
        assertFalse(UserInfoManager.getInstance().getIsFirstApp());
        assertFalse(fm.findFragmentByTag("HomeFragment").isHidden());

        // Logged out, a gated tab leads to LoginActivity and the home tab stays.
        click(activity, R.id.rb_attention);
        // getNextStartedActivity hands back the intent that the attention tab's click started.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_home)).isChecked());
        assertTrue(fm.findFragmentByTag("AttentionFragment").isHidden());

        // Logged in, each tab shows its own fragment.
        StandIn.login("86", "13800000001");
        // Each pair is a radio button id name and the tag of the fragment it should reveal; the
        // order makes every click move away from a different tab and ends back on home.
        String[][] tabs = {{"rb_me", "MeFragment"}, {"rb_message", "MessageFragment"},
                {"rb_attention", "AttentionFragment"}, {"rb_home", "HomeFragment"}};
        for (String[] tab : tabs) {
            // getIdentifier turns names such as "rb_me" into the generated R.id value at run time.
            click(activity, activity.getResources().getIdentifier(tab[0], "id", activity.getPackageName()));
            for (String tag : new String[]{"HomeFragment", "AttentionFragment", "MessageFragment", "MeFragment"}) {
                // For every click all four fragments are checked: rb_me, for example, expects
                // MeFragment visible and HomeFragment, AttentionFragment and MessageFragment
                // hidden; the message names the pair that fails.
                assertEquals(tab[0] + " shows " + tag, tag.equals(tab[1]), !fm.findFragmentByTag(tag).isHidden());
            }
        }
    }

    /** The Me tab's wallet button opens the wallet with the user MeFragment holds. */
    @Test
    public void theMeTabOpensTheWallet() {
        // Logged in before the activity is built, so it starts with a session.
        StandIn.login("86", "13800000001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.id.rb_me);
        MeFragment me = (MeFragment) activity.getSupportFragmentManager().findFragmentByTag("MeFragment");
        // MeFragment holds the user once the user's details have answered; the fans count
        // starts as "0", so it tells nothing
        StandIn.answered();
        // StandIn.click reopens ButterKnife's one-click-per-frame gate before tapping, then runs
        // what the tap posted.
        StandIn.click(me.getView().findViewById(R.id.iv_wallet));
        Intent wallet = shadowOf(activity).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), wallet.getComponent().getClassName());
        // The wallet's "userInfo" extra carries the id saved at login, proving MeFragment passed
        // on the user it fetched.
        assertEquals(UserInfoManager.getInstance().getUserId(),
                ((UserInfo) wallet.getParcelableExtra("userInfo")).getId());
    }

    private static void click(MainActivity activity, int id) {
        StandIn.click(activity.findViewById(id));
    }

    /**
     * Runs the tasks posted to the main looper, such as showing the agreement dialog.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
