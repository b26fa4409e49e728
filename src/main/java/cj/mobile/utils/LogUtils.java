/*
 * Writes SDK log lines under one fixed logcat tag, with the caller's tag as a message prefix.
 * Every message from logI or logV is also passed to Common_2.logListener when one is set.
 */
package cj.mobile.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "CJMobileAd";

    /** Always logged. */
    public static void logI(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
        forward(tag, msg);
    }

    /** Logged only in debug mode (CJMobileAd.isDebug). */
    public static void logV(String tag, String msg) {
        if (Common_2.isDebug) {
            Log.v(TAG, tag + ": " + msg);
        }
        // Forwarding sits outside the debug check, so a listener still receives verbose messages
        // that logcat skips when debug is off.
        forward(tag, msg);
    }

    private static void forward(String tag, String msg) {
        if (Common_2.logListener != null) {
            Common_2.logListener.onLog(tag, String.valueOf(msg));
        }
    }
}
