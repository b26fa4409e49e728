// Stand-in for GzuClassSchedule's Cache (app module, not served): init only (the app calls nothing
// else); keeps the application context.
package com.mnnyang.gzuclassschedule.app;

import android.content.Context;

public class Cache {
    private static final Cache INSTANCE = new Cache();
    private Context context;

    public static Cache instance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
