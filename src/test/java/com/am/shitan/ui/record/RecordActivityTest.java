package com.am.shitan.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.network.ServerConfig;
import com.am.shitan.utils.WilloFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/** J26: "shoot the same": the video is fetched, two clips are recorded and joined, and the edit screen opens. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void followShotRecordsClipsAndOpensEdit() throws Exception {
        String url = ServerConfig.baseUrl() + "/ks3/shitan/seed/1.mp4";
        // The follow video sets the longest recording: 15 s.
        String local = WilloFileUtils.getCacheDirectory("follow") + "/follow.mp4";
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(local),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        Intent follow = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("is_follow", true).putExtra("video_url", url);
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, follow).setup().get();
        // The loading dialog stays until the video to follow is on the phone.
        StandIn.until(() -> record.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(new File(local).length() > 0);

        for (int clip = 0; clip < 2; clip++) {
            StandIn.click(record.findViewById(R.id.click_to_record));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            StandIn.click(record.findViewById(R.id.click_to_record));
        }
        StandIn.click(record.findViewById(R.id.click_to_next));
        StandIn.until(() -> shadowOf(record).peekNextStartedActivity() != null);
        Intent edit = shadowOf(record).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        File merged = new File(edit.getStringExtra("src_url"));
        assertTrue(merged.exists());
        // Two clips beside the file they were joined into.
        assertEquals(2, merged.getParentFile().list((dir, name) -> name.matches("\\d+\\.mp4")).length);
    }
}
