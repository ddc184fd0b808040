/*
 * Runs the phone-and-SMS login end to end under Robolectric against the server started by
 * StandIn.start, reading each code back from StubServer.smsCode. Each test begins by finishing
 * every activity AppManager holds and then starting the server. tearDown closes the XmppHelper
 * connection and stops the server. If the user_info preferences name a chat account, it then logs
 * in as that account over a separate Smack connection and deletes it, so a later run can register
 * the same name. The helpers code and submit drive LoginActivity in the order the screen needs:
 * phone and code request first, then the code, the checkbox and submit.
 */
package com.am.shitan.ui.setting;

import static com.am.shitan.StandIn.click;
import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.entity.Country;
import com.am.shitan.manager.AppManager;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.server.StubServer;
import com.am.shitan.xmpp.XmppHelper;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Log in by phone and SMS code from MainActivity, the chat account it registers, the country picker, change phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * One account number shared by several tests; the change-phone test moves that account to
     * another number.
     */
    private static final String PHONE = "13900000031";

    @Before
    public void setUp() throws Exception {
        // Starts each test with no screen from an earlier test left open in AppManager.
        AppManager.getAppManager().finishAllActivity();
        StandIn.start();
    }

    /**
     * The stand-in numbers its users alike on each start, so a chat account the app registered
     * goes again, even when the test failed.
     */
    @After
    public void tearDown() throws Exception {
        // The app's own chat connection is closed first, before the account is removed over a
        // separate connection.
        XmppHelper.getIntence().closeConnection();
        StandIn.stop();
        String user = prefs().getString("xmpp_user_name", null);
        // Null means no login in this test saved a chat account, so nothing is deleted.
        if (user != null) {
            XMPPTCPConnection phone = chatLogin(user, prefs().getString("xmpp_pwd", null));
            // deleteAccount acts on the account that connection is logged in as, so the login
            // above must succeed first.
            AccountManager.getInstance(phone).deleteAccount();
            phone.disconnect();
        }
    }

    @Test
    public void fromMeToAStoredLoginAndARegisteredChatAccount() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nobody logged in, tapping Me starts LoginActivity, which is built from that intent.
        click(main.findViewById(R.id.rb_me));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        code(login, PHONE);
        assertFalse(login.mEtTel.isEnabled());
        // Once the code is sent, the phone field locks and the countdown starts at 60 seconds.
        assertEquals("60 s", login.mTvGetCode.getText().toString());
        // The correct code is read from StubServer for the default +86 area and this phone.
        submit(login, StubServer.smsCode("+86", PHONE));
        // The login closes the MainActivity it was opened from.
        until(main::isFinishing);
        // On a phone the finished screen is destroyed, and leaves the bus, before the chat account
        // is posted.
        EventBus.getDefault().unregister(main);
        assertTrue(UserInfoManager.getInstance().isLogin());
        // Kept to check the chat user name and the connection's user below.
        int id = UserInfoManager.getInstance().getUserId();

        // MainActivity comes back logged in: Me opens without asking for a login.
        Intent restart = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        click(again.findViewById(R.id.rb_me));
        // Null here means the tap opened no screen, because the user is logged in.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.getSupportFragmentManager().findFragmentByTag("MeFragment").isHidden());

        // The chat account is registered (user id, the decoded imPwd); then the login screen closes
        // and MainActivity logs the account in.
        until(login::isFinishing);
        assertFalse(again.isFinishing());
        // The chat account's name is the user id as a string, saved under xmpp_user_name.
        assertEquals(String.valueOf(id), prefs().getString("xmpp_user_name", null));
        until(() -> XmppHelper.getIntence().getState() == XmppHelper.ON_LINE);
        // The user part is the plain id: for an id of 7 it reads 7, followed by the domain and the
        // Smack resource.
        assertEquals(id + "@im.example/Smack", XmppHelper.getIntence().getConnection().getUser());

        // The countdown runs out and the phone can be edited again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // idleFor runs every main-looper message due within those 60 seconds, so the countdown
        // that showed 60 s has ended and restored the button text.
        assertEquals(login.getString(R.string.get_code_again), login.mTvGetCode.getText().toString());
        assertTrue(login.mEtTel.isEnabled());
    }

    @Test
    public void emptyFieldsAndAWrongCodeAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty phone is refused by toast and the button stays enabled, so no countdown
        // started.
        click(login.mTvGetCode);
        assertEquals(login.getString(R.string.please_enter_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(login.mTvGetCode.isEnabled());

        code(login, PHONE);
        // An empty code is refused at once, so the toast is checked without waiting.
        submit(login, "");
        assertEquals(login.getString(R.string.pls_input_code), ShadowToast.getTextOfLatestToast());

        // A digit appended to the issued code makes it wrong; the refusal comes from the server,
        // so it is polled.
        submit(login, StubServer.smsCode("+86", PHONE) + "0");
        until(() -> login.getString(R.string.code_err).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfoManager.getInstance().isLogin());
        // A refused code keeps the screen open and the user logged out.
        assertFalse(login.isFinishing());
    }

    @Test
    public void theCountryPickedFillsTheCountryFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.mLlCountry);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The chooser is started for a result under CHOOSE_COUNTYR_CODE, so its answer is routed
        // back by that request code.
        assertEquals(LoginActivity.CHOOSE_COUNTYR_CODE, started.requestCode);
        Intent pick = started.intent;
        ChooseCountryActivity chooser = Robolectric.buildActivity(ChooseCountryActivity.class, pick).setup().get();

        ListView list = chooser.findViewById(R.id.listview);
        // The item is read before the click, so the fields can be compared with it.
        Country country = (Country) list.getAdapter().getItem(1);
        list.performItemClick(null, 1, 1);
        assertTrue(chooser.isFinishing());
        // receiveResult hands the chooser's result code and intent to the login screen as the
        // result of the pick intent.
        shadowOf(login).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(country.getName(), login.mTvCountry.getText().toString());
        assertEquals(country.getAreaCode(), login.mTvCountryCode.getText().toString());
        // The picked entry must differ from the default +86; otherwise the field checks above
        // could pass with nothing changed.
        assertNotEquals("+86", country.getAreaCode());

        // The code goes to the phone under the picked area code.
        code(login, PHONE);
        // StubServer keys codes by area code and phone, so a code under the picked area shows the
        // request used it.
        assertTrue(StubServer.smsCode(country.getAreaCode(), PHONE) != null);
    }

    @Test
    public void changePhoneMovesTheAccountToTheNewNumber() {
        // Logs in without the UI, so the test starts on an account whose id is read next.
        StandIn.login("+86", PHONE);
        int id = UserInfoManager.getInstance().getUserId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_me));
        FragmentManager fm = main.getSupportFragmentManager();
        click(fm.findFragmentByTag("MeFragment").getView().findViewById(R.id.iv_setting));
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting.findViewById(R.id.ll_change_phone));
        ChangePhoneActivity change = next(setting, ChangePhoneActivity.class);
        // a number of another country: its area code comes from the country picker
        click(change.mLlCountry);
        Intent pick = shadowOf(change).getNextStartedActivityForResult().intent;
        ChooseCountryActivity chooser = Robolectric.buildActivity(ChooseCountryActivity.class, pick).setup().get();
        ListView list = chooser.findViewById(R.id.listview);
        // Read before the click, so the code request can be checked under the same area code.
        String area = ((Country) list.getAdapter().getItem(1)).getAreaCode();
        list.performItemClick(null, 1, 1);
        shadowOf(change).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        // A second number, different from PHONE, receives the account.
        String phone = "13900000032";
        change.mEtTel.setText(phone);
        click(change.mTvGetCode);
        // The code exists only once the request has reached the server, so it is polled before
        // being typed in.
        until(() -> StubServer.smsCode(area, phone) != null);
        change.mEtCode.setText(StubServer.smsCode(area, phone));
        click(change.mBtnSubmit);
        until(() -> change.getString(R.string.change_phone_success).equals(ShadowToast.getTextOfLatestToast()));

        // The server holds the new number: logging in by it reaches the same account.
        StandIn.login(area, phone);
        // The same id shows the account moved to the new number rather than a new account being
        // made.
        assertEquals(id, UserInfoManager.getInstance().getUserId());
    }

    /** Enters the phone, asks for a code and waits until the stand-in has sent it. */
    private static void code(LoginActivity login, String phone) {
        login.mEtTel.setText(phone);
        click(login.mTvGetCode);
        // Waiting for this toast keeps later steps from racing the code request.
        until(() -> login.getString(R.string.send_code_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void submit(LoginActivity login, String code) {
        // Also ticks the checkbox, so between calls only the code passed differs.
        login.mEtCode.setText(code);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login.findViewById(R.id.btn_submit));
    }

    private static SharedPreferences prefs() {
        // The file the tests read xmpp_user_name and xmpp_pwd from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    /** Logs in to ejabberd with a plain Smack connection, as another phone would. */
    private static XMPPTCPConnection chatLogin(String user, String password) throws Exception {
        // SecurityMode.required makes the connection fail unless TLS is negotiated with the
        // server.
        XMPPTCPConnection phone = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName("im.example").setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        // connect must run before login; the caller disconnects the returned connection.
        phone.connect();
        phone.login(user, password);
        return phone;
    }

    /**
     * Asserting the class first makes a wrong screen fail with a clear message rather than later
     * inside buildActivity.
     */
    private static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
