/*
 * Lets the user move a map under a fixed centre marker to pick a corrected position, then submits
 * it in one of two modes chosen by the FloorRectify extra. In the plain mode, each finished camera
 * move fetches a street address, and submit sends correctionModel through one of two NetApi calls
 * picked by the Marker extra. In floor mode, an address, building and floor form is prefilled, and
 * each real camera move runs a reverse geocode on a single background thread. Submit then posts a
 * text report built from the form. correctionModel is the shared state written by camera moves,
 * the form and geocode results. The later hooks rely on init having read the mode flag and created
 * the executor.
 */
package com.valderia.com.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.allen.library.CircleImageView;
import com.allen.library.SuperButton;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valderia.com.R;
import com.valderia.com.model.AddressModel;
import com.valderia.com.model.AddressRequestModel;
import com.valderia.com.model.CorrectionModel;
import com.valderia.com.model.FloorCorrectionReportModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.model.WifiFusionMatchModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.utils.FloorAddressParser;
import com.valderia.com.utils.ToolsClass;
import com.valderia.com.view.ProgressView;
import com.gyf.immersionbar.ImmersionBar;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

public class RectifyActivity extends XActivity {
    /**
     * Intent extra keys. FLOOR_RECTIFY picks floor mode, TRACE_ID becomes the report note,
     * LOCATION_DATA is the server location bean, and the last three are the address, building and
     * floor prefills read by applyServerLocation.
     */
    public static final String EXTRA_FLOOR_RECTIFY = "FloorRectify";
    public static final String EXTRA_TRACE_ID = "TraceId";
    public static final String EXTRA_LOCATION_DATA = "FloorLocationData";
    public static final String EXTRA_ADDRESS = "FloorAddress";
    public static final String EXTRA_BUILDING = "Building";
    public static final String EXTRA_FLOOR = "Floor";

    /**
     * Values of the Marker extra. SET submits through NetApi.Correction and treats State 0 as
     * success; any other value uses SetCorrection and expects State 200.
     */
    public static final int SET = 0;
    public static final int CHANGE = 1;

    @BindView(R.id.mapView)
    MapView mapView;

    @BindView(R.id.markerRelative)
    RelativeLayout markerRelative;

    @BindView(R.id.mapTipText)
    TextView mapTipText;

    @BindView(R.id.addressText)
    TextView addressText;

    @BindView(R.id.headerCircleImage)
    CircleImageView headerCircleImage;

    @BindView(R.id.floorForm)
    RelativeLayout floorForm;

    @BindView(R.id.floorAddressEdit)
    EditText floorAddressEdit;

    @BindView(R.id.buildingEdit)
    EditText buildingEdit;

    @BindView(R.id.floorEdit)
    EditText floorEdit;

    @BindView(R.id.nearbyBuildingList)
    ListView nearbyBuildingList;

    @BindView(R.id.submitSbt)
    SuperButton submitSbt;

    @BindView(R.id.mapContainer)
    RelativeLayout mapContainer;

    private TextView rightText;
    private SharedPref sp;

    private AMap aMap;
    /**
     * Zoom used by changeCamera. onCameraChange overwrites it with the user's current zoom, so
     * tapping the map recentres without resetting the zoom.
     */
    private float level = 15.5f;//地图缩放级别
    /**
     * Read from the Marker extra with default 0, so a missing extra behaves as SET.
     */
    private int markerInt = 0;
    private ObjectAnimator classicMarkerShakeAnimator;

    /**
     * 中心点坐标
     */
    private final CorrectionModel correctionModel = new CorrectionModel();

    /**
     * Reused for every address request; only Lat and Lng are overwritten before each call.
     */
    private final AddressRequestModel addressRequestModel = new AddressRequestModel();
    private boolean isFloorRectify;
    /**
     * Set true when a touch lands on the map and false when a form field is touched. While it is
     * true, finished camera moves and geocode results hide the keyboard again.
     */
    private boolean suppressKeyboardForMapInteraction;
    private View keyboardObserverView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    private GeocodeSearch geocodeSearch;
    private ExecutorService nearbyLookupExecutor;
    private ProgressView progressView;
    private NearbyBuildingAdapter nearbyBuildingAdapter;

    private final List<PoiItem> nearbyBuildings = new ArrayList<>();
    private WifiFusionMatchModel.DataBean serverLocationData;
    /**
     * NaN means no lookup has run yet; lookupNearbyBuildings uses a NaN latitude to detect the
     * first lookup.
     */
    private double lastNearbyLookupLatitude = Double.NaN;
    private double lastNearbyLookupLongitude = Double.NaN;
    /**
     * Target of the opening camera move. Camera-finish events are ignored until the camera stops
     * within 1e-6 degrees of this point, so that move neither clears nor refills the prefilled
     * form.
     */
    private double initialFloorLatitude;
    private double initialFloorLongitude;
    private boolean waitingForInitialFloorCamera;
    /**
     * nearbyLookupVersion is incremented for each lookup and captured by it. A result whose
     * captured value no longer matches is discarded, so only the newest lookup can touch the form.
     */
    private boolean nearbyLookupInProgress;
    private boolean updateAddressFromNearby;
    private boolean forceShowNearbyBuildingList;
    private int nearbyLookupVersion;

    private static final boolean ENABLE_NEARBY_BUILDING_QUERY = false;

    @Override
    protected void init() {
        markerInt = getIntent().getIntExtra("Marker", 0);
        isFloorRectify = getIntent().getBooleanExtra(EXTRA_FLOOR_RECTIFY, false);
        if (isFloorRectify) {
            // The executor exists only in floor mode. lookupNearbyBuildings returns early while it
            // is null, so plain mode never geocodes this way.
            nearbyLookupExecutor = Executors.newSingleThreadExecutor();
            serverLocationData = (WifiFusionMatchModel.DataBean) getIntent().getSerializableExtra(EXTRA_LOCATION_DATA);
        }
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);

        // Missing preferences give UserId -1 and an empty serial number. Imei later becomes
        // DeviceId in the floor report.
        correctionModel.UserId = sp.getInt("UserId", -1);
        correctionModel.Imei = sp.getString("SerialNumber", "");
        correctionModel.Id = getIntent().getIntExtra("ID", -1);
        correctionModel.IsFloorCorrection = isFloorRectify;
    }

    @Override
    public void initView() {
        rightText = getToolbarRightText();
        // The "记录" action only exists in plain mode, where it opens CorrectionListActivity.
        rightText.setText(isFloorRectify ? "" : "记录");
        addressText.setVisibility(isFloorRectify ? View.GONE : View.VISIBLE);
        floorForm.setVisibility(isFloorRectify ? View.VISIBLE : View.GONE);
        if (isFloorRectify) {
            // Keeps the keyboard hidden on entry and resizes the window when it opens, so the form
            // stays above it; ImmersionBar is told to use the same resize mode.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            ImmersionBar.with(this)
                    .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    .init();
            applyServerLocation();
            nearbyBuildingAdapter = new NearbyBuildingAdapter();
            nearbyBuildingList.setAdapter(nearbyBuildingAdapter);
            setupKeyboardAwareMapOverlay();
        }
        Glide.with(context).load(sp.getString("Avatar", ""))
                .error(R.mipmap.head_default_icon)
                .into(headerCircleImage);
    }

    /**
     * Treats the keyboard as shown when it covers more than 20% of the root height. For example, a
     * 2000 px root with a 1400 px visible frame gives 600 > 400, so it counts as visible. Each
     * layout pass then hides or shows the map tip and rescales the marker.
     */
    private void setupKeyboardAwareMapOverlay() {
        keyboardObserverView = findViewById(android.R.id.content);
        if (keyboardObserverView == null) {
            return;
        }
        keyboardLayoutListener = () -> {
            Rect visibleDisplayFrame = new Rect();
            keyboardObserverView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
            int rootHeight = keyboardObserverView.getRootView().getHeight();
            boolean keyboardVisible = (rootHeight - visibleDisplayFrame.height()) > rootHeight * 0.2f;

            // The marker is forced visible on every layout pass, whatever hid it before.
            if (markerRelative.getVisibility() != View.VISIBLE) {
                markerRelative.setVisibility(View.VISIBLE);
            }
            mapTipText.setVisibility(keyboardVisible ? View.INVISIBLE : View.VISIBLE);
            updateMarkerScale(keyboardVisible);
        };
        keyboardObserverView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    /**
     * Runs after layout so the measured heights are current. With the keyboard up, the marker is
     * scaled to fit half the map container minus an 8 dp margin, clamped to 0.45..1. For example,
     * a 800 px container, density 2 and a 500 px marker give (400 - 16) / 500 = 0.768. The
     * bottom-centre pivot keeps the marker's tip on the map centre.
     */
    private void updateMarkerScale(boolean keyboardVisible) {
        markerRelative.post(() -> {
            float scale = 1f;
            if (keyboardVisible && markerRelative.getHeight() > 0) {
                float visibleHeight = mapContainer.getHeight() / 2f;
                float maxAvailableHeight = visibleHeight - (8 * getResources().getDisplayMetrics().density);
                scale = Math.max(0.45f, Math.min(1f, maxAvailableHeight / markerRelative.getHeight()));
            }
            markerRelative.setPivotX(markerRelative.getWidth() / 2f);
            markerRelative.setPivotY(markerRelative.getHeight());
            markerRelative.setScaleX(scale);
            markerRelative.setScaleY(scale);
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // MapView.onCreate must run before initMapParam calls getMap.
        mapView.onCreate(savedInstanceState);
        initMapParam();
        // Coordinates arrive as strings. A missing, empty or unparsable value shows a toast and
        // closes the screen.
        correctionModel.Latitude = getIntent().getStringExtra("Latitude");
        correctionModel.Longitude = getIntent().getStringExtra("Longitude");
        if (TextUtils.isEmpty(correctionModel.Latitude) || TextUtils.isEmpty(correctionModel.Longitude)) {
            ToastUtils.showShort(R.string.floor_rectify_location_invalid);
            finish();
            return;
        }
        try {
            LatLng latLng = new LatLng(Double.parseDouble(correctionModel.Latitude),
                    Double.parseDouble(correctionModel.Longitude));
            // Records the start point so onCameraChangeFinish can recognise the end of this first
            // move.
            if (isFloorRectify) {
                initialFloorLatitude = latLng.latitude;
                initialFloorLongitude = latLng.longitude;
                waitingForInitialFloorCamera = true;
            }
            // The move fires the camera listeners, which rewrite correctionModel's coordinates
            // from the camera target.
            changeCamera(latLng);
        } catch (NumberFormatException e) {
            ToastUtils.showShort(R.string.floor_rectify_location_invalid);
            finish();
        }
    }

    @Override
    protected void initListener() {
        // The toolbar action does nothing in floor mode.
        rightText.setOnClickListener(v -> {
            if (!isFloorRectify) {
                Router.newIntent(context).to(CorrectionListActivity.class).launch();
            }
        });

        // In floor mode, fillFloorCorrection must validate the form and copy it into
        // correctionModel before the report is built from it.
        submitSbt.setOnClickListener(v -> {
            if (isFloorRectify && !fillFloorCorrection()) {
                return;
            }
            if (isFloorRectify) {
                submitFloorCorrection();
            } else {
                submitCorrection();
            }
        });

        if (isFloorRectify) {
            // Shared watcher that re-evaluates the submit button on each edit of the address or
            // floor field.
            TextWatcher submitWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateSubmitState();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            floorAddressEdit.addTextChangedListener(submitWatcher);
            floorEdit.addTextChangedListener(submitWatcher);
            buildingEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateSubmitState();
                    // Any text in the building field hides the suggestion list; an empty field
                    // also ends with the list hidden.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        updateNearbyBuildingListVisibility();
                    } else {
                        forceShowNearbyBuildingList = false;
                        nearbyBuildingList.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // The building field is the only one that updates the list on focus changes; the other
            // two hide it when focused.
            buildingEdit.setOnFocusChangeListener((v, hasFocus) -> {
                updateNearbyBuildingListVisibility();
                if (hasFocus) {
                    ensureInputVisible(v);
                }
            });
            floorEdit.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    nearbyBuildingList.setVisibility(View.GONE);
                    ensureInputVisible(v);
                }
            });
            floorAddressEdit.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    nearbyBuildingList.setVisibility(View.GONE);
                    ensureInputVisible(v);
                }
            });
            // Copies the tapped building's title into the field, with the cursor at the end.
            // Positions index nearbyBuildings, which the adapter also reads.
            nearbyBuildingList.setOnItemClickListener((parent, view, position, id) -> {
                PoiItem item = nearbyBuildings.get(position);
                forceShowNearbyBuildingList = false;
                buildingEdit.setText(item.getTitle());
                buildingEdit.setSelection(buildingEdit.length());
                nearbyBuildingList.setVisibility(View.GONE);
                buildingEdit.requestFocus();
            });
            // Sets the initial button state from whatever the form already holds.
            updateSubmitState();
        }
    }

    /**
     * Waits 250 ms after focus, then asks the field's ancestors to bring its whole bounds on
     * screen without animation and requests a root relayout.
     */
    private void ensureInputVisible(View target) {
        target.postDelayed(() -> {
            target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
            target.getRootView().requestLayout();
        }, 250);
    }

    /**
     * In floor mode, touches on the visible suggestion list go straight to the window, bypassing
     * the keyboard handling below. A down-touch on a form field re-enables the keyboard and
     * focuses that field. A down-touch on the map disables the keyboard and clears focus.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isFloorRectify && nearbyBuildingList.getVisibility() == View.VISIBLE && isTouchInside(nearbyBuildingList, event)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onUserInteraction();
            }
            // Mirrors Activity's default dispatch: the window first, then onTouchEvent when
            // nothing consumed the event.
            if (getWindow().superDispatchTouchEvent(event)) {
                return true;
            }
            return onTouchEvent(event);
        }
        if (isFloorRectify && event.getAction() == MotionEvent.ACTION_DOWN) {
            EditText touchedEditText = findTouchedEditText(event);
            View focusedView = getCurrentFocus();
            if (touchedEditText != null) {
                suppressKeyboardForMapInteraction = false;
                setInputKeyboardEnabled(true);
                // Focuses the touched field directly so it opens the keyboard just re-enabled for
                // it.
                if (touchedEditText != focusedView) {
                    touchedEditText.requestFocus();
                }
            } else if (isTouchInside(mapContainer, event)) {
                suppressKeyboardForMapInteraction = true;
                setInputKeyboardEnabled(false);
                clearInputFocusAndHideKeyboard();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private EditText findTouchedEditText(MotionEvent event) {
        // Fields are checked in a fixed order, and the first hit wins.
        if (isTouchInside(floorAddressEdit, event)) {
            return floorAddressEdit;
        }
        if (isTouchInside(buildingEdit, event)) {
            return buildingEdit;
        }
        if (isTouchInside(floorEdit, event)) {
            return floorEdit;
        }
        return null;
    }

    /**
     * Compares the event's window coordinates with the view's window rectangle, edges inclusive.
     * For example, a 200x50 view at (40, 300) contains (240, 350). Null or non-visible views never
     * match.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    /**
     * Address and floor are required, with a toast naming the missing one; building may be empty.
     * Only trimmed values are stored into correctionModel.
     */
    private boolean fillFloorCorrection() {
        String address = floorAddressEdit.getText().toString().trim();
        String building = buildingEdit.getText().toString().trim();
        String floor = floorEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShort(R.string.floor_rectify_address_required);
            return false;
        }
        if (TextUtils.isEmpty(floor)) {
            ToastUtils.showShort(R.string.floor_rectify_floor_required);
            return false;
        }
        correctionModel.Address = address;
        correctionModel.Building = building;
        correctionModel.Floor = floor;
        return true;
    }

    /**
     * Uses the same two required fields as fillFloorCorrection; a disabled button is dimmed to 45%
     * opacity.
     */
    private void updateSubmitState() {
        boolean enable = !TextUtils.isEmpty(floorAddressEdit.getText().toString().trim())
                && !TextUtils.isEmpty(floorEdit.getText().toString().trim());
        submitSbt.setEnabled(enable);
        submitSbt.setAlpha(enable ? 1f : 0.45f);
    }

    /**
     * Sends correctionModel with the coordinates last written by the camera or a map tap. The
     * success code depends on which endpoint was used.
     */
    private void submitCorrection() {
        progressView.show();
        JsonCallback<StateModel> callback = new JsonCallback<StateModel>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                progressView.failedNetError();
            }

            @Override
            public void onResponse(StateModel response, int id) {
                boolean success = markerInt == SET ? response.State == 0 : response.State == 200;
                if (success) {
                    progressView.success();
                } else {
                    progressView.failed(response.Message);
                }
            }
        };
        if (markerInt == SET) {
            NetApi.Correction(correctionModel, callback);
        } else {
            NetApi.SetCorrection(correctionModel, callback);
        }
    }

    /**
     * Builds the report's content by formatting a string resource with the address, building and
     * floor copied by fillFloorCorrection. The note is the TraceId extra, which may be absent.
     */
    private void submitFloorCorrection() {
        FloorCorrectionReportModel model = new FloorCorrectionReportModel();
        model.DeviceId = correctionModel.Imei;
        model.Timestamp = System.currentTimeMillis();
        model.Subject = getString(R.string.floor_rectify_report_subject);
        model.Content = getString(R.string.floor_rectify_report_content,
                correctionModel.Address, correctionModel.Building, correctionModel.Floor);
        model.Note = getIntent().getStringExtra(EXTRA_TRACE_ID);

        progressView.show();
        NetApi.ReportFloorCorrection(model, new JsonCallback<StateModel>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                progressView.failedNetError();
            }

            @Override
            public void onResponse(StateModel response, int id) {
                // A null response counts as failure and shows an empty message.
                boolean success = response != null && response.State == 0;
                if (success) {
                    // RESULT_OK is set before the success animation; the screen closes when that
                    // animation ends.
                    setResult(android.app.Activity.RESULT_OK);
                    progressView.success().setOnAnimationEndListener(() -> finish());
                } else {
                    progressView.failed(response == null ? "" : response.Message);
                }
            }
        });
    }

    /**
     * 初始化AMap对象
     */
    private void initMapParam() {

        // The AMap is fetched once and reused on later calls.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        aMap.setOnMapLoadedListener(() -> {
            aMap.getUiSettings().setCompassEnabled(false); //禁止指南针
            aMap.getUiSettings().setZoomControlsEnabled(false); //禁止缩放按钮
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Coordinates track the camera continuously during a drag, so submit always uses
                // the current centre.
                level = cameraPosition.zoom;
                correctionModel.Latitude = String.valueOf(cameraPosition.target.latitude);
                correctionModel.Longitude = String.valueOf(cameraPosition.target.longitude);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Floor mode ignores every stop until the camera reaches the start point. That
                // stop is recorded as the last lookup without running one, so the first real move
                // counts as moved and not as the first lookup. Plain mode fetches the street
                // address for each stop.
                if (isFloorRectify) {
                    if (suppressKeyboardForMapInteraction) {
                        keepKeyboardHiddenAfterMapInteraction();
                    }
                    if (waitingForInitialFloorCamera) {
                        if (isSameLocation(cameraPosition.target.latitude, cameraPosition.target.longitude,
                                initialFloorLatitude, initialFloorLongitude)) {
                            waitingForInitialFloorCamera = false;
                            lastNearbyLookupLatitude = cameraPosition.target.latitude;
                            lastNearbyLookupLongitude = cameraPosition.target.longitude;
                        }
                        return;
                    }
                    lookupNearbyBuildings(cameraPosition.target.latitude, cameraPosition.target.longitude, false);
                } else {
                    getAddress(cameraPosition.target.latitude, cameraPosition.target.longitude);
                }
            }
        });
        // A tap recentres the map on the tapped point and stores it immediately.
        aMap.setOnMapClickListener(latLng -> {
            changeCamera(latLng);
            correctionModel.Latitude = String.valueOf(latLng.latitude);
            correctionModel.Longitude = String.valueOf(latLng.longitude);
        });
        // Same effect as the map branch in dispatchTouchEvent, for touches the map itself
        // receives.
        aMap.setOnMapTouchListener(event -> {
            if (isFloorRectify && event.getAction() == MotionEvent.ACTION_DOWN) {
                suppressKeyboardForMapInteraction = true;
                setInputKeyboardEnabled(false);
                clearInputFocusAndHideKeyboard();
            }
        });
        // A long press only shakes the marker in plain mode.
        aMap.setOnMapLongClickListener(latLng -> {
            if (!isFloorRectify) {
                shakeClassicMarker();
            }
        });
    }

    /**
     * Clears focus from all three fields and moves it to the focusable map container, so no field
     * stays focused. It then hides the keyboard through the previously focused view's window
     * token, or the container's when nothing was focused.
     */
    private void clearInputFocusAndHideKeyboard() {
        View focusedView = getCurrentFocus();
        if (focusedView instanceof EditText) {
            focusedView.clearFocus();
        }
        floorAddressEdit.clearFocus();
        buildingEdit.clearFocus();
        floorEdit.clearFocus();
        mapContainer.setFocusable(true);
        mapContainer.setFocusableInTouchMode(true);
        mapContainer.requestFocus();
        hideKeyboard(focusedView == null ? mapContainer : focusedView);
    }

    /**
     * Hides the keyboard now and again 200 ms later. The delayed pass only runs if the flag is
     * still set and the activity is alive.
     */
    private void keepKeyboardHiddenAfterMapInteraction() {
        if (!suppressKeyboardForMapInteraction) {
            return;
        }
        clearInputFocusAndHideKeyboard();
        mapContainer.postDelayed(() -> {
            if (suppressKeyboardForMapInteraction && !isFinishing() && !isDestroyed()) {
                clearInputFocusAndHideKeyboard();
            }
        }, 200);
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Fields can still take focus while this is false; the keyboard just does not open for them.
     */
    private void setInputKeyboardEnabled(boolean enable) {
        floorAddressEdit.setShowSoftInputOnFocus(enable);
        buildingEdit.setShowSoftInputOnFocus(enable);
        floorEdit.setShowSoftInputOnFocus(enable);
    }

    /**
     * Cancels a running shake, then animates horizontal offsets of ±6 dp that halve at the end,
     * over 480 ms. At density 3 the swing is ±18 px.
     */
    private void shakeClassicMarker() {
        if (classicMarkerShakeAnimator != null) {
            classicMarkerShakeAnimator.cancel();
        }
        float distance = 6 * getResources().getDisplayMetrics().density;
        classicMarkerShakeAnimator = ObjectAnimator.ofFloat(markerRelative, View.TRANSLATION_X,
                0f, -distance, distance, -distance, distance, -distance / 2f, distance / 2f, 0f);
        classicMarkerShakeAnimator.setDuration(480);
        classicMarkerShakeAnimator.start();
    }

    /**
     * 根据经纬度   获取详细地址
     */
    private void getAddress(double latitude, double longitude) {
        // The camera coordinates are converted by ToolsClass.G2Gps; index 0 is used as latitude
        // and index 1 as longitude.
        double[] d = ToolsClass.G2Gps(latitude, longitude);
        addressRequestModel.Lat = d[0];
        addressRequestModel.Lng = d[1];
        NetApi.Address(addressRequestModel, new JsonCallback<AddressModel>() {
            @Override
            public void onResponse(AddressModel response, int id) {
                // Only a non-empty address replaces the shown one, and failures are ignored, so
                // the previous address stays.
                if (response != null && !TextUtils.isEmpty(response.Address)) {
                    addressText.setText(response.Address);
                    correctionModel.Address = response.Address;
                }
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Builds the address from the Address extra, falling back to the joined server region when it
     * is empty. Non-empty server building and floor values override the extras. Any building or
     * floor FloorAddressParser finds in the address overrides both. The address field and
     * correctionModel get the parser's address part.
     */
    private void applyServerLocation() {
        String address = getIntent().getStringExtra(EXTRA_ADDRESS);
        String building = getIntent().getStringExtra(EXTRA_BUILDING);
        String floor = getIntent().getStringExtra(EXTRA_FLOOR);

        if (serverLocationData != null) {
            if (TextUtils.isEmpty(address) && serverLocationData.region != null) {
                address = joinRegion(serverLocationData.region);
            }
            if (!TextUtils.isEmpty(serverLocationData.building)) {
                building = serverLocationData.building;
            }
            if (!TextUtils.isEmpty(serverLocationData.floor)) {
                floor = serverLocationData.floor;
            }
        }

        FloorAddressParser.Result parsedLocation = FloorAddressParser.parse(address, "", "");
        if (!TextUtils.isEmpty(parsedLocation.building)) {
            building = parsedLocation.building;
        }
        if (!TextUtils.isEmpty(parsedLocation.floor)) {
            floor = parsedLocation.floor;
        }

        floorAddressEdit.setText(emptyIfNull(parsedLocation.address));
        buildingEdit.setText(formatBuildingValue(building));
        floorEdit.setText(formatFloorValue(floor));
        correctionModel.Address = emptyIfNull(parsedLocation.address);
    }

    /**
     * Adds a building suffix only to bare identifiers. For example, "3" becomes "3栋" and "12号"
     * becomes "12号楼", while "A座" and names with other characters stay unchanged.
     */
    private String formatBuildingValue(String building) {
        String value = emptyIfNull(building).trim();
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        if (value.endsWith("栋") || value.endsWith("幢") || value.endsWith("座")
                || value.endsWith("号楼") || value.endsWith("楼")) {
            return value;
        }
        if (value.endsWith("号")) {
            return value + "楼";
        }
        if (isUnitIdentifier(value)) {
            return value + "栋";
        }
        return value;
    }

    /**
     * For example, "5" becomes "5层" and "负二" becomes "负二层", while "5楼" and values with other
     * characters stay unchanged.
     */
    private String formatFloorValue(String floor) {
        String value = emptyIfNull(floor).trim();
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        if (value.endsWith("层") || value.endsWith("楼")) {
            return value;
        }
        if (isUnitIdentifier(value)) {
            return value + "层";
        }
        return value;
    }

    private boolean isUnitIdentifier(String value) {
        // The whole string must consist of Latin letters, digits, Chinese numerals, 甲乙丙丁, the
        // characters 负, 地 or 下, underscores or hyphens.
        return value.matches("[A-Za-z0-9一二三四五六七八九十百千万零〇两甲乙丙丁负地下_-]+");
    }

    private boolean isSameLocation(double latitude, double longitude,
                                   double targetLatitude, double targetLongitude) {
        // Tolerance of 1e-6 degrees on each axis.
        return Math.abs(latitude - targetLatitude) <= 0.000001d
                && Math.abs(longitude - targetLongitude) <= 0.000001d;
    }

    /**
     * Joins province, city, district and address with no separators, skipping empty parts; the
     * caller guarantees region is non-null.
     */
    private String joinRegion(WifiFusionMatchModel.RegionBean region) {
        StringBuilder builder = new StringBuilder();
        append(builder, region.province);
        append(builder, region.city);
        append(builder, region.district);
        append(builder, region.address);
        return builder.toString();
    }

    private void append(StringBuilder builder, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.append(value);
        }
    }

    private void requestNearbyBuildingsAtMapCenter(boolean force) {
        if (waitingForInitialFloorCamera || aMap == null || aMap.getCameraPosition() == null) {
            return;
        }
        LatLng center = aMap.getCameraPosition().target;
        lookupNearbyBuildings(center.latitude, center.longitude, force);
    }

    /**
     * Without force, it only runs when there was no previous lookup or the point differs from the
     * last one by more than 1e-6 degrees on either axis.
     */
    private void lookupNearbyBuildings(double latitude, double longitude, boolean force) {
        if (!isFloorRectify || nearbyLookupExecutor == null || nearbyLookupExecutor.isShutdown()) {
            return;
        }

        boolean firstLookup = Double.isNaN(lastNearbyLookupLatitude);
        boolean moved = firstLookup
                || Math.abs(latitude - lastNearbyLookupLatitude) > 0.000001d
                || Math.abs(longitude - lastNearbyLookupLongitude) > 0.000001d;
        if (!force && !moved) {
            return;
        }
        if (force && nearbyLookupInProgress) {
            return;
        }

        // After a real move, results may overwrite filled fields. A first lookup only fills empty
        // ones.
        updateAddressFromNearby = !firstLookup && moved;
        lastNearbyLookupLatitude = latitude;
        lastNearbyLookupLongitude = longitude;
        nearbyLookupInProgress = true;
        // Captured by the worker and checked by showNearbyBuildings and finishNearbyLookup.
        int lookupVersion = ++nearbyLookupVersion;
        // Building and floor described the old position, so they and the suggestions are cleared
        // at once, before the result arrives.
        if (moved && !firstLookup) {
            nearbyBuildings.clear();
            forceShowNearbyBuildingList = false;
            buildingEdit.setText("");
            floorEdit.setText("");
            if (nearbyBuildingAdapter != null) {
                nearbyBuildingAdapter.notifyDataSetChanged();
            }
            nearbyBuildingList.setVisibility(View.GONE);
        }

        // Runs on the single worker thread. getFromLocation blocks, searching a 1000 m radius with
        // AMap coordinates and base extensions. The trimmed formatted address is posted to the UI
        // thread.
        nearbyLookupExecutor.execute(() -> {
            try {
                if (geocodeSearch == null) {
                    geocodeSearch = new GeocodeSearch(getApplicationContext());
                }
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 1000f, "autonavi");
                query.setExtensions("base");
                RegeocodeAddress regeocodeAddress = geocodeSearch.getFromLocation(query);
                List<PoiItem> pois = Collections.emptyList();
                ReverseAddressParts parts = new ReverseAddressParts(
                        regeocodeAddress == null ? "" : emptyIfNull(regeocodeAddress.getFormatAddress()).trim(),
                        "",
                        "");
                runOnUiThread(() -> showNearbyBuildings(parts, pois, lookupVersion));
            } catch (AMapException ignored) {
                runOnUiThread(() -> finishNearbyLookup(lookupVersion));
            }
        });
    }

    private List<PoiItem> sortNearbyBuildings(RegeocodeAddress regeocodeAddress) {
        List<PoiItem> pois = new ArrayList<>();
        if (regeocodeAddress == null || regeocodeAddress.getPois() == null) {
            return pois;
        }
        for (PoiItem poi : regeocodeAddress.getPois()) {
            if (poi != null && !TextUtils.isEmpty(poi.getTitle())) {
                pois.add(poi);
            }
        }
        Collections.sort(pois, (first, second) -> Integer.compare(first.getDistance(), second.getDistance()));
        return pois;
    }

    private ReverseAddressParts splitReverseAddress(RegeocodeAddress regeocodeAddress) {
        if (regeocodeAddress == null) {
            return new ReverseAddressParts("", "", "");
        }

        String formatAddress = emptyIfNull(regeocodeAddress.getFormatAddress()).trim();
        FloorAddressParser.Result parsed = FloorAddressParser.parse(formatAddress, "", "");
        if (!TextUtils.isEmpty(parsed.building) || !TextUtils.isEmpty(parsed.floor)) {
            return new ReverseAddressParts(parsed.address, parsed.building, parsed.floor);
        }

        List<String> prefixes = new ArrayList<>();
        addAddressPrefix(prefixes, regeocodeAddress.getProvince());
        addAddressPrefix(prefixes, regeocodeAddress.getCity());
        addAddressPrefix(prefixes, regeocodeAddress.getDistrict());
        addAddressPrefix(prefixes, regeocodeAddress.getTownship());
        if (regeocodeAddress.getStreetNumber() != null) {
            addAddressPrefix(prefixes, regeocodeAddress.getStreetNumber().getStreet());
            addAddressPrefix(prefixes, regeocodeAddress.getStreetNumber().getNumber());
        }

        String streetAddress = formatAddress;
        for (String prefix : prefixes) {
            if (streetAddress.startsWith(prefix)) {
                streetAddress = streetAddress.substring(prefix.length()).trim();
            }
        }
        streetAddress = streetAddress.replaceFirst("^[,，\\s、-]+", "");
        if (!TextUtils.isEmpty(streetAddress) && formatAddress.endsWith(streetAddress)) {
            formatAddress = formatAddress.substring(0, formatAddress.length() - streetAddress.length()).trim();
        }

        String rawBuilding = streetAddress;
        if (TextUtils.isEmpty(rawBuilding)) {
            rawBuilding = emptyIfNull(regeocodeAddress.getBuilding()).trim();
        }
        if (TextUtils.isEmpty(rawBuilding)) {
            rawBuilding = emptyIfNull(regeocodeAddress.getNeighborhood()).trim();
        }
        return new ReverseAddressParts(formatAddress, rawBuilding, "");
    }

    private void addAddressPrefix(List<String> prefixes, String value) {
        String trimmed = emptyIfNull(value).trim();
        if (!TextUtils.isEmpty(trimmed) && !prefixes.contains(trimmed)) {
            prefixes.add(trimmed);
        }
    }

    /**
     * Results from an older lookup, or after the activity ends, are dropped. The address field is
     * left alone while it has focus. Building and floor follow the same first-fill-or-moved rule
     * without the focus check, and reformatted values put the cursor at the end.
     */
    private void showNearbyBuildings(ReverseAddressParts parts, List<PoiItem> pois, int lookupVersion) {
        if (lookupVersion != nearbyLookupVersion || isFinishing() || isDestroyed()) {
            return;
        }
        nearbyLookupInProgress = false;
        nearbyBuildings.clear();
        nearbyBuildings.addAll(pois);
        if (nearbyBuildingAdapter != null) {
            nearbyBuildingAdapter.notifyDataSetChanged();
        }

        String detail = parts.address;
        boolean firstAutoFill = TextUtils.isEmpty(floorAddressEdit.getText().toString().trim());
        if (!TextUtils.isEmpty(detail) && !floorAddressEdit.hasFocus()
                && (firstAutoFill || updateAddressFromNearby)) {
            floorAddressEdit.setText(detail);
            correctionModel.Address = detail;
        }

        boolean firstBuildingFill = TextUtils.isEmpty(buildingEdit.getText().toString().trim());
        if (!TextUtils.isEmpty(parts.building) && (firstBuildingFill || updateAddressFromNearby)) {
            buildingEdit.setText(formatBuildingValue(parts.building));
            buildingEdit.setSelection(buildingEdit.length());
        }
        boolean firstFloorFill = TextUtils.isEmpty(floorEdit.getText().toString().trim());
        if (!TextUtils.isEmpty(parts.floor) && (firstFloorFill || updateAddressFromNearby)) {
            floorEdit.setText(formatFloorValue(parts.floor));
            floorEdit.setSelection(floorEdit.length());
        }

        // Setting field text can bring focus back, so hiding is repeated when the last touch was
        // on the map.
        if (suppressKeyboardForMapInteraction) {
            keepKeyboardHiddenAfterMapInteraction();
        }

        updateNearbyBuildingListVisibility();
    }

    private void finishNearbyLookup(int lookupVersion) {
        // Only the newest lookup may clear the flag; an older failure leaves it set.
        if (lookupVersion == nearbyLookupVersion) {
            nearbyLookupInProgress = false;
        }
    }

    private void updateNearbyBuildingListVisibility() {
        nearbyBuildingList.setVisibility(View.GONE);
    }

    private String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * 改变地图中心点
     */
    private void changeCamera(LatLng latLng) {
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, level, 0, 0)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rectify;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String setToolbarTitle() {
        // The title follows the mode extra.
        return getIntent().getBooleanExtra(EXTRA_FLOOR_RECTIFY, false)
                ? getString(R.string.floor_rectify_title)
                : "选择正确位置";
    }

    @Override
    public void onDestroy() {
        // Bumping the version makes any result still being posted fail the stale check.
        // shutdownNow then interrupts a running geocode.
        nearbyLookupVersion++;
        if (classicMarkerShakeAnimator != null) {
            classicMarkerShakeAnimator.cancel();
        }
        if (nearbyLookupExecutor != null) {
            nearbyLookupExecutor.shutdownNow();
        }
        // The listener is removed only while the observer is alive.
        if (keyboardObserverView != null && keyboardLayoutListener != null
                && keyboardObserverView.getViewTreeObserver().isAlive()) {
            keyboardObserverView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Each lifecycle step is forwarded to the MapView.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Immutable carrier for the address, building and floor passed from the worker to the UI
     * thread.
     */
    private static final class ReverseAddressParts {
        private final String address;
        private final String building;
        private final String floor;

        private ReverseAddressParts(String address, String building, String floor) {
            this.address = address;
            this.building = building;
            this.floor = floor;
        }
    }

    /**
     * Adapter over nearbyBuildings showing each building's title and snippet, reusing recycled
     * rows.
     */
    private final class NearbyBuildingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return nearbyBuildings.size();
        }

        @Override
        public PoiItem getItem(int position) {
            return nearbyBuildings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_nearby_building, parent, false);
            }
            PoiItem item = getItem(position);
            TextView name = convertView.findViewById(R.id.nearbyBuildingName);
            TextView address = convertView.findViewById(R.id.nearbyBuildingAddress);
            name.setText(item.getTitle());
            String snippet = item.getSnippet();
            address.setText(snippet);
            return convertView;
        }
    }
}
