// Stand-in for GzuClassSchedule's Preferences (app module, not served): init only (the app calls
// nothing else); opens the SharedPreferences "schedule_preferences".
package com.mnnyang.gzuclassschedule.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences {
    private static SharedPreferences prefs;

    private Preferences() {
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences("schedule_preferences", Context.MODE_PRIVATE);
    }
}
