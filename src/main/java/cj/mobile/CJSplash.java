/*
 * Loads one splash ad by running many ad sources against each other and keeping the best-priced
 * result for display. loadAd resets state, arms a timeout and feeds cached or freshly fetched
 * configuration to toJson, which posts two passes onto handlerSort: sortBidding starts every bid
 * entry at once, while sort walks the waterfall list in batches of at most parallelNum requests.
 * Each per-source loader builds an SDK object on Common_2.handlerCommon and reports back through
 * biddingLoadItemListener or ensureLoadItemListener. Those listeners count outstanding requests,
 * keep the highest price with its runner-up, and finish through tempListener.onLoad or onError,
 * where isOnLoad lets only the first outcome reach the caller. showAd then reports the bidding
 * outcome, shows the winner from its per-source map and destroys the others; destroy tears
 * everything down and marks the instance with the "destroy" type.
 */
package cj.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.ad.BDSDK;
import cj.mobile.ad.BLKSDk;
import cj.mobile.ad.BeiZiSdk;
import cj.mobile.ad.FWSDK;
import cj.mobile.ad.HWSDK;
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
import cj.mobile.ad.SupplySDK;
import cj.mobile.ad.TTSDK;
import cj.mobile.ad.TaKuSDK;
import cj.mobile.ad.TencentSDK;
import cj.mobile.ad.WangMSDK;
import cj.mobile.ad.ZFSDK;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.utils.Common_2;
import cj.mobile.utils.HttpCallback;
import cj.mobile.utils.HttpCommon;
import cj.mobile.utils.HttpUtils;
import cj.mobile.utils.LYClickListener;
import cj.mobile.utils.LogUtils;
import cj.mobile.utils.NewLoadItemListener;
import cj.mobile.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc 开屏广告类
 * @item 竞价策略
 *       fallsData 传统模式，即瀑布流对象
 *       biddingData 竞价模式对象，即第一价格竞价，最高价格展示，其他价格通知失败
 *       biddingLoadItemListener 竞价请求子类监听
 *       ensureLoadItemListener 保量请求子类监听
 */

public class CJSplash {
    /**
     * Set by loadAd and nulled by destroy; sort and sortBidding check it first and stop with the
     * CJ-10006 error path when it is null, so a pass still queued after destroy starts no new
     * request.
     */
    public Context context;
    public String cjPosId;
    public CJSplashListener listener;

    /**
     * Taken from the config keys "data" (waterfall) and "bid" (bidding); each entry carries plat,
     * sort, id and token, and a plat such as "ks-2" is cut at the first "-" to "ks" before
     * matching.
     */
    public JSONArray fallsData,biddingData;
    /**
     * fallsDataSize is not always the array length: sort and ensureLoadItemListener.onLoad shrink
     * it to fallsIndex - 1 to stop the waterfall early, which also lets the "entries still
     * pending" gate in tempListener.onLoad pass.
     */
    public int fallsDataSize,biddingDataSize;
    public final String adTypeStr = "splash";
    public String requestId = "default";
    /**
     * Read from config key "lns"; when it is 0 and Common_2.isHasSim is 0, gdt entries are skipped
     * in both passes.
     */
    public int loadNoSim = 1;
    /**
     * resId, imageUrl, title and desc are filled in tempListener.onLoad only for the source types
     * listed in its switch; for any other winner they keep whatever value they had before.
     */
    public String resId = "";
    public String imageUrl,title,desc;
    /**
     * Copied from loadSuccessType and loadKey in showAd before that method clears loadSuccessType,
     * so click reports made later still name the source that was shown.
     */
    public String clickAdTypeStr, clickAdKey;
    public int width,height;
    /**
     * The one listener handed to every source SDK and also called from inside this class to finish
     * a load. Caller callbacks are posted to Common_2.handlerCommon, and listener is read when the
     * post runs, so a listener swapped by setListener receives later events.
     */
    public CJSplashListener tempListener = new CJSplashListener() {
        @Override
        public void onClick() {
            // isTaskClickReal limits click reporting to one per show; onShow clears it and
            // onClickReal sets it too, so whichever path sees the click first reports it.
            if (!isTaskClickReal){
                isTaskClickReal = true;
                HttpUtils.httpTaskClickLyRegister(context, cjPosId, clickAdTypeStr, clickAdKey, loadPrice,mId, "", requestId);
            }
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        }

        @Override
        public void onClose() {
            // Marks the ad as closed so onClickReal stops reporting touches after the close.
            isClose = true;
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
        }

        @Override
        public void onError(final String code, final String e) {
            // isOnLoad makes the first outcome final: once a load or error has been delivered,
            // later errors from any source are dropped here.
            if (!isOnLoad) {
                isOnLoad = true;
                HttpUtils.httpTaskError("all", adTypeStr, requestId, code);
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {
                        // biddingResult runs before the caller hears the error so sources are
                        // still told the outcome; its own isBiddingResult flag keeps it from
                        // running a second time from showAd.
                        biddingResult();
                        if (listener != null) {
                            listener.onError(code, e);
                        }
                    }
                });
            }
        }

        @Override
        public void onLoad() {
            /** 两个并行请求都完毕回调*/
            if ((biddingLoadSize > 0 || fallsLoadSize > 0) && !isTimeOut) {
                return;
            }
            /** 超时后,有加载成功广告依旧能展示*/
            if ((fallsIndex < fallsDataSize || biddingIndex < biddingDataSize) && !isTimeOut) {
                return;
            }
            if (isOnLoad) {
                return;
            }
            /** 广告填充状态*/
            if (loadPrice < 0) {
                code = "CJ-10004";
                errMsg = "广告填充失败，请稍后尝试~";
                tempListener.onError(code, errMsg);
                return;
            }
            // Set before anything is posted, so a second call arriving from another callback
            // returns at the isOnLoad check instead of delivering a second load.
            isOnLoad = true;
            // Only these source types expose creative metadata; the lookups expect loadKey to be
            // present in the map of the winning type, which holds because the loaders register the
            // instance before starting its load.
            switch (loadSuccessType) {
                case "qm": {
                    resId = quMengSDKMap.get(loadKey).getResId();
                    title = quMengSDKMap.get(loadKey).getTitle();
                    imageUrl = quMengSDKMap.get(loadKey).getImageUrl();
                    desc = quMengSDKMap.get(loadKey).getDesc();
                    break;
                }
                case "wm": {
                    resId = wmSDKMap.get(loadKey).getResId();
                    title = wmSDKMap.get(loadKey).getTitle();
                    imageUrl = wmSDKMap.get(loadKey).getImageUrl();
                    desc = wmSDKMap.get(loadKey).getDesc();
                    break;
                }
                case "fw": {
                    resId = fwSDKMap.get(loadKey).getResId();
                    title = fwSDKMap.get(loadKey).getTitle();
                    imageUrl = fwSDKMap.get(loadKey).getImageUrl();
                    desc = fwSDKMap.get(loadKey).getDesc();
                    break;
                }
                case "jd": {
                    title = jdSDKMap.get(loadKey).getTitle();
                    imageUrl = jdSDKMap.get(loadKey).getImageUrl();
                    desc = jdSDKMap.get(loadKey).getDesc();
                    break;
                }
                case "blk": {
                    imageUrl = blkSDKMap.get(loadKey).getImageUrl();
                    resId = blkSDKMap.get(loadKey).getResId();
                    break;
                }
                case "lmg": {
                    imageUrl = lmgSDKMap.get(loadKey).getImageUrl();
                    resId = lmgSDKMap.get(loadKey).getResId();
                    break;
                }
            }
            // Reports the fill with the final internal price and the deduction value mId under the
            // same requestId used by the other task reports.
            HttpUtils.httpTaskSuccess("all", loadPrice, mId, adTypeStr, requestId, "", "");
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    biddingResult();
                    // The shake parameters are copied from Common_2 at load time and adType is set
                    // to the winning type before the caller's onLoad; onShow(planId) in the item
                    // listeners may replace adType later.
                    shakeAngle = Common_2.shakeAngle;
                    shakeTime = Common_2.shakeTime;
                    shakeVelocity = Common_2.shakeVelocity;
                    adType = loadSuccessType;
                    if (listener != null) {
                        listener.onLoad();
                    }
                }
            });
        }

        @Override
        public void onShow() {
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onShow();
                    }
                }
            });
            // Start of the click window used by onClickReal; isClose and isTaskClickReal are reset
            // so each show gets its own window and one click report.
            time = System.currentTimeMillis();
            isClose = false;
            isTaskClickReal = false;
            Common_2.registerClick(context, new LYClickListener() {
                @Override
                public void onClickReal() {
                    // Reports only within 6000 ms of the show and before close. Example: a touch
                    // 7000 ms after onShow is ignored; one at 2000 ms is reported once, unless
                    // onClick already reported.
                    if (System.currentTimeMillis() - time > 6000 || isClose) {
                        return;
                    }
                    if (context != null && !isTaskClickReal) {
                        isTaskClickReal = true;
                        HttpUtils.httpTaskClickLyRegister(context, cjPosId, clickAdTypeStr, clickAdKey, loadPrice,mId, "", requestId);
                    }
                }
            });
        }

        @Override
        public void onShowError(String error) {
            // Unlike the other callbacks this one is not posted, so the caller receives it on
            // whatever thread the source SDK uses.
            if (listener != null) {
                listener.onShowError(error);
            }
        }
    };

    /**
     * startTime is used by biddingResult to send the elapsed load time; time is the show timestamp
     * for the click window.
     */
    public long startTime, time;
    public String code, errMsg;
    /**
     * Default 5000 ms, replaced by config key "load" with values under 100 turned back into 5000.
     * loadAd schedules runTimeOut before toJson reads the config, so a configured value applies
     * from the next loadAd on the same instance.
     */
    public int timeOut = 5000;
    /**
     * Once set, both item listeners ignore further results and tempListener.onLoad skips its
     * waiting gates.
     */
    public boolean isTimeOut = false;
    /**
     * Kept in 3..6 by setCountDownTime and passed only to the wm and fw loaders.
     */
    public int countDownTime = 5;

    /**
     * Source instances keyed by the trimmed slot id from the config, one map per source type;
     * "csj" and "gm" entries share ttSDKMap. The loaders fill them on handlerCommon; clearMemory,
     * showAd and destroy empty them.
     */
    public Map<String, TTSDK> ttSDKMap = new HashMap<>();
    public Map<String, TencentSDK> tencentSDKMap = new HashMap<>();
    public Map<String, KSSDK> ksSDKMap = new HashMap<>();
    public Map<String, SigMobSDK> sigMobSDKMap = new HashMap<>();
    public Map<String, BDSDK> bdSDKMap = new HashMap<>();
    public Map<String, QuMengSDK> quMengSDKMap = new HashMap<>();
    public Map<String, BeiZiSdk> beiZiSdkMap = new HashMap<>();
    public Map<String, TaKuSDK> tkSdkMap = new HashMap<>();
    public Map<String, KuYSDK> kySdkMap = new HashMap<>();
    public Map<String, JYSDK> jySDKMap = new HashMap<>();
    public Map<String, HWSDK> hwSDKMap = new HashMap<>();
    public Map<String, WangMSDK> wmSDKMap = new HashMap<>();
    public Map<String, HuiXSDK> hxSDKMap = new HashMap<>();
    public Map<String, FWSDK> fwSDKMap = new HashMap<>();
    public Map<String, JDSDK> jdSDKMap = new HashMap<>();
    public Map<String, JTSDK> jtSDKMap = new HashMap<>();
    public Map<String, ZFSDK> zfSDKMap = new HashMap<>();
    public Map<String, QXSDK> qxSDKMap = new HashMap<>();
    public Map<String, BLKSDk> blkSDKMap = new HashMap<>();
    public Map<String, LMGSDK> lmgSDKMap = new HashMap<>();
    /**
     * Created by showSupply and shown by showAd when the winning type is "sup".
     */
    public SupplySDK supplySDK;

    public boolean isClose;
    /**
     * Identify the current winner. loadSuccessType is "" before any success, "destroy" after
     * destroy, and cleared to "" again by showAd.
     */
    public String loadKey, loadSuccessType;
    /**
     * -1 means no price yet. Replacement needs a strictly higher price, so on a tie the earlier
     * winner stays.
     */
    public int loadPrice = -1;
    public String secondLoadKey = "";
    /**
     * Runner-up price; biddingResult sends it to the winner. It starts at -1 in initData.
     */
    public int secondPrice;
    /**
     * Deduction from config key "mId", applied as the factor (10000 - mId) / 10000; for example
     * mId 1000 gives 0.9. 0 means no deduction.
     */
    public int mId;
    public String secondType;
    public String adType = "";
    /**
     * From config key "fp"; a value of 1 or more allows one supply request after the waterfall
     * runs dry.
     */
    public int full_padding;

    /**
     * Posts to the looper of Common_2.threadFallsSort; recreated in every initData, and sort and
     * sortBidding always run on it.
     */
    public Handler handlerSort;
    /**
     * Index of the next entry to dispatch in each list; written before each dispatch so a later
     * post resumes where the last pass stopped.
     */
    public int biddingIndex;
    public int fallsIndex;
    /**
     * Outstanding request counts: raised by addLoadSize before a request is posted and lowered in
     * the matching listener callback.
     */
    public int fallsLoadSize, biddingLoadSize;
    /**
     * Whether the winner and runner-up came from the bidding list; passed on to gdt sources in
     * biddingResult.
     */
    public boolean loadIsBidding;
    public boolean secondIsBidding;
    public boolean isBiddingResult;
    /**
     * runFallsError and runBiddingError each set their own flag and report only once both sides
     * have failed.
     */
    public boolean isBiddingError, isFallsError;
    public boolean isOnLoad;
    /**
     * Overwritten by config key "con"; values below 1 become 6. It caps how many waterfall
     * requests may be in flight at once.
     */
    public int parallelNum = 6;/*并行请求数*/

    /** 加载超时回调*/
    public Runnable runTimeOut = new Runnable() {
        @Override
        public void run() {
            // Fires after timeOut ms unless a result was already delivered: with a price it
            // finishes with the best result so far, otherwise it reports CJ-10008.
            if (!isOnLoad) {
                isTimeOut = true;
                if (loadPrice >= 0) {
                    tempListener.onLoad();
                } else {
                    code = "CJ-10008";
                    errMsg = "加载超时";
                    tempListener.onError(code, errMsg);
                }
            }
        }
    };

    public Runnable runFallsError = new Runnable() {
        @Override
        public void run() {
            // Reports only when the bidding side has also failed. Both sides share code and
            // errMsg, so the message from whichever failure wrote last is what the caller gets.
            isFallsError = true;
            if (isBiddingError && isFallsError) {
                if (!isOnLoad) {
                    tempListener.onError(code, errMsg);
                }
            }
        }
    };

    /** 竞价错误回调*/
    public Runnable runBiddingError = new Runnable() {
        @Override
        public void run() {
            // Unlike runFallsError this checks loadPrice rather than isOnLoad, so a bidding
            // failure never errors once any source has a price; tempListener.onError still drops
            // repeats.
            isBiddingError = true;
            if (isBiddingError && isFallsError) {
                if (loadPrice < 0)
                    tempListener.onError(code, errMsg);
            }
        }
    };

    /** 瀑布流线程*/
    public Runnable runFallsSort = new Runnable() {
        @Override
        public void run() {
            // Resumes the waterfall from fallsIndex with a full batch of parallelNum entries.
            sort(fallsData, fallsIndex, parallelNum);
        }
    };

    /** 竞价线程*/
    public Runnable runBiddingSort = new Runnable() {
        @Override
        public void run() {
            // sortBidding dispatches all remaining entries in one pass, so later posts of this
            // runnable find none left and only run its final completion check.
            sortBidding(biddingData, biddingIndex);
        }
    };

    /** 启动循环等待初始化处理逻辑*/
    public Runnable runSortFirst = new Runnable() {
        @Override
        public void run() {
            // Both passes start when Common_2.initState equals 2; otherwise it polls every 200 ms
            // and stops polling once isOnLoad is set, for example by runTimeOut.
            if (Common_2.initState == 2) {
                handlerSort.post(runBiddingSort);
                handlerSort.post(runFallsSort);
            } else {
                if (isOnLoad) {
                    return;
                }
                LogUtils.logV("splash", "waitInit");
                handlerSort.postDelayed(runSortFirst, 200);
            }
        }
    };

    /** 保量子类请求监听*/
    public final NewLoadItemListener ensureLoadItemListener = new NewLoadItemListener() {
        @Override
        public void onError(String supplyType, String key) {
            // After destroy the callback is dropped before the count is lowered, so the count no
            // longer matters for that instance.
            if (loadSuccessType.equals("destroy"))
                return;
            fallsLoadSizeCut();
            if (isTimeOut) {
                return;
            }
            // With nothing in flight, the list used up and a price present, the load finishes;
            // otherwise one more waterfall entry is dispatched to take the failed request's place.
            if (fallsLoadSize <= 0 && fallsIndex >= fallsDataSize && loadPrice >= 0) {
                tempListener.onLoad();
            } else {
                handlerSort.post(new Runnable() {
                    @Override
                    public void run() {
                        sort(fallsData, fallsIndex, 1);
                    }
                });
            }
        }

        @Override
        public void onLoad(String supplyType, String key, int price) {
            LogUtils.logV("splash-loadSuccess", supplyType + "-" + key);
            // Results arriving after destroy or after the timeout are ignored, apart from lowering
            // the count.
            if (loadSuccessType.equals("destroy"))
                return;
            fallsLoadSizeCut();
            if (isTimeOut) {
                return;
            }
            // A higher price pushes the old winner into the runner-up fields. Example: bidding
            // winner at 300, waterfall returns 500, so second becomes 300 from bidding and the
            // winner becomes 500 from the waterfall; a return of 200 changes nothing.
            if (price > loadPrice) {
                secondType = loadSuccessType;
                secondPrice = loadPrice;
                secondIsBidding = loadIsBidding;
                loadIsBidding = false;
                secondLoadKey = loadKey;
                loadPrice = price;
                loadSuccessType = supplyType;
                loadKey = key;
            }
            // When the last outstanding waterfall request succeeds, fallsDataSize is cut to
            // fallsIndex - 1 so no further entries are dispatched and the pending-entries gate in
            // tempListener.onLoad passes.
            if (fallsLoadSize <= 0) {
                fallsDataSize = fallsIndex - 1;
                tempListener.onLoad();
            }
        }

        @Override
        public void onShow(int planId) {
            // Maps a few plan ids reported at show time to adType strings; any other id leaves
            // adType unchanged.
            switch (planId) {
                case 13:{/*CSJ*/
                    adType = "csj";
                    break;
                }
                case 16:{/*GDT*/
                    adType = "gdt";
                    break;
                }
                case 19:{/*KS*/
                    adType = "ks";
                    break;
                }
                case 9:{/*SIG*/
                    adType = "sig";
                    break;
                }
                case 21:{/*BD*/
                    adType = "bd";
                    break;
                }
                case 27:{/*AS*/
                    adType = "as";
                    break;
                }
            }
        }
    };

    /** 竞价子类请求监听*/
    public final NewLoadItemListener biddingLoadItemListener = new NewLoadItemListener() {
        @Override
        public void onError(String supplyType, String key) {
            // Here the count is lowered before the destroy check, so it stays balanced even for
            // callbacks that arrive after destroy.
            biddingLoadSizeCut();
            if (loadSuccessType.equals("destroy"))
                return;
            if (isTimeOut) {
                return;
            }
            // With no bidding request in flight and a price present, the load finishes; otherwise
            // runBiddingSort runs again, which, with no entries left, reports runBiddingError once
            // nothing is in flight and nothing is priced.
            if (biddingLoadSize <= 0 && loadPrice >= 0) {
                tempListener.onLoad();
            } else {
                handlerSort.post(runBiddingSort);
            }
        }

        @Override
        public void onLoad(String supplyType, String key, int price) {
            LogUtils.logV("splash-loadSuccess", supplyType + "-" + key);
            biddingLoadSizeCut();
            if (loadSuccessType.equals("destroy"))
                return;
            if (isTimeOut) {
                return;
            }
            // Same promotion as in the waterfall listener, except that the new winner is marked as
            // coming from bidding.
            if (price > loadPrice) {
                secondType = loadSuccessType;
                secondPrice = loadPrice;
                secondIsBidding = loadIsBidding;
                loadIsBidding = true;
                secondLoadKey = loadKey;
                loadPrice = price;
                loadSuccessType = supplyType;
                loadKey = key;
            }
            // The last bidding success finishes the load, but tempListener.onLoad still waits
            // while waterfall requests remain outstanding.
            if (biddingLoadSize <= 0) {
                tempListener.onLoad();
            } else {
                handlerSort.post(runBiddingSort);
            }
        }

        @Override
        public void onShow(int planId) {
            switch (planId) {
                case 13:{/*CSJ*/
                    adType = "csj";
                    break;
                }
                case 16:{/*GDT*/
                    adType = "gdt";
                    break;
                }
                case 19:{/*KS*/
                    adType = "ks";
                    break;
                }
                case 9:{/*SIG*/
                    adType = "sig";
                    break;
                }
                case 21:{/*BD*/
                    adType = "bd";
                    break;
                }
                case 27:{/*AS*/
                    adType = "as";
                    break;
                }
            }
        }
    };

    /**
     * 摇一摇落地页参数
     **/
    public int shakeTime, shakeVelocity, shakeAngle;

    public int getShakeTime(){
        return shakeTime;
    }

    public int getShakeVelocity(){
        return shakeVelocity;
    }

    public int getShakeAngle(){
        return shakeAngle;
    }


    /**
     * load广告
     */
    public void loadAd(final Context activity,String posId,final int width,final int height,CJSplashListener listener){
        this.context = activity;
        this.cjPosId = posId;
        this.listener = listener;
        this.width = width;
        this.height = height;
        initData();
        startTime = System.currentTimeMillis();
        LogUtils.logI("开始调用Splash",posId);
        LogUtils.logI("Splash","width:" + width + "-height:" + height);
        final String spStringAdPostIdData = SPUtils.getString(activity, "ad" + cjPosId);
        // Removing first leaves a single pending timeout even when loadAd is called again on the
        // same instance.
        Common_2.handlerCommon.removeCallbacks(runTimeOut);
        Common_2.handlerCommon.postDelayed(runTimeOut, timeOut);
        if (!spStringAdPostIdData.equals("")){
            toJson(spStringAdPostIdData, "");
        }
        Map<String, Object> mapSend = new HashMap<>();
        mapSend.put("appKey", Common_2.appKey);
        mapSend.put("advertId", posId);
        HttpUtils.httpPost(activity, HttpCommon.Http_getAd, mapSend, new HttpCallback() {
            @Override
            public void onError(IOException e) {
                /** 有缓存数据表示缓存阶段*/
                if (spStringAdPostIdData.equals("")) {
                    code = "CJ-10001";
                    errMsg = "网络状态较差，请稍后重试~";
                    Common_2.handlerCommon.post(runFallsError);
                    Common_2.handlerCommon.post(runBiddingError);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (spStringAdPostIdData.equals("")) {
                    /** 转换数据*/
                    toJson(data, Common_2.createRequestId());
                }
                SPUtils.putString(activity, "ad" + cjPosId, data);
            }
        });
    }

    /**
     * 设置开屏倒计时值
     */
    public CJSplash setCountDownTime(int countDownTime) {
        // Clamps to the range 3..6: 2 becomes 3, 8 becomes 6, 5 stays 5. Returns this for chaining
        // and affects only wm and fw loads started afterwards.
        int minTime = 3;
        int maxTime = 6;
        if (countDownTime < minTime) {
            this.countDownTime = minTime;
        } else if (countDownTime > maxTime) {
            this.countDownTime = maxTime;
        } else {
            this.countDownTime = countDownTime;
        }
        return this;
    }

    /**
     * Resets the winner, runner-up, indexes, counters and flags to their starting values, then
     * binds a new handlerSort to the looper of Common_2.threadFallsSort after
     * Common_2.ThreadFallsStart.
     */
    public void initData() {
        mId = 0;
        loadKey = "";
        loadSuccessType = "";
        requestId = "";
        adType = "";
        secondType = "";
        secondLoadKey = "";
        secondPrice = -1;
        biddingDataSize = 0;
        fallsDataSize = 0;
        loadIsBidding = false;
        secondIsBidding = false;
        isShowPadding = false;
        fallsIndex = 0;
        fallsLoadSize = 0;
        biddingLoadSize = 0;
        isBiddingResult = false;
        isBiddingError = false;
        isFallsError = false;
        loadPrice = -1;
        biddingIndex = 0;
        isOnLoad = false;
        isTimeOut = false;
        Common_2.ThreadFallsStart();
        handlerSort = new Handler(Common_2.threadFallsSort.getLooper());
    }
    //////////////////////////////////////////////////////////加载竞价集合对象/////////////////////////////////////////////////////

    /**
     * 循环加载竞价广告数据
     */
    private void sortBidding(final JSONArray jsonArray, int index) {
        if (context == null) {
            code = "CJ-10006";
            errMsg = "Context为null";
            Common_2.handlerCommon.post(runBiddingError);
            return;
        }
        while (index < biddingDataSize) {
            JSONObject jsonObj = jsonArray.optJSONObject(index++);
            biddingIndex = index;
            String plat = jsonObj.optString("plat");
            int sort = jsonObj.optInt("sort");
            String id = jsonObj.optString("id");
            // Only a "-" after the first character cuts the name, so "ks-2" becomes "ks" while
            // "-ks" stays as it is and falls to the default case.
            int planIndex = plat.indexOf("-");
            if (planIndex > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            String token = jsonObj.optString("token");
            switch (plat) {
                case "gdt": {/*GDT*/
                    // gdt entries are skipped when the config sets lns to 0 and Common_2.isHasSim
                    // is 0.
                    if (loadNoSim == 0 && Common_2.isHasSim == 0) {
                        LogUtils.logV("splash" + "----" + plat, "无手机卡，跳过");
                        break;
                    }
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadGDT) {
                        loadQQ(id.trim(), token, sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "gm":
                case "csj":{/*CSJ*/
                    if (!TextUtils.isEmpty(id) && (Common_2.isLoadCSJ || Common_2.isLoadGM)) {
                        loadTT(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "ks": {/*KS*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadKS) {
                        loadKS(id.trim(), token, sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "sig": {/*SIG*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadSIG) {
                        loadSIG(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "bd": {/*BD*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadBD) {
                        loadBD(id.trim(), sort, token, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "qm": {/*QM*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadQM) {
                        loadQM(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "tk": {/*TK*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadTK) {
                        loadTK(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "as": {/*BZ*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadBZ) {
                        loadBZ(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "jy": {/*JY*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadJY) {
                        loadJY(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "ky": {/*KY*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadKY) {
                        loadKY(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "wm": {/*WM*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadWM) {
                        loadWM(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "hx": {/*HX*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadHX) {
                        loadHX(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "fw": {/*FW*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadFW) {
                        loadFW(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "jd": {/*JD*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadJD) {
                        loadJD(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "jt": {/*JT*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadJT) {
                        loadJT(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "qx": {/*QX*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadQX) {
                        loadQX(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "zf": {/*ZF*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadZF) {
                        loadZF(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "blk": {
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadBLK) {
                        loadBLK(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;

                }
                case "lmg": {
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadLMG) {
                        loadLMG(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                // Types without a case here, such as "hw" (which only the waterfall handles), are
                // logged and skipped.
                default: {
                    LogUtils.logV("splash" + "----" + plat, "不在正规渠道内，请联系广告商且提供log日志");
                }
            }
        }
        // With requests still in flight, biddingLoadItemListener finishes the pass; only when none
        // were started and no price exists does the bidding side report failure.
        if (biddingLoadSize > 0) {
            return;
        }
        if (loadPrice < 0) {
            code = "CJ-10004";
            errMsg = "广告填充失败，请稍后尝试~";
            Common_2.handlerCommon.post(runBiddingError);
        }
    }

    /**
     * Destroys and removes every source instance except the one keyed by key, checking both the
     * waterfall and bidding lists.
     */
    private void clearMemory(String key) {
        clearMemory(fallsData, key);
        clearMemory(biddingData, key);
    }

    private void clearMemory(final JSONArray jsonArray, String key) {
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = jsonArray.optJSONObject(i);
            String plat = jsonObj.optString("plat");
            String id = jsonObj.optString("id");
            if (plat != null && plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            // Matching is by id only, so an entry with the same id under another type is also
            // kept; types without a case here stay in their maps until destroy.
            if (!id.equals(key)) {
                switch (plat) {
                    case "gdt": {/*GDT*/
                        if (tencentSDKMap.get(id) != null) {
                            tencentSDKMap.get(id).destroySplash();
                            tencentSDKMap.remove(id);
                        }
                        break;
                    }
                    case "csj":
                    case "gm": {/*CSJ*/
                        if (ttSDKMap.get(id) != null) {
                            ttSDKMap.get(id).destroySplash();
                            ttSDKMap.remove(id);
                        }
                        break;
                    }
                    case "ks": {/*KS*/
                        if (ksSDKMap.get(id) != null) {
                            ksSDKMap.get(id).destroySplash();
                            ksSDKMap.remove(id);
                        }
                        break;
                    }
                    case "sig": {/*SIG*/
                        if (sigMobSDKMap.get(id) != null) {
                            sigMobSDKMap.get(id).destroySplash();
                            sigMobSDKMap.remove(id);
                        }
                        break;
                    }
                    case "bd": {/*BD*/
                        if (bdSDKMap.get(id) != null) {
                            bdSDKMap.get(id).destroySplash();
                            bdSDKMap.remove(id);
                        }
                        break;
                    }
                    case "qm": {/*QM*/
                        if (quMengSDKMap.get(id) != null) {
                            quMengSDKMap.get(id).destroy();
                            quMengSDKMap.remove(id);
                        }
                        break;
                    }
                    case "as": {/*BZ*/
                        if (beiZiSdkMap.get(id) != null) {
                            beiZiSdkMap.get(id).destroySplash();
                            beiZiSdkMap.remove(id);
                        }
                        break;
                    }
                    case "tk": {/*TK*/
                        if (tkSdkMap.get(id) != null) {
                            tkSdkMap.get(id).destroy();
                            tkSdkMap.remove(id);
                        }
                        break;
                    }
                    case "wm": {/*WM*/
                        if (wmSDKMap.get(id) != null) {
                            wmSDKMap.get(id).destroySplash();
                            wmSDKMap.remove(id);
                        }
                        break;
                    }
                    case "fw": {/*FW*/
                        if (fwSDKMap.get(id) != null) {
                            fwSDKMap.get(id).destroySplash();
                            fwSDKMap.remove(id);
                        }
                        break;
                    }
                    case "jt": {/*JT*/
                        if (jtSDKMap.get(id) != null) {
                            jtSDKMap.get(id).destroySplash();
                            jtSDKMap.remove(id);
                        }
                        break;
                    }
                    case "ky": {/*KY*/
                        if (kySdkMap.get(id) != null) {
                            kySdkMap.get(id).destroy();
                            kySdkMap.remove(id);
                        }
                        break;
                    }
                    case "blk": {
                        if (blkSDKMap.get(id) != null) {
                            blkSDKMap.get(id).destroySplash();
                            blkSDKMap.remove(id);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Synchronized on this, the same lock as the counter methods. Dispatches up to loopIndex
     * entries starting at index, and skipped entries raise loopIndex so they do not use up the
     * batch. Example: index 0, loopIndex 3, entry 1 skipped gives loopIndex 4, so entries 0, 2 and
     * 3 are requested.
     */
    private synchronized void sort(final JSONArray jsonArray, int index, int loopIndex) {
        if (context == null) {
            code = "CJ-10006";
            errMsg = "Context为null";
            Common_2.handlerCommon.post(runFallsError);
            return;
        }
        int startIndex = index;
        while (index < startIndex + loopIndex && fallsDataSize-1 >= index) {
            JSONObject jsonObj = jsonArray.optJSONObject(index++);
            fallsIndex = index;
            String plat = jsonObj.optString("plat");
            int sort = jsonObj.optInt("sort");
            String id = jsonObj.optString("id");
            int planIndex = plat.indexOf("-");
            if (plat != null && planIndex > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            // Price of the entry after deduction. Example: sort 500 with mId 1000 gives 500 * 9000
            // / 10000 = 450; with mId 0 the raw sort is used.
            int mIdData = mId == 0 ? sort : (int) (sort * (10000.0 - mId) / 10000.0);
            // An entry below the current best cuts the waterfall: fallsDataSize becomes fallsIndex
            // - 1, so this and all later entries are never dispatched. Example: best 450, entry
            // 400 gives a cut.
            if (mIdData < loadPrice) {
                LogUtils.logV("splash", "已有更高价格：" + plat + "-" + id);
                fallsDataSize = fallsIndex - 1;
                // If the very first entry of this call is already beaten, or nothing is in flight,
                // no request will drive completion, so onLoad is posted directly.
                if (index - 1 == startIndex || fallsLoadSize <= 0) {
                    Common_2.handlerCommon.post(new Runnable() {
                        @Override
                        public void run() {
                            tempListener.onLoad();
                        }
                    });
                }
                return;
            }
            String token = jsonObj.optString("token");
            switch (plat) {
                case "gdt": {/*GDT*/
                    if (loadNoSim == 0 && Common_2.isHasSim == 0) {
                        // Each skip path raises loopIndex so the batch still tries to fill its
                        // quota from later entries.
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "无手机卡，跳过");
                        break;
                    }
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadGDT) {
                        loadQQ(id.trim(), token, sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "gm":
                case "csj":{/*CSJ*/
                    if (!TextUtils.isEmpty(id) && (Common_2.isLoadCSJ || Common_2.isLoadGM)) {
                        loadTT(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "ks": {/*KS*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadKS) {
                        loadKS(id.trim(), token, sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "sig": {/*SIG*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadSIG) {
                        loadSIG(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "bd": {/*BD*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadBD) {
                        loadBD(id.trim(), sort, token, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "qm": {/*QM*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadQM) {
                        loadQM(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "tk": {/*TK*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadTK) {
                        loadTK(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "as": {/*BZ*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadBZ) {
                        loadBZ(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "hw": {/*HW*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadHW) {
                        loadHW(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "jy": {/*JY*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadJY) {
                        loadJY(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "ky": {/*KY*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadKY) {
                        loadKY(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "wm": {/*WM*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadWM) {
                        loadWM(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "hx": {/*HX*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadHX) {
                        loadHX(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "fw": {/*FW*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadFW) {
                        loadFW(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "jd": {/*JD*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadJD) {
                        loadJD(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "jt": {/*JT*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadJT) {
                        loadJT(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "qx": {/*QX*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadQX) {
                        loadQX(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "zf": {/*ZF*/
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadZF) {
                        loadZF(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "blk": {
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadBLK) {
                        loadBLK(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                case "lmg": {
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadLMG) {
                        loadLMG(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        loopIndex++;
                        LogUtils.logV("splash" + "----" + plat, "未初始化，跳过");
                    }
                    break;
                }
                default: {
                    loopIndex++;
                    LogUtils.logV("splash" + "----" + plat, "未匹配的广告源类型");
                }
            }
            // Stops at the parallel cap; further entries are then dispatched one at a time from
            // ensureLoadItemListener.onError as in-flight requests fail.
            if (fallsLoadSize >= parallelNum) {
                break;
            }
        }
        /** 瀑布流数据填充完毕，并且在并行数据完毕的情况下才能进行填充, 为了保证排序的有序性，所以必须排队*/
        if (fallsLoadSize > 0) {
            return;
        }
        // Once the waterfall has nothing in flight, one supply request is made if fp allows it,
        // even when a price already exists; isShowPadding keeps it to one per load. The supply
        // result comes back through ensureLoadItemListener like any waterfall request.
        if (full_padding >= 1 && !isShowPadding) {
            isShowPadding = true;
            showSupply(full_padding, ensureLoadItemListener);
        } else if (loadPrice < 0 && (full_padding < 1 || isShowPadding) && fallsIndex >= fallsDataSize) {/** 池子数据用完, 仍旧没填充，则返回错误*/
            code = "CJ-10004";
            errMsg = "广告填充失败，请稍后尝试~";
            Common_2.handlerCommon.post(runFallsError);
        }
    }

    /**
     * 上报竞价结果
     */
    public void biddingResult() {
        if (isBiddingResult) {
            return;
        }
        isBiddingResult = true;
        int loadPriceData = loadPrice;
        int secondPriceData = secondPrice;
        if (mId != 0) {
            /** 如果平台扣率，则重新计算竞价后的价格*/
            loadPriceData = (int)(loadPriceData / ((10000.0 - mId) / 10000.0));
            secondPriceData = (int)(secondPriceData / ((10000.0 - mId) / 10000.0));
        }
        // Records the winning type and gross price for the slot and sends the elapsed time since
        // loadAd in milliseconds.
        Common_2.setLastAdInfo(context, cjPosId, loadSuccessType, loadPriceData);
        long artificial = System.currentTimeMillis() - startTime;
        HttpUtils.sendHttpTask(context, cjPosId, mId, requestId, artificial);
        LogUtils.logV("splash", "sendTask");
        /** 通知各广告源竞价成功或失败*/
        Iterator<Map.Entry<String, TencentSDK>> it = tencentSDKMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, TencentSDK> entry = it.next();
            TencentSDK tencentSDK = entry.getValue();
            if (!entry.getKey().equals(loadKey)) {
                tencentSDK.biddingFail(loadPriceData, loadIsBidding, loadSuccessType);
            } else {
                tencentSDK.biddingSuccess(secondPriceData);
            }
        }
        Iterator<Map.Entry<String, KSSDK>> it1 = ksSDKMap.entrySet().iterator();
        while (it1.hasNext()) {
            Map.Entry<String, KSSDK> entry = it1.next();
            KSSDK ksSDK = entry.getValue();
            if (!entry.getKey().equals(loadKey)) {
                ksSDK.biddingFail(loadPriceData, loadSuccessType);
            } else {
                ksSDK.biddingSuccess(secondPriceData);
            }
        }
        Iterator<Map.Entry<String, SigMobSDK>> it2 = sigMobSDKMap.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<String, SigMobSDK> entry = it2.next();
            SigMobSDK sigMobSDK = entry.getValue();
            if (!entry.getKey().equals(loadKey)) {
                sigMobSDK.biddingFail(loadPriceData, loadSuccessType);
            } else {
                sigMobSDK.biddingSuccess(secondPriceData);
            }
        }
        Iterator<Map.Entry<String, BDSDK>> it3 = bdSDKMap.entrySet().iterator();
        while (it3.hasNext()) {
            Map.Entry<String, BDSDK> entry = it3.next();
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(loadPriceData);
            } else {
                entry.getValue().biddingSuccess(secondPriceData);
            }
        }
        Iterator<Map.Entry<String, QuMengSDK>> it4 = quMengSDKMap.entrySet().iterator();
        while (it4.hasNext()) {
            Map.Entry<String, QuMengSDK> entry = it4.next();
            //如果是竞败方，调用回传失败，
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(loadPriceData, loadSuccessType);
            } else {    //竞价胜利方，调用回传成功
                entry.getValue().biddingSuccess(secondPriceData);
            }
        }
        Iterator<Map.Entry<String, WangMSDK>> it7 = wmSDKMap.entrySet().iterator();
        while(it7.hasNext()) {
            Map.Entry<String, WangMSDK> entry = it7.next();
            if (entry.getKey().equals(loadKey)) {
                entry.getValue().biddingSuccess();
            }
        }
        Iterator<Map.Entry<String, HuiXSDK>> it9 = hxSDKMap.entrySet().iterator();
        while(it9.hasNext()) {
            Map.Entry<String, HuiXSDK> entry = it9.next();
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(loadPriceData, loadSuccessType);
            } else {
                entry.getValue().biddingSuccess(loadPriceData);
            }
        }
        Iterator<Map.Entry<String, FWSDK>> it8 = fwSDKMap.entrySet().iterator();
        while(it8.hasNext()) {
            Map.Entry<String, FWSDK> entry = it8.next();
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(loadPriceData);
            } else {
                entry.getValue().biddingSuccess(loadPriceData, secondPriceData);
            }
        }
        Iterator<Map.Entry<String, BLKSDk>> itBLK = blkSDKMap.entrySet().iterator();
        while(itBLK.hasNext()) {
            Map.Entry<String, BLKSDk> entry = itBLK.next();
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(loadPriceData);
            } else {
                entry.getValue().biddingSuccess(loadPriceData, secondPriceData);
            }
        }
    }

    /**
     * 返回广告源ID
     */
    public String getResId() {
        return resId;
    }

    /**
     * 返回广告Title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 返回广告副标题
     */
    public String getDesc() {
        return desc;
    }

    /**
     * 返回广告图片url
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 返回当前广告类型
     */
    public String getAdType() {
        return adType;
    }

    /**
     * 返回广告ecpm
     */
    public int getEcpm() {
        // Returns 0 whenever no deduction is configured; otherwise the internal, already deducted
        // winning price, not the gross value that biddingResult sends.
        if (mId == 0) {
            return 0;
        }
        return loadPrice;
    }

    /**
     * 判断是否可用,是否加载成功
     */
    public boolean isValid() {
        // True as soon as any source has reported a price, even before onLoad reaches the caller,
        // and false again once showAd clears the type or destroy marks it.
        return loadSuccessType != null && (!loadSuccessType.equals("")) && (!loadSuccessType.equals("destroy"));
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        // The "destroy" type makes both item listeners drop later callbacks and makes showAd
        // return at once.
        loadSuccessType = "destroy";
        Common_2.handlerCommon.removeCallbacks(runTimeOut);
        loadKey = "";
        context = null;/*销毁不需要再起线程任务*/
        // Every instance in the maps iterated below is destroyed, then those maps are cleared;
        // maps not listed here keep their entries.
        Iterator<Map.Entry<String, TencentSDK>> it = tencentSDKMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, TencentSDK> entry = it.next();
            TencentSDK tencentSDK = entry.getValue();
            tencentSDK.destroySplash();
        }
        Iterator<Map.Entry<String, TTSDK>> it1 = ttSDKMap.entrySet().iterator();
        while (it1.hasNext()) {
            Map.Entry<String, TTSDK> entry = it1.next();
            TTSDK ttSDK = entry.getValue();
            ttSDK.destroySplash();
        }
        Iterator<Map.Entry<String, KSSDK>> it2 = ksSDKMap.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<String, KSSDK> entry = it2.next();
            KSSDK ksSDK = entry.getValue();
            ksSDK.destroySplash();
        }
        Iterator<Map.Entry<String, SigMobSDK>> it3 = sigMobSDKMap.entrySet().iterator();
        while(it3.hasNext()) {
            Map.Entry<String, SigMobSDK> entry = it3.next();
            SigMobSDK sigMobSDK = entry.getValue();
            sigMobSDK.destroySplash();
        }
        Iterator<Map.Entry<String, BDSDK>> it4 = bdSDKMap.entrySet().iterator();
        while(it4.hasNext()) {
            Map.Entry<String, BDSDK> entry = it4.next();
            entry.getValue().destroySplash();
        }
        Iterator<Map.Entry<String, QuMengSDK>> it5 = quMengSDKMap.entrySet().iterator();
        while(it5.hasNext()) {
            Map.Entry<String, QuMengSDK> entry = it5.next();
            entry.getValue().destroy();
        }
        Iterator<Map.Entry<String, HWSDK>> it14 = hwSDKMap.entrySet().iterator();
        while(it14.hasNext()) {
            Map.Entry<String, HWSDK> entry = it14.next();
            entry.getValue().destroySplash();
        }
        Iterator<Map.Entry<String, WangMSDK>> it17 = wmSDKMap.entrySet().iterator();
        while(it17.hasNext()) {
            Map.Entry<String, WangMSDK> entry = it17.next();
            entry.getValue().destroySplash();
        }

        Iterator<Map.Entry<String, HuiXSDK>> it19 = hxSDKMap.entrySet().iterator();
        while(it19.hasNext()) {
            Map.Entry<String, HuiXSDK> entry = it19.next();
            entry.getValue().destroySplash();
        }
        Iterator<Map.Entry<String, FWSDK>> it18 = fwSDKMap.entrySet().iterator();
        while(it18.hasNext()) {
            Map.Entry<String, FWSDK> entry = it18.next();
            entry.getValue().destroySplash();
        }
        Iterator<Map.Entry<String, JTSDK>> it21 = jtSDKMap.entrySet().iterator();
        while(it21.hasNext()) {
            Map.Entry<String, JTSDK> entry = it21.next();
            entry.getValue().destroySplash();
        }
        Iterator<Map.Entry<String, ZFSDK>> it22 = zfSDKMap.entrySet().iterator();
        while(it22.hasNext()) {
            Map.Entry<String, ZFSDK> entry = it22.next();
            entry.getValue().destroySplash();
        }
        Iterator<Map.Entry<String, QXSDK>> it23 = qxSDKMap.entrySet().iterator();
        while(it23.hasNext()) {
            Map.Entry<String, QXSDK> entry = it23.next();
            entry.getValue().destroySplash();
        }
        Iterator<Map.Entry<String, BLKSDk>> it24 = blkSDKMap.entrySet().iterator();
        while(it24.hasNext()) {
            Map.Entry<String, BLKSDk> entry = it24.next();
            entry.getValue().destroySplash();
        }
        Iterator<Map.Entry<String, LMGSDK>> it25 = lmgSDKMap.entrySet().iterator();
        while(it25.hasNext()) {
            Map.Entry<String, LMGSDK> entry = it25.next();
            entry.getValue().destroy();
        }
        hwSDKMap.clear();
        tencentSDKMap.clear();
        ttSDKMap.clear();
        ksSDKMap.clear();
        sigMobSDKMap.clear();
        bdSDKMap.clear();
        quMengSDKMap.clear();
        wmSDKMap.clear();
        hxSDKMap.clear();
        fwSDKMap.clear();
        jtSDKMap.clear();
        zfSDKMap.clear();
        qxSDKMap.clear();
        blkSDKMap.clear();
        lmgSDKMap.clear();
    }

    /**
     * 返回请求id
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * 解析广告配置数据，并开始加载
     */
    private void toJson(String data, String mRequestId) {
        // The first parse only picks the request id: with an empty mRequestId it takes "rId" from
        // the data, otherwise the id passed in. A parse failure here is ignored and the request
        // report uses the earlier requestId.
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (mRequestId.equals("")) {
                requestId = jsonObject.optString("rId");
            } else {
                requestId = mRequestId;
            }
        } catch (Exception e) {
        }
        HttpUtils.httpTaskRequest("all", adTypeStr, requestId);
        // Without a successful SDK init both sides fail with CJ-10005 and no source is loaded.
        if (!Common_2.isInit) {
            code = "CJ-10005";
            errMsg = "请检查初始化是否成功";
            Common_2.handlerCommon.post(runFallsError);
            Common_2.handlerCommon.post(runBiddingError);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code1 = jsonObject.optInt("code");
            String msg = jsonObject.optString("message");
            // A code other than 1 becomes the error code "CJ-" followed by that number, e.g. 2
            // gives "CJ-2", with the server message as text.
            if (code1 == 1) {
                fallsData = jsonObject.optJSONArray("data");
                biddingData = jsonObject.optJSONArray("bid");
                parallelNum = jsonObject.optInt("con");
                if (parallelNum < 1) {
                    parallelNum = 6;
                }
                full_padding = jsonObject.optInt("fp");
                loadNoSim = jsonObject.optInt("lns");
                mId = jsonObject.optInt("mId");
                timeOut = jsonObject.optInt("load");
                if (timeOut < 100) {
                    timeOut = 5000;
                }
                // Missing "data" or "bid" arrays count as size 0, so that pass dispatches nothing
                // and reports failure if no price arrives.
                fallsDataSize = fallsData == null ? 0 : fallsData.length();
                biddingDataSize = biddingData == null ? 0 : biddingData.length();
                LogUtils.logI("splash-http", requestId + "-" + parallelNum);
                // Only an initState of exactly 1 waits through runSortFirst, which then needs 2 to
                // continue; any other value starts both passes at once.
                if (Common_2.initState == 1) {
                    /** 初始化未完成，延迟等待*/
                    LogUtils.logV("splash", "waitInit");
                    handlerSort.postDelayed(runSortFirst, 200);
                } else {
                    /** 开启传统模式和竞价处理机制*/
                    handlerSort.post(runFallsSort);
                    handlerSort.post(runBiddingSort);
                }
            } else {
                LogUtils.logV("http-code", code1 + "--" + msg);
                code = "CJ-" + code1;
                errMsg = msg;
                Common_2.handlerCommon.post(runFallsError);
                Common_2.handlerCommon.post(runBiddingError);
            }
        } catch (Exception e) {
            // Any exception while reading the config, such as data that is not JSON, fails both
            // sides with CJ-10002.
            code = "CJ-10002";
            errMsg = "数据解析失败";
            Common_2.handlerCommon.post(runFallsError);
            Common_2.handlerCommon.post(runBiddingError);
        }
    }

    /**
     * Limits supply padding to one request per load; initData resets it.
     */
    public boolean isShowPadding;

    /**
     * 展示广告
     */
    public void showAd(Activity activity, ViewGroup adContainer){
        if (loadSuccessType == null) {
            // Nothing was ever loaded (context is still null), so there is no outcome to settle.
            if (listener != null) {
                listener.onError("CJ-10007", "请先确认load成功，再进行展示");
            }
            return;
        }
        // A destroyed instance ignores showAd without telling the listener.
        if (loadSuccessType.equals("destroy"))
            return;
        adContainer.setVisibility(View.VISIBLE);
        /** 上报竞价结果*/
        biddingResult();
        LogUtils.logV("splash-show", loadSuccessType + "-" + loadKey);
        clickAdTypeStr = loadSuccessType;
        clickAdKey = loadKey;
        HttpUtils.httpTaskShowTo(activity, cjPosId, clickAdTypeStr, clickAdKey, "", requestId);
        // Reached on a second showAd after the first cleared the type to "": the show report has
        // been sent, and tempListener.onError drops this error when isOnLoad is already set.
        if (loadSuccessType == null || loadSuccessType.equals("")) {
            tempListener.onError("CJ-10007", "请先确认load成功，再进行展示");
            return;
        }
        /** 展示加载成功的广告源*/
        switch (loadSuccessType) {
            case "gdt": {/*GDT*/
                tencentSDKMap.get(loadKey).showSplash(activity, adContainer);
                break;
            }
            case "csj":
            case "gm":{/*CSJ*/
                ttSDKMap.get(loadKey).showSplash(adContainer);
                break;
            }
            case "ks": {/*KS*/
                ksSDKMap.get(loadKey).showSplash(adContainer);
                break;
            }
            case "sig": {/*SIG*/
                sigMobSDKMap.get(loadKey).showSpalsh(adContainer);
                break;
            }
            case "bd": {/*BD*/
                bdSDKMap.get(loadKey).showSplash(adContainer);
                break;
            }
            case "qm": {/*QM*/
                quMengSDKMap.get(loadKey).showSplash(adContainer);
                break;
            }
            case "tk": {/*TK*/
                tkSdkMap.get(loadKey).showSplash(activity, adContainer);
                break;
            }
            case "as": {/*BZ*/
                beiZiSdkMap.get(loadKey).showSplash(adContainer);
                break;
            }
            case "hw": {/*HW*/
                hwSDKMap.get(loadKey).showSplash(adContainer);
                break;
            }
            case "jy": {/*JY*/
                jySDKMap.get(loadKey).showSplash(adContainer);
                break;
            }
            case "ky": {/*KY*/
                kySdkMap.get(loadKey).showSplash(adContainer);
                break;
            }
            case "wm": {/*WM*/
                wmSDKMap.get(loadKey).showSplash(adContainer);
                break;
            }
            case "fw": {/*FW*/
                fwSDKMap.get(loadKey).showSplash(adContainer);
                break;
            }
            case "hx": {/*HX*/
                hxSDKMap.get(loadKey).showSplash(adContainer);
                break;
            }
            case "jd": {/*JD*/
                jdSDKMap.get(loadKey).showSplash(adContainer);
                break;
            }
            case "jt": {/*JT*/
                jtSDKMap.get(loadKey).showSplash(adContainer);
                break;
            }
            case "zf": {/*ZF*/
                zfSDKMap.get(loadKey).showSplash(adContainer);
                break;
            }
            case "qx": {
                qxSDKMap.get(loadKey).showSplash(adContainer);
                break;
            }
            case "blk": {
                blkSDKMap.get(loadKey).showSplash(adContainer);
                break;
            }
            case "lmg": {
                lmgSDKMap.get(loadKey).showSplash(activity, adContainer);
                break;
            }
            case "sup":{
                supplySDK.showSplash(adContainer);
                break;
            }
        }
        // After showing, the other source instances are destroyed and the type is cleared so
        // isValid turns false and the same load is not shown twice.
        clearMemory(loadKey);
        loadSuccessType = "";
    }

    /**
     * tempListener reads this field when each post runs, so a new listener receives all later
     * callbacks.
     */
    public void setListener(CJSplashListener listener) {
        this.listener = listener;
    }

    /**
     * Called on the calling thread before the request is posted, so the count is already raised
     * when the source's callback lowers it.
     */
    private void addLoadSize(boolean isBidding) {
        if (isBidding) {
            biddingLoadSizeAdd();
        } else {
            fallsLoadSizeAdd();
        }
    }

    /**
     * Synchronized because the counts are raised on the handlerSort thread and lowered from source
     * callbacks on other threads.
     */
    private synchronized void fallsLoadSizeAdd() {
        fallsLoadSize++;
    }

    private synchronized void fallsLoadSizeCut() {
        fallsLoadSize--;
    }


    private synchronized void biddingLoadSizeAdd() {
        biddingLoadSize++;
    }

    private synchronized void biddingLoadSizeCut() {
        biddingLoadSize--;
    }

    /**
     * Example of the token rule: "native_30" gives closeRate 30 and a random 1..100, so about 30
     * of 100 loads call setIsCloseClick(true); a suffix that is not a number leaves 0, so it never
     * happens. Such tokens use loadSplashRender, all others loadSplash.
     */
    private void loadQQ(final String id, final String token, final int sort, final boolean isBidding, final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                // The instance is registered under its id before loading starts, so callbacks
                // keyed by that id find it in the map.
                tencentSDKMap.put(id, new TencentSDK().setIsBidding(isBidding));

                tencentSDKMap.get(id).setDeduct(mId).setPriceCpm(sort);
                if (token != null && !token.equals("") && token.startsWith("native_")) {/*按token中的比例设置不可点击*/
                    int closeRate = 0;
                    try {
                        closeRate = Integer.parseInt(token.substring(7));
                    } catch (Exception e) {
                    }
                    int bili = new Random().nextInt(100) + 1;//1~100
                    LogUtils.logV("splash-native-gdt", "bili:" + bili);
                    if (bili <= closeRate) {
                        LogUtils.logV("splash-native-gdt", "iscloseclick=true");
                        tencentSDKMap.get(id).setIsCloseClick(true);
                    }
                    tencentSDKMap.get(id).loadSplashRender(context, cjPosId, id, requestId, tempListener, load);
                } else {
                    tencentSDKMap.get(id).loadSplash(context, cjPosId, id, requestId, tempListener, load);
                }
            }
        });
    }

    /**
     * Same pattern for "csj" and "gm": sort becomes the instance's price through setPriceCpm and
     * mId its deduction; width and height are passed on.
     */
    private void loadTT(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                ttSDKMap.put(id, new TTSDK().setIsBidding(isBidding));
                ttSDKMap.get(id).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, requestId, id, width, height, tempListener, load);
            }
        });
    }


    /**
     * The entry token reaches this source through settAppKeyTemp; the loader otherwise follows the
     * common pattern.
     */
    private void loadKS(final String id,final String token,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                ksSDKMap.put(id, new KSSDK().setIsBidding(isBidding));
                ksSDKMap.get(id).setDeduct(mId).settAppKeyTemp(token).setPriceCpm(sort).loadSplash(context, cjPosId, requestId, id, tempListener,load);
            }
        });
    }


    private void loadSIG(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                sigMobSDKMap.put(id, new SigMobSDK().setIsBidding(isBidding));
                sigMobSDKMap.get(id).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, requestId, id, tempListener,load);
            }
        });
    }

    /**
     * Takes sort before token, unlike loadQQ and loadKS, and hands the token on through
     * setIsContendAppKey.
     */
    private void loadBD(final String id,final int sort,final String token,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                bdSDKMap.put(id, new BDSDK().setIsBidding(isBidding));
                bdSDKMap.get(id).setDeduct(mId).setIsContendAppKey(token).setPriceCpm(sort).loadSplash(context, cjPosId, requestId, id, width, height, tempListener, load);
            }
        });
    }

    /**
     * This source receives the slot id before requestId in loadSplash, the reverse of loadTK; keep
     * that order when editing.
     */
    private void loadQM(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                quMengSDKMap.put(id, new QuMengSDK().setIsBidding(isBidding));
                quMengSDKMap.get(id).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, id, requestId, tempListener, load);
            }
        });
    }

    /**
     * Follows the common pattern; the instance is later shown with the Activity as well as the
     * container.
     */
    private void loadTK(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                tkSdkMap.put(id, new TaKuSDK().setIsBidding(isBidding));
                tkSdkMap.get(id).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, requestId, id, tempListener, load);
            }
        });
    }

    private void loadBZ(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                beiZiSdkMap.put(id, new BeiZiSdk().setIsBidding(isBidding));
                beiZiSdkMap.get(id).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, requestId, id, width, height, tempListener, load);
            }
        });
    }

    /**
     * Only the waterfall pass reaches this loader, because sortBidding has no "hw" case.
     */
    private void loadHW(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                hwSDKMap.put(id, new HWSDK().setIsBidding(isBidding));
                hwSDKMap.get(id).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, id, requestId, tempListener, load);
            }
        });
    }


    private void loadJY(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                jySDKMap.put(id, new JYSDK().setIsBidding(isBidding));
                jySDKMap.get(id).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, requestId, id, width, height, tempListener, load);
            }
        });
    }

    private void loadKY(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                kySdkMap.put(id, new KuYSDK().setIsBidding(isBidding));
                kySdkMap.get(id).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, requestId, id, tempListener, load);
            }
        });
    }

    /**
     * Passes the clamped countDownTime before the deduction and price, and the slot id before
     * requestId.
     */
    private void loadWM(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                wmSDKMap.put(id, new WangMSDK().setIsBidding(isBidding));
                wmSDKMap.get(id).setCountDownTime(countDownTime).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, id, requestId, width, height, tempListener, load);
            }
        });
    }

    private void loadHX(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                hxSDKMap.put(id, new HuiXSDK().setIsBidding(isBidding));
                hxSDKMap.get(id).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, requestId, id, width, height, tempListener, load);
            }
        });
    }

    /**
     * Also takes countDownTime, but passes requestId before the slot id, unlike loadWM.
     */
    private void loadFW(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                fwSDKMap.put(id, new FWSDK().setIsBidding(isBidding));
                fwSDKMap.get(id).setCountDownTime(countDownTime).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, requestId, id, width, height, tempListener, load);
            }
        });
    }

    private void loadJD(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                jdSDKMap.put(id, new JDSDK().setIsBidding(isBidding));
                jdSDKMap.get(id).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, requestId, id, width, height, tempListener, load);
            }
        });
    }

    /**
     * Passes the slot id before requestId, like loadWM and loadQM.
     */
    private void loadJT(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                jtSDKMap.put(id, new JTSDK().setIsBidding(isBidding));
                jtSDKMap.get(id).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, id, requestId, width, height, tempListener, load);
            }
        });
    }

    private void loadZF(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                zfSDKMap.put(id, new ZFSDK().setIsBidding(isBidding));
                zfSDKMap.get(id).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, requestId, id, width, height, tempListener, load);
            }
        });
    }

    private void loadQX(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                qxSDKMap.put(id, new QXSDK().setIsBidding(isBidding));
                qxSDKMap.get(id).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, requestId, id, width, height, tempListener, load);
            }
        });
    }

    private void loadBLK(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                blkSDKMap.put(id, new BLKSDk().setIsBidding(isBidding));
                blkSDKMap.get(id).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, requestId, id, width, height, tempListener, load);
            }
        });
    }

    /**
     * Follows the common pattern; showAd later passes the Activity to this source too.
     */
    private void loadLMG(final String id,final int sort,final boolean isBidding,final NewLoadItemListener load) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                lmgSDKMap.put(id, new LMGSDK().setIsBidding(isBidding));
                lmgSDKMap.get(id).setDeduct(mId).setPriceCpm(sort).loadSplash(context, cjPosId, requestId, id, width, height, tempListener, load);
            }
        });
    }

    /**
     * Shared by tempListener.onClick and onClickReal so each show produces at most one click
     * report.
     */
    public boolean isTaskClickReal;

    /**
     * Counted as a waterfall request, so its result, success or failure, returns through
     * ensureLoadItemListener and may re-enter sort; a new SupplySDK replaces any previous one on
     * each call.
     */
    private void showSupply(final int full_padding, final NewLoadItemListener load) {
        addLoadSize(false);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                supplySDK=new SupplySDK();
                supplySDK.loadSplash(context, cjPosId, requestId, tempListener, load);
            }
        });
    }
}
