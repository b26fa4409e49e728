// Stand-in for the JCore SDK (push service not available): records the device-info consent that
// JPushInterface.init waits for.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).edit().putBoolean("auth", auth).commit();
    }
}
