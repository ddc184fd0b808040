/*
 * Runs the app's main screen: a bottom bar with four tabs (home, attention, message, me) whose
 * fragments are added once and then shown or hidden by switchTo, plus a record button that opens
 * an upload sheet. It also does work that other screens ask for over EventBus. An upload event
 * switches to the attention tab and starts a chain that puts the video into a KS3 bucket, uploads
 * one or two cover images, then registers the video with the server. Avatar events open the camera
 * or gallery, crop the picture and upload it. Runtime permissions go through EasyPermissions, and
 * upload callbacks are turned into mHandler messages that drive mUploadState, which onDestroy uses
 * to cancel an upload still in flight.
 */
package com.am.shitan;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.AppOnBack;
import com.am.shitan.entity.AppOnFront;
import com.am.shitan.entity.CoverPicUrl1;
import com.am.shitan.entity.CoverPicUrl2;
import com.am.shitan.entity.HideTab;
import com.am.shitan.entity.KS3Key;
import com.am.shitan.entity.Ks3Token;
import com.am.shitan.entity.MsgUnRead;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.ShortVideoStatus;
import com.am.shitan.entity.UpdateAddOrDeleteShortVideo;
import com.am.shitan.entity.UpdateIcon;
import com.am.shitan.entity.UpdateIconEvent;
import com.am.shitan.entity.UploadingVideo;
import com.am.shitan.entity.VideoAdd;
import com.am.shitan.manager.AppManager;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.media.MediaInfo;
import com.am.shitan.media.MediaStorage;
import com.am.shitan.media.ThumbnailGenerator;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.KS3ClientWrap;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.attention.AttentionFragment;
import com.am.shitan.ui.home.HomeFragment;
import com.am.shitan.ui.me.MeFragment;
import com.am.shitan.ui.message.MessageFragment;
import com.am.shitan.ui.other.AgreementWebActivity;
import com.am.shitan.ui.record.MediaImportActivity;
import com.am.shitan.ui.record.RecordActivity;
import com.am.shitan.ui.record.adapter.BottomDialogMediaImportRVAdapter;
import com.am.shitan.ui.upload.UpLoadImageActivity;
import com.am.shitan.ui.upload.UpLoadVideoActivity;
import com.am.shitan.ui.upload.event.OpenAlbumEvent;
import com.am.shitan.ui.upload.event.OpenCameraEvent;
import com.am.shitan.utils.DataCleanManager;
import com.am.shitan.utils.DisplayUtils;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.PermissionChecker;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.utils.WilloFileUtils;
import com.am.shitan.view.YLProgressBar;
import com.am.shitan.xmpp.XmppHelper;
import com.am.shitan.entity.xmppbean.XmppRegister;
import com.am.shitan.xmpp.tasks.LoginTask;
import com.am.shitan.xmpp.tasks.XmppResponse;
import com.google.gson.Gson;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.media.shortvideo.utils.AuthInfoManager;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.Header;
import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "MainActivity";

    /**
     * Each request code must be distinct, because EasyPermissions runs the @AfterPermissionGranted
     * method of the granted code, which is the action that asked.
     */
    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 123;
    private static final int PERMISSION_REQUEST_READ = 124;
    private static final int PERMISSION_REQUEST_WRITE = 125;
    private static final int PERMISSION_REQUEST_CAMERA = 126;
    private static final int PERMISSION_REQUEST_PIC = 127;
    private static final int PERMISSION_REQUEST_READ_IMAGE = 128;
    private static final int INSTALL_PERMISS_CODE = 33;
    @BindView(R.id.rl_main)
    RelativeLayout mMainUI;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.rb_home)
    RadioButton mRbHome;
    @BindView(R.id.rb_attention)
    RadioButton mRbAttention;
    @BindView(R.id.rb_null)
    RadioButton mRbNull;
    @BindView(R.id.iv_msg_tip)
    ImageView mIvMsgTip;
    @BindView(R.id.rb_message)
    RadioButton mRbMessage;
    @BindView(R.id.rb_me)
    RadioButton mRbMe;
    @BindView(R.id.rg_tab)
    RadioGroup mRgTab;
    /**
     * Either created fresh in initTab or looked up by tag after recreation; every switchTo case
     * shows one of the four and hides the other three, so all four must be non-null before
     * switchTo runs.
     */
    private HomeFragment mHomeFragment;
    private AttentionFragment mAttentionFragment;
    private MessageFragment mMessageFragment;
    private MeFragment mMeFragment;
    /**
     * Tab index used by switchTo's cases: 1 home, 2 attention, 3 message, 4 me. It is saved in
     * onSaveInstanceState and read back in initTab, so a recreated activity reopens on the same
     * tab.
     */
    private int currentPage = 1;
    /**
     * Asked for by startRecordActivity; all four must be held before RecordActivity is opened.
     */
    private static final String[] CAMERA_AND_AUDIOREC = new String[]{
            android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Asked for by startCamera, which writes the capture into a file before handing it to the
     * camera app.
     */
    private static final String[] CAMERA_AND_STORAGE = new String[]{
            android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Asked for by startPic before the gallery picker opens; the picker can crop and compress, so
     * write access is included alongside read.
     */
    private static final String[] PIC_STORAGE = new String[]{
            android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares it with the
     * current time to decide whether a second press quits.
     */
    private long mExitTime;

    @BindView(R.id.iv_record)
    ImageView mIvRecord;
    @BindView(R.id.pb)
    YLProgressBar mPb;
    @BindView(R.id.fl_pb)
    FrameLayout mFlPb;
    /**
     * Both sheets are created on first use and kept, but their content view is inflated and wired
     * again on every show.
     */
    private Dialog mBottomDialog;
    private Dialog mBottomCameraDialog;
    /**
     * Output Uri of the system crop, set by CutForPhoto or CutForCamera before the crop starts and
     * read again when PHONE_CROP comes back, so it must survive until then.
     */
    private Uri mCutUri;
    private File mCutfile;
    private Window mWindow;
    @BindView(R.id.ll_record)
    LinearLayout mLlRecord;
    /**
     * Request codes for startActivityForResult; they sit in the same switch as
     * PictureConfig.CHOOSE_REQUEST in onActivityResult and must not equal it or each other.
     */
    private static final int PHONE_CAMERA = 119;// 拍照
    private static final int PHONE_PIC = 120;// 相册
    private static final int PHONE_CROP = 121;// 裁剪

    /**
     * Full-height record sheet; it is null whenever it is not on screen, because
     * showBottomRecordDialog builds it lazily and its dismiss listener clears it.
     */
    private PopupWindow mBottomSheetRecordDialog;
    private LinearLayout mLlPbloading;
    private MediaStorage mMediaStorage;
    private ThumbnailGenerator mThumbGenerator;
    private RelativeLayout mMediaImportUi;
    private BottomDialogMediaImportRVAdapter mBottomDialogMediaImportRVAdapter;
    /**
     * Click handler for the record sheet's cancel button; created and dropped together with the
     * sheet.
     */
    private DialogRecordBtnObserver mDialogBtnRecordObserver;
    /**
     * Message codes that mPutObjectResponseHandler sends through mHandler and that handleMessage
     * dispatches; TASK_PROGRESS carries the progress as msg.obj.
     */
    private static final int TASK_SUCCESS = 1;
    private static final int TASK_FAILURE = -1;
    private static final int TASK_STAR = 2;
    private static final int TASK_FINISH = 3;
    private static final int TASK_CANCEL = 4;
    private static final int TASK_PROGRESS = 5;

    /**
     * Upload life cycle: NONE to STARTING when the bucket key arrives, STARTING to STARTED on
     * TASK_STAR, and back to NONE on finish, cancel, success or failure. onDestroy treats STARTING
     * and STARTED as still running.
     */
    private static final int UPLOAD_STATE_NONE = 0;
    private static final int UPLOAD_STATE_STARTING = 1;//准备上传
    private static final int UPLOAD_STATE_STARTED = 2;//上传中
    /**
     * Atomic because startUpload's network callback and handleMessage both write it, and onDestroy
     * reads it.
     */
    private AtomicInteger mUploadState = new AtomicInteger(UPLOAD_STATE_NONE);
    private View mRootview;
    /**
     * Set by onUploadVideo just before it closes the record sheet, so the dismiss listener does
     * not restart home playback while the view moves to the attention tab; the listener resets it.
     */
    private boolean mReturnFormPublishActivity = false;
    /**
     * True while the record sheet is showing; read by callers through isDialogShow.
     */
    private boolean mIsDialogShow = false;
    /**
     * Read through isCanPayHomePreView; tab clicks, the record sheet and upload events set it, and
     * only the home tab and the sheet's dismissal set it back to true.
     */
    private boolean canPayHomePreView = true;//是否可以播放视频  false停止播放   true  开始播放
    /**
     * Upload callbacks post here instead of touching views or fragments themselves; handleMessage
     * does that work.
     */
    private BaseActivity.BaseHandler mHandler = new BaseActivity.BaseHandler(this);
    private boolean mForceUpdate = false;
    private StringBuilder mStringBuilder;
    private int mVersionCode;
    private int mServerVersioncode;
    private String mVersionName;
    private String mServerVersionName;
    private TextView mUpload;
    private TextView mCancel;
    private AlertDialog agreementDialog;
    private TextView mTv_empty;
    private File mApkFile;
    private String mDescribe;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Order matters only loosely: the agreement dialog is shown first so it sits above the tabs,
     * initTab then builds the tabs, and the chat login and video SDK setup follow.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (UserInfoManager.getInstance().getIsFirstApp()) {
            openDialogForAgreement();
        }
        initTab(savedInstanceState);
        // A user still logged in from an earlier start goes online with the chat account saved then.
        if (UserInfoManager.getInstance().isLogin() && EmptyUtils.isNotEmpty(UserInfoManager.getInstance().getXmppUserName())) {
            onXmppRegister(new XmppRegister(UserInfoManager.getInstance().getXmppUserName(), UserInfoManager.getInstance().getXmppPwd()));
        }
        // Uses the application context so the SDK does not keep a reference to this activity.
        LanSoEditor.initSDK(getApplicationContext(), null);
    }

    /**
     * Builds the first-run agreement dialog; it cannot be dismissed by back or an outside touch,
     * so the user must pick one of its two buttons.
     */
    private void openDialogForAgreement() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.activity_agreement, null);
        builder.setCancelable(false);
        builder.setView(view);
        agreementDialog = builder.create();
        agreementDialog.setCanceledOnTouchOutside(false);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnAgree = view.findViewById(R.id.btn_agree);
        TextView tvAgreement = view.findViewById(R.id.tv_agreement);
        SpannableStringBuilder ssb = new SpannableStringBuilder("你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
        // Span offsets count chars in the Chinese text: index 4 is the first 《 and index 9 the
        // matching 》, so 4 to 10 covers 《服务协议》; 11 to 17 covers 《隐私政策》 in the same way. Editing
        // the sentence means moving these numbers.
        ssb.setSpan(new TextServiceClick(), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new TextPrivacyClick(), 11, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what sends taps to the ClickableSpans; without it the links would
        // only be colored.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped link from flashing a background color.
        tvAgreement.setHighlightColor(getResources().getColor(R.color.transparent));
        tvAgreement.setText(ssb);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        // Declining closes every activity and ends the process, and the first-run
                        // flag stays set, so the dialog returns on the next start.
                        AppManager.getAppManager().finishAllActivity();
                        System.exit(0);
                        break;
                    case R.id.btn_agree:
                        // Clearing the flag is what keeps initData from opening this dialog on
                        // later starts.
                        UserInfoManager.getInstance().saveIsFirstApp(false);
                        agreementDialog.dismiss();
                        break;
                }
            }
        };
        btnCancel.setOnClickListener(onClickListener);
        btnAgree.setOnClickListener(onClickListener);
        agreementDialog.show();
    }

    /**
     * Link style for the privacy policy text: agreement color without underline; a tap opens
     * AgreementWebActivity with the page title and its address passed as "content".
     */
    private class TextPrivacyClick extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.color_agreement));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "隐私政策");
            bundle.putString("content", "http://app.example/regi/#/privacy");
            IntentUtils.startActivity(mContext, AgreementWebActivity.class, bundle);
        }
    }

    /**
     * Same as TextPrivacyClick, but for the service agreement page.
     */
    private class TextServiceClick extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.color_agreement));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "服务协议");
            bundle.putString("content", "http://app.example/regi/#/Cn");
            IntentUtils.startActivity(mContext, AgreementWebActivity.class, bundle);
        }
    }

    /**
     * Sets up the four tab fragments in fl_content and selects the saved or default tab.
     */
    private void initTab(Bundle savedInstanceState) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After recreation the FragmentManager has already restored the fragments, so they are
        // found by the tags given below; adding new ones here would stack a second set in the
        // container.
        if (savedInstanceState != null) {
            mHomeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("HomeFragment");
            mAttentionFragment = (AttentionFragment) getSupportFragmentManager().findFragmentByTag("AttentionFragment");
            mMessageFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag("MessageFragment");
            mMeFragment = (MeFragment) getSupportFragmentManager().findFragmentByTag("MeFragment");
            currentPage = savedInstanceState.getInt("HOME_CURRENT_TAB_POSITION");
        } else {
            mHomeFragment = (HomeFragment) HomeFragment.newInstance(HomeFragment.class, null);
            mAttentionFragment = (AttentionFragment) AttentionFragment.newInstance(AttentionFragment.class, null);
            mMessageFragment = (MessageFragment) MessageFragment.newInstance(MessageFragment.class, null);
            mMeFragment = (MeFragment) MeFragment.newInstance(MeFragment.class, null);
            transaction.add(R.id.fl_content, mHomeFragment, "HomeFragment");
            transaction.add(R.id.fl_content, mAttentionFragment, "AttentionFragment");
            transaction.add(R.id.fl_content, mMessageFragment, "MessageFragment");
            transaction.add(R.id.fl_content, mMeFragment, "MeFragment");
        }
        // The add transaction is committed first; switchTo then commits a separate show/hide
        // transaction on top of it.
        transaction.commit();
        //默认选择HomeFragment
        switchTo(currentPage);
    }

    /**
     * Shows the fragment for position and hides the others; a position outside 1 to 4 matches no
     * case and changes nothing.
     */
    private void switchTo(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 1:
                transaction.hide(mAttentionFragment);
                transaction.hide(mMessageFragment);
                transaction.hide(mMeFragment);
                transaction.show(mHomeFragment);
                // commitAllowingStateLoss lets this run from event handlers even after
                // onSaveInstanceState; the visible tab is stored separately in currentPage anyway.
                transaction.commitAllowingStateLoss();
                // Home gets a transparent tab bar over the video and keeps the loading bar
                // visible; the other three tabs use the opaque bg_tab background and hide it.
                mRgTab.setBackgroundColor(getResources().getColor(R.color.bg_transparency));
                mPb.setVisibility(View.VISIBLE);

                break;

            case 2:
                transaction.hide(mHomeFragment);
                transaction.hide(mMessageFragment);
                transaction.hide(mMeFragment);
                transaction.show(mAttentionFragment);
                transaction.commitAllowingStateLoss();
                mRgTab.setBackground(getResources().getDrawable(R.drawable.bg_tab));
                mPb.setVisibility(View.INVISIBLE);

                break;

            case 3:
                transaction.hide(mHomeFragment);
                transaction.hide(mMeFragment);
                transaction.hide(mAttentionFragment);
                transaction.show(mMessageFragment);
                transaction.commitAllowingStateLoss();
                mRgTab.setBackground(getResources().getDrawable(R.drawable.bg_tab));
                mPb.setVisibility(View.INVISIBLE);

                break;

            case 4:
                transaction.hide(mHomeFragment);
                transaction.hide(mAttentionFragment);
                transaction.hide(mMessageFragment);
                transaction.show(mMeFragment);
                transaction.commitAllowingStateLoss();
                mRgTab.setBackground(getResources().getDrawable(R.drawable.bg_tab));
                mPb.setVisibility(View.INVISIBLE);

                break;
        }

    }

    /**
     * True when external storage write access is already granted.
     */
    private boolean hasWritePermission() {
        return EasyPermissions.hasPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * With all four recording permissions, opens RecordActivity without background music;
     * otherwise asks for them, and EasyPermissions calls this method again once the request code
     * is granted.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CAMERA_AUDIOREC)
    public void startRecordActivity() {
        if (hasCameraAndAudiorecPermission()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasBgm", false);
            IntentUtils.startActivity(mContext, RecordActivity.class, bundle);
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_record_camera_audio_wrtie),
                    PERMISSION_REQUEST_CAMERA_AUDIOREC,
                    CAMERA_AND_AUDIOREC);
        }
    }

    private boolean hasCameraAndAudiorecPermission() {
        return EasyPermissions.hasPermissions(this, CAMERA_AND_AUDIOREC);
    }

    @AfterPermissionGranted(PERMISSION_REQUEST_CAMERA)
    public void startCamera() {
        if (hasCameraAndStoragePermission()) {
            // The capture file is deleted and created empty each time so the camera writes into a
            // fresh file; onActivityResult reads it back from the same cache dir and name.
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
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//图片存在这个imageUri路径下
            // The result arrives in onActivityResult as PHONE_CAMERA, which then starts the crop.
            startActivityForResult(intent, PHONE_CAMERA);
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_startcamera_camera_storage),
                    PERMISSION_REQUEST_CAMERA,
                    CAMERA_AND_STORAGE);
        }
    }
    private boolean hasCameraAndStoragePermission() {
        return EasyPermissions.hasPermissions(this, CAMERA_AND_STORAGE);
    }

    /**
     * Opens the gallery picker once PIC_STORAGE is granted; otherwise asks, and EasyPermissions
     * reruns this method on grant.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_PIC)
    public void startPic() {
        if (hasPicPermission()) {
            starPictureSelector();
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_pic_storage),
                    PERMISSION_REQUEST_PIC,
                    PIC_STORAGE);
        }
    }
    /**
     * Opens a single-image picker with a square, circular, draggable crop and compression; the
     * result comes back under PictureConfig.CHOOSE_REQUEST and is handled in onActivityResult.
     */
    private void starPictureSelector() {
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
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径,可不填
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .cropCompressQuality(90)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    private boolean hasPicPermission() {
        return EasyPermissions.hasPermissions(this, PIC_STORAGE);
    }

    /**
     * Needs read permission and a logged-in user. When checkLogin fails the radio group is reset
     * to home, so the bar never stays on an unreachable choice.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_READ)
    public void uploadVideo() {
        if (hasReadPermission()) {
            if (UserInfoManager.getInstance().checkLogin(this)) {
                // Posts AppOnBack, the same event the tab handlers post when leaving the home tab,
                // before the upload screen opens.
                EventBus.getDefault().post(new AppOnBack());
                IntentUtils.startActivity(mContext, UpLoadVideoActivity.class);
            } else {
                mRgTab.check(R.id.rb_home);
            }
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_upload_read),
                    PERMISSION_REQUEST_READ,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Same checks as uploadVideo but opens UpLoadImageActivity; it has its own request code so a
     * grant reruns this action and not the video one.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_READ_IMAGE)
    public void uploadImage() {
        if (hasReadPermission()) {
            if (UserInfoManager.getInstance().checkLogin(this)) {
                EventBus.getDefault().post(new AppOnBack());
                IntentUtils.startActivity(mContext, UpLoadImageActivity.class);
            } else {
                mRgTab.check(R.id.rb_home);
            }
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_upload_read),
                    PERMISSION_REQUEST_READ_IMAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }


    private boolean hasReadPermission() {
        return EasyPermissions.hasPermissions(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The @AfterPermissionGranted method of the request code runs the action once all are granted.
    }

    /**
     * The settings dialog appears only when some permission was denied for good; after a plain
     * denial nothing happens and the next tap asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Handles the record button and the four tab buttons.
     */
    @OnClick({R.id.rb_home, R.id.rb_attention, R.id.rb_message, R.id.rb_me, R.id.iv_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_record:
                showBottomDialog();
                break;
            case R.id.rb_home:
                // Home needs no login and always allows playback again, even if it is already the
                // current tab; the switch and AppOnFront event only happen when the tab changes.
                canPayHomePreView = true;
                if (currentPage != 1) {
                    currentPage = 1;
                    switchTo(currentPage);
                    EventBus.getDefault().post(new AppOnFront());
                }
                break;
            case R.id.rb_attention:
                // The other tabs need a login; when checkLogin fails the radio group is put back
                // on home, while currentPage and the shown fragment stay as they were.
                if (UserInfoManager.getInstance().checkLogin(this)) {
                    canPayHomePreView = false;
                    if (currentPage != 2) {
                        currentPage = 2;
                        switchTo(currentPage);
                        EventBus.getDefault().post(new AppOnBack());
                    }
                } else {
                    mRgTab.check(R.id.rb_home);
                }
                break;
            case R.id.rb_message:
                if (UserInfoManager.getInstance().checkLogin(this)) {
                    canPayHomePreView = false;
                    if (currentPage != 3) {
                        currentPage = 3;
                        switchTo(currentPage);
                        EventBus.getDefault().post(new AppOnBack());
                        // Entering the message tab hides the unread dot and asks the fragment to
                        // reload its praise and comment counts.
                        if (mIvMsgTip != null) {
                            mIvMsgTip.setVisibility(View.INVISIBLE);
                        }
                        if (mMessageFragment != null) {
                            mMessageFragment.getMsgPriseAndCommentCount();
                        }
                    }
                } else {
                    mRgTab.check(R.id.rb_home);
                }
                break;
            case R.id.rb_me:
                if (UserInfoManager.getInstance().checkLogin(this)) {
                    canPayHomePreView = false;
                    if (currentPage != 4) {
                        currentPage = 4;
                        switchTo(currentPage);
                        EventBus.getDefault().post(new AppOnBack());
                    }
                } else {
                    mRgTab.check(R.id.rb_home);
                }
                break;
        }
    }

    /**
     * Bottom sheet offering video or image upload; each option starts its action and closes the
     * sheet.
     */
    private void showBottomDialog() {
        if (mBottomDialog == null) {
            mBottomDialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        }
        mBottomDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_bottom_upload_video_image, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvUploadVideo = view.findViewById(R.id.tv_camera);
        TextView tvUploadImage = view.findViewById(R.id.tv_image);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
            }
        });
        tvUploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadVideo();
                mBottomDialog.dismiss();
            }
        });
        tvUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage();
                mBottomDialog.dismiss();
            }
        });

        mBottomDialog.setContentView(view);
        Window dialogWindow = mBottomDialog.getWindow();
        // Pinning the window to the bottom with full width and wrap-content height gives the sheet
        // its action-sheet look.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mBottomDialog.show();
    }

    /**
     * False while a tab other than home, the record sheet, or an upload is in front; callers use
     * it to decide whether home videos may play.
     */
    public boolean isCanPayHomePreView() {
        return canPayHomePreView;
    }

    public boolean isDialogShow() {
        return mIsDialogShow;
    }

    /**
     * Shows the full-height record sheet that lists local media; home playback is stopped first
     * and resumed by the dismiss listener.
     */
    private void showBottomRecordDialog() {
        mIsDialogShow = true;
        canPayHomePreView = false;
        if (mHomeFragment != null) {
            mHomeFragment.stopShortVideoPaly();
        }
        if (mBottomSheetRecordDialog == null) {
            mMediaStorage = new MediaStorage(this);
            mThumbGenerator = new ThumbnailGenerator(this);
            mDialogBtnRecordObserver = new DialogRecordBtnObserver();
            // Sheet height is the screen minus the status bar, e.g. 1920 − 72 = 1848 px, so the
            // sheet reaches just below the status bar.
            int height = DisplayUtils.getScreenHeight(mContext) - DisplayUtils.getStatusBarHeight(mContext);

            final View view = getLayoutInflater().inflate(R.layout.bottom_popupwindow_record, null);
            // A separately inflated activity_main serves only as the anchor view passed to
            // showAtLocation.
            mRootview = getLayoutInflater().inflate(R.layout.activity_main, null);
            mBottomSheetRecordDialog = new PopupWindow(this);
            mBottomSheetRecordDialog.setAnimationStyle(R.style.bottomShow);
            mBottomSheetRecordDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mBottomSheetRecordDialog.setHeight(height);
            mBottomSheetRecordDialog.setContentView(view);
            mBottomSheetRecordDialog.setBackgroundDrawable(new ColorDrawable(0));
            mBottomSheetRecordDialog.setFocusable(true);
            mBottomSheetRecordDialog.setOutsideTouchable(true);
            mUpload = view.findViewById(R.id.tv_uploading);
            mCancel = view.findViewById(R.id.btn_cancel);
            mLlPbloading = view.findViewById(R.id.ll_loading);
            mCancel.setOnClickListener(mDialogBtnRecordObserver);
            view.findViewById(R.id.btn_cancel).setOnClickListener(mDialogBtnRecordObserver);
            // initMediaImport hands mMediaStorage and mThumbGenerator to its adapter, so it must
            // run after both are created above.
            initMediaImport(view);
        }
        mBottomSheetRecordDialog.showAtLocation(mRootview, Gravity.BOTTOM, 0, 0);
        // The listener undoes what opening set up: allows playback again, stops the media scan and
        // drops the sheet and its helpers, so the next open builds everything anew.
        mBottomSheetRecordDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIsDialogShow = false;
                canPayHomePreView = true;
                mMediaStorage.cancelTask();
                if (mHomeFragment != null) {
                    // Home playback restarts only when the sheet was closed by the user, not when
                    // onUploadVideo closed it on the way to the attention tab.
                    if (!mReturnFormPublishActivity) {
                        mHomeFragment.startShortVideoPaly();
                    }
                    mReturnFormPublishActivity = false;
                }
                mMediaStorage = null;
                mThumbGenerator = null;
                mBottomSheetRecordDialog = null;
                mDialogBtnRecordObserver = null;
            }
        });
    }

    private class DialogCommentBtnObserver implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Only the cancel button is handled; it closes the sheet if it is still showing, which runs
     * the dismiss listener.
     */
    private class DialogRecordBtnObserver implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel: {
                    if (mBottomSheetRecordDialog != null && mBottomSheetRecordDialog.isShowing()) {
                        mBottomSheetRecordDialog.dismiss();
                    }
                }
                break;
            }
        }
    }

    /**
     * Wires the record sheet's media grid: the adapter draws items from mMediaStorage, the storage
     * reports batches as it finds them, and a tap opens MediaImportActivity with the file path.
     */
    private void initMediaImport(View view) {
        mMediaImportUi = view.findViewById(R.id.media_import_ui);
        RecyclerView importRv = view.findViewById(R.id.recyclerview_import);
        // Three columns, scrolling vertically.
        importRv.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));

        importRv.setFocusable(false);
        mBottomDialogMediaImportRVAdapter = new BottomDialogMediaImportRVAdapter(mMediaStorage, mThumbGenerator, mContext);
        mMediaStorage.setOnMediaDataUpdateListener(new MediaStorage.OnMediaDataUpdateListener() {
            @Override
            public void onDateUpdate(List<MediaInfo> infoList) {
                // The adapter count already includes the new batch, so the inserted range starts
                // at count − batch size: with 9 items after a batch of 3, items 6 to 8 are
                // announced.
                int index = mBottomDialogMediaImportRVAdapter.getItemCount();
                int addSize = infoList.size();
                mBottomDialogMediaImportRVAdapter.notifyItemRangeInserted(index - addSize, addSize);
            }
        });
        mBottomDialogMediaImportRVAdapter.setOnItemClickListener(new BottomDialogMediaImportRVAdapter.OnItemClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onItemClick(MediaInfo info, View thumbnail) {
                Intent intent = new Intent(mActivity, MediaImportActivity.class);
                intent.putExtra("local_path", info.filePath);
                // FLAG_ACTIVITY_NEW_TASK is set on the intent before starting MediaImportActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        });
        importRv.setAdapter(mBottomDialogMediaImportRVAdapter);
        // Starts the scan whose batches arrive through onDateUpdate above.
        mMediaStorage.startCaptureMedias(100);
    }

    /**
     * Asks the server for unread counts and shows the dot over the message tab when either count
     * is above zero; errors and network failures leave the dot unchanged.
     */
    public void getUnReadMsg() {
        //未读的消息
        Ok.getInstance().msg_count(new NormalCallBack<ResultBean<MsgUnRead>>() {
            @Override
            protected void onErrorCode(Call call, int errorCode, Exception e) {

            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {

            }

            @Override
            protected void onSuccess(Call call, Response response, ResultBean<MsgUnRead> resultBean) {
                MsgUnRead msgUnRead = resultBean.getData();
                Integer videoPraiseCount = msgUnRead.getVideoPraiseCount();
                Integer videoMessageCount = msgUnRead.getVideoMessageCount();
                if (EmptyUtils.isNotEmpty(videoPraiseCount) || EmptyUtils.isNotEmpty(videoMessageCount)) {
                    // && binds tighter than ||, so this reads as (praise present and not 0) or
                    // (message present and not 0): praise 0 and messages 3 shows the dot, both 0
                    // hides it.
                    if (EmptyUtils.isNotEmpty(videoPraiseCount) && videoPraiseCount != 0 || EmptyUtils.isNotEmpty(videoMessageCount) && videoMessageCount != 0) {
                        if (mIvMsgTip != null) {
                            mIvMsgTip.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mIvMsgTip != null) {
                            mIvMsgTip.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    if (mIvMsgTip != null) {
                        mIvMsgTip.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Lets fragments set the unread dot directly; the null check covers calls made before the
     * views are bound.
     */
    public void setTipMsg(boolean visible) {
        if (visible) {
            if (mIvMsgTip != null) {
                mIvMsgTip.setVisibility(View.VISIBLE);
            }
        } else {
            if (mIvMsgTip != null) {
                mIvMsgTip.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("HOME_CURRENT_TAB_POSITION", currentPage);
    }

    /**
     * Back needs two presses within 2 s to quit: a press at 10 000 ms shows the toast and stores
     * the time, a second at 11 500 ms (1 500 ms later) closes every activity and ends the process,
     * one at 12 500 ms only toasts again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUitls.showShort("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                AppManager.getAppManager().finishAllActivity();
                System.exit(0);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reads the whole auth asset as UTF-8 and passes it to AuthInfoManager, then logs the result
     * and toasts on failure; an unreadable or empty asset only logs.
     */
    private void checkAuth() {
        String content = null;
        try {
            InputStream is = getResources().getAssets().open("AuthForTest.pkg");
            // available() is taken as the whole asset length and filled by a single read.
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            content = EncodingUtils.getString(buffer, "UTF-8");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(content)) {
            AuthInfoManager.getInstance().setAuthInfo(content);
            AuthInfoManager.getInstance().checkAuth();
            boolean mAuthState = AuthInfoManager.getInstance().getAuthState();
            if (mAuthState) {
                LogUtils.e(TAG, getString(R.string.auth_success));
            } else {
                LogUtils.e(TAG, getString(R.string.auth_failed));
                ToastUitls.showShort(getString(R.string.auth_failed));
            }
        } else {
            LogUtils.e(TAG, "金山token为空");
        }
    }

    /**
     * Home playback follows the activity's resume and pause through these forwards.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mHomeFragment != null) {
            mHomeFragment.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHomeFragment != null) {
            mHomeFragment.onActivityPause();
        }
    }

    /**
     * Set by the album and camera events; the PHONE_CROP result uses it to tell an image-upload
     * crop from an avatar crop.
     */
    private String uploadType;
    private KS3ClientWrap mKS3Wrap;
    /**
     * Bucket and object key of the current upload, set when the upload config arrives;
     * uploadVideoToServer sends them so the server can find the stored file.
     */
    private String mObjKey;
    private String mBucketName;

    /**
     * First step of the upload chain: fetch a bucket and key from the server, then put the file at
     * path into that bucket; an empty path starts nothing.
     */
    private void startUpload(final UploadingVideo uploadingVideo) {
        final String path = uploadingVideo.getPath();
        mKS3Wrap = KS3ClientWrap.getInstance(getApplicationContext());
        if (EmptyUtils.isNotEmpty(path)) {
            Ok.getInstance().videoUploadConfig(new NormalCallBack<ResultBean<KS3Key>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<KS3Key> resultBean) {
                    // STARTING is set before putObject so that onDestroy can cancel even before
                    // the KS3 task reports its start.
                    mUploadState.set(UPLOAD_STATE_STARTING);
                    KS3Key ks3Key = resultBean.getData();
                    mObjKey = ks3Key.getObjKey();
                    mBucketName = ks3Key.getBucketName();
                    KS3ClientWrap.KS3UploadInfo uploadInfo = new KS3ClientWrap.KS3UploadInfo(mBucketName, mObjKey, mPutObjectResponseHandler);
                    // The same mPutObjectResponseHandler is passed in uploadInfo and as the
                    // handler argument; its callbacks feed handleMessage.
                    mKS3Wrap.putObject(uploadInfo, path, mPutObjectResponseHandler, new KS3ClientWrap.OnGetAuthInfoListener() {
                        @Override
                        public KS3ClientWrap.KS3AuthInfo onGetAuthInfo(String AccessKey, String BucketName, String objKey, String date, String method, String ContentType) {
                            Response response = Ok.getInstance().videoUploadAuth(AccessKey, objKey, BucketName, date, method, ContentType);
                            KS3ClientWrap.KS3AuthInfo KS3AuthInfo = null;
                            if (EmptyUtils.isNotEmpty(response)) {
                                try {
                                    if (response.isSuccessful()) {
                                        String authorization = response.body().string();
                                        LogUtils.e("ks3", "videoUploadAuth response received");
                                        Ks3Token ks3Token = new Gson().fromJson(authorization, Ks3Token.class);
                                        int code = ks3Token.getCode();
                                        if (code == 200) {
                                            Ks3Token.DataBean data = ks3Token.getData();
                                            String authorization6 = data.getAuthorization6();
                                            String date1 = data.getDate();
                                            KS3AuthInfo = new KS3ClientWrap.KS3AuthInfo(authorization6, objKey);
                                        }
                                    }
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                } finally {
                                    // The response is closed in finally whether the body parsed or
                                    // not, so its connection is released.
                                    response.close();
                                }
                            }
                            return KS3AuthInfo;
                        }
                    });
                }
            });
        }
    }

    /**
     * Turns every KS3 task callback into a message to mHandler; the header loop on failure only
     * logs.
     */
    private PutObjectResponseHandler mPutObjectResponseHandler = new PutObjectResponseHandler() {
        @Override
        public void onTaskFailure(int taskId, Ks3Error error, Header[] responceHeaders, String content, Throwable e) {
            mHandler.sendEmptyMessage(TASK_FAILURE);
            if (null != responceHeaders && responceHeaders.length > 0) {
                for (int i = 0; i < responceHeaders.length; i++) {
                    LogUtils.e("ks3", "onTaskFailure-->responceHeaders:" + responceHeaders[i]);
                }
            }
        }
        @Override
        public void onTaskSuccess(int taskId, Header[] responceHeaders) {
            mHandler.sendEmptyMessage(TASK_SUCCESS);
            LogUtils.d("ks3", "onTaskSuccess:" + taskId);
        }

        @Override
        public void onTaskStart() {
            mHandler.sendEmptyMessage(TASK_STAR);
            LogUtils.e("ks3", "onTaskStart");
        }

        @Override
        public void onTaskFinish() {
            mHandler.sendEmptyMessage(TASK_FINISH);
            LogUtils.e("ks3", "onTaskFinish");
        }

        @Override
        public void onTaskCancel() {
            mHandler.sendEmptyMessage(TASK_CANCEL);
            LogUtils.e("ks3", "onTaskCancel");
        }

        @Override
        public void onTaskProgress(double progress) {
            // The progress is boxed into msg.obj as a Double and cast back in the TASK_PROGRESS
            // case.
            Message message = mHandler.obtainMessage();
            message.what = TASK_PROGRESS;
            message.obj = progress;
            mHandler.sendMessage(message);
        }
    };

    /**
     * Applies upload events on the handler's thread: success and failure end the state and notify
     * the attention fragment, start moves to STARTED, and finish and cancel just reset the state.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case TASK_SUCCESS:
                // Success first hands off to onUploadFinished, which goes on with the cover
                // uploads, before the attention fragment is told.
                onUploadFinished(true);
                if (mAttentionFragment != null) {
                    mAttentionFragment.UpLoadSuccess();
                }
                break;
            case TASK_FAILURE:
                onUploadFinished(false);
                if (mAttentionFragment != null) {
                    mAttentionFragment.UpLoadFail();
                }
                break;
            case TASK_STAR:
                mUploadState.set(UPLOAD_STATE_STARTED);
                if (mAttentionFragment != null) {
                    mAttentionFragment.startUpLoad();
                }
                break;
            case TASK_FINISH:
                mUploadState.set(UPLOAD_STATE_NONE);
                LogUtils.e(TAG, "上传到ks3完成");
                break;
            case TASK_CANCEL:
                mUploadState.set(UPLOAD_STATE_NONE);
                break;
            case TASK_PROGRESS:
                double progress = (double) msg.obj;
                if (mAttentionFragment != null) {
                    mAttentionFragment.onTaskProgress(progress);
                }
                break;
        }
    }

    /**
     * Ends the KS3 stage. On success the cover and video registration chain begins only when
     * coverPicUrl is non-empty; on failure the attention fragment is told.
     */
    private void onUploadFinished(boolean success) {
        mUploadState.set(UPLOAD_STATE_NONE);
        LogUtils.e("ks3", "onUploadFinished上传结束是否成功？-->" + success);
        if (success) {
            //上传素材到金山云成功后，上传封面
            String coverPicUrl = mUploadingVideo.getCoverPicUrl();
            LogUtils.e("amm", coverPicUrl);
            if (EmptyUtils.isNotEmpty(coverPicUrl)) {
                uploadPicUrl1(coverPicUrl);
            }
        } else {
            if (mAttentionFragment != null) {
                mAttentionFragment.UpLoadFail();
            }
        }
    }

    /**
     * Uploads the first cover as png, swaps the local path in mUploadingVideo for the returned
     * URL, then uploads the second cover when it has one and otherwise registers the video.
     */
    private void uploadPicUrl1(String url1) {
        if (EmptyUtils.isNotEmpty(url1)) {
            Ok.getInstance().upload(url1, "png", new NormalCallBack<ResultBean<CoverPicUrl1>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<CoverPicUrl1> result) {
                    Log.i("amm", "coverPicUrl1上传到服务器成功...");
                    CoverPicUrl1 coverPicUrl1 = result.getData();
                    mUploadingVideo.setCoverPicUrl(coverPicUrl1.getUrl());
                    String coverPicUrl = mUploadingVideo.getCoverPicUrl2();
                    if (EmptyUtils.isNotEmpty(coverPicUrl)) {
                        uploadPicUrl2(coverPicUrl);
                    } else {
                        uploadVideoToServer();
                    }
                }
            });
        }
    }

    /**
     * Uploads the second cover as webp, stores its URL and registers the video.
     */
    private void uploadPicUrl2(String url2) {
        if (EmptyUtils.isNotEmpty(url2)) {
            Ok.getInstance().upload(url2, "webp", new NormalCallBack<ResultBean<CoverPicUrl2>>() {

                @Override
                protected void onSuccess(Call call, Response response, ResultBean<CoverPicUrl2> result) {

                    Log.i("amm", "coverPicUrl2上传到服务器成功...");
                    CoverPicUrl2 coverPicUrl2 = result.getData();
                    mUploadingVideo.setCoverPicUrl2(coverPicUrl2.getUrl());
                    uploadVideoToServer();
                }

            });
        }
    }

    /**
     * Last step: sends the video's details, the KS3 bucket and key and both cover URLs to the
     * server; on success it tells the attention fragment, announces the change and clears the
     * publish caches.
     */
    private void uploadVideoToServer() {
        String title = mUploadingVideo.getTitle();
        String describe = mUploadingVideo.getDescription();
        String tags = mUploadingVideo.getXmlDescription();
        String coverPicUrl = mUploadingVideo.getCoverPicUrl();
        String coverPicUrl2 = mUploadingVideo.getCoverPicUrl2();
        String lat = mUploadingVideo.getLat();
        String lng = mUploadingVideo.getLng();
        List<Integer> toUserIds = mUploadingVideo.getToUserIds();
        String addr = mUploadingVideo.getAddr();
        Integer musicId = mUploadingVideo.getMusicId();
        int musicStartAt = mUploadingVideo.getMusicStartAt();
        Integer originalId = mUploadingVideo.getOriginalVideoId();
        String originalNickName = mUploadingVideo.getOriginalVideoNickName();
        String originalVideoNickName;
        // A video without an original author's nickname is credited to the current user's
        // nickname.
        if (EmptyUtils.isEmpty(originalNickName)) {
            originalVideoNickName = UserInfoManager.getInstance().getNickName();
        } else {
            originalVideoNickName = originalNickName;
        }
        // A music id of 0 or below is sent as null.
        if (musicId <= 0) {
            musicId = null;
        }
        Ok.getInstance().videoAdd(title, describe, tags, mObjKey, mBucketName, coverPicUrl, coverPicUrl2, toUserIds, musicId, musicStartAt, lng, lat, addr, originalId, originalVideoNickName, new NormalCallBack<ResultBean<VideoAdd>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<VideoAdd> result) {
                VideoAdd data = result.getData();
                if (mAttentionFragment != null) {
                    mAttentionFragment.UpLoadFinished();
                }
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_upload_success));
                // Other screens listening for UpdateAddOrDeleteShortVideo reload their video
                // lists.
                EventBus.getDefault().post(new UpdateAddOrDeleteShortVideo());

                // The picture, record, compose, webp and audio cache folders filled while
                // publishing are emptied only after the server accepted the video.
                String pictureCacheDir = WilloFileUtils.getCacheDirectory("picture");
                String recordCacheDir = WilloFileUtils.getCacheDirectory("record");
                String composeCacheDir = WilloFileUtils.getCacheDirectory("compose");
                String webpCacheDir = WilloFileUtils.getCacheDirectory("webp");
                String audioCacheDir = LanSongFileUtil.getPath();

                //清理发布用到的缓存目录
                DataCleanManager.deleteFolderFile(pictureCacheDir, false);
                DataCleanManager.deleteFolderFile(recordCacheDir, false);
                DataCleanManager.deleteFolderFile(composeCacheDir, false);
                //webp图片缓存
                DataCleanManager.deleteFolderFile(webpCacheDir, false);
                DataCleanManager.deleteFolderFile(audioCacheDir, false);
            }
        });
    }

    /**
     * The video being published; set by onUploadVideo and filled with the server's cover URLs as
     * the chain moves on.
     */
    private UploadingVideo mUploadingVideo;

    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(AppOnFront event) {
    }

    /**
     * LoginActivity posts the chat account once it is registered: log it in and go online, so
     * messages arrive live.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXmppRegister(XmppRegister xmppRegister) {
        // LoginActivity restarts this screen as it registers the account it has just saved, so
        // that account may be logging in, or be online, already.
        if (mChatLogin != null && (mChatLogin.getStatus() != AsyncTask.Status.FINISHED
                || XmppHelper.getIntence().getState() == XmppHelper.ON_LINE)) {
            return;
        }
        // An AsyncTask runs once only, so each new login builds a fresh LoginTask.
        mChatLogin = new LoginTask(mChatLoginListener, this, xmppRegister.getUsername(), xmppRegister.getPassword());
        mChatLogin.execute();
    }

    /**
     * Last chat login started; null until the first, and checked by onXmppRegister to avoid a
     * second login in parallel.
     */
    private LoginTask mChatLogin;

    /** Kept in a field: the task holds its listener only weakly. */
    private final XmppResponse.Listener<Boolean> mChatLoginListener = new XmppResponse.Listener<Boolean>() {
        @Override
        public void onXmppResponse(Boolean result) {
            // A chat login started since may have reopened the shared connection; that one reports
            // for itself once it is logged in.
            if (!XmppHelper.getIntence().isConnected() || !XmppHelper.getIntence().getConnection().isAuthenticated()) {
                return;
            }
            // ON_LINE is the state onXmppRegister checks to skip a repeat login.
            XmppHelper.getIntence().setState(XmppHelper.ON_LINE);
            // Peers show the nickname of the chat account's vCard. Until MeFragment's userDetail
            // has saved it, the name is unknown, and MeFragment writes it then.
            if (EmptyUtils.isNotEmpty(UserInfoManager.getInstance().getNickName())) {
                XmppHelper.getIntence().setUserNickName(UserInfoManager.getInstance().getNickName());
            }
        }

        // Errors are dropped; the task then ends without going online, so the next XmppRegister
        // event may try again.
        @Override
        public void onXmppErrorResponse(Exception e) {
        }
    };

    /**
     * Starts publishing a video handed over by the upload screens: closes the record sheet, moves
     * to the attention tab where progress is shown, then begins the upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadVideo(UploadingVideo uploadingVideo) {
        mUploadingVideo = uploadingVideo;
        if (mBottomSheetRecordDialog != null && mBottomSheetRecordDialog.isShowing()) {
            mReturnFormPublishActivity = true;
            mBottomSheetRecordDialog.dismiss();
        }
        canPayHomePreView = false;
        currentPage = 2;
        // Checking the radio button only updates the bar; currentPage and switchTo are set here
        // directly.
        mRgTab.check(R.id.rb_attention);
        switchTo(currentPage);
        canPayHomePreView = false;
        startUpload(uploadingVideo);
    }

    /**
     * Loading updates from the home feed change the loading bar only while home is the current
     * tab, since other tabs keep it hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShortVideoStatus(ShortVideoStatus shortVideoStatus) {
        if (currentPage == 1) {
            if (shortVideoStatus.isLoading()) {
                if (EmptyUtils.isNotEmpty(mPb)) {
                    mPb.setVisibility(View.VISIBLE);
                }
            } else {
                if (EmptyUtils.isNotEmpty(mPb)) {
                    mPb.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * An UpdateIcon event opens the sheet to pick the avatar source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIconEvent(UpdateIcon updateIcon) {
        showBottomChageIconDialog();
    }

    /**
     * Remembers the upload type for the crop result, then opens the gallery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIconEvent(OpenAlbumEvent openAlbumEvent) {
        String uploadType = openAlbumEvent.getUploadType();
        this.uploadType = uploadType;
        startPic();
    }

    /**
     * Remembers the upload type, then opens the camera.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIconEvent(OpenCameraEvent openCameraEvent) {
        String uploadType = openCameraEvent.getUploadType();
        this.uploadType = uploadType;
        startCamera();
    }

    /**
     * Hands the new avatar URL to the me tab when it exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIconEvent(UpdateIconEvent updateIconEvent) {
        String iconUrl = updateIconEvent.getIconUrl();
        if (EmptyUtils.isNotEmpty(mMeFragment)) {
            mMeFragment.setIcon(iconUrl);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the tab bar, record button and loading bar in the layout,
     * so the content does not shift when they return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(HideTab hideTab) {
        boolean hideTab1 = hideTab.isHideTab();
        if (hideTab1) {
            mRgTab.setVisibility(View.INVISIBLE);
            mLlRecord.setVisibility(View.INVISIBLE);
            mFlPb.setVisibility(View.INVISIBLE);
        } else {
            mRgTab.setVisibility(View.VISIBLE);
            mLlRecord.setVisibility(View.VISIBLE);
            mFlPb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bottom sheet for a new avatar: camera or album, each starting its flow and closing the
     * sheet.
     */
    private void showBottomChageIconDialog() {
        if (mBottomCameraDialog == null) {
            mBottomCameraDialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        }
        mBottomCameraDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_bottom_camera, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvCamera = view.findViewById(R.id.tv_camera);
        TextView tvSelectCamera = view.findViewById(R.id.tv_select_camrera);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomCameraDialog.dismiss();
            }
        });
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCamera();
                mBottomCameraDialog.dismiss();
            }
        });
        tvSelectCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPic();
                mBottomCameraDialog.dismiss();
            }
        });

        mBottomCameraDialog.setContentView(view);
        Window dialogWindow = mBottomCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mBottomCameraDialog.show();
    }

    /**
     * Builds a system crop intent for a given image: 1:1 crop scaled to 200 dp, written as JPEG to
     * cutcamera.png in external storage, whose Uri is kept in mCutUri. Returns null if the output
     * file cannot be created.
     */
    @NonNull
    private Intent CutForPhoto(Uri uri) {
        Intent intent = null;
        try {
            // 直接调用系统的裁剪功能
            intent = new Intent("com.android.camera.action.CROP");
            // The output file is recreated empty each time, so a later read of mCutUri sees only
            // the new crop.
            File file = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            //裁剪后的图片Uri路径
            LogUtils.e(TAG, "CutForPhoto: " + file);
            mCutUri = Uri.fromFile(file);
            LogUtils.e(TAG, "mCameraUri: " + mCutUri);
            intent.putExtra("crop", true);// 开启裁剪
            intent.putExtra("aspectX", 1);// 裁剪框比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", DisplayUtils.dip2px(200));// 输出图片大小
            intent.putExtra("outputY", DisplayUtils.dip2px(200));
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            //如果为false则取data中的bitmap   true 则保存为文件 不用data
            intent.putExtra("return-data", false);
            if (uri != null) {
                intent.setDataAndType(uri, "image/*");// 设置要裁剪的图片
            }
            if (mCutUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri);
            }
            // 面部识别 这里用不上
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 输出图片格式
        } catch (IOException e) {
            e.printStackTrace();
            intent = null;
        }
        return intent;
    }

    /**
     * Builds the crop intent for the camera capture at path/fileName; the output file and mCutUri
     * are the same ones CutForPhoto uses.
     */
    @NonNull
    private Intent CutForCamera(String path, String fileName) {
        Intent intent = null;
        try {
            mCutfile = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if (mCutfile.exists()) {
                mCutfile.delete();
            }
            mCutfile.createNewFile();
            // 直接调用系统的裁剪功能
            intent = new Intent("com.android.camera.action.CROP");
            // 源文件
            File source = new File(path, fileName);
            Uri uri;
            // On N and later the source goes out as a FileProvider Uri with read permission
            // granted, so the crop app can open it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(mActivity, "com.am.shitan.fileprovider", source);
            } else {
                uri = Uri.fromFile(source);
            }
            //裁剪后的图片Uri路径
            mCutUri = Uri.fromFile(mCutfile);
            intent.putExtra("crop", true);// 开启裁剪
            intent.putExtra("aspectX", 1);// 裁剪框比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", DisplayUtils.dip2px(200));// 输出图片大小
            intent.putExtra("outputY", DisplayUtils.dip2px(200));
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            if (uri != null) {
                intent.setDataAndType(uri, "image/*");// 设置要裁剪的图片
            }
            if (mCutUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri);
            }
            // 面部识别
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 输出图片格式
        } catch (IOException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Continues the avatar flows: a camera capture goes to the crop, a picker result or a crop
     * result is set as the chat avatar and uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, so a back press in the camera or crop app leaves
        // everything as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHONE_CAMERA:
                    // Crops the capture that startCamera wrote to output.png in the external
                    // cache.
                    Intent intent = CutForCamera(mActivity.getExternalCacheDir().getPath(), "output.png");
                    if (intent != null) {
                        startActivityForResult(intent, PHONE_CROP);//启动裁剪
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        LocalMedia media = selectList.get(0);
                        String path;
                        // A picked image can be both cropped and compressed; the compressed file
                        // wins, then the cropped one, then the original.
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                            Log.e("MainActivity", "压缩的");
                        } else if (media.isCut()) {
                            path = media.getCutPath();
                            Log.e("MainActivity", "裁剪了的");
                        } else {
                            path = media.getPath();
                            Log.e("MainActivity", "原生的");
                        }
                        final File file = new File(path);
                        // The chat avatar is changed right away, before the server upload below
                        // succeeds.
                        XmppHelper.getIntence().changeImage(file);
                        final String result = path;
                        Ok.getInstance().userUpdateIcon(path, new DialogCallBack<ResultBean<UpdateIcon>>(mContext, BaseApplication.getAppResources()
                                .getString(R.string.waitting)) {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean<UpdateIcon> resultBean) {

                                UpdateIcon data = resultBean.getData();
                                String icoUrl = data.getIcoUrl();
                                UserInfoManager.getInstance().saveUserIcon(icoUrl);
                                // The picker's cache is cleared only after the server accepted the
                                // icon.
                                PictureFileUtils.deleteCacheDirFile(MainActivity.this);
                                if (EmptyUtils.isNotEmpty(mMeFragment)) {
                                    // The me tab is given the local path, so it need not download
                                    // the new icon.
                                    mMeFragment.setIcon(result);
                                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.icon_success));
                                }
                            }
                        });

                    }
                    break;
                case PHONE_CROP:
                    try {
                        //裁剪后的图片
                        InputStream cutStream = mActivity.getContentResolver().openInputStream(mCutUri);
                        final Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(cutStream);
                        } finally {
                            cutStream.close();
                        }
                        final String encodedPath = mCutUri.getEncodedPath();
                        final File file = new File(encodedPath);
                        // For an image-upload crop only the path is logged; any other upload type
                        // sets the chat avatar and uploads the icon.
                        if ("type_upload_image".equals(uploadType)) {
                            Log.e("sssssssssss", file.getAbsolutePath());

                        } else {
                            XmppHelper.getIntence().changeImage(file);
                            //上传头像
                            Ok.getInstance().userUpdateIcon(encodedPath, new NormalCallBack<ResultBean<UpdateIcon>>() {
                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean<UpdateIcon> resultBean) {
                                    UpdateIcon updateIcon = resultBean.getData();
                                    String icoUrl = updateIcon.getIcoUrl();
                                    UserInfoManager.getInstance().saveUserIcon(icoUrl);
                                    if (EmptyUtils.isNotEmpty(mMeFragment)) {
                                        mMeFragment.setIcon(bitmap);
                                    }
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;


            }
        }
    }

    /**
     * Returns true when below API 23 or when PermissionChecker reports storage access; otherwise
     * toasts the rationale and returns false.
     */
    public boolean isStoragePermissionOK() {
        boolean needVerify = false;
        PermissionChecker mChecker = new PermissionChecker(this);
        if (Build.VERSION.SDK_INT >= 23 && !mChecker.isStoragePermissionOK()) {
            needVerify = false;
        } else {
            needVerify = true;
        }
        if (!needVerify) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.rationale_savevideo_read));
        }
        return needVerify;
    }

    /**
     * Stops home playback resources and, if an upload is still running, cancels it and reports it
     * as failed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("ammmm", "onDestory()...");
        if (mHomeFragment != null) {
            mHomeFragment.onActivityDestroy();
        }
        // STARTING and STARTED are the only states between NONE and the end, so this range catches
        // an upload that has begun but not ended.
        if (mUploadState.get() >= UPLOAD_STATE_STARTING && mUploadState.get() <= UPLOAD_STATE_STARTED && mKS3Wrap != null) {
            mKS3Wrap.cancel();
            onUploadFinished(false);
        }
    }
}
