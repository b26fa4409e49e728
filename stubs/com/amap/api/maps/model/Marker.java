// Stand-in for the AMap 3D map SDK (native renderer): a marker on the plain map.
package com.amap.api.maps.model;

import android.view.View;

import java.util.function.Function;

import standin.map.PlainMapView;

/**
 * Unlike AMap, where markers come from AMap.addMarker, this stub builds one directly on the plain
 * map view and redraws that view after each change to its position, icon or visibility.
 */
public class Marker {
    private final PlainMapView view;
    private final PlainMapView.Pin pin = new PlainMapView.Pin();
    private final Function<Marker, View> infoWindow;
    private String title;

    /** Adds the marker to the view; infoWindow gives the view shown by showInfoWindow (or null). */
    public Marker(PlainMapView view, MarkerOptions options, Function<Marker, View> infoWindow) {
        this.view = view;
        this.infoWindow = infoWindow;
        pin.owner = this;
        title = options.title;
        view.shapes.add(pin);
        setPosition(options.position);
        setIcon(options.icon);
    }

    public void setPosition(LatLng p) { pin.lat = p.latitude; pin.lng = p.longitude; view.changed(); }

    public LatLng getPosition() { return new LatLng(pin.lat, pin.lng); }

    public void setIcon(BitmapDescriptor icon) { pin.icon = icon == null ? null : icon.get(view.getContext()); view.changed(); }

    public void setVisible(boolean visible) { pin.visible = visible; view.changed(); }

    public boolean isVisible() { return pin.visible; }

    public void setTitle(String title) { this.title = title; }

    public String getTitle() { return title; }

    public void showInfoWindow() {
        View v = infoWindow.apply(this);
        if (v != null) view.showInfo(pin, v);
    }

    public void hideInfoWindow() { if (view.isInfoShown(pin)) view.hideInfo(); }

    public boolean isInfoWindowShown() { return view.isInfoShown(pin); }

    public void remove() { hideInfoWindow(); view.shapes.remove(pin); view.changed(); }
}
