/*
 * Helpers used across the app: locale and time-zone values for the server, UTC and local time
 * conversion, a GCJ-02 to WGS-84 shift, per-device folders under the app's files directory, view
 * snapshots, Base64 of files, and intents for settings and SMS. The methods mostly stand alone;
 * the folder getters build on one another and create their directories as they go.
 */
package com.valderia.com.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ToolsClass {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Language and country as the server takes it, e.g. "zh-CN". */
    public static String GetLanguage() {
        return AppKit.GetLanguageCountry();
    }

    /** The device's offset from UTC in hours, e.g. 8.0. */
    public static double GetTimeZone() {
        // getOffset includes daylight saving at this moment; dividing milliseconds by 3,600,000
        // gives hours, so a +05:30 zone returns 5.5.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
    }

    /** GCJ-02 to WGS-84, by subtracting the offset computed at the point. */
    public static double[] G2Gps(double lat, double lng) {
        double a = 6378245.0, ee = 0.00669342162296594323;
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // These two lines turn the polynomial offsets into degrees: latitude is scaled by the
        // radius along the meridian, longitude by the radius of the parallel, which shrinks with
        // cos(latitude).
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat - dLat, lng - dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * A UTC time from the server (epoch seconds or milliseconds, or "yyyy-MM-dd HH:mm:ss") as local
     * time; anything else comes back as it is.
     */
    public static String getStringToCal(String utc) {
        if (utc == null || utc.isEmpty()) {
            return "";
        }
        SimpleDateFormat local = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
        // All-digit strings are epoch times: more than 10 digits counts as milliseconds, so
        // "1700000000" is multiplied by 1000 while "1700000000000" is used as is. A digit string
        // beyond the long range makes parseLong throw NumberFormatException, which is not caught
        // here.
        if (utc.matches("\\d+")) {
            long t = Long.parseLong(utc);
            return local.format(new Date(utc.length() > 10 ? t : t * 1000));
        }
        // Locale.US keeps parsing independent of the device language, and the UTC zone makes the
        // parsed instant right before it is formatted in local time.
        SimpleDateFormat in = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Replacing 'T' lets ISO-style strings parse; parse reads only a leading match, so
            // trailing fractions or a zone suffix are ignored rather than failing.
            return local.format(in.parse(utc.replace('T', ' ')));
        } catch (ParseException e) {
            return utc;
        }
    }

    /** The folder of a watch's downloaded voice and picture files, with a trailing slash. */
    public static String getVoiceFilePath(String deviceId) {
        // The directory is created on every call, so callers can write into the returned path at
        // once; a null deviceId gives the folder "voice/null".
        File dir = new File(Utils.getApp().getFilesDir(), "voice/" + deviceId);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static String getVoiceFilePath(String deviceId, String name) {
        return getVoiceFilePath(deviceId) + name;
    }

    /** The folder where recorded voice messages for a watch are kept. */
    public static String getVoiceSecondDirectoryPath(String deviceId) {
        // Unlike getVoiceFilePath, this path has no trailing slash.
        File dir = new File(getVoiceFilePath(deviceId), "record");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static Bitmap getBitmapFromView(View view) {
        // UNSPECIFIED lets the view choose its own size, so the snapshot covers the full content
        // rather than the on-screen bounds; layout then places it at that size before drawing.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Math.max(1, ...) keeps createBitmap from throwing on a view measured 0 wide or high;
        // such a view yields a 1-pixel-wide or -high bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Opens this app's page in the system settings. */
    public static void goToSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK is needed because context may be a non-activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public String VoiceToBase64String(File file) {
        try {
            // The whole file is read into memory; NO_WRAP gives one line with no newlines, and a
            // read failure returns "", so callers must treat empty as failure.
            return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /** The current time in UTC, "yyyy-MM-dd HH:mm:ss". */
    public String getUTCTimeStr() {
        SimpleDateFormat f = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** Opens the SMS app with the number and text filled in. */
    public void sendSmsWithBody(Context context, String number, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        // "sms_body" is the extra that SMS apps read for prefilled text; the smsto: scheme targets
        // messaging apps.
        intent.putExtra("sms_body", body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public String getVersionName(Context context) {
        try {
            // Flags 0 asks only for basic package info; an unknown package gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
