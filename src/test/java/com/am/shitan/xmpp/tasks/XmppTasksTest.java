/*
 * Runs the app's account tasks against a live XMPP server. Each test uses a fresh user name, so
 * accounts left by earlier runs don't collide. run executes a task, waits for its background work,
 * then idles the main looper so the listener's callback can put the outcome in mResult: the
 * response on success, the exception on failure. A separate plain connection creates or checks
 * accounts outside the app's XmppHelper connection, which close shuts after each test.
 */
package com.am.shitan.xmpp.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.am.shitan.entity.xmppbean.XmppRegister;
import com.am.shitan.xmpp.XmppHelper;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The chat account on the real ejabberd (.ci/xmpp, 127.0.0.1:5222, domain im.example): registering
 * it, logging the user in, and the avatar the user stores in the vCard.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppTasksTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own user name from
     * System.nanoTime.
     */
    private final String mUser = "u" + System.nanoTime();
    /**
     * Holds either the response or the exception. It is reset before each task so a result from an
     * earlier task can't satisfy an assertion.
     */
    private Object mResult;

    private final XmppResponse.Listener<Object> mListener = new XmppResponse.Listener<Object>() {
        @Override
        public void onXmppResponse(Object response) {
            mResult = response;
        }

        @Override
        public void onXmppErrorResponse(Exception e) {
            mResult = e;
        }
    };

    @After
    public void close() {
        XmppHelper.getIntence().closeConnection();
    }

    /** Runs the task in the background, then delivers its result on the main looper. */
    private void run(AsyncTask task) throws Exception {
        mResult = null;
        // get blocks until the background work ends, or throws TimeoutException after 30 s. The
        // result callback is delivered through the main looper, which the next line idles.
        task.execute().get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A second client, as another phone would be: the app holds one connection only. */
    private static XMPPTCPConnection plainConnection() throws Exception {
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName("im.example").setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        connection.connect();
        return connection;
    }

    private void createAccount(String password) throws Exception {
        XMPPTCPConnection phone = plainConnection();
        // Creates the account by in-band registration on the second client, which is disconnected
        // before the app logs in.
        AccountManager.getInstance(phone).createAccount(mUser, password);
        phone.disconnect();
    }

    private void loginTask(String password) throws Exception {
        run(new LoginTask((XmppResponse.Listener) mListener, RuntimeEnvironment.getApplication(), mUser, password));
    }

    @Test
    public void registerTaskMakesAnAccountTheServerLogsIn() throws Exception {
        run(new RegisterTask((XmppResponse.Listener) mListener, RuntimeEnvironment.getApplication(), mUser, "pw1"));
        // On success, RegisterTask delivers an XmppRegister.
        assertTrue(mResult instanceof XmppRegister);

        // Logging in from an independent client shows that the account really exists with password
        // pw1.
        XMPPTCPConnection phone = plainConnection();
        phone.login(mUser, "pw1");
        assertTrue(phone.isAuthenticated());
        phone.disconnect();
    }

    @Test
    public void loginTaskLogsTheUserInAndAWrongPasswordDeliversAnError() throws Exception {
        createAccount("pw2");

        loginTask("wrong");
        assertTrue(mResult instanceof Exception);
        // After the failed attempt, the app's connection still exists but is not authenticated.
        assertFalse(XmppHelper.getIntence().getConnection().isAuthenticated());

        loginTask("pw2");
        // On success, LoginTask delivers Boolean.TRUE, and the connection's user is the full JID
        // with resource "Smack".
        assertEquals(Boolean.TRUE, mResult);
        assertEquals(mUser + "@im.example/Smack", XmppHelper.getIntence().getConnection().getUser());
    }

    @Test
    public void theAvatarComesBackFromTheVCardAsStored() throws Exception {
        createAccount("pw3");
        loginTask("pw3");
        // The bytes include 0 and 0xff, which a text conversion would alter, so the check requires
        // a byte-for-byte round trip.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), image);

        // Storing and reading the vCard go through the app's connection, so the login above must
        // come first.
        XmppHelper.getIntence().changeImage(file);
        byte[] back = XmppHelper.getIntence().getUserInfo(mUser).getAvatar();
        assertArrayEquals(image, back);
    }
}
