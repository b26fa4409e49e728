// Stand-in for the TopOn ad SDK (not served): keeps the app id and start state; every ad answers "no fill".
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static boolean networkLogDebug;
    private static String appId;
    private static boolean started;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void init(Context context, String id, String key) {
        appId = id;
    }

    public static void start() {
        started = appId != null;
    }
}
