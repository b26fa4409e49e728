// Stand-in for GzuClassSchedule's ScreenUtils (app module, not served): init only (the app calls
// nothing else); keeps the display density.
package com.mnnyang.gzuclassschedule.utils;

import android.content.Context;

public final class ScreenUtils {
    private static float density = 1f;

    private ScreenUtils() {
    }

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
