/*
 * Reads and writes one private SharedPreferences file for the SDK, returning "" and 0 for missing
 * keys. Writes go through apply, so they are queued and may not be on disk when the method
 * returns. On top of this it keeps a per-day counter that getGDTCount reads and addGDTCount
 * raises.
 */
package cj.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SPUtils {
    private static final String NAME = "cj_mobile_sdk";

    private static SharedPreferences sp(Context context) {
        // Going through the application context means any Context passed in, Activity or not,
        // reaches the same file.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * Number of GDT rewarded videos shown today; the count starts again each day.
     */
    public static int getGDTCount(Context context) {
        return getInt(context, gdtCountKey());
    }

    public static void addGDTCount(Context context) {
        // Reads today's count and writes it back plus one; the first call on a new day reads 0 and
        // stores 1.
        putInt(context, gdtCountKey(), getGDTCount(context) + 1);
    }

    private static String gdtCountKey() {
        // The key carries the local date as yyyyMMdd, so each calendar day has its own key and the
        // count starts from 0 with no reset step; earlier days' keys stay in the file.
        return "gdt-count-" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
