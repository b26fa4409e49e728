/*
 * Static helpers: the default locale as a language tag, a bitmap as Base64 JPEG text, and starting
 * an activity from any context.
 */
package com.valderia.com.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

public class AppKit {

    /** The system language alone, e.g. "zh" or "en". */
    public static String GetLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Language and country, e.g. "zh-CN" or "en-US". */
    public static String GetLanguageCountry() {
        Locale locale = Locale.getDefault();
        // With no country set only the language is returned, e.g. "en" instead of "en-".
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    /** The bitmap as JPEG in Base64. */
    public static String bitMaptoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed at quality 90 into memory before encoding.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP keeps the Base64 text on one line, with no inserted line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static void startNewAcyivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context,
        // start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
