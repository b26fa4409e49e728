/*
 * Starts the ad SDK and each ad channel configured on the server. init stores the context and key
 * and applies the shake settings, then gets a configuration string, either from the copy cached
 * under "init"+appKey or from an HTTP post. That string is kept in successStr and reaches
 * resolveData through runInitSort on Common_2.handlerCommon. resolveData calls initItem for each
 * entry, which starts a channel only when its library class can be loaded and then sets a Common_2
 * flag. It finally posts runInitSuccess or runInitError to notify initListener. All state is
 * static and shared, so init must run before getAppList, which reads context.
 */
package cj.mobile;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cj.mobile.ad.BDSDK;
import cj.mobile.ad.BLKSDk;
import cj.mobile.ad.BeiZiSdk;
import cj.mobile.ad.FWSDK;
import cj.mobile.ad.HWSDK;
import cj.mobile.ad.HicSDK;
import cj.mobile.ad.HuiXSDK;
import cj.mobile.ad.JDSDK;
import cj.mobile.ad.JTSDK;
import cj.mobile.ad.JYSDK;
import cj.mobile.ad.KSSDK;
import cj.mobile.ad.KuYSDK;
import cj.mobile.ad.LMGSDK;
import cj.mobile.ad.QXSDK;
import cj.mobile.ad.QuMengSDK;
import cj.mobile.ad.SigMobSDK;
import cj.mobile.ad.TTSDK;
import cj.mobile.ad.TaKuSDK;
import cj.mobile.ad.TencentSDK;
import cj.mobile.ad.WangMSDK;
import cj.mobile.ad.ZFSDK;
import cj.mobile.listener.CJAppAdListener;
import cj.mobile.listener.CJInitListener;
import cj.mobile.utils.Common_2;
import cj.mobile.utils.HttpCallback;
import cj.mobile.utils.HttpCommon;
import cj.mobile.utils.HttpUtils;
import cj.mobile.utils.LogUtils;
import cj.mobile.utils.PhoneUtils;
import cj.mobile.utils.SPUtils;
import cj.mobile.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 该类为初始化类。
 * 仅支持后台设置的渠道
 */
public class CJMobileAd {
    /**
     * Cached list of installed packages; it stays null until getAppList loads it or setAppList
     * supplies it.
     */
    public static List<PackageInfo> appList = null;
    public static Context context;
    /**
     * Raw configuration JSON currently in use. A non-empty value means a configuration has already
     * been applied, and the network callbacks use that to decide whether to apply a newly arrived
     * one.
     */
    public static String successStr;//初始化结果
    public static String errorMsg;//返回失败信息
    public static String appKey;
    public static CJInitListener initListener;//监听初始化返回
    /**
     * Defaults to 240 and 10. An entry with plat "jun" in the configuration replaces both values
     * and stores them under "cctalk_time" and "cctalk_percent".
     */
    public static int time=4 * 60;//间隔时间
    public static int percent=10;//间隔比例
    /**
     * Stored exactly as passed to setOAIDCode; nothing in this file reads it.
     */
    public static int oaidCode=1025;

    /**
     * 获取设备id
     */
    public static String getCJDeviceId(Context context) {
        return PhoneUtils.getDeviceId(context);
    }

    /**
     * Returns the cached list when there is one. Otherwise it queries the package manager only if
     * Common_2.isCanUseAppList allows it, and returns null when it doesn't.
     */
    public static List<PackageInfo> getAppList() {
        if (appList != null) {
            return appList;
        }
        // Uses the static context, so calling this before init sets context makes the query throw.
        // The exception is swallowed, appList stays null, and null is returned.
        if (Common_2.isCanUseAppList) {
            try {
                if (appList == null) {
                    appList = context.getPackageManager().getInstalledPackages(0);
                }
            } catch (Exception e) {

            }
            return appList;
        } else {
            return null;
        }
    }

    /**
     * Lets the host app supply the list itself; a non-null list is returned by getAppList without
     * any permission check.
     */
    public static void setAppList(List<PackageInfo> list) {
        appList = list;
    }

    public static void setAppUserId(String userId) {
        LogUtils.logI("setUserId", userId);
        Common_2.userId = userId;
    }

    public static void isDebug(boolean isDebug) {
        Common_2.isDebug = isDebug;
    }

    /**
     * 获取sdk版本号
     */
    public static String getSdkVersion() {
        return "a.3.6.5";
    }

    /**
     * 获取sdk版本号
     */
    public static int getSdkCode() {
        return 30605;
    }

    /**
     * 是否允许获取oaid
     */
    public static void isCanGetOaid(boolean isCanUse) {
        LogUtils.logI("setCanGetOaid", "" + isCanUse);
        Common_2.isCanGetOaid = isCanUse;
    }

    /**
     * 是否可以使用list获取当前安装的应用列表
     */
    public static void isCanUseAppList(boolean isCanUse) {
        LogUtils.logI("setCanUseAppList", "" + isCanUse);
        Common_2.isCanUseAppList = isCanUse;
        Utils.setCanUseAppList(isCanUse);
    }

    /**
     * IMEI
     *
     */
    public static void setImei(Context context, String imei) {
        // Empty or null values are ignored, so an IMEI that was set earlier is never cleared by
        // this call.
        if (imei != null && !imei.equals("")) {
            Common_2.imei = imei;
            PhoneUtils.setImei(context,imei);
        }
    }

    /**
     * OAID地址
     *
     */
    public static void setOaid(Context context, String oaid) {
        if (oaid != null && !oaid.equals("")) {
            Common_2.oaid = oaid;
            PhoneUtils.setOaid(context,oaid);
        }
    }

    /**
     * androidId地址
     *
     */
    public static void setAndroidId(Context context, String androidId) {
        LogUtils.logI("setAndroidId", androidId);
        PhoneUtils.setAndroidId(context,androidId);
    }

    /**
     * 非个性化设置
     */
    public static void offPersonal(boolean offPersonal) {
        LogUtils.logI("offPersonal", "" + offPersonal);
        Utils.offPersonal(offPersonal);
    }

    /**
     * 隐私合规设置
     */
    public static void privacyCompliance(Application application, boolean offPersonal) {
        LogUtils.logI("privacyCompliance", "" + offPersonal);
        Utils.privacyCompliance(application, offPersonal);
    }


    //初始化以及获取广告信息

    /**
     * 初始化广告SDK
     *
     * @param appKey
     * @param listener
     */
    public static void init(Context con, final String appKey, CJInitListener listener) {
        // Moves the state from 0 to 1 only on the first call. runInitSuccess and runInitError
        // later set it to 2, so a repeated init does not reset a finished state.
        if (Common_2.initState == 0) {
            Common_2.initState = 1;
        }
        Common_2.ThreadFallsStart();
        context = con.getApplicationContext();
        getBaseInfo(context);
        CJMobileAd.appKey = appKey;
        initListener = listener;
        Utils.hasSimCard(con);
        //打印广告代码
        Utils.printAdCode(con);
        // isOpenShake is read here, so setIsOpenShake only takes effect when it is called before
        // init. When shake is enabled the values are 35, 15 and 3000 ms; otherwise all three are
        // -1.
        if (Common_2.isOpenShake) {
            Common_2.shakeAngle = 35;
            Common_2.shakeVelocity = 15;
            Common_2.shakeTime = 3 * 1000;
        } else {
            Common_2.shakeAngle = -1;
            Common_2.shakeVelocity = -1;
            Common_2.shakeTime = -1;
        }
        LogUtils.logV("id", getCJDeviceId(context));
        // A null or empty key leaves any earlier Common_2.appKey in place, but the static
        // CJMobileAd.appKey above is overwritten in any case.
        if (appKey != null && !appKey.equals("")) {
            Common_2.appKey = appKey;
        }
        Common_2.isInit = true;
        if(appKey != null && appKey.trim().equals("TEST_APP_KEY")){
            Toast.makeText(con,"请注意正在使用测试的id进行广告调用，请在发版时换成正式id",Toast.LENGTH_SHORT).show();
        }

        // A configuration was already applied by an earlier init, so no request is made. The
        // cached string for this key is reloaded and the channels are resolved again.
        if (successStr != null && !successStr.equals("")) {
            successStr = SPUtils.getString(con, "init" + appKey);
            Common_2.handlerCommon.post(runInitSort);//更新顺序
        } else {
            LogUtils.logI("sdk", getSdkVersion());
            LogUtils.logI("init", "" + appKey);
            // A cached configuration is applied at once, before the network reply arrives, so
            // startup does not wait on the request.
            if (!SPUtils.getString(con, "init" + appKey).equals("")) {
                successStr = SPUtils.getString(con, "init" + appKey);
                Common_2.handlerCommon.post(runInitSort);//更新顺序
            }
            // The request body only contains appKey; the reply is expected to be the same JSON
            // that resolveData parses.
            Map<String, Object> map = new HashMap<>();
            map.put("appKey", appKey);
            HttpUtils.httpTaskInit(con);
            HttpUtils.httpPost(con, HttpCommon.Http_init, map, new HttpCallback() {
                @Override
                public void onError(IOException e) {
                    LogUtils.logI("init-error", "code:" + e.hashCode() + "-msg:" + e.getMessage());
                    // On a network failure, a configuration that has already been applied is kept
                    // as it is. Otherwise the cache is tried, and only when there is no cache does
                    // the listener receive initFailed with the exception's hash code and message.
                    if (successStr != null && !successStr.equals("")) {

                    } else {
                        if (!SPUtils.getString(con, "init" + appKey).equals("")) {
                            successStr = SPUtils.getString(con, "init" + appKey);
                            Common_2.handlerCommon.post(runInitSort);//更新顺序
                        } else {
                            errorMsg = "初始化失败：code：" + e.hashCode() + "--message:" + e.getMessage();
                            Common_2.handlerCommon.post(runInitError);
                        }
                    }
                }

                @Override
                public void onSuccess(String s) {
                    SPUtils.putString(con, "init" + appKey, s);
                    // The reply is always cached for the next launch. It is only applied now if no
                    // configuration is active yet, so when a cached copy was applied above, the
                    // fresh reply waits until the next init.
                    if (successStr != null && !successStr.equals("")) {

                    } else {
                        successStr = s;
                        Common_2.handlerCommon.post(runInitSort);//更新顺序
                    }
                }
            });
        }

    }
    /**
     * Runs on Common_2.handlerCommon. It marks initialization as finished (state 2) even on
     * failure and passes errorMsg to the listener, if one is set.
     */
    public static Runnable runInitError = new Runnable() {
        @Override
        public void run() {
            Common_2.initState = 2;
            LogUtils.logV("initError", errorMsg);
            if (initListener != null) {
                initListener.initFailed(errorMsg);
            }
        }
    };

    /**
     * Runs on the shared thread pool, so Common_2.width and Common_2.height stay unset until the
     * task finishes; code that reads them right after init may still see the old values.
     */
    public static void getBaseInfo(final Context context) {

        Common_2.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Common_2.getTOKEN();
                PhoneUtils.getDeviceId(context);
                PhoneUtils.getAndroidId(context);
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                Common_2.width = dm.widthPixels;
                Common_2.height = dm.heightPixels;
            }
        });
    }

    /**
     * Reads the static context, appKey and successStr when it runs, so init assigns all three
     * before posting it.
     */
    public static Runnable runInitSort = new Runnable() {
        @Override
        public void run() {
            resolveData(context, appKey, successStr);
        }
    };

    /**
     * Posted by resolveData after every entry has been handed to initItem. Failures of individual
     * channels are swallowed there and do not stop success from being reported.
     */
    public static Runnable runInitSuccess = new Runnable() {
        @Override
        public void run() {
            Common_2.initState = 2;
            LogUtils.logV("initSuccess", "");
            if (initListener != null) {
                initListener.initSuccess();
            }
        }
    };

    /**
     * 全局返回监听
     *
     * @param appAdListener
     */
    public static void setAppAdListener(CJAppAdListener appAdListener) {
        Common_2.appClickListener = appAdListener;
    }

    /**
     * 设置是否开启摇一摇广告
     *
     * @param isOpenShake
     */
    public static void setIsOpenShake(boolean isOpenShake) {
        LogUtils.logI("setIsOpenShake", "" + isOpenShake);
        Common_2.isOpenShake = isOpenShake;
    }

    /**
     * oaid返回超时时间设置
     * @param time
     */
    public static void setOAIDCode(int time) {
        oaidCode = time;
    }


    /**
     * 解析初始化数据，并逐个初始化各渠道
     *
     * @param dataString
     */
    public static void resolveData(Context context, final String appKey, String dataString) {
        // Any parse failure goes to runInitError with the raw string in the message. This includes
        // invalid JSON, and a code of 1 with no "data" array, which makes alData.length() throw.
        try {
            JSONObject allData = new JSONObject(dataString);
            // Only code 1 counts as success; for any other code the server's "message" is passed
            // on as the error.
            if (allData.optInt("code") == 1) {
                successStr = dataString;
                int logSer = allData.optInt("ls");
                // A non-zero "ls" turns Common_2.isLogService off; a missing or zero value leaves
                // it unchanged.
                if (logSer != 0) {
                    Common_2.isLogService = false;
                }
                JSONArray alData = allData.optJSONArray("data");
                // Channels are started in array order on the handler's thread, and each initItem
                // call finishes before the next one starts.
                for (int i = 0; i < alData.length(); i++) {
                    JSONObject jsonObject = alData.optJSONObject(i);
                    initItem(context, jsonObject);
                }
                Common_2.handlerCommon.post(runInitSuccess);
            } else {
                errorMsg = allData.optString("message");
                Common_2.handlerCommon.post(runInitError);
            }
        } catch (Exception e) {
            errorMsg = "数据解析失败：" + dataString;
            Common_2.handlerCommon.post(runInitError);
        }
    }



    /**
     * Reads "plat", "id" and "value" from one configuration entry. Each case loads a marker class
     * with Class.forName; when the library is missing, that throws, the channel's init is skipped
     * and its Common_2 flag stays false.
     */
    public static void initItem(Context context, JSONObject jsonObject) {
        String platform = jsonObject.optString("plat");
        String id = jsonObject.optString("id");
        String token = jsonObject.optString("value");
        // Entries without an id are skipped. This includes "jun", whose id carries the time value.
        if (id == null || id.equals("")) {
            return;
        }
        // A suffix after the first hyphen is dropped, so "gdt-2" becomes "gdt". A hyphen at index
        // 0 is kept, so "-gdt" matches no case.
        if(platform.indexOf("-")>0){
            platform = platform.substring(0, platform.indexOf("-"));
        }
        switch (platform) {
            case "jd":
                try {
                    Class.forName("com.jd.ad.sdk.bl.initsdk.JADYunSdk");
                    JDSDK jdsdk = new JDSDK();
                    jdsdk.init(context, id);
                    Common_2.isLoadJD = true;
                } catch (Exception ignored) {
                }
                break;
            case "gdt":
                try {
                    Class.forName("com.qq.e.comm.managers.GDTAdSdk");
                    new TencentSDK().init(context, id);
                    Common_2.isLoadGDT = true;
                    // A non-empty value is parsed as Common_2.maxGDTRewardCount, e.g. "5" gives 5.
                    // A non-numeric value throws after the channel is already initialized and its
                    // flag set, so only the count stays unchanged.
                    String max = token.trim();
                    if (!max.equals("")) {
                        Common_2.maxGDTRewardCount = Integer.parseInt(max);
                    }
                } catch (Exception ignored) {
                }
                break;
            case "bd":
                try {
                    Class.forName("com.baidu.mobads.sdk.api.BDAdConfig");
                    BDSDK bdsdk = new BDSDK();
                    bdsdk.init(context, id);
                    Common_2.isLoadBD = true;
                } catch (Exception ignored) {
                }
                break;
            case "gm":
                try {
                    Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                    Common_2.isGroMore = true;
                    new TTSDK().init(context, id);
                    Common_2.isLoadGM = true;
                } catch (Exception ignored) {
                }
                break;
            case "ks":
                try {
                    Class.forName("com.kwad.sdk.api.KsAdSDK");
                    KSSDK ksSdk = new KSSDK();
                    ksSdk.init(context, id);
                    Common_2.isLoadKS = true;
                } catch (Exception ignored) {
                }
                break;
            case "hw":
                try {
                    Class.forName("com.huawei.hms.ads.HwAds");
                    new HWSDK().init(context);
                    Common_2.isLoadHW = true;
                } catch (Exception ignored) {
                }
                break;
            case "jy":
                try {
                    Class.forName("cn.jy.ad.sdk.AdSdk");
                    new JYSDK().init(context, id);
                    Common_2.isLoadJY = true;
                } catch (Exception ignored) {
                }
                break;
            case "hx":
                try {
                    Class.forName("com.hxad.sdk.HXSDK");
                    new HuiXSDK().init(context, id);
                    Common_2.isLoadHX = true;
                } catch (Exception ignored) {
                }
                break;
            case "zf":
                try {
                    Class.forName("cj.mobile.zf.ZFCJAdSdk");
                    new ZFSDK().init(context, id);
                    Common_2.isLoadZF = true;
                } catch (Exception ignored) {
                }
                break;
            case "tk":
                try {
                    // This channel needs both id and value; with an empty value it is skipped
                    // without loading its class.
                    if (!token.equals("")) {
                        Class.forName("com.anythink.core.api.ATSDK");
                        new TaKuSDK().init(context, id, token);
                        Common_2.isLoadTK = true;
                    }
                } catch (Exception ignored) {
                }
                break;
            case "sig":
                try {
                    if (!token.equals("")) {
                        Class.forName("com.sigmob.windad.WindAds");
                        // Sigmob's id and value are kept in Common_2 and persisted per appKey.
                        SPUtils.putString(context, "init-sig-" + Common_2.appKey, id);
                        SPUtils.putString(context, "init-sig-token-" + Common_2.appKey, token);
                        // The id and value are saved before the channel's init runs, so they
                        // persist even when that init throws.
                        new SigMobSDK().init(context, id, token);
                        Common_2.sigAppKey = id;
                        Common_2.sigToken = token;
                        Common_2.isLoadSIG = true;
                    }
                } catch (Exception ignored) {
                }
                break;
            case "fw":
                try {
                    if (!token.equals("")) {
                        Class.forName("cj.mobile.adsdk.lib.PtgAdSdk");
                        new FWSDK().init(context, id, token);
                        Common_2.isLoadFW = true;
                    }
                } catch (Exception ignored) {
                }
                break;
            case "ky":
                try {
                    if (!token.equals("")) {
                        Class.forName("cj.mobile.adky.sdk.api.ADKYSDK");
                        new KuYSDK().init(context, id, token);
                        Common_2.isLoadKY = true;
                    }
                } catch (Exception ignored) {
                }
                break;
            case "blk":
                try {
                    if (!token.equals("")) {
                        Class.forName("cj.mobile.blk.CJADSdk");
                        new BLKSDk().init(context, id, token);
                        Common_2.isLoadBLK = true;
                    }
                } catch (Exception ignored) {
                }
                break;
            case "as":
                try {
                    Class.forName("com.beizi.fusion.BeiZis");
                    new BeiZiSdk().init(context, id);
                    Common_2.isLoadBZ = true;
                    SPUtils.putString(context, "init-beizi-" + Common_2.appKey, id);
                } catch (Exception ignored) {
                }
                break;
            case "qx":
                try {
                    if (!token.equals("")) {
                        // The value must hold exactly two comma-separated parts, e.g. "a,b" gives
                        // "a" and "b". Any other count leaves this case before the class is
                        // loaded, and the flag stays false.
                        String[] dataS = token.split(",");
                        if (dataS.length != 2) {
                            break;
                        }
                        Class.forName("com.qlick.adx.sdk.api.QlickSdk");
                        new QXSDK().init(context, id, dataS[0], dataS[1]);
                        Common_2.isLoadQX = true;
                    }
                } catch (Exception ignored) {
                }
                break;
            case "hic":
                try {
                    Class.forName("com.hxad.sdk.ling.ic.bh.BHAdSdk");
                    new HicSDK().init(context, id, token);
                    Common_2.isLoadHIC = true;
                } catch (Exception ignored) {
                }
                break;
            case "lmg":
                try {
                    Class.forName("cj.mobile.lysdk.LYSDKAd");
                    new LMGSDK().init(context, id);
                    Common_2.isLoadLMG = true;
                } catch (Exception ignored) {
                }
                break;
            case "wm":
                try {
                    if (!token.equals("")) {
                        Class.forName("cj.mobile.wm.appsdkdex.WMAdSdk");
                        new WangMSDK().init(context, id, token);
                        Common_2.isLoadWM = true;
                    }
                } catch (Exception ignored) {
                }
                break;
            case "jt":
                try {
                    if (!token.equals("")) {
                        Class.forName("cj.mobile.jt.core.JuTuiAdSdk");
                        new JTSDK().init(context, id, token);
                        Common_2.isLoadJT = true;
                    }
                } catch (Exception ignored) {
                }
                break;
            case "csj":
                try {
                    Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                    // The value "gm" switches this channel into the GroMore mode and sets
                    // isLoadGM. Any other value, including an empty one, clears isGroMore and sets
                    // isLoadCSJ. TTSDK init runs in both cases.
                    if (!token.equals("") && token.equals("gm")) {
                        Common_2.isGroMore = true;
                        Common_2.isLoadGM = true;
                    } else {
                        Common_2.isGroMore = false;
                        Common_2.isLoadCSJ = true;
                    }
                    new TTSDK().init(context, id);
                    // Uses the static CJMobileAd.context instead of the parameter; both are the
                    // application context when called from resolveData.
                    SPUtils.putString(CJMobileAd.context, "ttAppKey", id);
                    SPUtils.putString(CJMobileAd.context, "ttToken", token);
                } catch (Exception ignored) {
                }
                break;
            case "qm":
                try {
                    Class.forName("com.qumeng.advlib.core.QMConfig");
                    new QuMengSDK().init(context);
                    Common_2.isLoadQM = true;
                } catch (Exception ignored) {
                }
                break;
            case "jun":
                try {
                    // The id and value are parsed as integers, e.g. id "300" and value "20" set
                    // time 300 and percent 20. If the value fails to parse, time has already
                    // changed but percent has not, and neither is saved.
                    time = Integer.parseInt(id);
                    percent = Integer.parseInt(token);
                    SPUtils.putInt(CJMobileAd.context, "cctalk_time", time);
                    SPUtils.putInt(CJMobileAd.context, "cctalk_percent", percent);
                }catch (Exception ignored){

                }
                break;
        }
    }
}
