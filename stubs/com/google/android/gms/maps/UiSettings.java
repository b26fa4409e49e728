// Stand-in for Google Maps (needs Play services): the plain map draws no controls.
package com.google.android.gms.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {}

    public void setMapToolbarEnabled(boolean enabled) {}
}
