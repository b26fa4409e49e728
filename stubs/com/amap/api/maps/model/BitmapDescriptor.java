// Stand-in for the AMap 3D map SDK (native renderer): a marker image (a bitmap, or a resource drawn on first use).
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;

import standin.map.PlainMapView;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int res;

    BitmapDescriptor(Bitmap bitmap, int res) { this.bitmap = bitmap; this.res = res; }

    Bitmap get(Context context) {
        if (bitmap == null) bitmap = PlainMapView.render(context, res);
        return bitmap;
    }
}
