/*
 * Edits the logged-in user's profile, sign and avatar from the Me tab of the MainActivity that
 * StandIn.meTab gives each test, then reads the results back from the server with userDetail.
 * openInfo waits until the Me tab shows the loaded nickname before opening the profile screen, so
 * that screen starts from the server's data. The avatar tests go through the storage permission,
 * the album picker, or the camera and crop intents, and hand each result back with receiveResult.
 * One of them also logs a fresh chat account in with LoginTask, so the avatar can be checked in
 * the chat profile.
 */
package com.am.shitan.ui.setting;

import static com.am.shitan.StandIn.OK;
import static com.am.shitan.StandIn.call;
import static com.am.shitan.StandIn.click;
import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.StandIn.Done;
import com.am.shitan.entity.Country;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.ui.me.MeFragment;
import com.am.shitan.xmpp.XmppHelper;
import com.am.shitan.xmpp.tasks.LoginTask;
import com.am.shitan.xmpp.tasks.XmppResponse;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The profile edited from the Me tab and saved through the server; the avatar; the sign. */
@RunWith(RobolectricTestRunner.class)
public class SettingInfoActivityTest {
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        mMain = StandIn.meTab();
    }

    @After
    public void tearDown() {
        // Closes any chat connection a test opened before StandIn stops.
        XmppHelper.getIntence().closeConnection();
        StandIn.stop();
    }

    private MeFragment me() {
        return (MeFragment) mMain.getSupportFragmentManager().findFragmentByTag("MeFragment");
    }

    /** The profile screen opened from the Me tab once the tab shows the profile. */
    private SettingInfoActivity openInfo() {
        // Polled because the Me tab fills the nickname in after the server answers.
        until(() -> "小雨".equals(((TextView) me().getView().findViewById(R.id.user_name)).getText().toString()));
        click(me().getView().findViewById(R.id.btn_set_info));
        SettingInfoActivity info = Robolectric.buildActivity(SettingInfoActivity.class,
                shadowOf(mMain).getNextStartedActivity()).setup().get();
        return info;
    }

    @Test
    public void profileSavedThroughTheServer() {
        SettingInfoActivity info = openInfo();
        EditText name = info.findViewById(R.id.et_name);
        // The name field starts with the nickname loaded from the server.
        assertEquals("小雨", name.getText().toString());

        // An empty nickname is refused before any request.
        name.setText(" ");
        // A single space counts as empty, so the nickname is checked after trimming, and the toast
        // is read at once.
        click(info.findViewById(R.id.brn_save));
        assertEquals(info.getString(R.string.no_nick_name), ShadowToast.getTextOfLatestToast());

        name.setText("小雪");
        ((EditText) info.findViewById(R.id.et_age)).setText("30");
        click(info.findViewById(R.id.tv_sex));
        // Picking the women row is saved as sex F.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_women));

        click(info.findViewById(R.id.rl_country));
        Intent choose = shadowOf(info).getNextStartedActivityForResult().intent;
        Activity chooser = Robolectric.buildActivity(ChooseCountryActivity.class, choose).setup().get();
        ListView countries = chooser.findViewById(R.id.listview);
        // Position 1 is picked and its name read, so the country field can be compared with it.
        countries.performItemClick(null, 1, 1);
        String country = ((Country) countries.getAdapter().getItem(1)).getName();
        shadowOf(info).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(country, ((TextView) info.findViewById(R.id.tv_country)).getText().toString());

        click(info.findViewById(R.id.rl_constellation));
        AlertDialog stars = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup wheel = stars.findViewById(R.id.wheel_view_wv);
        // With item height h taken from the first row, scrolling to 2h selects the third item,
        // index 2, which shows Gemini and is saved as star "3".
        wheel.scrollTo(0, 2 * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getMeasuredHeight());
        click(stars.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Gemini", ((TextView) info.findViewById(R.id.tv_constellation)).getText().toString());

        click(info.findViewById(R.id.brn_save));
        // The success toast arrives after the server answers, so it is polled before the profile
        // is read.
        until(() -> info.getString(R.string.info_save_success).equals(ShadowToast.getTextOfLatestToast()));
        UserInfo saved = call(new Done<ResultBean<UserInfo>>() {}, p -> OK.userDetail(1, p));
        assertEquals("小雪", saved.getNickName());
        assertEquals("F", saved.getSex());
        assertEquals(Integer.valueOf(30), saved.getAge());
        assertEquals(country, saved.getCountry());
        assertEquals("3", saved.getStar());
        // The Me tab shows the new nickname without being reopened.
        assertEquals("小雪", ((TextView) me().getView().findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void savingOnlyTheNicknameKeepsSexAndStar() {
        SettingInfoActivity info = openInfo();
        ((EditText) info.findViewById(R.id.et_name)).setText("小雪");
        click(info.findViewById(R.id.brn_save));
        until(() -> info.getString(R.string.info_save_success).equals(ShadowToast.getTextOfLatestToast()));
        UserInfo saved = call(new Done<ResultBean<UserInfo>>() {}, p -> OK.userDetail(1, p));
        assertEquals("小雪", saved.getNickName());
        // Sex and star keep the stored F and 5, although only the name was edited.
        assertEquals("F", saved.getSex());
        assertEquals("5", saved.getStar());
    }

    @Test
    public void signSavedThroughTheServer() {
        SettingInfoActivity info = openInfo();
        TextView shown = info.findViewById(R.id.tv_sign);
        // The sign loaded from the server is shown on the profile and in the edit field.
        assertEquals("每天一支舞", shown.getText().toString());
        click(info.findViewById(R.id.rl_sign));
        SettingSignActivity sign = Robolectric.buildActivity(SettingSignActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        EditText text = sign.findViewById(R.id.et_sign);
        assertEquals("每天一支舞", text.getText().toString());
        text.setText("");
        click(sign.findViewById(R.id.btn_submit));
        // An empty sign is refused by toast before any request.
        assertEquals(sign.getString(R.string.sign_empty), ShadowToast.getTextOfLatestToast());

        text.setText("新的签名");
        click(sign.findViewById(R.id.btn_submit));
        until(() -> sign.getString(R.string.sign_success).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> saved = call(new Done<ResultBean<Map<String, Object>>>() {}, p -> OK.userDetail(1, p));
        assertEquals("新的签名", saved.get("sign"));
        // The profile screen's label updates with the saved sign.
        assertEquals("新的签名", shown.getText().toString());
        // Each poll taps the info button again and reads the userInfo extra of the intent it
        // starts, until the Me tab passes the new sign.
        until(() -> {
            click(me().getView().findViewById(R.id.btn_set_info));
            return "新的签名".equals(((UserInfo) shadowOf(mMain).getNextStartedActivity().getParcelableExtra("userInfo")).getSign());
        });
    }

    @Test
    public void avatarFromTheAlbumAfterThePermission() throws Exception {
        // A fresh chat account, made unique by nanoTime, is created over a separate connection and
        // then logged in through LoginTask, so the app has a chat profile to hold the avatar.
        String user = "u" + System.nanoTime();
        XMPPTCPConnection other = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName("im.example").setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        other.connect();
        AccountManager.getInstance(other).createAccount(user, "pw");
        other.disconnect();
        // get blocks until the task ends and throws TimeoutException after 30 seconds; the
        // listener does nothing because the wait covers the result.
        new LoginTask(new XmppResponse.Listener<Boolean>() {
            @Override
            public void onXmppResponse(Boolean response) {
            }

            @Override
            public void onXmppErrorResponse(Exception e) {
            }
        }, RuntimeEnvironment.getApplication(), user, "pw").execute().get(30, TimeUnit.SECONDS);

        // The album asks for the storage permission first; refused for good (no rationale to show),
        // the app's settings are offered instead of the picker.
        click(me().getView().findViewById(R.id.iv_icon));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.tv_select_camrera));
        // Every permission the album asked for is answered together, each with the same denial.
        String[] asked = shadowOf(mMain).getLastRequestedPermission().requestedPermissions;
        int code = shadowOf(mMain).getLastRequestedPermission().requestCode;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        mMain.onRequestPermissionsResult(code, asked, denied);
        assertEquals(AppSettingsDialogHolderActivity.class.getName(),
                shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A new int array is all zero, which is PERMISSION_GRANTED.
        int[] granted = new int[asked.length];
        // Clears the settings intent started by the denial, so the next started intent is the
        // picker.
        shadowOf(mMain).clearNextStartedActivities();
        mMain.onRequestPermissionsResult(code, asked, granted);
        Intent picker = shadowOf(mMain).getNextStartedActivityForResult().intent;
        // Null here shows the grant started exactly one picker.
        assertNull(shadowOf(mMain).getNextStartedActivityForResult());
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // These exact bytes are later compared with the avatar in the chat profile, so the upload
        // must keep them unchanged.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        File file = new File(mMain.getCacheDir(), "me.png");
        Files.write(file.toPath(), image);
        // The picked file is returned as a file URI in the result's data.
        shadowOf(mMain).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        until(() -> mMain.getString(R.string.icon_success).equals(ShadowToast.getTextOfLatestToast()));
        UserInfo saved = call(new Done<ResultBean<UserInfo>>() {}, p -> OK.userDetail(1, p));
        // The icon URL the server stored matches the one UserInfoManager keeps.
        assertEquals(saved.getIcoUrl(), UserInfoManager.getInstance().getUserIcon());
        assertArrayEquals(image, XmppHelper.getIntence().getUserInfo(user).getAvatar());
    }

    @Test
    public void avatarFromTheCameraCropped() throws Exception {
        // Both permissions are granted in advance, so tapping the camera opens it without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(me().getView().findViewById(R.id.iv_icon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera));
        Intent camera = shadowOf(mMain).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture result carries no data, so the photo is written as output.png in the
        // external cache directory before RESULT_OK is returned.
        Files.write(new File(mMain.getExternalCacheDir(), "output.png").toPath(), new byte[]{1, 2, 3});
        shadowOf(mMain).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadowOf(mMain).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop asks for an aspectX of 1.
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        Uri cut = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] cropped = {(byte) 0x89, 'P', 'N', 'G', 9};
        // The cropped image is written to the path the crop intent named in EXTRA_OUTPUT before
        // RESULT_OK is returned.
        Files.write(new File(cut.getPath()).toPath(), cropped);
        shadowOf(mMain).receiveResult(crop, Activity.RESULT_OK, null);
        until(() -> mMain.getString(R.string.icon_success).equals(ShadowToast.getTextOfLatestToast()));
        UserInfo saved = call(new Done<ResultBean<UserInfo>>() {}, p -> OK.userDetail(1, p));
        assertEquals(saved.getIcoUrl(), UserInfoManager.getInstance().getUserIcon());
    }

    @Test
    public void avatarChangedOnTheProfileScreenShowsOnTheMeTab() throws Exception {
        click(me().getView().findViewById(R.id.btn_set_info));
        SettingInfoActivity info = Robolectric.buildActivity(SettingInfoActivity.class,
                shadowOf(mMain).getNextStartedActivity()).setup().get();
        // The Me tab's icon view and its drawable are taken before the change, to compare with
        // afterwards.
        ImageView icon = me().getView().findViewById(R.id.iv_icon);
        Drawable before = icon.getDrawable();
        click(info.findViewById(R.id.rl_icon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_camrera));
        // one tap, one picker once storage is granted
        String[] asked = shadowOf(info).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        shadowOf(info).clearNextStartedActivities();
        // new int[asked.length] is all zero, which grants every permission asked for.
        info.onRequestPermissionsResult(shadowOf(info).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
        assertNull(shadowOf(info).getNextStartedActivityForResult());
        File file = new File(info.getCacheDir(), "me.png");
        // A real 8 by 8 PNG is written so the image can be decoded for display.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Compares references: any new drawable set on the Me tab's icon passes.
        until(() -> icon.getDrawable() != before);
        UserInfo saved = call(new Done<ResultBean<UserInfo>>() {}, p -> OK.userDetail(1, p));
        assertEquals(saved.getIcoUrl(), UserInfoManager.getInstance().getUserIcon());
    }
}
