// Stand-in for the AMap 3D map SDK (native renderer): a plain map view.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;

import standin.map.PlainMapView;

public class MapView extends PlainMapView {
    private final AMap map = new AMap(this);

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public AMap getMap() { return map; }

    public void onCreate(Bundle savedInstanceState) { restoreCamera(savedInstanceState); }

    /**
     * These calls are empty here, while AMap's MapView resumes its rendering in onResume and
     * pauses it in onPause.
     */
    public void onResume() {}

    public void onPause() {}

    public void onSaveInstanceState(Bundle outState) { saveCamera(outState); }

    public void onLowMemory() {}

    public void onDestroy() { map.setMyLocationEnabled(false); map.clear(); }

    @Override protected void onTap(double lat, double lng) { map.tap(lat, lng, false); }
    @Override protected void onLongTap(double lat, double lng) { map.tap(lat, lng, true); }
    @Override protected void onPinTap(Pin pin) { map.pinTap(pin); }
    @Override protected void onCamera(boolean finished) { map.camera(finished); }
    @Override protected void onTouched(MotionEvent event) { map.touched(event); }
    @Override protected void onLoaded() { map.loaded(); }
}
