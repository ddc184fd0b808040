/*
 * Walks the invite-friends flow from the Me tab to ContactsActivity, checks which address-book
 * entries it lists, and checks that following one reaches the server. setUp starts StandIn and
 * registers the Contacts provider under the contacts authority, so the activity reads its three
 * rows; tearDown stops StandIn after each test. The test answers the READ_CONTACTS prompt twice,
 * first refused and then granted, before the list screen is built from the intent the invite
 * screen started.
 */
package com.am.shitan.ui.setting;

import static com.am.shitan.StandIn.OK;
import static com.am.shitan.StandIn.call;
import static com.am.shitan.StandIn.click;
import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.StandIn.Done;
import com.am.shitan.entity.Attention;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.ui.setting.adapter.ContactsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** Inviting friends lists the phone's contacts who have an account, with the follow state. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    /** The phone's address book. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever projection the caller passes becomes the column list. The uri, selection,
            // args and order are ignored, so every query gets the same three rows. Each row has
            // two values, so a projection of any other length makes MatrixCursor.addRow throw
            // IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Jie", "+86 138 0000-0002"});
            cursor.addRow(new Object[]{"Mia L.", "2025550103"});
            // Only two entries reach the adapter later, so one of these three rows is expected to
            // be left out.
            cursor.addRow(new Object[]{"Nobody", "139 0000 9999"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // getType, insert, delete and update are abstract in ContentProvider and must be
            // present; here they return null or zero and store nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // From here on, any ContentResolver query whose URI uses the contacts authority, such as
        // Phone.CONTENT_URI, is routed to this provider.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void contactsWithAccountsAfterThePermission() {
        MainActivity main = StandIn.meTab();
        // Runs before the screen opens; the second listed contact is later expected with attention
        // status 1.
        call(new Done<ResultBean>() {}, p -> OK.atteintionAdd(3, p));
        click(main.findViewById(R.id.iv_invite_friend));
        // setup drives create, start and resume, so the invite screen is live when its contacts
        // row is clicked.
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Refused for good, the app's settings are offered; granted, the contacts open.
        click(invite.findViewById(R.id.ll_contacts));
        // The request code is read back from the prompt the shadow recorded, so the answers handed
        // in below match what the activity asked for.
        int code = shadowOf(invite).getLastRequestedPermission().requestCode;
        String[] asked = {Manifest.permission.READ_CONTACTS};
        // Calling onRequestPermissionsResult directly plays the system's answer to that request.
        invite.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(AppSettingsDialogHolderActivity.class.getName(),
                shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
        // The permission is granted in the shadow application first, so any later permission check
        // by the screen agrees with the granted result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        invite.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED});

        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        RecyclerView list = contacts.findViewById(R.id.recyclerview);
        ContactsAdapter adapter = (ContactsAdapter) list.getAdapter();
        // The rows arrive after the server answers, so the size is polled; two of the three
        // address-book rows are expected.
        until(() -> adapter.getData().size() == 2);
        List<Attention> rows = adapter.getData();
        // This nickname comes from the account, while the row's cell shows the address-book name,
        // as the check after layout shows.
        assertEquals("阿杰", rows.get(0).getNickName());
        assertEquals(Integer.valueOf(0), rows.get(0).getAttentionStatus());
        // The first contact starts at 0 and the second at 1, in line with the call made before the
        // screen opened.
        assertEquals(Integer.valueOf(1), rows.get(1).getAttentionStatus());

        // Following from the list reaches the server.
        list.measure(0, 0);
        // Together with the measure call above, laying the list out at 1080 by 1920 gives it
        // bounds, so it creates and binds view holders; without a layout pass,
        // findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 1080, 1920);
        assertEquals("Jie", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_contacts_name)).getText().toString());
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_is_attention));
        // rows.get(0) is read again on each poll, so this passes once the adapter's first entry
        // reports status 1 after the tap.
        until(() -> Integer.valueOf(1).equals(rows.get(0).getAttentionStatus()));
        List<Attention> following = call(new Done<ResultBean<List<Attention>>>() {}, p -> OK.userBeAtteintionList(1, 10, 1, p));
        // Once the tap has gone through, the server's list from userBeAtteintionList is expected
        // to hold two entries.
        assertEquals(2, following.size());
    }
}
