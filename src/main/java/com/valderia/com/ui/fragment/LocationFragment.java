/*
 * Shows the selected tracking device on a map, drawing its avatar as a marker and filling a bottom
 * panel with name, online state, battery, position type, device time and a looked-up address. The
 * map is AMap or Google Maps, chosen from the MapType preference. Only the map created in initData
 * receives lifecycle calls, while mapType is re-read on resume and on each refresh. Callers pass a
 * device item to refreshDeviceInfo, which runs setData, the marker builders and the address
 * request. Address results enter through showAddressData or showIndoorAddressData. They are used
 * only when they match the pending serial and device time, and they are cached per serial in
 * SharedPref so an unchanged device time can reuse them.
 */
package com.valderia.com.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.CircleImageView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valderia.com.R;
import com.valderia.com.adapter.AppAdapter;
import com.valderia.com.model.AddressModel;
import com.valderia.com.model.AddressRequestModel;
import com.valderia.com.model.AppInfo;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.model.WifiFusionMatchModel;
import com.valderia.com.present.HomeFragmentPresent;
import com.valderia.com.ui.activity.AddDviceActivity;
import com.valderia.com.ui.activity.DeviceInfoActivity;
import com.valderia.com.ui.activity.FenceListActivity;
import com.valderia.com.ui.activity.HistoryActivity;
import com.valderia.com.ui.activity.HistoryGoogleActivity;
import com.valderia.com.ui.activity.LocationTypeActivity;
import com.valderia.com.ui.activity.MainActivity;
import com.valderia.com.ui.activity.RectifyActivity;
import com.valderia.com.utils.AppUtils;
import com.valderia.com.utils.CaseData;
import com.valderia.com.utils.ClickUtils;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.utils.NavigationUtil;
import com.valderia.com.utils.ToolsClass;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;

import java.util.List;

import rx.functions.Action1;

/**
 * Extends XFragment with HomeFragmentPresent as its presenter, built in newP. It implements
 * OnMapReadyCallback so that getMapAsync in initGoogleMap can deliver the Google map to
 * onMapReady.
 */
public class LocationFragment extends XFragment<HomeFragmentPresent> implements OnMapReadyCallback {


    //默认高德地图
    public static final int MAP_GaoDe = 0;
    //备用谷歌地图
    public static final int MAP_Google = 1;
    private static final String TAG = "HomeFragment";
    /**
     * Key of the nested bundle that holds the Google map view state. onSaveInstanceState writes it
     * and initGoogleMap reads it back.
     */
    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";
    /**
     * Prefixes for the per-device address cache in SharedPref. The get...Key helpers join each
     * prefix with the trimmed serial, giving four entries per device: the device time the address
     * belongs to, the address text, the indoor data as JSON, and the cache source.
     */
    private static final String LOCATION_CACHE_TIME_PREFIX = "LocationDeviceUtcTime_";
    private static final String LOCATION_CACHE_ADDRESS_PREFIX = "LocationAddress_";
    private static final String LOCATION_CACHE_INDOOR_PREFIX = "LocationIndoorData_";
    private static final String LOCATION_CACHE_SOURCE_PREFIX = "LocationCacheSource_";
    /**
     * Cache source values. indoor means a floor-level result was stored together with its JSON
     * data; indoor_fallback means a plain address was stored. restoreCachedLocationInfo rejects
     * any other source, so an entry without one is fetched again.
     */
    private static final String CACHE_SOURCE_INDOOR = "indoor";
    private static final String CACHE_SOURCE_INDOOR_FALLBACK = "indoor_fallback";
    /**
     * Request code for the floor correction screen. A RESULT_OK answer makes onActivityResult
     * request the address again.
     */
    private static final int REQUEST_FLOOR_RECTIFY = 1001;
    /**
     * Minimum gap between accepted refresh taps: 10 × 1000 = 10 000 ms on the elapsedRealtime
     * clock.
     */
    private static final long REFRESH_CLICK_INTERVAL_MS = 10 * 1000;
    //切换的地图类型
    private int mapType;
    //已创建的地图类型
    private int createdMapType;
    /**
     * Preference store read for DeviceCount, MapType, Sim, Access_Token and the location cache. It
     * is assigned in init and again in onResume.
     */
    private SharedPref sp;
    @BindView(R.id.header_img)
    CircleImageView headerImg;
    @BindView(R.id.name_tv)
    AppCompatTextView nameTv;
    @BindView(R.id.status_iv)
    ImageView status_iv;
    @BindView(R.id.electricity_iv)
    ImageView electricity_iv;
    @BindView(R.id.electricity_tv)
    TextView electricity_tv;
    @BindView(R.id.addressText)
    TextView addressText;
    @BindView(R.id.timeText)
    TextView timeText;
    @BindView(R.id.modelImage)
    ImageView modelImage;
    @BindView(R.id.progress_activity)
    ProgressActivity progressActivity;
    @BindView(R.id.bottomConstraintLayout)
    ConstraintLayout bottomConstraintLayout;
    @BindView(R.id.titleRelative)
    RelativeLayout titleRelative;
    //用于存放应用集合
    private List<AppInfo> appInfos;
    private AppAdapter appAdapter;
    @BindView(R.id.mapView)
    TextureMapView aMapView;
    //GoogleMap
    @BindView(R.id.googleMapView)
    MapView googleMapView;
    //定位标志点
    private Marker aMapMark;
    //地图读取对象
    private AMap aMap;
    /**
     * Zoom level used for every AMap camera move. It starts at 16 and follows the user through the
     * camera-change listener, which ignores a zero zoom.
     */
    private Float aMapZone = 16f;
    //谷歌
    private com.google.android.gms.maps.model.Marker googleMark;
    /**
     * Same role for Google Maps, updated only when the camera goes idle.
     */
    private Float googleZone = 16f;
    /**
     * Null until onMapReady runs, so every Google path checks it before use.
     */
    GoogleMap googleMap;
    //设备信息
    private DeviceListModel.ItemsBean deviceModel = new DeviceListModel.ItemsBean();
    //地址信息
    private AddressRequestModel addressRequestModel;
    /**
     * True while the map shows the normal layer. The map switch button flips it only after a layer
     * change was actually applied.
     */
    private Boolean mapTypeNormal = true;
    /**
     * True while marker updates keep the camera on the device. getLocation flips it each time it
     * runs to the end; addAMapMark and addGoogleMark read it before moving the camera.
     */
    private Boolean modelDevice = true;
    private LatLng myAMapLocationLatLng;
    /**
     * Google marker for the phone's own position. getLocation creates it on first use and later
     * hides it rather than removing it.
     */
    private com.google.android.gms.maps.model.Marker myGoogleMark;
    /**
     * Phone position in Google coordinates. It is filled only by the AMap my-location listener,
     * and the Google branch of getLocation needs it.
     */
    private com.google.android.gms.maps.model.LatLng myGoogleLocationLatLng;
    private DeviceListUtil deviceListUtil;
    /**
     * elapsedRealtime of the last accepted refresh tap. Zero means no tap yet, so the first tap
     * always passes.
     */
    private long lastRefreshClickTime;
    /**
     * Set by the navigate button on AMap and cleared by the next my-location fix, which then
     * starts navigation. A fix that arrives while this is false does not navigate.
     */
    private boolean aMapNavigationPending;
    @BindView(R.id.floorRectifyImage)
    ImageView floorRectifyImage;
    /**
     * Indoor result behind the shown address. It is non-null only while floorRectifyImage is
     * visible, and it is what the floor correction screen receives.
     */
    private WifiFusionMatchModel.DataBean indoorLocationData;
    /**
     * Serial that the indoor data belongs to. setData drops the indoor data when the shown
     * device's serial differs.
     */
    private String indoorLocationDeviceImei;
    /**
     * Serial whose address is currently in addressText. A new request keeps the old text on screen
     * only when this matches the requested serial.
     */
    private String displayedLocationInfoImei;
    /**
     * Serial and device time of the address request in flight. Answers that do not match the
     * current device on both values are dropped, and only these values are written to the cache.
     */
    private String pendingLocationInfoImei;
    private String pendingLocationInfoUtcTime;
    /**
     * Info window view inflated once in initView and returned by both map adapters for every
     * marker. The call and share buttons are therefore the same views each time.
     */
    private View infoWindow;
    private ImageView callImage;
    private ImageView shareImage;
    @BindView(R.id.locationTypeText)
    TextView locationTypeText;
    /**
     * Turns indoor data into the JSON cache entry and back again.
     */
    private final Gson gson = new Gson();


    /**
     * Entry point for a new or updated device. It stores the item as deviceModel, then either
     * shows the empty page with an add-device action or makes the view for the current MapType
     * visible. It then fills the panel through setData and draws the marker on the map object for
     * mapType, if that object exists. It returns at once while the fragment is detached, because
     * getString and getResources need an attached fragment.
     */
    public void refreshDeviceInfo(DeviceListModel.ItemsBean item) {
        if (!isAdded()) {
            return;
        }
        deviceModel = item;
        // DeviceCount comes from SharedPref, not from the item. A stored count of zero therefore
        // shows the empty page even when an item was passed.
        if (sp.getInt("DeviceCount", 0) == 0) {
            progressActivity.showError(context.getResources().getDrawable(R.mipmap.loading_failed),
                    getString(R.string.App_NoBinding),
                    getString(R.string.HealthVC_PlaceAdd),
                    getString(R.string.DeviceListVC_AddDevice), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Router.newIntent(context).to(AddDviceActivity.class).launch();
                        }
                    });
        } else {
            progressActivity.showContent();
            // MapType is re-read so the visible view follows the preference. The marker step below
            // runs only when the map object for that type exists; initData builds that object only
            // for the type current at that time.
            mapType = sp.getInt("MapType", 0);
            if (mapType == MAP_GaoDe && aMapView != null) {
                aMapView.setVisibility(View.VISIBLE);
                googleMapView.setVisibility(View.GONE);
            } else if (mapType == MAP_Google && googleMapView != null) {
                aMapView.setVisibility(View.GONE);
                googleMapView.setVisibility(View.VISIBLE);
            }
            if (sp.getInt("DeviceCount", 0) > 0) {
                bottomConstraintLayout.setVisibility(View.VISIBLE);
                setData(item);
                if (mapType == MAP_GaoDe) {
                    if (aMap != null) {
                        addMarkersToMap(item);
                    }
                } else {
                    if (googleMap != null) {
                        addMarkersToGoogleMap(item);
                    }
                }
            } else {
                clearDeviceInfo();
            }

        }
    }

    /**
     * With devices still bound, hides the panel and removes all markers from the active map. With
     * no bound device it shows the empty page, using the device_empty picture instead of
     * loading_failed.
     */
    public void clearDeviceInfo() {
        if (!isAdded()) {
            return;
        }
        if (sp.getInt("DeviceCount", 0) == 0) {
            progressActivity.showError(context.getResources().getDrawable(R.mipmap.device_empty),
                    getString(R.string.App_NoBinding),
                    getString(R.string.HealthVC_PlaceAdd),
                    getString(R.string.DeviceListVC_AddDevice), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Router.newIntent(context).to(AddDviceActivity.class).launch();
                        }
                    });
        } else {
            progressActivity.showContent();
            bottomConstraintLayout.setVisibility(View.GONE);
            if (mapType == MAP_GaoDe) {
                if (aMap != null) {
                    // The marker reference is dropped after clear() so the next addAMapMark
                    // creates a new marker instead of updating one that was removed.
                    aMap.clear();
                    aMapMark = null;
                }
            } else {
                if (googleMap != null) {
                    // Both the device and the phone marker references are dropped, because clear()
                    // removed both markers from the map.
                    googleMap.clear();
                    googleMark = null;
                    myGoogleMark = null;
                }
            }
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_location;
    }

    @Override
    public void init() {
        // Loads MapType into mapType, which initData reads to choose the map to build. The
        // DeviceListUtil created here sends the refresh command.
        sp = SharedPref.getInstance(context);
        mapType = sp.getInt("MapType", 0);
        addressRequestModel = new AddressRequestModel();
        appInfos = AppUtils.scanInstallApp(getActivity().getApplicationContext().getPackageManager());
        appAdapter = new AppAdapter(context, appInfos);
        deviceListUtil = new DeviceListUtil(context, true);

    }

    /**
     * Wires the shared info window. Its call button dials the number stored under Sim, and its
     * share button sends an AMap marker link for the device position.
     */
    @Override
    public void initView() {
        infoWindow = View.inflate(context, R.layout.home_info_window, null);
        callImage = infoWindow.findViewById(R.id.callImage);
        callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Sim value that is blank after trimming means no number is known. The dialog
                // then offers the device info screen instead of a dial.
                if (sp.getString("Sim", "").trim().isEmpty()) {
                    //说明未插入SIM卡
                    new MaterialDialog.Builder(context)
                            .content(R.string.HealthVC_NoSIMCard)
                            .positiveText(R.string.App_Confirm)
                            .negativeText(R.string.App_Cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Router.newIntent(context).to(DeviceInfoActivity.class).launch();
                                }
                            }).show();
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sp.getString("Sim", "")));
                startActivity(intent);
            }
        });
        shareImage = infoWindow.findViewById(R.id.shareImage);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing works only in AMap mode, since the text built below is an AMap marker
                // link.
                if (deviceModel == null || mapType != MAP_GaoDe) {

                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND); // 设置Intent对象的action属性
                intent.setType("text/html"); // 设置内容类型
                intent.putExtra(Intent.EXTRA_SUBJECT, "我在这里"); // 设置标题
                intent.putExtra(Intent.EXTRA_TITLE, "我在这里"); // 设置标题
                // The link lists longitude before latitude. For example, Latitude 30.5 and
                // Longitude 114.3 give position=114.3,30.5.
                intent.putExtra(Intent.EXTRA_TEXT, "http://uri.amap.com/marker?position=" + deviceModel.Longitude + "," + deviceModel.Latitude);
                intent.putExtra(Intent.EXTRA_HTML_TEXT, "http://uri.amap.com/marker?position=" + deviceModel.Longitude + "," + deviceModel.Latitude);
                Intent chooser = Intent.createChooser(intent, "位置分享"); // 分享页面的标题
                startActivity(chooser);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // createdMapType is set only here. All lifecycle forwarders use it, so their calls reach
        // only the map view that received onCreate, even after MapType changes.
        createdMapType = mapType;
        if (mapType == MAP_GaoDe) {
            initGaoDeMap(savedInstanceState);
        } else {
            initGoogleMap(savedInstanceState);
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Single handler for the panel buttons and the avatar, dispatched on the view id.
     */
    @OnClick({R.id.mapSwitchText, R.id.locationDescription, R.id.geoFenceText, R.id.rectifyText, R.id.navigateText, R.id.historyText, R.id.refreshBtn, R.id.floorRectifyImage, R.id.modelLinear, R.id.header_img})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.mapSwitchText://切换卫星图/普通地图
                if (mapType == MAP_GaoDe) {
                    if (aMap == null) {
                        return;
                    }
                    // The flag flips only after a layer was set. When the active map is still null
                    // the method returns first, so the flag and the layer stay in step.
                    if (mapTypeNormal) {
                        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                    } else {
                        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    }
                } else {
                    if (googleMap == null) {
                        return;
                    }
                    if (mapTypeNormal) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    } else {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }
                }
                mapTypeNormal = !mapTypeNormal;
                break;
            case R.id.locationDescription:
                //定位描述
                Router.newIntent(context).to(LocationTypeActivity.class).launch();
                break;
            case R.id.geoFenceText:
                //围栏
                if (!ClickUtils.isFastClick()) {
                    Router.newIntent(context).to(FenceListActivity.class).launch();
                }
                break;
            case R.id.rectifyText:
                LogUtils.e("rectifyText");
                //纠偏
                if (deviceModel == null) {
                    return;
                }
                // The correction screen receives the coordinates as strings built by
                // concatenation; for example, 30.5 becomes "30.5".
                Router.newIntent(context)
                        .to(RectifyActivity.class)
                        .putInt("Marker", 0)
                        .putInt("ID", 0)
                        .putString("Latitude", "" + deviceModel.Latitude)
                        .putString("Longitude", "" + deviceModel.Longitude)
                        .launch();
                break;
            case R.id.navigateText:
                //导航
                if (deviceModel == null) {
                    return;
                }
                // On AMap navigation starts from the my-location callback once the phone's
                // position arrives; the Google branch needs no phone position.
                if (mapType == MAP_GaoDe) {
                    aMapNavigationPending = true;
                    // Passing false requests a fix without drawing the location dot. The
                    // my-location listener then sees the pending flag and calls navigation.
                    startAMapLocation(false);
                } else {
                    navigation();
                }
                break;
            case R.id.historyText:
                //足迹
                if (this.mapType == MAP_GaoDe) {
                    Router.newIntent(context).to(HistoryActivity.class).launch();
                } else {
                    Router.newIntent(context).to(HistoryGoogleActivity.class).launch();
                }
                break;
            case R.id.refreshBtn:
                // Example: a tap at 50 000 ms is accepted and stored. A tap at 58 000 ms is
                // ignored because 8 000 < 10 000. A tap at 61 000 ms is accepted because 11 000 ≥
                // 10 000.
                long currentClickTime = SystemClock.elapsedRealtime();
                if (lastRefreshClickTime > 0
                        && currentClickTime - lastRefreshClickTime < REFRESH_CLICK_INTERVAL_MS) {
                    return;
                }
                lastRefreshClickTime = currentClickTime;
                // The device list is reloaded through MainActivity only for result codes 0 and
                // 1803. The cast assumes the host activity is MainActivity.
                deviceListUtil.sendCommand("0039", "",
                        getString(R.string.location_success))
                        .setOnSendCommandListener(code -> {
                            if (code == 0 || code == 1803) {
                                ((MainActivity) getActivity()).getData();
                            }
                        });
                break;
            case R.id.floorRectifyImage:
                // Without indoor data there is nothing to correct, so the button does nothing.
                if (indoorLocationData == null) {
                    return;
                }
                Intent floorRectifyIntent = new Intent(context, RectifyActivity.class);
                floorRectifyIntent.putExtra("Marker", 0);
                floorRectifyIntent.putExtra("ID", 0);
                floorRectifyIntent.putExtra("FloorRectify", true);
                // When the indoor result has no latitude or longitude, the device's own value is
                // sent instead, each axis checked on its own.
                floorRectifyIntent.putExtra("Latitude", (indoorLocationData.latitude == null
                        ? deviceModel.Latitude : indoorLocationData.latitude) + "");
                floorRectifyIntent.putExtra("Longitude", (indoorLocationData.longitude == null
                        ? deviceModel.Longitude : indoorLocationData.longitude) + "");
                floorRectifyIntent.putExtra("FloorAddress", addressText.getText().toString());
                floorRectifyIntent.putExtra("Building", indoorLocationData.building);
                floorRectifyIntent.putExtra("Floor", indoorLocationData.floor);
                floorRectifyIntent.putExtra("TraceId", indoorLocationData.trace_id);
                floorRectifyIntent.putExtra("FloorLocationData", indoorLocationData);
                // Started for a result so onActivityResult can request the corrected address.
                startActivityForResult(floorRectifyIntent, REQUEST_FLOOR_RECTIFY);
                break;
            case R.id.modelLinear:
                //切换定位模式
                if (getRxPermissions().isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) && getRxPermissions().isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    getLocation();
                } else {
                    new MaterialDialog.Builder(context)
                            .title("温馨提示")
                            .content("请允许使用位置权限，以正常使用定位功能，获取当前手机位置信息")
                            .positiveText("确定")
                            .positiveColor(getResources().getColor(R.color.colorPrimary))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    getRxPermissions().request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                                            .subscribe(new Action1<Boolean>() {
                                                @Override
                                                public void call(Boolean aBoolean) {
                                                    if (aBoolean) {
                                                        getLocation();
                                                    }else {
                                                       new MaterialDialog.Builder(context)
                                                               .title("温馨提示")
                                                               .content("在设置-应用-微卫士-权限中开启位置权限，以正常使用定位功能，获取当前手机位置信息")
                                                               .positiveText("前往设置")
                                                               .positiveColor(getResources().getColor(R.color.colorPrimary))
                                                               .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                                   @Override
                                                                   public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                       ToolsClass.goToSettings(context);
                                                                   }
                                                               })
                                                               .negativeText("我知道了")
                                                               .negativeColor(getResources().getColor(R.color.color_black))
                                                               .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                                   @Override
                                                                   public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                                   }
                                                               }).show();
                                                    } }
                                            });
                                }
                            })
                            .negativeText("取消")
                            .negativeColor(getResources().getColor(R.color.color_black))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            }).show();
                }
                break;
            case R.id.header_img://跳转到详情
                Intent intent = new Intent(context, DeviceInfoActivity.class);
                intent.putExtra("DeviceInfoFormMark", 101);

                context.startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FLOOR_RECTIFY && resultCode == Activity.RESULT_OK) {
            // After a successful floor correction, the address is requested again for the current
            // device's trimmed serial and time. This skips the cache check in
            // requestLocationInfoIfNeeded, so the answer can overwrite the cached entry for that
            // serial.
            requestLocationInfo(deviceModel,
                    emptyIfNull(deviceModel.SerialNumber).trim(),
                    emptyIfNull(deviceModel.DeviceUtcTime).trim());
        }
    }


    /**
     * Toggles between showing the phone's own position and following the device, for whichever map
     * is active. The flip at the end runs only if no early return fires first.
     */
    public void getLocation() {
        // The picture shows what the next tap switches to. After the phone is shown it is
        // home_device; after the device is followed again it is home_phone.
        if (modelDevice) {
            modelImage.setImageResource(R.mipmap.home_device);
        } else {
            modelImage.setImageResource(R.mipmap.home_phone);
        }

        if (mapType == MAP_GaoDe) {
            if (modelDevice) {
                if (aMap != null) {
                    MyLocationStyle myLocationStyle;
                    myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
                    myLocationStyle.myLocationType(4);
                    myLocationStyle.showMyLocation(true);
                    aMap.setMyLocationStyle(myLocationStyle);
                    // Enabling my-location on AMap starts the fix that the my-location listener
                    // stores.
                    aMap.setMyLocationEnabled(true);
                }


            } else {
                // Returning to device mode hides the phone dot and centers the device at the saved
                // zoom.
                if (aMap != null) {
                    MyLocationStyle myLocationStyle;
                    myLocationStyle = new MyLocationStyle();
                    myLocationStyle.showMyLocation(false);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
                if (deviceModel != null) {
                    changeCamera(new LatLng(deviceModel.Latitude, deviceModel.Longitude));
                }

            }
        } else {
            if (modelDevice) {
                // These early returns skip the flip at the end, so the mode stays on the device
                // and the next tap tries again. The phone position is filled only by the AMap
                // my-location listener.
                if (googleMap == null) {
                    return;
                }
                if (myGoogleLocationLatLng == null) {
                    return;
                }
                // The phone marker is created once and then only moved and shown again, because it
                // is hidden, not removed, when device mode returns.
                if (myGoogleMark == null) {
                    myGoogleMark = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point)).position(myGoogleLocationLatLng));
                    myGoogleMark.setVisible(true);
                } else {
                    myGoogleMark.setPosition(myGoogleLocationLatLng);
                    myGoogleMark.setVisible(true);
                }
                changeGoogleCamera(myGoogleLocationLatLng);
            } else {
                if (myGoogleMark != null) {
                    myGoogleMark.setVisible(false);
                }
                if (deviceModel != null) {
                    changeGoogleCamera(new com.google.android.gms.maps.model.LatLng(deviceModel.Latitude, deviceModel.Longitude));
                }
            }
        }
        modelDevice = !modelDevice;
    }

    /**
     * Passes the device coordinates to NavigationUtil for the active map type. On AMap it is
     * normally reached from the my-location listener after a fix; on Google it runs straight from
     * the click, but only once the map is ready.
     */
    public void navigation() {
        if (deviceModel == null) {
            return;
        }
        if (mapType == MAP_GaoDe) {
            NavigationUtil.goToGaode(context, deviceModel.Latitude, deviceModel.Longitude);
        } else {
            if (googleMap == null) {
                return;
            }
            NavigationUtil.startNaviGoogle(context, deviceModel.Latitude, deviceModel.Longitude);
        }
    }

    /**
     * Accepts a plain address result. It is dropped when the pending request no longer matches the
     * current device, or when the address is null or empty, which leaves the previous text in
     * place. Otherwise the indoor state is cleared, the address is shown with the correction
     * suffix where it applies, and it is cached with source indoor_fallback.
     */
    public void showAddressData(AddressModel item) {

        if (!isPendingLocationForCurrentDevice()) {
            return;
        }
        if (item == null || TextUtils.isEmpty(item.Address)) {
            return;
        }
        clearIndoorLocation();
        showNormalAddress(item.Address);
        cacheSuccessfulLocationInfo(item.Address, null);
    }

    /**
     * Position types 5 and 6 get the suffix (已纠偏) appended to the address. Indoor results are set
     * directly in showIndoorAddressData and restoreCachedLocationInfo, without this suffix.
     */
    private void showNormalAddress(String address) {
        addressText.setText(address);
        if (deviceModel.PositionType == 5 || deviceModel.PositionType == 6) {
            addressText.append("(已纠偏)");
        }
    }

    /**
     * A null indoor part falls back to the plain address path. Otherwise the indoor data is kept
     * together with the current serial, the address is shown without the suffix, the floor
     * correction button appears, and the entry is cached with source indoor.
     */
    public void showIndoorAddressData(AddressModel addressModel,
                                      WifiFusionMatchModel.DataBean indoorData) {
        if (!isPendingLocationForCurrentDevice()) {
            return;
        }
        if (indoorData == null) {
            showAddressData(addressModel);
            return;
        }
        indoorLocationData = indoorData;
        indoorLocationDeviceImei = deviceModel.SerialNumber;
        addressText.setText(addressModel.Address);
        floorRectifyImage.setVisibility(View.VISIBLE);
        cacheSuccessfulLocationInfo(addressModel.Address, indoorData);
    }

    /**
     * Drops the indoor data and its owning serial together and hides the floor correction button,
     * so the button never opens with stale data.
     */
    private void clearIndoorLocation() {
        indoorLocationData = null;
        indoorLocationDeviceImei = null;
        floorRectifyImage.setVisibility(View.GONE);
    }

    /**
     * Colors the whole string with colorPrimary; the text size is left unchanged.
     */
    private SpannableString changTVsize(String text) {
        SpannableString ss = new SpannableString(text);
        //整段文字设为主题色
        ForegroundColorSpan titleSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
        ss.setSpan(titleSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The saved state is handed to aMapView.onCreate before the map is taken from it. The null
     * check sets up listeners and the adapter once, even if this runs again.
     */
    private void initGaoDeMap(Bundle savedInstanceState) {
        aMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = aMapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    if (aMapMark != null) {
                        aMapMark.hideInfoWindow();
                    }
                }
            });
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    // A zero zoom is ignored so aMapZone keeps the last real level.
                    if (aMap.getCameraPosition().zoom != 0) {
                        aMapZone = aMap.getCameraPosition().zoom;
                    }
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                }
            });
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                // Returning true consumes the marker click, so AMap does not move the camera on a
                // tap; the info window is shown here instead.
                @Override
                public boolean onMarkerClick(Marker marker) {
                    marker.showInfoWindow();
                    return true;
                }
            });
            // The first fix is stored in both the AMap and the Google coordinate types, and
            // locating is switched off again. Navigation to the device then starts only when the
            // navigate button turned locating on.
            aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    // 定位回调监听
                    if (location != null) {
                        myAMapLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                        myGoogleLocationLatLng = new com.google.android.gms.maps.model.LatLng(location.getLatitude(), location.getLongitude());
                        aMap.setMyLocationEnabled(false);
                        if (aMapNavigationPending) {
                            aMapNavigationPending = false;
                            navigation();
                        }

                    }
                }
            });

            aMap.addOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {

                }
            });
            // Every AMap marker opens the same infoWindow view with its call and share buttons.
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return infoWindow;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        }
    }

    /**
     * Turns on AMap my-location so a fix reaches the my-location listener, which turns it off
     * again. The argument decides whether the location dot is drawn. The camera is first reset to
     * the saved zoom.
     */
    public void startAMapLocation(Boolean b) {
        if (aMap == null) {
            return;
        }
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(5);
        myLocationStyle.showMyLocation(b);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMapZone));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public HomeFragmentPresent newP() {
        return new HomeFragmentPresent();
    }

    @Override
    public void onDestroy() {

        // Only the created map view is destroyed, matching the single onCreate call made in
        // initData.
        if (createdMapType == MAP_GaoDe) {
            aMapView.onDestroy();
        } else {
            googleMapView.onDestroy();
        }
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // MapType is read again; pause, save and destroy stay with the map view that was created.
        sp = SharedPref.getInstance(context);
        mapType = sp.getInt("MapType", 0);
        if (createdMapType == MAP_GaoDe) {
            // Errors from the map view's resume are printed and swallowed so the fragment still
            // finishes resuming; onPause does the same.
            try {
                aMapView.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                googleMapView.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (createdMapType == MAP_GaoDe) {
            try {
                aMapView.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                googleMapView.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * AMap writes its state straight into outState. Google state goes into a nested bundle under
     * MAPVIEW_BUNDLE_KEY, created if missing, which initGoogleMap reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if (createdMapType == MAP_GaoDe) {
                aMapView.onSaveInstanceState(outState);
            } else {
                Bundle mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY);
                if (mapViewBundle == null) {
                    mapViewBundle = new Bundle();
                    outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle);
                }
                googleMapView.onSaveInstanceState(mapViewBundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low-memory notices go only to the created map view, like every other lifecycle call
        // here.
        if (createdMapType == MAP_GaoDe) {
            aMapView.onLowMemory();
        } else {
            googleMapView.onLowMemory();
        }

    }

    /**
     * Loads the avatar with Glide's preload, which has no view target. The AMap device marker is
     * then drawn or moved with that picture, or with the default head picture when loading fails.
     */
    private void addMarkersToMap(final DeviceListModel.ItemsBean itemsBean) {
        double latitude;
        double longitude;
        // When both coordinates are zero, carLatLng is set to the fixed fallback position. The
        // callbacks below draw only when both raw coordinates are nonzero, so a device with either
        // axis at 0 gets no marker.
        if (itemsBean.Latitude == 0 && itemsBean.Longitude == 0) {
            latitude = 39.909187;
            longitude = 116.397463;
        } else {
            latitude = itemsBean.Latitude;
            longitude = itemsBean.Longitude;
        }
        final LatLng carLatLng = new LatLng(latitude, longitude);

        // Both callbacks return false so Glide continues its own handling. Marker work is posted
        // to the UI thread through getActivity().
        Glide.with(this).load(itemsBean.Avatar).placeholder(R.mipmap.head_default_icon).error(R.mipmap.head_default_icon).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                //此处应该在主线程中实现
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (itemsBean.Latitude != 0 && itemsBean.Longitude != 0) {
                            addAMapMark(getResources().getDrawable(R.mipmap.head_default_icon), carLatLng);
                        }
                    }
                });
                return false;
            }

            @Override
            public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (itemsBean.Latitude != 0 && itemsBean.Longitude != 0) {
                            addAMapMark(resource, carLatLng);
                        }
                    }
                });
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.RESOURCE).preload();
    }

    /**
     * Renders the avatar inside the location_bg frame into a marker icon with fromView. An
     * existing marker is updated in place, and the camera moves only while device-follow mode is
     * on.
     */
    public void addAMapMark(Drawable avatar, LatLng carLatLng) {
        View view = LayoutInflater.from(context).inflate(R.layout.location_mark_view, null);
        RelativeLayout locationImageRelative = view.findViewById(R.id.location_image_RelativeLayout);
        CircleImageView locationImage = view.findViewById(R.id.location_image);
        locationImage.setImageDrawable(avatar);
        locationImageRelative.setBackgroundResource(R.mipmap.location_bg);

        if (null == aMapMark) {
            aMapMark = aMap.addMarker(new com.amap.api.maps.model.MarkerOptions().position(carLatLng).icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromView(view)));
        } else {
            aMapMark.setIcon(com.amap.api.maps.model.BitmapDescriptorFactory.fromView(view));
            aMapMark.setPosition(carLatLng);
        }
        if (modelDevice) {
            changeCamera(carLatLng);
        }

    }

    private void changeCamera(LatLng carLatLng) {

        // Centers on the position at aMapZone with no tilt and no rotation, so a zoom the user
        // chose is kept.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(carLatLng, aMapZone, 0, 0));
        aMap.moveCamera(update);
    }


    /**
     * Restores from the nested MAPVIEW_BUNDLE_KEY bundle and asks for the map asynchronously.
     * googleMap stays null until onMapReady, so every Google path returns early before then.
     */
    private void initGoogleMap(Bundle savedInstanceState) {
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY);
        }
        googleMapView.onCreate(mapViewBundle);
        googleMapView.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Hides the zoom buttons and the map toolbar, routes every marker to the shared
        // infoWindow, and records zoom and tap handling the same way as the AMap setup.
        googleMap = map;
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
                return infoWindow;
            }

            @Override
            public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
                return null;
            }
        });
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // A zero zoom is ignored so googleZone keeps the last real level.
                if (map.getCameraPosition().zoom != 0) {
                    //Zoom
                    googleZone = map.getCameraPosition().zoom;
                }
            }
        });
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
                if (googleMark != null) {
                    googleMark.hideInfoWindow();
                }
            }
        });
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
                // Returning false keeps the default Google behaviour for a marker tap: the camera
                // centers on the marker and its info window opens.
                return false;
            }
        });
        // Google Maps draws info windows as images, so the buttons inside infoWindow cannot be
        // tapped one by one. A tap anywhere on the window dials the Sim number instead, with the
        // same no-number dialog as the call button.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
                if (sp.getString("Sim", "").trim().isEmpty()) {
                    //说明未插入SIM卡
                    new MaterialDialog.Builder(context)
                            .content(R.string.HealthVC_NoSIMCard)
                            .positiveText(R.string.App_Confirm)
                            .negativeText(R.string.App_Cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Router.newIntent(context).to(DeviceInfoActivity.class).launch();
                                }
                            }).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sp.getString("Sim", "")));
                startActivity(intent);
            }
        });
    }

    /**
     * Same flow as addMarkersToMap, including the fallback position and the nonzero check, but it
     * ends in addGoogleMark.
     */
    private void addMarkersToGoogleMap(final DeviceListModel.ItemsBean itemsBean) {
        double latitude;
        double longitude;
        if (itemsBean.Latitude == 0 && itemsBean.Longitude == 0) {
            latitude = 39.909187;
            longitude = 116.397463;
        } else {
            latitude = itemsBean.Latitude;
            longitude = itemsBean.Longitude;
        }
        final com.google.android.gms.maps.model.LatLng carLatLng = new com.google.android.gms.maps.model.LatLng(latitude, longitude);

        Glide.with(this).load(itemsBean.Avatar).placeholder(R.mipmap.head_default_icon).error(R.mipmap.head_default_icon).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                //此处应该在主线程中实现
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (itemsBean.Latitude != 0 && itemsBean.Longitude != 0) {
                            addGoogleMark(getResources().getDrawable(R.mipmap.head_default_icon), carLatLng);
                        }
                    }
                });
                return false;
            }

            @Override
            public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (itemsBean.Latitude != 0 && itemsBean.Longitude != 0) {
                            addGoogleMark(resource, carLatLng);
                        }
                    }
                });
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.RESOURCE).preload();
    }

    public void addGoogleMark(Drawable avatar, com.google.android.gms.maps.model.LatLng carLatLng) {
        View view = LayoutInflater.from(context).inflate(R.layout.location_mark_view, null);
        RelativeLayout locationImageRelative = view.findViewById(R.id.location_image_RelativeLayout);
        CircleImageView locationImage = view.findViewById(R.id.location_image);
        locationImage.setImageDrawable(avatar);
        locationImageRelative.setBackgroundResource(R.mipmap.location_bg);
        // Google markers take a bitmap, so the view is drawn into one with
        // ToolsClass.getBitmapFromView before each add or update.
        Bitmap locationBitmap = ToolsClass.getBitmapFromView(view);
        if (null == googleMark) {
            googleMark = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(locationBitmap)).position(carLatLng));
        } else {
            googleMark.setIcon(BitmapDescriptorFactory.fromBitmap(locationBitmap));
            googleMark.setPosition(carLatLng);
        }
        if (modelDevice) {
            changeGoogleCamera(carLatLng);
        }

    }

    /**
     * Centers on the position at googleZone. A null position is ignored, which covers a phone
     * position that has not arrived yet.
     */
    private void changeGoogleCamera(com.google.android.gms.maps.model.LatLng carLatLng) {
        if (carLatLng == null) {
            return;
        }
        com.google.android.gms.maps.model.CameraPosition cameraPosition = new com.google.android.gms.maps.model.CameraPosition.Builder().target(carLatLng).zoom(googleZone).build();
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * True only when both the trimmed serial and the trimmed device time of the pending request
     * equal the current device's values, with null treated as empty. Example: a request for device
     * A at time T, followed by a switch to device B, fails on the serial. An update of A to a
     * newer time fails on the time until its own request is sent.
     */
    private boolean isPendingLocationForCurrentDevice() {
        return deviceModel != null
                && TextUtils.equals(emptyIfNull(pendingLocationInfoImei).trim(),
                emptyIfNull(deviceModel.SerialNumber).trim())
                && TextUtils.equals(emptyIfNull(pendingLocationInfoUtcTime).trim(),
                emptyIfNull(deviceModel.DeviceUtcTime).trim());
    }

    /**
     * Fills the panel from the item and then starts the address lookup. It relies on
     * refreshDeviceInfo having stored the same item as deviceModel, because the position type is
     * read from deviceModel.
     */
    private void setData(DeviceListModel.ItemsBean item) {
        // Switching to another device drops indoor data from the previous one. The same device
        // keeps it until a new result or cache entry replaces it.
        if (!TextUtils.equals(indoorLocationDeviceImei, item.SerialNumber)) {
            clearIndoorLocation();
        }
        Glide.with(context).load(item.Avatar)
                .placeholder(R.mipmap.head_default_icon)
                .error(R.mipmap.head_default_icon)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(headerImg);
        if (!TextUtils.isEmpty(item.NickName)) {
            nameTv.setText(item.NickName);
        } else {
            nameTv.setText("ID:" + item.SerialNumber);
        }
        //状态1、2为在线，显示电量
        if (item.Status != 1 && item.Status != 2) {
            status_iv.setImageResource(R.mipmap.offline);
            electricity_iv.setVisibility(View.INVISIBLE);
            electricity_tv.setVisibility(View.INVISIBLE);
        } else {
            status_iv.setImageResource(R.mipmap.online);
            electricity_iv.setVisibility(View.VISIBLE);
            electricity_tv.setVisibility(View.VISIBLE);
        }
        // The battery value drives both the text, for example 85 becomes 85%, and the icon chosen
        // by CaseData.
        int battery = item.Battery;
        electricity_tv.setText(battery + "%");
        electricity_iv.setImageResource(new CaseData().returnBattryIconID_Home(battery));
        locationTypeText.setText(new CaseData().returnLocationType(context, deviceModel.PositionType));
        if (!TextUtils.isEmpty(item.DeviceUtcTime)) {
            timeText.setText(ToolsClass.getStringToCal(item.DeviceUtcTime));
        } else {
            timeText.setText("");
        }
        requestLocationInfoIfNeeded(item);
    }

    /**
     * Uses the cached address when the device time has not changed. Otherwise it sends a new
     * request, clearing the old text only when the device differs.
     */
    private void requestLocationInfoIfNeeded(DeviceListModel.ItemsBean device) {
        if (device == null) {
            return;
        }
        String imei = emptyIfNull(device.SerialNumber).trim();
        String deviceUtcTime = emptyIfNull(device.DeviceUtcTime).trim();
        // Example: cached time T for serial ABC and an item with time T restore the cache. An item
        // with time T2 misses, and so does an empty serial or time.
        if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(deviceUtcTime)
                && TextUtils.equals(deviceUtcTime,
                sp.getString(getLocationCacheTimeKey(imei), ""))
                && restoreCachedLocationInfo(imei)) {
            return;
        }
        // A different device clears the old address at once. The same device keeps its text
        // visible until the new answer arrives.
        if (!TextUtils.equals(displayedLocationInfoImei, imei)) {
            addressText.setText("");
            clearIndoorLocation();
        }
        requestLocationInfo(device, imei, deviceUtcTime);
    }

    private void requestLocationInfo(DeviceListModel.ItemsBean device,
                                     String imei,
                                     String deviceUtcTime) {
        if (!isAdded() || addressRequestModel == null) {
            return;
        }
        // The pending values are set before the call so the answer can be matched to this request.
        pendingLocationInfoImei = imei;
        pendingLocationInfoUtcTime = deviceUtcTime;
        // Both coordinate pairs of the request are filled from the device's OLat and OLng.
        addressRequestModel.Lat = device.OLat;
        addressRequestModel.Lng = device.OLng;
        addressRequestModel.Imei = imei;
        addressRequestModel.OLat = device.OLat;
        addressRequestModel.OLng = device.OLng;
        // The token comes from Access_Token in SharedPref, with an empty default.
        getP().address(sp.getString("Access_Token", ""), addressRequestModel);
    }

    /**
     * Shows a cached address and returns true, or returns false so the caller requests a fresh
     * one. Both an empty address and an unknown source count as a miss.
     */
    private boolean restoreCachedLocationInfo(String imei) {
        String address = sp.getString(getLocationCacheAddressKey(imei), "");
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        String cacheSource = sp.getString(getLocationCacheSourceKey(imei), "");
        if (!CACHE_SOURCE_INDOOR.equals(cacheSource)
                && !CACHE_SOURCE_INDOOR_FALLBACK.equals(cacheSource)) {
            return false;
        }

        WifiFusionMatchModel.DataBean indoorData = null;
        String indoorDataJson = sp.getString(getLocationCacheIndoorKey(imei), "");
        if (!TextUtils.isEmpty(indoorDataJson)) {
            try {
                indoorData = gson.fromJson(indoorDataJson,
                        WifiFusionMatchModel.DataBean.class);
            } catch (RuntimeException e) {
                // JSON that does not parse is wiped so it is not parsed again. With source indoor
                // this then ends in a miss below.
                sp.putString(getLocationCacheIndoorKey(imei), "");
            }
        }
        // An indoor entry is usable only with its data. An indoor_fallback entry needs none and
        // shows as a plain address with the suffix rule.
        if (CACHE_SOURCE_INDOOR.equals(cacheSource) && indoorData == null) {
            return false;
        }

        displayedLocationInfoImei = imei;
        if (CACHE_SOURCE_INDOOR.equals(cacheSource) && indoorData != null) {
            indoorLocationData = indoorData;
            indoorLocationDeviceImei = imei;
            addressText.setText(address);
            floorRectifyImage.setVisibility(View.VISIBLE);
        } else {
            clearIndoorLocation();
            showNormalAddress(address);
        }
        return true;
    }

    /**
     * Writes the shown address to the four cache entries of the pending serial, but only when that
     * serial is non-empty and still belongs to the current device.
     */
    private void cacheSuccessfulLocationInfo(String address,
                                             WifiFusionMatchModel.DataBean indoorData) {
        String imei = emptyIfNull(pendingLocationInfoImei).trim();
        if (TextUtils.isEmpty(imei)
                || !TextUtils.equals(imei, emptyIfNull(deviceModel.SerialNumber).trim())) {
            return;
        }
        displayedLocationInfoImei = imei;
        // Without a device time nothing is stored, because requestLocationInfoIfNeeded never
        // matches an empty time. The address is still marked as displayed.
        if (TextUtils.isEmpty(pendingLocationInfoUtcTime)) {
            return;
        }
        sp.putString(getLocationCacheTimeKey(imei), pendingLocationInfoUtcTime);
        sp.putString(getLocationCacheAddressKey(imei), emptyIfNull(address));
        // A plain result stores an empty indoor entry, so an earlier indoor JSON for the same
        // serial does not survive.
        sp.putString(getLocationCacheIndoorKey(imei), indoorData == null ? "" : gson.toJson(indoorData));
        String cacheSource = indoorData != null
                ? CACHE_SOURCE_INDOOR
                : CACHE_SOURCE_INDOOR_FALLBACK;
        sp.putString(getLocationCacheSourceKey(imei), cacheSource);
    }

    /**
     * For serial ABC this gives LocationDeviceUtcTime_ABC. The other three helpers build their
     * keys the same way from their own prefixes.
     */
    private String getLocationCacheTimeKey(String imei) {
        return LOCATION_CACHE_TIME_PREFIX + imei;
    }

    private String getLocationCacheAddressKey(String imei) {
        return LOCATION_CACHE_ADDRESS_PREFIX + imei;
    }

    private String getLocationCacheIndoorKey(String imei) {
        return LOCATION_CACHE_INDOOR_PREFIX + imei;
    }

    private String getLocationCacheSourceKey(String imei) {
        return LOCATION_CACHE_SOURCE_PREFIX + imei;
    }

    /**
     * Lets the trims and comparisons above treat a missing serial or time as an empty string
     * instead of failing on null.
     */
    private String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
