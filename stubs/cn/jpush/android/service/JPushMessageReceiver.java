// Stand-in for the JPush SDK (push service not available): a receiver whose onReceive hands stand-in
// broadcasts to the overridable callbacks. Deliver a push with
//   new Intent(JPushMessageReceiver.ACTION).setPackage(pkg).putExtra(EXTRA_TYPE, type)...
// types and their extras:
//   "arrived" / "opened" / "dismissed" -> onNotifyMessageArrived / Opened / Dismiss:
//       EXTRA_EXTRAS (String, JSON), EXTRA_CONTENT (String), EXTRA_NOTIFICATION_ID (int, default 0)
//   "message"   -> onMessage: EXTRA_MESSAGE (String), EXTRA_EXTRAS (String)
//   "action"    -> onMultiActionClicked with the intent itself (the app reads the extra
//                  "cn.jpush.android.NOTIFIACATION_ACTION_EXTRA")
//   "register"  -> onRegister: EXTRA_REGISTRATION_ID (String)
//   "connected" -> onConnected: EXTRA_CONNECTED (boolean)
//   "alias"     -> onAliasOperatorResult: EXTRA_SEQUENCE (int), EXTRA_ALIAS (String), EXTRA_ERROR_CODE (int, 0 = ok)
// JPushInterface sends "register", "connected" and "alias" itself. The app's subclass must be
// declared in the manifest with an intent filter for ACTION. Tag, mobile-number and command results
// have no stand-in operations, so those callbacks are never called.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.standin.RECEIVE";
    public static final String EXTRA_TYPE = "type", EXTRA_EXTRAS = "extras", EXTRA_CONTENT = "content",
            EXTRA_NOTIFICATION_ID = "notificationId", EXTRA_MESSAGE = "message",
            EXTRA_REGISTRATION_ID = "registrationId", EXTRA_CONNECTED = "connected",
            EXTRA_SEQUENCE = "sequence", EXTRA_ALIAS = "alias", EXTRA_ERROR_CODE = "errorCode";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = ACTION.equals(intent.getAction()) ? intent.getStringExtra(EXTRA_TYPE) : null;
        if (type == null) return;
        switch (type) {
            case "arrived":
                onNotifyMessageArrived(context, notification(intent));
                break;
            case "opened":
                onNotifyMessageOpened(context, notification(intent));
                break;
            case "dismissed":
                onNotifyMessageDismiss(context, notification(intent));
                break;
            case "message":
                onMessage(context, new CustomMessage(intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_EXTRAS)));
                break;
            case "action":
                onMultiActionClicked(context, intent);
                break;
            case "register":
                onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
                break;
            case "connected":
                onConnected(context, intent.getBooleanExtra(EXTRA_CONNECTED, false));
                break;
            case "alias":
                onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra(EXTRA_SEQUENCE, 0),
                        intent.getStringExtra(EXTRA_ALIAS), intent.getIntExtra(EXTRA_ERROR_CODE, 0)));
                break;
            default:
                break;
        }
    }

    private static NotificationMessage notification(Intent intent) {
        return new NotificationMessage(intent.getStringExtra(EXTRA_EXTRAS), intent.getStringExtra(EXTRA_CONTENT),
                intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
