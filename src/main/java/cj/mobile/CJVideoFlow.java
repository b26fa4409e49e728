/*
 * Runs one video-flow ad request for a position and returns the winning channel's view to the
 * caller's listener. The config comes from the local cache or the network and holds two lists. The
 * waterfall list ("data") loads in ordered batches on handlerSort. The bidding list ("bid") starts
 * all at once. Each channel load records its reported price through a NewLoadItemListener into the
 * shared loadPrice/loadKey/loadSuccessType fields, and the previous best moves into the second*
 * fields. When nothing is outstanding, or runTimeOut fires, tempListener settles the request once
 * on Common_2.handlerCommon. loadAd must run first because initData creates handlerSort. destroy
 * sets loadSuccessType to "destroy" so that late item callbacks are dropped.
 */
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cj.mobile.ad.KSSDK;
import cj.mobile.ad.TTSDK;
import cj.mobile.ad.TencentSDK;
import cj.mobile.listener.CJVideoFlowListener;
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

public class CJVideoFlow {
    /**
     * Used only as a log tag in sort and sortBidding.
     */
    public final String adTypeStr = "videoFlow";
    /**
     * The three maps are keyed by the trimmed unit id from the config. A later load with the same
     * id replaces the entry. clearMemory, biddingResult and destroy walk these maps.
     */
    public Map<String, TencentSDK> tencentSDKMap = new HashMap<>();
    public Map<String, TTSDK> ttSdkMap = new HashMap<>();
    public Map<String, KSSDK> ksSdkMap = new HashMap<>();
    /**
     * Created in initData on Common_2.threadFallsSort's looper. sort and sortBidding run on it, so
     * both tracks share one queue.
     */
    public Handler handlerSort;

    public Activity activity;
    public CJVideoFlowListener listener;
    /**
     * code and errMsg are written just before an error runnable is posted, and that runnable reads
     * them later, so the last writer decides the reported error.
     */
    public String errMsg;
    public String code;

    /**
     * Each flag is set by its own error runnable. The request fails only when both are set.
     */
    public boolean isBiddingError;
    public boolean isFallsError;
    public String requestId = "default", cjPosId;
    public int mId;
    /**
     * toJson sets parallelNum from "con" and replaces values below 1 with 6. loadNoSim comes from
     * "lns". When it is 0 and Common_2.isHasSim is 0, gdt units are skipped.
     */
    public int parallelNum = 6, loadNoSim = 1;//并发数
    public JSONArray fallsData, biddingData;//数据
    /**
     * fallsDataSize can be cut below the array length to end the waterfall early.
     */
    public int fallsDataSize, biddingDataSize;//限制
    /**
     * One past the last waterfall item taken, whether that item was loaded, skipped or stopped on.
     */
    public int fallsIndex;//索引
    /**
     * Loads started but not yet reported. The count rises in loadTT/loadQQ/loadKS and falls in the
     * item listeners.
     */
    public int fallsLoadSize;//加载中数量
    public int biddingLoadSize;//加载中数量
    /**
     * Makes biddingResult run once per request.
     */
    public boolean isBiddingResult;
    public int width, height;
    public int biddingIndex;
    public String adType = "";
    /**
     * -1 means no fill yet, so any reported ecpm of 0 or more beats it.
     */
    public int loadPrice = -1;//最终胜出的价格
    public int secondPrice;//第二的价格
    public boolean loadIsBidding;//最终胜出的价格是否为竞价
    public boolean secondIsBidding;//第二的价格是否为竞价
    public String secondType;//第二的渠道
    public String secondLoadKey = "";//第二的关键字
    public long startTime;
    /**
     * Only the cached-config path in loadAd sets this before the timer is posted. Otherwise the
     * timer uses the value left by the previous request, or 10000 on the first one.
     */
    public int timeOut = 10000;
    /**
     * Set once a final load or error has been sent, so later results are dropped.
     */
    public boolean isOnLoad;
    /**
     * Once set, onLoad skips its waiting checks and the item listeners ignore later returns.
     */
    public boolean isTimeOut;

    //汇总各渠道回调后再转发给外部监听
    public CJVideoFlowListener tempListener = new CJVideoFlowListener() {
        // The first final result wins. isOnLoad is set before posting, so a second error or load
        // is ignored. biddingResult runs before the caller's onError.
        @Override
        public void onError(String code, String e) {
            if (isOnLoad) {
                return;
            }
            isOnLoad = true;
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    biddingResult();
                    if (listener != null) {
                        listener.onError(code, e);
                    }
                }
            });

        }

        // Item listeners and runTimeOut call this with null, and the argument is never used. It
        // returns while loads are in flight or list items remain, unless the request timed out.
        // For example, with 5 waterfall items and fallsIndex 3, it waits.
        @Override
        public void onLoad(View view) {
            if ((biddingLoadSize > 0 || fallsLoadSize > 0) && !isTimeOut) {
                return;
            }
            if ((fallsIndex < fallsDataSize || biddingIndex < biddingDataSize) && !isTimeOut) {
                return;
            }
            if (isOnLoad) {
                return;
            }
            // Settling with no price becomes the CJ-10004 fill error.
            if (loadPrice < 0) {
                code = "CJ-10004";
                errMsg = "广告填充失败，请稍后尝试~";
                tempListener.onError(code, errMsg);
                return;
            }
            View adView = null;
            // The view comes from the winner's SDK instance. A tag other than these three leaves
            // adView null, which is reported as CJ-10004.
            switch (loadSuccessType){
                case "ks":
                    adView = ksSdkMap.get(loadKey).getVideoFlowView();
                    break;
                case "csj":
                    adView = ttSdkMap.get(loadKey).getVideoFlowView();
                    break;
                case "gdt":
                    adView = tencentSDKMap.get(loadKey).getVideoFlowView();
                    break;
            }
            if (adView == null) {
                code = "CJ-10004";
                errMsg = "广告填充失败，请稍后尝试~";
                tempListener.onError(code, errMsg);
                return;
            }
            // isOnLoad is set only after a view is found, so a null view still allows the error
            // path.
            isOnLoad = true;
            View finalAd = adView;
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    biddingResult();
                    if (listener != null) {
                        listener.onLoad(finalAd);
                    }
                }
            });

        }

        // Every callback from here on only re-posts to the main handler, with no isOnLoad check.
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
        public void onShow(View view) {
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onShow(view);
                    }
                }
            });
        }

        @Override
        public void onVideoStart(View view) {
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoStart(view);
                    }
                }
            });
        }

        @Override
        public void onVideoPaused(View view) {
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoPaused(view);
                    }
                }
            });
        }

        @Override
        public void onVideoResume(View view) {
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoResume(view);
                    }
                }
            });
        }

        @Override
        public void onVideoCompleted(View view) {
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoCompleted(view);
                    }
                }
            });
        }
    };

    public String loadSuccessType;//当前胜出的渠道
    public String loadKey;//当前胜出的关键字

    /**
     * Posted from loadAd. If nothing is final yet, it marks the timeout and settles with the best
     * price so far, or reports CJ-10008 when there is none.
     */
    public Runnable runTimeOut = new Runnable() {
        @Override
        public void run() {
            if (!isOnLoad) {
                isTimeOut = true;
                if (loadPrice >= 0) {
                    tempListener.onLoad(null);
                } else {
                    code = "CJ-10008";
                    errMsg = "加载超时";
                    tempListener.onError(code, errMsg);
                }
            }
        }
    };

    /**
     * Marks the waterfall as exhausted. It reports only when the bidding track has also failed and
     * no final result has been sent.
     */
    public Runnable runFallsError = new Runnable() {
        @Override
        public void run() {
            isFallsError = true;
            if (isBiddingError && isFallsError) {
                //广告填充失败
                if (!isOnLoad) {
                    tempListener.onError(code, errMsg);
                }
            }
        }
    };
    /**
     * Like runFallsError, but it gates on there being no price rather than on isOnLoad.
     */
    public Runnable runBiddingError = new Runnable() {
        @Override
        public void run() {
            isBiddingError = true;
            if (isBiddingError && isFallsError) {
                //广告填充失败
                if (loadPrice < 0) {
                    tempListener.onError(code, errMsg);
                }
            }
        }
    };

    /**
     * Continues the waterfall from fallsIndex with a full batch of parallelNum.
     */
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
     * Destroys and removes every loaded SDK instance except the winner's, walking both lists.
     */
    private void clearMemory() {
        clearMemory(fallsData);
        clearMemory(biddingData);
    }

    private void clearMemory(JSONArray datas) {
        if (datas == null) {
            return;
        }
        for (int i = 0; i < datas.length(); i++) {
            JSONObject item = datas.optJSONObject(i);
            String plat = item.optString("plat");
            String id = item.optString("id");
            // "csj-x" becomes "csj". The check is > 0, so a tag that starts with "-" is kept
            // whole.
            if (plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            // The winning id is kept so its view stays usable after settling.
            if (!id.equals(loadKey)) {
                switch (plat) {
                    case "csj":
                    case "gm"://穿山甲
                        if (ttSdkMap.get(id) != null) {
                            ttSdkMap.get(id).destroyVideoFlow();
                            ttSdkMap.remove(id);
                        }
                        break;
                    case "ks"://快手
                        if (ksSdkMap.get(id) != null) {
                            ksSdkMap.get(id).destroyVideoFlow();
                            ksSdkMap.remove(id);
                        }
                        break;
                    case "gdt"://广点通
                        if (tencentSDKMap.get(id) != null) {
                            tencentSDKMap.get(id).destroyVideoFlow();
                            tencentSDKMap.remove(id);
                        }
                        break;
                }

            }
        }
    }

    private void addLoadSize(boolean isBiddingBoo) {
        if (isBiddingBoo) {
            biddingLoadSizeAdd();
        } else {
            fallsLoadSizeAdd();
        }
    }


    /**
     * The counter methods are synchronized, so counts changed from handlerSort's thread and from
     * item callbacks are not lost.
     */
    private synchronized void biddingLoadSizeAdd() {
        biddingLoadSize++;
    }


    private synchronized void biddingLoadSizeCut() {
        biddingLoadSize--;
    }

    private synchronized void fallsLoadSizeAdd() {
        fallsLoadSize++;
    }

    private synchronized void fallsLoadSizeCut() {
        fallsLoadSize--;
    }

    public final NewLoadItemListener ensureLoadItemListener = new NewLoadItemListener() {

        // Waterfall items report here. The destroy check comes before the decrement, so after
        // destroy the count is left unchanged.
        @Override
        public void onLoad(String type, String key, int ecpm) {
            LogUtils.logV("videoFlow-loadSuccess",type+"-"+key);
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            fallsLoadSizeCut();//兜底广告返回
            if (isTimeOut) {
                return;
            }
            // Strict > means a tie keeps the earlier winner. For example, if the winner is A at
            // 800 and B reports 900, the second* fields take A/800 and B becomes the winner at
            // 900.
            if (ecpm > loadPrice) {
                secondType = loadSuccessType;
                secondPrice = loadPrice;
                secondIsBidding = loadIsBidding;
                loadIsBidding = false;
                secondLoadKey = loadKey;
                loadPrice = ecpm;
                loadSuccessType = type;
                loadKey = key;
            }
            // With nothing in flight, setting fallsDataSize to fallsIndex - 1 (3 becomes 2) makes
            // onLoad's remaining-items check pass and stops further sort passes.
            if (fallsLoadSize <= 0) {
                fallsDataSize = fallsIndex - 1;
                tempListener.onLoad(null);
            }
        }

        @Override
        public void onError(String s, String msg) {
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            fallsLoadSizeCut();//兜底广告返回
            if (isTimeOut) {
                return;
            }
            // If the list is exhausted and a price exists, it settles. Otherwise a one-item sort
            // refills the failed slot, or, if nothing is left, reports waterfall failure.
            if (fallsLoadSize <= 0 && fallsIndex >= fallsDataSize) {
                if (loadPrice >= 0) {
                    tempListener.onLoad(null);
                    return;
                }
            }
            handlerSort.post(new Runnable() {
                @Override
                public void run() {
                    sort(fallsData, fallsIndex, 1);
                }
            });
        }

        // Maps the platform code to the short tag returned by getAdType. An unknown code keeps the
        // previous tag.
        @Override
        public void onShow(int platCode) {
            switch (platCode) {
                case 9:
                    adType = "sig";
                    break;
                case 16:
                    adType = "gdt";
                    break;
                case 13:
                    adType = "csj";
                    break;
                case 21:
                    adType = "bd";
                    break;
                case 19:
                    adType = "ks";
                    break;
                case 27:
                    adType = "as";
                    break;
            }

        }
    };

    public final NewLoadItemListener biddingLoadItemListener = new NewLoadItemListener() {


        // Bidding returns decrement before the destroy check, unlike the waterfall listener.
        @Override
        public void onLoad(String type, String key, int ecpm) {
            LogUtils.logV("videoFlow-loadSuccess",type+"-"+key);
            biddingLoadSizeCut();//竞价广告返回
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            if (isTimeOut) {
                return;
            }
            if (ecpm > loadPrice) {
                secondType = loadSuccessType;
                secondPrice = loadPrice;
                secondIsBidding = loadIsBidding;
                loadIsBidding = true;
                secondLoadKey = loadKey;
                loadPrice = ecpm;
                loadSuccessType = type;
                loadKey = key;
            }
            // When every bidding load is back, it tries to settle. The re-run only repeats
            // sortBidding's final empty check, because the first pass leaves biddingIndex at the
            // list length.
            if (biddingLoadSize <= 0) {
                tempListener.onLoad(null);
            } else {
                handlerSort.post(runBiddingSort);
            }
        }

        @Override
        public void onError(String s, String msg) {
            biddingLoadSizeCut();//竞价广告返回
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            if (isTimeOut) {
                return;
            }
            // If nothing is outstanding but a price exists, it settles. Otherwise sortBidding's
            // tail reports bidding failure when there is still no price.
            if (biddingLoadSize <= 0 && loadPrice >= 0) {
                tempListener.onLoad(null);
                return;
            }
            handlerSort.post(runBiddingSort);
        }

        @Override
        public void onShow(int platCode) {
            switch (platCode) {
                case 9:
                    adType = "sig";
                    break;
                case 16:
                    adType = "gdt";
                    break;
                case 13:
                    adType = "csj";
                    break;
                case 21:
                    adType = "bd";
                    break;
                case 19:
                    adType = "ks";
                    break;
                case 27:
                    adType = "as";
                    break;
            }
        }
    };

    /**
     * The in-flight count rises on the calling thread before the post, so sort and the listeners
     * never see 0 while this load is queued. The SDK instance is then created on the main handler.
     */
    private void loadTT(final String key, final int price, final boolean isBidding, final NewLoadItemListener newLoadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                ttSdkMap.put(key, new TTSDK().setIsBidding(isBidding));
                ttSdkMap.get(key).setDeduct(mId).setPriceCpm(price).loadVideoFlow(activity, key, requestId,cjPosId, width, height, tempListener, newLoadItemListener);
            }
        });

    }

    /**
     * TencentSDK uses loadDrawInformation and gets no width or height.
     */
    private void loadQQ(final String key, final int price, final boolean isBidding, final NewLoadItemListener newLoadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                tencentSDKMap.put(key, new TencentSDK().setIsBidding(isBidding));
                tencentSDKMap.get(key).setDeduct(mId).setPriceCpm(price).loadDrawInformation(activity, key, requestId, cjPosId, tempListener, newLoadItemListener);
            }
        });

    }

    /**
     * The item's "token" is passed through settAppKeyTemp before loading.
     */
    private void loadKS(final String key, final String token, final int price, final boolean isBidding, final NewLoadItemListener newLoadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                ksSdkMap.put(key, new KSSDK().setIsBidding(isBidding));
                ksSdkMap.get(key).setDeduct(mId).setPriceCpm(price).settAppKeyTemp(token).loadVideoFlow(activity,key,requestId,cjPosId,tempListener,newLoadItemListener);
            }
        });
    }

    /**
     * Walks the waterfall from sortIndex, starting up to parallelNumTemp loads. Each unusable item
     * widens the window by one. For example, with sortIndex 0 and a window of 3 where item 1 has
     * an unknown tag, the window grows to 4 and items 0, 2 and 3 load.
     */
    private void sort(JSONArray datas,int sortIndex, int parallelNumTemp) {
        int i = sortIndex;
        for (; i < fallsDataSize && i < sortIndex + parallelNumTemp; i++) {//索引小于总数并小于当前索引与并发数的总和
            boolean isBidding = false;
            JSONObject item = datas.optJSONObject(i);
            // fallsIndex moves forward before any early return, so the item being examined counts
            // as taken.
            fallsIndex = i + 1;
            String plat = item.optString("plat");
            int price = item.optInt("sort");
            String id = item.optString("id");
            String token = item.optString("token");
            if (plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }

            // For example, price 1000 with mId 500 gives 1000 * 9500 / 10000 = 950. The undeducted
            // price is still passed to the SDK.
            int deductPrice = price;
            if (mId != 0) {
                deductPrice = (int) (price * (10000.0 - mId) / 10000.0); // 扣除mid后的价格
            }
            // The waterfall ends at the first item whose deducted price is below the best so far.
            // With loadPrice 900 and index 4 at 850, fallsIndex becomes 5 and fallsDataSize 4. A
            // settle is posted if this was the batch's first item or nothing is in flight.
            if (deductPrice < loadPrice) {
                LogUtils.logV(adTypeStr,"已有更高价格："+plat+"-"+id);
                fallsDataSize = fallsIndex - 1;
                if (i == sortIndex || fallsLoadSize <= 0) {
                    Common_2.handlerCommon.post(new Runnable() {
                        @Override
                        public void run() {
                            tempListener.onLoad(null);
                        }
                    });
                }
                return;
            }

            switch (plat) {
                case "gm"://穿山甲
                    if (TextUtils.isEmpty(id)||!Common_2.isLoadGM) {
                        parallelNumTemp++;
                        LogUtils.logV(adTypeStr+ "----" + plat,"未初始化，跳过");
                        break;
                    }
                    loadTT(id.trim(), price, isBidding, ensureLoadItemListener);
                    break;
                case "csj"://穿山甲
                    if (TextUtils.isEmpty(id)||!Common_2.isLoadCSJ) {
                        parallelNumTemp++;
                        LogUtils.logV(adTypeStr+ "----" + plat,"未初始化，跳过");
                        break;
                    }
                    loadTT(id.trim(), price, isBidding, ensureLoadItemListener);
                    break;
                case "ks"://快手
                    if (TextUtils.isEmpty(id)||!Common_2.isLoadKS) {
                        parallelNumTemp++;
                        LogUtils.logV(adTypeStr+ "----" + plat,"未初始化，跳过");
                        break;
                    }
                    loadKS(id.trim(), token, price, isBidding, ensureLoadItemListener);
                    break;
                case "gdt"://广点通
                    // gdt is skipped when the config's "lns" is 0 and no SIM is reported.
                    if(loadNoSim==0&&Common_2.isHasSim==0){
                        parallelNumTemp++;
                        LogUtils.logV(adTypeStr+ "----" + plat,"无手机卡，跳过");
                        break;
                    }
                    if (TextUtils.isEmpty(id)||!Common_2.isLoadGDT) {
                        parallelNumTemp++;
                        LogUtils.logV(adTypeStr+ "----" + plat,"未初始化，跳过");
                        break;
                    }
                    loadQQ(id.trim(), price, isBidding, ensureLoadItemListener);
                    break;
                // An unknown tag is logged and skipped, and the window widens so the batch size
                // still holds.
                default:
                    parallelNumTemp++;
                    LogUtils.logV(adTypeStr+ "----" + plat,"不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
            // Caps the total waterfall loads in flight at parallelNum across all batches, so a
            // refill stops as soon as the pool is full.
            if (fallsLoadSize >= parallelNum) {
                return;
            }
        }
        // Nothing in flight, the list exhausted and no price together mean waterfall failure with
        // CJ-10004.
        if (fallsLoadSize <= 0 && fallsIndex >= fallsDataSize) {
            if (loadPrice < 0) {
                code = "CJ-10004";
                errMsg = "广告填充失败，请稍后尝试~";
                Common_2.handlerCommon.post(runFallsError);
            }
        }
    }

    /**
     * Starts every remaining bidding item with no concurrency cap and no price cut. Unusable items
     * are skipped without any replacement.
     */
    private void sortBidding(JSONArray datas, int sortIndex) {
        int i = sortIndex;
        for (; i < biddingDataSize; i++) {//索引小于总数
            boolean isBidding = true;
            JSONObject item = datas.optJSONObject(i);
            biddingIndex = i + 1;
            String plat = item.optString("plat");
            int price = item.optInt("sort");
            String id = item.optString("id");
            String token = item.optString("token");
            if (plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            switch (plat) {
                case "gm"://穿山甲
                    if (TextUtils.isEmpty(id)||!Common_2.isLoadGM) {
                        LogUtils.logV(adTypeStr+ "----" + plat,"未初始化，跳过");
                        continue;
                    }
                    loadTT(id.trim(), price, isBidding, biddingLoadItemListener);
                    break;
                case "csj"://穿山甲
                    if (TextUtils.isEmpty(id)||!Common_2.isLoadCSJ) {
                        LogUtils.logV(adTypeStr+ "----" + plat,"未初始化，跳过");
                        continue;
                    }
                    loadTT(id.trim(), price, isBidding, biddingLoadItemListener);
                    break;
                case "ks"://快手
                    if (TextUtils.isEmpty(id)||!Common_2.isLoadKS) {
                        LogUtils.logV(adTypeStr+ "----" + plat,"未初始化，跳过");
                        continue;
                    }
                    loadKS(id.trim(), token, price, isBidding, biddingLoadItemListener);
                    break;
                case "gdt"://广点通
                    if(loadNoSim==0&&Common_2.isHasSim==0){
                        LogUtils.logV(adTypeStr+ "----" + plat,"无手机卡，跳过");
                        continue;
                    }
                    if (TextUtils.isEmpty(id)||!Common_2.isLoadGDT) {
                        LogUtils.logV(adTypeStr+ "----" + plat,"未初始化，跳过");
                        continue;
                    }
                    loadQQ(id.trim(), price, isBidding, biddingLoadItemListener);
                    break;
                default:
                    LogUtils.logV(adTypeStr+ "----" + plat,"不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
        }
        // With no loads outstanding and no price, bidding fails. An empty or absent "bid" list
        // reaches this right away.
        if (biddingLoadSize <= 0) {
            if (loadPrice < 0) {
                code = "CJ-10004";
                errMsg = "广告填充失败，请稍后尝试~";
                Common_2.handlerCommon.post(runBiddingError);
            }
        }
    }


    /**
     * Parses the config. "code" 1 means success. Another code becomes "CJ-" + code, and a parse
     * exception becomes CJ-10002. Each failure posts both error runnables so that the combined
     * error fires.
     */
    private void toJson(String s,String newRequestId) {
        if (!Common_2.isInit) {
            code = "CJ-10005";
            errMsg = "请检查初始化是否成功";
            Common_2.handlerCommon.post(runFallsError);
            Common_2.handlerCommon.post(runBiddingError);
            return;
        }
        try {
            JSONObject data = new JSONObject(s);
            // This local variable shadows the field, so the error path writes the field through
            // this.code.
            int code = data.optInt("code");
            String msg = data.optString("message");
            if (code == 1) {
                fallsData = data.optJSONArray("data");
                biddingData = data.optJSONArray("bid");
                // A fresh id from the network path is used. The cached path passes "", so the
                // server's "rId" is used instead.
                if (!newRequestId.equals("")) {
                    requestId = newRequestId;
                } else {
                    requestId = data.optString("rId");
                }
                parallelNum = data.optInt("con");//并发数
                if (parallelNum < 1) {
                    parallelNum = 6;
                }
                loadNoSim = data.optInt("lns");//无卡
                mId = data.optInt("mId");
                // "load" sets the timeout. Values below 100, including an absent field, become
                // 5000.
                timeOut = data.optInt("load");
                if (timeOut < 100) {
                    timeOut = 5000;
                }
                fallsDataSize = null == fallsData ? 0 : fallsData.length();
                biddingDataSize = null == biddingData ? 0 : biddingData.length();
                LogUtils.logI(adTypeStr+"-http", requestId+"-"+parallelNum);
                // Both tracks queue on the same looper, with the waterfall's first batch first.
                handlerSort.post(runFallsSort);
                handlerSort.post(runBiddingSort);
            } else {
                LogUtils.logV("http-code", code + "--" + msg);
                this.code = "CJ-" + code;
                errMsg = msg;
                Common_2.handlerCommon.post(runFallsError);
                Common_2.handlerCommon.post(runBiddingError);
            }
        } catch (Exception e) {
            this.code = "CJ-10002";
            errMsg = "数据解析失败";
            Common_2.handlerCommon.post(runFallsError);
            Common_2.handlerCommon.post(runBiddingError);
        }
    }

    /**
     * Resets per-request state. parallelNum, loadNoSim, timeOut and the SDK maps keep their
     * previous contents. secondPrice starts at -1.
     */
    public void initData(){
        mId=0;loadKey= "";loadSuccessType= "";requestId="";adType= "";secondType= "";secondLoadKey= "";
        secondPrice=-1;biddingDataSize=0;secondIsBidding=false;fallsIndex=0;fallsLoadSize=0;biddingLoadSize=0;
        isBiddingResult=false;isBiddingError=false;isFallsError=false;loadPrice=-1;biddingIndex=0;isOnLoad=false;
        isTimeOut=false;fallsDataSize=0;loadIsBidding=false;
        // The thread is started and handlerSort bound to its looper before toJson can post to it.
        Common_2.ThreadFallsStart();
        handlerSort = new Handler(Common_2.threadFallsSort.getLooper());
    }

    /**
     * Failing the init check calls the listener directly, not on the handler. A cached config
     * starts the request at once. The network response is always cached but drives this request
     * only when no cache existed, so a new config applies from the next call.
     */
    public void loadAd(Activity activity, String cjPosId, int w, int h, CJVideoFlowListener listener) {
        if (!Common_2.isInit) {
            listener.onError("CJ-10005", "请检查初始化是否成功");
            return;
        }
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.listener = listener;
        this.width = w;
        this.height = h;
        initData();
        startTime = System.currentTimeMillis();
        LogUtils.logI("开始调用VideoFlow",cjPosId);
        if (!SPUtils.getString(activity, "ad" + this.cjPosId).equals("")) {
            toJson(SPUtils.getString(activity, "ad" + this.cjPosId),"");
        }
        // Drops a timer left from an earlier request on this instance before arming a new one.
        Common_2.handlerCommon.removeCallbacks(runTimeOut);
        Common_2.handlerCommon.postDelayed(runTimeOut, timeOut);
        Map<String, Object> userOkhttp = new HashMap<>();
        userOkhttp.put("appKey", Common_2.appKey);
        userOkhttp.put("advertId", cjPosId);
        // Sends appKey and the position id. Without a cache, a network error becomes CJ-10001 for
        // both tracks.
        HttpUtils.httpPost(activity, HttpCommon.Http_getAd, userOkhttp, new HttpCallback() {
            @Override
            public void onError(IOException e) {
                //获取是否有缓存
                if (SPUtils.getString(activity, "ad" + CJVideoFlow.this.cjPosId).equals("")) {
                    code = "CJ-10001";
                    errMsg = "网络状态较差，请稍后重试~";
                    Common_2.handlerCommon.post(runFallsError);
                    Common_2.handlerCommon.post(runBiddingError);
                }
            }

            @Override
            public void onSuccess(String s) {
                // The cache is checked before it is written, so only the first response drives a
                // request, with a newly created request id.
                if (SPUtils.getString(activity, "ad" + CJVideoFlow.this.cjPosId).equals("")) {
                    String newRequestId=Common_2.createRequestId();
                    toJson(s,newRequestId);
                }
                SPUtils.putString(activity, "ad" + CJVideoFlow.this.cjPosId, s);
            }
        });
    }

    /**
     * Converts both prices back by dividing by the deduction factor. The int compound assignment
     * truncates: 950 with mId 500 gives 950 / 0.95 = 1000. It then sends the timing task, records
     * the winner, tells each Tencent and KS instance whether it won, and frees the losers through
     * clearMemory.
     */
    public void biddingResult() {
        if (isBiddingResult) {
            return;
        }
        isBiddingResult = true;
        int loadEcpm = loadPrice;
        int secondEcpm = secondPrice;
        if (mId != 0) {
            loadEcpm /= (10000.0 - mId) / 10000.0; // mid
            secondEcpm /= (10000.0 - mId) / 10000.0;
        }
        //发送请求
        long upTime = System.currentTimeMillis();
        HttpUtils.sendHttpTask(activity, cjPosId, mId, requestId, upTime - startTime);
        LogUtils.logV("videoFlow","sendTask");
        //记录本次胜出的渠道与价格
        Common_2.setLastAdInfo(activity, cjPosId, loadSuccessType, loadEcpm);
        for (Map.Entry<String, TencentSDK> sdkMap : tencentSDKMap.entrySet()) {
            TencentSDK tencentSDK = sdkMap.getValue();
            if (!sdkMap.getKey().equals(loadKey)) {
                tencentSDK.biddingFail(loadEcpm, loadIsBidding, loadSuccessType);
            } else {
                tencentSDK.biddingSuccess(secondEcpm);
            }
        }
        for (Map.Entry<String, KSSDK> sdkMap : ksSdkMap.entrySet()) {
            KSSDK ksSdk = sdkMap.getValue();
            if (!sdkMap.getKey().equals(loadKey)) {
                ksSdk.biddingFail(loadEcpm, loadSuccessType);
            } else {
                ksSdk.biddingSuccess(secondEcpm);
            }
        }
        clearMemory();
    }

    /**
     * The "destroy" sentinel stops item-listener processing. The timer is removed, and every SDK
     * instance is destroyed and cleared.
     */
    public void destroy() {
        loadSuccessType="destroy";
        Common_2.handlerCommon.removeCallbacks(runTimeOut);
        activity = null;
        for (Map.Entry<String, TTSDK> sdkMap : ttSdkMap.entrySet()) {
            sdkMap.getValue().destroyVideoFlow();
        }
        ttSdkMap.clear();
        for (Map.Entry<String, TencentSDK> sdkMap : tencentSDKMap.entrySet()) {
            sdkMap.getValue().destroyVideoFlow();
        }
        tencentSDKMap.clear();
        for (Map.Entry<String, KSSDK> sdkMap : ksSdkMap.entrySet()) {
            sdkMap.getValue().destroyVideoFlow();
        }
        ksSdkMap.clear();
    }

    /**
     * Returns 0 whenever mId is 0. Otherwise it returns the winner's reported price, or -1 if
     * nothing filled.
     */
    public int getEcpm(){
        if(mId==0){
            return 0;
        }
        return loadPrice;
    }

    public String getAdType() {
        return adType;
    }

    /**
     * Holds the newly created id or the config's "rId", depending on which path parsed the config.
     */
    public String getRequestId() {
        return requestId;
    }
}
