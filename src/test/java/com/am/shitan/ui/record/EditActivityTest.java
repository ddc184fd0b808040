/*
 * Drives the editor under Robolectric through several flows: the background-music popup,
 * favouriting music, choosing a cover, the filter panel and the timed-effects bar, and the
 * hand-off to PublishActivity. StandIn is started in setUp and stopped in tearDown for every test,
 * and storage permissions are granted up front. Recordings come from
 * PublishActivityTest.recording, which registers a frame for the file on the shadow media
 * retriever. Popups are reached as the application's latest popup window, and find walks a view
 * tree for an exact text.
 */
package com.am.shitan.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.content.Intent;
import android.graphics.Rect;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.StandIn.Done;
import com.am.shitan.entity.ResultBean;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The recording in the editor: the music dialog lists and favours the server's music, the chosen cover and Next lead to publishing. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // Granting on the shadow application makes the activities' permission checks pass without
        // any dialog.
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
        // hasBgm is false here, and the src_url path must come back unchanged as record_path on
        // the publish intent.
        Intent recorded = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("src_url", video.getPath()).putExtra("hasBgm", false);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, recorded).setup().get();

        // closed before the hot list answers: the late answer fills nothing
        edit.findViewById(R.id.ll_bgm).performClick();
        // The content view of the first popup is kept so its loading row can still be checked
        // after cancel.
        View closed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        StandIn.click(closed.findViewById(R.id.iv_cancel));
        // The test goes on only once the closed dialog's loading row is GONE, so the second dialog
        // below opens after that.
        StandIn.until(() -> closed.findViewById(R.id.ll_loading).getVisibility() == View.GONE);

        StandIn.click(edit.findViewById(R.id.ll_bgm));
        // This is now the second dialog, since getLatestPopupWindow returns the one shown last.
        PopupWindow music = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // find searches the whole content view, so the title may sit in any list row.
        StandIn.until(() -> find(music.getContentView(), "夏日微风"));
        music.dismiss();

        // The popup is already dismissed, and Next must start PublishActivity carrying the
        // recording path.
        StandIn.click(edit.findViewById(R.id.click_to_next));
        Intent publish = shadowOf(edit).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(video.getPath(), publish.getStringExtra("record_path"));
    }

    @Test
    public void favouriteFromTheMusicDialog() throws Exception {
        StandIn.login("+86", "13800000002");
        EditActivity edit = edit(PublishActivityTest.recording());
        StandIn.click(edit.findViewById(R.id.ll_bgm));
        View music = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        StandIn.until(() -> find(music, "夏日微风"));
        RecyclerView list = music.findViewById(R.id.recyclerview);
        // Child 1's collect icon is tapped; only the collect_success toast confirms the request.
        StandIn.click(list.getChildAt(1).findViewById(R.id.iv_collect));
        StandIn.until(() -> RuntimeEnvironment.getApplication().getString(R.string.collect_success)
                .equals(ShadowToast.getTextOfLatestToast()));

        // The same RecyclerView shows the favourites after the tab switch, so list still refers to
        // it; two items are expected, with the title in child 1.
        StandIn.click(music.findViewById(R.id.rb_my_collect));
        StandIn.until(() -> list.getAdapter().getItemCount() == 2 && find(list.getChildAt(1), "夏日微风"));
        // Tapping the icon again in the favourites tab must end with the collect_cancel toast.
        StandIn.click(list.getChildAt(1).findViewById(R.id.iv_collect));
        StandIn.until(() -> RuntimeEnvironment.getApplication().getString(R.string.collect_cancel)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The (Object) cast makes String.valueOf take its Object overload for the generic result.
        // A printed "[]" from page 1, size 10 shows the favourite is gone from the server as well
        // as from the list.
        assertEquals("[]", String.valueOf((Object) StandIn.call(new Done<ResultBean<Object>>() {},
                p -> StandIn.OK.musicFavoriteList(1, 10, "", p))));
    }

    @Test
    public void chosenCoverGoesOnAndPublishPreviewsTheRecording() throws Exception {
        StandIn.login("+86", "13800000002");
        File video = PublishActivityTest.recording();
        // Duration 8000 ms and size 720x1280 are registered for the recording's path, so retriever
        // calls on that path return them.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        EditActivity edit = edit(video);

        StandIn.click(edit.findViewById(R.id.ll_cover));
        Intent choose = shadowOf(edit).getNextStartedActivity();
        // The chooser is built from the very intent the editor started, so it gets the editor's
        // extras.
        ChooseCoverActivity cover = Robolectric.buildActivity(ChooseCoverActivity.class, choose).setup().get();
        StandIn.click(cover.findViewById(R.id.save));
        // receiveResult hands the chooser's result intent to the editor's onActivityResult as if
        // the chooser had finished with RESULT_OK.
        shadowOf(edit).receiveResult(choose, Activity.RESULT_OK, shadowOf(cover).getResultIntent());
        StandIn.click(edit.findViewById(R.id.click_to_next));
        Intent next = shadowOf(edit).getNextStartedActivity();
        String coverPath = next.getStringExtra("cover_path");
        // coverPath is the failure message; the file must be non-empty, so the chosen frame was
        // written out.
        assertTrue(coverPath, new File(coverPath).length() > 0);

        // Built from the editor's next intent, so cover_path and record_path reach
        // PublishActivity.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, next).setup().get();
        StandIn.click(publish.findViewById(R.id.iv_cover));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(publish).getNextStartedActivity()).setup().get();
        // The label ends with the width x height registered above: 720 and 1280.
        assertEquals("当前视频分辨率：720x1280",
                ((TextView) preview.findViewById(R.id.id_palyer_videoRatio)).getText().toString());
    }

    @Test
    public void aVideoWithoutFramesGivesNoCoverAndTheSeekThreadEndsWithTheScreen() throws Exception {
        // local_path names a file the test never creates, so no frame can be read from it.
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), ChooseCoverActivity.class)
                .putExtra("local_path", new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.mp4").getPath());
        ActivityController<ChooseCoverActivity> cover = Robolectric.buildActivity(ChooseCoverActivity.class, choose).setup();
        SeekBar bar = cover.get().findViewById(R.id.cover_seekBar);
        // The listener is read from SeekBar's private field, so tracking start and stop can be
        // fired without a touch.
        SeekBar.OnSeekBarChangeListener seek = ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
        seek.onStartTrackingTouch(bar);
        seek.onStopTrackingTouch(bar);
        // Read after the seek calls and before the screen is destroyed, so this same thread object
        // can be joined afterwards.
        HandlerThread thread = ReflectionHelpers.getField(cover.get(), "mSeekThumbnailThread");
        StandIn.click(cover.get().findViewById(R.id.save));
        assertEquals(Activity.RESULT_OK, shadowOf(cover.get()).getResultCode());
        // Save still answers RESULT_OK, but with no cover_path extra when no frame was found.
        assertNull(shadowOf(cover.get()).getResultIntent().getStringExtra("cover_path"));
        cover.pause().stop().destroy();
        // The wait is capped at 5 s; the thread must have ended once pause, stop and destroy have
        // run.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void oneFilterAtATimeOriginalTakesItOffAndTimedEffectsSlideIn() throws Exception {
        EditActivity edit = edit(PublishActivityTest.recording());
        // mEditKit is static, so the chain may already hold filters; the chosen filter is expected
        // at index before, just past them.
        int before = EditActivity.mEditKit.getImgTexFilterMgt().getFilter().size();
        StandIn.click(edit.findViewById(R.id.ll_filter));
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView filters = panel.findViewById(R.id.filter_recyclerView);
        // Each filter click replaces the previous one at that index: after child 2 the size is
        // still before + 1, and the filter is a new special-effects object.
        StandIn.click(filters.getChildAt(1));
        ImgFilterBase first = EditActivity.mEditKit.getImgTexFilterMgt().getFilter().get(before);
        StandIn.click(filters.getChildAt(2));
        List<ImgFilterBase> chain = EditActivity.mEditKit.getImgTexFilterMgt().getFilter();
        assertEquals(before + 1, chain.size());
        assertTrue(chain.get(before) instanceof ImgBeautySpecialEffectsFilter && chain.get(before) != first);
        // position 14 is the stylize filter with position 1's number
        filters.scrollToPosition(14);
        // Idling the main looper runs the layout that scrollToPosition asked for, so position 14
        // has a view holder to click.
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.click(filters.findViewHolderForAdapterPosition(14).itemView);
        // The stylize filter takes the same slot without growing the chain.
        assertTrue(chain.get(before) instanceof ImgBeautyStylizeFilter && chain.size() == before + 1);
        // The original entry removes the chosen filter, bringing the chain back to its starting
        // size.
        StandIn.click(panel.findViewById(R.id.iv_filter_origin));
        assertEquals(before, EditActivity.mEditKit.getImgTexFilterMgt().getFilter().size());

        // the timed effects slide in over the preview, and out with OK
        View bar = edit.findViewById(R.id.edit_filter_effects_bar);
        View effects = edit.findViewById(R.id.edit_filter_effects);
        // getGlobalVisibleRect returns false for both views, so the bar and effects are off screen
        // before ll_special is clicked.
        assertFalse(bar.getGlobalVisibleRect(new Rect()) || effects.getGlobalVisibleRect(new Rect()));
        StandIn.click(edit.findViewById(R.id.ll_special));
        // The slide gets 600 ms of main-looper time before the views are checked; the OK click
        // below gets the same.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(bar.getGlobalVisibleRect(new Rect()) && effects.getGlobalVisibleRect(new Rect()));
        StandIn.click(edit.findViewById(R.id.edit_filter_effects_ok));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(bar.getGlobalVisibleRect(new Rect()) || effects.getGlobalVisibleRect(new Rect()));
    }

    /** The editor as the recorder opens it. */
    private static EditActivity edit(File video) {
        return Robolectric.buildActivity(EditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditActivity.class).putExtra("src_url", video.getPath())).setup().get();
    }

    /**
     * Depth-first and exact match: true when view or any descendant is a TextView whose text
     * equals text. The loop condition stops at once for non-ViewGroups; for a group [ImageView,
     * TextView "x"] searched for "x", the ImageView gives false and the TextView gives true.
     */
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
