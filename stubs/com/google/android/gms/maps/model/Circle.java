// Stand-in for Google Maps (needs Play services): a circle (e.g. a geofence) on the plain map.
package com.google.android.gms.maps.model;

import standin.map.PlainMapView;

public class Circle {
    private final PlainMapView view;
    private final PlainMapView.Ring ring = new PlainMapView.Ring();

    /**
     * Colours, stroke width and visibility are fixed once built here, while a Maps Circle has
     * setters for each.
     */
    public Circle(PlainMapView view, CircleOptions o) {
        this.view = view;
        ring.owner = this;
        ring.stroke = o.strokeColor;
        ring.fill = o.fillColor;
        ring.width = o.strokeWidth;
        ring.radius = o.radius;
        view.shapes.add(ring);
        setCenter(o.center);
    }

    public void setCenter(LatLng c) { ring.lat = c.latitude; ring.lng = c.longitude; view.changed(); }

    public LatLng getCenter() { return new LatLng(ring.lat, ring.lng); }

    public void setRadius(double metres) { ring.radius = metres; view.changed(); }

    public double getRadius() { return ring.radius; }

    public void remove() { view.shapes.remove(ring); view.changed(); }
}
