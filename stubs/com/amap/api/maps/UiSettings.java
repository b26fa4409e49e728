// Stand-in for the AMap 3D map SDK (native renderer): the plain map draws no controls.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {}

    public void setCompassEnabled(boolean enabled) {}
}
