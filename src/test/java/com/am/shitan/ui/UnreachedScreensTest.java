/*
 * Launches four Activities with Robolectric and checks that each builds a window with a content
 * view. It then hosts PlayingFragment and UserInfoFragment, one after the other, in a single
 * MeActivity and reads the text each shows from the "key" argument it was given.
 */
package com.am.shitan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.base.BaseFragment;
import com.am.shitan.ui.home.PlayingFragment;
import com.am.shitan.ui.home.UserInfoFragment;
import com.am.shitan.ui.me.MeActivity;
import com.am.shitan.ui.me.TaInfoActivity;
import com.am.shitan.ui.record.MultiImportActivity;
import com.am.shitan.ui.record.PublishPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens nothing in the program opens start from their Intents and show what they hold. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

    @Test
    public void startFromTheirIntents() {
        // The raw Class array holds every Activity checked here; setupActivity takes each one
        // through create, start and resume.
        for (Class<? extends Activity> screen : new Class[]{MeActivity.class, TaInfoActivity.class,
                MultiImportActivity.class, PublishPreviewActivity.class}) {
            Activity activity = Robolectric.setupActivity(screen);
            // The class's simple name is the failure message, so a failing screen is named in the
            // report.
            assertNotNull(screen.getSimpleName(), activity.getWindow().getDecorView().findViewById(android.R.id.content));
        }
        // A fresh MeActivity hosts both fragments; textOf replaces whatever sits in its content
        // frame each time.
        MeActivity host = Robolectric.setupActivity(MeActivity.class);
        // The expected text is the fragment's own label with the "key" value 7 between the >>> and
        // <<< markers.
        assertEquals("视频播放>>>7<<<", textOf(host, PlayingFragment.class));
        assertEquals("其他用户信息>>>7<<<", textOf(host, UserInfoFragment.class));
    }

    private static String textOf(MeActivity host, Class<? extends Fragment> cls) {
        Bundle args = new Bundle();
        args.putString("key", "7");
        Fragment fragment = BaseFragment.newInstance(cls, args);
        // commitNow attaches the fragment synchronously, so getView() is not null on the return
        // line.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        // Idling the main looper runs work posted while the view was created before the TextView
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) fragment.getView().findViewById(R.id.tv)).getText().toString();
    }
}
