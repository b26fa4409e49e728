// Stand-in for GzuClassSchedule's ToastUtils (app module, not served): init only (the app calls
// nothing else); keeps the application context.
package com.mnnyang.gzuclassschedule.utils;

import android.content.Context;

public final class ToastUtils {
    private static Context context;

    private ToastUtils() {
    }

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
