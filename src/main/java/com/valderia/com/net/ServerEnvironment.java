package com.valderia.com.net;

import android.content.Context;

/**
 * Remembers whether the test servers are chosen for the main API and for the mood service.
 */
public class ServerEnvironment {
    private static final String PREFS = "server_environment";

    public static void setWwsTest(Context context, boolean test) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("wws_test", test).apply();
    }

    public static boolean isWwsTest(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("wws_test", false);
    }

    public static boolean isMoodTest(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("mood_test", false);
    }

    public static void setMoodTest(Context context, boolean test) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("mood_test", test).apply();
    }

}
