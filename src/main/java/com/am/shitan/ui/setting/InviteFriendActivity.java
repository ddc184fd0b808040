/*
 * Shows the invite-friend screen and opens ContactsActivity once READ_CONTACTS is held, asking for
 * it through EasyPermissions otherwise. A tap on the contacts row calls openContact. If the
 * permission is missing, the system request is raised. Its result comes back through
 * onRequestPermissionsResult and is forwarded to EasyPermissions, which calls onPermissionsGranted
 * or onPermissionsDenied and reruns the annotated openContact after a grant. A permanent denial
 * leads to the app settings dialog.
 */
package com.am.shitan.ui.setting;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.utils.IntentUtils;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class InviteFriendActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.invite_friend));
    }

    @OnClick({R.id.iv_back, R.id.ll_contacts})
    public void onClick(View view) {
        // The ids here are the two listed in @OnClick, so any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_contacts:
                openContact();
                break;
        }
    }


    private static final int PERMISSION_REQUEST_CONTACTS = 128;

    @AfterPermissionGranted(PERMISSION_REQUEST_CONTACTS)
    public void openContact() {
        // Checking first means a tap after the grant goes straight to the contacts screen without
        // another request.
        if (hasReadContacts()) {
            IntentUtils.startActivity(mContext, ContactsActivity.class);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_read_contacts), PERMISSION_REQUEST_CONTACTS, Manifest.permission.READ_CONTACTS);
        }
    }

    private boolean hasReadContacts() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS);
    }

    // 权限适配
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // openContact is rerun through its @AfterPermissionGranted annotation, so nothing is
        // called here.
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a "don't ask again" denial shows the settings dialog; after an ordinary denial
        // nothing happens, and the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
