/*
 * Opens AgreementWebActivity with and without title and content extras, then reads the title view
 * and the URL its web view last loaded. With extras, the back icon must finish the activity.
 * Without extras, the two clause screens are checked only for their titles.
 */
package com.am.shitan.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.am.shitan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The agreement pages show their title and load their page. */
@RunWith(RobolectricTestRunner.class)
public class AgreementWebActivityTest {

    @Test
    public void showsTheGivenTitleAndLoadsTheGivenUrlThenGoesBack() {
        // The content extra is the URL to load, as the last-loaded URL check below shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementWebActivity.class)
                .putExtra("title", "Rules of the house")
                .putExtra("content", "http://127.0.0.1/rules");
        ActivityController<AgreementWebActivity> controller =
                Robolectric.buildActivity(AgreementWebActivity.class, intent).setup();
        AgreementWebActivity activity = controller.get();

        assertEquals("Rules of the house", activity.mTvTitle.getText().toString());
        assertEquals("http://127.0.0.1/rules", shadowOf(activity.mWeb).getLastLoadedUrl());

        // The click must call finish, so isFinishing is already true before the controller runs
        // destroy.
        activity.mIvBack.performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void withoutExtrasTheClausePagesShowTheirOwnTitles() {
        // With no extras the screen falls back to the user agreement title and a URL of its own;
        // only the http prefix is checked, so an https address passes as well.
        AgreementWebActivity agreement = Robolectric.setupActivity(AgreementWebActivity.class);
        assertEquals(agreement.getString(R.string.user_agreement), agreement.mTvTitle.getText().toString());
        assertTrue(shadowOf(agreement.mWeb).getLastLoadedUrl().startsWith("http"));

        ClauseWebAvtivity1 first = Robolectric.setupActivity(ClauseWebAvtivity1.class);
        assertEquals(first.getString(R.string.clause1), first.mTvTitle.getText().toString());
        ClauseWebAvtivity2 second = Robolectric.setupActivity(ClauseWebAvtivity2.class);
        assertEquals(second.getString(R.string.clause2), second.mTvTitle.getText().toString());
    }
}
