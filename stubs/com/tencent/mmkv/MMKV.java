// Stand-in for Tencent MMKV (served only with native code): the same Java API, stored in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

/**
 * Values live in SharedPreferences files named after the instance and are written with apply(),
 * unlike MMKV's memory-mapped files; these encode methods return nothing, where MMKV's return a
 * success flag.
 */
public class MMKV {
    private static Context context;
    private static MMKV defaultInstance;
    private final String name;

    private MMKV(String name) {
        this.name = name;
    }

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV("mmkv.default");
        }
        return defaultInstance;
    }

    // Looked up on every call, so a later initialize (a new process, a new test) gets its own store.
    private SharedPreferences prefs() {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void encode(String key, String value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
    }

    public void encode(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void encode(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void encode(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void encode(String key, Parcelable value) {
        if (value == null) {
            encode(key, (String) null);
            return;
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            encode(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        } finally {
            parcel.recycle();
        }
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String data = decodeString(key);
        if (data == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public MMKV remove(String key) {
        prefs().edit().remove(key).apply();
        return this;
    }
}
