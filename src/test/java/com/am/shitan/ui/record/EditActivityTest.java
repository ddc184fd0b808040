package com.am.shitan.ui.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** J27: the recording in the editor: the music dialog lists the server's music, and Next leads to publishing. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void musicDialogThenPublish() throws Exception {
        StandIn.login("+86", "13800000002");
        File video = PublishActivityTest.recording();
        Intent recorded = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("src_url", video.getPath()).putExtra("hasBgm", false);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, recorded).setup().get();

        StandIn.click(edit.findViewById(R.id.ll_bgm));
        PopupWindow music = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StandIn.until(() -> find(music.getContentView(), "夏日微风"));
        music.dismiss();

        StandIn.click(edit.findViewById(R.id.click_to_next));
        Intent publish = shadowOf(edit).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(video.getPath(), publish.getStringExtra("record_path"));
    }

    private static boolean find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (find(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
