/*
 * Exercises the first feed row's share popup and follow-shoot button for the logged-in account.
 * shareMenu taps the share icon and returns the newest popup's content, so each test calls it just
 * before using the menu. The report entry's label depends on whether the account owns the video.
 * Not-interested drops the video for that account only. The save tests compare what lands under
 * Constant.SD_LOCAL_PATH with the server's bytes, and a download cut off mid-body must leave no
 * file and no success toast.
 */
package com.am.shitan.ui.home.adapter;

import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.constant.Constant;
import com.am.shitan.dialog.DownloadTipDialog;
import com.am.shitan.server.StubServer;
import com.am.shitan.ui.other.ClauseWebAvtivity2;
import com.am.shitan.ui.other.ReportActivity;
import com.am.shitan.ui.record.RecordActivity;
import com.sun.net.httpserver.HttpServer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;

/** The share menu saves the video, a material one once its clauses are agreed to; it reports another's video, deletes one's own, drops another's from one's feed as not interesting; "shoot the same" opens RecordActivity with the video. */
@RunWith(RobolectricTestRunner.class)
public class ShareMenuTest extends FeedCase {

    private View shareMenu() {
        StandIn.click(holder(0).ivShared);
        return shadowOf(mMain.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void reportsAnothersVideoAndDeletesOwn() {
        StandIn.login("+86", "13800000002");
        open();
        View menu = shareMenu();
        assertEquals(mMain.getString(R.string.report), ((TextView) menu.findViewById(R.id.tv_report)).getText().toString());
        StandIn.click(menu.findViewById(R.id.report));
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        // The first row is video 4, the feed's newest; the not-interested test relies on the same
        // order, with video 3 next.
        assertEquals(4, intent.getExtras().getInt("videoId"));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        StandIn.click(report.findViewById(R.id.rb1));
        StandIn.click(report.findViewById(R.id.tv_sure));
        // The report completes asynchronously, so its success toast is awaited rather than
        // asserted at once.
        until(() -> mMain.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));

        // 小雨's own video: delete, confirmed
        StandIn.login("+86", "13800000001");
        // The account changes without reopening the feed, so the menu's label is decided each time
        // it opens, here for the video's owner.
        menu = shareMenu();
        assertEquals(mMain.getString(R.string.delete), ((TextView) menu.findViewById(R.id.tv_report)).getText().toString());
        StandIn.click(menu.findViewById(R.id.report));
        // Deleting asks for confirmation in an AlertDialog; its positive button confirms.
        StandIn.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        until(() -> mList.getAdapter().getItemCount() == 4);
        // Both the adapter and a fresh backend fetch hold 4 rows, so the video left the list and
        // the server.
        assertEquals(4, feed().size());
    }

    @Test
    public void notInterestedTakesAnothersVideoOutOfOnesOwnFeed() {
        StandIn.login("+86", "13800000002");
        open();
        StandIn.click(shareMenu().findViewById(R.id.unlove));
        until(() -> mMain.getString(R.string.unlove_video).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, mList.getAdapter().getItemCount());
        assertEquals(3, (int) feed().get(0).getId());
        StandIn.login("+1", "2025550103");
        // Another account's feed still starts with video 4, while this one's now starts with 3, so
        // the removal applies only to the account that asked.
        assertEquals(4, (int) feed().get(0).getId());
    }

    @Test
    public void shootTheSameOpensTheRecorderWithTheVideo() {
        StandIn.login("+86", "13800000002");
        open();
        shadowOf(mMain.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIn.click(holder(0).llGenpai);
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());
        // The recorder gets is_follow and the exact URL the backend gives for the video.
        assertTrue(intent.getBooleanExtra("is_follow", false));
        assertEquals(feed().get(0).getUrl(), intent.getStringExtra("video_url"));
    }

    @Test
    public void savesTheVideoUnderTheAppsFolder() throws IOException {
        StandIn.login("+86", "13800000002");
        open();
        shadowOf(mMain.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // For the seeded video, saving first shows DownloadTipDialog, which is found below among
        // MainActivity's fragments.
        StandIn.click(shareMenu().findViewById(R.id.save_local));
        // a material video downloads once both clauses are agreed to; each opens its page
        View tip = ((DownloadTipDialog) mMain.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DownloadTipDialog).findFirst().get()).getView();
        // Tapping the second clause's text only opens its page; the box stays unticked, as the
        // refusal below shows.
        StandIn.click(tip.findViewById(R.id.tv_tiaokuan2));
        assertEquals(ClauseWebAvtivity2.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        StandIn.click(tip.findViewById(R.id.cb_tiaokuan));
        StandIn.click(tip.findViewById(R.id.tv_ok));
        // With only the first box ticked, OK is refused with a toast naming the second clause.
        assertEquals("请先同意" + mMain.getString(R.string.tiaokuan2), ShadowToast.getTextOfLatestToast());
        StandIn.click(tip.findViewById(R.id.cb_tiaokuan2));
        StandIn.click(tip.findViewById(R.id.tv_ok));
        // Saving ends with this toast, after which the file must hold exactly the bytes the server
        // returns for the video's URL.
        until(() -> mMain.getString(R.string.save_video_to_camera).equals(ShadowToast.getTextOfLatestToast()));
        // the seeded video's own file
        assertArrayEquals(new OkHttpClient().newCall(new Request.Builder().url(feed().get(0).getUrl()).build()).execute()
                .body().bytes(), Files.readAllBytes(new File(Constant.SD_LOCAL_PATH + "/4water.mp4").toPath()));
    }

    @Test
    public void savesAVideoWhoseNameHasNoExtension() throws IOException {
        StandIn.login("+86", "13800000002");
        publish("clip");
        // the published clip is stored as ".../v/clip", with no extension; its upload: the seeded video's file
        OkHttpClient http = new OkHttpClient();
        // Newest first, index 0 is the clip just published, so index 1 is the seeded video whose
        // bytes are fetched.
        byte[] video = http.newCall(new Request.Builder().url(feed().get(1).getUrl()).build()).execute().body().bytes();
        // A PUT to the clip's own URL stores those bytes there, giving the extension-less file
        // real content.
        http.newCall(new Request.Builder().url(feed().get(0).getUrl()).put(RequestBody.create(null, video)).build()).execute().close();
        open();
        shadowOf(mMain.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIn.click(shareMenu().findViewById(R.id.save_local));
        until(() -> mMain.getString(R.string.save_video_to_camera).equals(ShadowToast.getTextOfLatestToast()));
        // The saved name is the URL's last segment with water put before any extension: clip
        // becomes clipwater, and cut.mp4 below becomes cutwater.mp4.
        assertArrayEquals(video, Files.readAllBytes(new File(Constant.SD_LOCAL_PATH + "/clipwater").toPath()));
    }

    /** The connection drops halfway through the video: nothing is reported saved. */
    @Test
    public void aDroppedDownloadIsNotSaved() {
        StandIn.login("+86", "13800000002");
        publish("cut.mp4");
        // StubServer's running HttpServer is read from its private static field so a handler can
        // be added to it.
        HttpServer server = ReflectionHelpers.getStaticField(StubServer.class, "sServer");
        // HttpServer routes a request to the longest matching context path, so this handler, bound
        // to the published video's own path, serves that file.
        server.createContext(URI.create(feed().get(0).getUrl()).getPath(), ex -> {
            // A length of 0 means chunked transfer, so the client only sees the cut when the body
            // stops after 4096 bytes and the exchange ends in the exception.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(new byte[4096]);
            ex.getResponseBody().flush();
            throw new IOException("dropped");
        });
        open();
        shadowOf(mMain.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIn.click(shareMenu().findViewById(R.id.save_local));
        // the download, then the watermarking it may start, run one after another
        for (int i = 0; i < 2; i++) {
            boolean[] ran = {false};
            AsyncTask.SERIAL_EXECUTOR.execute(() -> ran[0] = true);
            until(() -> ran[0]);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotEquals(mMain.getString(R.string.save_video_to_camera), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Constant.SD_LOCAL_PATH + "/cutwater.mp4").exists());
    }
}
