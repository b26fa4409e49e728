// Stand-in for the AMap 3D map SDK (native renderer): the map object of a plain map view.
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import standin.MainThread;
import standin.map.PlainMapView;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2;

    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng latLng); }
    public interface OnMapTouchListener { void onTouch(MotionEvent event); }
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
        void onCameraChangeFinish(CameraPosition position);
    }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMyLocationChangeListener { void onMyLocationChange(Location location); }
    public interface OnMapLoadedListener { void onMapLoaded(); }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    private final PlainMapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<OnMapLoadedListener> loadedListeners = new ArrayList<>();
    private OnMapClickListener clickListener;
    private OnMapLongClickListener longClickListener;
    private OnMapTouchListener touchListener;
    private OnCameraChangeListener cameraListener;
    private OnMarkerClickListener markerListener;
    private OnMyLocationChangeListener myLocationListener;
    private InfoWindowAdapter infoAdapter;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private AMapLocationClient locationClient;

    AMap(PlainMapView view) { this.view = view; }

    public UiSettings getUiSettings() { return uiSettings; }

    /**
     * Any type other than satellite draws the normal map here, while AMap also offers further map
     * types such as a night map.
     */
    public void setMapType(int type) { view.satellite = type == MAP_TYPE_SATELLITE; view.changed(); }

    public void setOnMapClickListener(OnMapClickListener l) { clickListener = l; }

    public void setOnMapLongClickListener(OnMapLongClickListener l) { longClickListener = l; }

    public void setOnMapTouchListener(OnMapTouchListener l) { touchListener = l; }

    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraListener = l; }

    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerListener = l; }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) { myLocationListener = l; }

    public void setOnMapLoadedListener(OnMapLoadedListener l) { addOnMapLoadedListener(l); }

    public void addOnMapLoadedListener(OnMapLoadedListener l) {
        loadedListeners.add(l);
        if (view.isLoaded()) MainThread.post(l::onMapLoaded);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoAdapter = adapter; }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(new LatLng(view.lat, view.lng), view.zoom, view.tilt, view.bearing);
    }

    public void moveCamera(CameraUpdate u) { view.move(u.lat, u.lng, u.zoom, u.tilt, u.bearing); }

    /**
     * Jumps straight to the new camera here, unlike AMap, which animates the move over time.
     */
    public void animateCamera(CameraUpdate u) { moveCamera(u); }

    public Marker addMarker(MarkerOptions options) { return new Marker(view, options, this::infoWindow); }

    public Circle addCircle(CircleOptions options) { return new Circle(view, options); }

    public Polyline addPolyline(PolylineOptions options) { return new Polyline(view, options); }

    /** Removes markers, circles and lines (the own-position dot stays). */
    public void clear() { view.hideInfo(); view.shapes.clear(); view.changed(); }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.myLocation.visible = locationClient != null && style.isMyLocationShowing() && locationClient.getLastKnownLocation() != null;
        view.changed();
    }

    /** While on, the fixes fed to AMapLocationClient move the dot and reach OnMyLocationChangeListener. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && locationClient == null) {
            locationClient = new AMapLocationClient(view.getContext());
            locationClient.setLocationListener(fix -> {
                view.myLocation.lat = fix.getLatitude();
                view.myLocation.lng = fix.getLongitude();
                view.myLocation.visible = myLocationStyle.isMyLocationShowing();
                if (myLocationStyle.centres()) view.move(fix.getLatitude(), fix.getLongitude(), Float.NaN, Float.NaN, Float.NaN);
                view.changed();
                if (myLocationListener != null) myLocationListener.onMyLocationChange(fix);
            });
            locationClient.startLocation();
        } else if (!enabled && locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            view.myLocation.visible = false;
            view.changed();
        }
    }

    private View infoWindow(Marker m) {
        View v = infoAdapter == null ? null : infoAdapter.getInfoWindow(m);
        if (v == null && infoAdapter != null) v = infoAdapter.getInfoContents(m);
        if (v == null && m.getTitle() != null) {
            TextView t = new TextView(view.getContext());
            t.setText(m.getTitle());
            v = t;
        }
        return v;
    }

    void tap(double lat, double lng, boolean longTap) {
        if (!longTap && clickListener != null) clickListener.onMapClick(new LatLng(lat, lng));
        if (longTap && longClickListener != null) longClickListener.onMapLongClick(new LatLng(lat, lng));
    }

    void pinTap(PlainMapView.Pin pin) {
        Marker m = (Marker) pin.owner;
        if (markerListener != null && markerListener.onMarkerClick(m)) return;
        m.showInfoWindow();
        view.move(pin.lat, pin.lng, Float.NaN, Float.NaN, Float.NaN);
    }

    void camera(boolean finished) {
        if (cameraListener == null) return;
        if (finished) cameraListener.onCameraChangeFinish(getCameraPosition());
        else cameraListener.onCameraChange(getCameraPosition());
    }

    void touched(MotionEvent event) { if (touchListener != null) touchListener.onTouch(event); }

    void loaded() { for (OnMapLoadedListener l : new ArrayList<>(loadedListeners)) l.onMapLoaded(); }
}
