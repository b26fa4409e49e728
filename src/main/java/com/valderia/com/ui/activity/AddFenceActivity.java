/*
 * Lets the user place a circular geofence on an AMap map and save it for the current device.
 * initData takes the fence from the intent or starts a new one, and fills in defaults from shared
 * preferences. It links the name field, the radius seek bar and the alarm-type radio group to the
 * fence's fields, then sets up the map. Every edit writes straight into the shared fence object
 * and draws it again with drawFence. A map tap also asks the server for the address of the new
 * centre. save checks the name and posts the whole fence, and it closes the screen only when the
 * server answers State 0.
 */
package com.valderia.com.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.valderia.com.R;
import com.valderia.com.model.AddressModel;
import com.valderia.com.model.AddressRequestModel;
import com.valderia.com.model.GeoFenceModel;
import com.valderia.com.model.GeofenceRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.utils.ToolsClass;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Creates ("Add") or edits ("Edit") a geofence on the AMap map: a tap sets the centre, the seek bar
 * the radius; the fence is saved through Geofence/Save. FenceListActivity reloads on return.
 */
public class AddFenceActivity extends XActivity {
    /**
     * Smallest radius, in metres. The seek bar's progress is the radius minus this value.
     */
    static final int MIN_RADIUS = 100;
    /**
     * The single model that every control edits and that save sends. It is the serialized intent
     * extra when one is given.
     */
    protected GeoFenceModel fence;
    protected SharedPref sp;
    private EditText nameEdit;
    private TextView radiusText;
    private TextView addressText;
    private AMap aMap;
    private MapView mapView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_fence;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.LocationVC_SafeArea);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sp = SharedPref.getInstance(context);
        fence = (GeoFenceModel) getIntent().getSerializableExtra("GeoFenceModel");
        if (fence == null) fence = new GeoFenceModel();
        // Any mark other than "Edit", including none at all, treats the fence as new. It is
        // switched on and centred on the device's last stored position.
        if (!"Edit".equals(getIntent().getStringExtra("FromMark"))) {
            fence.InUse = true;
            // Coordinates are stored as strings. A missing or non-numeric value becomes 0 through
            // parse.
            fence.Lat = parse(sp.getString("Latitude", "0"));
            fence.Lng = parse(sp.getString("Longitude", "0"));
        }
        // The device id always comes from preferences, even when editing. It is -1 if none is
        // stored.
        fence.DeviceId = sp.getInt("Id", -1);
        // A radius under 100 m, including a new fence's 0, is raised to 100, so the seek bar never
        // starts below progress 0.
        if (fence.Radius < MIN_RADIUS) fence.Radius = MIN_RADIUS;
        // An unset alarm type of 0 becomes 3, the value that the radio group shows as its "both"
        // button.
        if (fence.AlarmType == 0) fence.AlarmType = 3;

        nameEdit = findViewById(R.id.fenceNameEdit);
        radiusText = findViewById(R.id.fenceRadiusText);
        addressText = findViewById(R.id.fenceAddressText);
        nameEdit.setText(fence.FenceName);
        addressText.setText(fence.Address);
        SeekBar seek = findViewById(R.id.fenceRadiusSeek);
        // For example, a saved radius of 250 m puts the bar at 150, and moving the bar to 400
        // later sets the radius to 500 m. The listener is attached only after this line, so the
        // starting position does not trigger a redraw.
        seek.setProgress(fence.Radius - MIN_RADIUS);
        radiusText.setText(fence.Radius + "m");
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fence.Radius = MIN_RADIUS + progress;
                radiusText.setText(fence.Radius + "m");
                drawFence();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        RadioGroup typeGroup = findViewById(R.id.fenceTypeGroup);
        // Types 1 and 2 check the in and out buttons. Any other value checks the both button.
        typeGroup.check(fence.AlarmType == 1 ? R.id.fenceTypeIn : fence.AlarmType == 2 ? R.id.fenceTypeOut : R.id.fenceTypeBoth);
        // The reverse mapping: the in button gives 1, the out button gives 2, and any other button
        // gives 3.
        typeGroup.setOnCheckedChangeListener((group, id) ->
                fence.AlarmType = id == R.id.fenceTypeIn ? 1 : id == R.id.fenceTypeOut ? 2 : 3);
        findViewById(R.id.fenceSaveButton).setOnClickListener(v -> save());
        setupMap(savedInstanceState);
    }

    /**
     * The MapView must receive onCreate with the saved state before getMap is called. The
     * lifecycle methods below pass the other events on to it.
     */
    protected void setupMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.fenceMapView);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapClickListener(latLng -> moveCentre(latLng.latitude, latLng.longitude));
        // Opens at zoom level 15, centred on the fence, which is either the stored device position
        // or the edited fence's centre.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(fence.Lat, fence.Lng), 15));
        drawFence();
    }

    /**
     * Draws everything again: clear removes the previous marker and circle before the new ones are
     * added. The null check covers a seek bar change that comes before setupMap has run.
     */
    protected void drawFence() {
        if (aMap == null) return;
        aMap.clear();
        LatLng centre = new LatLng(fence.Lat, fence.Lng);
        aMap.addMarker(new MarkerOptions().position(centre).title(fence.FenceName));
        // The circle's radius is in metres, the same unit as fence.Radius, and it is filled with
        // translucent blue over a solid blue outline.
        aMap.addCircle(new CircleOptions().center(centre).radius(fence.Radius)
                .strokeColor(Color.BLUE).fillColor(0x330000FF).strokeWidth(2));
    }

    /** A new centre gets its address from the server. */
    protected void moveCentre(double lat, double lng) {
        fence.Lat = lat;
        fence.Lng = lng;
        drawFence();
        AddressRequestModel request = new AddressRequestModel();
        // Location/Address takes WGS-84, as RectifyActivity sends it; the map shows GCJ-02.
        double[] d = ToolsClass.G2Gps(lat, lng);
        request.Lat = d[0];
        request.Lng = d[1];
        request.Imei = sp.getString("SerialNumber", "");
        // A failed lookup is ignored, and the address text keeps its old value.
        NetApi.Address(request, new JsonCallback<AddressModel>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(AddressModel response, int id) {
                // A reply for a centre the user has since moved away from is dropped, so a slow
                // lookup cannot overwrite the address of a newer tap. A reply with no address also
                // leaves the text unchanged.
                if (response.Address != null && fence.Lat == lat && fence.Lng == lng) {
                    fence.Address = response.Address;
                    addressText.setText(response.Address);
                }
            }
        });
    }

    private void save() {
        // The name is trimmed, so a name made only of spaces counts as empty. It stops the save
        // and shows an error on the field.
        fence.FenceName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(fence.FenceName)) {
            nameEdit.setError(getString(R.string.SafetyAreaVC_CreateGeofence_fail));
            return;
        }
        GeofenceRequestModel request = new GeofenceRequestModel();
        // The request wraps the whole fence, so the centre, radius, alarm type, address, InUse
        // flag and device id are sent together.
        request.Item = fence;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(request));
        Api.getGankService().saveGeofence(sp.getString("Access_Token", ""), body)
                .compose(XApi.<StateModel>getApiTransformer())
                .compose(XApi.<StateModel>getScheduler())
                .compose(this.<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A network or API error shows a fixed failure text and not the error
                        // itself. The screen stays open.
                        getvDelegate().toastShort(getString(R.string.SafetyAreaVC_CreateGeofence_fail));
                    }

                    @Override
                    public void onNext(StateModel model) {
                        // State 0 is taken as success and closes the screen. Any other state shows
                        // the server's message and keeps the user's edits.
                        if (model.State == 0) {
                            finish();
                        } else {
                            getvDelegate().toastShort(model.Message);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each forward checks for null because mapView is only assigned in setupMap.
        if (mapView != null) mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) mapView.onDestroy();
    }

    /**
     * Returns 0 for text that is not a number, so a bad stored coordinate centres the map at 0,0
     * and does not crash.
     */
    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
