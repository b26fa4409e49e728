// Stand-in for com.zr.library StatusBarManager (not served): colours an activity's status bar.
package com.zr.library;

import android.app.Activity;
import android.view.WindowManager;

import com.zr.library.config.DefaultStatusBarCompatConfig;

public class StatusBarManager {
    private static final StatusBarManager INSTANCE = new StatusBarManager();

    public static StatusBarManager getsInstance() {
        return INSTANCE;
    }

    /** The default config (the only one the app passes) sets nothing beyond the platform defaults. */
    public void init(DefaultStatusBarCompatConfig config) {
    }

    public void setColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
