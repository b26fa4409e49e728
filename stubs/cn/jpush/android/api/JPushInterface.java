// Stand-in for the JPush SDK (push service not available): keeps a registration id (made on the
// first init after device-info consent, JCollectionAuth) and the alias in SharedPreferences
// "jpush_standin", and answers through the app's JPushMessageReceiver (see its header for the
// broadcasts): "register" once when the id is made, "connected" on each init, "alias" (always
// errorCode 0) for setAlias/deleteAlias. Notifications are cleared from the NotificationManager.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    private static boolean running, debug;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    private static void send(Context context, String type, Intent extras) {
        if (debug) Log.d("JPush", "deliver " + type + " " + extras.getExtras());
        context.sendBroadcast(extras.setAction(JPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_TYPE, type));
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Does nothing until JCollectionAuth.setAuth(context, true). */
    public static void init(Context context) {
        if (!prefs(context).getBoolean("auth", false)) return;
        running = true;
        if (getRegistrationID(context).isEmpty()) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs(context).edit().putString("registrationId", id).apply();
            send(context, "register", new Intent().putExtra(JPushMessageReceiver.EXTRA_REGISTRATION_ID, id));
        }
        send(context, "connected", new Intent().putExtra(JPushMessageReceiver.EXTRA_CONNECTED, true));
    }

    /** "" until the first init with consent. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registrationId", "");
    }

    /** True until init has run (with consent) in this process. */
    public static boolean isPushStopped(Context context) {
        return !running;
    }

    public static void resumePush(Context context) {
        init(context);
    }

    public static void stopPush(Context context) {
        running = false;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        send(context, "alias", new Intent().putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence)
                .putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias));
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        send(context, "alias", new Intent().putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence));
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
