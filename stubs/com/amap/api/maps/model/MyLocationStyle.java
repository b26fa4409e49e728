// Stand-in for the AMap 3D map SDK (native renderer): how the phone's own position is shown.
package com.amap.api.maps.model;

public class MyLocationStyle {
    int type = 1;
    boolean show = true;

    /** Types 1 to 4 move the camera to each fix; others only draw the dot. */
    public MyLocationStyle myLocationType(int type) { this.type = type; return this; }

    public MyLocationStyle showMyLocation(boolean show) { this.show = show; return this; }

    public boolean centres() { return type >= 1 && type <= 4; }

    public boolean isMyLocationShowing() { return show; }
}
