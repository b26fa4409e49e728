// Stand-in for the cloud-call SDK (service not reachable here): a video surface, here a plain dark view.
package com.zenrimex.cloud;

import android.content.Context;
import android.view.View;

public class JCMediaDeviceVideoCanvas {
    private final View view;

    JCMediaDeviceVideoCanvas(Context context, int angle) {
        view = new View(context);
        view.setBackgroundColor(0xFF333333);
        if (angle != -1) view.setRotation(angle);
    }

    public View getVideoView() { return view; }
}
