/*
 * Loads one full-screen video ad for a position id and shows it on request. Two lists of
 * ad-platform units, a waterfall and a bidding list, run side by side and the highest-priced fill
 * is kept. loadAd resets state through initData, parses cached or fetched config in toJson, then
 * posts runFallsSort and runBiddingSort to a sort handler. sort and sortBidding start per-platform
 * loads through the loadXX helpers, which count requests in flight; each result reaches
 * ensureLoadItemListener or biddingLoadItemListener, which track the best and second price.
 * tempListener.onLoad finishes once nothing is pending or runTimeOut fires, while biddingResult,
 * showAd, clearMemory and destroy report and release the per-unit SDK instances.
 */
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import cj.mobile.ad.BDSDK;
import cj.mobile.ad.KSSDK;
import cj.mobile.ad.SigMobSDK;
import cj.mobile.ad.TTSDK;
import cj.mobile.ad.TencentSDK;
import cj.mobile.listener.CJFullListener;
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

/**
 * Loading state lives in public fields and is reset by initData at the start of every loadAd, so
 * one instance can be loaded again after a show or a destroy.
 */
public class CJFullScreenVideo {
    /**
     * Passed as the ad type to every HttpUtils report and used as the log tag prefix.
     */
    public final String adTypeStr = "fullScreen";
    public Activity activity;
    public String cjPosId;//您提交的id
    public CJFullListener listener;
    /**
     * initData empties this, then toJson sets it from the config's "rId" on the cached path or
     * from Common_2.createRequestId on the network path.
     */
    public String requestId = "default";
    public JSONArray fallsData;//瀑布流广告数据

    public boolean loadIsBidding;//当前返回的是竞价还是瀑布流，flase瀑布流，true竞价
    public String loadKey;//存key
    /**
     * -1 means no fill; every no-fill check tests loadPrice < 0, so a reported price of 0 still
     * counts as a fill.
     */
    public int loadPrice = -1;//成功广告价格
    /**
     * Only the gdt entries read this: when it is 0 and Common_2.isHasSim is 0, they are skipped.
     */
    public int loadNoSim = 1;//是否无卡加载
    public String loadSuccessType = "";//成功广告在瀑布流里的数据，之后用来展示用
    /**
     * Overwritten from the config's "con"; sort stops starting waterfall loads once fallsLoadSize
     * reaches it.
     */
    public int parallelNum = 6;//并行个数
    // 瀑布流广告
    public Handler handlerSort;//独立线程
    /**
     * Keyed by unit id and shared by both lists, so a unit id that appears in the waterfall and in
     * bidding reuses one instance, whose bidding flag is set only when it is created.
     */
    public Map<String, TencentSDK> tencentSDKMap = new HashMap<>();
    public Map<String, TTSDK> ttSdkMap = new HashMap<>();
    public Map<String, KSSDK> ksSdkMap = new HashMap<>();
    public Map<String, BDSDK> bdSdkMap = new HashMap<>();
    public Map<String, SigMobSDK> sigMobSDKMap = new HashMap<>();
    /**
     * Index of the next waterfall entry to read; sort sets it to i + 1 as each entry is taken,
     * including skipped ones.
     */
    public int fallsIndex;
    /**
     * Raised by addLoadSize before a load is posted and lowered by ensureLoadItemListener on each
     * result; the onLoad gate waits while it is above 0.
     */
    public int fallsLoadSize;//正在加载的瀑布流个数
    public String errMsg;
    public String code;

    /**
     * Starts as the array length but can be cut to fallsIndex - 1, which ends the waterfall
     * because onLoad and sort treat entries at or past it as done.
     */
    public int fallsDataSize;//瀑布流可用数据
    /**
     * runFallsError sets this; onError needs it and isBiddingError both set.
     */
    public boolean isFallsError;
    // 竞价服务
    public JSONArray biddingData;
    public int biddingLoadSize;//正在加载的竞价个数
    public int biddingIndex;
    public int biddingDataSize;//竞价可用数据
    public boolean isBiddingError;
    // 次高价广告信息
    public int secondPrice;
    public String secondType;
    public boolean secondIsBidding;
    public String secondLoadKey = "";
    // 成功后用
    public String adType = "";//广告展示完，这个adType就是广告平台
    /**
     * Makes biddingResult run only once per load, whether it is reached from onLoad, onError or
     * showAd.
     */
    public boolean isBiddingResult;
    /**
     * Read from the config's "mId", handed to every SDK instance through setDeduct and used to
     * scale prices; 0 turns the scaling off.
     */
    public int mId;
    /**
     * Set once the caller has received onLoad or onError, so later callbacks and the timeout
     * cannot notify twice.
     */
    public boolean isOnLoad;
    /**
     * biddingResult reports the time from this point to the first result as createTime.
     */
    public long startTime;
    /**
     * loadAd arms the timeout after a cached config has already been parsed, so a cached "load"
     * value applies at once, while one from a fresh response only applies to the next loadAd.
     */
    public int timeOut = 10000;
    /**
     * Once set, both item listeners drop later results and the onLoad gate no longer waits for
     * pending requests.
     */
    public boolean isTimeOut;

    /**
     * The counter is raised right away, before the post, so the parallel limit check in sort sees
     * the new load at once; the instance lookup and the load run on handlerCommon.
     */
    private void loadTT(String unitId, int sort, boolean isBid, NewLoadItemListener loadItemListener) {
        addLoadSize(isBid);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                // Reuses the instance for this unit if an earlier request made one; setIsBidding
                // is applied only when it is created.
                if (ttSdkMap.get(unitId) == null) {
                    ttSdkMap.put(unitId, new TTSDK().setIsBidding(isBid));
                }
                // sort is passed as the price in cpm; results go to loadItemListener and ad events
                // to tempListener.
                ttSdkMap.get(unitId).setDeduct(mId).setPriceCpm(sort).loadFull(activity, unitId, cjPosId, requestId, tempListener, loadItemListener);
            }
        });
    }

    /**
     * Same pattern as loadTT for the gdt map; the requestId and unitId arguments come in the other
     * order here.
     */
    private void loadQQ(String unitId, int sort, boolean isBid, NewLoadItemListener loadItemListener) {
        addLoadSize(isBid);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (tencentSDKMap.get(unitId) == null) {
                    tencentSDKMap.put(unitId, new TencentSDK().setIsBidding(isBid));
                }
                tencentSDKMap.get(unitId)
                        .setDeduct(mId)
                        .setPriceCpm(sort)
                        .loadFull(activity, requestId, unitId, cjPosId, tempListener, loadItemListener);
            }
        });
    }

    /**
     * Same pattern for the bd map; the config token is handed over through setIsContendAppKey.
     */
    private void loadBD(String unitId, int sort, String token, boolean isBid, NewLoadItemListener loadItemListener) {
        addLoadSize(isBid);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (bdSdkMap.get(unitId) == null) {
                    bdSdkMap.put(unitId, new BDSDK().setIsBidding(isBid));
                }
                bdSdkMap.get(unitId)
                        .setDeduct(mId)
                        .setIsContendAppKey(token)
                        .setPriceCpm(sort)
                        .loadFull(activity, requestId, unitId, cjPosId, tempListener, loadItemListener);
            }
        });
    }

    /**
     * Same pattern for the ks map; the token comes before sort in this signature and is handed
     * over through settAppKeyTemp.
     */
    private void loadKS(String unitId, String token, int sort, boolean isBid, NewLoadItemListener loadItemListener) {
        addLoadSize(isBid);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (ksSdkMap.get(unitId) == null) {
                    ksSdkMap.put(unitId, new KSSDK().setIsBidding(isBid));
                }
                ksSdkMap.get(unitId)
                        .setDeduct(mId)
                        .settAppKeyTemp(token)
                        .setPriceCpm(sort)
                        .loadFull(activity, requestId, unitId, cjPosId, tempListener, loadItemListener);
            }
        });
    }

    /**
     * Same pattern for the sig map, loading through loadFullScreen.
     */
    private void loadSIG(String key, int sort, boolean isBid, NewLoadItemListener loadItemListener) {
        addLoadSize(isBid);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (sigMobSDKMap.get(key) == null) {
                    sigMobSDKMap.put(key, new SigMobSDK().setIsBidding(isBid));
                }
                sigMobSDKMap.get(key).setDeduct(mId).setPriceCpm(sort).loadFullScreen(activity, requestId, key, cjPosId, tempListener, loadItemListener);
            }
        });
    }

    /**
     * The four counter methods are synchronized on this instance, so increments from the sort
     * thread and decrements from load callbacks do not lose updates.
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
     * Picks the counter by list: bidding loads are counted in biddingLoadSize, waterfall loads in
     * fallsLoadSize.
     */
    private void addLoadSize(boolean isBid) {
        if (isBid) {
            biddingLoadSizeAdd();
        } else {
            fallsLoadSizeAdd();
        }
    }

    /**
     * Given to every SDK instance as its event listener. Ad events are forwarded to the caller's
     * listener on handlerCommon, while onError and onLoad also act as the single gate that ends a
     * load.
     */
    public CJFullListener tempListener = new CJFullListener() {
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
        public void onError(final String code, final String msg) {

            // isOnLoad makes this the caller's only terminal callback; the "all" task error report
            // is sent once with the failing code.
            if (!isOnLoad) {
                isOnLoad = true;
                HttpUtils.httpTaskError("all", adTypeStr, requestId, code);
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs before the caller hears of the failure so that every loaded
                        // instance still gets its loss report.
                        biddingResult();
                        if (listener != null) {
                            listener.onError(code, msg);
                        }

                    }
                });
            }

        }

        @Override
        public void onLoad() {
            // Each request finishing calls this, so it returns until both counters reach 0; after
            // a timeout it goes on with whatever has loaded.
            if ((biddingLoadSize > 0 || fallsLoadSize > 0) && !isTimeOut) {
                return;
            }
            // 瀑布流或竞价尚未全部请求完
            if ((fallsIndex < fallsDataSize || biddingIndex < biddingDataSize) && !isTimeOut) {
                return;
            }
            // A second caller after the load has already ended, such as a late callback or the
            // timeout, stops here.
            if (isOnLoad) return;
            // Everything finished without any price, so the load ends as a no-fill error through
            // onError.
            if (loadPrice < 0) {
                code = "CJ-10004";
                errMsg = "广告填充失败，请稍后尝试~";
                tempListener.onError(code, errMsg);
                return;
            }
            // Set before the post so that any call arriving while the post is queued returns at
            // the isOnLoad check.
            isOnLoad = true;
            HttpUtils.httpTaskSuccess("all", loadPrice, mId, adTypeStr, requestId, "", "");
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    // Win and loss reports go out before the caller's onLoad, which may call
                    // showAd at once; showAd's own biddingResult call is then a no-op.
                    biddingResult();
                    // adType starts as the winning plat key; an onShow(sdkType) callback may
                    // overwrite it later.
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

        @Override
        public void onVideoEnd() {
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoEnd();
                    }
                }
            });
        }

        @Override
        public void onVideoStart() {
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoStart();
                    }
                }
            });
        }
    };


    /**
     * Reports the outcome to every loaded instance once. Prices are scaled up by mId before they
     * are sent; for example mId 2000 gives mIdPer 0.8, so a loadPrice of 400 is reported as 500.
     */
    public void biddingResult() {
        if (isBiddingResult) return;
        isBiddingResult = true;
        int result = loadPrice;
        int sResult = secondPrice;
        // With no second price, secondPrice is -1 and scales to -1 / 0.8 = -1.25, which the int
        // cast turns back into -1.
        if (mId != 0) {
            double mIdPer = (10000 - mId) / (double) 10000;
            result = ((int) (loadPrice / mIdPer));
            sResult = ((int) (secondPrice / mIdPer));
        }
        // Stores the winning plat key and scaled price for this position through
        // Common_2.setLastAdInfo.
        Common_2.setLastAdInfo(activity, cjPosId, loadSuccessType, result);
        long createTime = System.currentTimeMillis() - startTime;
        HttpUtils.sendHttpTask(activity, cjPosId, mId, requestId, createTime);
        // 优量汇竞价
        for (Map.Entry<String, TencentSDK> entry : tencentSDKMap.entrySet()) {
            TencentSDK value = entry.getValue();
            if (!entry.getKey().equals(loadKey)) {
                value.biddingFail(result, loadIsBidding, loadSuccessType);
            } else {
                value.biddingSuccess(sResult);
            }
        }
        // 快手竞价
        for (Map.Entry<String, KSSDK> entry : ksSdkMap.entrySet()) {
            KSSDK value = entry.getValue();
            if (!entry.getKey().equals(loadKey)) {
                value.biddingFail(result, loadSuccessType);
            } else {
                value.biddingSuccess(sResult);
            }
        }
        // Sigmob竞价
        for (Map.Entry<String, SigMobSDK> entry : sigMobSDKMap.entrySet()) {
            SigMobSDK value = entry.getValue();
            if (!entry.getKey().equals(loadKey)) {
                value.biddingFail(result, loadSuccessType);
            } else {
                value.biddingSuccess(sResult);
            }
        }
        // 百度竞价
        for (Map.Entry<String, BDSDK> entry : bdSdkMap.entrySet()) {
            BDSDK value = entry.getValue();
            if (!entry.getKey().equals(loadKey)) {
                value.biddingFail(result);
            } else {
                value.biddingSuccess(sResult);
            }
        }
    }

    /**
     * Returns 0 whenever mId is 0, otherwise the raw winning price, without the scaling that
     * biddingResult applies.
     */
    public int getEcpm() {
        if (mId == 0) return 0;
        return loadPrice;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdType() {
        return adType;
    }

    /**
     * Resets all per-load state but leaves the SDK maps alone, so instances left from an earlier
     * load are reused when the same unit ids come back.
     */
    public void initData() {
        mId = 0;
        requestId = "";
        loadKey = "";
        loadSuccessType = "";
        adType = "";
        secondType = "";
        secondLoadKey = "";
        // -1 matches the no-price sentinel used for loadPrice.
        secondPrice = -1;
        biddingDataSize = 0;
        fallsDataSize = 0;
        loadIsBidding = false;
        secondIsBidding = false;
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
        // Makes sure the shared sort thread is running before a handler is bound to its looper.
        Common_2.ThreadFallsStart();
        handlerSort = new Handler(Common_2.threadFallsSort.getLooper());
    }

    /**
     * Entry point. It fails synchronously on the caller's thread when the SDK is not initialized;
     * otherwise every result arrives through the given listener.
     */
    public void loadAd(Activity activity, String cjPosId, CJFullListener listener) {
        if (!Common_2.isInit) {
            listener.onError("CJ-10005", "请检查初始化是否成功");
            return;
        }
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.listener = listener;
        initData();
        startTime = System.currentTimeMillis();
        LogUtils.logI("开始调用" + adTypeStr, cjPosId);
        // A config cached for this position is used straight away; the network request below then
        // only refreshes the cache for the next load.
        final String spStringAdPostIdData = SPUtils.getString(activity, "ad" + this.cjPosId);
        if (!spStringAdPostIdData.equals("")) {
            toJson(spStringAdPostIdData, "");
        }
        // 重新设置超时
        Common_2.handlerCommon.removeCallbacks(runTimeOut);
        Common_2.handlerCommon.postDelayed(runTimeOut, timeOut);
        Map<String, Object> infoMap = new HashMap<String, Object>();
        infoMap.put("appKey", Common_2.appKey);
        infoMap.put("advertId", cjPosId);
        HttpUtils.httpPost(activity, HttpCommon.Http_getAd, infoMap, new HttpCallback() {
            @Override
            public void onError(IOException e) {
                // A network failure only matters when there was no cache; both error runnables are
                // posted because onError needs both sides marked failed.
                if (spStringAdPostIdData.equals("")) {
                    code = "CJ-10001";
                    errMsg = "网络状态较差，请稍后重试~";
                    Common_2.handlerCommon.post(runFallsError);
                    Common_2.handlerCommon.post(runBiddingError);
                }

            }

            @Override
            public void onSuccess(String json) {
                // A fresh response is parsed only on the no-cache path, with a newly created
                // request id instead of the response's "rId".
                if (spStringAdPostIdData.equals("")) {
                    toJson(json, Common_2.createRequestId());
                }
                // Every successful response is cached under "ad" + position id, whether or not it
                // was parsed now.
                SPUtils.putString(activity, "ad" + CJFullScreenVideo.this.cjPosId, json);
            }
        });
    }

    /**
     * 必须传本类展示的 activity
     * 展示广告后，销毁其他广告
     */
    public void showAd(Activity activity) {
        // A destroyed instance ignores show calls.
        if (loadSuccessType.equals("destroy")) {
            return;
        }
        // Sends win and loss reports if the load path has not done so already.
        biddingResult();
        LogUtils.logV(adTypeStr + "-show", loadSuccessType + "-" + loadKey);
        // An empty loadSuccessType means nothing has loaded yet or the fill was already shown;
        // resetting it after the show allows each fill to be shown only once.
        if (loadSuccessType != null && !loadSuccessType.equals("")) {
            switch (loadSuccessType) {
                case "gm":
                case "csj":
                    // gm and csj units share the TTSDK map, so both plat keys show through it.
                    ttSdkMap.get(loadKey).showFullScreen(activity);
                    break;
                case "gdt":
                    tencentSDKMap.get(loadKey).showFullAd(activity);
                    break;
                case "ks":
                    ksSdkMap.get(loadKey).showFullAd(activity);
                    break;
                case "bd":
                    bdSdkMap.get(loadKey).showFull();
                    break;
                case "sig":
                    sigMobSDKMap.get(loadKey).showFullScreen(activity);
                    break;
            }
            // Destroys every other loaded instance from both lists and keeps only the one being
            // shown.
            clearMemory(loadKey);
            loadSuccessType = "";
        } else {
            listener.onError("CJ-10007", "请先确认load成功，再进行展示");
        }
    }

    /**
     * Result handler for waterfall loads. A failure frees one slot and tries the next entry, and
     * the first success drains the waterfall.
     */
    public NewLoadItemListener ensureLoadItemListener = new NewLoadItemListener() {
        @Override
        public void onError(String key, String msg) {
            // After destroy the result is dropped before the counter is touched.
            if (loadSuccessType.equals("destroy")) return;
            fallsLoadSizeCut();
            if (isTimeOut) return;
            // When nothing is in flight, the list is exhausted and a price exists, the load
            // finishes; otherwise one more entry is started on the sort thread to take the failed
            // slot (conAll 1).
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
        public void onLoad(String key, String s1, int price) {
            LogUtils.logV(adTypeStr + "-loadSuccess", key + "-" + s1);
            if (loadSuccessType.equals("destroy")) return;
            fallsLoadSizeCut();
            if (isTimeOut) return;
            // Only a strictly higher price wins, so ties keep the earlier result. For example a
            // best of 300 and a new 450 make secondPrice 300 and loadPrice 450.
            if (price > loadPrice) {
                secondType = loadSuccessType;
                secondPrice = loadPrice;
                secondIsBidding = loadIsBidding;
                loadIsBidding = false;
                secondLoadKey = loadKey;
                loadPrice = price;
                loadSuccessType = key;
                loadKey = s1;
            }
            // Once no waterfall load is in flight, the size is cut to fallsIndex - 1 so that the
            // onLoad gate no longer waits for unread entries; the bidding side can still hold it
            // open.
            if (fallsLoadSize <= 0) {
                fallsDataSize = fallsIndex - 1;
                tempListener.onLoad();
            }
        }

        @Override
        public void onShow(int sdkType) {
            // Known sdkType values set adType to a plat key; any other value leaves adType
            // unchanged.
            switch (sdkType) {
                case 27:
                    adType = "as";
                    break;
                case 21:
                    adType = "bd";
                    break;
                case 19:
                    adType = "ks";
                    break;
                case 16:
                    adType = "gdt";
                    break;
                case 13:
                    adType = "csj";
                    break;
                case 9:
                    adType = "sig";
                    break;
            }
        }
    };

    /**
     * Result handler for bidding loads. Every bidding entry is started at once, so these callbacks
     * only record prices and decide whether the bidding side is done.
     */
    public final NewLoadItemListener biddingLoadItemListener = new NewLoadItemListener() {
        @Override
        public void onError(String key, String unitId) {
            biddingLoadSizeCut();
            if (loadSuccessType.equals("destroy")) return;
            if (isTimeOut) return;
            // With nothing in flight and a price, the load finishes. Otherwise runBiddingSort runs
            // again; biddingIndex is already at the end, so it starts nothing and only repeats its
            // no-fill check, which posts runBiddingError when no price exists.
            if (biddingLoadSize <= 0 && loadPrice >= 0) {
                tempListener.onLoad();
            } else {
                handlerSort.post(runBiddingSort);
            }
        }

        @Override
        public void onLoad(final String key, final String unitId, int price) {
            LogUtils.logV(adTypeStr + "-loadSuccess", key + "-" + unitId);
            biddingLoadSizeCut();
            if (loadSuccessType.equals("destroy")) return;
            if (isTimeOut) return;
            if (price > loadPrice) {
                secondType = loadSuccessType;
                secondPrice = loadPrice;
                secondIsBidding = loadIsBidding;
                // Marks the winner as a bidding result; biddingResult hands this flag to the
                // Tencent loss reports.
                loadIsBidding = true;
                secondLoadKey = loadKey;
                loadPrice = price;
                loadSuccessType = key;
                loadKey = unitId;
            }
            // The last pending bidding result releases the gate; earlier ones just re-run the sort
            // pass.
            if (biddingLoadSize <= 0) {
                tempListener.onLoad();
            } else {
                handlerSort.post(runBiddingSort);
            }
        }

        @Override
        public void onShow(int sdkType) {
            // Same sdkType to plat key mapping as the waterfall handler.
            switch (sdkType) {
                case 27:
                    adType = "as";
                    break;
                case 21:
                    adType = "bd";
                    break;
                case 19:
                    adType = "ks";
                    break;
                case 16:
                    adType = "gdt";
                    break;
                case 13:
                    adType = "csj";
                    break;
                case 9:
                    adType = "sig";
                    break;
            }
        }
    };

    /**
     * 数据解析
     *
     * @param json
     */
    private void toJson(String json, String requestIdString) {
        // If the JSON cannot be parsed here, requestId stays as initData left it and the second
        // parse below reports the failure.
        try {
            // 数据获取到后再获取requestId
            JSONObject jsonObject = new JSONObject(json);
            if (requestIdString.equals("")) {
                requestId = jsonObject.optString("rId");
            } else {
                requestId = requestIdString;
            }
        } catch (Exception e) {
        }
        // The request report is sent before the init check, so it goes out even when the load then
        // fails.
        HttpUtils.httpTaskRequest("all", adTypeStr, requestId);
        if (!Common_2.isInit) {
            code = "CJ-10005";
            errMsg = "请检查初始化是否成功";
            Common_2.handlerCommon.post(runFallsError);
            Common_2.handlerCommon.post(runBiddingError);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // This local code shadows the field, which is why the failure branches write
            // this.code.
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            // Only code 1 counts as success; any other value is reported as "CJ-" plus that
            // number, for example 3 gives "CJ-3".
            if (code == 1) {
                fallsData = jsonObject.optJSONArray("data");
                biddingData = jsonObject.optJSONArray("bid");
                parallelNum = jsonObject.optInt("con");
                if (parallelNum < 1) parallelNum = 6;
                loadNoSim = jsonObject.optInt("lns");
                mId = jsonObject.optInt("mId");
                // A missing or tiny "load" reads as below 100 and falls back to 5000 ms; for
                // example a missing key gives 0, which becomes 5000.
                timeOut = jsonObject.optInt("load");
                if (timeOut < 100) timeOut = 5000;
                // A missing list counts as empty; its sort pass then starts nothing and posts its
                // own error runnable at once.
                fallsDataSize = fallsData == null ? 0 : fallsData.length();
                biddingDataSize = biddingData == null ? 0 : biddingData.length();
                LogUtils.logI(adTypeStr + "-http", requestId + "-" + parallelNum);
                // 初始化进行中时延迟排序
                if (Common_2.initState == 1) {
                    LogUtils.logV(adTypeStr, "waitInit");
                    handlerSort.postDelayed(runFallsSort, 200);
                    handlerSort.postDelayed(runBiddingSort, 200);
                } else {
                    handlerSort.post(runFallsSort);
                    handlerSort.post(runBiddingSort);
                }
            } else {
                this.code = "CJ-" + code;
                errMsg = message;
                Common_2.handlerCommon.post(runFallsError);
                Common_2.handlerCommon.post(runBiddingError);
            }
        } catch (Exception e) {
            // Any exception from parsing or from starting the passes ends here and is reported as
            // a parse failure.
            this.code = "CJ-10002";
            errMsg = "数据解析失败";
            Common_2.handlerCommon.post(runFallsError);
            Common_2.handlerCommon.post(runBiddingError);
        }
    }

    /**
     * First waterfall batch: up to parallelNum loads, starting from fallsIndex.
     */
    public Runnable runFallsSort = new Runnable() {
        @Override
        public void run() {
            sort(fallsData, fallsIndex, parallelNum);
        }
    };
    /**
     * Starts every remaining bidding entry from biddingIndex; later runs only repeat the no-fill
     * check.
     */
    public Runnable runBiddingSort = new Runnable() {
        @Override
        public void run() {
            sortBidding(biddingData, biddingIndex);
        }
    };

    /**
     * 竞价http和初始化后解析数据完成后使用
     */
    private void sortBidding(JSONArray jsonArr, int i) {
        for (; i < biddingDataSize; i++) {
            JSONObject jsonObject = jsonArr.optJSONObject(i);
            // biddingIndex moves forward before any skip, so a skipped entry is never retried.
            biddingIndex = i + 1;
            String plat = jsonObject.optString("plat");
            int sort = jsonObject.optInt("sort");
            int leftSort = sort;
            final String unitId = jsonObject.optString("id");
            // Only the part before the first hyphen is the plat key, for example "ks-2" gives
            // "ks"; a hyphen at position 0 leaves the key whole.
            if (plat != null && plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            final String token = jsonObject.optString("token");
            switch (plat) {
                case "gdt":
                    // gdt entries alone are skipped when loading without a SIM is off and the
                    // device has none.
                    if (loadNoSim == 0 && Common_2.isHasSim == 0) {
                        LogUtils.logV(adTypeStr + "----" + plat, "无手机卡，跳过");
                        continue;
                    }
                    if (TextUtils.isEmpty(unitId) || !Common_2.isLoadGDT) {
                        LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        continue;
                    }
                    loadQQ(unitId.trim(), leftSort, true, biddingLoadItemListener);
                    break;
                case "gm":
                    if (TextUtils.isEmpty(unitId) || !Common_2.isLoadGM) {
                        LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        continue;
                    }
                    loadTT(unitId.trim(), leftSort, true, biddingLoadItemListener);
                    break;
                case "csj":
                    if (TextUtils.isEmpty(unitId) || !Common_2.isLoadCSJ) {
                        LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        continue;
                    }
                    loadTT(unitId.trim(), leftSort, true, biddingLoadItemListener);
                    break;
                case "ks":
                    if (TextUtils.isEmpty(unitId) || !Common_2.isLoadKS) {
                        LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        continue;
                    }
                    loadKS(unitId.trim(), token, leftSort, true, biddingLoadItemListener);
                    break;
                case "bd":
                    if (TextUtils.isEmpty(unitId) || !Common_2.isLoadBD) {
                        LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        continue;
                    }
                    loadBD(unitId.trim(), leftSort, token, true, biddingLoadItemListener);
                    break;
                case "sig":
                    if (TextUtils.isEmpty(unitId) || !Common_2.isLoadSIG) {
                        LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        continue;
                    }
                    loadSIG(unitId.trim(), leftSort, true, biddingLoadItemListener);
                    break;
                // An unknown plat key is logged and skipped without starting a load.
                default:
                    LogUtils.logV(adTypeStr + "----" + plat, "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
        }
        // Requests still in flight finish the round through their callbacks. With none and no
        // price, the bidding side is marked failed; with a price, nothing is done here.
        if (biddingLoadSize > 0) return;
        if (loadPrice < 0) {
            code = "CJ-10004";
            errMsg = "广告填充失败，请稍后尝试~";
            Common_2.handlerCommon.post(runBiddingError);
        }
    }

    /**
     * 瀑布流排序，http和初始化后使用
     */
    private void sort(final JSONArray jsonArr, int i, int conAll) {
        int start = i;
        for (; i < start + conAll; i++) {
            // Stops at fallsDataSize, which can be smaller than the array once the waterfall has
            // been cut.
            if (fallsDataSize - 1 < i) break;
            JSONObject jsonObject = jsonArr.optJSONObject(i);
            fallsIndex = i + 1;
            String plat = jsonObject.optString("plat");
            int sort = jsonObject.optInt("sort");
            final String token = jsonObject.optString("token");
            int leftSort = sort;
            final String unitId = jsonObject.optString("id");
            if (plat != null && plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            // The floor check uses the price scaled down by mId, for example sort 500 with mId
            // 2000 gives 500 * 8000 / 10000 = 400, while the load itself is passed the unscaled
            // sort.
            if (mId != 0) leftSort = (int) (sort * (10000.0 - mId) / 10000.0);
            // An entry priced below the current best ends the waterfall. fallsDataSize is cut so
            // onLoad stops waiting for later entries. onLoad is posted when this is the first
            // entry of the call or nothing is in flight; otherwise the requests in flight finish
            // through their callbacks.
            if (leftSort < loadPrice) {
                LogUtils.logV(adTypeStr, "已有更高价格：" + plat + "-" + unitId);
                fallsDataSize = fallsIndex - 1;
                if (i == start || fallsLoadSize <= 0) {
                    Common_2.handlerCommon.post(new Runnable() {
                        @Override
                        public void run() {
                            tempListener.onLoad();
                        }
                    });
                }
                return;
            }
            switch (plat) {
                case "gdt":
                    if (loadNoSim == 0 && Common_2.isHasSim == 0) {
                        // Growing conAll lets the loop read one more entry, so a skip does not use
                        // up a slot; with conAll 1 after a failure, a skipped gdt entry moves the
                        // window on to the next one.
                        conAll++;
                        LogUtils.logV(adTypeStr + "----" + plat, "无手机卡，跳过");
                        break;
                    }
                    if (TextUtils.isEmpty(unitId) || !Common_2.isLoadGDT) {
                        conAll++;
                        LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        break;
                    }
                    loadQQ(unitId.trim(), sort, false, ensureLoadItemListener);
                    break;
                case "gm":
                    if (TextUtils.isEmpty(unitId) || !Common_2.isLoadGM) {
                        conAll++;
                        LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        break;
                    }
                    loadTT(unitId.trim(), sort, false, ensureLoadItemListener);
                    break;
                case "csj":
                    if (TextUtils.isEmpty(unitId) || !Common_2.isLoadCSJ) {
                        conAll++;
                        LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        break;
                    }
                    loadTT(unitId.trim(), sort, false, ensureLoadItemListener);
                    break;
                case "ks":
                    if (TextUtils.isEmpty(unitId) || !Common_2.isLoadKS) {
                        conAll++;
                        LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        break;
                    }
                    loadKS(unitId.trim(), token, sort, false, ensureLoadItemListener);
                    break;
                case "bd":
                    if (TextUtils.isEmpty(unitId) || !Common_2.isLoadBD) {
                        conAll++;
                        LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        break;
                    }
                    loadBD(unitId.trim(), sort, token, false, ensureLoadItemListener);
                    break;
                case "sig":
                    if (TextUtils.isEmpty(unitId) || !Common_2.isLoadSIG) {
                        conAll++;
                        LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        break;
                    }
                    loadSIG(unitId.trim(), sort, false, ensureLoadItemListener);
                    break;
                default:
                    conAll++;
                    LogUtils.logV(adTypeStr + "----" + plat, "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
            // With parallelNum loads in flight the pass stops; later entries are started one at a
            // time by ensureLoadItemListener.onError.
            if (fallsLoadSize >= parallelNum) {
                return;
            }
        }
        // While loads are in flight their callbacks decide the outcome, so the no-fill check below
        // runs only when nothing is pending.
        if (fallsLoadSize > 0) return;
        // No price and no entries left marks the waterfall side as failed.
        if (loadPrice < 0 && fallsIndex >= fallsDataSize) {
            code = "CJ-10004";
            errMsg = "广告填充失败，请稍后尝试~";
            Common_2.handlerCommon.post(runFallsError);
        }
    }

    /**
     * Marks the waterfall side failed and calls onError only when the bidding side has also failed
     * and the load has not already ended.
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
     * Marks the bidding side failed and calls onError only when the waterfall side has also failed
     * and no price was recorded; tempListener.onError drops repeats through isOnLoad.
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
     * Armed by loadAd after timeOut ms. If the load has not ended, it sets isTimeOut and finishes
     * with the best price so far through onLoad, or with a timeout error when nothing filled.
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
     * 销毁除指定广告外的其他已加载广告
     */
    private void clearMemory(String unitId) {
        clearMemory(fallsData, unitId);
        clearMemory(biddingData, unitId);
    }

    private void clearMemory(JSONArray arr, String unitId) {
        // A list that toJson never set is skipped.
        if (arr == null) return;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject jsonObject = arr.optJSONObject(i);
            String plat = jsonObject.optString("plat");
            String id = jsonObject.optString("id");
            // 取中划线前的部分作为平台名
            if (plat != null && plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            // Every unit whose id differs from the kept one is destroyed and removed from its map;
            // ids without an instance are passed over.
            if (!id.equals(unitId)) {
                switch (plat) {
                    case "bd":
                        if (bdSdkMap.get(id) != null) {
                            bdSdkMap.get(id).destroyFullScreen();
                            bdSdkMap.remove(id);
                        }
                        break;
                    case "csj":
                    case "gm":
                        if (ttSdkMap.get(id) != null) {
                            ttSdkMap.get(id).destroyFullScreen();
                            ttSdkMap.remove(id);
                        }
                        break;
                    case "gdt":
                        if (tencentSDKMap.get(id) != null) {
                            tencentSDKMap.get(id).destroyFullScoreen();
                            tencentSDKMap.remove(id);
                        }
                        break;
                    case "ks":
                        if (ksSdkMap.get(id) != null) {
                            ksSdkMap.get(id).destroyFullScreen();
                            ksSdkMap.remove(id);
                        }
                        break;
                    case "sig":
                        if (sigMobSDKMap.get(id) != null) {
                            sigMobSDKMap.get(id).destroyFullScreen();
                            sigMobSDKMap.remove(id);
                        }
                        break;
                }
            }

        }
    }

    /**
     * 最终销毁
     */
    public void destroy() {
        loadSuccessType = "destroy";
        Common_2.handlerCommon.removeCallbacks(runTimeOut);
        loadKey = "";
        activity = null;
        for (Map.Entry<String, TTSDK> entry : ttSdkMap.entrySet()) {
            TTSDK value = entry.getValue();
            value.destroyFullScreen();
        }
        ttSdkMap.clear();
        for (Map.Entry<String, TencentSDK> entry : tencentSDKMap.entrySet()) {
            TencentSDK value = entry.getValue();
            value.destroyFullScoreen();
        }
        tencentSDKMap.clear();
        for (Map.Entry<String, KSSDK> entry : ksSdkMap.entrySet()) {
            KSSDK value = entry.getValue();
            value.destroyFullScreen();
        }
        ksSdkMap.clear();
        for (Map.Entry<String, SigMobSDK> entry : sigMobSDKMap.entrySet()) {
            SigMobSDK value = entry.getValue();
            value.destroyFullScreen();
        }
        sigMobSDKMap.clear();
        for (Map.Entry<String, BDSDK> entry : bdSdkMap.entrySet()) {
            BDSDK value = entry.getValue();
            value.destroyFullScreen();
        }
        bdSdkMap.clear();
    }

    /**
     * True only between a successful load and the next showAd or destroy, since both of those
     * replace loadSuccessType.
     */
    public boolean isValid() {
        return !(loadSuccessType == null || loadSuccessType.equals("") || loadSuccessType.equals("destroy"));
    }
}
