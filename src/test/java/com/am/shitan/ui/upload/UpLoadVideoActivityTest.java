/*
 * Checks that a video already on the phone can be picked from the record sheet and carried through
 * trimming to PublishActivity. The test first inserts a row into the media store and writes a
 * 2048-byte file at the path the store reports. It then registers duration, width and height for
 * that path with ShadowMediaMetadataRetriever. Next it opens the sheet's camera entry and taps the
 * first item of the import list. The trim screen must receive the file path as local_path. Its
 * next button must finish it and start PublishActivity with a non-empty record_path file.
 */
package com.am.shitan.ui.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.ui.record.MediaImportActivity;
import com.am.shitan.ui.record.PublishActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** A video from the phone, picked from the record button's sheet, trimmed and handed to publishing. */
@RunWith(RobolectricTestRunner.class)
public class UpLoadVideoActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        UserInfoManager.getInstance().saveIsFirstApp(false);
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void localVideoGoesOnToPublish() throws Exception {
        // Both storage permissions are granted before any screen opens, so no permission request
        // comes up during the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone's media store names the file; the video is written where it says.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, "holiday.mp4");
        row.put(MediaStore.Video.Media.TITLE, "holiday");
        row.put(MediaStore.Video.Media.DURATION, 8000);
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Reading the DATA column of the inserted row gives the file path the media store
        // assigned; the store does not create the file itself.
        Cursor cursor = resolver.query(resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row),
                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        File video = new File(cursor.getString(0));
        cursor.close();
        // The parent directories may not exist yet, and FileOutputStream fails if they are
        // missing.
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The bytes are all zero; the duration and size the app reads come from the shadow
            // retriever, not from this content.
            out.write(new byte[2048]);
        }
        // The shadow retriever answers only for sources registered this way, keyed by the same
        // path the app will open.
        DataSource source = DataSource.toDataSource(video.getPath());
        // 8000 ms agrees with the DURATION put in the media store row.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");

        StandIn.login("+86", "13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.click(main.findViewById(R.id.iv_record));
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera));
        UpLoadVideoActivity upload = Robolectric.buildActivity(UpLoadVideoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = upload.findViewById(R.id.recyclerview_import);
        // The import list is filled after setup, so the test waits for at least one child before
        // tapping.
        StandIn.until(() -> list.getChildCount() > 0);
        StandIn.click(list.getChildAt(0));

        Intent trim = shadowOf(upload).getNextStartedActivity();
        // The trim intent must carry the exact path the media store gave.
        assertEquals(video.getPath(), trim.getStringExtra("local_path"));
        MediaImportActivity importer = Robolectric.buildActivity(MediaImportActivity.class, trim).setup().get();
        StandIn.click(importer.findViewById(R.id.click_to_next));
        // The started PublishActivity intent is read only once the trim screen is finishing.
        StandIn.until(importer::isFinishing);
        Intent publish = shadowOf(importer).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        // record_path must name a file with content, which shows the trim step wrote output.
        assertTrue(new File(publish.getStringExtra("record_path")).length() > 0);
    }

}
