// Stand-in for Google Maps (needs Play services): a plain map view; getMapAsync answers with its map.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import standin.MainThread;
import standin.map.PlainMapView;

public class MapView extends PlainMapView {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void getMapAsync(OnMapReadyCallback callback) { MainThread.post(() -> callback.onMapReady(map)); }

    public void onCreate(Bundle savedInstanceState) { restoreCamera(savedInstanceState); }

    /**
     * onStart through onLowMemory do nothing here, while Google's MapView needs these calls
     * forwarded.
     */
    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onSaveInstanceState(Bundle outState) { saveCamera(outState); }

    public void onLowMemory() {}

    public void onDestroy() { map.clear(); }

    @Override protected void onTap(double lat, double lng) { map.tap(lat, lng, false); }
    @Override protected void onLongTap(double lat, double lng) { map.tap(lat, lng, true); }
    @Override protected void onPinTap(Pin pin) { map.pinTap(pin); }
    @Override protected void onInfoTap(Pin pin) { map.infoTap(pin); }
    @Override protected void onCamera(boolean finished) { if (finished) map.idle(); }
}
