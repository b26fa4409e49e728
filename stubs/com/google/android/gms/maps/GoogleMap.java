// Stand-in for Google Maps (needs Play services): the map object of a plain map view.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import standin.map.PlainMapView;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2;

    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng latLng); }
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    private final PlainMapView view;
    private final UiSettings uiSettings = new UiSettings();
    private OnMapClickListener clickListener;
    private OnMapLongClickListener longClickListener;
    private OnCameraIdleListener idleListener;
    private OnMarkerClickListener markerListener;
    private OnInfoWindowClickListener infoClickListener;
    private InfoWindowAdapter infoAdapter;

    GoogleMap(PlainMapView view) { this.view = view; }

    public UiSettings getUiSettings() { return uiSettings; }

    /**
     * Any type but satellite shows the plain map here, while Google Maps also has none, terrain
     * and hybrid.
     */
    public void setMapType(int type) { view.satellite = type == MAP_TYPE_SATELLITE; view.changed(); }

    public void setOnMapClickListener(OnMapClickListener l) { clickListener = l; }

    public void setOnMapLongClickListener(OnMapLongClickListener l) { longClickListener = l; }

    public void setOnCameraIdleListener(OnCameraIdleListener l) { idleListener = l; }

    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerListener = l; }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { infoClickListener = l; }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoAdapter = adapter; }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(new LatLng(view.lat, view.lng), view.zoom, view.tilt, view.bearing);
    }

    public void moveCamera(CameraUpdate u) { view.move(u.lat, u.lng, u.zoom, u.tilt, u.bearing); }

    /**
     * The camera jumps at once here; Google Maps animates the move.
     */
    public void animateCamera(CameraUpdate u) { moveCamera(u); }

    public Marker addMarker(MarkerOptions options) { return new Marker(view, options, this::infoWindow); }

    public Circle addCircle(CircleOptions options) { return new Circle(view, options); }

    public Polyline addPolyline(PolylineOptions options) { return new Polyline(view, options); }

    public void clear() { view.hideInfo(); view.shapes.clear(); view.changed(); }

    /**
     * The default window here shows only the title, while Google Maps' default window shows the
     * title and the snippet.
     */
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

    void infoTap(PlainMapView.Pin pin) { if (infoClickListener != null) infoClickListener.onInfoWindowClick((Marker) pin.owner); }

    void idle() { if (idleListener != null) idleListener.onCameraIdle(); }
}
