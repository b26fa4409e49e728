/*
 * Loads one native express ad for a placement by running a waterfall list and a bidding list side
 * by side across many ad adapters, then hands the highest-priced view to the caller's listener.
 * loadAd takes the placement config from a cached copy or the HTTP response, and toJson parses it
 * and schedules sort and sortBidding on a dedicated looper thread. Each load* method creates an
 * adapter on Common_2.handlerCommon, and results come back through ensureLoadItemListener or
 * biddingLoadItemListener. Those listeners update the shared best price, winning key and in-flight
 * counters, and either send more entries or try delivery through tempListener. The isOnLoad flag,
 * set by the first delivery or error, lets the caller see one outcome per load; biddingResult then
 * reports win or loss to adapters and releases the losers.
 */
package cj.mobile;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cj.mobile.ad.BDSDK;
import cj.mobile.ad.BLKSDk;
import cj.mobile.ad.BeiZiSdk;
import cj.mobile.ad.FWSDK;
import cj.mobile.ad.HuiXSDK;
import cj.mobile.ad.JDSDK;
import cj.mobile.ad.JTSDK;
import cj.mobile.ad.JYSDK;
import cj.mobile.ad.KSSDK;
import cj.mobile.ad.KuYSDK;
import cj.mobile.ad.LMGSDK;
import cj.mobile.ad.QXSDK;
import cj.mobile.ad.QuMengSDK;
import cj.mobile.ad.TTSDK;
import cj.mobile.ad.TaKuSDK;
import cj.mobile.ad.TencentSDK;
import cj.mobile.ad.WangMSDK;
import cj.mobile.ad.ZFSDK;
import cj.mobile.listener.CJNativeExpressListener;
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
 * Per-load state lives in public fields that initData resets, so a second loadAd on the same
 * instance resets the counters and flags that callbacks of an earlier load still update.
 */
public class CJNativeExpress {

    /**
     * Serves as the log tag prefix and as the ad type string sent with HttpUtils request, success
     * and error reports.
     */
    public final String adTypeStr = "nativeExpress";
    /**
     * initData sets this to an empty string; toJson then replaces it with the config's rId or with
     * a fresh id from Common_2.createRequestId, and it is passed to every adapter and report.
     */
    public String requestId = "default";
    public Context activity;
    public CJNativeExpressListener listener;
    /**
     * Placement id; besides being sent to adapters, it forms the cache key "ad" + cjPosId that
     * loadAd reads and writes through SPUtils.
     */
    public String cjPosId;
    public int width;
    public int height;
    /**
     * loadAd fixes this at 1 before every load, and only some adapters (loadTT, loadQQ, loadKS)
     * receive it.
     */
    public int count;

    /**
     * Last error code, shared with errMsg. Both are set just before runFallsError or
     * runBiddingError is posted, and those runnables read them only when they run, so an
     * assignment in between changes what is reported.
     */
    public String code;
    public String errMsg;
    /**
     * Waterfall entries from the config's data array; each entry is read for plat, id, sort (used
     * as the price) and token.
     */
    public JSONArray fallsData;
    /**
     * Bidding entries from the config's bid array, read with the same fields as the waterfall
     * entries.
     */
    public JSONArray biddingData;
    public int biddingDataSize;
    /**
     * Starts as the waterfall length but sort and ensureLoadItemListener cut it to stop sending,
     * so it marks the end of the part still to be tried rather than the array size.
     */
    public int fallsDataSize;
    /**
     * Index of the next waterfall entry to send; sort advances it before deciding whether to load
     * the entry, so a resumed pass never re-sends an entry.
     */
    public int fallsIndex;
    /**
     * Waterfall loads in flight: incremented through addLoadSize when a load starts and
     * decremented in ensureLoadItemListener when it ends.
     */
    public int fallsLoadSize;
    /**
     * Bidding loads in flight, counted the same way through biddingLoadItemListener.
     */
    public int biddingLoadSize;
    /**
     * Built by initData on Common_2.threadFallsSort's looper; sort, sortBidding, runSortFirst and
     * every resumption the item listeners post run on this handler, one after another.
     */
    public Handler handlerSort;

    /**
     * Only gdt entries check this: when it is 0 and Common_2.isHasSim is 0 they are skipped.
     * toJson replaces it with the config's lns value.
     */
    public int loadNoSim = 1;//没有手机卡是否请求，1,默认请求，0不请求
    /**
     * Caps fallsLoadSize and biddingLoadSize separately, so up to twice this many loads can be in
     * flight at once. A con value below 1 in the config falls back to 6.
     */
    public int parallelNum = 6;//同时向sdk方请求广告的最大数量

    /**
     * destroy() sets this to "destroy", and both item listeners check for that to drop late
     * results. loadSuccess switches on it to choose the adapter map that holds the winning view.
     */
    public String loadSuccessType = "";//加载到的类型
    /**
     * Id of the adapter holding the best price; biddingResult and clearMemory compare map keys
     * with it to single out the winner.
     */
    public String loadKey;//加载到的key

    /**
     * Set to loadSuccessType just before the caller hears of a success, and also by the onShow
     * type codes; getAdType returns it.
     */
    public String adType = "";
    /**
     * A negative value means nothing has loaded yet; every path that delivers or reports a fill
     * failure tests loadPrice >= 0 or < 0.
     */
    public int loadPrice = -1;//已加载到的广告最高价格

    public boolean loadIsBidding;//已加载到的广告最高价格是否是竞价广告

    /**
     * Takes the previous best each time a higher price arrives. Loads of 300 then 500 leave
     * loadPrice 500 and secondPrice 300; a later 400 changes neither.
     */
    public int secondPrice;//第二的，竞价结果返回需要

    /**
     * toJson replaces this with the config's load value, turning anything under 100 into 5000.
     * initData does not reset it, so a parsed value carries into later loads on the same instance.
     */
    public int timeOut = 10000;//加载超时时间
    /**
     * Set only by runTimeOut; afterwards loadSuccess skips its waiting gates and both item
     * listeners ignore further results.
     */
    public boolean isTimeOut = false;//是否超时

    /**
     * Passed to every adapter through setDeduct. When it is nonzero, sort scales entry prices down
     * by (10000 - mId) / 10000 for comparison, and biddingResult scales reported prices back up by
     * the same factor.
     */
    public int mId;//后台调价预留

    public boolean isVideoSound = false;//视频是否有声音
    /**
     * Only the adapter built by loadQQ receives this value.
     */
    public int autoPlay = 0;//视频是否自动播放

    /**
     * Index of the next bidding entry to send; sortBidding advances it before loading the entry.
     */
    public int biddingIndex;//竞价循环过程中的角标
    public boolean isBiddingError;//竞价过程中是否发生错误
    public boolean isFallsError;//保底过程中是否发生错误
    /**
     * Makes biddingResult run at most once per load; initData clears it for the next load.
     */
    public boolean isBiddingResult;//是否已经进行了竞价结果返回
    /**
     * Set by the first delivery or error that passes its guards. After that
     * tempListener.loadSuccess and onError do nothing, and runSortFirst stops polling.
     */
    public boolean isOnLoad;//是否已经加载过对应view

    /**
     * Each map holds one adapter per ad unit id. The load* methods put a new instance for every id
     * they send, replacing any earlier instance with that id, and loadSuccess, biddingResult,
     * clearMemory and destroy look adapters up by the same key.
     */
    public Map<String, TencentSDK> tencentSDKMap = new HashMap<>();
    public Map<String, TTSDK> ttSdkMap = new HashMap<>();
    public Map<String, KSSDK> ksSdkMap = new HashMap<>();
    public Map<String, BDSDK> bdSdkMap = new HashMap<>();
    public Map<String, TaKuSDK> tkSdkMap = new HashMap<>();
    public Map<String, KuYSDK> kySdkMap = new HashMap<>();
    public Map<String, QuMengSDK> qmSdkMap = new HashMap<>();
    public Map<String, BeiZiSdk> bzSdkMap = new HashMap<>();
    public Map<String, JYSDK> jySDKMap = new HashMap<>();
    public Map<String, WangMSDK> wmSDKMap = new HashMap<>();
    public Map<String, HuiXSDK> huiXSDKMap = new HashMap<>();
    public Map<String, FWSDK> fwSDKMap = new HashMap<>();
    public Map<String, JDSDK> jdSDKMap = new HashMap<>();
    public Map<String, ZFSDK> zfSDKMap = new HashMap<>();
    public Map<String, QXSDK> qxSDKMap = new HashMap<>();
    public Map<String, JTSDK> jtSDKMap = new HashMap<>();
    public Map<String, BLKSDk> blkSDKMap = new HashMap<>();
    public Map<String, LMGSDK> lmgSDKMap = new HashMap<>();


    /**
     * Takes no arguments; context, size, placement id and listener all arrive through loadAd.
     */
    public CJNativeExpress() {
    }

    /**
     * Settles the auction after a load ends, whether it succeeded or failed. It reports timing and
     * the last ad, then tells each adapter in the looped maps either that it won at secondPrice or
     * that it lost to loadPrice. Finally it releases the losing adapters. tempListener runs it on
     * Common_2.handlerCommon.
     */
    public void biddingResult() {

        // Both the success and the error path call this, so the flag keeps adapters from being
        // told twice.
        if (isBiddingResult) {
            return;
        }
        isBiddingResult = true;

        // Local copies are used so loadPrice and secondPrice keep the adjusted values that getEcpm
        // and later checks read.
        int tempPrice = loadPrice;
        int tempPrice2 = secondPrice;
        if (mId != 0) {//后台调价
            // With mId 2000 the factor is 0.8, so a loadPrice of 400 is reported as 500 and a
            // secondPrice of 300 as 375; a secondPrice of -1 becomes -1.25 and truncates back to
            // -1.
            double nowMid = (10000.0 - mId) / 10000;
            tempPrice = (int) (tempPrice / nowMid);
            tempPrice2 = (int) (tempPrice2 / nowMid);
        }
        // startTime is set in loadAd, so this is the time from the start of the load to
        // settlement.
        long downloadTime = System.currentTimeMillis() - startTime;
        HttpUtils.sendHttpTask(activity, cjPosId, mId, requestId, downloadTime);
        // Records the winning type with the scaled-back price; on a failed load loadSuccessType is
        // still empty and the price is the negative initial value.
        Common_2.setLastAdInfo(activity, cjPosId, loadSuccessType, tempPrice);

        // An adapter wins when its key equals loadKey. Ids with no text are never loaded, so when
        // nothing loaded and loadKey is still empty, every adapter in these loops takes the losing
        // branch. Each map's adapter takes its own argument set.
        for (Map.Entry<String, TencentSDK> entry : tencentSDKMap.entrySet()) {
            if (entry.getKey().equals(loadKey)) {
                entry.getValue().biddingSuccess(tempPrice2);
            } else {
                entry.getValue().biddingFail(tempPrice, loadIsBidding, loadSuccessType);
            }
        }

        for (Map.Entry<String, KSSDK> entry : ksSdkMap.entrySet()) {
            if (entry.getKey().equals(loadKey)) {
                entry.getValue().biddingSuccess(tempPrice2);
            } else {
                entry.getValue().biddingFail(tempPrice, loadSuccessType);
            }
        }

        for (Map.Entry<String, QuMengSDK> entry : qmSdkMap.entrySet()) {
            if (entry.getKey().equals(loadKey)) {
                entry.getValue().biddingSuccess(tempPrice2);
            } else {
                entry.getValue().biddingFail(tempPrice, loadSuccessType);
            }
        }

        for (Map.Entry<String, BDSDK> entry : bdSdkMap.entrySet()) {
            if (entry.getKey().equals(loadKey)) {
                entry.getValue().biddingSuccess(tempPrice2);
            } else {
                entry.getValue().biddingFail(tempPrice);
            }
        }

        for (Map.Entry<String, JYSDK> entry : jySDKMap.entrySet()) {
            if (entry.getKey().equals(loadKey)) {
                entry.getValue().biddingSuccess(tempPrice2);
            } else {
                entry.getValue().biddingFail(tempPrice, loadSuccessType);
            }
        }

        // Adapters in wmSDKMap hear only about a win; no loss call is made for the others.
        for (Map.Entry<String, WangMSDK> entry : wmSDKMap.entrySet()) {
            if (entry.getKey().equals(loadKey)) {
                entry.getValue().biddingSuccess();
            }
        }

        for (Map.Entry<String, HuiXSDK> entry : huiXSDKMap.entrySet()) {
            if (entry.getKey().equals(loadKey)) {
                // Unlike most maps, the winner here receives the winning price rather than the
                // second price.
                entry.getValue().biddingSuccess(tempPrice);
            } else {
                entry.getValue().biddingFail(tempPrice, loadSuccessType);
            }
        }

        for (Map.Entry<String, FWSDK> entry : fwSDKMap.entrySet()) {
            if (entry.getKey().equals(loadKey)) {
                // The winner here receives both the winning and the second price.
                entry.getValue().biddingSuccess(tempPrice, tempPrice2);
            } else {
                entry.getValue().biddingFail(tempPrice);
            }
        }

        for (Map.Entry<String, BLKSDk> entry : blkSDKMap.entrySet()) {
            if (entry.getKey().equals(loadKey)) {
                entry.getValue().biddingSuccess(tempPrice, tempPrice2);
            } else {
                entry.getValue().biddingFail(tempPrice);
            }
        }

        // Runs after the win/loss calls so losing adapters are told the result before they are
        // destroyed.
        clearMemory();
    }

    /**
     * Releases adapters for every entry in both lists except the winner; each list is handled on
     * its own because the same id may appear in either.
     */
    private void clearMemory() {
        clearMemory(fallsData);
        clearMemory(biddingData);
    }

    /**
     * A null list (config not parsed or array absent) is skipped.
     */
    private void clearMemory(JSONArray data) {

        if (data == null) {
            return;
        }

        for (int i = 0; i < data.length(); i++) {
            JSONObject jo = data.optJSONObject(i);
            String plat = jo.optString("plat");//平台代表平台
            String id = jo.optString("id");//广告位id
            // A suffix after the first hyphen is dropped, so "csj-2" becomes "csj"; a hyphen at
            // index 0 leaves plat whole, because indexOf must be greater than 0.
            if (plat != null && plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            // The winner is kept alive because its view has been, or is being, handed to the
            // caller.
            if (id.equals(loadKey)) {
                continue;
            }
            // Each case destroys the adapter stored for this id and removes it from its map; plat
            // values with no case are not touched here.
            if (plat != null) {
                switch (plat) {
                    case "gdt"://广点通
                        if (tencentSDKMap.get(id) != null) {
                            tencentSDKMap.get(id).destroyInformation();
                            tencentSDKMap.remove(id);
                        }
                        break;
                    case "csj"://穿山甲
                    // gm and csj entries both live in ttSdkMap, so one case releases either.
                    case "gm":
                        if (ttSdkMap.get(id) != null) {
                            ttSdkMap.get(id).destroyInformation();
                            ttSdkMap.remove(id);
                        }
                        break;
                    case "ks"://快手
                        if (ksSdkMap.get(id) != null) {
                            ksSdkMap.get(id).destroyNativeExpress();
                            ksSdkMap.remove(id);
                        }
                        break;
                    case "bd"://百度
                        if (bdSdkMap.get(id) != null) {
                            bdSdkMap.get(id).destroyNativeExpress();
                            bdSdkMap.remove(id);
                        }
                        break;
                    case "wm":
                        if (wmSDKMap.get(id) != null) {
                            wmSDKMap.get(id).destroyNativeExpress();
                            wmSDKMap.remove(id);
                        }
                        break;
                    case "hx"://汇显
                        if (huiXSDKMap.get(id) != null) {
                            huiXSDKMap.get(id).destroyNativeExpress();
                            huiXSDKMap.remove(id);
                        }
                        break;
                    case "ky"://酷翼
                        if (kySdkMap.get(id) != null) {
                            kySdkMap.get(id).destroy();
                            kySdkMap.remove(id);
                        }
                        break;
                    case "tk"://他酷
                        if (tkSdkMap.get(id) != null) {
                            tkSdkMap.get(id).destroyNativeExpress();
                            tkSdkMap.remove(id);
                        }
                        break;
                    case "zf":
                        if (zfSDKMap.get(id) != null) {
                            zfSDKMap.get(id).destroyNativeExpress();
                            zfSDKMap.remove(id);
                        }
                        break;
                    case "blk"://璧联科
                        if (blkSDKMap.get(id) != null) {
                            blkSDKMap.get(id).destroyNativeExpress();
                            blkSDKMap.remove(id);
                        }
                        break;
                    case "lmg"://六芒广
                        if (lmgSDKMap.get(id) != null) {
                            lmgSDKMap.get(id).destroy();
                            lmgSDKMap.remove(id);
                        }
                        break;
                }
            }
        }
    }

    /**
     * This one listener is given to every adapter and is also called internally. onShow, onClick
     * and onClose only forward to the caller, while loadSuccess and onError are the only places
     * the caller's loadSuccess or onError is invoked.
     */
    public CJNativeExpressListener tempListener = new CJNativeExpressListener() {

        @Override
        public void onShow(View view) {
            // Posting puts the caller's callback on Common_2.handlerCommon's looper, whatever
            // thread the adapter reported from.
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {

                    // The caller's listener is read when the post runs, so a null listener turns
                    // the event into a no-op.
                    if (listener != null) {
                        listener.onShow(view);
                    }

                }
            });
        }

        @Override
        public void onClick(View view) {
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {

                    if (listener != null) {
                        listener.onClick(view);
                    }

                }
            });
        }

        @Override
        public void onClose(View view) {
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {

                    if (listener != null) {
                        listener.onClose(view);
                    }

                }
            });
        }

        // The view argument is never read: the winning view is fetched from the adapter map by
        // loadSuccessType and loadKey, which is why internal callers pass null.
        @Override
        public void loadSuccess(View view) {

            // Until the timeout fires, delivery waits for every waterfall and bidding load in
            // flight; whichever callback brings the last counter to zero calls this again.
            if ((biddingLoadSize > 0 || fallsLoadSize > 0) && !isTimeOut) {
                return;
            }

            // Also waits while either list has unsent entries. For example, fallsIndex 3 with
            // fallsDataSize 5 returns here, unless sort has cut fallsDataSize to end the waterfall
            // early.
            if ((fallsIndex < fallsDataSize || biddingIndex < biddingDataSize) && !isTimeOut) {
                return;
            }

            // Timeouts and late callbacks can pass the gates above more than once; only the first
            // caller goes on.
            if (isOnLoad) {
                return;
            }

            // With no price at all, the fill failure goes through onError, which sets isOnLoad
            // itself.
            if (loadPrice < 0) {
                code = "CJ-10004";
                errMsg = "广告填充失败，请稍后尝试~";
                tempListener.onError(code, errMsg);
                return;
            }
            // Set before the view lookup and the post so that any caller arriving during or after
            // this point stops at the check above.
            isOnLoad = true;

            View adView = null;
            // gm and csj share ttSdkMap. An unmatched type, including the "destroy" marker, leaves
            // adView null and falls into the fill error below.
            switch (loadSuccessType) {
                case "gm":
                case "csj"://穿山甲
                    if (ttSdkMap.get(loadKey) != null) {
                        adView = ttSdkMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "gdt"://广点通
                    if (tencentSDKMap.get(loadKey) != null) {
                        adView = tencentSDKMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "bd": //百度
                    if (bdSdkMap.get(loadKey) != null) {
                        adView = bdSdkMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "ks":
                    if (ksSdkMap.get(loadKey) != null) {
                        adView = ksSdkMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "qm":
                    if (qmSdkMap.get(loadKey) != null) {
                        adView = qmSdkMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "jy":
                    if (jySDKMap.get(loadKey) != null) {
                        adView = jySDKMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "wm":
                    if (wmSDKMap.get(loadKey) != null) {
                        adView = wmSDKMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "hx":
                    if (huiXSDKMap.get(loadKey) != null) {
                        adView = huiXSDKMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "fw":
                    if (fwSDKMap.get(loadKey) != null) {
                        adView = fwSDKMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "ky":
                    if (kySdkMap.get(loadKey) != null) {
                        adView = kySdkMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "tk":
                    if (tkSdkMap.get(loadKey) != null) {
                        adView = tkSdkMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "zf":
                    if (zfSDKMap.get(loadKey) != null) {
                        adView = zfSDKMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "blk":
                    if (blkSDKMap.get(loadKey) != null) {
                        adView = blkSDKMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "jd":
                    if (jdSDKMap.get(loadKey) != null) {
                        adView = jdSDKMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "lmg":
                    if (lmgSDKMap.get(loadKey) != null) {
                        adView = lmgSDKMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "jt":
                    if (jtSDKMap.get(loadKey) != null) {
                        adView = jtSDKMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "qx":
                    if (qxSDKMap.get(loadKey) != null) {
                        adView = qxSDKMap.get(loadKey).getNativeExpressView();
                    }
                    break;
                case "as"://倍孜
                    if (bzSdkMap.get(loadKey) != null) {
                        adView = bzSdkMap.get(loadKey).getNativeExpressView();
                    }
            }

            // A missing adapter and an adapter that returns no view are both reported as a fill
            // failure, through onError since isOnLoad is already set.
            if (adView == null) {
                code = "CJ-10004";
                errMsg = "广告填充失败，请稍后尝试~";
                tempListener.onError(code, errMsg);
                return;
            }

            // Reports success with the adjusted loadPrice, not the scaled-back value biddingResult
            // uses.
            HttpUtils.httpTaskSuccess("all", loadPrice, mId, adTypeStr, requestId, "", "");

            View finalView = adView;
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    // biddingResult runs before the caller is told, and adType is set first so
                    // that getAdType returns the winner from inside the caller's loadSuccess.
                    biddingResult();
                    adType = loadSuccessType;
                    if (listener != null) {
                        listener.loadSuccess(finalView);
                    }
                }
            });

        }

        // Only the first error of a load goes through. It sets isOnLoad itself, so a later
        // loadSuccess call also stops at its isOnLoad check.
        @Override
        public void onError(String errCode, String message) {
            if (!isOnLoad) {
                isOnLoad = true;
                HttpUtils.httpTaskError("all", adTypeStr, requestId, errCode);
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {
                        // Settlement runs on failure too; with loadKey still empty, every adapter
                        // in the looped maps is told it lost, and the listed losers are released.
                        biddingResult();
                        if (listener != null) {
                            listener.onError(errCode, message);
                        }
                    }
                });

            }

        }
    };

    /**
     * Marks the instance as destroyed so item-listener results that arrive later return early, and
     * cancels the pending timeout. It calls the destroy method of the adapters in the looped maps,
     * then empties every adapter map.
     */
    public void destroy() {

        // Besides stopping the item listeners, this value has no case in loadSuccess's switch, so
        // a delivery attempt after destroy finds no view.
        loadSuccessType = "destroy";
        loadKey = "";
        // Without this, a pending timeout could still call tempListener after destroy.
        Common_2.handlerCommon.removeCallbacks(runTimeOut);

        LogUtils.logV(adTypeStr + ":" + cjPosId, "destroy");

        for (Map.Entry<String, TTSDK> entry : ttSdkMap.entrySet()) {
            entry.getValue().destroyInformation();
        }
        ttSdkMap.clear();

        for (Map.Entry<String, TencentSDK> entry : tencentSDKMap.entrySet()) {
            entry.getValue().destroyInformation();
        }

        for (Map.Entry<String, WangMSDK> entry : wmSDKMap.entrySet()) {
            entry.getValue().destroyNativeExpress();
        }

        for (Map.Entry<String, HuiXSDK> entry : huiXSDKMap.entrySet()) {
            entry.getValue().destroyNativeExpress();
        }

        for (Map.Entry<String, KuYSDK> entry : kySdkMap.entrySet()) {
            entry.getValue().destroy();
        }

        for (Map.Entry<String, ZFSDK> entry : zfSDKMap.entrySet()) {
            entry.getValue().destroyNativeExpress();
        }

        for (Map.Entry<String, BLKSDk> entry : blkSDKMap.entrySet()) {
            entry.getValue().destroyNativeExpress();
        }

        for (Map.Entry<String, LMGSDK> entry : lmgSDKMap.entrySet()) {
            entry.getValue().destroy();
        }

        for (Map.Entry<String, TaKuSDK> entry : tkSdkMap.entrySet()) {
            entry.getValue().destroyNativeExpress();
        }

        for (Map.Entry<String, BDSDK> entry : bdSdkMap.entrySet()) {
            entry.getValue().destroyNativeExpress();
        }

        for (Map.Entry<String, KSSDK> entry : ksSdkMap.entrySet()) {
            entry.getValue().destroyNativeExpress();
        }

        for (Map.Entry<String, QuMengSDK> entry : qmSdkMap.entrySet()) {
            entry.getValue().destroy();
        }
        // The maps are cleared only after all the loops, so no map changes while it is being
        // iterated.
        lmgSDKMap.clear();
        blkSDKMap.clear();
        zfSDKMap.clear();
        kySdkMap.clear();
        huiXSDKMap.clear();
        tencentSDKMap.clear();
        tkSdkMap.clear();
        bdSdkMap.clear();
        ksSdkMap.clear();
        wmSDKMap.clear();
        qmSdkMap.clear();
        bzSdkMap.clear();
        jySDKMap.clear();
        fwSDKMap.clear();
        jdSDKMap.clear();
        qxSDKMap.clear();
        jtSDKMap.clear();
    }


    /**
     * Starts one load. initData must run first because it resets the counters and builds
     * handlerSort, which toJson posts to. startTime is taken before any result can reach
     * biddingResult.
     */
    public void loadAd(Context context, int width, int height, String cjPosId, CJNativeExpressListener listener) {
        activity = context;
        this.cjPosId = cjPosId;
        this.listener = listener;
        this.width = width;
        this.height = height;
        count = 1;

        initData();
        startTime = System.currentTimeMillis();

        LogUtils.logI("开始调用NativeExpress", cjPosId);
        // Logs the requested size; width and height are passed only to the adapters whose load*
        // method takes them.
        LogUtils.logI("wh", "width:" + width + "-height:" + height);

        // The code treats an empty stored value as no cached config.
        String data = SPUtils.getString(context, "ad" + this.cjPosId);
        if (!data.equals("")) {
            // With a cached config, the load starts from it at once and takes its requestId from
            // the cached rId; the HTTP response below then only refreshes the cache.
            toJson(SPUtils.getString(context, "ad" + this.cjPosId), "");
        }

        // The previous timeout is removed so two timers never run for one instance. When a cached
        // config was parsed above, timeOut already holds its load value; otherwise it keeps the
        // value from an earlier load, or 10000.
        Common_2.handlerCommon.removeCallbacks(runTimeOut);
        Common_2.handlerCommon.postDelayed(runTimeOut, timeOut);

        Map<String, Object> map = new HashMap<>();
        map.put("appKey", Common_2.appKey);
        map.put("advertId", cjPosId);

        // The request always goes out, even with a cached config, so that the cache stays current
        // for the next loadAd.
        HttpUtils.httpPost(context, HttpCommon.Http_getAd, map, new HttpCallback() {
            @Override
            public void onError(IOException e) {
                // A network failure ends the load only when no cached config exists. Both error
                // runnables are posted because the error reaches the caller only when both sides
                // have failed.
                if (SPUtils.getString(context, "ad" + CJNativeExpress.this.cjPosId).equals("")) {
                    code = "CJ-10001";
                    errMsg = "网络状态较差，请稍后重试~";
                    Common_2.handlerCommon.post(runFallsError);
                    Common_2.handlerCommon.post(runBiddingError);
                }
            }

            @Override
            public void onSuccess(String data) {

                // The cache is checked again when the response arrives: only a load that had no
                // cached config runs from the fresh data, under a newly created request id.
                if (SPUtils.getString(context, "ad" + CJNativeExpress.this.cjPosId).equals("")) {
                    toJson(data, Common_2.createRequestId());
                }
                // Stored every time, so the next loadAd starts from this response without waiting
                // for the network.
                SPUtils.putString(context, "ad" + CJNativeExpress.this.cjPosId, data);
            }
        });
    }

    /**
     * Posted with timeOut by loadAd. It ends the load with the best ad found so far, or with a
     * timeout error if nothing has loaded.
     */
    public Runnable runTimeOut = new Runnable() {
        @Override
        public void run() {

            // A load that already ended keeps its outcome.
            if (isOnLoad){
                return;
            }

            // Set before calling loadSuccess so that its in-flight and unsent gates are bypassed
            // and later adapter results are dropped.
            isTimeOut = true;
            // For example, a 200 price already in hand while other loads are pending is delivered
            // now instead of waiting.
            if (loadPrice >= 0) {
                tempListener.loadSuccess(null);
            } else {
                code = "CJ-10008";
                errMsg = "加载超时";
                tempListener.onError(code, errMsg);
            }
        }
    };

    //初始化值
    public void initData() {
        // Resets per-load state before a new load. timeOut, parallelNum and loadNoSim are not
        // reset and keep the values parsed for the previous load until toJson replaces them.
        mId = 0;//后台调价预留

        loadKey = "";//加载到的key
        loadSuccessType = "";//加载到的类型
        requestId = "";
        adType = "";
        // -1 matches the initial loadPrice, so the first successful load moves -1 into
        // secondPrice.
        secondPrice = -1;

        biddingDataSize = 0;
        fallsDataSize = 0;
        loadIsBidding = false;

        fallsIndex = 0;
        fallsLoadSize = 0;
        biddingLoadSize = 0;
        isBiddingResult = false;
        isBiddingError = false;
        isFallsError = false;

        loadPrice = -1;//已加载到的广告最高价格
        biddingIndex = 0;
        isOnLoad = false;
        isTimeOut = false;

        // Starts the shared sort thread, then builds a handler on its looper; handlerSort must
        // exist before toJson posts runFallsSort, runBiddingSort or runSortFirst.
        Common_2.ThreadFallsStart();
        handlerSort = new Handler(Common_2.threadFallsSort.getLooper());
    }

    /**
     * Set in loadAd and read by biddingResult to measure load duration.
     */
    public long startTime;

    /**
     * Parses a config string and starts both lists. An empty rId means the request id is read from
     * the JSON's rId field; otherwise the given id is used.
     */
    private void toJson(String data, String rId) {

        // This first parse only picks the request id; if it fails, requestId stays as initData
        // left it, and the second parse below reports the data error.
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (rId.equals("")) {
                requestId = jsonObject.optString("rId");
            } else {
                requestId = rId;
            }
        } catch (Exception e) {

        }

        // The request is reported before the init check, so loads that fail at once are still
        // recorded.
        HttpUtils.httpTaskRequest("all", adTypeStr, requestId);

        // Both runnables are posted so that the combined-error check fires once both flags are
        // set.
        if (!Common_2.isInit) {
            code = "CJ-10005";
            errMsg = "请检查初始化是否成功";
            Common_2.handlerCommon.post(runFallsError);
            Common_2.handlerCommon.post(runBiddingError);
            return;
        }


        try {
            JSONObject jo = new JSONObject(data);
            // This local code hides the field; the error branches below write the field through
            // this.code.
            int code = jo.optInt("code");
            String message = jo.optString("message");
            if (code == 1) {//成功
                fallsData = jo.optJSONArray("data");
                biddingData = jo.optJSONArray("bid");
                // con sets the concurrency: a value of 3 allows three waterfall and three bidding
                // loads at once, while an absent or zero value becomes 6.
                parallelNum = jo.optInt("con");
                if (parallelNum < 1) {
                    parallelNum = 6;
                }
                loadNoSim = jo.optInt("lns");
                mId = jo.optInt("mId");
                // load sets the timeout in milliseconds; a value of 50, or an absent one, becomes
                // 5000.
                timeOut = jo.optInt("load");
                if (timeOut < 100) {
                    timeOut = 5000;
                }

                // A missing array counts as zero entries, so that side's sort pass sends nothing.
                fallsDataSize = fallsData == null ? 0 : fallsData.length();
                biddingDataSize = biddingData == null ? 0 : biddingData.length();

                LogUtils.logI(adTypeStr + "-http", requestId + "-" + parallelNum);

                // State 1 starts polling through runSortFirst every 200 ms; any other state starts
                // both passes at once on the sort thread, in posting order.
                if (Common_2.initState == 1) {
                    LogUtils.logV(adTypeStr, "waitInit");
                    handlerSort.postDelayed(runSortFirst, 200);
                } else {
                    handlerSort.post(runFallsSort);
                    handlerSort.post(runBiddingSort);
                }
            } else {
                LogUtils.logV("http-code", code + "--" + message);
                // A non-success code is passed on with a "CJ-" prefix, so a code of 3 reaches the
                // caller as "CJ-3" with the server's message.
                this.code = "CJ-" + code;
                errMsg = message;
                Common_2.handlerCommon.post(runFallsError);
                Common_2.handlerCommon.post(runBiddingError);
            }

        } catch (Exception e) {
            // Any parse or field exception lands here as a data error.
            this.code = "CJ-10002";
            errMsg = "数据解析失败";
            Common_2.handlerCommon.post(runFallsError);
            Common_2.handlerCommon.post(runBiddingError);
        }

    }

    /**
     * Marks the waterfall side as finished without an ad. The error reaches the caller only once
     * runBiddingError has also run, since either side alone may still produce one.
     */
    public Runnable runFallsError = new Runnable() {
        @Override
        public void run() {
            isFallsError = true;
            // isFallsError was just set, so this test depends only on whether bidding has already
            // failed.
            if (isBiddingError && isFallsError) {
                if (!isOnLoad){
                    tempListener.onError(code, errMsg);
                }
            }
        }
    };

    /**
     * Marks the bidding side as finished without an ad. Its combined check tests loadPrice < 0
     * rather than isOnLoad; tempListener.onError still drops the call if the load already ended.
     */
    public Runnable runBiddingError = new Runnable() {
        @Override
        public void run() {
            isBiddingError = true;
            if (isBiddingError && isFallsError) {
                if (loadPrice < 0) {
                    tempListener.onError(code, errMsg);
                }
            }
        }
    };

    /**
     * Polls every 200 ms until Common_2.initState reaches 2, then starts bidding first and the
     * waterfall second. Polling stops once the load has ended, for example after the timeout has
     * fired.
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

    /**
     * A full pass sends up to parallelNum waterfall entries, starting at fallsIndex.
     */
    public Runnable runFallsSort = new Runnable() {
        @Override
        public void run() {
            sort(fallsData, fallsIndex, parallelNum);
        }
    };

    /**
     * Resumes bidding at biddingIndex; biddingLoadItemListener posts this again whenever a slot
     * frees and entries remain.
     */
    public Runnable runBiddingSort = new Runnable() {
        @Override
        public void run() {
            sortBidding(biddingData, biddingIndex);
        }
    };

    /**
     * Increments run on the sort thread while decrements run on whatever thread an adapter reports
     * from, so the counters are changed under the instance lock.
     */
    private synchronized void fallsLoadSizeAdd() {
        ++fallsLoadSize;
    }

    private synchronized void fallsLoadSizeCut() {
        --fallsLoadSize;
    }

    private synchronized void biddingLoadSizeAdd() {
        ++biddingLoadSize;
    }

    private synchronized void biddingLoadSizeCut() {
        --biddingLoadSize;
    }

    /**
     * Routes the count to the list that started the load, so each list's cap is checked against
     * its own in-flight count.
     */
    private void addLoadSize(boolean isNewBidding) {
        if (isNewBidding) {
            biddingLoadSizeAdd();
        } else {
            fallsLoadSizeAdd();
        }
    }

    /**
     * Receives results from waterfall loads. It updates the shared best price and either tries
     * delivery or sends the next entry.
     */
    public NewLoadItemListener ensureLoadItemListener = new NewLoadItemListener() {
        @Override
        public void onError(String plat, String id) {
            // Results after destroy() are ignored before the counter is touched.
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            fallsLoadSizeCut();
            // After the timeout the load has already been settled, so only the counter is updated.
            if (isTimeOut) {
                return;
            }
            // If nothing is in flight, nothing is unsent and a price is held, delivery is tried
            // now; otherwise one replacement entry is sent to refill the freed slot.
            if (fallsLoadSize <= 0 && fallsIndex >= fallsDataSize && loadPrice >= 0) {
                tempListener.loadSuccess(null);
            } else {
                handlerSort.post(new Runnable() {
                    @Override
                    public void run() {
                        // A window of 1 refills one slot, and skipped entries widen it. If no
                        // entries remain and nothing is in flight, sort reports the waterfall
                        // failure when no price is held.
                        sort(fallsData, fallsIndex, 1);
                    }
                });
            }
        }

        // A waterfall ad loaded at price; it becomes the best only if it beats every price seen so
        // far.
        @Override
        public void onLoad(String plat, String id, int price) {

            LogUtils.logV(adTypeStr + "-loadSuccess", plat + "-" + id);
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            fallsLoadSizeCut();
            if (isTimeOut) {
                return;
            }
            // Strictly greater: an equal price keeps the earlier winner, so 500 followed by
            // another 500 leaves loadKey on the first.
            if (price > loadPrice) {
                secondPrice = loadPrice;
                loadIsBidding = false;
                loadPrice = price;
                loadSuccessType = plat;
                loadKey = id;
            }

            // A waterfall success sends no further waterfall entries. When no other waterfall load
            // is in flight, fallsDataSize is cut to drop the rest (fallsIndex 4 gives
            // fallsDataSize 3, which passes loadSuccess's check), and delivery is tried; it still
            // waits for any bidding loads.
            if (fallsLoadSize <= 0) {
                fallsDataSize = fallsIndex - 1;//停止循环
                tempListener.loadSuccess(null);
            }
        }

        // Maps an adapter's numeric type code to the plat string used elsewhere; a code with no
        // case leaves adType as it was.
        @Override
        public void onShow(int adType) {
            switch (adType) {
                case 13:
                    CJNativeExpress.this.adType = "csj";
                    break;
                case 16:
                    CJNativeExpress.this.adType = "gdt";
                    break;
                case 21:
                    CJNativeExpress.this.adType = "bd";
                    break;
                case 19:
                    CJNativeExpress.this.adType = "ks";
                    break;
                case 9:
                    CJNativeExpress.this.adType = "sig";
                    break;
                case 27:
                    CJNativeExpress.this.adType = "as";
                    break;
            }
        }
    };

    /**
     * Receives results from bidding loads. Unlike the waterfall, every bidding entry is always
     * sent, and each finished load frees a slot for the next one.
     */
    public final NewLoadItemListener biddingLoadItemListener = new NewLoadItemListener() {
        @Override
        public void onError(String plat, String id) {
            // Here the counter is decremented before the destroy check, the reverse of the
            // waterfall listener.
            biddingLoadSizeCut();
            if (loadSuccessType.equals("destroy")) {
                return;
            }

            if (isTimeOut) {
                return;
            }

            // With nothing in flight or unsent and a price held, the best ad goes out. Otherwise
            // runBiddingSort resumes, and it reports the bidding failure if no entries remain and
            // nothing has loaded.
            if (biddingLoadSize <= 0 && loadPrice >= 0 && biddingIndex >= biddingDataSize) {
                tempListener.loadSuccess(null);
            } else {
                handlerSort.post(runBiddingSort);
            }
        }

        // A bidding ad loaded at price; it is compared against the same loadPrice the waterfall
        // uses, so either list can hold the winner.
        @Override
        public void onLoad(String plat, String id, int price) {
            LogUtils.logV(adTypeStr + "-loadSuccess", plat + "-" + id);
            biddingLoadSizeCut();
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            if (isTimeOut) {
                return;
            }
            if (price > loadPrice) {
                secondPrice = loadPrice;
                // Marks the best as coming from bidding; biddingResult passes this flag to the
                // tencentSDKMap adapters that lost.
                loadIsBidding = true;
                loadPrice = price;
                loadSuccessType = plat;
                loadKey = id;
            }

            // No price test is needed here: if loadPrice is still negative, loadSuccess turns it
            // into the fill error. Otherwise the freed slot is refilled.
            if (biddingLoadSize <= 0 && biddingIndex >= biddingDataSize) {
                tempListener.loadSuccess(null);
            } else {
                handlerSort.post(runBiddingSort);
            }
        }

        // Same code-to-type mapping as the waterfall listener.
        @Override
        public void onShow(int adType) {
            switch (adType) {
                case 13:
                    CJNativeExpress.this.adType = "csj";
                    break;
                case 16:
                    CJNativeExpress.this.adType = "gdt";
                    break;
                case 21:
                    CJNativeExpress.this.adType = "bd";
                    break;
                case 19:
                    CJNativeExpress.this.adType = "ks";
                    break;
                case 9:
                    CJNativeExpress.this.adType = "sig";
                    break;
                case 27:
                    CJNativeExpress.this.adType = "as";
                    break;
            }
        }
    };

    /**
     * Counts the load at once on the calling sort thread, so the parallelNum check in sort or
     * sortBidding sees it before the adapter exists. The adapter is then created and started on
     * Common_2.handlerCommon. The other load* methods follow the same shape.
     */
    private void loadTT(final String id, final int price, final boolean isNewBidding, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);

        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {

                //穿山甲
                ttSdkMap.put(id, new TTSDK().setIsBidding(isNewBidding));
                // Argument order for this adapter is requestId before cjPosId, unlike most load*
                // methods.
                ttSdkMap.get(id)
                        .setDeduct(mId)
                        .setPriceCpm(price)
                        .loadNativeExpress(activity, requestId, cjPosId, width, height, count, id, tempListener, itemListener);
            }
        });


    }

    /**
     * Besides the shared settings, the entry's token is passed as the contend app key, and the
     * video sound flag is applied.
     */
    private void loadBD(final String id, final int price, final String odcode, final boolean isNewBidding, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);

                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {

                        //百度
                        bdSdkMap.put(id, new BDSDK().setIsBidding(isNewBidding));
                        // Order here is cjPosId, requestId, then id.
                        bdSdkMap.get(id)
                                .setDeduct(mId)
                                .setIsVideoSound(isVideoSound)
                                .setIsContendAppKey(odcode)
                                .setPriceCpm(price)
                                .loadNativeExpress(activity, cjPosId, requestId, id, tempListener, itemListener);
                    }
                });

    }

    /**
     * Adapter in tencentSDKMap; it alone receives autoPlay, and it starts through showInformation
     * rather than loadNativeExpress.
     */
    private void loadQQ(final String id, final int price, final boolean isNewBidding, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {

                //广点通
                tencentSDKMap.put(id, new TencentSDK().setIsBidding(isNewBidding));
                tencentSDKMap.get(id)
                        .setAutoPlay(autoPlay)
                        .setIsVideoSound(isVideoSound)
                        .setDeduct(mId)
                        .setPriceCpm(price)
                        .showInformation(activity, cjPosId, requestId, width, height, count, id, tempListener, itemListener);
            }
        });
    }

    /**
     * The entry's token reaches this adapter through settAppKeyTemp; size and count are passed
     * after the id.
     */
    private void loadKS(final String id, final int price, final String odcode, final boolean isNewBidding, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {

                        //快手
                        ksSdkMap.put(id, new KSSDK().setIsBidding(isNewBidding));
                        ksSdkMap.get(id)
                                .setDeduct(mId)
                                .setIsVideoSound(isVideoSound)
                                .setPriceCpm(price)
                                .settAppKeyTemp(odcode)
                                .loadNativeExpress(activity, cjPosId, requestId, id, width, height, count, tempListener, itemListener);
                    }
                });

    }

    /**
     * Starts the qmSdkMap adapter with the shared price and deduct settings but without the video
     * sound flag.
     */
    private void loadQM(final String id, final int price, final boolean isNewBidding, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {
                        //趣盟
                        qmSdkMap.put(id, new QuMengSDK().setIsBidding(isNewBidding));
                        qmSdkMap.get(id)
                                .setDeduct(mId)
                                .setPriceCpm(price)
                                .loadNativeExpress(activity, cjPosId, requestId, id, width, height, tempListener, itemListener);
                    }
                });

    }

    /**
     * Starts the jySDKMap adapter with the video sound flag, passing requestId before id.
     */
    private void loadJY(final String id, final int price, final boolean isNewBidding, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {

                        jySDKMap.put(id, new JYSDK().setIsBidding(isNewBidding));
                        jySDKMap.get(id)
                                .setDeduct(mId)
                                .setIsVideoSound(isVideoSound)
                                .setPriceCpm(price)
                                .loadNativeExpress(activity, cjPosId, requestId, id, width, height, tempListener, itemListener);
                    }
                });

    }

    /**
     * Argument order here is cjPosId, id, requestId, which differs from loadJY and loadKY.
     */
    private void loadWM(final String id, final int price, final boolean isNewBidding, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {
                        wmSDKMap.put(id, new WangMSDK().setIsBidding(isNewBidding));
                        wmSDKMap.get(id)
                                .setDeduct(mId)
                                .setIsVideoSound(isVideoSound)
                                .setPriceCpm(price)
                                .loadNativeExpress(activity, cjPosId, id, requestId, width, height, tempListener, itemListener);
                    }
                });


    }

    /**
     * Same order as loadWM (cjPosId, id, requestId), without the video sound flag.
     */
    private void loadHX(final String id, final int price, final boolean isNewBidding, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {

                        //汇显
                        huiXSDKMap.put(id, new HuiXSDK().setIsBidding(isNewBidding));
                        huiXSDKMap.get(id)
                                .setDeduct(mId)
                                .setPriceCpm(price)
                                .loadNativeExpress(activity, cjPosId, id, requestId, width, height, tempListener, itemListener);
                    }
                });
    }

    /**
     * Same order as loadWM, with the video sound flag applied.
     */
    private void loadFW(final String id, final int price, final boolean isNewBidding, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {

                        fwSDKMap.put(id, new FWSDK().setIsBidding(isNewBidding));
                        fwSDKMap.get(id)
                                .setDeduct(mId)
                                .setIsVideoSound(isVideoSound)
                                .setPriceCpm(price)
                                .loadNativeExpress(activity, cjPosId, id, requestId, width, height, tempListener, itemListener);
                    }
                });
    }

    /**
     * Order here is cjPosId, requestId, id.
     */
    private void loadKY(final String id, final int price, final boolean isNewBidding, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {

                        //酷翼
                        kySdkMap.put(id, new KuYSDK().setIsBidding(isNewBidding));
                        kySdkMap.get(id)
                                .setDeduct(mId)
                                .setPriceCpm(price)
                                .loadNativeExpress(activity, cjPosId, requestId, id, width, height, tempListener, itemListener);
                    }
                });
    }

    /**
     * Order here is requestId, cjPosId, id, like loadTT.
     */
    private void loadJD(final String id, final int price, final boolean isNewBidding, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {

                        //京东
                        jdSDKMap.put(id, new JDSDK().setIsBidding(isNewBidding));
                        jdSDKMap.get(id)
                                .setDeduct(mId)
                                .setPriceCpm(price)
                                .loadNativeExpress(activity, requestId, cjPosId, id, width, height, tempListener, itemListener);
                    }
                });
    }

    /**
     * Order here is cjPosId, requestId, id.
     */
    private void loadTK(final String id, final int price, final boolean isNewBidding, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {

                        //他酷
                        tkSdkMap.put(id, new TaKuSDK().setIsBidding(isNewBidding));
                        tkSdkMap.get(id)
                                .setDeduct(mId)
                                .setPriceCpm(price)
                                .loadNativeExpress(activity, cjPosId, requestId, id, width, height, tempListener, itemListener);
                    }
                });
    }

    /**
     * Order here is cjPosId, id, requestId.
     */
    private void loadZF(final String id, final int price, final boolean isNewBidding, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {

                        zfSDKMap.put(id, new ZFSDK().setIsBidding(isNewBidding));
                        zfSDKMap.get(id)
                                .setDeduct(mId)
                                .setPriceCpm(price)
                                .loadNativeExpress(activity, cjPosId, id, requestId, width, height, tempListener, itemListener);
                    }
                });
    }

    /**
     * Stores the adapter in bzSdkMap, which loadSuccess reads for the "as" type.
     */
    private void loadBZ(final String id, final int price, final boolean isNewBidding, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {

                        //倍孜
                        bzSdkMap.put(id, new BeiZiSdk().setIsBidding(isNewBidding));
                        bzSdkMap.get(id)
                                .setDeduct(mId)
                                .setPriceCpm(price)
                                .loadNativeExpress(activity, cjPosId, requestId, id, width, height, tempListener, itemListener);
                    }
                });
    }

    /**
     * Both sort passes supply the entry's token as the fourth argument; the adapter is started
     * with the video sound flag and the order cjPosId, id, requestId.
     */
    private void loadBLK(final String id, final int price, final boolean isNewBidding, final String token, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {

                //璧联科
                blkSDKMap.put(id, new BLKSDk().setIsBidding(isNewBidding));
                blkSDKMap.get(id)
                        .setDeduct(mId)
                        .setIsVideoSound(isVideoSound)
                        .setPriceCpm(price)
                        .loadNativeExpress(activity, cjPosId, id, requestId, width, height, tempListener, itemListener);
            }
        });
    }

    /**
     * Order here is cjPosId, id, requestId.
     */
    private void loadQX(final String id, final int price, final boolean isNewBidding, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {

                        //启享
                        qxSDKMap.put(id, new QXSDK().setIsBidding(isNewBidding));
                        qxSDKMap.get(id)
                                .setDeduct(mId)
                                .setPriceCpm(price)
                                .loadNativeExpress(activity, cjPosId, id, requestId, width, height, tempListener, itemListener);
                    }
                });
    }

    /**
     * The entry's token goes straight into loadNativeExpress, after width and height.
     */
    private void loadJT(final String id, final int price, final boolean isNewBidding, final String odcode, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {

                        //金腾
                        jtSDKMap.put(id, new JTSDK().setIsBidding(isNewBidding));
                        jtSDKMap.get(id)
                                .setDeduct(mId)
                                .setPriceCpm(price)
                                .loadNativeExpress(activity, cjPosId, id, requestId, width, height, odcode, tempListener, itemListener);
                    }
                });
    }

    /**
     * LMGSDK takes the token as a layout string before loading, and needs neither width nor
     * height.
     */
    private void loadLMG(final String id, final int price, final boolean isNewBidding, final String odcode, NewLoadItemListener itemListener) {

        addLoadSize(isNewBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {

                //六芒广
                lmgSDKMap.put(id, new LMGSDK().setIsBidding(isNewBidding));
                if (odcode != null) {
                    lmgSDKMap.get(id).setLayoutStr(odcode);
                }
                lmgSDKMap.get(id)
                        .setDeduct(mId)
                        .setIsVideoSound(isVideoSound)
                        .setPriceCpm(price)
                        .loadNativeExpress(activity, cjPosId, id, requestId, tempListener, itemListener);
            }
        });
    }

    /**
     * Sends waterfall entries from start on the sort thread until length entries have been handled
     * or parallelNum loads are in flight. Skipped entries (gdt without a SIM, an empty id, an
     * uninitialised platform, an unknown plat) add one to length, so they don't use up the window:
     * with start 0 and length 6, one skipped entry lets the loop reach index 6.
     */
    private void sort(JSONArray data, int start, int length) {

        for (int i = start; i < (start + length); i++) {

            // The bound is fallsDataSize, not the array length, so a waterfall that has been cut
            // stops here.
            if (fallsDataSize - 1 < i) {
                break;
            }

            int price;//价格
            String id;//广告位id

            String plat;//平台名称
            JSONObject jo = data.optJSONObject(i);
            // Advanced before any early return, so the next pass starts after this entry even if
            // it is dropped below.
            fallsIndex = i + 1;
            plat = jo.optString("plat");
            price = jo.optInt("sort");//价格
            id = jo.optString("id");//广告位id

            // Same hyphen-suffix stripping as clearMemory, so "ks-1" loads through the ks case.
            if (plat != null && plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }

            int comparePrice = price;
            if (mId != 0) {//价格调整，仅用于比较
                // Prices are scaled down for comparison only: with mId 2000 an entry priced 500
                // compares as 400, while the adapter still receives 500.
                comparePrice = (int) (price * (10000.0 - mId) / 10000.0);
            }

            // An entry below the best price so far ends the waterfall by cutting fallsDataSize to
            // this entry's index. On the pass's first entry, or with nothing in flight, delivery
            // is tried here. loadSuccess still waits for any loads in flight.
            if (comparePrice < loadPrice) {
                LogUtils.logV(adTypeStr, "已有更高价格：" + plat + "-" + id);
                fallsDataSize = fallsIndex - 1;//停止循环
                if (i == start || fallsLoadSize <= 0) {
                    tempListener.loadSuccess(null);
                }
                return;
            }

            // Some cases pass this token on to their adapter.
            String odcode = jo.optString("token");

            if (plat != null) {
                switch (plat) {
                    case "gdt":
                        // gdt entries are skipped, without using a window slot, when loading
                        // without a SIM is disabled and the device has none.
                        if (loadNoSim == 0 && Common_2.isHasSim == 0) {
                            LogUtils.logV(adTypeStr + "----" + plat, "无手机卡，跳过");
                            length++;
                            break;
                        }
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadGDT) {
                            loadQQ(id.trim(), price, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    // gm and csj both load through loadTT but depend on different init flags.
                    case "gm":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadGM) {
                            loadTT(id.trim(), price, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "csj":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadCSJ) {
                            loadTT(id.trim(), price, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "qm":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadQM) {
                            loadQM(id.trim(), price, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "ks":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadKS) {
                            loadKS(id.trim(), price, odcode, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "jy":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadJY) {
                            loadJY(id.trim(), price, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "bd":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadBD) {
                            loadBD(id.trim(), price, odcode, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "wm":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadWM) {
                            loadWM(id.trim(), price, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "hx":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadHX) {
                            loadHX(id.trim(), price, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "fw":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadFW) {
                            loadFW(id.trim(), price, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "ky":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadKY) {
                            loadKY(id.trim(), price, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "jd":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadJD) {
                            loadJD(id.trim(), price, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "tk":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadTK) {
                            loadTK(id.trim(), price, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "zf":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadZF) {
                            loadZF(id.trim(), price, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "blk":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadBLK) {
                            loadBLK(id.trim(), price, false, odcode, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "qx":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadQX) {
                            loadQX(id.trim(), price, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "jt":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadJT) {
                            loadJT(id.trim(), price, false, odcode, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "as":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadBZ) {
                            loadBZ(id.trim(), price, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    case "lmg":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadLMG) {
                            loadLMG(id.trim(), price, false, odcode, ensureLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                            length++;
                        }
                        break;
                    // An unknown plat widens the window like any skipped entry.
                    default:
                        length++;
                        LogUtils.logV(adTypeStr + "----" + plat, "不在正规渠道内，请联系广告商且提供log日志");
                        break;
                }
            }

            // With parallelNum 6, the sixth load in flight ends the pass; ensureLoadItemListener
            // resumes it as loads finish.
            if (fallsLoadSize >= parallelNum) {
                return;
            }

        }

        // Loads in flight will resume or settle the waterfall through ensureLoadItemListener.
        if (fallsLoadSize > 0) {
            return;
        }

        // Reached with nothing in flight: if every entry was handled and none loaded, the
        // waterfall side fails; the combined error waits for bidding.
        if (loadPrice < 0 && fallsIndex >= fallsDataSize) {
            code = "CJ-10004";//广告填充失败，请稍后尝试
            errMsg = "广告填充失败，请稍后尝试~";
            Common_2.handlerCommon.post(runFallsError);
        }

    }

    /**
     * Unlike sort, there is no window length: it walks to the end of the bidding list and returns
     * only when biddingLoadSize reaches parallelNum. Skipped entries just move on, and no price
     * cut applies to bidding entries.
     */
    private void sortBidding(JSONArray data, int index) {

        for (int i = index; i < biddingDataSize; i++) {

            int price;//价格
            String id;//广告位id

            String plat;//平台名称
            JSONObject jo = data.optJSONObject(i);
            // Advanced first, so biddingLoadItemListener resumes after this entry through
            // runBiddingSort.
            biddingIndex = i + 1;
            plat = jo.optString("plat");
            price = jo.optInt("sort");//价格
            id = jo.optString("id");//广告位id

            if (plat != null && plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }

            String odcode = jo.optString("token");

            if (plat != null) {
                switch (plat) {
                    case "gdt":
                        // Same SIM rule as the waterfall, but a skipped entry here needs no window
                        // change.
                        if (loadNoSim == 0 && Common_2.isHasSim == 0) {
                            LogUtils.logV(adTypeStr + "----" + plat, "无手机卡，跳过");
                            break;
                        }
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadGDT) {
                            loadQQ(id.trim(), price, true, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "gm":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadGM) {
                            loadTT(id.trim(), price, true, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "csj":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadCSJ) {
                            loadTT(id.trim(), price, true, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "qm":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadQM) {
                            loadQM(id.trim(), price, true, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "ks":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadKS) {
                            loadKS(id.trim(), price, odcode, true, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "jy":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadJY) {
                            loadJY(id.trim(), price, true, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "bd":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadBD) {
                            loadBD(id.trim(), price, odcode, true, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "wm":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadWM) {
                            loadWM(id.trim(), price, true, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "hx":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadHX) {
                            loadHX(id.trim(), price, true, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "fw":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadFW) {
                            loadFW(id.trim(), price, true, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "ky":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadKY) {
                            loadKY(id.trim(), price, true, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "zf":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadZF) {
                            loadZF(id.trim(), price, true, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "tk":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadTK) {
                            loadTK(id.trim(), price, true, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "blk":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadBLK) {
                            loadBLK(id.trim(), price, true, odcode, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "jd":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadJD) {
                            loadJD(id.trim(), price, true, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "qx":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadQX) {
                            loadQX(id.trim(), price, true, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "jt":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadJT) {
                            loadJT(id.trim(), price, true, odcode, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "as":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadBZ) {
                            loadBZ(id.trim(), price, true, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    case "lmg":
                        if (!TextUtils.isEmpty(id) && Common_2.isLoadLMG) {
                            loadLMG(id.trim(), price, true, odcode, biddingLoadItemListener);
                        } else {
                            LogUtils.logV(adTypeStr + "----" + plat, "未初始化，跳过");
                        }
                        break;
                    default:
                        LogUtils.logV(adTypeStr + "----" + plat, "不在正规渠道内，请联系广告商且提供log日志");
                        break;
                }
            }

            // The cap counts bidding loads only; finished loads free slots through
            // biddingLoadItemListener.
            if (biddingLoadSize >= parallelNum) {
                return;
            }

        }

        // Pending bidding loads will call back and settle or resume this side.
        if (biddingLoadSize > 0) {
            return;
        }

        // With nothing in flight and no price, bidding has failed; the caller hears of it only
        // after the waterfall has also failed. When a price is already held, nothing is posted
        // here.
        if (loadPrice < 0) {
            code = "CJ-10004";//广告填充失败，请稍后尝试
            errMsg = "广告填充失败，请稍后尝试~";
            Common_2.handlerCommon.post(runBiddingError);
        }

    }

    /**
     * Set on success to the winning type, or by onShow type codes; it stays empty after initData
     * until either happens.
     */
    public String getAdType() {
        return adType;
    }

    /**
     * Empty until toJson sets it from the config or from a newly created id.
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * Returns 0 whenever mId is 0; otherwise returns the stored loadPrice as is, so with mId 2000
     * and a best price of 400 it returns 400, and -1 if nothing loaded.
     */
    public int getEcpm() {
        if (mId == 0) {
            return 0;
        } else {
            return loadPrice;
        }
    }

}
