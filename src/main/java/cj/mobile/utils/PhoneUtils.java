/*
 * Keeps a stable device id and the ids it is built from. Each value is held in a Common_2 field
 * for the running process and saved in SharedPreferences through SPUtils so it lasts across
 * restarts. The setters write both places, and the getters read the in-memory copy first, then the
 * saved one. Once getDeviceId has saved an id, later calls return it unchanged even if an IMEI or
 * OAID is set afterwards.
 */
package cj.mobile.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class PhoneUtils {

    /**
     * Made once from the IMEI, OAID or ANDROID_ID (the first that is known), else a random UUID,
     * and kept, so it stays the same across starts.
     */
    public static String getDeviceId(Context context) {
        String id = SPUtils.getString(context, "cj-device-id");
        // SPUtils returns "" for a missing key, so an empty value means no id has been saved yet
        // and one is built in priority order.
        if (id.equals("")) {
            id = known(context, Common_2.imei, "cj-imei");
            if (id.equals("")) id = known(context, Common_2.oaid, "cj-oaid");
            if (id.equals("")) id = getAndroidId(context);
            // A random UUID is used only when IMEI, OAID and ANDROID_ID are all empty; saving it
            // on the next line keeps it from changing on the next call.
            if (id.equals("")) id = UUID.randomUUID().toString();
            SPUtils.putString(context, "cj-device-id", id);
        }
        return id;
    }

    /** The id given to setAndroidId, else the system's ANDROID_ID. */
    public static String getAndroidId(Context context) {
        if (Common_2.androidId == null || Common_2.androidId.equals("")) {
            String id = SPUtils.getString(context, "cj-android-id");
            if (id.equals("")) {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // A null from Settings is stored as "", so the empty check above repeats the lookup on
            // the next call instead of keeping a null.
            Common_2.androidId = id == null ? "" : id;
        }
        return Common_2.androidId;
    }

    public static void setImei(Context context, String imei) {
        Common_2.imei = imei;
        SPUtils.putString(context, "cj-imei", imei);
    }

    public static void setOaid(Context context, String oaid) {
        Common_2.oaid = oaid;
        SPUtils.putString(context, "cj-oaid", oaid);
    }

    public static void setAndroidId(Context context, String androidId) {
        Common_2.androidId = androidId == null ? "" : androidId;
        SPUtils.putString(context, "cj-android-id", Common_2.androidId);
    }

    private static String known(Context context, String value, String key) {
        // A non-empty in-memory value wins; otherwise the copy saved by setImei or setOaid is
        // read, or "" when none was saved.
        return value != null && !value.equals("") ? value : SPUtils.getString(context, key);
    }
}
