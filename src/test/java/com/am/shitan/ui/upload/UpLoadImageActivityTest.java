/*
 * Drives the image-post flow end to end under Robolectric. From the main screen the record button
 * opens a sheet, and its image entry asks for storage permission. A granted result must start
 * exactly one upload screen and show no further dialog. The upload screen receives two generated
 * PNG files through a picker result, gets a caption and publishes. After switching to the me tab,
 * the caption must appear over a picture list with two children. A second test refuses the
 * permission and expects the easypermissions settings holder activity to be started.
 */
package com.am.shitan.ui.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.manager.UserInfoManager;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** An image post from the record button's sheet, shown in My Issue as an image post. */
@RunWith(RobolectricTestRunner.class)
public class UpLoadImageActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The first-launch flag is cleared in every setup, so the main screen is built with it
        // already saved as false.
        UserInfoManager.getInstance().saveIsFirstApp(false);
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void picturesPublishedAsImagePost() throws Exception {
        StandIn.login("+86", "13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.click(main.findViewById(R.id.iv_record));
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_image));
        // the storage grant opens the chosen screen, once, and not the sheet again
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // Granting in the shadow application before delivering the result means the activity sees
        // the permissions as held when onRequestPermissionsResult runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The dialog count is taken before the result so the later assert can show the grant
        // opened no second sheet.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Clearing the queue drops anything started earlier, so the next started activity is the
        // one the grant caused.
        shadowOf(main).clearNextStartedActivities();
        // A fresh int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for every
        // requested permission.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        Intent started = shadowOf(main).getNextStartedActivity();
        // A null peek after one getNext shows that only one activity was started.
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The upload screen is built from the intent the main screen started, so its extras reach
        // the activity.
        UpLoadImageActivity upload = Robolectric.buildActivity(UpLoadImageActivity.class, started).setup().get();

        StandIn.click(upload.findViewById(R.id.tv_add));
        Intent gallery = shadowOf(upload).getNextStartedActivity();
        // The add button must open a content picker, and that same intent is used to deliver the
        // result back.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Intent picked = new Intent();
        // The two pictures travel as ClipData items, the form a picker uses for a multiple
        // selection.
        ClipData clip = ClipData.newRawUri("", picture("a.png"));
        clip.addItem(new ClipData.Item(picture("b.png")));
        picked.setClipData(clip);
        shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK, picked);
        ((EditText) upload.findViewById(R.id.et_content)).setText("海边两张");
        StandIn.click(upload.findViewById(R.id.tv_publish));
        // Publishing finishes the upload screen, and the list is checked only after that.
        StandIn.until(upload::isFinishing);

        StandIn.click(main.findViewById(R.id.rb_me));
        // MeNewAdapter shows an image post as its caption over a row of its pictures.
        StandIn.until(() -> find(main.getWindow().getDecorView(), "海边两张") != null);
        // The caption's parent is taken as the post row, and its recyclerView must hold one child
        // per picked picture, here 2.
        View row = (View) find(main.getWindow().getDecorView(), "海边两张").getParent();
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.recyclerView)).getChildCount());
    }

    @Test
    public void deniedReadPermissionOffersSettingsNotTheUpload() {
        StandIn.login("+86", "13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.click(main.findViewById(R.id.iv_record));
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_image));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The first requested permission must be READ_EXTERNAL_STORAGE, and the denied result
        // array has one entry to match it.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Idling the main looper lets posted work run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Refused with "don't ask again" (the phone shows no rationale): the app's settings are offered instead.
        assertEquals(AppSettingsDialogHolderActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Writes an 8 by 8 PNG into the app cache dir under the given name and returns its file URI; a
     * second call with the same name overwrites the file.
     */
    private static Uri picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the given text exactly;
     * hidden views never match, and null means no match in the whole tree.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check in the loop condition makes the loop end at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
