// Stand-in for the AMap location SDK (native, needs a device): a fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    AMapLocation(double latitude, double longitude) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
    }

    /** 0: a good fix (the stand-in only reports fixes it was given). */
    public int getErrorCode() { return 0; }
}
