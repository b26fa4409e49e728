// Stand-in for Google Maps (needs Play services): a line (e.g. a track) on the plain map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

import standin.map.PlainMapView;

/**
 * Google Maps hands out polylines only from GoogleMap.addPolyline, while this stub builds one
 * directly onto a PlainMapView.
 */
public class Polyline {
    private final PlainMapView view;
    private final PlainMapView.Line line = new PlainMapView.Line();

    public Polyline(PlainMapView view, PolylineOptions o) {
        this.view = view;
        line.owner = this;
        line.color = o.color;
        line.width = o.width;
        view.shapes.add(line);
        setPoints(o.points);
    }

    public void setPoints(List<LatLng> points) {
        line.points.clear();
        for (LatLng p : points) line.points.add(new double[]{p.latitude, p.longitude});
        view.changed();
    }

    public List<LatLng> getPoints() {
        List<LatLng> out = new ArrayList<>();
        for (double[] p : line.points) out.add(new LatLng(p[0], p[1]));
        return out;
    }

    public void remove() { view.shapes.remove(line); view.changed(); }
}
