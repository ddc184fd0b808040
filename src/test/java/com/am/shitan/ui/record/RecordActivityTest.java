/*
 * Runs RecordActivity under Robolectric with camera, microphone and storage permissions granted
 * and StandIn started for each test. The follow test opens it in follow mode with a URL on the
 * server base and waits until the video is cached. It records one clip through the timer and one
 * through the record button, then checks that Next starts EditActivity with a joined file beside
 * two numbered clips. The filter test clicks two panel positions and checks the chain keeps the
 * stylize filter and no special-effects filter.
 */
package com.am.shitan.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.network.ServerConfig;
import com.am.shitan.utils.WilloFileUtils;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySpecialEffectsFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyStylizeFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;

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
import java.util.List;

/** "Shoot the same": the video is fetched, two clips are recorded and joined, and the edit screen opens. */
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
        // The duration is registered on the local cached path, not on the URL, before the activity
        // is built.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(local),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        Intent follow = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("is_follow", true).putExtra("video_url", url);
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, follow).setup().get();
        // The loading dialog stays until the video to follow is on the phone.
        StandIn.until(() -> record.getSupportFragmentManager().getFragments().isEmpty());
        // The cached follow video must be non-empty.
        assertTrue(new File(local).length() > 0);

        // The first clip from the timer, tapped again 1 s into its countdown: the countdown starts
        // over, and the clip begins at its end.
        View timer = record.findViewById(R.id.timing_record);
        ImageView button = record.findViewById(R.id.click_to_record);
        // One-element arrays let the delayed lambda store values, since locals captured by a
        // lambda must be effectively final.
        long[] secondTap = new long[1];
        int[] levelThen = new int[1];
        // This runs 1000 ms of main-looper time after posting, which falls inside the countdown
        // started by the tap below.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            timer.performClick();
            secondTap[0] = SystemClock.uptimeMillis();
            levelThen[0] = button.getDrawable().getLevel();
        }, 1000);
        StandIn.click(timer);
        // Level 2 was not set at the second tap but is set once the click returns, at least 3000
        // ms after that tap. With the second tap at 1000 ms, the clip starts no earlier than 4000
        // ms, so the countdown ran again in full.
        assertNotEquals(2, levelThen[0]);
        assertEquals(2, button.getDrawable().getLevel());
        assertTrue(SystemClock.uptimeMillis() >= secondTap[0] + 3000);
        // The first clip runs for 3 s of main-looper time before the button stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StandIn.click(button);
        // the second from the record button
        StandIn.click(button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StandIn.click(button);
        StandIn.click(record.findViewById(R.id.click_to_next));
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        StandIn.until(() -> shadowOf(record).peekNextStartedActivity() != null);
        Intent edit = shadowOf(record).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // src_url holds the joined file's path.
        File merged = new File(edit.getStringExtra("src_url"));
        assertTrue(merged.exists());
        // Two clips beside the file they were joined into.
        assertEquals(2, merged.getParentFile().list((dir, name) -> name.matches("\\d+\\.mp4")).length);
    }

    @Test
    public void aStylizeFilterTakesThePlaceOfTheSpecialEffectWithItsNumber() {
        // Built without extras, so the screen does not run in follow mode.
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        StandIn.click(record.findViewById(R.id.filter));
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        StandIn.click(panel.findViewById(R.id.item_filter));
        RecyclerView filters = panel.findViewById(R.id.filter_recyclerView);
        // Positions 1 (special effects) and 14 (stylize) both give effect 1.
        StandIn.click(filters.findViewHolderForAdapterPosition(1).itemView);
        // Scrolling and idling the main looper lays out position 14 so its view holder exists.
        filters.scrollToPosition(14);
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.click(filters.findViewHolderForAdapterPosition(14).itemView);
        // The record kit's filter chain is read directly from the activity field.
        List<ImgFilterBase> chain = record.mKSYRecordKit.getImgTexFilterMgt().getFilter();
        // chain.toString() is the failure message; the check passes only if a stylize filter is
        // present and no special-effects filter is left.
        assertTrue(chain.toString(), chain.stream().anyMatch(f -> f instanceof ImgBeautyStylizeFilter)
                && chain.stream().noneMatch(f -> f instanceof ImgBeautySpecialEffectsFilter));
    }
}
