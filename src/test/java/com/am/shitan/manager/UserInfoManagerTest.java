/*
 * Exercises the shared UserInfoManager singleton through its saved fields. checkLogin either
 * returns true and starts nothing, or returns false after starting the login screen from the given
 * activity. getUserId answers -1 whenever the login flag is false, whatever id was saved, and
 * logout clears the user fields but keeps the first-launch flag. Every test asserts starting
 * values before writing any, so each depends on the manager's storage being empty when it begins.
 */
package com.am.shitan.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login gate, the login state (user id -1 when logged out) and the first-launch flag. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {

    private final UserInfoManager mManager = UserInfoManager.getInstance();

    @Test
    public void loggedOutTheGateOpensLoginAndRefuses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertEquals(-1, mManager.getUserId());

        assertFalse(mManager.checkLogin(activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The refusal shows only through the Intent left on the activity, whose component must be
        // the login screen's class.
        assertEquals("com.am.shitan.ui.setting.LoginActivity", started.getComponent().getClassName());
    }

    @Test
    public void loggedInTheGatePassesUntilTheSessionEnds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        mManager.saveIsLogin(true);
        mManager.saveUserID(42);

        assertTrue(mManager.checkLogin(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(42, mManager.getUserId());

        // a 401 from the server clears the flag: the user counts as logged out again
        mManager.saveIsLogin(false);
        // 42 is still stored, yet with the flag false getUserId reports -1, so a saved id alone
        // never counts as logged in.
        assertEquals(-1, mManager.getUserId());
        assertFalse(mManager.checkLogin(activity));
    }

    @Test
    public void firstLaunchFlagHoldsUntilCleared() {
        assertTrue(mManager.getIsFirstApp());
        mManager.saveIsFirstApp(false);
        assertFalse(mManager.getIsFirstApp());
    }

    @Test
    public void logoutForgetsTheUserButNotTheAgreement() {
        mManager.saveIsFirstApp(false);
        mManager.saveIsLogin(true);
        mManager.saveUserID(42);
        mManager.saveNickName("Ann");

        mManager.logout();
        assertFalse(mManager.isLogin());
        assertEquals(-1, mManager.getUserId());
        assertEquals("", mManager.getNickName());
        assertFalse(mManager.getIsFirstApp());
    }
}
