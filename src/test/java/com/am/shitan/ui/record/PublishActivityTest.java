/*
 * Publishes a prepared recording from PublishActivity while a MainActivity is alive. It then
 * checks MainActivity's upload views, the UploadingVideo caught by onUploadVideo into mSent, and
 * the video lists queried through StandIn.OK. recording and edited build the file and intent that
 * the edit screen hands on, and EditActivityTest uses them as well. CountryOnly replaces Geocoder
 * in the first test so the place is a country name. The second test deletes the recording before
 * issuing, so the upload fails and nothing is listed.
 */
package com.am.shitan.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.StandIn.Done;
import com.am.shitan.entity.LocationBean;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UploadingVideo;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.manager.UserInfoManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** A recording published with caption, a mentioned fan and the place, up through MainActivity's pipeline. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    /**
     * Kept so the upload progress views can be read after PublishActivity sends the video.
     */
    private MainActivity mMain;
    /**
     * Set by onUploadVideo; it stays null unless an event arrives while this test is registered on
     * the EventBus.
     */
    private UploadingVideo mSent;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The app is marked as not first run before any MainActivity is built.
        UserInfoManager.getInstance().saveIsFirstApp(false);
        // The location permissions let the simulated fix below reach PublishActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * CountryOnly shadows Geocoder only in this test.
     */
    @Test
    @Config(shadows = CountryOnly.class)
    public void publishedVideoReachesHomeAndMyIssue() throws Exception {
        StandIn.login("+86", "13800000002");
        // This call is made while logged in as the first account; the login below switches to the
        // account that publishes.
        StandIn.call(new Done<ResultBean>() {}, p -> StandIn.OK.atteintionAdd(1, p));
        // me's id is used at the end to query this account's uploaded list.
        UserInfo me = StandIn.login("+86", "13800000001");
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        File video = recording();

        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, edited(video)).setup().get();
        // The fix at 30.25, 120.17 is stamped with the current time. simulateLocation delivers it
        // to the registered listeners, and the same numbers come back in the LocationBean and in
        // mSent.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) publish.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
        // Registered only after the screens are built and unregistered after the success toast, so
        // mSent holds the event from this publish.
        EventBus.getDefault().register(this);

        EditText caption = publish.findViewById(R.id.et_comment);
        caption.setText("跳舞 ");
        // The cursor is put at the end; the mention then appears after the caption, as the
        // full-text check below shows.
        caption.setSelection(caption.length());
        StandIn.click(publish.findViewById(R.id.tv_remind_friends));
        Intent pick = shadowOf(publish).getNextStartedActivity();
        FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class, pick).setup().get();
        RecyclerView list = friends.findViewById(R.id.recyclerview);
        // The test waits until the adapter has data before clicking the first row, whose result
        // intent is then handed back to PublishActivity.
        StandIn.until(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() > 0);
        StandIn.click(list.getChildAt(0));
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
        // the mention deleted and picked again: it is no repeat, and goes once
        caption.getText().delete(caption.length() - 2, caption.length());
        // Deleting the final two characters must leave exactly the typed caption, with no part of
        // the mention left.
        assertEquals("跳舞 ", caption.getText().toString());
        // The same result intent is delivered again; the text shows the mention once, and
        // toUserIds later holds a single id.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
        assertEquals("跳舞 @阿杰 ", caption.getText().toString());
        // the place found, named by its country alone, and the location row opens the map there
        assertEquals("China", ((TextView) publish.findViewById(R.id.tv_location)).getText().toString());
        StandIn.click(publish.findViewById(R.id.rl_location));
        // The map intent's LocationBean carries the fix's latitude and longitude unchanged.
        LocationBean place = shadowOf(publish).getNextStartedActivity().getParcelableExtra("location");
        assertEquals(Arrays.asList(30.25, 120.17), Arrays.asList(place.getLat(), place.getLng()));

        StandIn.click(publish.findViewById(R.id.issue));
        View progress = mMain.findViewById(R.id.ll_upload_ui);
        StandIn.until(() -> getString(R.string.video_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        EventBus.getDefault().unregister(this);
        // After success the progress row is hidden again, and tv_pb still reads 100%.
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("100%", ((TextView) mMain.findViewById(R.id.tv_pb)).getText().toString());
        // The latitude and longitude come back as strings of the fix's numbers, the address as the
        // geocoded country, and the ids as the one mentioned user.
        assertEquals(Arrays.asList("30.25", "120.17", "China", "[2]"), Arrays.asList(mSent.getLat(), mSent.getLng(),
                mSent.getAddr(), mSent.getToUserIds().toString()));
        // The pipeline's cover URL must point at the test server's host; the URL itself is the
        // failure message.
        assertTrue(mSent.getCoverPicUrl2(), mSent.getCoverPicUrl2().startsWith("http://127.0.0.1"));

        // The home list (page 1, size 10, "0") must hold the caption with the mention stored as
        // <at><uid>2</uid>@name</at> and a video path under /ks3/shitan/video/.
        String home = String.valueOf((Object) StandIn.call(new Done<ResultBean<Object>>() {},
                p -> StandIn.OK.getHomeVideoList(1, 10, "0", p)));
        assertTrue(home, home.contains("跳舞 <at><uid>2</uid>@阿杰</at>") && home.contains("/ks3/shitan/video/"));
        // Querying the publishing account's own uploaded list confirms the video was filed under
        // me's id.
        String mine = String.valueOf((Object) StandIn.call(new Done<ResultBean<Object>>() {},
                p -> StandIn.OK.videoListUploaded(1, 10, me.getId(), 0, p)));
        assertTrue(mine, mine.contains("跳舞 <at><uid>2</uid>@阿杰</at>"));
    }

    @Test
    public void aFailedUploadReachesUpLoadFailAndAddsNothing() throws Exception {
        // A different account from the first test, so its uploaded list holds only what this test
        // adds.
        UserInfo me = StandIn.login("+86", "13800000003");
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        File video = recording();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, edited(video)).setup().get();
        // The recording is gone by the time the pipeline reads it, so the storage upload fails.
        video.delete();
        StandIn.click(publish.findViewById(R.id.issue));
        StandIn.until(() -> getString(R.string.video_upload_fail).equals(ShadowToast.getTextOfLatestToast()));
        // "[]" shows the failed upload left no video in this account's list.
        assertEquals("[]", String.valueOf((Object) StandIn.call(new Done<ResultBean<Object>>() {},
                p -> StandIn.OK.videoListUploaded(1, 10, me.getId(), 0, p))));
    }

    /** A geocoder that finds the country of a fix and no town. */
    @Implements(Geocoder.class)
    public static class CountryOnly {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setCountryName("China");
            return Collections.singletonList(address);
        }
    }

    /** What PublishActivity hands MainActivity; the pipeline puts the covers' server URLs in it. */
    @Subscribe
    public void onUploadVideo(UploadingVideo video) {
        // Only the latest event is kept; an earlier one is overwritten.
        mSent = video;
    }

    /** A recording the edit screen hands on: the file, its cover and the first frame readers see. */
    static File recording() throws IOException {
        // The file name is fixed, so each call overwrites the previous record.mp4 with 4096 zero
        // bytes.
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        File video = new File(dir, "record.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff336699);
        // A 720x1280 frame is registered at time 0 for this path, so retriever calls on the path
        // get this bitmap.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getPath()), 0, frame);
        return video;
    }

    /**
     * Writes a 72x128 PNG as cover.png beside the video. It returns a PublishActivity intent whose
     * cover_path and record_path extras match the keys of the editor's next intent.
     */
    static Intent edited(File video) throws IOException {
        File cover = new File(video.getParent(), "cover.png");
        Bitmap frame = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(cover)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle bundle = new Bundle();
        bundle.putString("cover_path", cover.getPath());
        bundle.putString("record_path", video.getPath());
        return new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtras(bundle);
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
