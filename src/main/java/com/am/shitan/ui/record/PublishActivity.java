/*
 * Gathers everything needed to publish a recorded video and hands it off as one UploadingVideo
 * event. On creation it reads the recording path, optional cover, music and original-video data
 * from the intent extras. It then starts an animated WebP cover task in the background, shows or
 * generates a still cover, and asks for location permission so a location listener can fill in
 * coordinates and a place name. The comment box turns a typed @ into a friend picker, and the
 * picked friend ids are kept in step with the mentions left in the text. Publishing waits for the
 * WebP task through two shared flags, mIsMakingCover and mIsClickIssue, then posts the event on
 * EventBus and returns to MainActivity.
 */
package com.am.shitan.ui.record;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.constant.Constant;
import com.am.shitan.entity.Friend;
import com.am.shitan.entity.LocationBean;
import com.am.shitan.entity.UploadingVideo;
import com.am.shitan.map.MapActivity;
import com.am.shitan.manager.AppManager;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.LanSongFunctions;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.PermissionChecker;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.utils.WilloFileUtils;
import com.am.shitan.videoslimmer.VideoSlimmer;
import com.am.shitan.view.mentions.edit.MentionEditText;
import com.am.shitan.view.mentions.parser.Parser;
import com.am.shitan.widget.MakeWebpTask;
import com.ksyun.media.shortvideo.utils.ProbeMediaInfoTools;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorEncodeChangedListener;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PublishActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code for FriendsListActivity, used both by the remind-friends button and by typing
     * @; onActivityResult matches it to insert the chosen friend.
     */
    public static final int CHOOSE_FRIEND_CODE = 125;
    private static final int REQUEST_PRESSMION_LOCATION = 10;
    /**
     * Fine and coarse location are checked together by hasLocationGpsPermission and requested
     * together by checkPerAndOpenGps.
     */
    private static final String[] LOCATION_GPS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private static final String TAG = "PublishActivity";
    @BindView(R.id.tv_remind_friends)
    TextView mTvRemindFriends;
    @BindView(R.id.rl_location)
    LinearLayout mRlLocation;
    @BindView(R.id.rl_who_can_see)
    LinearLayout mRlWhoCanSee;
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.et_comment)
    MentionEditText mEtComment;
    @BindView(R.id.draft)
    Button mDraft;
    @BindView(R.id.issue)
    Button mIssue;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_path)
    TextView mTvPath;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    /**
     * One spinner dialog shared by the WebP wait, compression and scaling. showProgressDialog
     * replaces it and calcelProgressDialog nulls it; the editor progress callback tests for null
     * before writing.
     */
    ProgressDialog progressDialog;
    private String mRecord_path;
    private String mCover_path;
    private LocationManager mLocationManager;
    /**
     * Location fields start empty and are set only by locationListener. A publish before any fix
     * arrives sends them as empty strings.
     */
    private String mAddr = "";
    private String mLng = "";
    private String mLat = "";
    /**
     * Zero when the music_id extra is missing.
     */
    private int mMusicId;
    /**
     * Read from the bgmStartPosition extra and sent as the music start after integer division by
     * 1000.
     */
    private long mBgmStartPosition;
    /**
     * Ids of friends mentioned in the comment, in pick order, with no duplicates; sent as the
     * recipient list.
     */
    private List<Integer> mUserIdList = new ArrayList<>();

    private int mOriginalVideoId;
    private String mOriginalVideoNickName;
    private String mWebpPath;
    /**
     * True from the moment the WebP task starts until its listener fires. While true, the publish
     * button only shows the dialog and leaves publishing to that listener.
     */
    private boolean mIsMakingCover;
    private MakeWebpTask mMakeWebpTask;
    /**
     * Set by the publish button so the WebP listener knows to publish by itself once encoding
     * ends.
     */
    private boolean mIsClickIssue;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(getResources().getString(R.string.release));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // record_path is the extra the rest of the screen depends on: the thumbnail, WebP
            // task, preview, save and publish all read it.
            mCover_path = extras.getString("cover_path", null);
            mMusicId = extras.getInt("music_id", 0);
            mBgmStartPosition = extras.getLong("bgmStartPosition",0);
            mRecord_path = extras.getString("record_path", null);
            mOriginalVideoId = extras.getInt("originalVideoId",0);
            mOriginalVideoNickName = extras.getString("originalVideoNickName",null);
        }
        mIsMakingCover = false;
        mIsClickIssue = false;
        LogUtils.e(TAG,"传来的封面------------------------------>"+mCover_path);
        // Started before the cover is resolved so WebP encoding runs in the background while the
        // user fills in the form.
        saveWebToSDcard();
        // With no cover passed in, a thumbnail is taken from the recording, shown, and written to
        // the cache as cover.jpg. mCover_path then points at that file, or becomes null if the
        // write fails.
        if (EmptyUtils.isEmpty(mCover_path)) {
            ProbeMediaInfoTools probeMediaInfoTools = new ProbeMediaInfoTools();
            Bitmap videoThumbnailAtTime  = probeMediaInfoTools.getVideoThumbnailAtTime(mRecord_path, 0, 0, 0, true);
            mIvCover.setImageBitmap(videoThumbnailAtTime);
            mCover_path = saveBitMapToSDcard(mContext, videoThumbnailAtTime);
        } else {
            // A passed-in cover is only decoded for display and mCover_path keeps the caller's
            // path. A read failure is logged and leaves the image view empty.
            try {
                FileInputStream fis = new FileInputStream(mCover_path);
                Bitmap b = BitmapFactory.decodeStream(fis);
                fis.close();
                mIvCover.setImageBitmap(b);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtils.e(TAG,"封面------------------------------>"+mCover_path);

        // The editor and its listeners serve the SubAsyncTask scaling path.
        videoEditor = new VideoEditor();
        videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {

            @Override
            public void onProgress(VideoEditor v, int percent) {
                /**
                 * percent是编视频的进度,从0到100.
                 */

                if (null != progressDialog) {


                    // Percent runs from 0 to 100 and is appended to the compressing text; for
                    // example, 42 gives that text followed by 42%.
                    progressDialog.setMessage(BaseApplication.getAppResources().getString(R.string.compressing) + String.valueOf(percent) + "%");
                }


            }
        });




        videoEditor.setOnEncodeChangedListener(new onVideoEditorEncodeChangedListener() {

            @Override
            public void onChanged(VideoEditor v, boolean isHWEncodeSucess) {
                // Called when the editor reports an encoder change; it only logs.
                Log.e(TAG, "切换为软编码...");
            }


        });



        // Runs directly here, and again through @AfterPermissionGranted once the user grants
        // location access.
        checkPerAndOpenGps();

        initMentionEditTextListener();
    }

    /**
     * ＠后面相关
     */
    private void initMentionEditTextListener() {
        // The watcher turns a freshly typed @ into the friend picker and prunes mUserIdList after
        // every edit.
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //监听EditText文字变化
                if (count == 1 && !TextUtils.isEmpty(s)) {
                    //当输入的文字长度为1，即为刚输入第一个@符号的时候
                    char c = s.toString().charAt(start);
                    //获取刚输入的文字
                    int index = mEtComment.getSelectionStart();//获取光标位置
                    // Only a single inserted character counts (count == 1), so pasting longer text
                    // that contains @ does not open the picker. The typed @ is deleted from index
                    // - 1 to index, and the chosen friend is inserted later by onActivityResult.
                    if (c == '@') {
                        //如果输入@，在lable中添加好友
                        IntentUtils.startActivityForResult(mActivity, FriendsListActivity.class, CHOOSE_FRIEND_CODE, null);
                        //跳转到选择好友界面
                        mEtComment.getText().delete(index - 1, index);
                    }


                }
            }

            // retainAll keeps pick order and drops ids whose mention left the text; for example,
            // mentions of ids 7 and 9, with the 7 mention deleted, leave [9].
            @Override
            public void afterTextChanged(Editable s) {
                // A mention deleted from the text is no longer a recipient.
                mUserIdList.retainAll(mEtComment.getUserIds());
            }
        });
        // Returning true for an Enter key event marks it as handled; every other editor action
        // returns false and takes its normal course.
        mEtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * One handler for all bound views. rl_who_can_see does nothing, and draft and iv_cover-less
     * ids with no case fall through silently.
     */
    @OnClick({R.id.iv_back, R.id.rl_who_can_see, R.id.issue, R.id.tv_remind_friends, R.id.rl_location, R.id.tv_save, R.id.draft, R.id.iv_cover})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_location:
                //定位
                Bundle location = new Bundle();
                // Empty coordinates are passed as null instead of parsed, because Double.valueOf
                // throws on an empty string; the current address string goes along with them.
                location.putParcelable("location", new LocationBean(EmptyUtils.isNotEmpty(mLat) ? Double.valueOf(mLat) : null,
                        EmptyUtils.isNotEmpty(mLng) ? Double.valueOf(mLng) : null, mAddr));
                IntentUtils.startActivity(mContext, MapActivity.class, location);
                break;
            case R.id.issue:
                // If the WebP cover is still being encoded, only a dialog is shown and the WebP
                // listener publishes when it finishes; otherwise publishing happens now.
                mIsClickIssue = true;
                if (mIsMakingCover) {
                    showProgressDialog();
                } else {
                    issueVideo();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_who_can_see:
                break;
            case R.id.tv_remind_friends:
                IntentUtils.startActivityForResult(mActivity, FriendsListActivity.class, CHOOSE_FRIEND_CODE, null);
                break;
            case R.id.tv_save:
                saveFileToDCIM(mRecord_path);
                break;
            case R.id.iv_cover:
                //点击封面图时预览视频
                Bundle bundle = new Bundle();
                bundle.putString("record_path",mRecord_path);
                IntentUtils.startActivity(mContext, PreviewActivity.class,bundle);
                break;
        }
    }

    /**
     * 发布视频
     */
    private void issueVideo() {
        // Builds the upload from current state. The description goes out twice: as the
        // mention-formatted text and as the Parser conversion of it. The cover paths may be null
        // when cover saving failed or no WebP was produced.
        Parser parser = new Parser();
        UploadingVideo uploadingVideo = new UploadingVideo();
        uploadingVideo.setPath(mRecord_path);
        String xmlDesc = mEtComment.getFormatCharSequence().toString();
        uploadingVideo.setDescription(parser.convert(xmlDesc).toString());
        uploadingVideo.setXmlDescription(xmlDesc);
        uploadingVideo.setCoverPicUrl(mCover_path);
        uploadingVideo.setCoverPicUrl2(mWebpPath);
        uploadingVideo.setMusicId(mMusicId);
        uploadingVideo.setLat(mLat);
        uploadingVideo.setLng(mLng);
        uploadingVideo.setAddr(mAddr);
        uploadingVideo.setToUserIds(mUserIdList);
        
        uploadingVideo.setOriginalVideoId(mOriginalVideoId);
        uploadingVideo.setOriginalVideoNickName(mOriginalVideoNickName);
        // Integer division truncates; for example, 15500 becomes 15.
        uploadingVideo.setMusicStartAt((int)(mBgmStartPosition/1000));
        // The upload itself is left to whichever subscriber receives this event; the screen then
        // returns to MainActivity through AppManager.
        EventBus.getDefault().post(uploadingVideo);
        AppManager.getAppManager().returnToActivity(MainActivity.class);
    }

    /**
     * Writes a resized copy into the compose cache folder under the recording's own file name,
     * then publishes that copy instead of the original. The name is taken from the last '/' on,
     * slash included, so /x/y/v.mp4 adds /v.mp4.
     */
    private void startCompressed() {
        try {

            dstVideo = WilloFileUtils.getCacheDirectory("compose") + mRecord_path.substring(mRecord_path.lastIndexOf('/'));
            // Target size 720 by 1280; the fifth argument is 3 * 720000 = 2160000.
            VideoSlimmer.convertVideo(mRecord_path, dstVideo, 720, 1280, 3 * 720000, new VideoSlimmer.ProgressListener() {

                @Override
                public void onStart() {
                    Log.e("amm", "开始压缩...");
                    showProgressDialog();

                }

                @Override
                public void onFinish(boolean result) {
                    Log.e("amm", "压缩结束");
                    calcelProgressDialog();
                    // On success the copy is published only if the output file exists. A false
                    // result shows a toast and posts nothing.
                    if (result) {
                        if (LanSongFileUtil.fileExist(dstVideo)) {
                            LogUtils.e(TAG, "合成本地的地址———————>" + dstVideo);
                            Parser parser = new Parser();
                            UploadingVideo uploadingVideo = new UploadingVideo();
                            uploadingVideo.setPath(dstVideo);
                            String xmlDesc = mEtComment.getFormatCharSequence().toString();
                            uploadingVideo.setDescription(parser.convert(xmlDesc).toString());
                            uploadingVideo.setXmlDescription(xmlDesc);
                            uploadingVideo.setCoverPicUrl(mCover_path);
                            uploadingVideo.setCoverPicUrl2(mWebpPath);
                            uploadingVideo.setMusicId(mMusicId);
                            uploadingVideo.setLat(mLat);
                            uploadingVideo.setLng(mLng);
                            uploadingVideo.setAddr(mAddr);
                            uploadingVideo.setToUserIds(mUserIdList);

                            uploadingVideo.setOriginalVideoId(mOriginalVideoId);
                            uploadingVideo.setOriginalVideoNickName(mOriginalVideoNickName);
                            uploadingVideo.setMusicStartAt((int)(mBgmStartPosition/1000));
                            EventBus.getDefault().post(uploadingVideo);
                            AppManager.getAppManager().returnToActivity(MainActivity.class);

                        }
                    } else
                        ToastUitls.showShort("视频合成失败！");

                }

                @Override
                public void onProgress(float percent) {
                    // The float percent is truncated to an int before display; for example, 37.8
                    // shows as 37%.
                    progressDialog.setMessage(BaseApplication.getAppResources().getString(R.string.compressing) + (int) percent + "%");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Builds a new spinner on each call with the make-cover text; compression progress later
     * overwrites the message. setCancelable(false) keeps the user on the dialog until code closes
     * it.
     */
    private void showProgressDialog() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(BaseApplication.getAppResources().getString(R.string.make_cover));

        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Nulling the field lets the editor progress callback skip updates once closed and lets the
     * next show start fresh.
     */
    private void calcelProgressDialog() {
        if (null != progressDialog) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * Stops location updates and cancels background work tied to this screen.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (mLocationManager != null)
            mLocationManager.removeUpdates(locationListener);

        // The WebP task is cancelled with interruption allowed, unlike the scaling task below.
        if (mMakeWebpTask != null) {
            mMakeWebpTask.cancel(true);
        }
        if (mSubAsyncTask != null && isRunning) {
            mSubAsyncTask.cancel(false);// 取消任务，不中断正在执行的线程
        }
    }

    @Override public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // checkPerAndOpenGps is rerun through its @AfterPermissionGranted annotation.
    }


    @Override public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.e(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Forwarding to EasyPermissions dispatches the granted and denied callbacks and reruns
     * checkPerAndOpenGps on a grant.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //获取用户的定位信息
    //-------------------------------------------定位---------------------------------------------

    /**
     * 先检查定位权限,有再获取地址
     */
    @AfterPermissionGranted(REQUEST_PRESSMION_LOCATION)
    public void checkPerAndOpenGps() {
        // Both permissions must be held. Otherwise EasyPermissions shows the rationale and asks,
        // and the answer comes back through onRequestPermissionsResult.
        if (hasLocationGpsPermission()) {
            getLocation();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_gps),
                    REQUEST_PRESSMION_LOCATION, LOCATION_GPS);
        }
    }

    private boolean hasLocationGpsPermission() {
        return EasyPermissions.hasPermissions(this, LOCATION_GPS);
    }

    //---------------------------------------------------------------------------------------------
    private Location getLocation() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW); //低功耗
        // Kept in a field because locationListener and onDestroy remove updates through it, and
        // the provider checks read it.
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // A second check through the platform API, only on versions above M, using the same
        // request code.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PRESSMION_LOCATION);
            }
        }

        Location locationNetWork = null;
        Location locationGPS = null;
        // Each enabled provider is asked for updates at least 2000 ms and 5 m apart, and its last
        // cached fix is read at once.
        if (netWorkIsOpen()) {
            //获取网络定位
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2 * 1000, 5, locationListener);
            locationNetWork = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (gpsIsOpen()) {
            //获取GPS定位
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2 * 1000, 5, locationListener);
            locationGPS = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        Location location = null;
        if (locationNetWork == null && locationGPS == null) {
            location = null;
        } else if (locationNetWork != null && locationGPS != null) {
            // With both fixes present the newer timestamp wins; for example, GPS at 1000 and
            // network at 1500 picks network. Equal times pick GPS.
            location = locationGPS.getTime() < locationNetWork.getTime() ? locationNetWork : locationGPS;
        } else if (locationNetWork != null) {
            location = locationNetWork;
        } else if (locationGPS != null) {
            location = locationGPS;
        }
        return location;
    }

    /**
     * Receives fixes from both providers. The first non-null fix sets the coordinates, removes the
     * listener from every provider, and reverse-geocodes a label.
     */
    private LocationListener locationListener = new LocationListener() {
        /**
         * 位置信息变化时触发
         */
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                Log.e(TAG, location.toString());

                mLng = location.getLongitude() + "";
                mLat = location.getLatitude() + "";
                // Updates stop here, so the coordinates come from this fix and not from later,
                // possibly finer ones.
                mLocationManager.removeUpdates(locationListener);
                // getAddress returns null on failure, which leaves the label and mAddr unchanged.
                List<Address> address = getAddress(location);
                if (address != null) {
                    LogUtils.e(TAG, "address.size():" + address.size());
                    if (address.size() > 0) {
                        LogUtils.e(TAG, "getCountryName():" + address.get(0).getCountryName());
                        LogUtils.e(TAG, "getCountryCode():" + address.get(0).getCountryCode());
                        LogUtils.e(TAG, "getAdminArea():" + address.get(0).getAdminArea());
                        LogUtils.e(TAG, "getLocality():" + address.get(0).getLocality());

                        String locality = address.get(0).getLocality();
                        String countryName = address.get(0).getCountryName();

                        // Label rules: locality and country are joined by a comma, so Paris and
                        // France give Paris,France. Either one alone is used as is, and neither
                        // gives an empty address with the placeholder text shown.
                        if (EmptyUtils.isEmpty(locality) && EmptyUtils.isEmpty(countryName)) {
                            mAddr = "";
                        } else {
                            if (EmptyUtils.isEmpty(locality)) {
                                locality = "";
                            }
                            if (EmptyUtils.isEmpty(countryName)) {
                                countryName = "";
                            }
                            if (EmptyUtils.isEmpty(countryName)) {
                                mAddr = locality;
                            } else if (EmptyUtils.isEmpty(locality)) {
                                mAddr = countryName;
                            } else {
                                mAddr = locality + "," + countryName;
                            }

                        }
                        if (EmptyUtils.isNotEmpty(mAddr))
                            mTvLocation.setText(mAddr);
                        else
                            mTvLocation.setText(BaseApplication.getAppResources().getString(R.string.where_you_are));
                    }
                }


            } else {
                Log.e(TAG, "获取不到location数据");
            }
        }

        /**
         * provider的在可用、暂时不可用和无服务三个状态直接切换时触发此函数
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Status changes are only logged.
            switch (status) {
                //GPS状态为可见时
                case LocationProvider.AVAILABLE:
                    LogUtils.e(TAG, "当前GPS状态为可见状态");
                    break;
                //GPS状态为服务区外时
                case LocationProvider.OUT_OF_SERVICE:
                    LogUtils.e(TAG, "当前GPS状态为服务区外状态");
                    break;
                //GPS状态为暂停服务时
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    LogUtils.e(TAG, "当前GPS状态为暂停服务状态");
                    break;

            }

        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Asks for at most one address. Any exception is logged and yields null, as does a null
     * location.
     */
    private List<Address> getAddress(Location location) {
        List<Address> result = null;
        try {
            if (location != null) {
                Geocoder gc = new Geocoder(this, Locale.getDefault());
                result = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    //判断GPS是否开启
    private boolean gpsIsOpen() {
        // Defaults to true and turns false only when the provider is disabled; mLocationManager
        // must already be set by getLocation.
        boolean isOpen = true;
        if (!mLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            LogUtils.e(TAG, "没有开启GPS");
            isOpen = false;
        }
        return isOpen;
    }

    //判断网络定位是否开启
    private boolean netWorkIsOpen() {
        boolean isOpen = true;
        if (!mLocationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
            LogUtils.e(TAG, "没有开启网络定位");
            isOpen = false;
        }
        return isOpen;
    }

    /**
     * Below M the check always passes. When it fails, a toast is shown and false is returned.
     */
    public boolean isStoragePermissionOK() {
        PermissionChecker permissionChecker = new PermissionChecker(this);
        boolean isStoragePermissionOK = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionChecker.isStoragePermissionOK())
            isStoragePermissionOK = false;
        if (!isStoragePermissionOK) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.rationale_savevideo_read));
        }
        return isStoragePermissionOK;
    }

    private String saveBitMapToSDcard(Context context, Bitmap bitmap) {
        // Always writes the same cover.jpg in the picture cache folder, so each call overwrites
        // the previous cover, as a JPEG at quality 100.
        String path = WilloFileUtils.getCacheDirectory("picture");
        try {
            File file = new File(path + "cover" + ".jpg");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            if (null != bitmap) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            // Returns the absolute path on success and null if any file step throws.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs only with storage permission. Without it, mIsMakingCover stays false and mWebpPath
     * null, so publishing goes ahead with no WebP cover.
     */
    private void saveWebToSDcard() {
        if (isStoragePermissionOK()) {
            mIsMakingCover = true;
            mWebpPath = null;
            mMakeWebpTask = new MakeWebpTask(new MakeWebpTask.EncodeListener() {
                @Override public void onEncodeSuccess(File file) {
                    // Clears the busy flag first so a later publish click goes straight to
                    // issueVideo; a null file leaves no WebP path.
                    mIsMakingCover = false;
                    if (null != file) {
                        mWebpPath = file.getAbsolutePath();
                    } else {
                        mWebpPath = null;
                    }

                    // If publish was already pressed during encoding, the waiting dialog is closed
                    // and publishing continues from here.
                    if (mIsClickIssue) {
                        calcelProgressDialog();
                        issueVideo();
                    }
                }
            });
            mMakeWebpTask.execute(new String[]{mRecord_path});
        }
    }


    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picker results are handled; a cancelled pick leaves the text without the
        // deleted @.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_FRIEND_CODE) {
                Friend user = (Friend) data.getExtras().getSerializable("friend");
                // A friend can be mentioned only once at a time. mUserIdList keeps the ids of the
                // mentions still in the text, in the order they were picked, and is sent as the
                // recipient list.
                if (!mUserIdList.contains(user.getUserId())) {
                    mEtComment.insert(user);
                    mUserIdList.add(user.getUserId());
                } else {
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.repeat_at));
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveFileToDCIM(String srcPath) {

        // Destination is Constant.SD_LOCAL_PATH plus the source name from its last '/'; for
        // example, /cache/v.mp4 adds /v.mp4.
        String destPath = Constant.SD_LOCAL_PATH + srcPath.substring(srcPath.lastIndexOf('/'));
        LogUtils.e(TAG, destPath);


        File destFile = new File(destPath);
        try {
            if (new File(srcPath).exists()) {
                // An existing file with that name is left as is, and no toast is shown.
                if (!destFile.exists()) {
                    FileInputStream in = new FileInputStream(srcPath);
                    try {
                        FileOutputStream out = new FileOutputStream(destFile);
                        try {
                            // Copies in 1024-byte chunks until read returns -1 at end of stream.
                            byte[] b = new byte[1024];
                            int n = -1;
                            while ((n = in.read(b)) != -1) {
                                out.write(b, 0, n);
                            }
                            out.flush();
                        } finally {
                            out.close();
                        }
                    } catch (IOException e) {
                        // A failed copy deletes the partial destination and rethrows, so the outer
                        // catch logs it and the toast is skipped.
                        destFile.delete();
                        throw e;
                    } finally {
                        in.close();
                    }
                    // The toast is posted 1000 ms later on the cover view's handler.
                    mIvCover.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.save_video_to_camera));
                        }
                    }, 1000);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The media scan broadcast is sent whether or not a copy took place, pointing at destPath.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(destFile);
        intent.setData(uri);
        sendBroadcast(intent);
    }
    /**
     * Handle for the scaling task. isRunning is set in onPreExecute and cleared when it finishes,
     * and onDestroy cancels the task only while it is true.
     */
    SubAsyncTask mSubAsyncTask;
    private boolean isRunning=false;
    VideoEditor videoEditor = null;
    /**
     * Output path written by startCompressed or scaleVideo and read by their completion callbacks.
     */
    private String dstVideo;
    /**
     * Raw AsyncTask that scales mRecord_path with videoEditor off the main thread, then publishes
     * the scaled file with the same fields issueVideo uses.
     */
    public class SubAsyncTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            isRunning = true;
            super.onPreExecute();
        }

        /**
         * Synchronized on the task instance. It sets dstVideo from the background thread and
         * returns null, so the outcome is judged later by whether dstVideo exists.
         */
        protected synchronized Boolean scaleVideo(Object... url) {

            /**
             * 缩放视频
             */
            dstVideo = LanSongFunctions.demoVideoScale(videoEditor, mRecord_path);
            return null;// 正常转换

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return scaleVideo(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Hands the result to onScaleFinished on the main thread.
            onScaleFinished((Boolean)result);
        }

        /**
         * Closes the dialog and clears isRunning, then publishes only if the scaled file exists;
         * otherwise nothing is posted and the screen stays open.
         */
        protected void onScaleFinished(Boolean result) {
            super.onPostExecute(result);
            calcelProgressDialog();
            isRunning = false;
            if (LanSongFileUtil.fileExist(dstVideo)) {
                LogUtils.e(TAG, "合成本地的地址———————>" + dstVideo);
                Parser parser = new Parser();
                UploadingVideo uploadingVideo = new UploadingVideo();
                uploadingVideo.setPath(dstVideo);
                String xmlDesc = mEtComment.getFormatCharSequence().toString();
                uploadingVideo.setDescription(parser.convert(xmlDesc).toString());
                uploadingVideo.setXmlDescription(xmlDesc);
                uploadingVideo.setCoverPicUrl(mCover_path);
                uploadingVideo.setCoverPicUrl2(mWebpPath);
                uploadingVideo.setMusicId(mMusicId);
                uploadingVideo.setLat(mLat);
                uploadingVideo.setLng(mLng);
                uploadingVideo.setAddr(mAddr);
                uploadingVideo.setToUserIds(mUserIdList);

                uploadingVideo.setOriginalVideoId(mOriginalVideoId);
                uploadingVideo.setOriginalVideoNickName(mOriginalVideoNickName);
                uploadingVideo.setMusicStartAt((int)(mBgmStartPosition/1000));
                EventBus.getDefault().post(uploadingVideo);
                AppManager.getAppManager().returnToActivity(MainActivity.class);

            }
        }

    }
}
