// Stand-in for the AMap 3D map SDK (native renderer): a coordinate.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude, longitude;

    public LatLng(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }

    @Override public String toString() { return "lat/lng: (" + latitude + "," + longitude + ")"; }
}
