// Stand-in for Google Maps (needs Play services): marker images from views, bitmaps or resources.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.view.View;

import standin.map.PlainMapView;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {}

    public static BitmapDescriptor fromView(View view) { return new BitmapDescriptor(PlainMapView.render(view), 0); }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) { return new BitmapDescriptor(bitmap, 0); }

    public static BitmapDescriptor fromResource(int res) { return new BitmapDescriptor(null, res); }
}
