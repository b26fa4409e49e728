// Stand-in for the AMap 3D map SDK (native renderer): builds camera changes for the plain map.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate zoomTo(float zoom) { return new CameraUpdate(Double.NaN, Double.NaN, zoom, Float.NaN, Float.NaN); }

    public static CameraUpdate newLatLng(LatLng target) { return newLatLngZoom(target, Float.NaN); }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target.latitude, target.longitude, zoom, Float.NaN, Float.NaN);
    }

    public static CameraUpdate newCameraPosition(CameraPosition p) {
        return new CameraUpdate(p.target.latitude, p.target.longitude, p.zoom, p.tilt, p.bearing);
    }
}
