/*
 * Turns push-SDK callbacks into app actions. When a notification arrives, its JSON extras are
 * parsed into a JpushModel, and the DataType string picks which App singleton method handles it: a
 * dialog, ending a call, logout, answering a call or a cloud-status check. When a notification is
 * opened, the matching activity is started through App's currentActivity and a MessageUnreadEvent
 * is posted with an index for that type. A static one-second debounce drops repeated opens.
 * Registration, tag, alias and mobile-number results are stored or handed to
 * TagAliasOperatorHelper, and some alias errors schedule a delayed push re-setup.
 */
package com.valderia.com.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.LogUtils;
import com.valderia.com.App;
import com.valderia.com.TagAliasOperatorHelper;
import com.valderia.com.event.MessageUnreadEvent;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.model.JpushModel;
import com.valderia.com.model.UpgradeModel;
import com.valderia.com.ui.activity.CommandUpgradeActivity;
import com.valderia.com.ui.activity.Command_AlipayActivity;
import com.valderia.com.ui.activity.HomeChatActivity;
import com.valderia.com.ui.activity.HomeChatExpressionActivity;
import com.valderia.com.ui.activity.LoginActivity;
import com.valderia.com.ui.activity.MainActivity;
import com.valderia.com.ui.activity.MessageActivity;
import com.valderia.com.ui.activity.MessagePhoneListActivity;
import com.valderia.com.ui.activity.PhotoListActivity;
import com.valderia.com.ui.activity.ShowActivity;
import com.google.gson.Gson;
import com.zenrimex.cloud.duo.CallActivity;
import com.zenrimex.cloud.duo.helper.JCDuo;
import com.zenrimex.cloud.duo.helper.JCDuoEvent;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
  /**
   * Reassigned from the callback's context at the start of arrival, open and register handling,
   * then read later in that same call for the nickname and device-list lookups.
   */
  private SharedPref sharedPref;
  private Gson gson;
  private Context context;
  //记录最近一次的点击时间
  private static long lastClickTime;
  //点击间隔不能小于1000ms
  private static final long CLICK_INTERVAL = 1000;
  /**
   * Each branch of onNotifyMessageOpened builds a fresh intent here before starting it.
   */
  private Intent jumpIntent;
  private JpushModel jpushModel;
  Timer timer;
  TimerTask timerTask;

  @Override
  public void onMessage(Context context, CustomMessage customMessage) {
    LogUtils.e("[onMessage] "+ customMessage);
    processCustomMessage(context, customMessage);
  }

  @Override
  public void onMultiActionClicked(Context context, Intent intent) {
    LogUtils.e(
            "[onMultiActionClicked] 用户点击了通知栏按钮");
    String nActionExtra =
            intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

    //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
    if (nActionExtra == null) {
      LogUtils.e(
              "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
      return;
    }
    // Each known button extra only logs which button was pressed; this method starts no activity.
    if (nActionExtra.equals("my_extra1")) {
      LogUtils.e(
              "[onMultiActionClicked] 用户点击通知栏按钮一");
    } else if (nActionExtra.equals("my_extra2")) {
      LogUtils.e(
              "[onMultiActionClicked] 用户点击通知栏按钮二");
    } else if (nActionExtra.equals("my_extra3")) {
      LogUtils.e(
              "[onMultiActionClicked] 用户点击通知栏按钮三");
    } else {
      LogUtils.e(
              "[onMultiActionClicked] 用户点击通知栏按钮未定义");
    }
  }

  @Override
  public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    LogUtils.e(
            "[onNotifyMessageArrived] " + message.toString());
    sharedPref = SharedPref.getInstance(context);
    gson = new Gson();
    jpushModel = new JpushModel();
    // DataType, IMEI, DeviceID and the other fields of this parsed model drive all the routing
    // below.
    jpushModel = gson.fromJson(message.notificationExtras, JpushModel.class);
    String content = message.notificationContent;
    int id = message.notificationId;
    // Any dialog App is already showing is closed before routing, so the new dialog or call screen
    // is not stacked over it. An exception while dismissing is printed and swallowed, so routing
    // still runs.
    if (App.getInstance().materialDialog != null) {
      if (App.getInstance().materialDialog.isShowing()) {
        try {
          App.getInstance().materialDialog.dismiss();
          App.getInstance().materialDialog.cancel();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    // The switch is on a String, so a null DataType throws here. Values not listed fall to default
    // and do nothing.
    switch (jpushModel.DataType) {
      case "1":
      case "2":
      case "3":
      case "4":
      case "8":
      case "13":
      case "114":
      case "140":
      case "143":
      case "144":
        // All these types share one App dialog, which receives the notification text, the
        // notification id and the parsed model.
        App.getInstance().showDialog(content, id, jpushModel);
        break;
      case "10":
      case "112":
      case "113":
      case "115":
        // These four types go to App.endCall with the same arguments the dialog types get.
        App.getInstance().endCall(content, id, jpushModel);
        break;
      case "99":
        App.getInstance().showLoginOutDialog(content, id);
        break;
      case "110":
      case "111":
        App.getInstance().answerCall(id, jpushModel);
        break;
      // Both cloud-status types make the same call. DeviceID arrives as a string and is parsed to
      // int, so a non-numeric value throws NumberFormatException.
      case "137":
        App.getInstance().CheckCloudStatus(jpushModel.IMEI, Integer.parseInt(jpushModel.DeviceID),
                id);
        break;
      case "138":
        App.getInstance().CheckCloudStatus(jpushModel.IMEI, Integer.parseInt(jpushModel.DeviceID),
                id);
        break;
      default:
        break;
    }

  }

  @Override
  public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    /**
     * 点击通知栏 进入对应页面
     * */
    LogUtils.e("[onNotifyMessageOpened] " + message);
    // An open within CLICK_INTERVAL of the last accepted one returns before anything is parsed or
    // started.
    if (isFastClick()) {
      return;
    }

    sharedPref = SharedPref.getInstance(context);
    gson = new Gson();
    jpushModel = new JpushModel();
    String tag = "";
    jpushModel = gson.fromJson(message.notificationExtras, JpushModel.class);
    /**
     *  DataType
     1 警告
     2  聊天
     3、144 信息
     4 照片
     8 电话
     13 表情
     99 退出登录
     110、111 音视频
     10、112、113、115 挂断电话
     114 升级
     137、138 云服务状态
     143 支付宝
     */
    switch (jpushModel.DataType) {
      // An activity is started only when App has a current activity, but the unread event is
      // posted either way. Only the jump extra (0 here, 1 for the message types) and the unread
      // index tell this launch apart from the message one.
      case "1":
        jumpIntent = new Intent(context, MessageActivity.class);
        Log.i("PushReceiver", "onNotifyMessageOpened 警告: " + jpushModel.IMEI + "===>>>" + Integer.parseInt(jpushModel.DeviceID));
        if (App.getInstance().currentActivity != null) {
          jumpIntent.putExtra("jump", 0);
          jumpIntent.putExtra("jumpImei", jpushModel.IMEI);
          jumpIntent.putExtra("jumpDeviceID", Integer.parseInt(jpushModel.DeviceID));
          // CLEAR_TOP reuses an existing MessageActivity in the task by finishing the activities
          // above it, instead of stacking another copy.
          jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          App.getInstance().currentActivity.startActivity(jumpIntent);
        }
        // Unread indexes by type: warning 1, chat and expression 0, message 2, photo 3, phone 5,
        // hang-up 4.
        BusProvider.getBus().post(new MessageUnreadEvent(1));
        break;
      case "2":
        jumpIntent = new Intent(context, HomeChatActivity.class);
        jumpIntent.putExtra("jump_intent", true);
        jumpIntent.putExtra("jump_DeviceID", Integer.parseInt(jpushModel.DeviceID));
        jumpIntent.putExtra("jump_imei", jpushModel.IMEI);
        if (App.getInstance().currentActivity != null) {
          jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          App.getInstance().currentActivity.startActivity(jumpIntent);
        }
        BusProvider.getBus().post(new MessageUnreadEvent(0));
        break;
      case "3":
      case "144":
        jumpIntent = new Intent(context, MessageActivity.class);
        Log.i("PushReceiver", "onNotifyMessageOpened 信息：" + jpushModel.IMEI + "===>>>" + Integer.parseInt(jpushModel.DeviceID));

        if (App.getInstance().currentActivity != null) {
          jumpIntent.putExtra("jump", 1);
          jumpIntent.putExtra("jumpDeviceID", Integer.parseInt(jpushModel.DeviceID));
          jumpIntent.putExtra("jumpImei", jpushModel.IMEI);
          jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          App.getInstance().currentActivity.startActivity(jumpIntent);
        }
        BusProvider.getBus().post(new MessageUnreadEvent(2));
        break;
      case "4":
        jumpIntent = new Intent(context, PhotoListActivity.class);
        jumpIntent.putExtra("SerialNumber", jpushModel.IMEI);
        if (App.getInstance().currentActivity != null) {
          jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          App.getInstance().currentActivity.startActivity(jumpIntent);
        }
        BusProvider.getBus().post(new MessageUnreadEvent(3));
        break;
      case "8":
        jumpIntent = new Intent(context, MessagePhoneListActivity.class);
        jumpIntent.putExtra("SerialNumber", jpushModel.IMEI);
        if (App.getInstance().currentActivity != null) {
          jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          App.getInstance().currentActivity.startActivity(jumpIntent);
        }
        BusProvider.getBus().post(new MessageUnreadEvent(5));
        break;
      case "13":
        jumpIntent = new Intent(context, HomeChatExpressionActivity.class);
        jumpIntent.putExtra("jump_DeviceID", Integer.parseInt(jpushModel.DeviceID));
        jumpIntent.putExtra("jump_imei", jpushModel.IMEI);
        // The title defaults to the IMEI and is replaced by the nickname stored under IMEI +
        // "NickName" when that is non-empty. For example, IMEI 123 with stored nickname Tom gives
        // Tom, and the group types then append 的家庭群聊.
        tag = jpushModel.IMEI;
        if (!sharedPref
                .getString(jpushModel.IMEI + "NickName", "").isEmpty()) {
          tag = sharedPref
                  .getString(jpushModel.IMEI + "NickName", "");
        }
        // T of 3 or 4 sets view 2 and T of 5 or 6 sets view 1. Any other T leaves both the title
        // and the view extra unset, and a null T throws here.
        if (jpushModel.T.equals("3") || jpushModel.T.equals("4")) {
          tag = tag + "的家庭群聊";
          /**
           * 打开群聊界面
           * HomeChatExpressionActivity
           * 1 单聊 2 群聊
           */
          jumpIntent.putExtra("jump_title", tag);
          jumpIntent.putExtra("HomeChatExpressionActivity", 2);
        } else if (jpushModel.T.equals("5") || jpushModel.T.equals("6")) {
          jumpIntent.putExtra("jump_title", tag);
          jumpIntent.putExtra("HomeChatExpressionActivity", 1);
        }
        if (App.getInstance().currentActivity != null) {
          jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          App.getInstance().currentActivity.startActivity(jumpIntent);
        }
        BusProvider.getBus().post(new MessageUnreadEvent(0));
        break;
      case "99":
        // Logout runs in this order: sign out of the call client, stop push, clear stored
        // preferences, then open LoginActivity with CLEAR_TASK so the existing back stack is
        // dropped.
        new JCDuo().getClient().logout();
        App.getInstance().stopJPush();
        SharedPref.getInstance(context).customClear();
        jumpIntent = new Intent(context, LoginActivity.class);
        jumpIntent.putExtra("Type", "LoginOut");
        if (App.getInstance().currentActivity != null) {
          jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
          App.getInstance().currentActivity.startActivity(jumpIntent);
        }
        break;
      case "10":
      case "113":
      case "112":
      case "115":
        // Before deciding about the ringtone or navigation, hang-up types post unread index 4 and
        // a JCDuoEvent TimeOut(0) on the default EventBus.
        BusProvider.getBus().post(new MessageUnreadEvent(4));
        EventBus.getDefault().post(new JCDuoEvent(new JCDuoEvent.TimeOut(0)));
        //判断App是否在前台运行
        //在前台运行的话停止铃声
        if (App.getInstance().isCurrent) {
          App.getInstance().stopRingTone();
        } else {
          // In the background, MainActivity is started from the current activity when one exists.
          // Otherwise ShowActivity is started from the receiver's own context, which needs
          // NEW_TASK because that context is not an activity.
          if (App.getInstance().currentActivity != null) {
            jumpIntent = new Intent(context, MainActivity.class);
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().currentActivity.startActivity(jumpIntent);
          } else {
            Log.i("PushReceiver", " ShowActivity 请求视频 2===>>> ");
            jumpIntent = new Intent(context, ShowActivity.class);
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(jumpIntent);
          }
        }
        break;
      case "110":
      case "111":
        Log.i("PushReceiver", " ShowActivity 请求视频 ===>>> ");
        Log.i("PushReceiver", "手表拨打时 是否获取权限 ===>>> ");
        // A login is tried whenever the call client's state is not 3, before the call list is
        // inspected.
        if (new JCDuo().getClient().getState() != 3) {
          new JCDuo().tryLogin();
        }
        if (App.getInstance().currentActivity != null) {
          // The call screen is built only when there is exactly one call item. The active item's
          // display name is matched against device serial numbers to pick the nickname, avatar and
          // TypeValue.
          if (new JCDuo().getCall().getCallItems().size() == 1) {
            String serialNumber = new JCDuo().getCall().getActiveCallItem().getDisplayName();
            String avatar = "";
            int deviceBrand = -1;
            Gson gson = new Gson();
            // The device list is the JSON cached under DeviceListJason. With nothing cached, the
            // empty default parses to null and the loop below throws on Items.
            DeviceListModel deviceListModel = gson.fromJson(sharedPref.getString("DeviceListJason", ""), DeviceListModel.class);
            // The loop does not stop at the first match, so if serial numbers repeat, the last
            // matching item wins. With no match, the avatar stays empty and deviceBrand stays -1.
            for (int i = 0; i < deviceListModel.Items.size(); i++) {
              LogUtils.e("deviceListModel.Items.get(i).NickName=" + deviceListModel.Items.get(i).NickName);
              if (deviceListModel.Items.get(i).SerialNumber.equals(serialNumber)) {
                if (!TextUtils.isEmpty(deviceListModel.Items.get(i).NickName)) {
                  new JCDuo().getCall().getActiveCallItem().setDisplayName(deviceListModel.Items.get(i).NickName);
                }
                avatar = deviceListModel.Items.get(i).Avatar;
                deviceBrand = deviceListModel.Items.get(i).TypeValue;
              }
            }
            Log.d("TAG", "CallActivity onCreate === >>>>");
            jumpIntent = new Intent(context, CallActivity.class);
            jumpIntent.putExtra("HeadImage", avatar);
            jumpIntent.putExtra("TypeValue", deviceBrand);
            // When CallActivity is already in front, only CLEAR_TOP is added so that screen is
            // reused. From any other activity, NEW_TASK is added as well.
            if (App.getInstance().currentActivity instanceof CallActivity){
              jumpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }else {
              jumpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            App.getInstance().currentActivity.startActivity(jumpIntent);
            // After the launch, ringing is restarted: the current ringtone stops, App's timer
            // starts with 60, then vibration and the ringtone begin.
            App.getInstance().stopRingTone();
            App.getInstance().startTime(60);
            App.getInstance().startVibrate();
            App.getInstance().playRingTone();
          } else {
            // With zero or several call items, the call screen is skipped and MainActivity is
            // brought forward instead.
            jumpIntent = new Intent(context, MainActivity.class);
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().currentActivity.startActivity(jumpIntent);
          }
        } else {
          // With no current activity, ShowActivity is launched from the receiver context in a
          // cleared new task, and no call screen is built.
          jumpIntent = new Intent(context, ShowActivity.class);
          jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          context.startActivity(jumpIntent);
        }
        break;
      case "114":
        jumpIntent = new Intent(context, CommandUpgradeActivity.class);
        jumpIntent.putExtra("CmdName", jpushModel.CmdName);
        jumpIntent.putExtra("CmdCode", jpushModel.CmdCode);
        jumpIntent.putExtra("Id", Integer.valueOf(jpushModel.DeviceID));
        UpgradeModel upgradeModel = new UpgradeModel();
        upgradeModel.currentVersion = jpushModel.Version;
        upgradeModel.latestVersion = jpushModel.NewVersion;
        // UpgradeModel carries the device's current and new version into the upgrade screen
        // alongside the command name, code and id.
        jumpIntent.putExtra("UpgradeModel", upgradeModel);
        if (App.getInstance().currentActivity != null) {
          jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          App.getInstance().currentActivity.startActivity(jumpIntent);
        }
        break;
      case "137":
      case "138":
        //判断App是否在前台运行
        //在前台运行的话
        if (App.getInstance().isCurrent) {
          App.getInstance().CheckCloudStatus(jpushModel.IMEI, Integer.parseInt(jpushModel.DeviceID),
                  message.notificationId);
        } else {
          if (App.getInstance().currentActivity != null) {
            jumpIntent = new Intent(context, MainActivity.class);
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().currentActivity.startActivity(jumpIntent);
            App.getInstance().CheckCloudStatus(jpushModel.IMEI, Integer.parseInt(jpushModel.DeviceID),
                    message.notificationId);
          } else {
            Log.i("PushReceiver", " ShowActivity 请求视频 3===>>> ");
            jumpIntent = new Intent(context, ShowActivity.class);
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(jumpIntent);
          }
        }
        break;
      case "143":
        // This screen is started only when a current activity exists, and no unread event is
        // posted for this type.
        jumpIntent = new Intent(context, Command_AlipayActivity.class);
        if (App.getInstance().currentActivity != null) {
          jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          App.getInstance().currentActivity.startActivity(jumpIntent);
        }
        break;
    }
  }

  /**
   * 1000毫秒内的点击事件会被过滤掉，以免多次响应
   */
  private boolean isFastClick() {
    long clickTime = System.currentTimeMillis();
    // lastClickTime advances only on accepted opens. For example, opens at 0 ms and 500 ms: the
    // second is rejected. An open at 1000 ms is accepted, because a difference of 1000 is not
    // below 1000.
    if ((clickTime - lastClickTime) < CLICK_INTERVAL) {
      return true;
    }
    lastClickTime = clickTime;
    return false;
  }

  @Override
  public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    LogUtils.e(
            "[onNotifyMessageDismiss] " + message);
  }

  @Override
  public void onRegister(Context context, String registrationId) {
    sharedPref = SharedPref.getInstance(context);
    // The new registration id is saved under JPUSH_REGISTRATION_ID before App.refreshRegId is
    // called.
    sharedPref.putString("JPUSH_REGISTRATION_ID", registrationId);
    LogUtils.e(
            "[onRegister] " + registrationId);
    App.getInstance().refreshRegId();
  }

  @Override
  public void onConnected(Context context, boolean isConnected) {
    LogUtils.e("[onConnected] " + isConnected);
  }

  @Override
  public void onCommandResult(Context context, CmdMessage cmdMessage) {
    LogUtils.e("[onCommandResult] " + cmdMessage);
  }

  @Override
  public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    // The result goes to TagAliasOperatorHelper first and then to the SDK's base implementation;
    // the check, alias and mobile-number handlers below follow the same pattern.
    TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
    super.onTagOperatorResult(context, jPushMessage);
  }

  @Override
  public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
    super.onCheckTagOperatorResult(context, jPushMessage);
  }

  @Override
  public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
    super.onAliasOperatorResult(context, jPushMessage);
    TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
    // For error codes 6002, 6014 or 6027, App.setPush is retried once after 20000 ms on a new
    // Timer.
    if (jPushMessage.getErrorCode() == 6002 || jPushMessage.getErrorCode() == 6014 || jPushMessage.getErrorCode() == 6027) {
      // 20 秒后重新设置推送
      final Timer retryTimer = new Timer();
      TimerTask retryTask = new TimerTask() {

        @Override
        public void run() {
          // The task cancels its own timer, so the timer's background thread ends once this single
          // retry has run.
          retryTimer.cancel();
          App.getInstance().setPush();
        }
      };
      retryTimer.schedule(retryTask, 20000);
    }
  }

  @Override
  public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
    super.onMobileNumberOperatorResult(context, jPushMessage);
  }

  private void processCustomMessage(Context context, CustomMessage customMessage) {

  }
}
