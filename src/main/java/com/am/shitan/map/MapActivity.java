/*
 * Shows a single location on an AMap map. The coordinates and address arrive in the launching
 * intent, the address becomes the title, and the map is created and styled as the activity starts.
 * Placing the marker and moving the camera wait for the map-loaded callback, and the raw GPS
 * coordinates are converted first. The activity forwards its resume, pause, save and destroy
 * events to the map view, and radio buttons switch between normal, satellite and night map types.
 */
package com.am.shitan.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.LocationBean;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.LogUtils;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * 地图定位
 */
public class MapActivity extends BaseActivity implements AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener {

    private static final String TAG = "MapActivity";
    /**
     * Boxed so that null means no location was passed in, in which case onMapLoaded skips the
     * marker and the camera move.
     */
    private Double mLat;
    private Double mLng;
    @BindView(R.id.map)
    com.amap.api.maps.MapView mMap;
    @BindView(R.id.basicmap)
    RadioButton mBasicmap;
    @BindView(R.id.rsmap)
    RadioButton mRsmap;
    @BindView(R.id.nightmap)
    RadioButton mNightmap;
    @BindView(R.id.rg)
    RadioGroup mRg;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private String mAddress;
    private AMap aMap;
    private UiSettings mUiSettings;
    private MapView mapView;
    private LatLng mDesLatLng;
    private CoordinateConverter mConverter;
    private MarkerOptions markerOption;
    private Marker marker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mapView = findViewById(R.id.map);
        // When extras exist, the location is read from a LocationBean stored under the key
        // "location"; without extras, latitude, longitude and address all stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            LocationBean locationBean = bundle.getParcelable("location");
            mLat = locationBean.getLat();
            mLng = locationBean.getLng();
            mAddress = locationBean.getAddress();
        }

        // 显示地址
        if (!TextUtils.isEmpty(mAddress)) {
            mTvTitle.setText(mAddress);
        } else{
            mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.map));
        }

        initMap(savedInstanceState);
    }

    /**
     * 初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        // mapView.onCreate runs first so the view is created, and restored from the saved state,
        // before its map is fetched and configured.
        mapView.onCreate(savedInstanceState);
        // The null check makes map setup and listener registration happen only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 配置地图
     */
    private void setUpMap() {
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setScaleControlsEnabled(true); // 显示地图上面的比例尺
        mUiSettings.setMyLocationButtonEnabled(false); // 隐藏默认的定位按钮
        // 显示缩放按钮
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setCompassEnabled(false); // 隐藏指南针
        registerListener();
    }

    /**
     * 注册事件
     */
    private void registerListener() {
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * 对地图进行操作的都会使用到CameraUpdate，
     * 1.为地图设置一个包含经纬度、缩放级别、倾斜角、方向的CameraPosition
     * 2.设置可视范围
     * 3.在地图当前的CameraPosition基础上进行角度、经纬度、缩放级别的改变
     * @param update
     */
    private void changeCamera(CameraUpdate update) {
        // Animates over 1000 ms with no completion callback.
        aMap.animateCamera(update, 1000, null);
    }

    /**
     * GPS 原始坐标 转高德坐标
     */
    private LatLng convert(LatLng latlng) {
        // The converter is created lazily on first use with GPS as the source type and then
        // reused; each call only sets a new input point before converting.
        if (EmptyUtils.isEmpty(mConverter)) {
            mConverter = new CoordinateConverter(this);
            mConverter.from(CoordinateConverter.CoordType.GPS);
        }
        mConverter.coord(latlng);
        return mConverter.convert();
    }

    /**
     * Empty: required by OnCameraChangeListener, and no camera tracking is done.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /**
     * 对 Map 的操作在地图回调生效
     */
    @Override
    public void onMapLoaded() {
        LogUtils.e(TAG, "onMapLoaded...地图加载完成回调");
        // Without both coordinates nothing is drawn and the camera stays where the map starts.
        if (mLat == null || mLng == null) {
            return;
        }

        // Stored in mDesLatLng so the marker and the camera use the same converted point.
        mDesLatLng = convert(new LatLng(mLat, mLng));

        addMarkersToMap(mDesLatLng);

        // The CameraPosition arguments are the target, zoom 5, tilt 30 and bearing 30 degrees,
        // giving a wide, tilted and rotated view centred on the marker.
        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mDesLatLng, 5, 30, 30)));
    }

    /**
     * 增加自定义图标
     * @param latLng
     */
    private void addMarkersToMap(LatLng latLng) {
        // Each call adds another draggable marker with the custom location icon, and markerOption
        // and marker keep only the latest one.
        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_location_map))
                .position(latLng)
                .draggable(true); // 可以拖动
        marker = aMap.addMarker(markerOption);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @OnClick({R.id.basicmap, R.id.rsmap, R.id.nightmap, R.id.iv_back})
    public void onClick(View view) {
        // The three radio buttons change the map type in place; the back icon closes the activity.
        switch (view.getId()) {
            /* 普通地图 */
            case R.id.basicmap:
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            /* 卫星地图 */
            case R.id.rsmap:
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
            /* 夜景地图 */
            case R.id.nightmap:
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                break;
            /* 返回 */
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
