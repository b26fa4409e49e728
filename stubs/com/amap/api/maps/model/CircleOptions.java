// Stand-in for the AMap 3D map SDK (native renderer): what a new circle looks like.
package com.amap.api.maps.model;

public class CircleOptions {
    LatLng center;
    double radius;
    int strokeColor = 0xFF000000, fillColor;
    float strokeWidth = 2;

    public CircleOptions center(LatLng center) { this.center = center; return this; }

    public CircleOptions radius(double metres) { radius = metres; return this; }

    public CircleOptions strokeColor(int color) { strokeColor = color; return this; }

    public CircleOptions fillColor(int color) { fillColor = color; return this; }

    public CircleOptions strokeWidth(float width) { strokeWidth = width; return this; }
}
