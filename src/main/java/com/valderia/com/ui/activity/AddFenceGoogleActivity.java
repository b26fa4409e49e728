/*
 * Shows and edits a fence on a Google MapView. setupMap creates the view, waits for the map
 * asynchronously, centres it on the fence at zoom 15 and draws it, and each map tap hands the
 * tapped point to moveCentre. drawFence redraws from the shared fence fields and does nothing
 * until the map callback has stored googleMap. The activity lifecycle calls are forwarded to the
 * MapView, which a MapView needs in order to render and release its resources.
 */
package com.valderia.com.ui.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valderia.com.R;

/**
 * The fence editor on the Google map (MapType not 0).
 */
public class AddFenceGoogleActivity extends AddFenceActivity {
    /**
     * Null until getMapAsync delivers the map; drawFence relies on this to skip calls made before
     * then.
     */
    private GoogleMap googleMap;
    private MapView mapView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_fence_google;
    }

    @Override
    protected void setupMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.fenceMapView);
        // The MapView must get the saved state in onCreate before the map is requested.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(map -> {
            googleMap = map;
            map.setOnMapClickListener(latLng -> moveCentre(latLng.latitude, latLng.longitude));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(fence.Lat, fence.Lng), 15));
            drawFence();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mapView stays null until setupMap has run, so each lifecycle forward checks it first.
        if (mapView != null) mapView.onResume();
    }

    @Override
    protected void onPause() {
        if (mapView != null) mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void drawFence() {
        if (googleMap == null) return;
        // Clearing first keeps a single marker and circle on the map; without it each redraw would
        // add another pair.
        googleMap.clear();
        LatLng centre = new LatLng(fence.Lat, fence.Lng);
        googleMap.addMarker(new MarkerOptions().position(centre).title(fence.FenceName));
        // The radius is in metres. The fill 0x330000FF is blue with low alpha so the map shows
        // through, under a solid blue outline.
        googleMap.addCircle(new CircleOptions().center(centre).radius(fence.Radius)
                .strokeColor(Color.BLUE).fillColor(0x330000FF).strokeWidth(2));
    }
}
