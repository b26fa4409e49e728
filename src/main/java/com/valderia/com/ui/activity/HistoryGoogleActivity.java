/*
 * Draws the same day's track on a Google MapView and reuses the base class's day handling,
 * loading, points, marked and title. getMapAsync delivers the map later, so googleMap stays null
 * and drawTrack does nothing until then. The callback draws whatever points have already arrived,
 * and later loads redraw through the override.
 */
package com.valderia.com.ui.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.valderia.com.R;
import com.valderia.com.model.HistoryListModel;

/**
 * The day's track on the Google map (MapType not 0).
 */
public class HistoryGoogleActivity extends HistoryActivity {
    private GoogleMap googleMap;
    /**
     * This class has its own MapView field; the base class's mapView stays null here, so only
     * these overrides forward lifecycle calls.
     */
    private MapView mapView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_google;
    }

    @Override
    protected void setupMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.historyMapView);
        mapView.onCreate(savedInstanceState);
        // If the history reply came before the map, this call draws it; otherwise the reply's own
        // drawTrack does.
        mapView.getMapAsync(map -> {
            googleMap = map;
            drawTrack();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop are forwarded here too; the base class forwards only resume, pause and
        // destroy.
        if (mapView != null) mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    @Override
    protected void onPause() {
        if (mapView != null) mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mapView != null) mapView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void drawTrack() {
        if (googleMap == null) return;
        googleMap.clear();
        if (points.isEmpty()) return;
        PolylineOptions line = new PolylineOptions().color(Color.BLUE).width(8);
        for (int i = 0; i < points.size(); i++) {
            HistoryListModel.ItemsBean p = points.get(i);
            LatLng latLng = new LatLng(p.Lat, p.Lng);
            line.add(latLng);
            if (marked(i)) googleMap.addMarker(new MarkerOptions().position(latLng).title(title(p)));
        }
        googleMap.addPolyline(line);
        HistoryListModel.ItemsBean last = points.get(points.size() - 1);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(last.Lat, last.Lng), 15));
    }
}
