/*
 * Runs one render-native ad request for a placement across several ad networks and keeps the
 * highest-priced fill. loadAd gets the placement config from a cached string or an HTTP reply, and
 * toJson splits it into a bidding list and a waterfall list. sortBidding and sort walk those lists
 * on a background handler. Each load creates a network object in a per-network map keyed by source
 * id, and the object reports back through biddingLoadItemListener or ensureLoadItemListener, which
 * update in-flight counters and the best and second prices. tempListener sends the caller a single
 * final onLoad or onError, after biddingResult has sent win and loss prices to the networks.
 * transformView, bindMediaView and getRenderAdInfo then look up the winner by loadSuccessType and
 * loadKey.
 */
package cj.mobile;

import static cj.mobile.utils.Common_2.handlerCommon;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.ad.BDSDK;
import cj.mobile.ad.BLKSDk;
import cj.mobile.ad.FWSDK;
import cj.mobile.ad.JTSDK;
import cj.mobile.ad.KSSDK;
import cj.mobile.ad.QuMengSDK;
import cj.mobile.ad.TencentSDK;
import cj.mobile.ad.WangMSDK;
import cj.mobile.constants.RenderAdInfo;
import cj.mobile.listener.CJMediaListener;
import cj.mobile.listener.CJRenderListener;
import cj.mobile.utils.Common_2;
import cj.mobile.utils.HttpCallback;
import cj.mobile.utils.HttpCommon;
import cj.mobile.utils.HttpUtils;
import cj.mobile.utils.LogUtils;
import cj.mobile.utils.NewLoadItemListener;
import cj.mobile.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CJRenderNative {
    /**
     * Tag for log lines, and the ad-type argument in every HttpUtils task report.
     */
    public final String adTypeStr = "renderNative";
    /**
     * initData clears this to "", and toJson then sets it from the caller-supplied id or the
     * config's "rId".
     */
    public String requestId = "default"; //本次ID

    /**
     * Upper bound on waterfall loads in flight at once, checked in sort. toJson replaces it with
     * config "con" and falls back to 6 when that is below 1.
     */
    public int parallelNum = 6; //并行数

    /**
     * Config "lns". When it is 0 and Common_2.isHasSim is 0, both sort methods skip gdt sources.
     */
    public int loadNoSim = 1; //是否加载无手机卡

    public CJRenderListener listener;

    /**
     * Set as soon as a final onLoad or onError is chosen, so later callbacks can't deliver a
     * second result.
     */
    public boolean isOnLoad; //是否已回调聚合结果
    /**
     * Best price so far. -1 means nothing has filled, and every fill-or-fail decision tests it
     * against 0.
     */
    public int loadPrice = -1; //本次加载结果价格
    public String loadSuccessType; //本次加载成功主体
    public String loadKey; //本次加载的唯一标志
    /**
     * True when the current winner came from the bidding list. It is passed to the gdt loss notice
     * in biddingResult.
     */
    public boolean loadIsBidding; //加载的是否为竞价

    public Context context; //上下文
    public String cjPosId; //聚合广告位id

    /**
     * Makes biddingResult run only once per load.
     */
    public boolean isBiddingResult; //是否竞价结果

    public JSONArray biddingData; //接口获取到的竞价广告源数据
    public JSONArray fallsData; //接口获取到的瀑布流广告源数据
    /**
     * When a higher price arrives, the previous winner's type, key, price and bidding flag move
     * into these second fields.
     */
    public String secondType; //次价格渠道
    public String secondLoadKey = ""; //次价格渠道Key
    public int secondPrice; //次价格
    public boolean secondIsBidding; //次价格渠道是否为竞价

    /**
     * Deduction ratio in parts per 10000. sort scales waterfall prices down by it and
     * biddingResult scales reported prices back up; 0 turns both off. Each network object also
     * gets it through setDeduct.
     */
    public int mId; //本次服务端返回的分层比例

    /**
     * Position of the next waterfall item to read. sort advances it item by item, so the next
     * round resumes there.
     */
    public int fallsIndex; //瀑布流当前遍历标志
    /**
     * Failure is reported only after both this flag and isBiddingError are set.
     */
    public boolean isFallsError; //瀑布流是否有异常

    public int biddingIndex; //竞价当前遍历标志
    public boolean isBiddingError; //竞价是否有异常

    /**
     * Created in initData on the looper of Common_2.threadFallsSort, so the list walks run off
     * handlerCommon.
     */
    public Handler handlerSort;
    public String code; //错误码
    public String errMsg; //错误原因
    public int biddingDataSize; //竞价数据大小
    /**
     * Starts as the waterfall array length. sort or ensureLoadItemListener can lower it to
     * fallsIndex - 1 to end the waterfall early.
     */
    public int fallsDataSize; //瀑布流数据大小
    /**
     * Delay in ms for runTimeOut. Config "load" overrides it, and values under 100 become 5000.
     */
    public int timeOut = 10000; //加载超时
    public boolean isTimeOut = false; //是否已超时
    /**
     * These two counters are changed only through the synchronized add and cut methods below.
     */
    public volatile int biddingLoadSize; //当前进行中的竞价请求数
    public volatile int fallsLoadSize; //当前进行中的瀑布流请求数
    public long startTime; //开始时间
    public boolean isVideoSound = false; //视频是否有声音

    /**
     * One network object per source id. A repeated id replaces the earlier object, and
     * biddingResult, destroy and the view methods walk or look up these maps.
     */
    public Map<String, TencentSDK> tencentSDKMap = new HashMap<>();
    public Map<String, KSSDK> ksSDKMap = new HashMap<>();
    public Map<String, QuMengSDK> quMengSDKMap = new HashMap<>();
    public Map<String, BDSDK> bdSDKMap = new HashMap<>();
    public Map<String, FWSDK> fwSDKMap = new HashMap<>();
    public Map<String, WangMSDK> wmSDKMap = new HashMap<>();
    public Map<String, JTSDK> jtSDKMap = new HashMap<>();
    public Map<String, BLKSDk> blkSDKMap = new HashMap<>();
    /**
     * Returned as-is by getRenderAdInfo when loadSuccessType matches no network.
     */
    public RenderAdInfo renderAdInfo = new RenderAdInfo();

    /**
     * Passed to every network load as its ad-level listener and also called from inside this
     * class. It forwards to the caller's listener on handlerCommon.
     */
    public CJRenderListener tempListener = new CJRenderListener() {
        @Override
        public void onClick() {
            // Clicks are forwarded on handlerCommon; a null caller listener just drops them.
            handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        }

        @Override
        public void onError(String code, String e) {
            // Only the first error is acted on. biddingResult runs before the caller hears the
            // error, so the networks get their loss notices first.
            if (!isOnLoad) {
                isOnLoad = true;
                HttpUtils.httpTaskError("all", adTypeStr, requestId, code);
                final String code1 = code;
                final String e1 = e;
                handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {
                        biddingResult();
                        if (listener != null) {
                            listener.onError(code1, e1);
                        }
                    }
                });
            }
        }

        @Override
        public void onLoad() {
            // Finishes only when no load is in flight on either path and both indices have reached
            // their sizes, or once the timeout has fired. Example: fallsIndex 3 of 3, biddingIndex
            // 2 of 2 and both counters 0, so it proceeds.
            if ((biddingLoadSize <= 0 && fallsLoadSize <= 0) || isTimeOut) {
                if ((fallsIndex >= fallsDataSize && biddingIndex >= biddingDataSize) || isTimeOut) {
                    if (isOnLoad) {
                        return;
                    }
                    // Reaching the end with no price becomes CJ-10004. It goes through onError,
                    // which makes its own isOnLoad check.
                    if (loadPrice < 0) {
                        code = "CJ-10004";
                        errMsg = "广告填充失败，请稍后尝试~";
                        tempListener.onError(code, errMsg);
                        return;
                    }
                    // Set before posting, so any later onLoad stops at the isOnLoad check above.
                    isOnLoad = true;
                    // Reports the aggregate success with the winning price and the deduction
                    // ratio.
                    HttpUtils.httpTaskSuccess("all", loadPrice, mId, adTypeStr, requestId, "", "");
                    handlerCommon.post(new Runnable() {
                        @Override
                        public void run() {
                            biddingResult();
                            if (listener != null) {
                                listener.onLoad();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onShow() {
            // Shows are forwarded on handlerCommon, as clicks are.
            handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onShow();
                    }
                }
            });
        }
    };

    /**
     * Posted by loadAd with the timeOut delay. Setting isTimeOut makes the item listeners ignore
     * later results and lets onLoad skip its counter checks. An existing winner is delivered; with
     * no winner it reports CJ-10008.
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

    //瀑布流异常
    public Runnable runFallsError = new Runnable() {
        // Marks the waterfall as failed. It reports failure only when bidding has failed too and
        // no final result has been sent.
        @Override
        public void run() {
            isFallsError = true;
            if (isBiddingError && isFallsError && !isOnLoad) {
                tempListener.onError(code, errMsg);
            }
        }
    };

    //竞价异常
    public Runnable runBiddingError = new Runnable() {
        // Marks bidding as failed. The error is raised only when the waterfall has failed too and
        // no price has been recorded.
        @Override
        public void run() {
            isBiddingError = true;
            //两路均异常且无成功结果时回调失败
            if (isBiddingError && isFallsError && loadPrice < 0) {
                tempListener.onError(code, errMsg);
            }
        }
    };

    /**
     * Starts a waterfall round of up to parallelNum loads from the current fallsIndex.
     */
    public Runnable runFallsSort = new Runnable() {
        @Override
        public void run() {
            sort(fallsData, fallsIndex, parallelNum);
        }
    };
    /**
     * Resumes the bidding walk at biddingIndex. Since sortBidding starts all remaining items in
     * one pass, a resumed call often just runs its end checks.
     */
    public Runnable runBiddingSort = new Runnable() {
        @Override
        public void run() {
            sortBidding(biddingData, biddingIndex);
        }
    };

    /**
     * Receives results from waterfall loads started by sort.
     */
    public final NewLoadItemListener ensureLoadItemListener = new NewLoadItemListener() {
        @Override
        public void onError(String type, String key) {
            // destroy sets this marker. Results that arrive after it return before the counter is
            // lowered.
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            fallsLoadSizeCut();
            if (isTimeOut) {
                return;
            }
            // If the last in-flight load failed, the waterfall is finished and a price exists, it
            // finishes. Otherwise it starts one replacement load by running sort with a round size
            // of 1.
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
        public void onLoad(String type, String key, int price) {
            LogUtils.logV(adTypeStr + "-loadSuccess", type + "-" + key);
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            fallsLoadSizeCut();
            if (isTimeOut) {
                return;
            }
            if (isOnLoad) {
                return;
            }
            // Only a strictly higher price replaces the winner; an equal price keeps the earlier
            // one. Example: winner at 300, new fill at 500, so the second fields take 300 and the
            // old type and key, loadPrice becomes 500, and loadIsBidding becomes false.
            if (price > loadPrice) {
                secondType = loadSuccessType;
                secondPrice = loadPrice;
                secondIsBidding = loadIsBidding;
                loadIsBidding = false;
                secondLoadKey = loadKey;
                loadPrice = price;
                loadSuccessType = type;
                loadKey = key;
            }
            // When the last in-flight waterfall load succeeds, lowering fallsDataSize to
            // fallsIndex - 1 stops further items from being read and lets onLoad's end check pass.
            // Example: fallsIndex 4 sets the size to 3.
            if (fallsLoadSize <= 0) {
                fallsDataSize = fallsIndex - 1;
                tempListener.onLoad();
            }
        }

        @Override
        public void onShow(int price) {

        }
    };
    /**
     * Receives results from bidding loads started by sortBidding. Unlike the waterfall listener,
     * it lowers the counter before the destroy check.
     */
    public final NewLoadItemListener biddingLoadItemListener = new NewLoadItemListener() {
        @Override
        public void onError(String type, String key) {
            biddingLoadSizeCut();
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            if (isTimeOut) {
                return;
            }
            // If every bidding load has settled and some price exists, it finishes. Otherwise it
            // re-runs the bidding walk, whose end checks can report failure.
            if (biddingLoadSize <= 0 && loadPrice >= 0) {
                tempListener.onLoad();
            } else {
                handlerSort.post(runBiddingSort);
            }
        }

        @Override
        public void onLoad(String type, String key, int price) {
            LogUtils.logV(adTypeStr + "-loadSuccess", type + "-" + key);
            biddingLoadSizeCut();
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            if (isTimeOut) {
                return;
            }
            if (isOnLoad) {
                return;
            }
            // The same winner shift as in the waterfall listener, but the new winner is marked as
            // bidding.
            if (price > loadPrice) {
                secondType = loadSuccessType;
                secondPrice = loadPrice;
                secondIsBidding = loadIsBidding;
                loadIsBidding = true;
                secondLoadKey = loadKey;
                loadPrice = price;
                loadSuccessType = type;
                loadKey = key;
            }
            // The final check waits for the last outstanding bidding load; until then the walk is
            // re-run.
            if (biddingLoadSize <= 0) {
                tempListener.onLoad();
            } else {
                handlerSort.post(runBiddingSort);
            }
        }

        @Override
        public void onShow(int price) {

        }
    };

    /**
     * Increments happen on the sort thread and decrements happen in network callbacks, so each
     * update to a counter is synchronized.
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
     * Called before the load is posted, so the counter is already raised when sort checks it
     * against parallelNum.
     */
    private void addLoadSize(boolean isBidding) {
        if (isBidding) {
            biddingLoadSizeAdd();
        } else {
            fallsLoadSizeAdd();
        }
    }

    /**
     * Starts every remaining bidding source in one pass with no parallel cap. Skipped sources
     * start nothing and add nothing to the counter.
     */
    private void sortBidding(JSONArray data, int index) {
        if (context == null) {
            code = "CJ-10006";
            errMsg = "Context为null";
            handlerCommon.post(runBiddingError);
            return;
        }
        // biddingIndex follows index, so a later call resumes after the last item read.
        while (index < biddingDataSize) {
            String platformName;
            String id;
            int price;
            String token;

            JSONObject item = data.optJSONObject(index);
            index++;
            biddingIndex = index;
            platformName = item.optString("plat");
            price = item.optInt("sort");
            id = item.optString("id");
            // A "plat" value such as "ks-2" is cut at its first hyphen. indexOf must be above 0,
            // so a value that starts with a hyphen is left whole.
            if (platformName != null && platformName.indexOf("-") > 0) {
                platformName = platformName.substring(0, platformName.indexOf("-"));
            }
            token = item.optString("token");

            // Each network loads only when the id is non-empty and its Common_2 load flag is set.
            // Any other value is logged and skipped.
            switch (platformName) {
                case "bd":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadBD) {
                        loadBD(id.trim(), price, true, biddingLoadItemListener);
                    } else {
                        //未初始化则跳过此次遍历
                        LogUtils.logV("renderNative----" + platformName, "未初始化，跳过");
                    }
                    break;
                case "fw":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadFW) {
                        loadFW(id.trim(), price, true, biddingLoadItemListener);
                    } else {
                        //未初始化则跳过此次遍历
                        LogUtils.logV("renderNative----" + platformName, "未初始化，跳过");
                    }
                    break;
                case "jt":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadJT) {
                        loadJT(id.trim(), price, true, biddingLoadItemListener);
                    } else {
                        //未初始化则跳过此次遍历
                        LogUtils.logV("renderNative----" + platformName, "未初始化，跳过");
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadKS) {
                        //快手渠道
                        loadKS(id.trim(), token, price, true, biddingLoadItemListener);
                    } else {
                        //未初始化则跳过此次遍历
                        LogUtils.logV("renderNative----" + platformName, "未初始化，跳过");
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadQM) {
                        loadQM(id.trim(), price, true, biddingLoadItemListener);
                    } else {
                        //未初始化则跳过此次遍历
                        LogUtils.logV("renderNative----" + platformName, "未初始化，跳过");
                    }
                    break;
                case "wm":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadWM) {
                        loadWM(id.trim(), price, true, biddingLoadItemListener);
                    } else {
                        //未初始化则跳过此次遍历
                        LogUtils.logV("renderNative----" + platformName, "未初始化，跳过");
                    }
                    break;
                case "blk":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadBLK) {
                        loadBLK(id.trim(), price, true, biddingLoadItemListener);
                    } else {
                        //未初始化则跳过此次遍历
                        LogUtils.logV("renderNative----" + platformName, "未初始化，跳过");
                    }
                    break;
                case "gdt":
                    // The SIM rule applies only to gdt. It is checked before the id and init
                    // checks.
                    if (loadNoSim == 0 && Common_2.isHasSim == 0) {
                        //不加载无手机卡时，跳过此次遍历
                        LogUtils.logV("renderNative----" + platformName, "无手机卡，跳过");
                        break;
                    }
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadGDT) {
                        //广点通渠道
                        loadQQ(id.trim(), price, true, biddingLoadItemListener);
                    } else {
                        //未初始化则跳过此次遍历
                        LogUtils.logV("renderNative----" + platformName, "未初始化，跳过");
                    }
                    break;
                default:
                    //未匹配的渠道，跳过此次遍历
                    LogUtils.logV("renderNative----" + platformName, "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
        }
        // Loads still in flight will finish the request through the listener. If none were started
        // and there is no price, bidding reports CJ-10004; if a price exists, nothing happens
        // here.
        if (biddingLoadSize > 0) {
            return;
        }
        if (loadPrice < 0) {
            code = "CJ-10004";
            errMsg = "广告填充失败，请稍后尝试~";
            handlerCommon.post(runBiddingError);
        }
    }

    /**
     * One waterfall round: reads from index until loadSize items have been handled or the array
     * ends, and stops early when parallelNum loads are in flight.
     */
    private void sort(JSONArray data, int index, int loadSize) {
        if (context == null) {
            code = "CJ-10006";
            errMsg = "Context为null";
            handlerCommon.post(runFallsError);
            return;
        }
        int start = index;
        //跳过的广告源会增大loadSize，使本轮继续向后遍历
        while (index < start + loadSize && fallsDataSize - 1 >= index) {
            String platformName;
            String id;
            int price;
            String token;

            JSONObject item = data.optJSONObject(index);
            index++;
            fallsIndex = index;
            platformName = item.optString("plat");
            price = item.optInt("sort");
            id = item.optString("id");
            if (platformName != null && platformName.indexOf("-") > 0) {
                platformName = platformName.substring(0, platformName.indexOf("-"));
            }
            // Example: price 1000 with mId 2000 gives checkPrice 1000 * 8000 / 10000 = 800. That
            // value is compared with loadPrice, while the unscaled price is what is passed to the
            // network.
            int checkPrice = price;
            if (mId != 0) {
                //进行分层
                checkPrice = (int) (checkPrice * (10000.0 - mId) / 10000.0);
            }
            // An item below the current best ends the waterfall, together with all items after it.
            if (checkPrice < loadPrice) {
                //因为有更高价格的广告商已拉取成功，所以停止此次遍历
                LogUtils.logV(adTypeStr, "已有更高价格：" + platformName + "-" + id);
                // This makes fallsDataSize equal to the rejected item's index, so fallsIndex >=
                // fallsDataSize holds and onLoad's end condition is met.
                fallsDataSize = fallsIndex - 1;
                // A rejection at the first item of a round, or with nothing in flight, posts onLoad
                // here. Otherwise finishing is left to the item callbacks.
                if (index - 1 == start || fallsLoadSize <= 0) {
                    //本轮首个广告源即低于已有价格，直接回调加载结果
                    handlerCommon.post(new Runnable() {
                        @Override
                        public void run() {
                            tempListener.onLoad();
                        }
                    });
                }
                return;
            }
            // The token is read for every item but is passed only to the ks load.
            token = item.optString("token");

            switch (platformName) {
                case "bd":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadBD) {
                        loadBD(id.trim(), price, false, ensureLoadItemListener);
                    } else {
                        //因为未初始化则轮训下一个，广告数+1，跳过此次遍历
                        loadSize++;
                        LogUtils.logV("renderNative----" + platformName, "未初始化，跳过");
                    }
                    break;
                case "fw":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadFW) {
                        loadFW(id.trim(), price, false, ensureLoadItemListener);
                    } else {
                        //因为未初始化则轮训下一个，广告数+1，跳过此次遍历
                        loadSize++;
                        LogUtils.logV("renderNative----" + platformName, "未初始化，跳过");
                    }
                    break;
                case "jt":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadJT) {
                        loadJT(id.trim(), price, false, ensureLoadItemListener);
                    } else {
                        //因为未初始化则轮训下一个，广告数+1，跳过此次遍历
                        loadSize++;
                        LogUtils.logV("renderNative----" + platformName, "未初始化，跳过");
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadKS) {
                        //快手渠道
                        loadKS(id.trim(), token, price, false, ensureLoadItemListener);
                    } else {
                        //因为未初始化则轮训下一个，广告数+1，跳过此次遍历
                        loadSize++;
                        LogUtils.logV("renderNative----" + platformName, "未初始化，跳过");
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadQM) {
                        loadQM(id.trim(), price, false, ensureLoadItemListener);
                    } else {
                        //因为未初始化则轮训下一个，广告数+1，跳过此次遍历
                        loadSize++;
                        LogUtils.logV("renderNative----" + platformName, "未初始化，跳过");
                    }
                    break;
                case "wm":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadWM) {
                        loadWM(id.trim(), price, false, ensureLoadItemListener);
                    } else {
                        //因为未初始化则轮训下一个，广告数+1，跳过此次遍历
                        loadSize++;
                        LogUtils.logV("renderNative----" + platformName, "未初始化，跳过");
                    }
                    break;
                case "blk":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadBLK) {
                        loadBLK(id.trim(), price, false, ensureLoadItemListener);
                    } else {
                        //因为未初始化则轮训下一个，广告数+1，跳过此次遍历
                        loadSize++;
                        LogUtils.logV("renderNative----" + platformName, "未初始化，跳过");
                    }
                    break;
                case "gdt":
                    if (loadNoSim == 0 && Common_2.isHasSim == 0) {
                        //因为无手机卡，则轮训下一个，广告数+1，跳过此次遍历
                        loadSize++;
                        LogUtils.logV("renderNative----" + platformName, "无手机卡，跳过");
                        break;
                    }
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadGDT) {
                        //广点通渠道
                        loadQQ(id.trim(), price, false, ensureLoadItemListener);
                    } else {
                        //因为未初始化则轮训下一个，广告数+1，跳过此次遍历
                        loadSize++;
                        LogUtils.logV("renderNative----" + platformName, "未初始化，跳过");
                    }
                    break;
                default:
                    //因为轮训未匹配，则轮训下一个，广告数+1，跳过此次遍历
                    loadSize++;
                    LogUtils.logV("renderNative----" + platformName, "未匹配的广告源类型");
                    break;
            }

            //并行请求数已满，等待回调后继续
            if (fallsLoadSize >= parallelNum) {
                return;
            }

        }
        //仍有请求进行中，等待回调
        if (fallsLoadSize > 0) {
            return;
        }
        //瀑布流遍历完毕且无填充时报错
        if (loadPrice < 0 && fallsIndex >= fallsDataSize) {
            code = "CJ-10004";
            errMsg = "广告填充失败，请稍后尝试~";
            handlerCommon.post(runFallsError);
        }
    }

    /**
     * Raises the counter on the calling thread, then creates and loads the network object on
     * handlerCommon. The object is stored under the source id before its load starts, so later
     * lookups by loadKey find it.
     */
    private void loadBD(final String key, final int price, final boolean isBidding, final NewLoadItemListener itemListener) {
        addLoadSize(isBidding);
        handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                bdSDKMap.put(key, new BDSDK().setIsBidding(isBidding));
                bdSDKMap.get(key).setDeduct(mId).setIsVideoSound(isVideoSound).setPriceCpm(price).loadRenderNative(context, cjPosId, key, requestId, tempListener, itemListener);
            }
        });
    }

    /**
     * Same pattern for gdt, but loadRenderNative takes the source key before cjPosId.
     */
    private void loadQQ(final String key, final int price, final boolean isBidding, final NewLoadItemListener itemListener) {
        addLoadSize(isBidding);
        handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                tencentSDKMap.put(key, new TencentSDK().setIsBidding(isBidding));
                tencentSDKMap.get(key).setDeduct(mId).setIsVideoSound(isVideoSound).setPriceCpm(price).loadRenderNative(context, key, cjPosId, requestId, tempListener, itemListener);
            }
        });
    }

    private void loadWM(final String key, final int price, final boolean isBidding, final NewLoadItemListener itemListener) {
        addLoadSize(isBidding);
        handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                wmSDKMap.put(key, new WangMSDK().setIsBidding(isBidding));
                wmSDKMap.get(key).setDeduct(mId).setIsVideoSound(isVideoSound).setPriceCpm(price).loadRenderNative(context, cjPosId, key, requestId, tempListener, itemListener);
            }
        });
    }

    /**
     * The ks token is applied through settAppKeyTemp, and this call passes requestId ahead of the
     * key.
     */
    private void loadKS(final String key, final String token, final int price, final boolean isBidding, final NewLoadItemListener itemListener) {
        addLoadSize(isBidding);
        handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                ksSDKMap.put(key, new KSSDK().setIsBidding(isBidding));
                ksSDKMap.get(key).settAppKeyTemp(token).setIsVideoSound(isVideoSound).setDeduct(mId).setPriceCpm(price).loadRenderNative(context, requestId, key, cjPosId, tempListener, itemListener);
            }
        });
    }

    /**
     * Video sound is not set for this network, nor for loadJT.
     */
    private void loadQM(final String key, final int price, final boolean isBidding, final NewLoadItemListener itemListener) {
        addLoadSize(isBidding);
        handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                quMengSDKMap.put(key, new QuMengSDK().setIsBidding(isBidding));
                quMengSDKMap.get(key).setDeduct(mId).setPriceCpm(price).loadRenderNative(context, cjPosId, key, requestId, tempListener, itemListener);
            }
        });
    }

    private void loadJT(final String key, final int price, final boolean isBidding, final NewLoadItemListener itemListener) {
        addLoadSize(isBidding);
        handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                jtSDKMap.put(key, new JTSDK().setIsBidding(isBidding));
                jtSDKMap.get(key).setDeduct(mId).setPriceCpm(price).loadRenderNative(context, cjPosId, key, requestId, tempListener, itemListener);
            }
        });
    }

    private void loadFW(final String key, final int price, final boolean isBidding, final NewLoadItemListener itemListener) {
        addLoadSize(isBidding);
        handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                fwSDKMap.put(key, new FWSDK().setIsBidding(isBidding));
                fwSDKMap.get(key).setDeduct(mId).setIsVideoSound(isVideoSound).setPriceCpm(price).loadRenderNative(context, cjPosId, key, requestId, tempListener, itemListener);
            }
        });
    }

    private void loadBLK(final String key, final int price, final boolean isBidding, final NewLoadItemListener itemListener) {
        addLoadSize(isBidding);
        handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                blkSDKMap.put(key, new BLKSDk().setIsBidding(isBidding));
                blkSDKMap.get(key).setDeduct(mId).setPriceCpm(price).setIsVideoSound(isVideoSound).loadRenderNative(context, cjPosId, key, requestId, tempListener, itemListener);
            }
        });
    }

    /**
     * Sets requestId, reports the request, checks SDK init, then parses the config and schedules
     * both list walks.
     */
    private void toJson(String json, String rId) {
        try {
            JSONObject obj = new JSONObject(json);
            //未传入requestId时使用数据中的rId
            if (rId.equals("")) {
                requestId = obj.optString("rId");
            } else {
                requestId = rId;
            }
        } catch (Exception e) {
        }
        // The request is reported before the init check, so an init failure still logs a request.
        HttpUtils.httpTaskRequest("all", adTypeStr, requestId);
        // Setting both error flags lets tempListener.onError fire once with CJ-10005.
        if (!Common_2.isInit) {
            code = "CJ-10005";
            errMsg = "请检查初始化是否成功";
            handlerCommon.post(runFallsError);
            handlerCommon.post(runBiddingError);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // This local code shadows the field, which is why the error path writes this.code.
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("message");
            // A code of 1 means the config is usable; any other value becomes "CJ-" plus that code
            // with the server message.
            if (code == 1) {
                fallsData = jsonObject.optJSONArray("data");
                biddingData = jsonObject.optJSONArray("bid");
                parallelNum = jsonObject.optInt("con");
                if (parallelNum < 1) {
                    parallelNum = 6;
                }
                loadNoSim = jsonObject.optInt("lns");
                mId = jsonObject.optInt("mId");
                timeOut = jsonObject.optInt("load");
                if (timeOut < 100) {
                    timeOut = 5000;
                }
                // A missing array counts as size 0. That walk then starts nothing, and with no
                // price it raises its error flag.
                fallsDataSize = fallsData == null ? 0 : fallsData.length();
                biddingDataSize = biddingData == null ? 0 : biddingData.length();
                LogUtils.logI(adTypeStr + "-http", requestId + "-" + parallelNum);
                // When Common_2.initState is 1, both walks are delayed 200 ms.
                if (Common_2.initState == 1) {
                    LogUtils.logV(adTypeStr, "waitInit");
                    //等待200ms
                    handlerSort.postDelayed(runFallsSort, 200);
                    handlerSort.postDelayed(runBiddingSort, 200);
                } else {
                    handlerSort.post(runFallsSort);
                    handlerSort.post(runBiddingSort);
                }
            } else {
                LogUtils.logV("http-code", code + "--" + msg);
                this.code = "CJ-" + code;
                errMsg = msg;
                handlerCommon.post(runFallsError);
                handlerCommon.post(runBiddingError);
            }
        } catch (Exception e) {
            this.code = "CJ-10002";
            errMsg = "数据解析失败";
            handlerCommon.post(runFallsError);
            handlerCommon.post(runBiddingError);
        }
    }

    /**
     * Runs once, before the final callback. It records the winner and tells each network object
     * whether it won or lost, with prices scaled back to before the deduction.
     */
    public void biddingResult() {
        if (isBiddingResult) {
            return;
        }
        isBiddingResult = true;
        int sendMaxBid = loadPrice;
        int sendMinBid = secondPrice;
        //服务端返回的分层比例
        if (mId != 0) {
            //进行分层
            sendMaxBid = (int) (sendMaxBid / ((10000 - mId) / 10000.0));
            sendMinBid = (int) (sendMinBid / ((10000 - mId) / 10000.0));
        }
        Common_2.setLastAdInfo(context, cjPosId, loadSuccessType, sendMaxBid);
        //加入耗时
        long reqCost = System.currentTimeMillis() - startTime;
        HttpUtils.sendHttpTask(context, cjPosId, mId, requestId, reqCost);
        LogUtils.logV(adTypeStr, "sendTask");
        // The entry whose key equals loadKey gets the second price as a win. Every other entry
        // gets the winner's price and type as a loss; the gdt call also gets loadIsBidding.
        for (Map.Entry<String, TencentSDK> set : tencentSDKMap.entrySet()) {
            if (set.getKey().equals(loadKey)) {
                //竞价成功
                set.getValue().biddingSuccess(sendMinBid);
            } else {
                //竞价失败
                set.getValue().biddingFail(sendMaxBid, loadIsBidding, loadSuccessType);
            }
        }
        for (Map.Entry<String, KSSDK> set : ksSDKMap.entrySet()) {
            if (set.getKey().equals(loadKey)) {
                //竞价成功
                set.getValue().biddingSuccess(sendMinBid);
            } else {
                //竞价失败
                set.getValue().biddingFail(sendMaxBid, loadSuccessType);
            }
        }
        for (Map.Entry<String, JTSDK> set : jtSDKMap.entrySet()) {
            if (set.getKey().equals(loadKey)) {
                //竞价成功
                set.getValue().biddingSuccess(sendMinBid);
            } else {
                //竞价失败
                set.getValue().biddingFail(sendMaxBid, loadSuccessType);
            }
        }
        for (Map.Entry<String, BLKSDk> set : blkSDKMap.entrySet()) {
            if (set.getKey().equals(loadKey)) {
                //竞价成功
                set.getValue().biddingSuccess(sendMaxBid, sendMinBid);
            } else {
                //竞价失败
                set.getValue().biddingFail(sendMaxBid);
            }
        }
        // This network is only notified when it wins.
        for (Map.Entry<String, WangMSDK> set : wmSDKMap.entrySet()) {
            if (set.getKey().equals(loadKey)) {
                //竞价成功
                set.getValue().biddingSuccess();
            }
        }
        for (Map.Entry<String, BDSDK> set : bdSDKMap.entrySet()) {
            if (set.getKey().equals(loadKey)) {
                //竞价成功
                set.getValue().biddingSuccess(sendMinBid);
            } else {
                //竞价失败
                set.getValue().biddingFail(sendMaxBid);
            }
        }
        for (Map.Entry<String, FWSDK> set : fwSDKMap.entrySet()) {
            if (set.getKey().equals(loadKey)) {
                //竞价成功
                set.getValue().biddingSuccess(sendMaxBid, sendMinBid);
            } else {
                //竞价失败
                set.getValue().biddingFail(sendMaxBid);
            }
        }
        for (Map.Entry<String, QuMengSDK> set : quMengSDKMap.entrySet()) {
            if (set.getKey().equals(loadKey)) {
                //竞价成功
                set.getValue().biddingSuccess(sendMinBid);
            } else {
                //竞价失败
                set.getValue().biddingFail(sendMaxBid, loadSuccessType);
            }
        }
    }

    public String getLoadSuccessType() {
        return loadSuccessType;
    }

    /**
     * Attaches the winner's media view. bd, jt and any other type fall to default and do nothing;
     * the lookup by loadKey assumes a successful load.
     */
    public void bindMediaView(Context context, ViewGroup adContainer, CJMediaListener mediaListener) {
        switch (loadSuccessType) {
            case "ks":
                ksSDKMap.get(loadKey).bindMediaView(context, adContainer, mediaListener);
                break;
            case "gdt":
                tencentSDKMap.get(loadKey).bindMediaView(context, adContainer, mediaListener);
                break;
            case "qm":
                quMengSDKMap.get(loadKey).bindMediaView(context, adContainer, mediaListener);
                break;
            case "wm":
                wmSDKMap.get(loadKey).bindMediaView(context, adContainer, mediaListener);
                break;
            case "fw":
                fwSDKMap.get(loadKey).bindMediaView(adContainer, mediaListener);
                break;
            case "blk":
                blkSDKMap.get(loadKey).bindMediaView(context, adContainer, mediaListener);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the winner's render view and returns null for an unmatched type, including "" before
     * a load and "destroy". Every network except gdt also gets the key, price, mId and caller
     * listener.
     */
    public View transformView(Context context, ViewGroup container, List<View> clickViews) {
        View view = null;
        switch (loadSuccessType) {
            case "ks":
                view = ksSDKMap.get(loadKey).bindRenderView(context, container, clickViews, loadKey, loadPrice, mId, listener);
                break;
            case "bd":
                view = bdSDKMap.get(loadKey).bindRenderView(context, container, clickViews, loadKey, loadPrice, mId, listener);
                break;
            case "gdt":
                view = tencentSDKMap.get(loadKey).bindRenderView(context, container, clickViews);
                break;
            case "qm":
                view = quMengSDKMap.get(loadKey).bindRenderView(context, container, clickViews, loadKey, loadPrice, mId, listener);
                break;
            case "wm":
                view = wmSDKMap.get(loadKey).bindRenderView(context, container, clickViews, loadKey, loadPrice, mId, listener);
                break;
            case "jt":
                view = jtSDKMap.get(loadKey).bindRenderView(context, container, clickViews, loadKey, loadPrice, mId, listener);
                break;
            case "fw":
                view = fwSDKMap.get(loadKey).bindRenderView(context, container, clickViews, loadKey, loadPrice, mId, listener);
                break;
            case "blk":
                view = blkSDKMap.get(loadKey).bindRenderView(context, container, clickViews, loadKey, loadPrice, mId, listener);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Returns 0 when mId is 0. Otherwise it returns the winning price after the deduction, or -1
     * if nothing filled.
     */
    public int getEcpm() {
        if (mId == 0) {
            return 0;
        }
        return loadPrice;
    }

    /**
     * Replaces renderAdInfo with the winner's info. For an unmatched type, the last stored value
     * is returned.
     */
    public RenderAdInfo getRenderAdInfo() {
        switch (loadSuccessType) {
            case "ks":
                renderAdInfo = ksSDKMap.get(loadKey).getRenderAdInfo();
                break;
            case "bd":
                renderAdInfo = bdSDKMap.get(loadKey).getRenderAdInfo();
                break;
            case "gdt":
                renderAdInfo = tencentSDKMap.get(loadKey).getRenderAdInfo();
                break;
            case "qm":
                renderAdInfo = quMengSDKMap.get(loadKey).getRenderAdInfo();
                break;
            case "wm":
                renderAdInfo = wmSDKMap.get(loadKey).getRenderAdInfo();
                break;
            case "jt":
                renderAdInfo = jtSDKMap.get(loadKey).getRenderAdInfo();
                break;
            case "fw":
                renderAdInfo = fwSDKMap.get(loadKey).getRenderAdInfo();
                break;
            case "blk":
                renderAdInfo = blkSDKMap.get(loadKey).getRenderAdInfo();
                break;
            default:
                break;
        }
        return renderAdInfo;
    }

    /**
     * The flag is read when each load is posted, so it must be set before loadAd.
     */
    public CJRenderNative setVideoSound(boolean isVideoSound) {
        this.isVideoSound = isVideoSound;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Stores the caller's inputs, resets state, starts from a cached config if there is one, arms
     * the timeout, then always asks the server for a new config.
     */
    public void loadAd(final Context context, String cjPosId, CJRenderListener listener) {
        this.listener = listener;
        this.context = context;
        this.cjPosId = cjPosId;
        initData();
        startTime = System.currentTimeMillis();
        LogUtils.logI("开始调用RenderNative", cjPosId);
        // With a cache, this load runs on the cached config; the HTTP reply then only refreshes
        // the stored copy for the next load.
        if (!SPUtils.getString(context, "ad" + this.cjPosId).equals("")) {
            //有缓存配置时先用缓存加载
            toJson(SPUtils.getString(context, "ad" + this.cjPosId), "");
        }
        // initData does not reset timeOut. Without a cache, this delay is the value from the
        // previous load or the field default of 10000.
        handlerCommon.removeCallbacks(runTimeOut);
        handlerCommon.postDelayed(runTimeOut, timeOut);
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", Common_2.appKey);
        map.put("advertId", cjPosId);
        // The request body carries the app key and the placement id.
        HttpUtils.httpPost(context, HttpCommon.Http_getAd, map, new HttpCallback() {
            @Override
            public void onError(IOException e) {
                // A network error matters only when there was no cached config; otherwise the
                // cached load is already running.
                if (SPUtils.getString(context, "ad" + cjPosId).equals("")) {
                    //无缓存时才回调网络错误
                    code = "CJ-10001";
                    errMsg = "网络状态较差，请稍后重试~";
                    handlerCommon.post(runFallsError);
                    handlerCommon.post(runBiddingError);
                }
            }

            @Override
            public void onSuccess(String result) {
                // A fresh reply is parsed only when nothing was cached, and it is always stored
                // under "ad" plus the placement id.
                if (SPUtils.getString(context, "ad" + cjPosId).equals("")) {
                    toJson(result, Common_2.createRequestId());
                }
                SPUtils.putString(context, "ad" + cjPosId, result);
            }
        });
    }

    /**
     * Resets per-load state for a new loadAd. It starts the sort thread before making handlerSort
     * on its looper, because toJson posts to it right after. The network maps are not cleared
     * here.
     */
    public void initData() {
        mId = 0;
        loadKey = "";
        loadSuccessType = "";
        requestId = "";
        secondType = "";
        secondLoadKey = "";
        secondPrice = -1;
        biddingDataSize = 0;
        fallsDataSize = 0;
        loadIsBidding = false;
        secondIsBidding = false;
        biddingLoadSize = 0;
        fallsIndex = 0;
        fallsLoadSize = 0;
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
     * The "destroy" marker makes both item listeners drop later results. Each network object is
     * destroyed and its map cleared; bd objects are only removed, and blk objects use
     * destroyNativeExpress.
     */
    public void destroy() {
        loadSuccessType = "destroy";
        loadKey = "";
        handlerCommon.removeCallbacks(runTimeOut);
        LogUtils.logV(adTypeStr + ":" + cjPosId, "destroy");
        for (Map.Entry<String, TencentSDK> set : tencentSDKMap.entrySet()) {
            set.getValue().destroyRenderNative();
        }
        tencentSDKMap.clear();
        for (Map.Entry<String, WangMSDK> set : wmSDKMap.entrySet()) {
            set.getValue().destroyRenderNative();
        }
        wmSDKMap.clear();
        for (Map.Entry<String, KSSDK> set : ksSDKMap.entrySet()) {
            set.getValue().destroyRenderNative();
        }
        ksSDKMap.clear();
        for (Map.Entry<String, QuMengSDK> set : quMengSDKMap.entrySet()) {
            set.getValue().destroy();
        }
        quMengSDKMap.clear();
        bdSDKMap.clear();
        for (Map.Entry<String, FWSDK> set : fwSDKMap.entrySet()) {
            set.getValue().destroyRenderNative();
        }
        fwSDKMap.clear();
        for (Map.Entry<String, JTSDK> set : jtSDKMap.entrySet()) {
            set.getValue().destroyRenderNative();
        }
        jtSDKMap.clear();
        for (Map.Entry<String, BLKSDk> set : blkSDKMap.entrySet()) {
            set.getValue().destroyNativeExpress();
        }
        blkSDKMap.clear();
    }

    /**
     * Destroys and removes the network object for every listed source except the one whose id
     * equals loadKey. Ids are matched across both lists, and bd entries are left in place.
     */
    private void clearMemory(JSONArray data) {
        if (data == null) {
            return;
        }
        for (int index = 0; index < data.length(); index++) {
            JSONObject item = data.optJSONObject(index);
            String platformName = item.optString("plat");
            String id = item.optString("id");
            if (platformName != null && platformName.indexOf("-") > 0) {
                platformName = platformName.substring(0, platformName.indexOf("-"));
            }
            if (!id.equals(loadKey)) {
                switch (platformName) {
                    case "gdt":
                        if (tencentSDKMap.get(id) != null) {
                            tencentSDKMap.get(id).destroyRenderNative();
                            tencentSDKMap.remove(id);
                        }
                        break;
                    case "ks":
                        if (ksSDKMap.get(id) != null) {
                            ksSDKMap.get(id).destroyRenderNative();
                            ksSDKMap.remove(id);
                        }
                        break;
                    case "qm":
                        if (quMengSDKMap.get(id) != null) {
                            quMengSDKMap.get(id).destroy();
                            quMengSDKMap.remove(id);
                        }
                        break;
                    case "wm":
                        if (wmSDKMap.get(id) != null) {
                            wmSDKMap.get(id).destroyRenderNative();
                            wmSDKMap.remove(id);
                        }
                        break;
                    case "jt":
                        if (jtSDKMap.get(id) != null) {
                            jtSDKMap.get(id).destroyRenderNative();
                            jtSDKMap.remove(id);
                        }
                        break;
                    case "fw":
                        if (fwSDKMap.get(id) != null) {
                            fwSDKMap.get(id).destroyRenderNative();
                            fwSDKMap.remove(id);
                        }
                        break;
                    case "blk":
                        if (blkSDKMap.get(id) != null) {
                            blkSDKMap.get(id).destroyNativeExpress();
                            blkSDKMap.remove(id);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Runs the cleanup on the waterfall list first, then the bidding list.
     */
    private void clearMemory() {
        clearMemory(fallsData);
        clearMemory(biddingData);
    }

}
