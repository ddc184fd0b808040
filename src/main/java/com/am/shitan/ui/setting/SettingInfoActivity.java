/*
 * Edits and saves the signed-in user's profile. initData fills each field from UserInfoManager and
 * falls back to the UserInfo carried in the launching intent under "userInfo". The sex and
 * constellation dialogs store their choice in fields that the save button sends through
 * Ok.userUpdate; on success the same values are written back to UserInfoManager and posted on
 * EventBus. A new icon comes either from the camera, whose output file goes through a system crop
 * activity, or from the PictureSelector gallery. Both paths hand the file to
 * XmppHelper.changeImage and upload it with Ok.userUpdateIcon. Country returns by activity result,
 * while the sign returns as an UpdateSign event.
 */
package com.am.shitan.ui.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UpdateIcon;
import com.am.shitan.entity.UpdateIconEvent;
import com.am.shitan.entity.UpdateSign;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.utils.DisplayUtils;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.view.WheelView;
import com.am.shitan.xmpp.XmppHelper;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Edits the user's profile: icon, nickname, sex, age, constellation and country; the sign row opens
 * SettingSignActivity and shows the saved sign (UpdateSign). The icon can come
 * from the camera through a crop step or from the gallery through the picture selector.
 */
public class SettingInfoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks  {
    private static final String TAG = "SettingInfoActivity";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_icon)
    RelativeLayout mRlIcon;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.rl_name)
    RelativeLayout mRlName;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.rl_sex)
    RelativeLayout mRlSex;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.rl_age)
    RelativeLayout mRlAge;
    @BindView(R.id.et_age)
    EditText mEtAge;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.brn_save)
    Button mBrnSave;
    @BindView(R.id.tv_country)
    TextView mTvCountry;
    @BindView(R.id.tv_sign)
    TextView mTvSign;

    /**
     * Constellation names loaded from resources in initData. A constellation ID is the array index
     * plus one, so ID 1 names element 0.
     */
    private String[] mConstellation_array;
    /**
     * Created on the first sex click and reused afterwards; showSexDialog sets its content view
     * again on every show.
     */
    private AlertDialog mSexAlertDialog;
    /**
     * Window of mSexAlertDialog, fetched after show() so that the layout set on it replaces the
     * dialog's own content.
     */
    private Window mWindow;
    /**
     * Bottom sheet for choosing camera or gallery, created once and refilled with a freshly
     * inflated view on each showBottomDialog call.
     */
    private Dialog mBottomCameraDialog;
    /**
     * The camera path asks for camera and storage together; the gallery path asks only for
     * storage.
     */
    private static final String[] CAMERA_AND_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int PERMISSION_REQUEST_CAMERA = 111; // 打开照相机
    private static final int PERMISSION_REQUEST_PIC = 112;//图库

    /**
     * Sent as the age on save. It is replaced only when the age field is non-empty, so an empty
     * field sends the previous value, which is 0 before any save.
     */
    private Integer mAge = 0;
    /**
     * Country and constellation names are assigned on save only when their labels are non-empty,
     * so an empty label keeps the earlier value for the local store.
     */
    private String mCountry;
    private String mName;
    /**
     * Server code "M" or "F", not the displayed label.
     */
    private String mSex;
    private String mConstellation;
    /**
     * Name of the wheel item picked but not yet confirmed. initData seeds it with the saved
     * constellation, and the dialog's confirm button copies it to the label.
     */
    private String mTempConstellation;
    /**
     * Zero-based array index of the pending wheel pick; confirming turns it into mConstellationID
     * by adding one.
     */
    private int mTempIndex=1;
    /**
     * One-based constellation ID sent to the server as the star value; it stays 1 when nothing
     * matches in initData.
     */
    private int mConstellationID=1;

    /**
     * Output file of the crop intent built by CutForPhoto.
     */
    private File mCutfile;
    /**
     * File URI that the crop activity writes into. The PHONE_CROP branch reads the bitmap from it
     * and uploads the file at its encoded path.
     */
    private Uri mCutUri;
    /**
     * Request codes for the camera capture result and the crop result, handled in
     * onActivityResult.
     */
    private static final int PHONE_CAMERA = 119;//照相机
    private static final int PHONE_CROP  = 121;//剪裁
    /**
     * Public so ChooseCountryActivity can use them: the request code also goes in the "swith"
     * extra, and a result code of 202 carries the chosen country.
     */
    public static final int CHOOSE_COUNTYR_CODE_SETTIGN = 201;
    public static final int RESULT_CODE_OK = 202;


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_info;
    }

    /**
     * Each view takes the UserInfoManager value first and uses the intent's "userInfo" extra only
     * when that value is empty or zero; the sign comes only from the extra.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.set_info));
        mConstellation_array = getResources().getStringArray(R.array.constellation_array);
        // Finds the saved constellation name in the array and keeps the last match: a match at
        // element 3 gives ID 4 and seeds mTempConstellation with that name. equals is called on
        // the saved value, so it must not be null here.
        String userConstellation = UserInfoManager.getInstance().getConstellation();
        for (int i = 0; i < mConstellation_array.length; i++) {
            if (userConstellation.equals(mConstellation_array[i])) {
                mConstellationID = i + 1;
                mTempConstellation = mConstellation_array[i];
            }
        }
        // The launching intent must carry extras, because get is called on the Bundle directly.
        // The UserInfo it holds may be absent, which every use below checks through EmptyUtils.
        Bundle extras = getIntent().getExtras();
        UserInfo userInfo = (UserInfo) extras.get("userInfo");
        // Icon source in order of preference: the saved icon URL, then the extra's icoUrl, then
        // the default drawable.
        if (EmptyUtils.isNotEmpty(UserInfoManager.getInstance().getUserIcon())) {
            Glide.with(this).load(UserInfoManager.getInstance().getUserIcon()).into(mIvIcon);
        } else {
            if (EmptyUtils.isNotEmpty(userInfo)) {
                String icoUrl = userInfo.getIcoUrl();
                if (EmptyUtils.isNotEmpty(icoUrl)) {
                    Glide.with(this).load(icoUrl).into(mIvIcon);
                } else {
                    Glide.with(this).load(R.drawable.default_icon).into(mIvIcon);
                }
            } else {
               Glide.with(this).load(R.drawable.default_icon).into(mIvIcon);
            }
        }

        // "M" and "F" map to the man and woman labels. Any other code leaves the label as laid out
        // but is still kept in mSex and sent on save.
        if (EmptyUtils.isNotEmpty(UserInfoManager.getInstance().getSex())) {
            String sex = UserInfoManager.getInstance().getSex();
            mSex = sex;
            if (EmptyUtils.isNotEmpty(sex)) {
                if (sex.equals("M")){
                    mTvSex.setText(BaseApplication.getAppResources().getString(R.string.man));
                }else  if (sex.equals("F")){
                    mTvSex.setText(BaseApplication.getAppResources().getString(R.string.woman));
                }
            }
        } else {
            if (EmptyUtils.isNotEmpty(userInfo)) {
                String sex = userInfo.getSex();
                mSex = sex;
                if (EmptyUtils.isNotEmpty(sex)) {
                    if (sex.equals("M")){
                        mTvSex.setText(BaseApplication.getAppResources().getString(R.string.man));
                    }else  if (sex.equals("F")){
                        mTvSex.setText(BaseApplication.getAppResources().getString(R.string.woman));
                    }
                }
            }
        }

        if (EmptyUtils.isNotEmpty(UserInfoManager.getInstance().getNickName())) {
            mEtName.setText(UserInfoManager.getInstance().getNickName());
        } else {
            if (EmptyUtils.isNotEmpty(userInfo)) {
                String nickName = userInfo.getNickName();
                if (EmptyUtils.isNotEmpty(nickName)) {
                    mEtName.setText(nickName);
                }
            }
        }

        // An age of 0 counts as unset. The fallback shows the extra's age, or "0" when that age is
        // missing or zero; without an extra the field keeps its layout text.
        if (0 != UserInfoManager.getInstance().getAge()) {
            mEtAge.setText(UserInfoManager.getInstance().getAge() + "");
        } else {
            if (EmptyUtils.isNotEmpty(userInfo)) {
                Integer age = userInfo.getAge();
                if (EmptyUtils.isNotEmpty(age) && !age.equals(0)) {
                    mEtAge.setText(age + "");
                } else {
                    mEtAge.setText("0");
                }
            }
        }

        // The extra's star is a one-based index held as a string: "3" shows element 2 and sets the
        // ID to 3, while "0" or a negative value clears the label. A non-numeric string makes
        // parseInt throw.
        if (EmptyUtils.isNotEmpty(UserInfoManager.getInstance().getConstellation())) {
            mTvConstellation.setText(UserInfoManager.getInstance().getConstellation());
        } else {
            if (EmptyUtils.isNotEmpty(userInfo)) {
                String star = userInfo.getStar();
                if (EmptyUtils.isNotEmpty(star)) {
                      if (Integer.parseInt(star)>0){
                          mTvConstellation.setText(mConstellation_array[Integer.parseInt(star)-1]);
                          mConstellationID = Integer.parseInt(star);
                      }else{
                          mTvConstellation.setText(null);
                      }
                }
            }
        }

        if (EmptyUtils.isNotEmpty(UserInfoManager.getInstance().getCountry())){
            mTvCountry.setText(UserInfoManager.getInstance().getCountry());
        }else{
            if (EmptyUtils.isNotEmpty(userInfo)){
                String country = userInfo.getCountry();
                if (EmptyUtils.isNotEmpty(country)){
                    mTvCountry.setText(country);
                }
            }
        }
        // The sign starts from the extra and is later replaced by UpdateSign events posted after
        // it is edited.
        if (EmptyUtils.isNotEmpty(userInfo)) {
            mTvSign.setText(userInfo.getSign());
        }
    }

    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the TextView can be set directly whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSign(UpdateSign updateSign) {
        mTvSign.setText(updateSign.getSgin());
    }


    @OnClick({R.id.rl_icon, R.id.tv_sex, R.id.iv_back,R.id.brn_save,R.id.rl_constellation,R.id.renzheng,R.id.rl_country,R.id.rl_sign})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_icon://头像
                showBottomDialog();
                break;
            case R.id.tv_sex://性别
                showSexDialog();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_constellation:
                showConstellationDialog();
                break;
            case R.id.rl_country:
                // The same request code goes in as the "swith" extra and as the activity request
                // code; onActivityResult accepts the answer only with RESULT_CODE_OK and this
                // code.
                Bundle swith = new Bundle();
                swith.putInt("swith", CHOOSE_COUNTYR_CODE_SETTIGN);
                IntentUtils.startActivityForResult(mActivity, ChooseCountryActivity.class, CHOOSE_COUNTYR_CODE_SETTIGN, swith);
                break;
            case R.id.rl_sign:
                // Passes the current sign text; the edited sign comes back as an UpdateSign event,
                // not as an activity result.
                Bundle sign = new Bundle();
                sign.putString("sign", mTvSign.getText().toString());
                IntentUtils.startActivity(mContext, SettingSignActivity.class, sign);
                break;
            case R.id.brn_save:
                // Collects the form into fields because the success callback reads them later,
                // after the network call returns.
                mName = mEtName.getText().toString().trim();
                String strAge = mEtAge.getText().toString().trim();
                // An empty age keeps mAge unchanged; for example "25" becomes 25, while non-digit
                // text makes parseInt throw.
                if (EmptyUtils.isNotEmpty(strAge)) {
                    mAge = Integer.parseInt(strAge);
                }
                if (EmptyUtils.isNotEmpty(mTvCountry.getText().toString())){
                    mCountry = mTvCountry.getText().toString();
                }
                if (EmptyUtils.isNotEmpty(mTvConstellation.getText().toString())) {
                    mConstellation = mTvConstellation.getText().toString();
                }
                int userId = UserInfoManager.getInstance().getUserId();
                // The nickname is required and is checked after trimming, so a name of spaces
                // alone shows the no_nick_name toast and sends nothing.
                if (EmptyUtils.isEmpty(mEtName.getText().toString().trim())) {
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_nick_name));
                } else {
                    // Sends the country label text directly and the constellation as its ID
                    // string, for example "4" for the fourth array entry.
                    Ok.getInstance()
                            .userUpdate(userId, mName, mSex, mAge, mTvCountry.getText().toString(), String.valueOf(mConstellationID),
                                     new DialogCallBack<ResultBean>(mContext, BaseApplication.getAppResources().getString(R.string.update_userinfo)) {
                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.info_save_success));
                                    // On success the values are kept in UserInfoManager and also
                                    // posted as a UserInfo so subscribers can refresh. The posted
                                    // object carries the constellation ID as star, while the
                                    // manager stores the constellation name.
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setAge(mAge);
                                    userInfo.setNickName(mName);
                                    userInfo.setSex(mSex);
                                    userInfo.setCountry(mCountry);
                                    userInfo.setStar(String.valueOf(mConstellationID));
                                    UserInfoManager.getInstance().saveNickName(mName);
                                    // Peers read the nickname from the chat account's vCard.
                                    if (XmppHelper.getIntence().getState() == XmppHelper.ON_LINE) {
                                        XmppHelper.getIntence().setUserNickName(mName);
                                    }
                                    UserInfoManager.getInstance().saveSex(mSex);
                                    UserInfoManager.getInstance().saveAge(mAge);
                                    UserInfoManager.getInstance().saveCountry(mCountry);
                                    UserInfoManager.getInstance().saveConstellation(mConstellation);
                                    EventBus.getDefault().post(userInfo);
                                }
                            });
                }
                break;
        }
    }


    /**
     * The dialog view is inflated fresh on each call, and the wheel starts at the current ID minus
     * one, its zero-based index.
     */
    private void showConstellationDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.wheel_view,null);
        WheelView wv_constellation = (WheelView) view.findViewById(R.id.wheel_view_wv);
        wv_constellation.setOffset(2);
        wv_constellation.setItems(Arrays.asList(mConstellation_array));
        wv_constellation.setSeletion(mConstellationID-1);
        wv_constellation.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Subtracts the same 2 that setOffset applied: a reported index of 2 becomes array
                // index 0, which turns into ID 1 on confirm.
                mTempIndex = selectedIndex-2;
                mTempConstellation = item;
            }
        });

        // Only the confirm button copies the pending pick to the label and ID; cancel leaves both
        // unchanged.
        new AlertDialog.Builder(this)
                .setTitle(BaseApplication.getAppResources().getString(R.string.select_constellation))//设置对话框标题

                .setView(view)

                .setPositiveButton(BaseApplication.getAppResources().getString(R.string.sure), new DialogInterface.OnClickListener() {//添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                        mTvConstellation.setText(mTempConstellation);
                        mConstellationID = mTempIndex+1;
                    }

                }).setNegativeButton(BaseApplication.getAppResources().getString(R.string.cancel), null).show();//显示对话框
    }


    /**
     * The layout is set on the window after show(), because AlertDialog installs its own content
     * when first shown and would otherwise replace it. The two rows are looked up again and their
     * listeners rebound on every call.
     */
    private void showSexDialog() {
        // Building Alert Dialog
        if (mSexAlertDialog == null) {
            mSexAlertDialog = new AlertDialog.Builder(mContext).create();
        }
        mSexAlertDialog.show();
        mSexAlertDialog.setCanceledOnTouchOutside(true);
        mSexAlertDialog.setCancelable(true);
        mWindow = mSexAlertDialog.getWindow();
        mWindow.setContentView(R.layout.dialog_sex);
        final LinearLayout ll_man = (LinearLayout) mWindow.findViewById(R.id.ll_man);
        final LinearLayout ll_women = (LinearLayout) mWindow.findViewById(R.id.ll_women);

        ll_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSex.setText(BaseApplication.getAppResources().getString(R.string.man));
                // mSex holds the server code "M" or "F". initData loads it from the saved
                // profile and maps it to a label; this dialog replaces it.
                mSex = "M";
                mSexAlertDialog.dismiss();
            }
        });

        ll_women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSex.setText(BaseApplication.getAppResources().getString(R.string.woman));
                mSex = "F";
                mSexAlertDialog.dismiss();
            }
        });
    }

    /**
     * Cannot be dismissed by an outside touch, so the sheet closes only through cancel, camera or
     * gallery. The window is pinned to the bottom at full width with a wrapped height.
     */
    private void showBottomDialog() {
        if (mBottomCameraDialog == null) {
            mBottomCameraDialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        }
        mBottomCameraDialog.setCanceledOnTouchOutside(false); // 外部点击不取消
        // 设置提示框的布局
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_bottom_camera, null);
        TextView cancle = (TextView) view.findViewById(R.id.tv_cancel);
        TextView openCamera = (TextView) view.findViewById(R.id.tv_camera);
        TextView openPic = (TextView) view.findViewById(R.id.tv_select_camrera);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomCameraDialog.dismiss();
            }
        });
        openCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after the permission check. If a system prompt appears,
                // the camera starts later through the @AfterPermissionGranted rerun.
                checkCameraPer();
                mBottomCameraDialog.dismiss();
            }
        });
        openPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPicPer();
                mBottomCameraDialog.dismiss();
            }
        });
        mBottomCameraDialog.setContentView(view);
        Window window = mBottomCameraDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mBottomCameraDialog.show();
    }

    /**
     * EasyPermissions calls this method again once every permission requested under
     * PERMISSION_REQUEST_CAMERA is granted; the check then passes and the camera starts.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CAMERA)
    private void checkCameraPer() {
        if (hasCameraAndStoragePermission()) {
            startCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_startcamera_camera_storage), PERMISSION_REQUEST_CAMERA, CAMERA_AND_STORAGE);
        }
    }

    private boolean hasCameraAndStoragePermission() {
       return EasyPermissions.hasPermissions(this, CAMERA_AND_STORAGE);
    }

    /**
     * The gallery path needs only storage access, and its rerun after a grant follows the same
     * pattern as the camera path.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_PIC)
    public void checkPicPer() {
            if (hasPicPermission()){
                startPic();
            }else{
               EasyPermissions.requestPermissions(this, getString(R.string.rationale_pic_storage), PERMISSION_REQUEST_PIC, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
    }

    private boolean hasPicPermission() {
       return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The @AfterPermissionGranted method of the request code runs the action once all are granted.
    }


    /**
     * Only a permanent denial opens the app settings dialog. An ordinary denial does nothing, and
     * the user can tap again to be asked again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Some permissions have been denied
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 打开相机
     */
    private void startCamera() {
        // Recreates an empty output.png in the external cache for each capture; onActivityResult
        // hands that same directory and name to CutForCamera.
        File outputImage = new File(mActivity.getExternalCacheDir(), "output.png");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                imageUri = FileProvider.getUriForFile(BaseApplication.getAppContext(), "com.am.shitan.fileprovider", outputImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        startActivityForResult(intent, PHONE_CAMERA);

    }

    /**
     * 照片
     */
    private void startPic(){
        // Opens the gallery for exactly one image with a square circular crop and compression. The
        // result returns under PictureConfig.CHOOSE_REQUEST, where the processed path is picked.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .cropCompressQuality(90)// 裁剪压缩质量 默认90 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }


    /**
     * Builds a crop intent for the given source URI whose output is cutcamera.png at the external
     * storage root, with a square output of 200 dp. It returns null when creating that file fails.
     */
    @NonNull
    private Intent CutForPhoto(Uri uri) {
        Intent intent = null;
        try {//直接裁剪
            intent = new Intent("com.android.camera.action.CROP");
            mCutfile = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if (mCutfile.exists()) {
                mCutfile.delete();
            }
            mCutfile.createNewFile();
            LogUtils.e(TAG,"CutForPhoto: "+ mCutfile);
            Uri Temp = Uri.fromFile(mCutfile);
            mCutUri = Temp;
            LogUtils.e(TAG,"mCameraUri: "+ mCutUri);
            intent.putExtra("crop", true);
            //指定剪裁区的长宽
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            //指定输出图片的长宽
            intent.putExtra("outputX", DisplayUtils.dip2px(200));
            intent.putExtra("outputY", DisplayUtils.dip2px(200));
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("return-data", false);
            //输入文件
            if (uri != null) {
                intent.setDataAndType(uri, "image/*");
            }
            //输出文件
            if (Temp != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Temp);
            }
            //设置脸部识别
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        } catch (IOException e) {
            e.printStackTrace();
            intent = null;
        }
        return intent;
    }

    /**
     * Builds the crop intent for a camera shot. The source file is path plus name, the output is
     * cutcamera.png at the external storage root, and the square output is 300 dp. It returns null
     * when creating the output file fails.
     */
    @NonNull
    private Intent CutForCamera(String path, String name) {
        Intent intent = null;
        try {
            File cutFile = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if (cutFile.exists()) {
                cutFile.delete();
            }
            cutFile.createNewFile();
            //启动剪裁程序
            intent = new Intent("com.android.camera.action.CROP");
            Uri imageUri = null;
            File file = new File(path, name);

            if (Build.VERSION.SDK_INT >= 24) {
                // The read grant lets the crop app open the content URI produced by FileProvider
                // on API 24 and later.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageUri = FileProvider.getUriForFile(mActivity, "com.am.shitan.fileprovider", file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            // Stored because the crop activity writes here and the PHONE_CROP branch reads the
            // result back from mCutUri.
            Uri cutUri = Uri.fromFile(cutFile);
            mCutUri = cutUri;
            intent.putExtra("crop", true);
            //指定剪裁区的长宽
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            //指定输出图片的长宽
            intent.putExtra("outputX", DisplayUtils.dip2px(300));
            intent.putExtra("outputY", DisplayUtils.dip2px(300));
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);

            if (imageUri != null) {
                intent.setDataAndType(imageUri, "image/*");
            }
            if (cutUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cutUri);
            }
            //设置脸部识别
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        } catch (IOException e) {
            e.printStackTrace();
            intent = null;
        }
        return intent;
    }

    /**
     * RESULT_OK covers the camera, crop and gallery requests, while the country picker answers
     * with RESULT_CODE_OK; the two branches are checked separately.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHONE_CAMERA:
                    // The captured output.png goes straight into the crop step, and its result
                    // comes back under PHONE_CROP.
                    Intent intent = CutForCamera(mActivity.getExternalCacheDir().getPath(),"output.png");
                    if (intent != null) {
                        startActivityForResult(intent, PHONE_CROP);
                    }
                    break;
                case PHONE_CROP:
                    try {
                        // The bitmap is decoded now but shown only after the upload succeeds. The
                        // file at mCutUri's encoded path goes to XmppHelper right away and to the
                        // server afterwards, so the chat avatar changes even when the upload
                        // fails.
                        InputStream in = mActivity.getContentResolver().openInputStream(mCutUri);
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        String encodedPath = mCutUri.getEncodedPath();
                        final File file = new File(encodedPath);
                        XmppHelper.getIntence().changeImage(file);
                        Ok.getInstance()
                                .userUpdateIcon(encodedPath, new NormalCallBack<ResultBean<UpdateIcon>>() {
                                            @Override
                                            protected void onSuccess(Call call, Response response, ResultBean<UpdateIcon> resultBean) {
                                                UpdateIcon data = resultBean.getData();
                                                String icoUrl = data.getIcoUrl();
                                                UserInfoManager.getInstance().saveUserIcon(icoUrl);
                                                // After a successful upload the new icon URL is
                                                // saved, the cropped bitmap is shown and an
                                                // UpdateIconEvent carries the URL to other screens.
                                                mIvIcon.setImageBitmap(bitmap);
                                                EventBus.getDefault().post(new UpdateIconEvent(icoUrl));
                                                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.icon_success));
                                            }
                                        }
                                );
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // Takes the first selected item, preferring the compressed file, then the
                    // cropped one, then the original. Crop and compression are both enabled, but
                    // images under 100 KB skip compression.
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    if (images.size() > 0) {
                        LocalMedia media = images.get(0);
                        String path;
                        // 图片选择结果回调
                        if (media.isCompressed()) { //是否压缩
                            path = media.getCompressPath();
                        } else if (media.isCut()) {//是否裁剪
                            path = media.getCutPath();
                        } else {
                            path = media.getPath();
                        }
                        final File file = new File(path);
                        XmppHelper.getIntence().changeImage(file);
                        final String finalPath = path;
                        Ok.getInstance()
                                .userUpdateIcon(path,new DialogCallBack<ResultBean<UpdateIcon>>(mContext, BaseApplication.getAppResources().getString(R.string.waitting)){
                                    @Override
                                    protected void onSuccess(Call call, Response response, ResultBean<UpdateIcon> resultBean) {
                                        UpdateIcon data = resultBean.getData();
                                        String icoUrl = data.getIcoUrl();
                                        UserInfoManager.getInstance().saveUserIcon(icoUrl);
                                        Glide.with(mContext).load(finalPath).into(mIvIcon);
                                        EventBus.getDefault().post(new UpdateIconEvent(icoUrl));
                                        // Clears PictureSelector's cache directory only after the
                                        // server has accepted the new icon.
                                        PictureFileUtils.deleteCacheDirFile(SettingInfoActivity.this);
                                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.icon_success));
                                    }
                                });
                    }
                    break;
            }
        }
        // The country result shows the returned "name" extra; the value reaches the server only
        // when the form is saved next.
        if (resultCode==RESULT_CODE_OK){
            if (requestCode==CHOOSE_COUNTYR_CODE_SETTIGN){
                Bundle extras = data.getExtras();
                String countryName = (String) extras.get("name");
                String areaCode = (String) extras.get("areaCode");
                mTvCountry.setText(countryName);
            }
        }
    }
}
