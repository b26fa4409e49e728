// Stand-in for the AMap location SDK (native, needs a device): client options.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationProtocol { HTTP, HTTPS }

    private boolean once;

    public static void setLocationProtocol(AMapLocationProtocol protocol) {}

    public AMapLocationClientOption setOnceLocation(boolean once) { this.once = once; return this; }

    public boolean isOnceLocation() { return once; }
}
