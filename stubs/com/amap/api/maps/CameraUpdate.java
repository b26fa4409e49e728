// Stand-in for the AMap 3D map SDK (native renderer): a camera change; NaN parts stay as they are.
package com.amap.api.maps;

public final class CameraUpdate {
    final double lat, lng;
    final float zoom, tilt, bearing;

    CameraUpdate(double lat, double lng, float zoom, float tilt, float bearing) {
        this.lat = lat; this.lng = lng; this.zoom = zoom; this.tilt = tilt; this.bearing = bearing;
    }
}
