// Stand-in for the LCRapidDevelop cache module (private library, not served): key/value store in
// SharedPreferences.
package com.xiaochao.lcrapiddeveloplibrary.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    private static final String FILE = "lcr_shared_pref";
    /** Survives customClear so the login screen can offer the last account again. */
    private static final String KEEP_KEY = "LoginName";

    private final SharedPreferences prefs;

    private SharedPref(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** A light wrapper; the framework caches the preferences themselves. */
    public static SharedPref getInstance(Context context) {
        return new SharedPref(context);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Sign-out: removes every key (session, user, device, settings) except the last login name. */
    public void customClear() {
        String loginName = prefs.getString(KEEP_KEY, null);
        SharedPreferences.Editor editor = prefs.edit().clear();
        if (loginName != null) {
            editor.putString(KEEP_KEY, loginName);
        }
        editor.apply();
    }
}
