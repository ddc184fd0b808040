/*
 * Exercises SettingActivity as opened for a result from the Me tab of the MainActivity that
 * StandIn.meTab gives each test. The open helper clicks the settings icon, keeps the started
 * IntentForResult in mOpened and builds the screen from it. A test can then hand the screen's
 * result back to mMain through receiveResult. Saved values are read back from the server through
 * detail(). The logout test also drives XmppHelper and a Smack connection listener to force an
 * order between two chat logins.
 */
package com.am.shitan.ui.setting;

import static com.am.shitan.StandIn.OK;
import static com.am.shitan.StandIn.call;
import static com.am.shitan.StandIn.click;
import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.StandIn.Done;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.xmppbean.XmppRegister;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.server.StubServer;
import com.am.shitan.xmpp.XmppHelper;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPConnectionRegistry;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The settings reached from the Me tab: message switches, the screens it opens, cache, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private MainActivity mMain;
    /**
     * Set by each open call; the screen's result is handed back to mMain against this intent.
     */
    private IntentForResult mOpened;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        mMain = StandIn.meTab();
    }

    @After
    public void tearDown() {
        // Closes any chat connection a test left open before StandIn stops.
        XmppHelper.getIntence().closeConnection();
        StandIn.stop();
    }

    private SettingActivity open() {
        click(mMain.findViewById(R.id.iv_setting));
        mOpened = shadowOf(mMain).getNextStartedActivityForResult();
        return Robolectric.buildActivity(SettingActivity.class, mOpened.intent).setup().get();
    }

    @Test
    public void switchesSavedByTheMeTabAndTheRowsOpenTheirScreens() throws Exception {
        SettingActivity setting = open();
        // Each pair holds a view id name and the class its row must start; getIdentifier turns the
        // names into ids.
        String[][] rows = {{"ll_message_manager", MessageMangerActivity.class.getName()},
                {"ll_change_phone", ChangePhoneActivity.class.getName()}, {"ll_about", AboutActivity.class.getName()}};
        for (String[] row : rows) {
            // getIdentifier returns 0 for an unknown name, so a misspelt row name finds no view
            // and the click fails.
            click(setting.findViewById(setting.getResources().getIdentifier(row[0], "id", setting.getPackageName())));
            assertEquals(row[1], shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // AboutActivity is built on its own; its phone text is filled in later, so it is polled.
        until(() -> ((TextView) about.findViewById(R.id.tv_phone)).getText().toString().contains("400-000-0000"));

        File cached = new File(setting.getCacheDir(), "page.bin");
        // 2048 zero bytes make the cache non-empty, so clearing it has something to remove.
        Files.write(cached.toPath(), new byte[2048]);
        click(setting.findViewById(R.id.ll_clear_cache));
        assertFalse(cached.exists());
        // After clearing, the size label reads 0B.
        assertEquals("0B", ((TextView) setting.findViewById(R.id.tv_cache_size)).getText().toString());

        ((CheckBox) setting.findViewById(R.id.cb_comment)).setChecked(false);
        // Back finishes the screen with its result; the switches are saved only once that result
        // reaches mMain.
        click(setting.findViewById(R.id.iv_back));
        assertTrue(setting.isFinishing());
        shadowOf(mMain).receiveResult(mOpened.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        // Switch values come back from the server as strings: the unchecked comment switch reads
        // "0" and the checked praise switch "1".
        until(() -> "0".equals(detail().get("isComment")));
        assertEquals("1", detail().get("isPraise"));

        // Opened again, the switches show what was saved.
        SettingActivity again = open();
        // The reopened screen loads its switches from the server, so the unchecked state is
        // polled.
        until(() -> !((CheckBox) again.findViewById(R.id.cb_comment)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_praise)).isChecked());
    }

    @Test
    public void leftBeforeTheSwitchesLoadKeepsTheSavedOnes() {
        // Saves switch values on the server before the screen opens; isComment is read back as "0"
        // at the end.
        call(new Done<ResultBean>() {}, p -> OK.msgManagerModify(1, "0", "1", "1", p));
        SettingActivity setting;
        // The backend answers the switches' request only once the screen is left.
        synchronized (ReflectionHelpers.getStaticField(StubServer.class, "sBackend")) {
            // Both steps run while the sBackend monitor, read by reflection, is held; it is
            // released only after the back tap.
            setting = open();
            click(setting.findViewById(R.id.iv_back));
        }
        // The unloaded screen's result reaches mMain before the held answer is let through.
        shadowOf(mMain).receiveResult(mOpened.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        StandIn.answered();
        // isComment still reads "0", so leaving early did not overwrite the saved switches.
        assertEquals("0", detail().get("isComment"));
    }

    @Test
    public void logoutForgetsTheUserAndStartsAgainOnTheHomeTab() throws InterruptedException {
        // Online in the chat, as after a login; another phone's user has a chat account too.
        String chat = "c" + System.nanoTime();
        // System.nanoTime above makes both names differ on each run; the second name, with the n
        // suffix, is the other phone's account.
        XmppHelper.getIntence().register(chat, "pw");
        XmppHelper.getIntence().register(chat + "n", "pw");
        // Closing the connection and posting XmppRegister has the app log the first account in, as
        // after a login.
        XmppHelper.getIntence().closeConnection();
        EventBus.getDefault().post(new XmppRegister(chat, "pw"));
        until(() -> XmppHelper.getIntence().getState() == XmppHelper.ON_LINE);
        SettingActivity setting = open();
        click(setting.findViewById(R.id.tv_logout));
        assertFalse(UserInfoManager.getInstance().isLogin());
        // Logout resets the user id to -1.
        assertEquals(-1, UserInfoManager.getInstance().getUserId());
        Intent restart = shadowOf(setting).getNextStartedActivity();
        // FLAG_ACTIVITY_CLEAR_TASK must be set so the restarted MainActivity starts a fresh task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("HomeFragment").isHidden());

        // The chat session ended with the login, so the next login, at once as another user, goes
        // online as the new user. On a phone the cleared screen has left the bus. LoginActivity
        // restarts MainActivity and registers the chat account; the restarted screen and the one it
        // finishes both hear that and log the account in, one after the other.
        EventBus.getDefault().unregister(mMain);
        StandIn.login("+86", "13800000002");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first login answers while the second has connected and not logged in yet, as with a
        // slow server: the second connection waits in its connected callback until then.
        Semaphore connected = new Semaphore(0);
        Semaphore answered = new Semaphore(0);
        AtomicInteger made = new AtomicInteger();
        // Counts every connection Smack creates while this listener is registered; only the second
        // connection gets the listener that blocks.
        ConnectionCreationListener slow = connection -> {
            if (made.incrementAndGet() == 2) {
                connection.addConnectionListener(new AbstractConnectionListener() {
                    @Override
                    public void connected(XMPPConnection c) {
                        connected.release();
                        // The Smack thread stays inside connected until the test releases
                        // answered, which holds the second login before it authenticates.
                        answered.acquireUninterruptibly();
                    }
                });
            }
        };
        XMPPConnectionRegistry.addConnectionCreationListener(slow);
        EventBus.getDefault().post(new XmppRegister(chat + "n", "pw"));
        // Fails if the second connection does not reach connected within 10 seconds.
        assertTrue(connected.tryAcquire(10, TimeUnit.SECONDS));
        // Removed at once, so later connections are not counted.
        XMPPConnectionRegistry.removeConnectionCreationListener(slow);
        try {
            // Running the main looper now lets the first login's answer arrive while the second
            // waits; finally releases the blocked thread even if idle throws.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            answered.release();
        }
        // Polled until the app is online, authenticated and can read the new user's chat profile.
        until(() -> XmppHelper.getIntence().getState() == XmppHelper.ON_LINE && XmppHelper.getIntence().getConnection().isAuthenticated()
                && "阿杰".equals(XmppHelper.getIntence().getUserInfo(chat + "n").getNickName()));
        // The live connection must belong to the second account, not the first.
        assertEquals(chat + "n@im.example/Smack", XmppHelper.getIntence().getConnection().getUser());
    }

    private static Map<String, Object> detail() {
        // Reads user 1's detail as a map, so switch values are looked up by key.
        return call(new Done<ResultBean<Map<String, Object>>>() {}, p -> OK.userDetail(1, p));
    }
}
