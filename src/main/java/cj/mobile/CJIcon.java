/*
 * Loads one icon ad for a position id by running two candidate lists side by side and delivering
 * the best-priced HicSDK view. loadAd resets state, parses the position's cached config at once if
 * one exists, arms a timeout, and fetches fresh config. toJson splits that config into a waterfall
 * list ("data") and a bidding list ("bid") and posts sort and sortBidding onto handlerSort's
 * thread. Each request raises an in-flight counter, and its outcome comes back through
 * ensureLoadItemListener or biddingLoadItemListener, which track the best price and either launch
 * more requests or ask tempListener to finish. tempListener, runTimeOut and the two error
 * runnables share the isOnLoad and isTimeOut flags, so only the first terminal result reaches the
 * caller's listener.
 */
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cj.mobile.ad.HicSDK;
import cj.mobile.listener.CJIconListener;
import cj.mobile.utils.Common_2;
import cj.mobile.utils.HttpCallback;
import cj.mobile.utils.HttpCommon;
import cj.mobile.utils.HttpUtils;
import cj.mobile.utils.LogUtils;
import cj.mobile.utils.NewLoadItemListener;
import cj.mobile.utils.SPUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CJIcon {

    public final String adTypeStr = "Icon";

    /**
     * Set from the config's "mId"; sort compares each waterfall price scaled by (10000 - mId) /
     * 10000, and the value is also passed to setDeduct and the result report.
     */
    public int mId;

    public Activity activity;
    public CJIconListener listener;
    public String cjPosId;

    /**
     * initData resets this to "", and toJson then takes the cached config's "rId" or a freshly
     * created id.
     */
    public String requestId = "default";
    public int loadNoSim = 1;
    //并发数量
    public int parallelNum = 6;
    //竞胜信息
    //渠道标识+广告
    public String loadKey;
    //哪个渠道加载成功了
    public String loadSuccessType = "";
    //获胜渠道
    public String adType = "";
    //竞胜价格
    public int loadPrice = -1;
    /**
     * Holds the previous best price whenever a higher one replaces it; -1 after initData.
     */
    public int secondPrice;
    //超时时间
    public int timeOut = 10000;
    /**
     * Both flags must be set before the error runnables report a failure, so one list failing
     * alone never ends the load.
     */
    public boolean isBiddingError;
    public boolean isFallsError;
    /**
     * Shared by every failure path, so a reported error carries whichever code was written last.
     */
    public String code;
    public String errMsg;
    // 广告数据
    public JSONArray biddingData;//竞价广告数据
    public int biddingDataSize;//竞价广告数据大小
    public boolean loadIsBidding;//竞胜是竞价还是瀑布流
    public JSONArray fallsData;//瀑布流广告数据
    public int fallsDataSize;//瀑布流广告数据大小
    /**
     * Index of the next waterfall entry to consider; fallsDataSize may be shrunk to just below it
     * to end the waterfall early.
     */
    public int fallsIndex;//当前位置
    public int fallsLoadSize;//正在加载数量
    public int biddingLoadSize;//正在加载数量
    public boolean isBiddingResult;//rtb有无竞胜结果
    public long startTime;//竞胜结果统计
    public int biddingIndex;//加载中的位置
    public boolean isOnLoad;//是否加载完成
    public boolean isTimeOut;


    /**
     * Bound to Common_2.threadFallsSort's looper in initData, so sort and sortBidding run one at a
     * time on that thread.
     */
    public Handler handlerSort;//排序加载线程的Handler

    /**
     * Filled on Common_2.handlerCommon by loadHIC and read from loadSuccess, so access is wrapped
     * in a synchronized map.
     */
    public Map<String, HicSDK> hicSDKMap = Collections.synchronizedMap(new HashMap<String, HicSDK>());

    /**
     * These display flags are read when loadHIC builds each HicSDK, so changes only affect
     * requests made afterward.
     */
    public boolean isShowClose = false;
    public boolean setIsShowFullPage = true;
    public boolean isVerticalPage = true;

    /**
     * Each setter returns this so the three flags can be chained before loadAd.
     */
    public CJIcon setIsShowClose(boolean isShowClose) {
        this.isShowClose = isShowClose;
        return this;
    }

    public CJIcon setIsShowFullPage(boolean isShowFullPage) {
        this.setIsShowFullPage = isShowFullPage;
        return this;
    }

    public CJIcon setIsVerticalPage(boolean isVerticalPage) {
        this.isVerticalPage = isVerticalPage;
        return this;
    }

    /**
     * Central callback that HicSDK objects receive; its synchronized methods share this object's
     * lock with runTimeOut.
     */
    public CJIconListener tempListener = new CJIconListener() {

        //加载成功
        public synchronized void loadSuccess(final View view) {
            // While either list still has a request in flight, finishing waits for it, unless the
            // timeout has already fired.
            if (biddingLoadSize > 0 || fallsLoadSize > 0) {
                if (!isTimeOut) {
                    return;
                }
            }
            // Both lists must also be exhausted. For example, a bidding win with waterfall entries
            // still unsent keeps waiting here.
            if (fallsIndex < fallsDataSize || biddingIndex < biddingDataSize) {
                if (!isTimeOut) {
                    return;
                }
            }
            // Stops a second delivery after an earlier success or error.
            if (isOnLoad) {
                return;
            }
            // loadPrice stays -1 until some candidate has loaded, so this means nothing filled.
            if (loadPrice < 0) {
                code = "CJ-10004";
                errMsg = "广告填充失败，请稍后尝试~";
                this.onError(code, errMsg);
                return;
            }
            View adView = null;
            // The view argument is ignored; the view comes from the winning HicSDK, and only the
            // "hic" type can supply one.
            switch (loadSuccessType) {
                case "hic":
                    if (hicSDKMap.get(loadKey) != null) {
                        adView = hicSDKMap.get(loadKey).getIconView();
                    }
                    break;
            }
            if (adView == null) {
                code = "CJ-10004";
                errMsg = "广告填充失败，请稍后尝试~";
                this.onError(code, errMsg);
                return;
            }
            // Set while still holding the lock, so a racing timeout or error sees the load as
            // finished.
            isOnLoad = true;
            final View finalAd = adView;
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    // adType, the report and the caller's callback run later on
                    // Common_2.handlerCommon, not on the thread that decided the winner.
                    adType = loadSuccessType;
                    biddingResult();
                    if (listener != null) {
                        listener.loadSuccess(finalAd);
                    }
                }
            });
        }

        //展示
        public void onShow() {
            // Show, click and close are only forwarded to the caller on Common_2.handlerCommon,
            // with no state checks.
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onShow();
                    }
                }
            });
        }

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

        //加载失败
        public synchronized void onError(final String code, final String msg) {
            // Only the first terminal event wins, and it still sends the timing report before
            // notifying the caller.
            if (!isOnLoad) {
                isOnLoad = true;
                biddingResult();
                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(code, msg);
                        }
                    }
                });
            }
        }

    };


    //瀑布流加载首次失败
    public Runnable runFallsError = new Runnable() {
        // Posted when the waterfall has run out with no price held; it reports only if the bidding
        // side has failed too and nothing was delivered.
        @Override
        public void run() {
            isFallsError = true;
            if (isBiddingError && isFallsError && !isOnLoad) {
                tempListener.onError(code, errMsg);
            }
        }
    };
    //竞价加载首次失败
    public Runnable runBiddingError = new Runnable() {
        @Override
        public void run() {
            // Mirrors runFallsError, but checks for no held price instead of isOnLoad, and
            // tempListener.onError still guards against a second report.
            isBiddingError = true;
            if (isBiddingError && isFallsError && loadPrice < 0) {
                tempListener.onError(code, errMsg);
            }
        }
    };


    //超时
    public Runnable runTimeOut = new Runnable() {
        @Override
        public void run() {
            // Takes the same lock as tempListener's synchronized methods, so the timeout cannot
            // interleave with a success or error decision.
            synchronized (tempListener) {
                if (!isOnLoad) {
                    // Setting isTimeOut makes loadSuccess skip its waiting checks and makes the
                    // load listeners ignore late results.
                    isTimeOut = true;
                    //超时
                    if (loadPrice >= 0) {
                        // If any price is held, the best candidate so far is delivered instead of
                        // a timeout error.
                        tempListener.loadSuccess(null);
                    } else {
                        code = "CJ-10008";
                        errMsg = "加载超时";
                        tempListener.onError(code, errMsg);
                    }
                }
            }
        }
    };

    //线程
    public Runnable runSortFirst = new Runnable() {
        @Override
        public void run() {
            // Polls every 200 ms until Common_2.initState reaches 2, and stops polling once the
            // load has already ended.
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
    //瀑布流线程
    public Runnable runFallsSort = new Runnable() {
        @Override
        public void run() {
            // Resumes the waterfall from fallsIndex with a window of parallelNum entries.
            sort(fallsData, fallsIndex, parallelNum);
        }
    };
    //竞价线程
    public Runnable runBiddingSort = new Runnable() {
        @Override
        public void run() {
            // Resumes bidding from biddingIndex, the first entry not yet sent.
            sortBidding(biddingData, biddingIndex);
        }
    };

    public NewLoadItemListener ensureLoadItemListener = new NewLoadItemListener() {

        public void onShow(int advertFlag) {
            // Copies a numeric channel flag into adType as a short label; an unlisted flag leaves
            // adType unchanged.
            switch (advertFlag) {
                case 16:
                    adType = "gdt";
                    break;
                case 13:
                    adType = "csj";
                    break;
                case 19:
                    adType = "ks";
                    break;
                case 9:
                    adType = "sig";
                    break;
                case 21:
                    adType = "bd";
                    break;
                case 27:
                    adType = "as";
                    break;
            }
        }

        public void onLoad(String type, String key, int price) {
            LogUtils.logV(adTypeStr + "-loadSuccess", type + "-" + key);
            // After destroy, results are dropped without touching the counters.
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            fallsLoadSizeCut();
            if (isTimeOut) {
                return;
            }
            // Strictly greater, so a later candidate at the same price does not replace the
            // current best.
            if (price > loadPrice) {
                secondPrice = loadPrice;
                loadIsBidding = false;
                loadPrice = price;
                loadSuccessType = type;
                loadKey = key;
            }
            if (fallsLoadSize <= 0) {
                // Shrinks the waterfall to end at the last entry sent. For example, fallsIndex 3
                // gives fallsDataSize 2, so loadSuccess no longer sees unsent waterfall entries.
                fallsDataSize = fallsIndex - 1;
                tempListener.loadSuccess(null);
            }
        }

        // Handles a failed waterfall request by finishing or by trying exactly one more entry.
        public void onError(String type, String key) {
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            fallsLoadSizeCut();
            if (isTimeOut) {
                return;
            }
            // Finish only when nothing is in flight, no waterfall entry is left and a price is
            // held. Otherwise sort with a window of 1, which may instead post runFallsError if the
            // list is exhausted with no price.
            if (fallsLoadSize <= 0 && fallsIndex >= fallsDataSize && loadPrice >= 0) {
                tempListener.loadSuccess(null);
            } else {
                handlerSort.post(new Runnable() {
                    @Override
                    public void run() {
                        sort(fallsData, fallsIndex, 1);
                    }
                });
            }
        }

    };

    //bidding接口回调
    public final NewLoadItemListener biddingLoadItemListener = new NewLoadItemListener() {

        // Same flag-to-label mapping as the waterfall listener.
        public void onShow(int advertFlag) {
            switch (advertFlag) {
                case 16:
                    adType = "gdt";
                    break;
                case 13:
                    adType = "csj";
                    break;
                case 19:
                    adType = "ks";
                    break;
                case 9:
                    adType = "sig";
                    break;
                case 21:
                    adType = "bd";
                    break;
                case 27:
                    adType = "as";
                    break;
            }
        }

        public void onError(String type, String key) {
            // Unlike the waterfall listener, the counter drops before the destroy check.
            biddingLoadSizeCut();
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            if (isTimeOut) {
                return;
            }
            // Finish when no bidding request is in flight or unsent and some price exists.
            // Otherwise resume sortBidding from biddingIndex.
            if (biddingLoadSize <= 0 && loadPrice >= 0 && biddingIndex >= biddingDataSize) {
                tempListener.loadSuccess(null);
            } else {
                handlerSort.post(runBiddingSort);
            }
        }

        public void onLoad(final String type, final String key, final int price) {
            LogUtils.logV(adTypeStr + "-loadSuccess", type + "-" + key);
            biddingLoadSizeCut();
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            if (isTimeOut) {
                return;
            }
            // A winning bid marks loadIsBidding, so the result report treats the bidding list as
            // the winner.
            if (price > loadPrice) {
                secondPrice = loadPrice;
                loadIsBidding = true;
                loadPrice = price;
                loadSuccessType = type;
                loadKey = key;
            }
            // When every bid is sent and none is in flight, try to finish. Otherwise keep sending
            // bids, up to parallelNum at a time.
            if (biddingLoadSize <= 0 && biddingIndex >= biddingDataSize) {
                tempListener.loadSuccess(null);
            } else {
                handlerSort.post(runBiddingSort);
            }
        }

    };

    /**
     * Routes the in-flight increment to the list the request belongs to.
     */
    private void addLoadSize(boolean isBidding) {
        if (isBidding) {
            biddingLoadSizeAdd();
        } else {
            fallsLoadSizeAdd();
        }
    }

    /**
     * The counters change on handlerSort's thread and in the listener callbacks, so the four
     * adjusters are synchronized on this CJIcon.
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

    private void loadHIC(final String key, final int price, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        // Counts the request before posting, so the caller's parallelNum check sees it at once.
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                // A new HicSDK replaces any existing one under the same key, and only the last one
                // stays reachable for loadSuccess and destroy.
                hicSDKMap.put(key, new HicSDK().setIsBidding(isBidding).setInfo(isShowClose, setIsShowFullPage, isVerticalPage));
                hicSDKMap.get(key).setDeduct(mId).setPriceCpm(price).loadIcon(activity, cjPosId, key, requestId, tempListener, loadItemListener);
            }
        });
    }

    private void sort(JSONArray jsonArray, int index, int indexSize) {
        // indexSize grows when an entry is skipped, so skipped entries do not use up the window's
        // request slots.
        for (int i = index; i < index + indexSize; i++) {
            // fallsDataSize can be below the array length after truncation, so this bound, not the
            // array, ends the waterfall.
            if (fallsDataSize - 1 < i) {
                break;
            }

            final JSONObject jsonObject = jsonArray.optJSONObject(i);
            // Advanced before any check, so an entry is counted as consumed even if it is skipped
            // or stops the loop.
            fallsIndex = i + 1;
            String type = jsonObject.optString("plat");
            int price = jsonObject.optInt("sort");
            String key = jsonObject.optString("id");
            // Only the part before the first "-" selects the channel; a leading "-" leaves the
            // type whole.
            if (type != null && type.indexOf("-") > 0) {
                type = type.substring(0, type.indexOf("-"));
            }

            // 扣除比例后的价格只用于比较
            int comparePrice = price;
            if (mId != 0) {
                // Example: price 2000 with mId 500 compares as (int)(2000 × 9500 / 10000) = 1900,
                // while loadHIC still receives 2000.
                comparePrice = (int) (price * (10000.0 - mId) / 10000.0);
            }
            // Once an entry's adjusted price is below the best held, it and every later entry are
            // dropped without checking them. If it was the first entry of this call or nothing is
            // in flight, the result is reported at once.
            if (comparePrice < loadPrice) {
                LogUtils.logV(adTypeStr, "已有更高价格：" + type + "-" + key);
                fallsDataSize = fallsIndex - 1;
                // Once an entry's adjusted price falls below the best held, any later entry priced
                // higher is never tried.
                if (i == index || fallsLoadSize <= 0) {
                    tempListener.loadSuccess(null);
                }
                return;
            }
            jsonObject.optString("token");

            // Only "hic" entries with a non-empty id are loaded, and only when Common_2.isLoadHIC
            // is set.
            switch (type) {
                case "hic":
                    if (TextUtils.isEmpty(key) || !Common_2.isLoadHIC) {
                        indexSize++;
                        LogUtils.logV(adTypeStr + "----" + type, "未初始化，跳过");
                        break;
                    }
                    loadHIC(key.trim(), price, false, ensureLoadItemListener);
                    break;
                default:
                    indexSize++;
                    LogUtils.logV(adTypeStr + "----" + type, "不在正规渠道内，请联系广告商且提供log日志");
            }

            // Stops once the waterfall's in-flight count reaches parallelNum; later callbacks
            // resume from fallsIndex.
            if (fallsLoadSize >= parallelNum) {
                return;
            }

        }
        // Results still pending will decide the outcome through ensureLoadItemListener.
        if (fallsLoadSize > 0) {//当前还有在请求中
            return;
        }
        // Waterfall failure is reported only when no price is held and every entry has been
        // consumed.
        if (loadPrice < 0 && fallsIndex >= fallsDataSize) {
            code = "CJ-10004";
            errMsg = "广告填充失败，请稍后尝试~";
            Common_2.handlerCommon.post(runFallsError);
        }
    }

    private void sortBidding(JSONArray jsonArray, int index) {
        while (index < biddingDataSize) {
            final JSONObject jsonObject = jsonArray.optJSONObject(index);
            // Advances before loading, so re-entry from a callback never re-sends this entry.
            biddingIndex = ++index;
            String type = jsonObject.optString("plat");
            int price = jsonObject.optInt("sort");
            String key = jsonObject.optString("id");
            if (type != null && type.indexOf("-") > 0) {
                type = type.substring(0, type.indexOf("-"));
            }

            jsonObject.optString("token");
            // Unlike sort, bids are not compared with the held price before sending, and skipping
            // an entry does not widen any window.
            switch (type) {
                case "hic":
                    if (TextUtils.isEmpty(key) || !Common_2.isLoadHIC) {
                        LogUtils.logV(adTypeStr + "----" + type, "未初始化，跳过");
                        break;
                    }
                    loadHIC(key.trim(), price, true, biddingLoadItemListener);
                    break;
                default:
                    LogUtils.logV(adTypeStr + "----" + type, "不在正规渠道内，请联系广告商且提供log日志");
            }

            // Caps the bidding list's in-flight requests at parallelNum.
            if (biddingLoadSize >= parallelNum) {
                return;
            }
        }
        if (biddingLoadSize > 0) {//当前还有在请求中
            return;
        }
        // A bidding failure also needs the waterfall to fail before the caller hears of it.
        if (loadPrice < 0) {//竞胜失败
            code = "CJ-10004";
            errMsg = "广告填充失败，请稍后尝试~";
            Common_2.handlerCommon.post(runBiddingError);
        }
    }

    private String toJson(String data, String rId) {
        // Without SDK init, both error flags are posted, so the caller gets CJ-10005 once.
        if (!Common_2.isInit) {
            code = "CJ-10005";
            errMsg = "请检查初始化是否成功";
            Common_2.handlerCommon.post(runFallsError);
            Common_2.handlerCommon.post(runBiddingError);
            return "";
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            int resultCode = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            if (resultCode == 1) {
                fallsData = jsonObject.optJSONArray("data");
                biddingData = jsonObject.optJSONArray("bid");
                // An empty rId means the config came from cache, so its stored "rId" is reused.
                if (rId.equals("")) {
                    requestId = jsonObject.optString("rId");
                } else {
                    requestId = rId;
                }
                // Missing or non-positive values fall back to 6 parallel requests.
                parallelNum = jsonObject.optInt("con");
                if (parallelNum < 1) {
                    parallelNum = 6;
                }

                loadNoSim = jsonObject.optInt("lns");
                mId = jsonObject.optInt("mId");
                timeOut = jsonObject.optInt("load");
                // Values under 100 ms fall back to 5000 ms. runTimeOut uses the value only if this
                // parse runs before loadAd arms it.
                if (timeOut < 100) {
                    timeOut = 5000;
                }
                // A missing array counts as size 0, so that side finishes at once.
                fallsDataSize = fallsData == null ? 0 : fallsData.length();
                biddingDataSize = biddingData == null ? 0 : biddingData.length();
                LogUtils.logI(adTypeStr + "-http", requestId + "-" + parallelNum);
                // initState 1 waits via runSortFirst; any other state starts both lists
                // immediately.
                if (Common_2.initState == 1) {
                    LogUtils.logV(adTypeStr, "waitInit");
                    handlerSort.postDelayed(runSortFirst, 200);
                } else {
                    handlerSort.post(runFallsSort);
                    handlerSort.post(runBiddingSort);
                }
            } else {
                LogUtils.logV("http-code", resultCode + "--" + message);
                //错误
                code = "CJ-" + resultCode;
                errMsg = message;
                Common_2.handlerCommon.post(runFallsError);
                Common_2.handlerCommon.post(runBiddingError);
            }
        } catch (Exception e) {
            code = "CJ-10002";
            errMsg = "数据解析失败";
            Common_2.handlerCommon.post(runFallsError);
            Common_2.handlerCommon.post(runBiddingError);
        }
        return "";
    }

    /**
     * 竞胜接口回调
     */
    public void biddingResult() {
        // Sends the timing report at most once per load, whether it ends in success or error.
        if (isBiddingResult) {
            return;
        }
        isBiddingResult = true;
        // Elapsed milliseconds from loadAd's start to the terminal result.
        long time = System.currentTimeMillis() - startTime;
        if (loadIsBidding) {//如果竞胜是竞价
            HttpUtils.sendHttpTask(activity, cjPosId, mId, requestId, time);
        } else {//如果竞胜是瀑布流
            HttpUtils.sendHttpTask(activity, cjPosId, mId, requestId, time);
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // The "destroy" marker makes both load listeners ignore later results.
        loadSuccessType = "destroy";
        Common_2.handlerCommon.removeCallbacks(runTimeOut);
        loadKey = "";
        activity = null;
        // Each HicSDK created for this load is destroyed, then the map is emptied.
        for (Map.Entry<String, HicSDK> entry : hicSDKMap.entrySet()) {
            entry.getValue().destroy();
        }
        hicSDKMap.clear();
    }

    /**
     * Resets per-load state so one instance can be loaded again; timeOut, parallelNum and the
     * display flags keep their previous values.
     */
    public void initData() {
        mId = 0;

        loadKey = "";
        loadSuccessType = "";
        requestId = "";
        adType = "";
        // -1 in both secondPrice and loadPrice means no candidate has loaded.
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
        loadPrice = -1;
        biddingIndex = 0;
        isOnLoad = false;
        isTimeOut = false;

        // handlerSort is rebuilt on Common_2.threadFallsSort's looper for each load.
        Common_2.ThreadFallsStart();
        handlerSort = new Handler(Common_2.threadFallsSort.getLooper());
    }


    /**
     * Must be called before any sorting, because initData creates the handlerSort that the load
     * steps post to.
     */
    public void loadAd(Activity activity, final String cjPosId, CJIconListener listener) {
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.listener = listener;
        initData();
        startTime = System.currentTimeMillis();
        LogUtils.logI("开始调用Icon", cjPosId);
        //初始化
        if (!SPUtils.getString(activity, "ad" + this.cjPosId).equals("")) {
            // The cached config is used at once, so loading starts without waiting for the
            // network.
            toJson(SPUtils.getString(activity, "ad" + this.cjPosId), "");
        }
        Common_2.handlerCommon.removeCallbacks(runTimeOut);
        // Arms the timeout with the cached config's value, or the existing timeOut (10000 ms on a
        // fresh instance) when there is no cache.
        Common_2.handlerCommon.postDelayed(runTimeOut, timeOut);

        Map<String, Object> params = new HashMap<>();
        params.put("appKey", Common_2.appKey);
        params.put("advertId", cjPosId);
        // The fetched config refreshes the cache. It only drives this load when no cache existed.
        HttpUtils.httpPost(activity, HttpCommon.Http_getAd, params, new HttpCallback() {
            public void onError(IOException e) {
                // Network failure is reported only if no cached config already started loading.
                if (SPUtils.getString(activity, "ad" + CJIcon.this.cjPosId).equals("")) {
                    code = "CJ-10001";
                    errMsg = "网络状态较差，请稍后重试~";
                    Common_2.handlerCommon.post(runFallsError);
                    Common_2.handlerCommon.post(runBiddingError);
                }
            }

            public void onSuccess(String data) {
                // A first-time config gets a freshly created request id, since it has none stored.
                if (SPUtils.getString(activity, "ad" + CJIcon.this.cjPosId).equals("")) {
                    toJson(data, Common_2.createRequestId());
                }
                // Stored on every success, so the next loadAd for this position starts from this
                // config.
                SPUtils.putString(activity, "ad" + CJIcon.this.cjPosId, data);
            }
        });
    }

}
