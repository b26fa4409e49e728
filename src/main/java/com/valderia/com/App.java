/*
 * Acts as the process-wide Application: it sets up the app's libraries at startup, tracks which
 * activity is on screen, and coordinates device calls and push-driven dialogs. onCreate swaps the
 * system Instrumentation for InstrumentationProxy, registers lifecycle callbacks that keep
 * currentActivity, isCurrent and the chat/message flags current, and subscribes to EventBus so
 * JCEvent call events reach onEvent. The call methods share mutable state: startCall and checkCall
 * fill deviceId, typeValue, videoType and deviceThirdType, while the SharedPref flags IsDial and
 * IsHangUp plus isAnswer decide what endCallCommand sends. stopRingTone tears down the ring
 * player, the ring timer and the vibration together. Push and map SDKs are initialized in
 * thirdPartyCompliance rather than in onCreate, and push aliases are set later through setPush or
 * initJPush.
 */
package com.valderia.com;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.SuperButton;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.blankj.utilcode.util.LogUtils;
import com.valderia.com.event.MessageUnreadEvent;
import com.valderia.com.helper.JCEvent;
import com.valderia.com.model.CheckCallRequestModel;
import com.valderia.com.model.CheckCallReturnModel;
import com.valderia.com.model.CheckCloudStatusReturnModel;
import com.valderia.com.model.CheckSsoModel;
import com.valderia.com.model.CloudAlbumModel;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.model.DeviceRequestProcessModel;
import com.valderia.com.model.JpushModel;
import com.valderia.com.model.LoginModel;
import com.valderia.com.model.LoginUserInfoModel;
import com.valderia.com.model.SendCommandModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.model.UpgradeModel;
import com.valderia.com.mood.RendaToHostProviderImpl;
import com.valderia.com.net.BhInterceptor;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.ui.activity.CallActivityAgora;
import com.valderia.com.ui.activity.CommandUpgradeActivity;
import com.valderia.com.ui.activity.Command_AlipayActivity;
import com.valderia.com.ui.activity.HomeChatActivity;
import com.valderia.com.ui.activity.HomeChatExpressionActivity;
import com.valderia.com.ui.activity.LoginActivity;
import com.valderia.com.ui.activity.MainActivity;
import com.valderia.com.ui.activity.MessageActivity;
import com.valderia.com.ui.activity.MessagePhoneListActivity;
import com.valderia.com.ui.activity.MultiLanguageActivity;
import com.valderia.com.ui.activity.PhotoListActivity;
import com.valderia.com.ui.activity.WebViewActivity;
import com.valderia.com.utils.ActivityControl;
import com.valderia.com.utils.AppKit;
import com.valderia.com.utils.GlobalSettings;
import com.valderia.com.utils.LocalCrashLogger;
import com.valderia.com.utils.ToolsClass;
import com.valderia.com.view.ProgressView;
import com.google.gson.Gson;
import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.duo.CallActivity;
import com.zenrimex.cloud.duo.helper.JCDuo;
import com.zenrimex.cloud.duo.helper.JCDuoEvent;
import com.mnnyang.gzuclassschedule.app.Cache;
import com.mnnyang.gzuclassschedule.utils.Preferences;
import com.mnnyang.gzuclassschedule.utils.ScreenUtils;
import com.mnnyang.gzuclassschedule.utils.ToastUtils;
import com.rendato.library.RendaTo;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.NetProvider;
import com.xiaochao.lcrapiddeveloplibrary.net.RequestHandler;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.utils.Utils;
import com.yanzhenjie.permission.AndPermission;
import com.zr.library.StatusBarManager;
import com.zr.library.config.DefaultStatusBarCompatConfig;

import dagger.hilt.android.HiltAndroidApp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

import timber.log.Timber;

@HiltAndroidApp
public class App extends Hilt_App {
    /**
     * Log tag passed to most LogUtils and Log calls in this class; the nested proxy declares its
     * own TAG, which hides this one.
     */
    static String TAG = "MultiDexApplication";
    /**
     * Reused by every branch of the positive button in showDialog; each branch builds a fresh
     * Intent into it before starting the activity, so it never carries extras from an earlier
     * dialog.
     */
    private Intent jumpIntent;

    /**
     * Set on resume when the resumed activity is HomeChatActivity or HomeChatExpressionActivity,
     * and cleared on every pause; showDialog reads it to refresh the open chat screen instead of
     * opening a dialog.
     */
    private boolean mChatActivity = false;
    /**
     * Same rule as mChatActivity, but for MessageActivity; it is true only between that activity's
     * resume and its next pause.
     */
    private boolean mMessageActivity = false;

    /**
     * True from an activity's onResume to its onPause. showDialog and showLoginOutDialog do
     * nothing while it is false, and answerCall and endCall only clear the push notification while
     * it is true.
     */
    public boolean isCurrent = false;

    /**
     * Fetched lazily in startVibrate and set back to null in stopViberate, so each ring fetches
     * the system service again.
     */
    Vibrator vibrator = null;

    /**
     * Holds the looping ring tone while a call rings. stopRingTone releases it and sets it to
     * null, so a non-null value means a tone was created and not yet stopped.
     */
    MediaPlayer mediaPlayer = null;

    /**
     * Holds the most recent dialog built by showDialog or showLoginOutDialog; each call replaces
     * the reference.
     */
    public MaterialDialog materialDialog;

    /**
     * Sequence number for JPush alias requests; setAlias and deleteAlias both post-increment it,
     * so each request gets the next number, starting at 1.
     */
    public int sequence = 1;
    /**
     * Call context shared between methods: startCall and checkCall fill these from the active call
     * item and the cached device list, and endCallCommand reads them when it builds the closing
     * command. videoType is 1 for a video call and 0 for an audio call, and -1 marks an int field
     * that has not been filled yet.
     */
    public int videoType = 0;
    public String ticket = "";
    public String RoomId = "";
    public int deviceId = -1;
    public int typeValue = -1;
    public int videoModel = -1;
    public int deviceThirdType = -1;
    public String nickName = "";
    public String headImage = "";
    public String currentImei = "";
    /**
     * Set to true when a CALL_UPDATE reports state 3, and reset by endCallCommand; while it is
     * true, endCallCommand sends 9908 instead of choosing between 0317 and 0316.
     */
    public boolean isAnswer = false;

    /**
     * Shared callback for sendCommand; both methods are empty, so command results and failures are
     * neither logged nor acted on.
     */
    JsonCallback jsonCallback = new JsonCallback<StateModel>() {
        @Override
        public void onFail(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(StateModel resultModel, int id) {

        }
    };

    /**
     * Returns the static instance assigned in onCreate, so it returns null until onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * Creates the GlobalSettings object on first use and then returns that same object on every
     * later call.
     */
    public GlobalSettings getGlobalSettings() {
        if (globalSettings == null) {
            globalSettings = new GlobalSettings();
        }
        return globalSettings;
    }

    private GlobalSettings globalSettings;

    public static App getInstance() {
        return instance;
    }

    /**
     * Assigned right after super.onCreate, so the getContext calls later in onCreate (Utils.init,
     * SharedPref.getInstance) already see this object.
     */
    private static App instance;

    /**
     * The activity most recently created or resumed. Nothing clears it on pause or destroy, so it
     * keeps pointing at the last such activity until another one is created or resumed; call,
     * dialog and popup code all start activities and post UI work through it.
     */
    public Activity currentActivity;

    /**
     * SharedPref store used throughout the class for login data (Access_Token, UserId, LoginType),
     * the cached device list (DeviceListJason) and the call flags IsDial and IsHangUp.
     */
    private SharedPref globalVariablesp;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that getContext and getInstance, which the
        // initializers below use, already return this object.
        instance = this;

        LocalCrashLogger.install(this);
        // Installs the proxy early in startup, so activity starts made after this point go through
        // InstrumentationProxy.execStartActivity.
        hookStartActivity();

        Timber.plant(new Timber.DebugTree());

        Utils.init(getContext());
        com.blankj.utilcode.util.Utils.init(this);

        globalVariablesp = SharedPref.getInstance(getContext());
        /**
         * 注册心情
         */
        RendaTo.INSTANCE.configure(new RendaToHostProviderImpl(() -> currentActivity));

        // Registered during startup, so currentActivity and the foreground flags are tracked from
        // the first activity on.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        //重置通话状态
        globalVariablesp.putBoolean("IsDial", false);
        // Both call flags are cleared on each process start, so flags left over from a process
        // that died mid-call cannot steer endCallCommand.
        globalVariablesp.putBoolean("IsHangUp", false);
        // Collection of device information by the push SDK stays disabled here;
        // thirdPartyCompliance later sets it to true before JPush is initialized.
        JCollectionAuth.setAuth(getApplicationContext(), false);
        MultiLanguageActivity.apply(this); // the language chosen in the app ("AppLanguage"), before anything reads it
        String language = AppKit.GetLanguage();
        LogUtils.getConfig()
                .setLogSwitch(true) // 设置 log 总开关，包括输出到控制台和文件，默认开
                .setConsoleSwitch(true) // 设置是否输出到控制台开关，默认开
                .setLog2FileSwitch(true) // 打印 log 时是否存到文件的开关，默认关
                .setSaveDays(7) // 设置日志可保留天数
                .setFilePrefix("app_log")
                .setFileFilter(LogUtils.V); // 设置写入文件的 log 过滤级别
        LogUtils.e(TAG, "GetLanguageCountry()=" + AppKit.GetLanguageCountry());
        // MapType is rewritten on every start from the app language: "zh" stores 0 and any other
        // language, for example "en", stores 1, which overrides any value stored earlier.
        if ("zh".equals(language)) {
            SharedPref.getInstance(this).putInt("MapType", 0);
        } else {
            SharedPref.getInstance(this).putInt("MapType", 1);
        }
        StatusBarManager.getsInstance().init(new DefaultStatusBarCompatConfig());
        //gzu classschedule
        // 初始化数据库
        Cache.instance().init(getApplicationContext());
        // 初始化toast弹框
        ToastUtils.init(getApplicationContext());
        // 偏好设置
        Preferences.init(getApplicationContext());
        // 屏幕适配
        ScreenUtils.init(getApplicationContext());
        /**
         * 网络请求框架初始化
         */
        XApi.registerProvider(new NetProvider() {

            // No extra interceptors are returned here; both interceptors are added in configHttps
            // instead.
            @Override
            public Interceptor[] configInterceptors() {
                return new Interceptor[0];
            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {
                // OkHttp runs application interceptors in the order they are added, so the logging
                // interceptor added next sees the request as BhInterceptor passes it on.
                builder.addInterceptor(new BhInterceptor("Net", true));
                //添加日志拦截器; bodies (passwords, tokens) are logged only in a debuggable build
                boolean debuggable = (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                builder.addInterceptor(new HttpLoggingInterceptor().setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE));

            }

            @Override
            public CookieJar configCookie() {
                return null;
            }

            /**
             * 请求超时时长， 单位:毫秒
             */
            @Override
            public long configConnectTimeoutMills() {
                // 30 * 1000 = 30000 ms, so a connection attempt may take 30 seconds.
                return 30 * 1000;
            }

            /**
             * 读取超时时长，单位:毫秒
             */
            @Override
            public long configReadTimeoutMills() {
                // Also 30000 ms, the same limit as the connect timeout.
                return 30 * 1000;
            }

            /**
             * 是否控制台打印接口请求和响应数据信息
             */
            @Override
            public boolean configLogEnable() {
                return true;
            }

            /**
             * 网络请求数据处理类
             */
            @Override
            public RequestHandler configHandler() {
                return null;
            }

            /**
             * 全局异常处理(如token过期，账户在其他设备上登陆等)
             */
            @Override
            public boolean handleError(NetError error) {
                return false;
            }
        });
        // Registering this object makes EventBus deliver JCEvent posts to onEvent; it is the last
        // step, so every field set above is ready before an event can arrive.
        EventBus.getDefault().register(this);
    }

    /**
     * Swaps ActivityThread.mInstrumentation for an InstrumentationProxy, using reflection on
     * hidden members. The proxy wraps whatever instance is installed at the time, so calling this
     * twice would wrap a proxy inside a proxy. If a class or field cannot be found or accessed, or
     * there is no current ActivityThread,
     * the stack trace is printed and the original Instrumentation stays in place.
     */
    public static void hookStartActivity() {

        try {
            //这样复制类属性的方式其实就是反射型的代理了
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // Both members are looked up on ActivityThread itself: mInstrumentation is an instance
            // field, read and written on the object that sCurrentActivityThread holds, and
            // sCurrentActivityThread is static, which is why it is read with a null receiver. The
            // current instance is read before being replaced so that the proxy can delegate to it.
            Field mInstrumentation;
            // 获取mInstrumentation字段字节码
            mInstrumentation = activityThreadClass.getDeclaredField("mInstrumentation");
            // 取消Java权限检查
            mInstrumentation.setAccessible(true);
            // 从ActivityThread的sCurrentActivityThread中获取当前的mInstrumentation
            Field sCurrentActivityThread = activityThreadClass.getDeclaredField("sCurrentActivityThread");
            sCurrentActivityThread.setAccessible(true);
            //获取静态对象，参数是null
            Object activityThread = sCurrentActivityThread.get(null);
            //读取当前的mInstrumentation
            Instrumentation instrumentation = (Instrumentation) mInstrumentation.get(activityThread);
            // 将自己创建的InstrumentationProxy赋值给ActivityThread.mInstrumentation
            mInstrumentation.set(activityThread, new InstrumentationProxy(instrumentation));
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException | NullPointerException e) {
            // NullPointerException: no current ActivityThread to read (a host without one).
            e.printStackTrace();
        }
    }

    /**
     * 监控应用生命周期
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        // Recorded on creation as well as on resume, so code that runs while an activity is being
        // created already has a currentActivity.
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // onActivityStarted and onActivityStopped form a pair, so an activity is listed in
            // ActivityControl only between its onStart and its onStop.
            ActivityControl.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Besides updating the foreground flags, each resume can trigger network checks: a
            // login check when a token is stored, and a cloud-album check when the resumed
            // activity is MainActivity.
            currentActivity = activity;
            mChatActivity = currentActivity instanceof HomeChatActivity || currentActivity instanceof HomeChatExpressionActivity;
            mMessageActivity = currentActivity instanceof MessageActivity;
            isCurrent = true;
            // A stored, non-empty Access_Token is copied into Constant.User.Token and re-validated
            // on every resume, so each return to the foreground sends a CheckSso request through
            // checkLogin.
            if (!globalVariablesp.getString("Access_Token", "").equals("")) {
                Constant.User.Token = globalVariablesp.getString("Access_Token", "");
                checkLogin();
            }
            if (activity instanceof MainActivity) {
                // The cloud-album check uses the stored SerialNumber and Id, defaulting to "" and
                // 0 when they are absent; -1 fills the id argument.
                CheckCloudStatus(globalVariablesp.getString("SerialNumber", ""), globalVariablesp.getInt("Id", 0), -1);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Clearing all three flags on pause means that during a switch between activities they
            // are briefly false, from the old activity's pause until the new one's resume.
            isCurrent = false;
            mChatActivity = false;
            mMessageActivity = false;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            ActivityControl.getInstance().removeActivity(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };


    /**
     * EventBus calls this on the posting thread (the default thread mode), which is why startCall
     * is posted to the UI thread. Each branch reads call state through a fresh JCDuo object;
     * CALL_ADD with exactly one call item starts ringing, and with more items it sends 0318 using
     * the deviceId and typeValue that startCall or checkCall stored last.
     */
    @Subscribe
    public void onEvent(JCEvent event) {
        if (event.getEventType() == JCEvent.EventType.CALL_ADD) {
            LogUtils.e(TAG, "JCEvent.EventType.CALL_ADD");
            if (new JCDuo().getCall().getCallItems().size() == 1) {
                LogUtils.e(TAG, "new JCDuo().getCall().getCallItems().size() == 1");
                LogUtils.e(TAG, "getActiveCallItem =" + new JCDuo().getCall().getCallItems().toString());
                // startCall starts an activity and requests permissions, so it must run on the UI
                // thread, and currentActivity must be non-null here.
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startCall();
                    }
                });
            } else if (new JCDuo().getCall().getCallItems().size() > 1) {
                //拒绝通话
                if (new JCDuo().getCall().getCallItems().get(new JCDuo().getCall().getCallItems().size() - 1) != null) {
                    sendCommand("0318", "", deviceId, typeValue + "");
                }
            }
        } else if (event.getEventType() == JCEvent.EventType.CALL_UPDATE) {
            // Only an active call in state 3 marks the call as answered and silences the ring;
            // other states are just logged.
            if (new JCDuo().getCall().getActiveCallItem() != null) {
                LogUtils.e(TAG, "JCEvent.EventType.CALL_UPDATE,getActiveCallItem().getState() =" + new JCDuo().getCall().getActiveCallItem().getState());
                // 状态 3：通话中
                if (new JCDuo().getCall().getActiveCallItem().getState() == 3) {
                    //云通信来电需要接听才给设备发指令，此处标记接听标识isAnswer
                    isAnswer = true;
                    stopRingTone();
                }
            }

        } else if (event.getEventType() == JCEvent.EventType.CALL_REMOVE) {
            //结束通话
            LogUtils.e(TAG, "JCEvent.EventType.CALL_REMOVE");
            // Every removed call goes through endCallCommand, which stops the ring and decides
            // from IsHangUp, isAnswer and IsDial whether a command goes to the device.
            endCallCommand();
        } else if (event.getEventType() == JCEvent.EventType.CALL_MISSED) {
            //来电未接听
            stopRingTone();
            LogUtils.e(TAG, "JCEvent.EventType.CALL_MISSED");
        } else if (event.getEventType() == JCEvent.EventType.PLAY_SOUND_END) {
            //拒绝通话铃声会出发该事件
            stopRingTone();
            LogUtils.e(TAG, "JCEvent.EventType.PLAY_SOUND_END");
        }
    }

    /**
     * Stopping first cancels any earlier player, ring timer and vibration, so a restart does not
     * stack them. The ring then times out after 45 ticks of the one-second timer when the user
     * dialed out, or after 60 otherwise. The device whose SerialNumber equals the call's display
     * name supplies the call fields and its NickName becomes the display name; for example serial
     * "A1" with an empty NickName keeps "A1". If no device matches, the fields keep the values of
     * the previous call.
     */
    public void startCall() {
        //云通信来电
        stopRingTone();
        if (globalVariablesp.getBoolean("IsDial", false)) {
            //发起通话 呼叫有效时长为45s
            startTime(45);
        } else {
            startTime(60);
        }
        startVibrate();
        playRingTone();
        JCCallItem callItem = new JCDuo().getCall().getActiveCallItem();
        if (callItem.getVideo()) {
            videoType = 1;
        } else {
            videoType = 0;
        }
        ticket = callItem.getTicket();
        currentImei = callItem.getDisplayName();
        // The device list is the JSON cached under DeviceListJason and is parsed again on every
        // call, so it reflects the last list stored by other screens.
        DeviceListModel deviceListModel = new Gson().fromJson(globalVariablesp.getString("DeviceListJason", ""), DeviceListModel.class);
        for (int i = 0; i < deviceListModel.Items.size(); i++) {
            if (deviceListModel.Items.get(i).SerialNumber.equals(currentImei)) {
                LogUtils.e(TAG, "deviceListModel.Items.get(i).NickName=" + deviceListModel.Items.get(i).NickName);
                deviceId = deviceListModel.Items.get(i).Id;
                if (!TextUtils.isEmpty(deviceListModel.Items.get(i).NickName)) {
                    callItem.setDisplayName(deviceListModel.Items.get(i).NickName);
                } else {
                    callItem.setDisplayName(deviceListModel.Items.get(i).SerialNumber);
                }
                headImage = deviceListModel.Items.get(i).Avatar;
                typeValue = deviceListModel.Items.get(i).TypeValue;
                videoModel = deviceListModel.Items.get(i).VideoMode;
                // Only the first ThirdVideoList entry decides the third-party video type; an empty
                // list resets deviceThirdType to -1 so that a value from an earlier device does
                // not carry over.
                if (deviceListModel.Items.get(i).ThirdVideoList.size() > 0) {
                    deviceThirdType = deviceListModel.Items.get(i).ThirdVideoList.get(0).ThirdType;
                } else {
                    deviceThirdType = -1;
                }
                break;
            }
        }
        //侧屏门铃机芯1106，播放远端视频时，竖屏展示
        if (typeValue == 1106) {
            new JCDuo().setVideoAngle(90);
        } else {
            new JCDuo().setVideoAngle(-1);
        }
        // The angle and video mode are set before CallActivity starts, so the call screen reads
        // the values for this device.
        new JCDuo().setVideoMode(videoModel);
        Intent callIntent = new Intent(getContext(), CallActivity.class);
        callIntent.putExtra("HeadImage", headImage);
        callIntent.putExtra("TypeValue", typeValue);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The call screen is started first and the microphone and camera request follows on the
        // same activity. The new RxPermissions replaces the stored one that getRxPermissions
        // returns, and the result is only logged, so a denial here does not end the call.
        if (currentActivity != null) {
            currentActivity.startActivity(callIntent);
            rxPermissions = new RxPermissions(currentActivity);
            rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) { // Always true pre-M
                            LogUtils.e(TAG, "许可");
                        } else {
                            LogUtils.e(TAG, "未许可");
                        }
                    });

        }
    }

    /*
    结束智能门铃通话指令
     */
    public void endCallCommand() {
        stopRingTone();
        if (globalVariablesp.getBoolean("IsHangUp", false)) {
            if (isAnswer) {
                //接听且主动挂断，不管是对方、设备还是三方挂断，都挂断
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        sendCommand("9908", "", deviceId, typeValue + "");
                    }
                };
                timerSend = new Timer();
                timerSend.schedule(timerTask, 200);
            } else if (globalVariablesp.getBoolean("IsDial", false)) {
                //发起主叫，无论接通未接通，都要挂断
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        sendCommand("0317", "", deviceId, typeValue + "");
                    }
                };
                timerSend = new Timer();
                timerSend.schedule(timerTask, 200);
            } else {
                //其他情况在未接听主动结束，给智能门铃发送结束指令
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The 0316 parameters are "ticket,name,videoType", with a fresh
                        // millisecond timestamp as the ticket; for example ticket 123, name "u"
                        // and a video call give "123,u,1". deviceThirdType 5 takes the name from
                        // ThirdName_Agora, and any other type from ThirdUserName.
                        ticket = "" + new Date().getTime();
                        if (deviceThirdType == 5) {
                            //声网云
                            sendCommand("0316", ticket + "," + globalVariablesp.getString("ThirdName_Agora", "") + "," + videoType, deviceId, typeValue + "");
                        } else {
                            sendCommand("0316", ticket + "," + globalVariablesp.getString("ThirdUserName", "") + "," + videoType, deviceId, typeValue + "");
                        }
                    }
                };
                timerSend = new Timer();
                timerSend.schedule(timerTask, 200);
            }
        }
        globalVariablesp.putBoolean("IsDial", false);
        globalVariablesp.putBoolean("IsHangUp", false);
        isAnswer = false;
    }

    /*
    设备来电：更新第三方视频类型后接听
    * */
    public void answerCall(int notificationId, JpushModel jpushModel) {
        LogUtils.e(TAG, "answerCall");
        DeviceListModel deviceListModel = new Gson().fromJson(globalVariablesp.getString("DeviceListJason", ""), DeviceListModel.class);
        for (int i = 0; i < deviceListModel.Items.size(); i++) {
            if (deviceListModel.Items.get(i).SerialNumber.equals(jpushModel.IMEI)) {
                if (deviceListModel.Items.get(i).ThirdVideoList.size() > 0) {
                    deviceThirdType = deviceListModel.Items.get(i).ThirdVideoList.get(0).ThirdType;
                }
                break;
            }
        }

        LogUtils.e(TAG, "answerCall deviceThirdType:" + deviceThirdType);
        if (isCurrent) {
            LogUtils.e("[onNotifyMessageArrived]" + "clearNotificationById" + notificationId);
            JPushInterface.clearNotificationById(App.getInstance().getApplicationContext(), notificationId);
        }
        Log.e(TAG, "手表拨打过来 ===>>> 111 ");
        if (deviceThirdType == 4) {
            //lsqd，需要连接登录之后才能接听（状态 3：已登录）
            if (new JCDuo().getClient().getState() != 3) {
                new JCDuo().tryLogin();
            }
        }

        if (deviceThirdType == 5) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkCall();
                }
            });
        }
    }
    /**
     * If both microphone and camera are already granted, the call starts at once. Otherwise
     * AndPermission asks for them: a grant starts the call, while a denial or any exception thrown
     * while setting up the request goes to handlePermissionDenied.
     */
    private void permissionTips(){
        try {
            // 确保 currentActivity 不为空
            if (currentActivity == null) {
                Log.e(TAG, "requestCallPermissions ===>>> currentActivity is null");
                return;
            }
            if (AndPermission.hasPermissions(currentActivity, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA)) {
                startCall();
                return;
            }
           AndPermission.with(this.currentActivity)
                    .runtime()
                    .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                    .onGranted(permissions -> {
                        Log.d(TAG, "权限申请成功");
                        startCall();
                    })
                    .onDenied(permissions -> {
                        // 用户拒绝权限，直接结束
                        Log.d(TAG, "权限申请被拒绝，挂断电话");
                        handlePermissionDenied();
                    })
                    .start();

        } catch (Exception e) {
            // 捕获所有异常
            Log.e(TAG, "权限申请异常", e);
            // 异常时也结束
            handlePermissionDenied();
        }
    }
    /**
     * RxPermissions emits one combined boolean that is true only when both permissions are
     * granted, so denying either one leads to the explanation dialog instead of the call.
     */
    private void requestCallPermissions() {
        getRxPermissions()
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            startCall();
                        } else {
                            showPermissionDeniedDialog();
                        }
                    }
                });
    }

    /**
     * 判断是否应该显示权限申请说明
     * 如果返回 true，说明权限被拒绝但可以再次请求
     * 如果返回 false，说明权限已被永久拒绝
     */
    private boolean shouldShowRequestPermissionRationale() {
        // ActivityCompat also returns false for a permission that has never been requested, so
        // "neither permission needs a rationale" covers that case as well as a permanent denial,
        // and both lead to the settings screen in handlePermissionDenied. currentActivity must be
        // set when this runs.
        boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(
                currentActivity, Manifest.permission.CAMERA) ||
                ActivityCompat.shouldShowRequestPermissionRationale(
                        currentActivity, Manifest.permission.RECORD_AUDIO);
        return shouldShow;
    }

    /**
     * 处理权限被拒绝的情况
     */
    private void handlePermissionDenied() {
        // A non-permanent denial posts the same two events that startTime posts when the ring time
        // runs out and that endCall posts, so the call screen treats the refusal like a ring
        // timeout.
        boolean shouldShow = shouldShowRequestPermissionRationale();
        if (!shouldShow) {
            // 权限被永久拒绝，引导用户到设置页面
            Log.e(TAG, "handlePermissionDenied: 永久拒绝权限===>>>");
            if (currentActivity != null) {
                ToolsClass.goToSettings(currentActivity);
            } else {
                Log.e("HomeFragment", "Activity 为 null，无法跳转设置");

            }
        } else {
            Log.e(TAG, "handlePermissionDenied: 拒绝通话===>>>");
            BusProvider.getBus().post(new MessageUnreadEvent(4));
            // 权限被拒绝，但用户没有选择"不再提示"，可以发送 EventBus 事件
            EventBus.getDefault().post(new JCDuoEvent(new JCDuoEvent.TimeOut(0)));
        }
    }

    /**
     * 显示权限被拒绝的对话框
     */
    private void showPermissionDeniedDialog() {

        // With no usable activity the dialog is skipped and the denial is handled at once. The
        // dialog cannot be cancelled or dismissed from outside, so only its two buttons close it:
        // the positive button opens the settings screen and the negative button hands over to
        // handlePermissionDenied.
        if (currentActivity == null || currentActivity.isFinishing() ||
                currentActivity.isDestroyed()) {
            handlePermissionDenied();
            return;
        }
        String content =  getString(R.string.VideoCall_Tips2, getString(R.string.Application_Name1));;
        new MaterialDialog.Builder(currentActivity)
                .title(getString(R.string.App_WarmTips))
                .content(content)
                .positiveText(getString(R.string.App_GoToSetting))
                .positiveColor(getContext().getColor(R.color.colorPrimary))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (currentActivity != null) {
                            ToolsClass.goToSettings(currentActivity);
                        } else {
                            Log.e("HomeFragment", "Activity 为 null，无法跳转设置");

                        }
                    }
                })
                .negativeText(getString(R.string.App_IGotIt))
                .negativeColor(Color.BLACK)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        handlePermissionDenied();
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    /**
     * Repeats the login check and the checkCall step of answerCall without the device lookup, so
     * it acts on whatever deviceThirdType was stored last.
     */
    private void videoCall() {
        Log.d(TAG, "videoCall: deviceThirdType ===>>>" + deviceThirdType);
        if (deviceThirdType == 4) {
            //lsqd，需要连接登录之后才能接听（状态 3：已登录）
            if (new JCDuo().getClient().getState() != 3) {
                new JCDuo().tryLogin();
            }
        }

        if (deviceThirdType == 5) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkCall();
                }
            });
        }
    }

    /**
     * Asks the server which call is pending for the stored UserId (-1 if absent). A response with
     * State other than 0 changes nothing. The device is matched with contains, not equals, so a
     * response serial "123" also matches a cached serial "A123", and the first match in list order
     * wins. If the Agora call screen is already open the new call is declined; otherwise the ring
     * runs for 60 ticks and CallActivityAgora opens with CallType 1.
     */
    public void checkCall() {
        LogUtils.e(TAG, "answerCall CheckCall");
        CheckCallRequestModel requestModel = new CheckCallRequestModel();
        requestModel.UserId = globalVariablesp.getInt("UserId", -1);
        LogUtils.e(TAG, "answerCall CheckCall UserId:" + requestModel.UserId);

        NetApi.CheckCall(requestModel, new JsonCallback<CheckCallReturnModel>() {

            @Override
            public void onFail(Call call, Exception e, int id) {
                LogUtils.e(TAG, "answerCall CheckCall onFail:" + e.toString());
            }

            @Override
            public void onResponse(CheckCallReturnModel resultModel, int id) {
                LogUtils.e(TAG, "answerCall CheckCall:" + new Gson().toJson(resultModel));
                if (resultModel.State == 0) {
                    // deviceId comes from the response rather than from the device list, so it is
                    // set even when no cached device matches the serial.
                    deviceId = resultModel.DeviceId;
                    String screenSize = "";
                    DeviceListModel deviceListModel = new Gson().fromJson(globalVariablesp.getString("DeviceListJason", ""), DeviceListModel.class);
                    for (int i = 0; i < deviceListModel.Items.size(); i++) {
                        if (deviceListModel.Items.get(i).SerialNumber.contains(resultModel.SerialNumber)) {
                            if (!TextUtils.isEmpty(deviceListModel.Items.get(i).NickName)) {
                                nickName = deviceListModel.Items.get(i).NickName;
                            } else {
                                nickName = deviceListModel.Items.get(i).SerialNumber;
                            }
                            headImage = deviceListModel.Items.get(i).Avatar;
                            typeValue = deviceListModel.Items.get(i).TypeValue;
                            videoModel = deviceListModel.Items.get(i).VideoMode;
                            screenSize = deviceListModel.Items.get(i).Resolution;
                            if (deviceListModel.Items.get(i).ThirdVideoList.size() > 0) {
                                deviceThirdType = deviceListModel.Items.get(i).ThirdVideoList.get(0).ThirdType;
                            }
                            break;
                        }
                    }
                    //结束通话
                    if (currentActivity != null && currentActivity instanceof CallActivityAgora) {
                        //拒绝接听
                        sendCommand("0318", "", deviceId, typeValue + "");
                    } else if (currentActivity != null) {
                        stopRingTone();
                        startTime(60);
                        startVibrate();
                        playRingTone();
                        Router.newIntent(currentActivity)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putString("ChannelId", resultModel.ThirdUserId)
                                .putString("ScreenSize", screenSize)
                                .putInt("VideoType", resultModel.VideoType)
                                .putString("Avatar", headImage)
                                .putString("NickName", nickName)
                                .putInt("Id", deviceId)
                                .putInt("TypeValue", typeValue)
                                .putInt("CallType", 1)
                                .to(CallActivityAgora.class)
                                .launch();
                    }

                }
            }
        });
        LogUtils.e(TAG, "answerCall CheckCall end");

    }

    /**
     * One field shared by CloudAuthorization, ConfirmInvitation and both agreement branches of
     * showDialog; each creates a new ProgressView here, and their callbacks read the field when
     * the response arrives, so they act on the most recently created one.
     */
    private ProgressView progressView;
    /*
    挂断通话
     */
    public void endCall(String title, int notification_id, JpushModel jpushModel) {
        LogUtils.e(TAG, "endCall");
        if (isCurrent) {
            JPushInterface.clearNotificationById(App.getInstance().getApplicationContext(), notification_id);
        }
        BusProvider.getBus().post(new MessageUnreadEvent(4));
        EventBus.getDefault().post(new JCDuoEvent(new JCDuoEvent.TimeOut(0)));
        stopRingTone();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                showDialog(title, notification_id, jpushModel);
            }
        };

        timer = new Timer();
        timer.schedule(timerTask, 500);
    }

    /**
     * Every command uses the new command format and the stored UserId (-1 if absent). The device
     * model is passed as text, so callers turn typeValue into a string; for example 1106 becomes
     * "1106".
     */
    public void sendCommand(String cmdCode, String params, int deviceId, String deviceModel) {
        SendCommandModel model = new SendCommandModel();
        model.IsNewCmdFormat = 1;
        model.UserId = globalVariablesp.getInt("UserId", -1);
        model.CmdCode = cmdCode;
        model.DeviceId = deviceId;
        model.DeviceModel = deviceModel;
        model.Params = params;
        NetApi.SendCommand(model, jsonCallback);
    }


    /**
     * Both branches leave a new looping player built from voice_ring; an existing player is reset
     * before it is replaced. The player is created even when the ring volume is 0, but it only
     * starts when the volume is non-zero.
     */
    public void playRingTone() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.voice_ring);
            mediaPlayer.setLooping(true);
        } else {
            mediaPlayer.reset();
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.voice_ring);
            mediaPlayer.setLooping(true);

        }
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        //如果是静音，则不播放
        if (currentVolume != 0) {
            // 设置播放器准备监听器
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 在播放器准备完成时开始播放
                    mediaPlayer.start();
                }
            });
            // MediaPlayer.create returns a prepared player, so it starts at once
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Each step checks for null before acting, so calling this when nothing rings only cancels
     * whatever timer or vibrator is still set.
     */
    public void stopRingTone() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopTime();
        stopViberate();
    }

    /**
     * 来电时长记录，超时后，挂断电话
     */
    private Timer timer;
    /**
     * Counts one-second ticks of the ring timer; startTime resets it to 0.
     */
    int timeCount = 0;

    /**
     * The task fires at once and then every 1000 ms, comparing before it increments: with timeOut
     * 60 the tick that sees 60 comes about 60 s after the start and posts the timeout events. It
     * keeps posting them every second until stopTime cancels the timer. Creating the new Timer
     * replaces the field, so callers run stopRingTone first to cancel the previous one.
     */
    public void startTime(final int timeOut) {
        timeCount = 0;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.e(TAG, "Timer() run():" + timeCount);
                if (timeCount >= timeOut) {
                    BusProvider.getBus().post(new MessageUnreadEvent(4));
                    EventBus.getDefault().post(new JCDuoEvent(new JCDuoEvent.TimeOut(0)));
                }
                timeCount += 1;
            }
        }, 0, 1000);
    }

    /**
     * cancel stops future ticks, purge drops cancelled tasks from the queue, and the null marks
     * that no ring timer is running; any exception is only printed.
     */
    public void stopTime() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
                LogUtils.e(TAG, "stopTime");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * timerSend holds the delayed timer of endCallCommand; timerTask is shared by endCallCommand
     * and endCall, and each call overwrites it.
     */
    Timer timerSend;
    TimerTask timerTask;

    public void startVibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        // The pattern waits 1000 ms and then vibrates for 1400 ms; the repeat index 0 loops the
        // whole pattern until stopViberate cancels it.
        long[] pattern = {1000, 1400};
        vibrator.vibrate(pattern, 0);
    }

    private void stopViberate() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * /proc/<pid>/cmdline separates arguments with NUL characters, and trim also strips those,
     * because String.trim removes every character at or below U+0020. A null result means the read
     * failed or the file was empty, since readLine returns null at end of file.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 当终止应用程序对象时调用，不保证一定被调用
     * 当前组件的生命周期跟随者Application
     */
    @Override
    public void onTerminate() {
        // Mirrors the registration in onCreate and silences any ring that is still active.
        unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        stopRingTone();
        super.onTerminate();
    }

    /**
     * Needs a current activity, both to post the request on its UI thread and later to show the
     * popup. Only a State 0 response with a non-empty FilePath opens the popup, and FilePath is
     * passed on as the popup type; failures are ignored. The id argument is not used.
     */
    public void CheckCloudStatus(String imei, int deviceId, int id) {
        LogUtils.e("CheckCloudStatus:" + imei);
        if (currentActivity == null) {
            LogUtils.e("currentActivity is null");
            return;
        }
        LogUtils.e("currentActivity is not null");
        CloudAlbumModel cloudAlbumModel = new CloudAlbumModel();
        cloudAlbumModel.Imei = imei;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NetApi.CheckCloudStatus(cloudAlbumModel, new JsonCallback<CheckCloudStatusReturnModel>() {

                    @Override
                    public void onFail(Call call, Exception exception, int i) {
                    }

                    @Override
                    public void onResponse(CheckCloudStatusReturnModel resultModel, int i) {
                        LogUtils.e("CheckCloudStatus onResponse:" + new Gson().toJson(resultModel));
                        if (resultModel.State == 0) {
                            //成功
                            if (!resultModel.Item.FilePath.isEmpty()) {
                                showPhotoPopupWindow(resultModel.Item.FilePath, resultModel.Item.FileId, imei, deviceId);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The popup and its views are inflated once and reused; later calls only rebind the button and
     * the texts.
     */
    PopupWindow popupWindow = null;

    LayoutInflater mLayoutInflater;
    View customView;
    TextView contentText;
    TextView titleText;
    SuperButton confirmSbt;
    ImageView photoDialogClose;

    /**
     * The first call inflates a full-screen popup whose close icon dismisses it; later calls
     * dismiss a popup that is still showing before rebinding. The confirm listener is set again on
     * every call so that it captures this call's fileId, imei and deviceId. A type other than
     * "YdAuthorize" or "YdInviteUsers" leaves the texts of the previous showing in place.
     * currentActivity is cast to XActivity to anchor the popup at its centerView.
     */
    public void showPhotoPopupWindow(String type, int fileId, String imei, int deviceId) {
        if (currentActivity == null) {
            return;
        }
        try {
            currentActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (popupWindow == null) {
                        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        customView = mLayoutInflater.inflate(R.layout.dialog_cloud_photo_view, null, true);
                        contentText = (TextView) customView.findViewById(R.id.contentText);
                        titleText = (TextView) customView.findViewById(R.id.titleText);
                        confirmSbt = (SuperButton) customView.findViewById(R.id.confirmSbt);
                        photoDialogClose = (ImageView) customView.findViewById(R.id.photoDialogClose);
                        photoDialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // 设置是否允许在外点击使其消失，这里设置为false，在外点击无效，这样可以使popupwindow之外的view都不响应点击
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.setOutsideTouchable(false);
                    } else {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                    confirmSbt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (type.equals("YdAuthorize")) {
                                CloudAuthorization(fileId, imei, deviceId);
                            } else if (type.equals("YdInviteUsers")) {
                                ConfirmInvitation(fileId, imei, deviceId);
                            }
                        }
                    });
                    if (type.equals("YdAuthorize")) {
                        titleText.setText("云相册服务授权");
                        setAuthorizeText(contentText);
                    } else if (type.equals("YdInviteUsers")) {
                        titleText.setText("云相册服务");
                        setInviteUsersText(contentText, imei);
                    }
                    popupWindow.update();

                    popupWindow.showAtLocation(((XActivity) currentActivity).centerView, Gravity.CENTER, 0, 0);
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The device name is matched by exact serial, falling back to the serial when NickName is
     * empty; if no device matches, an empty name is formatted into the CloudAlbum_InviteUsers
     * text.
     */
    private void setInviteUsersText(TextView contentText, String imei) {
        String contentStr = "";
        DeviceListModel deviceListModel = new Gson().fromJson(globalVariablesp.getString("DeviceListJason", ""), DeviceListModel.class);
        for (int i = 0; i < deviceListModel.Items.size(); i++) {
            if (deviceListModel.Items.get(i).SerialNumber.equals(imei)) {
                if (!TextUtils.isEmpty(deviceListModel.Items.get(i).NickName)) {
                    contentStr = deviceListModel.Items.get(i).NickName;
                } else {
                    contentStr = deviceListModel.Items.get(i).SerialNumber;
                }
                break;
            }
        }
        contentText.setText(currentActivity.getResources().getString(R.string.CloudAlbum_InviteUsers, contentStr));
    }

    /**
     * Both link titles are formatted into CloudAlbum_Authorize, and each is then located by its
     * first occurrence in the result and given a colour span and a click span over exactly its
     * length. setHighlightColor(0) makes the tap highlight transparent, and LinkMovementMethod is
     * what lets a TextView pass touches to ClickableSpan.
     */
    private void setAuthorizeText(TextView contentText) {

        String contentStrAll = currentActivity.getResources().getString(R.string.CloudAlbum_Authorize,
                currentActivity.getResources().getString(R.string.UserAgreement),
                currentActivity.getResources().getString(R.string.PrivacyPolicy));
        SpannableStringBuilder style = new SpannableStringBuilder(contentStrAll);
        int index;
        //UserAgreement
        index = contentStrAll.indexOf(currentActivity.getResources().getString(R.string.UserAgreement));
        style.setSpan(new ForegroundColorSpan(currentActivity.getResources().getColor(R.color.colorPrimary)),
                index, index + currentActivity.getResources().getString(R.string.UserAgreement).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new UserServicesClick(),
                index, index + currentActivity.getResources().getString(R.string.UserAgreement).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //PrivacyPolicy
        index = contentStrAll.indexOf(currentActivity.getResources().getString(R.string.PrivacyPolicy));
        style.setSpan(new ForegroundColorSpan(currentActivity.getResources().getColor(R.color.colorPrimary)),
                index, index + currentActivity.getResources().getString(R.string.PrivacyPolicy).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new PrivacyPolicyClick(),
                index, index + currentActivity.getResources().getString(R.string.PrivacyPolicy).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        contentText.setText(style);
        contentText.setHighlightColor(0);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * The progress view opens before the request; a success message also closes the popup, a State
     * other than 0 shows the server message, and a network failure shows the network error state.
     * imei is not used.
     */
    public void CloudAuthorization(int fileId, String imei, int deviceId) {
        progressView = new ProgressView(currentActivity);
        CloudAlbumModel cloudAlbumModel = new CloudAlbumModel();
        cloudAlbumModel.FileId = fileId;
        cloudAlbumModel.DeviceId = deviceId;
        progressView.show();
        NetApi.CloudAuthorization(cloudAlbumModel, new JsonCallback<StateModel>() {

            @Override
            public void onFail(Call call, Exception exception, int i) {
                progressView.failedNetError();
            }

            @Override
            public void onResponse(StateModel resultModel, int i) {
                if (resultModel.State == 0) {
                    progressView.success();
                    popupWindow.dismiss();
                } else {
                    progressView.failed(resultModel.Message);
                }
            }
        });
    }

    /**
     * Same flow as CloudAuthorization with one more outcome: State 200 closes the progress view
     * and the popup and opens the URL from Item in WebViewActivity.
     */
    public void ConfirmInvitation(int fileId, String imei, int deviceId) {
        progressView = new ProgressView(currentActivity);
        CloudAlbumModel cloudAlbumModel = new CloudAlbumModel();
        cloudAlbumModel.FileId = fileId;
        cloudAlbumModel.DeviceId = deviceId;
        progressView.show();
        NetApi.ConfirmInvitation(cloudAlbumModel, new JsonCallback<StateModel>() {

            @Override
            public void onFail(Call call, Exception exception, int i) {
                progressView.failedNetError();
            }

            @Override
            public void onResponse(StateModel resultModel, int i) {
                if (resultModel.State == 0) {
                    popupWindow.dismiss();
                    progressView.success();
                } else if (resultModel.State == 200) {

                    progressView.hide();
                    popupWindow.dismiss();
                    String url = resultModel.Item;

                    Router.newIntent(currentActivity)
                            .to(WebViewActivity.class)
                            .putString("URL", url)
                            .putString("TitleStr", "云相册")
                            .launch();
                } else {
                    progressView.failed(resultModel.Message);
                }
            }
        });
    }

    /**
     * Set by whichever agreement link was tapped last, just before WebViewActivity opens with it.
     */
    private String urlStr = "";

    /**
     * Opens the user agreement page in WebViewActivity under the UserAgreement title. The empty
     * updateDrawState replaces ClickableSpan's default, which would apply the link colour and an
     * underline, so the ForegroundColorSpan colour is the only styling.
     */
    private class UserServicesClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            urlStr = "https://caiyun.feixin.10086.cn:7071/portal/templateView/initve.html?id=143&marketName=hcy_yhxy";
            Router.newIntent(currentActivity)
                    .to(WebViewActivity.class)
                    .putString("URL", urlStr)
                    .putString("TitleStr", getString(R.string.UserAgreement))
                    .launch();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {

        }
    }

    /**
     * Same as UserServicesClick, but opens the privacy policy page under the PrivacyPolicy title.
     */
    private class PrivacyPolicyClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            urlStr = "https://caiyun.feixin.10086.cn:7071/portal/templateView/initve.html?id=144&marketName=hcy_yhxy";
            Router.newIntent(currentActivity)
                    .to(WebViewActivity.class)
                    .putString("URL", urlStr)
                    .putString("TitleStr", getString(R.string.PrivacyPolicy))
                    .launch();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {

        }
    }

    /**
     * Shown only while an activity is in the foreground, as a dialog with one button that cannot
     * be cancelled. Confirming clears the notification, logs out of JCDuo, deletes the push alias,
     * clears the stored data and restarts at LoginActivity with NEW_TASK and CLEAR_TASK, which
     * removes the whole back stack. It is the same sequence checkLogin runs when State is -1.
     */
    public void showLoginOutDialog(String title, int notificationId) {
        if (currentActivity == null) {
            return;
        }
        if (!isCurrent) {
            return;
        }
        try {
            currentActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    materialDialog = new MaterialDialog.Builder(currentActivity)
                            .content(title)
                            .contentColor(getContext().getResources().getColor(R.color.color_black_deep))
                            .canceledOnTouchOutside(false)
                            .cancelable(false)
                            .positiveText(R.string.App_Confirm)
                            .positiveColor(getContext().getResources().getColor(R.color.colorAccent))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    JPushInterface.clearNotificationById(App.getContext(), notificationId);
                                    new JCDuo().getClient().logout();
                                    App.getInstance().stopJPush();
                                    SharedPref sp = SharedPref.getInstance(App.getContext());
                                    //清除数据库数据
                                    sp.customClear();
                                    Intent loginIntent = new Intent(App.getContext(), LoginActivity.class);
                                    loginIntent.putExtra("Type", "LoginOut");
                                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    currentActivity.startActivity(loginIntent);
                                }
                            })
                            .build();
                    try {
                        materialDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义对话框
     */
    public void showDialog(String title, int notificationId, JpushModel jpushModel) {
        // Does nothing without a foreground activity. When the open screen already shows the
        // pushed content, it posts a refresh event and clears the notification instead: chat
        // screens for DataType "2" and "13", MessagePhoneListActivity for "8", and MessageActivity
        // for "1", "3" and "144", where "1" posts event 1 and the other two post event 2.
        LogUtils.e(TAG, "isCurrent=" + isCurrent + ",title=" + title + ",notificationId=" + notificationId + ",jpushModel=" + new Gson().toJson(jpushModel));
        if (currentActivity == null) {
            return;
        }
        if (!isCurrent) {
            return;
        }
        //在当前页面时，不弹新的框，只通知页面刷新
        if (mChatActivity && (jpushModel.DataType.equals("2") || jpushModel.DataType.equals("13"))) {
            BusProvider.getBus().post(new MessageUnreadEvent(0));
            JPushInterface.clearNotificationById(getApplicationContext(), notificationId);
            return;
        }
        if (currentActivity instanceof MessagePhoneListActivity && jpushModel.DataType.equals("8")) {
            BusProvider.getBus().post(new MessageUnreadEvent(5));
            JPushInterface.clearNotificationById(getApplicationContext(), notificationId);
            return;
        }
        if (mMessageActivity && (jpushModel.DataType.equals("1") || jpushModel.DataType.equals("3") ||
                jpushModel.DataType.equals("144"))) {
            if (jpushModel.DataType.equals("1")) {
                BusProvider.getBus().post(new MessageUnreadEvent(1));
            } else {
                BusProvider.getBus().post(new MessageUnreadEvent(2));
            }
            JPushInterface.clearNotificationById(getApplicationContext(), notificationId);
            return;
        }
        try {
            currentActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // DataType "144" is the only type whose buttons read agree and disagree; both
                    // of its buttons send a DeviceRequestProcess request, while for other types
                    // the negative button only clears the notification.
                    String confirmText = getString(R.string.App_Confirm);
                    String negativeText = getString(R.string.App_Cancel);
                    if (jpushModel.DataType.equals("144")) {
                        confirmText = getString(R.string.MessageVC_agree);
                        negativeText = getString(R.string.MessageVC_disagree);
                    }
                    materialDialog = new MaterialDialog.Builder(currentActivity)
                            .content(title)
                            .contentColor(getContext().getResources().getColor(R.color.color_black_deep))
                            .canceledOnTouchOutside(false)
                            .autoDismiss(true)
                            .positiveText(confirmText)
                            .negativeText(negativeText)
                            .positiveColor(getContext().getResources().getColor(R.color.colorAccent))
                            .negativeColor(getContext().getResources().getColor(R.color.colorAccent))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // A notificationId of -1 means there is no push notification
                                    // to clear.
                                    if (notificationId != -1) {
                                        JPushInterface.clearNotificationById(getApplicationContext(), notificationId);
                                    }
                                    if (jpushModel.DataType.equals("144")) {
                                        progressView = new ProgressView(currentActivity);
                                        progressView.show();
                                        DeviceRequestProcessModel model = new DeviceRequestProcessModel();
                                        // DeviceID and FileId arrive as strings and are parsed to
                                        // ints here; TypeId 2 marks the decline, and the positive
                                        // button sends TypeId 1 for the same request.
                                        model.DeviceId = Integer.parseInt(jpushModel.DeviceID);
                                        model.PushType = Integer.parseInt(jpushModel.DataType);
                                        model.TypeId = 2;
                                        model.UserId = globalVariablesp.getInt("UserId", 0);
                                        model.FileId = Integer.parseInt(jpushModel.FileId);
                                        NetApi.DeviceRequestProcess(model, new JsonCallback<StateModel>() {

                                            @Override
                                            public void onFail(Call call, Exception exception, int i) {
                                                progressView.failedNetError(i);
                                            }

                                            @Override
                                            public void onResponse(StateModel resultModel, int i) {
                                                if (resultModel.State == 0) {
                                                    //成功
                                                    Log.i(TAG, "lcq onResponse: 111");
                                                    progressView.success(resultModel.Message);
                                                } else {
                                                    progressView.failed(resultModel.Message);
                                                }
                                            }
                                        });
                                    }
                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    // The positive button clears this notification and then all of
                                    // them before routing by DataType.
                                    if (notificationId != -1) {
                                        JPushInterface.clearNotificationById(getApplicationContext(), notificationId);
                                    }
                                    JPushInterface.clearAllNotifications(App.getContext());
                                    // Routing by DataType: "1" and "3" open MessageActivity with
                                    // jump 0 or 1, "2" opens HomeChatActivity, "4" opens
                                    // PhotoListActivity, "13" opens HomeChatExpressionActivity,
                                    // "114" opens CommandUpgradeActivity, and "143" opens
                                    // Command_AlipayActivity. "144" sends the agree request. Types
                                    // 1, 2, 3, 4 and 13 also post unread events 1, 0, 2, 3 and 0,
                                    // and any other type only closes the dialog.
                                    if (jpushModel.DataType.equals("1")) {
                                        jumpIntent = new Intent(App.getContext(), MessageActivity.class);
                                        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        jumpIntent.putExtra("jump", 0);
                                        jumpIntent.putExtra("jumpImei", jpushModel.IMEI);
                                        jumpIntent.putExtra("jumpDeviceID", Integer.parseInt(jpushModel.DeviceID));
                                        currentActivity.startActivity(jumpIntent);
                                        BusProvider.getBus().post(new MessageUnreadEvent(1));
                                    } else if (jpushModel.DataType.equals("2")) {
                                        jumpIntent = new Intent(App.getContext(), HomeChatActivity.class);
                                        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        jumpIntent.putExtra("jump_intent", true);
                                        jumpIntent.putExtra("jump_DeviceID", Integer.parseInt(jpushModel.DeviceID));
                                        jumpIntent.putExtra("jump_imei", jpushModel.IMEI);
                                        currentActivity.startActivity(jumpIntent);
                                        BusProvider.getBus().post(new MessageUnreadEvent(0));
                                    } else if (jpushModel.DataType.equals("3")) {
                                        jumpIntent = new Intent(App.getContext(), MessageActivity.class);
                                        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        jumpIntent.putExtra("jump", 1);
                                        jumpIntent.putExtra("jumpImei", jpushModel.IMEI);
                                        jumpIntent.putExtra("jumpDeviceID", Integer.parseInt(jpushModel.DeviceID));
                                        currentActivity.startActivity(jumpIntent);
                                        BusProvider.getBus().post(new MessageUnreadEvent(2));
                                    } else if (jpushModel.DataType.equals("4")) {
                                        jumpIntent = new Intent(App.getContext(), PhotoListActivity.class);
                                        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        jumpIntent.putExtra("SerialNumber", jpushModel.IMEI);
                                        currentActivity.startActivity(jumpIntent);
                                        BusProvider.getBus().post(new MessageUnreadEvent(3));
                                    } else if (jpushModel.DataType.equals("13")) {
                                        jumpIntent = new Intent(App.getContext(), HomeChatExpressionActivity.class);
                                        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        jumpIntent.putExtra("jump_DeviceID", Integer.parseInt(jpushModel.DeviceID));
                                        jumpIntent.putExtra("jump_imei", jpushModel.IMEI);
                                        // The title uses the nickname stored under
                                        // "<IMEI>NickName" and falls back to the IMEI. T "3" or
                                        // "4" gives a group title with HomeChatExpressionActivity
                                        // 2, T "5" or "6" gives the plain name with 1, and any
                                        // other T leaves both extras unset.
                                        String nickName = jpushModel.IMEI;
                                        if (!globalVariablesp.getString(jpushModel.IMEI + "NickName", "").isEmpty()) {
                                            nickName = globalVariablesp.getString(jpushModel.IMEI + "NickName", "");
                                        }
                                        if (jpushModel.T.equals("3") || jpushModel.T.equals("4")) {
                                            jumpIntent.putExtra("jump_title", nickName + "的家庭群聊");
                                            jumpIntent.putExtra("HomeChatExpressionActivity", 2);
                                        } else if (jpushModel.T.equals("5") || jpushModel.T.equals("6")) {
                                            jumpIntent.putExtra("jump_title", nickName);
                                            jumpIntent.putExtra("HomeChatExpressionActivity", 1);
                                        }
                                        currentActivity.startActivity(jumpIntent);
                                        BusProvider.getBus().post(new MessageUnreadEvent(0));
                                    } else if (jpushModel.DataType.equals("114")) {
                                        jumpIntent = new Intent(App.getContext(), CommandUpgradeActivity.class);
                                        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        jumpIntent.putExtra("CmdName", jpushModel.CmdName);
                                        jumpIntent.putExtra("CmdCode", jpushModel.CmdCode);
                                        jumpIntent.putExtra("Id", Integer.valueOf(jpushModel.DeviceID));
                                        // Passing UpgradeModel through putExtra requires it to be
                                        // Serializable or Parcelable; it carries the current and
                                        // the new version from the push.
                                        UpgradeModel updateModel = new UpgradeModel();
                                        updateModel.currentVersion = jpushModel.Version;
                                        updateModel.latestVersion = jpushModel.NewVersion;
                                        jumpIntent.putExtra("UpgradeModel", updateModel);
                                        currentActivity.startActivity(jumpIntent);
                                    } else if (jpushModel.DataType.equals("143")) {
                                        jumpIntent = new Intent(App.getContext(), Command_AlipayActivity.class);
                                        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        currentActivity.startActivity(jumpIntent);
                                    } else if (jpushModel.DataType.equals("144")) {
                                        //同意
                                        progressView = new ProgressView(currentActivity);
                                        progressView.show();
                                        DeviceRequestProcessModel model = new DeviceRequestProcessModel();
                                        model.DeviceId = Integer.parseInt(jpushModel.DeviceID);
                                        model.PushType = Integer.parseInt(jpushModel.DataType);
                                        model.TypeId = 1;
                                        model.UserId = globalVariablesp.getInt("UserId", 0);
                                        model.FileId = Integer.parseInt(jpushModel.FileId);
                                        NetApi.DeviceRequestProcess(model, new JsonCallback<StateModel>() {

                                            @Override
                                            public void onFail(Call call, Exception exception, int i) {
                                                progressView.failedNetError(i);
                                            }

                                            @Override
                                            public void onResponse(StateModel resultModel, int i) {
                                                if (resultModel.State == 0) {
                                                    //成功
                                                    Log.i(TAG, "lcq onResponse: 222");
                                                    progressView.success(getResources().getString(R.string.App_Success));
                                                } else {
                                                    progressView.failed(resultModel.Message);
                                                }
                                            }
                                        });
                                    }
                                }
                            })
                            .build();
                    try {
                        materialDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Push is resumed first if it was stopped, and any failure there is ignored. The alias is set
     * 10 seconds later on a one-shot timer that cancels itself, so sequence is incremented on the
     * timer thread. The notification channel is created at once, without waiting for the alias.
     */
    public void initJPush(String Alias) {
        try {
            if (JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.resumePush(getApplicationContext());
            }
        } catch (Exception e) {

        }

        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                JPushInterface.setAlias(getApplicationContext(), sequence++, Alias);
            }
        };
        timer.schedule(timerTask, 10 * 1000);
        Log.i("JPush", "Alias=" + Alias);

        //添加并且设置铃声
        initChannel();

    }

    /**
     * Needs API 26 or higher. It creates group "MyGroupId" and channel "103807" with high
     * importance, lights, vibration and the voice_ring sound addressed by an android.resource URI
     * built from the package name. Creating a channel again with the same id does not change the
     * importance of the existing one.
     */
    private void initChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //获取系统通知服务
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != manager) {
                //通知组 id. name
                NotificationChannelGroup group = new NotificationChannelGroup("MyGroupId", "自定义通知组");
                manager.createNotificationChannelGroup(group);

                //通知渠道id， 渠道显示名称， 重要程度
                NotificationChannel channel = new NotificationChannel("103807", "自定义通知", NotificationManager.IMPORTANCE_HIGH);
                //关联组id
                channel.setGroup("MyGroupId");
                //设置指示灯
                channel.enableLights(true);
                channel.enableVibration(true);
                //设置通知铃声
                Uri uri = Uri.parse("android.resource://com.valderia.com" + "/raw/voice_ring");
                channel.setSound(uri, null);
                manager.createNotificationChannel(channel);
            }
        }

    }

    /**
     * Deletes the alias set by initJPush, using the next sequence number; a failure is only
     * printed.
     */
    public void stopJPush() {
        try {
            JPushInterface.deleteAlias(getApplicationContext(), sequence++);//该方法撤销通过调用 setAlias 接口之前所设置的别名
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The alias depends on the login type: a user login with UserId 42 gives "U42", and a device
     * login with Id 7 gives "D7". Any other LoginType sets nothing, and exceptions are swallowed.
     */
    public void setPush() {

        try {
            if (globalVariablesp.getInt("LoginType", 0) == Constant.LoginType_User) {
                initJPush("U" + globalVariablesp.getInt("UserId", 0));
            } else if (globalVariablesp.getInt("LoginType", 0) == Constant.LoginType_Device) {
                initJPush("D" + globalVariablesp.getInt("Id", 0));
            }
        } catch (Exception e) {

        }

    }

    /**
     * RegId comes from the stored JPUSH_REGISTRATION_ID, or from JPush when that is empty. State
     * -1 runs the forced logout and starts LoginActivity from the application context, which
     * requires FLAG_ACTIVITY_NEW_TASK. Any other state runs checkCall when MainActivity is
     * current, so each resume of MainActivity with a token leads to CheckSso and then CheckCall;
     * failures are ignored.
     */
    public void checkLogin() {
        CheckSsoModel model = new CheckSsoModel();
        model.RegId = globalVariablesp.getString("JPUSH_REGISTRATION_ID", "");
        if (model.RegId.isEmpty()) {
            model.RegId = JPushInterface.getRegistrationID(getContext());
        }
        model.UserId = SharedPref.getInstance(getContext()).getInt("UserId", -1);

        NetApi.CheckSso(model, new JsonCallback<StateModel>() {

            @Override
            public void onFail(Call call, Exception error, int id) {


            }

            @Override
            public void onResponse(StateModel resultModel, int id) {
                if (resultModel.State == -1) {
                    //被踢下线
                    JPushInterface.clearAllNotifications(App.getContext());
                    new JCDuo().getClient().logout();
                    App.getInstance().stopJPush();
                    SharedPref sp = SharedPref.getInstance(App.getContext());
                    //清除数据库数据
                    sp.customClear();
                    Intent loginIntent = new Intent(App.getContext(), LoginActivity.class);
                    loginIntent.putExtra("Type", "LoginOut");
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    App.getContext().startActivity(loginIntent);
                } else {
                    //正常登录
                    if (currentActivity instanceof MainActivity) {
                        checkCall();
                    }
                }
            }
        });
    }

    /**
     * Runs only when both LoginName and pwd are stored. UserId is sent as text, so a missing id
     * becomes "-1". The request is posted on currentActivity's UI thread, and its result is only
     * logged.
     */
    public void refreshRegId() {

        String userName = globalVariablesp.getString("LoginName", "");
        String password = globalVariablesp.getString("pwd", "");
        if (!userName.isEmpty() && !password.isEmpty()) {
            LogUtils.e(TAG, "refreshRegId" + userName);
            LoginModel model = new LoginModel();
            model.RegId = globalVariablesp.getString("JPUSH_REGISTRATION_ID", "");
            if (model.RegId.isEmpty()) {
                model.RegId = JPushInterface.getRegistrationID(getApplicationContext());
            }

            model.UserId = globalVariablesp.getInt("UserId", -1) + "";

            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NetApi.RefreshRegId(model, new JsonCallback<LoginUserInfoModel>() {

                        @Override
                        public void onFail(Call call, Exception e, int errorCode) {
                            LogUtils.e(TAG, "RefreshRegId onFail");
                        }

                        @Override
                        public void onResponse(LoginUserInfoModel resultModel, int i) {
                            LogUtils.e(TAG, "RefreshRegId onResponse");
                        }
                    });
                }
            });
        }
    }

    /*
     第三方服务合规化处理
     */
    public void thirdPartyCompliance() {
        //Bugly
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the main process, whose name equals the package name, uploads crash reports, and so
        // does a process whose name could not be read. A secondary process named "<package>:x"
        // does not match and is excluded.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // 获取设备信息权限管控合规化处理
        JCollectionAuth.setAuth(getApplicationContext(), true);
        /// 初始化JPush
        JPushInterface.setDebugMode(false); //正式版的时候设置false，关闭调试
        // Collection is authorized just before JPush.init, reversing the setAuth(false) in
        // onCreate; the registration id fetched below is discarded.
        JPushInterface.init(getApplicationContext());  //初始化JPush
        // RegID用于标识设备唯一性
        // RegID可用于第三方Push消息推送，或自定义的推送统计
        JPushInterface.getRegistrationID(getApplicationContext());

        // The privacy show and agree flags are set for the search, location and map modules before
        // MapsInitializer.initialize runs; a RemoteException from these calls is only printed.
        try {
            ServiceSettings.updatePrivacyShow(getApplicationContext(), true, true);
            ServiceSettings.updatePrivacyAgree(getApplicationContext(), true);
            ServiceSettings.getInstance().setProtocol(2);
            //地图定位
            AMapLocationClient.updatePrivacyShow(getApplicationContext(), true, true);
            AMapLocationClient.updatePrivacyAgree(getApplicationContext(), true);
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
            //地图展示
            MapsInitializer.updatePrivacyAgree(getApplicationContext(), true);
            MapsInitializer.updatePrivacyShow(getApplicationContext(), true, true);
            MapsInitializer.setProtocol(2);
            MapsInitializer.initialize(getApplicationContext());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private RxPermissions rxPermissions;

    /**
     * Built lazily on the first activity and then kept, even after that activity changes, unless
     * startCall replaces it; returns null when no activity has been seen and none is stored.
     */
    public RxPermissions getRxPermissions() {
        if (rxPermissions == null && currentActivity != null) {
            rxPermissions = new RxPermissions(currentActivity);
        }
        return rxPermissions;
    }


    /**
     * ActivityThread is given this object in place of its Instrumentation, so activity starts go
     * through execStartActivity below. Methods not overridden here run Instrumentation's own
     * implementation on the proxy, not the wrapped instance's.
     */
    public static class InstrumentationProxy extends Instrumentation {

        private static final String TAG = "InstrumentationProxy";
        /**
         * The Instrumentation that was installed before the swap; execStartActivity forwards to it
         * by reflection.
         */
        private Instrumentation mInstrumentation;

        public InstrumentationProxy(Instrumentation instrumentation) {
            this.mInstrumentation = instrumentation;
        }

        // 反射本类，最终是替换public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options)
        // 判断是否是快应用，如果是快应用则返回null，如果是其他应用执行原方法
        @Override
        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                                                Intent intent, int requestCode, Bundle options) {
            // A start whose Intent scheme begins with one of the listed prefixes returns null
            // without starting anything. Any other start, including one with no scheme, is
            // forwarded to the wrapped Instrumentation; for example "https" matches no prefix and
            // is forwarded. Any exception, including one wrapped by Method.invoke from the
            // forwarded call, is logged and also ends in null, so that start is dropped.
            Log.i(TAG, "execStartActivity() >>> execStartActivity:");
            try {
                // 获取intent的组件名
                ComponentName component = intent.getComponent();
                if (component != null) {
                    // 启动组件名
                    String className = component.getClassName();
                    Log.i(TAG, "execStartActivity() >>> componentName:" + className + " packageName:" + component.getPackageName());
                }
                Log.i(TAG, "execStartActivity() >>> who:" + who + " scheme:" + intent.getScheme());
                // getScheme is null for an Intent without data; TextUtils.isEmpty treats null as
                // empty, so such starts skip the prefix checks and are forwarded.
                String scheme = intent.getScheme();
                if (!TextUtils.isEmpty(scheme) && (scheme.startsWith("hap") || scheme.startsWith("hwfastapp")
                        || scheme.startsWith("hiapp") || scheme.startsWith("hww") || scheme.startsWith("fastapp")
                        || scheme.startsWith("quickapp") || scheme.startsWith("brid") || scheme.startsWith("oaps")
                        || scheme.startsWith("heytapbrowser") || scheme.startsWith("gs"))) {
                    Log.i("execStartActivity", scheme + "--判断为快应用");
                    return null;
                } else {
                    Log.i("execStartActivity", scheme + "--判断不是快应用");
                    // 通过反射原本的execStartActivity
                    Method methodExecStartActivity = Instrumentation.class.getDeclaredMethod("execStartActivity",
                            Context.class, IBinder.class, IBinder.class, Activity.class,
                            Intent.class, int.class, Bundle.class);
                    // The hidden method is looked up again on each start and invoked on the
                    // wrapped instance, so the original start logic runs with the same arguments.
                    Object invoke = methodExecStartActivity.invoke(mInstrumentation, who, contextThread, token, target, intent, requestCode, options);
                    return (ActivityResult) invoke;
                }
            } catch (Exception e) {
                Log.i("execStartActivity", "报错打断：" + e.getMessage());
                return null;
            }
        }

    }

}
