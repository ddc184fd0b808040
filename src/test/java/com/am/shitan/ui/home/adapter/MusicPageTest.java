/*
 * Drives MusicDetailActivity two ways: from a feed video's music label, and from an intent
 * carrying a video fetched by id. The first test follows the page from MainActivity's intent
 * through its video list and a preview launch to the follow button, which downloads the music
 * before starting RecordActivity. The second closes the page while the download runs, then waits
 * on AsyncTask.SERIAL_EXECUTOR for it to finish. Both grant external storage write first.
 */
package com.am.shitan.ui.home.adapter;

import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.entity.DetailDataBean;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.ui.detail.MusicDetailActivity;
import com.am.shitan.ui.record.RecordActivity;
import com.am.shitan.utils.WilloFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

/**
 * A feed video's music opens its page: the music's name, the videos shot to it with their count; one
 * opens in the preview with the page's list; "shoot the same" downloads the music and opens RecordActivity with it.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPageTest extends FeedCase {

    @Test
    public void theMusicOfAFeedVideoOpensItsPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        assertEquals("夏日微风", holder(0).tvMusic.getText().toString());
        StandIn.click(holder(0).tvMusic);
        // Built from the very intent MainActivity started, so the page gets the extras the feed
        // passed; its controller is destroyed in the finally below, since FeedCase's tearDown only
        // destroys mController.
        ActivityController<MusicDetailActivity> controller =
                Robolectric.buildActivity(MusicDetailActivity.class, shadowOf(mMain).getNextStartedActivity()).setup();
        try {
            MusicDetailActivity music = controller.get();
            assertEquals("夏日微风", ((TextView) music.findViewById(R.id.tv_music_name)).getText().toString());
            RecyclerView list = music.findViewById(R.id.recyclerView);
            until(() -> list.findViewHolderForAdapterPosition(2) != null);
            assertEquals("2" + music.getString(R.string.join_count),
                    ((TextView) music.findViewById(R.id.tv_count)).getText().toString());

            StandIn.click(list.findViewHolderForAdapterPosition(2).itemView);
            DetailDataBean detail = shadowOf(music).getNextStartedActivity().getParcelableExtra("detailData");
            assertEquals(2, detail.getDatas().size());
            // Adapter position 2 arrives as current position 1 of 2 videos, so the list holds one
            // row ahead of the videos.
            assertEquals(1, detail.getCurrentPosition());

            StandIn.click(music.findViewById(R.id.iv_follow));
            // The download completes asynchronously and RecordActivity starts only afterwards,
            // hence the wait.
            until(() -> shadowOf(music).peekNextStartedActivity() != null);
            Intent record = shadowOf(music).getNextStartedActivity();
            assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
            assertEquals(1, record.getIntExtra("music_id", 0));
            // A non-empty file at music_path shows the music was written before the recorder was
            // started.
            assertTrue(new File(record.getStringExtra("music_path")).length() > 0);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** Play is tapped and the page left before the music has come: its late arrival is dropped. */
    @Test
    public void leavingWhileTheMusicDownloadsIsSafe() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<VideoInfo> found = StandIn.call(new StandIn.Done<ResultBean<List<VideoInfo>>>() {},
                p -> StandIn.OK.videoFindById(1, p));
        // The video found by id 1 goes in as the video_info extra, in place of a feed click.
        ActivityController<MusicDetailActivity> controller = Robolectric.buildActivity(MusicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MusicDetailActivity.class).putExtra("video_info", found.get(0))).setup();
        controller.get().findViewById(R.id.btn_play).performClick();
        // Destroyed right after the play tap, before the download can have finished.
        controller.pause().stop().destroy();
        // the downloads run one after another: once this has run, the music's has ended and posted its result
        boolean[] downloaded = {false};
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this marker runs only
        // after the download queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> downloaded[0] = true);
        until(() -> downloaded[0]);
        // Delivers what the download posted to the main thread, now aimed at a destroyed activity;
        // the test fails if that throws.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(WilloFileUtils.getCacheDirectory("music") + "/follow.mp3").length() > 0);
    }
}
