/*
 * Loads one banner ad for a placement by running two lists of ad-network requests from a server
 * config side by side: a bid list, and a waterfall list that stops at the first entry priced below
 * the best price so far. loadAd resets per-load state and reads a cached or fetched config, and
 * toJson then schedules sort and sortBidding on handlerSort; each request goes to a per-network
 * instance created on Common_2.handlerCommon. Item listeners update the shared best-price fields
 * and in-flight counters. tempListener.onLoad delivers one result once nothing is pending, or when
 * runTimeOut fires. showAd sends win and loss notices, shows the winner and frees the losers, and
 * destroy tears everything down.
 */
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import cj.mobile.ad.BDSDK;
import cj.mobile.ad.BLKSDk;
import cj.mobile.ad.FWSDK;
import cj.mobile.ad.JYSDK;
import cj.mobile.ad.KSSDK;
import cj.mobile.ad.KuYSDK;
import cj.mobile.ad.QuMengSDK;
import cj.mobile.ad.TTSDK;
import cj.mobile.ad.TaKuSDK;
import cj.mobile.ad.TencentSDK;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.utils.Common_2;
import cj.mobile.utils.HttpCallback;
import cj.mobile.utils.HttpCommon;
import cj.mobile.utils.HttpUtils;
import cj.mobile.utils.LogUtils;
import cj.mobile.utils.NewLoadItemListener;
import cj.mobile.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CJBanner {
    /**
     * Tag passed to the logging and report calls so they are attributed to banner loads.
     */
    public final String adTypeStr = "banner";
    /**
     * Id attached to every report and load call of one load; initData empties it, and toJson sets
     * it from the cached config's rId or from a freshly created id.
     */
    public String requestId = "default";
    public JSONArray fallsData;//排序数组
    /**
     * Bid list taken from the config's bid array, sent without any price cutoff; either array may
     * be null when its key is missing, which the size fields treat as zero.
     */
    public JSONArray biddingData;
    /**
     * Cap on requests in flight per list; toJson replaces it with the config's con value and falls
     * back to 6 when that is below 1.
     */
    public int parallelNum = 6;
    /**
     * A value out of 10000 by which prices are scaled, with 0 turning scaling off; mId 2000 gives
     * a factor of 0.8.
     */
    public int mId;//分成
    public Activity activity;
    public String adType = "";

    public String cjPosId;
    public int width;
    public int height;
    /**
     * Best price reported so far by any instance, -1 when none; every settle, cutoff and error
     * decision compares against it.
     */
    public int loadPrice = -1;
    /**
     * The previous best at the moment loadPrice was last raised, -1 after initData; it is sent to
     * the winner as its runner-up price.
     */
    public int secondPrice;
    /**
     * Channel of the current best instance; "" means nothing to show (after initData or showAd),
     * and "destroy" makes callbacks and showAd return early.
     */
    public String loadSuccessType;
    /**
     * adPosId of the best instance, used as the key into that channel's instance map.
     */
    public String loadKey;
    public boolean loadIsBidding;
    public boolean isShowPadding;
    public String code;
    public String errMsg;
    public CJBannerListener listener;
    /**
     * Position of the next waterfall entry to send; sort moves it past each entry as the entry is
     * taken.
     */
    public int fallsIndex;
    /**
     * Position of the next bid entry to send, so a later sortBidding call resumes where the last
     * one stopped.
     */
    public int biddingIndex;
    /**
     * Starts as the waterfall length but is lowered when the list is cut off, so the unsent-entry
     * checks treat the remaining entries as done.
     */
    public int fallsDataSize;
    public int biddingDataSize;
    /**
     * Requests sent and not yet answered for each list; addLoadSize raises them and the item
     * listeners lower them as results arrive.
     */
    public int fallsLoadSize;
    public int biddingLoadSize;
    /**
     * Makes biddingResult run once per load; initData clears it.
     */
    public boolean isBiddingResult;
    public boolean isOnLoad;//竞价完成加载成功标记
    /**
     * Each flag marks that one list can no longer produce a price; the error runnables report
     * failure only when both are set.
     */
    public boolean isBiddingError;
    public boolean isFallsError;

    /**
     * Set in loadAd and used by biddingResult to report how long the load took.
     */
    public long startTime;


    /**
     * Passes instance-level events on to the app's listener by posting them onto
     * Common_2.handlerCommon; onLoad and onError reach the app at most once per load.
     */
    public CJBannerListener tempListener = new CJBannerListener() {
        @Override
        public void onClick() {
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
            // isOnLoad makes this method and onLoad single-shot and mutually exclusive within one
            // load, so a second error or a late onLoad is ignored.
            if (!isOnLoad) {
                isOnLoad = true;

                HttpUtils.httpTaskError("all", adTypeStr, requestId, code);

                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {
                        // Bid outcomes are sent before the app callback, on the failure path as
                        // well.
                        biddingResult();
                        if (listener != null) {
                            listener.onError(code,e);
                        }
                    }
                });
            }
        }

        @Override
        public void onLoad() {
            // While either list still has a request in flight, settling waits for its callback;
            // runTimeOut skips this check and the next by setting isTimeOut first.
            if((biddingLoadSize > 0 || fallsLoadSize > 0) && !isTimeOut){
                return;
            }
            // Entries that have not been sent yet also hold settling back.
            if((fallsIndex < fallsDataSize || biddingIndex < biddingDataSize) && !isTimeOut){
                return;
            }
            if (isOnLoad) {
                return;
            }
            // When every request has finished without any price, the result becomes a CJ-10004
            // error through onError, which then reports it and sets isOnLoad.
            if(loadPrice < 0){
                CJBanner.this.code = "CJ-10004";
                CJBanner.this.errMsg = "广告填充失败，请稍后尝试~";
                tempListener.onError(CJBanner.this.code, CJBanner.this.errMsg);
                return;
            }
            HttpUtils.httpTaskSuccess("all", loadPrice, mId, adTypeStr, requestId, "", "");
            // Set before posting, so a timeout or a late callback that arrives before the runnable
            // runs returns at the isOnLoad check.
            isOnLoad = true;
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    biddingResult();
                    // adType starts as the winning channel; the item listeners' onShow may later
                    // overwrite it from a platform code.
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
        }
    };

    public Map<String, TTSDK> ttSdkMap = new HashMap<>();
    public Map<String, TencentSDK> tencentSDKMap = new HashMap<>();
    public Map<String, TaKuSDK> tkSDKMap = new HashMap<>();
    public Map<String, KuYSDK> kySDKMap = new HashMap<>();
    public Map<String, KSSDK> ksSDKMap = new HashMap<>();
    public Map<String, QuMengSDK> qmSDKMap = new HashMap<>();
    public Map<String, BDSDK> bdSDKMap = new HashMap<>();
    public Map<String, JYSDK> jySDKMap = new HashMap<>();
    public Map<String, FWSDK> fwSDKMap = new HashMap<>();
    public Map<String, BLKSDk> blkSDKMap = new HashMap<>();

    /**
     * Delay before runTimeOut fires. loadAd posts it with the value held at that moment: a cached
     * config parsed first supplies its load value, and otherwise the default 10000 or the value
     * left by an earlier load applies.
     */
    public int timeOut = 10000;
    public boolean isTimeOut = false;
    /**
     * If no result has been delivered when the delay ends, settles with the best price so far or
     * reports CJ-10008. Setting isTimeOut makes item callbacks return after lowering their
     * counters, and lets onLoad skip its pending checks.
     */
    public Runnable runTimeOut = new Runnable() {
        @Override
        public void run() {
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

    /**
     * Config failures post this runnable and runBiddingError as a pair, so whichever runs second
     * sees both flags set and reports the error.
     */
    public Runnable runFallsError = new Runnable() {
        @Override
        public void run() {
            isFallsError = true;
            if (isBiddingError && isFallsError && !isOnLoad) {
                tempListener.onError(code, errMsg);
            }
        }
    };

    /**
     * sortBidding also posts this when the bid list is used up with nothing in flight and no
     * price, which happens at once for an empty bid list; the waterfall then decides on its own.
     */
    public Runnable runBiddingError = new Runnable() {
        @Override
        public void run() {
            isBiddingError = true;
            if (isBiddingError && isFallsError && loadPrice < 0) {
                tempListener.onError(code, errMsg);
            }
        }
    };

    /**
     * Handler on the looper of Common_2.threadFallsSort, created again by each initData; sort,
     * sortBidding and the init polling all run on it.
     */
    public Handler handlerSort;

    /**
     * Checks every 200 ms until Common_2.initState equals 2, then starts both lists; polling stops
     * once the load has settled, for example after a timeout.
     */
    public Runnable runSortFirst = new Runnable() {
        @Override
        public void run() {
            if (Common_2.initState == 2) {
                handlerSort.post(runBiddingSort);
                handlerSort.post(runFallsSort);
            } else {
                if (isOnLoad) {
                    return;
                }
                LogUtils.logV(adTypeStr, "waitInit");
                handlerSort.postDelayed(runSortFirst, 200);
            }
        }
    };

    public Runnable runFallsSort = new Runnable() {
        @Override
        public void run() {
            sort(fallsData, fallsIndex, parallelNum);
        }
    };

    public Runnable runBiddingSort = new Runnable() {
        @Override
        public void run() {
            sortBidding(biddingData, biddingIndex);
        }
    };

    /**
     * These counters are synchronized because increments come from the sort handler while
     * decrements come from item listener callbacks, which may run on another thread.
     */
    private synchronized void fallsLoadSizeAdd() {
        fallsLoadSize += 1;
    }

    private synchronized void fallsLoadSizeCut() {
        fallsLoadSize -= 1;
    }

    private synchronized void biddingLoadSizeAdd() {
        biddingLoadSize += 1;
    }

    private synchronized void biddingLoadSizeCut() {
        biddingLoadSize -= 1;
    }

    private void addLoadSize(boolean isBidding){
        if(isBidding){
            biddingLoadSizeAdd();
        }else{
            fallsLoadSizeAdd();
        }
    }

    /**
     * Receives the results of waterfall requests. Each result frees one parallel slot, and the
     * handler either settles the load or sends more entries.
     */
    public NewLoadItemListener ensureLoadItemListener = new NewLoadItemListener() {
        @Override
        public void onError(String error, String msg) {
            if(loadSuccessType.equals("destroy")){
                return;
            }
            // The counter is lowered even after a timeout so the in-flight count stays correct,
            // but nothing else happens once isTimeOut is set.
            fallsLoadSizeCut();
            if(isTimeOut){
                return;
            }
            // Settles when nothing is in flight, the list is used up and a price exists. Otherwise
            // one more entry is sent into the freed slot, and sort marks the waterfall as failed
            // if the list is used up with no price.
            if(fallsLoadSize <= 0 && fallsIndex >= fallsDataSize && loadPrice >= 0){
                tempListener.onLoad();
            }else{
                handlerSort.post(new Runnable() {
                    @Override
                    public void run() {
                        sort(fallsData, fallsIndex, 1);
                    }
                });
            }
        }

        @Override
        public void onLoad(String type, String key, int ecpmPrice) {
            LogUtils.logV("banner-loadSuccess", type + "-" + key);
            if(loadSuccessType.equals("destroy")){
                return;
            }
            fallsLoadSizeCut();
            if(isTimeOut){
                return;
            }
            // A strictly greater price is needed, so ties keep the earlier winner: with loadPrice
            // 500 a second 500 changes nothing, while 600 sets secondPrice to 500.
            if (ecpmPrice > loadPrice) {
                secondPrice = loadPrice;
                loadIsBidding = false;
                loadPrice = ecpmPrice;
                loadSuccessType = type;
                loadKey = key;
            }
            // When the last in-flight waterfall request answers, the unsent entries are dropped by
            // setting fallsDataSize below fallsIndex (fallsIndex 4 gives 3), so onLoad's
            // unsent-entry check passes for this list.
            if (fallsLoadSize <= 0) {
                fallsDataSize = fallsIndex - 1;
                tempListener.onLoad();
            }
        }

        @Override
        public void onShow(int platformCode) {
            // 平台编号对应的广告类型
            switch (platformCode) {
                case 9:
                    adType = "sig";
                    break;
                case 13:
                    adType = "csj";
                    break;
                case 16:
                    adType = "gdt";
                    break;
                case 19:
                    adType = "ks";
                    break;
                case 21:
                    adType = "bd";
                    break;
                case 27:
                    adType = "as";
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does the same job for the bid list, but after each answer it resumes sortBidding to fill the
     * freed slot until every bid has been sent and answered.
     */
    public final NewLoadItemListener biddingLoadItemListener = new NewLoadItemListener() {
        @Override
        public void onError(String error, String msg) {
            biddingLoadSizeCut();
            if(loadSuccessType.equals("destroy")){
                return;
            }
            if(isTimeOut){
                return;
            }
            // When no bids are in flight or unsent and a price exists, the load settles. Otherwise
            // sortBidding resumes from biddingIndex.
            if(biddingLoadSize <=0 && loadPrice >= 0 && biddingIndex >= biddingDataSize){
                tempListener.onLoad();
            }else{
                handlerSort.post(runBiddingSort);
            }

        }

        @Override
        public void onLoad(String type, String key, int ecpmPrice) {
            LogUtils.logV("banner-loadSuccess", type + "-" + key);
            biddingLoadSizeCut();
            if(loadSuccessType.equals("destroy")){
                return;
            }
            if(isTimeOut){
                return;
            }
            // A win from this list sets loadIsBidding, which biddingResult passes in its
            // biddingFail calls to instances in tencentSDKMap.
            if (ecpmPrice > loadPrice) {
                secondPrice = loadPrice;
                loadIsBidding = true;
                loadPrice = ecpmPrice;
                loadSuccessType = type;
                loadKey = key;
            }
            // Settling needs no bids in flight and all bids sent; tempListener.onLoad then still
            // waits for the waterfall unless the load has timed out.
            if (biddingLoadSize <= 0 && biddingIndex >= biddingDataSize) {
                tempListener.onLoad();
            } else {
            handlerSort.post(runBiddingSort);
            }
        }

        @Override
        public void onShow(int platformCode) {
            // 平台编号对应的广告类型
            switch (platformCode) {
                case 9:
                    adType = "sig";
                    break;
                case 13:
                    adType = "csj";
                    break;
                case 16:
                    adType = "gdt";
                    break;
                case 19:
                    adType = "ks";
                    break;
                case 21:
                    adType = "bd";
                    break;
                case 27:
                    adType = "as";
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the final outcome once per load. The winning and runner-up prices are divided by
     * (10000 - mId) / 10000 to undo the scaling: mId 2000 and loadPrice 800 give 800 / 0.8 = 1000,
     * and the int cast truncates. It also stores the last-ad info and reports the time elapsed
     * since loadAd.
     */
    public void biddingResult() {
        if (isBiddingResult) {
            return;
        }
        isBiddingResult = true;
        int biddingPrice = loadPrice;
        int mSecondPrice = secondPrice;
        if(mId != 0){
            biddingPrice = (int) (loadPrice / ((10000.0 - mId) / 10000.0));
            mSecondPrice = (int) (secondPrice / ((10000.0 - mId) / 10000.0));
        }
        Common_2.setLastAdInfo(activity, cjPosId, loadSuccessType, biddingPrice);
        long disTime = System.currentTimeMillis() - startTime;
        HttpUtils.sendHttpTask(activity, cjPosId, mId, requestId, disTime);
        // Only instances in these four maps get win or loss notices; the one keyed by loadKey wins
        // with the runner-up price, and every other one is told the winning price.
        for (Map.Entry<String, TencentSDK> entry : tencentSDKMap.entrySet()) {
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(biddingPrice, loadIsBidding, loadSuccessType);
            } else {
                entry.getValue().biddingSuccess(mSecondPrice);
            }
        }

        for (Map.Entry<String, JYSDK> entry : jySDKMap.entrySet()) {
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(biddingPrice, loadSuccessType);
            } else {
                entry.getValue().biddingSuccess(mSecondPrice);
            }
        }

        for (Map.Entry<String, FWSDK> entry : fwSDKMap.entrySet()) {
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(biddingPrice);
            } else {
                entry.getValue().biddingSuccess(biddingPrice,mSecondPrice);
            }
        }

        for (Map.Entry<String, BLKSDk> entry : blkSDKMap.entrySet()) {
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(biddingPrice);
            } else {
                entry.getValue().biddingSuccess(biddingPrice,mSecondPrice);
            }
        }
    }

    /**
     * 加载广告
     *
     * @param activity
     * @param cjPosId
     * @param width
     * @param height
     * @param listener
     */
    public void loadAd(final Activity activity, final String cjPosId,final int width,final int height, CJBannerListener listener) {
        // Without init, the listener is called directly and synchronously and no state is changed.
        if(!Common_2.isInit){
            listener.onError("CJ-10005","请检查初始化是否成功");
            return;
        }
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.listener = listener;
        this.width = width;
        this.height = height;

        // initData must run before any parsing because it creates handlerSort, which toJson posts
        // to.
        initData();
        startTime = System.currentTimeMillis();
        LogUtils.logI("开始调用Banner",cjPosId);
        // A cached config for this placement is parsed right away; the network reply then only
        // refreshes the cache for the next load.
        final String spStringAdPostIdData = SPUtils.getString(activity, "ad" + this.cjPosId);
        if(!spStringAdPostIdData.equals("")){
            toJson(spStringAdPostIdData,"");
        }

        // Removing the callback first stops a timeout left from an earlier load on this object
        // from firing into this one.
        Common_2.handlerCommon.removeCallbacks(runTimeOut);
        Common_2.handlerCommon.postDelayed(runTimeOut, timeOut);
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", Common_2.appKey);
        map.put("advertId", this.cjPosId);
        HttpUtils.httpPost(activity, HttpCommon.Http_getAd, map, new HttpCallback() {
            @Override
            public void onError(IOException e) {
                // A network failure is reported only when no cached config is driving the load;
                // both error runnables are posted so the joint check reports it once.
                if(spStringAdPostIdData.equals("")){
                    code = "CJ-10001";
                    errMsg = "网络状态较差，请稍后重试~";
                    Common_2.handlerCommon.post(runFallsError);
                    Common_2.handlerCommon.post(runBiddingError);
                }
            }

            @Override
            public void onSuccess(String json) {
                if(spStringAdPostIdData.equals("")){
                    // A fresh config gets a newly created request id instead of its rId field.
                    toJson(json, Common_2.createRequestId());
                }
                SPUtils.putString(activity,"ad" + CJBanner.this.cjPosId,json);
            }
        });
    }

    /**
     * Resets per-load state. fallsData, biddingData, timeOut, parallelNum, listener and the
     * instance maps are left for toJson, loadAd, showAd and destroy to replace or clear.
     */
    public void initData() {
        mId = 0;
        loadKey = "";
        loadSuccessType = "";
        requestId = "";
        adType = "";
        secondPrice = -1;
        biddingDataSize = 0;
        fallsDataSize = 0;
        loadIsBidding = false;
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

    /**
     * Parses a config and starts both lists. An empty mRequestId marks a cached config, whose rId
     * becomes the request id; if that first parse fails, requestId stays as initData left it.
     */
    private void toJson(String json, String mRequestId) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (mRequestId.equals("")) {
                requestId = jsonObject.optString("rId");
            } else {
                requestId = mRequestId;
            }
        } catch (Exception e) {
        }
        HttpUtils.httpTaskRequest("all",adTypeStr,requestId);
        // Checked again because this method also runs later from the network callback.
        if(!Common_2.isInit){
            code =  "CJ-10005";
            errMsg = "请检查初始化是否成功";
            Common_2.handlerCommon.post(runFallsError);
            Common_2.handlerCommon.post(runBiddingError);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int tempCode = jsonObject.optInt("code");
            String tempMsg = jsonObject.optString("message");
            // A code of 1 means success; any other value is reported as CJ- followed by that code,
            // together with the server's message.
            if (tempCode == 1) {
                fallsData = jsonObject.optJSONArray("data");
                biddingData =jsonObject.optJSONArray("bid");

                parallelNum = jsonObject.optInt("con");
                if(parallelNum < 1){
                    parallelNum = 6;
                }
                mId = jsonObject.optInt("mId");
                // The load value becomes the timeout and falls back to 5000 when it is under 100.
                timeOut = jsonObject.optInt("load");
                if(timeOut < 100){
                    timeOut = 5000;
                }
                fallsDataSize = fallsData == null?0:fallsData.length();
                biddingDataSize = biddingData==null?0:biddingData.length();
                LogUtils.logI(adTypeStr + "-http", requestId + "-" + parallelNum);
                // An initState of 1 waits through runSortFirst; any other value starts both lists
                // at once.
                if(Common_2.initState == 1){
                    LogUtils.logV(adTypeStr, "waitInit");
                    handlerSort.postDelayed(runSortFirst,200);
                }else{
                    handlerSort.post(runFallsSort);
                    handlerSort.post(runBiddingSort);
                }
            } else {
                code = "CJ-" + tempCode;
                errMsg = tempMsg;
                Common_2.handlerCommon.post(runFallsError);
                Common_2.handlerCommon.post(runBiddingError);
            }
        } catch (Exception e) {
            // Malformed config JSON is reported on both sides as CJ-10002.
            code = "CJ-10002";
            errMsg = "数据解析失败";
            Common_2.handlerCommon.post(runFallsError);
            Common_2.handlerCommon.post(runBiddingError);
        }
    }

    /**
     * Sends up to sendSize waterfall entries starting at index, and stops early once parallelNum
     * requests are in flight or an entry's price falls below loadPrice. It is called with
     * parallelNum for the first batch and with 1 to refill a slot after a failure.
     */
    private void sort(JSONArray ad, int index, int sendSize) {
        // The bound is read again on each pass, so each sendSize += 1 below lets the loop reach
        // one entry further: with index 0, sendSize 6 and two skipped entries, it can reach index
        // 7.
        for (int indexs = index; indexs < index+sendSize; indexs++) {
            if(fallsDataSize - 1 < indexs){
                break;
            }
            JSONObject adObject = ad.optJSONObject(indexs);
            // fallsIndex moves past the entry before the entry is checked, so an entry that is cut
            // off also counts as taken.
            fallsIndex = indexs+1;
            String channel = adObject.optString("plat");
            int tempSort = adObject.optInt("sort");
            String adPosId = adObject.optString("id");

            // A hyphen suffix is dropped, so csj-2 is handled as csj; a hyphen at position 0
            // leaves the name whole.
            if (channel != null && channel.indexOf("-") > 0) {
                channel = channel.substring(0, channel.indexOf("-"));
            }

            //分成
            int comparePrice = tempSort;
            if(mId != 0){
                // Sort 1000 with mId 2000 gives 1000 * 8000 / 10000 = 800, the same factor that
                // biddingResult later divides out.
                comparePrice =(int) (tempSort * (10000.0 - mId) / 10000.0);
            }

            // The list is cut off here, and no later entry is sent. If this was the first entry of
            // the call or nothing is in flight, onLoad is posted to settle.
            if (comparePrice < loadPrice) {
                LogUtils.logV(adTypeStr, "已有更高价格：" + channel + "-" + adPosId);
                // Since fallsIndex is indexs + 1, this sets fallsDataSize to this entry's
                // position, so this entry and all later ones count as past the end.
                fallsDataSize = fallsIndex - 1;
                if (indexs == index || fallsLoadSize <= 0) {
                    Common_2.handlerCommon.post(new Runnable() {
                        @Override
                        public void run() {
                            tempListener.onLoad();
                        }
                    });
                }
                return;
            }
            // The token is only passed on for bd entries.
            String token = adObject.optString("token");
            switch (channel) {
                case "csj":
                    // Entries with an empty id, or whose channel is not loaded, are skipped; csj
                    // and gm entries both go through loadTT.
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadCSJ) {
                        loadTT(adPosId.trim(), tempSort, false, ensureLoadItemListener);
                    }else {
                        sendSize += 1;
                        LogUtils.logV(adTypeStr + "----" + channel, "未初始化，跳过");
                    }
                    break;
                case "gm":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadGM) {
                        loadTT(adPosId.trim(), tempSort, false, ensureLoadItemListener);
                    }else {
                        sendSize += 1;
                        LogUtils.logV(adTypeStr + "----" + channel, "未初始化，跳过");
                    }
                    break;
                case "fw":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadFW) {
                        loadFW(adPosId.trim(), tempSort, false, ensureLoadItemListener);
                    }else{
                        sendSize += 1;
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                case "gdt":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadGDT) {
                        loadQQ(adPosId.trim(), tempSort, false, ensureLoadItemListener);
                    }else{
                        sendSize += 1;
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                case "bd":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadBD) {
                        loadBD(adPosId.trim(), tempSort, token, false, ensureLoadItemListener);
                    }else{
                        sendSize += 1;
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadKS) {
                        loadKS(adPosId.trim(), tempSort, false, ensureLoadItemListener);
                    }else{
                        sendSize += 1;
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                case "blk":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadBLK) {
                        loadBLK(adPosId.trim(), tempSort, false, ensureLoadItemListener);
                    }else{
                        sendSize += 1;
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                case "jy":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadJY) {
                        loadJY(adPosId.trim(), tempSort, false, ensureLoadItemListener);
                    }else{
                        sendSize += 1;
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                case "tk":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadTK) {
                        loadTK(adPosId.trim(), tempSort, false, ensureLoadItemListener);
                    }else{
                        sendSize += 1;
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                case "ky":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadKY) {
                        loadKY(adPosId.trim(), tempSort, false, ensureLoadItemListener);
                    }else{
                        sendSize += 1;
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadQM) {
                        loadQM(adPosId.trim(), tempSort, false, ensureLoadItemListener);
                    }else{
                        sendSize += 1;
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                default:
                    sendSize += 1;
                    LogUtils.logV(adTypeStr + "----" + channel,"不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
            // addLoadSize ran synchronously inside the load call, so this check sees the new count
            // at once.
            if(fallsLoadSize >= parallelNum){
                return;
            }
        }
        // With requests still in flight, later item callbacks will refill the slots or settle the
        // load.
        if(fallsLoadSize>0){
            return;
        }
        // Nothing is in flight at this point, so with no price and the list used up, the waterfall
        // side is marked failed.
        if(loadPrice < 0 && fallsIndex >= fallsDataSize){
            code = "CJ-10004";
            errMsg = "广告填充失败，请稍后尝试~";
            Common_2.handlerCommon.post(runFallsError);
        }
    }

    /**
     * Sends bid entries from indexs onward with no price cutoff and stops while parallelNum bids
     * are in flight; biddingIndex is stored after each entry is taken. Skipped entries spend no
     * slot, because only the in-flight count limits the loop.
     */
    private void sortBidding(JSONArray ad,int indexs){
        while(indexs < biddingDataSize){
            JSONObject adObject = ad.optJSONObject(indexs);
            indexs += 1;
            biddingIndex = indexs;
            String channel = adObject.optString("plat");
            int tempSort = adObject.optInt("sort");
            String adPosId = adObject.optString("id");

            if (channel != null && channel.indexOf("-") > 0) {
                channel = channel.substring(0, channel.indexOf("-"));
            }

            String token = adObject.optString("token");
            switch (channel) {
                case "csj":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadCSJ) {
                        loadTT(adPosId.trim(), tempSort, true, biddingLoadItemListener);
                    }else {
                        LogUtils.logV(adTypeStr + "----" + channel, "未初始化，跳过");
                    }
                    break;
                case "gm":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadGM) {
                        loadTT(adPosId.trim(), tempSort, true, biddingLoadItemListener);
                    }else {
                        LogUtils.logV(adTypeStr + "----" + channel, "未初始化，跳过");
                    }
                    break;
                case "fw":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadFW) {
                        loadFW(adPosId.trim(), tempSort, true, biddingLoadItemListener);
                    }else{
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                case "gdt":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadGDT) {
                        loadQQ(adPosId.trim(), tempSort, true, biddingLoadItemListener);
                    }else{
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                case "bd":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadBD) {
                        loadBD(adPosId.trim(), tempSort, token, true, biddingLoadItemListener);
                    }else{
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadKS) {
                        loadKS(adPosId.trim(), tempSort, true, biddingLoadItemListener);
                    }else{
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                case "blk":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadBLK) {
                        loadBLK(adPosId.trim(), tempSort, true, biddingLoadItemListener);
                    }else{
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                case "jy":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadJY) {
                        loadJY(adPosId.trim(), tempSort, true, biddingLoadItemListener);
                    }else{
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                case "tk":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadTK) {
                        loadTK(adPosId.trim(), tempSort, true, biddingLoadItemListener);
                    }else{
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                case "ky":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadKY) {
                        loadKY(adPosId.trim(), tempSort, true, biddingLoadItemListener);
                    }else{
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(adPosId)&&Common_2.isLoadQM) {
                        loadQM(adPosId.trim(), tempSort, true, biddingLoadItemListener);
                    }else{
                        LogUtils.logV(adTypeStr + "----" + channel,"未初始化，跳过");
                    }
                    break;
                default:
                    LogUtils.logV(adTypeStr + "----" + channel,"不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
            if(biddingLoadSize >= parallelNum){
                return;
            }
        }
        if(biddingLoadSize > 0){
            return;
        }

        // With the list done and nothing in flight, a missing price marks the bid side failed; a
        // price already found by the waterfall prevents this.
        if(loadPrice < 0){
            code = "CJ-10004";
            errMsg = "广告填充失败，请稍后尝试~";
            Common_2.handlerCommon.post(runBiddingError);
        }
    }

    /**
     * show
     *
     * @param container
     */
    public void showAd(final ViewGroup container) {
        // Does nothing after destroy() or before any loadAd (listener and activity are still null).
        if(loadSuccessType == null || loadSuccessType.equals("destroy")){
            return;
        }
        // Runs biddingResult now if the settle path has not yet done so; the guard inside makes
        // repeated calls do nothing.
        biddingResult();
        LogUtils.logV("banner-show", loadSuccessType + "-" + loadKey);
        // Reached when nothing has loaded or the ad was already shown; the listener is called
        // directly, not posted.
        if (loadSuccessType == null || loadSuccessType.equals("")) {
            listener.onError("CJ-10007", "请先确认load成功，再进行展示");
            return;
        }
        // Each channel looks up its map by loadKey; csj and gm share ttSdkMap because both load
        // through loadTT.
        switch (loadSuccessType) {
            case "gdt":
                tencentSDKMap.get(loadKey).showBanner(container);
                break;
            case "jy":
                jySDKMap.get(loadKey).showBanner(container);
                break;
            case "fw":
                fwSDKMap.get(loadKey).showBanner(container);
                break;
            case "blk":
                blkSDKMap.get(loadKey).showBanner(container);
                break;
            case "csj":
            case "gm":
                ttSdkMap.get(loadKey).showBanner(container);
                break;
            case "tk":
                tkSDKMap.get(loadKey).showBanner(container);
                break;
            case "ky":
                kySDKMap.get(loadKey).showBanner(container);
                break;
            case "ks":
                ksSDKMap.get(loadKey).showBanner(container);
                break;
            case "bd":
                bdSDKMap.get(loadKey).showBanner(container);
                break;
            case "qm":
                qmSDKMap.get(loadKey).showBanner(container);
                break;
        }
        // Clearing the type makes isValid false and makes a second showAd report CJ-10007;
        // clearMemory then frees every instance except the one shown.
        loadSuccessType = "";
        clearMemory(loadKey);
    }

    /**
     * Counts the request synchronously on the caller's thread, then on handlerCommon creates or
     * reuses the instance for adPosId and starts the load. setIsBidding applies only when the
     * instance is first created, and the token goes through setIsContendAppKey.
     */
    private void loadBD(final String adPosId, final int eCPM, final String contendTokenId, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if(bdSDKMap.get(adPosId) == null){
                    bdSDKMap.put(adPosId,new BDSDK().setIsBidding(isBidding));
                }
                bdSDKMap.get(adPosId).setDeduct(mId).setIsContendAppKey(contendTokenId).setPriceCpm(eCPM).loadBanner(activity, cjPosId,requestId, adPosId,width,height, tempListener, loadItemListener);
            }
        });
    }

    /**
     * Same pattern as loadBD, without a token.
     */
    private void loadKS(final String adPosId, final int eCPM, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if(ksSDKMap.get(adPosId) == null){
                    ksSDKMap.put(adPosId,new KSSDK().setIsBidding(isBidding));
                }
                ksSDKMap.get(adPosId).setDeduct(mId).setPriceCpm(eCPM).loadBanner(activity,  cjPosId,requestId, adPosId,width,height, tempListener, loadItemListener);
            }
        });
    }

    private void loadJY(final String adPosId, final int sort, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if(jySDKMap.get(adPosId) == null){
                    jySDKMap.put(adPosId,new JYSDK().setIsBidding(isBidding));
                }
                jySDKMap.get(adPosId).setDeduct(mId).setPriceCpm(sort).loadBanner(activity,  cjPosId,requestId, adPosId,width,height, tempListener, loadItemListener);
            }
        });
    }

    /**
     * Unlike the sized loads, this method, loadBLK and loadFW pass no width or height.
     */
    private void loadQQ(final String adPosId, final int sort, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if(tencentSDKMap.get(adPosId) == null){
                    tencentSDKMap.put(adPosId,new TencentSDK().setIsBidding(isBidding));
                }
                tencentSDKMap.get(adPosId).setDeduct(mId).setPriceCpm(sort).loadBanner(activity,  cjPosId,requestId, adPosId, tempListener, loadItemListener);
            }
        });
    }

    private void loadBLK(final String adPosId, final int sort, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if(blkSDKMap.get(adPosId) == null){
                    blkSDKMap.put(adPosId,new BLKSDk().setIsBidding(isBidding));
                }
                blkSDKMap.get(adPosId).setDeduct(mId).setPriceCpm(sort).loadBanner(activity,  cjPosId,requestId, adPosId, tempListener, loadItemListener);
            }
        });
    }

    private void loadFW(final String adPosId, final int sort, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if(fwSDKMap.get(adPosId) == null){
                    fwSDKMap.put(adPosId,new FWSDK().setIsBidding(isBidding));
                }
                fwSDKMap.get(adPosId).setDeduct(mId).setPriceCpm(sort).loadBanner(activity, cjPosId,requestId, adPosId, tempListener, loadItemListener);
            }
        });
    }

    /**
     * Same pattern; its instances are freed with destroy rather than destroyBanner.
     */
    private void loadKY(final String adPosId, final int sort, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if(kySDKMap.get(adPosId) == null){
                    kySDKMap.put(adPosId,new KuYSDK().setIsBidding(isBidding));
                }
                kySDKMap.get(adPosId).setDeduct(mId).setPriceCpm(sort).loadBanner(activity, cjPosId,requestId, adPosId, width, height, tempListener, loadItemListener);
            }
        });
    }

    private void loadTK(final String adPosId, final int sort, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if(tkSDKMap.get(adPosId) == null){
                    tkSDKMap.put(adPosId,new TaKuSDK().setIsBidding(isBidding));
                }
                tkSDKMap.get(adPosId).setDeduct(mId).setPriceCpm(sort).loadBanner(activity, cjPosId,requestId, adPosId,width,height, tempListener, loadItemListener);
            }
        });
    }

    private void loadQM(final String adPosId, final int sort, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if(qmSDKMap.get(adPosId) == null){
                    qmSDKMap.put(adPosId,new QuMengSDK().setIsBidding(isBidding));
                }
                qmSDKMap.get(adPosId).setDeduct(mId).setPriceCpm(sort).loadBanner(activity,cjPosId,requestId, adPosId,width,height, tempListener, loadItemListener);
            }
        });
    }

    /**
     * Used for both csj and gm entries. An adPosId that appears in both lists shares one instance,
     * whose bidding flag was set by whichever request created it.
     */
    private void loadTT(final String adPosId, final int sort, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if(ttSdkMap.get(adPosId) == null){
                    ttSdkMap.put(adPosId,new TTSDK().setIsBidding(isBidding));
                }
                ttSdkMap.get(adPosId).setDeduct(mId).setPriceCpm(sort).loadBanner(activity, cjPosId,requestId, adPosId,width,height, tempListener, loadItemListener);
            }
        });
    }

    /**
     * Frees the instances for every entry in both lists except the entry whose id equals winId.
     */
    private void clearMemory(String winId){
        clearMemory(fallsData,winId);
        clearMemory(biddingData,winId);
    }

    private void clearMemory(JSONArray ad,String winId){
        if(ad == null){
            return;
        }
        for(int i =0;i < ad.length();i++){
            JSONObject adObject = ad.optJSONObject(i);
            String channel = adObject.optString("plat");
            String adPosId = adObject.optString("id");
            if (channel != null && channel.indexOf("-") > 0) {
                channel = channel.substring(0, channel.indexOf("-"));
            }
            if(adPosId.equals(winId)){
                continue;
            }
            // Channels with a teardown call are destroyed and removed, and ks is only removed; bd,
            // jy, qm and channels with no case, such as fw, keep their instances until destroy.
            switch (channel) {
                case "csj":
                case "gm":
                    if (ttSdkMap.get(adPosId)!=null) {
                        ttSdkMap.get(adPosId).destroyBanner();
                        ttSdkMap.remove(adPosId);
                    }
                    break;
                case "gdt":
                    if (tencentSDKMap.get(adPosId)!=null) {
                        tencentSDKMap.get(adPosId).destroyBanner();
                        tencentSDKMap.remove(adPosId);
                    }
                    break;
                case "blk":
                    if (blkSDKMap.get(adPosId)!=null) {
                        blkSDKMap.get(adPosId).destroyBanner();
                        blkSDKMap.remove(adPosId);
                    }
                    break;
                case "bd":
                    break;
                case "ks":
                    if (ksSDKMap.get(adPosId)!=null) {
                        ksSDKMap.remove(adPosId);
                    }
                    break;
                case "jy":
                    break;
                case "tk":
                    if (tkSDKMap.get(adPosId)!=null) {
                        tkSDKMap.get(adPosId).destroyBanner();
                        tkSDKMap.remove(adPosId);
                    }
                    break;
                case "ky":
                    if (kySDKMap.get(adPosId)!=null) {
                        kySDKMap.get(adPosId).destroy();
                        kySDKMap.remove(adPosId);
                    }
                    break;
                case "qm":
                    break;
            }
        }
    }


    /**
     * Marking the type "destroy" makes later load callbacks and showAd no-ops. Instances with a
     * destroy call are destroyed, and every instance map is cleared here.
     */
    public void destroy() {
        //释放内存
        Common_2.handlerCommon.removeCallbacks(runTimeOut);
        // Set before teardown, so item callbacks that arrive afterwards return at their destroy
        // check.
        loadSuccessType = "destroy";
        loadKey = "";
        activity = null;
        for (Map.Entry<String, TTSDK> entry : ttSdkMap.entrySet()) {
            entry.getValue().destroyBanner();
        }
        ttSdkMap.clear();

        for (Map.Entry<String, TencentSDK> entry : tencentSDKMap.entrySet()) {
            entry.getValue().destroyBanner();
        }
        tencentSDKMap.clear();

        for (Map.Entry<String, TaKuSDK> entry : tkSDKMap.entrySet()) {
            entry.getValue().destroyBanner();
        }
        tkSDKMap.clear();

        for (Map.Entry<String, KuYSDK> entry : kySDKMap.entrySet()) {
            entry.getValue().destroy();
        }
        kySDKMap.clear();

        for (Map.Entry<String, BLKSDk> entry : blkSDKMap.entrySet()) {
            entry.getValue().destroyBanner();
        }
        blkSDKMap.clear();

        // These five maps are cleared without calling any teardown on their instances.
        fwSDKMap.clear();
        ksSDKMap.clear();
        bdSDKMap.clear();
        jySDKMap.clear();
        qmSDKMap.clear();
    }

    /**
     * True once an item listener has recorded a winner, which can happen before the app's onLoad,
     * until showAd clears the type or destroy replaces it.
     */
    public boolean isValid() {
        return loadSuccessType != null && !loadSuccessType.equals("") && !loadSuccessType.equals("destroy");
    }

    public String getAdType(){
        return adType;
    }

    /**
     * Reports the best price only when mId is nonzero, giving -1 if nothing loaded; with mId 0 it
     * always returns 0.
     */
    public int getEcpm(){
        if(mId == 0){
            return 0;
        }
        return loadPrice;
    }

    public String getRequestId(){
        return requestId;
    }
}
