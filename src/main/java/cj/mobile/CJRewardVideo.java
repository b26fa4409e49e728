/*
 * Loads one rewarded video for a position id by running two request tracks at once and playing
 * whichever loaded ad pays the most. The config comes from a copy cached under "ad" plus the
 * position id, and an HTTP fetch refreshes that copy. toJson starts a waterfall track (sort),
 * which loads entries in windows and stops once a loaded price beats the rest, and a bidding track
 * (sortBidding), which requests every bid entry together. Results from the wrappers reach
 * ensureLoadItemListener or biddingLoadItemListener, which keep the best and runner-up prices.
 * tempListener settles the load once, through success, timeout or both tracks failing, calls
 * biddingResult, and forwards events to the app listener. showAd plays the winner from its wrapper
 * map, and a single shared instance holds all of this state, which initData resets at each loadAd.
 */
package cj.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cj.mobile.ad.BDSDK;
import cj.mobile.ad.BLKSDk;
import cj.mobile.ad.FWSDK;
import cj.mobile.ad.HuiXSDK;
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
import cj.mobile.listener.CJRewardListener;
import cj.mobile.utils.CommonSet;
import cj.mobile.utils.Common_2;
import cj.mobile.utils.HttpCallback;
import cj.mobile.utils.HttpCommon;
import cj.mobile.utils.HttpUtils;
import cj.mobile.utils.LogUtils;
import cj.mobile.utils.NewLoadItemListener;
import cj.mobile.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 激励视频
 */
public class CJRewardVideo {

    /**
     * Used for the config cache, HTTP calls and every wrapper load. destroy sets it to null, after
     * which sort and sortBidding fail their tracks with CJ-10006 until setMainActivity is called
     * again.
     */
    public Context context;
    /**
     * Single shared instance, created by the first getInstance call and reused by every later
     * load, so one load's state replaces the previous one's.
     */
    public static CJRewardVideo cjRewardVideo;
    /**
     * requestId is cleared by initData and then set by toJson, either from "rId" in a cached
     * config or from a freshly created id. code and errMsg hold the last failure that
     * runFallsError and runBiddingError hand to tempListener.onError.
     */
    public String requestId = "default", cjPosId, loadKey, code, errMsg, extend, userId;
    /**
     * loadPrice -1 means nothing has loaded yet, and every loadPrice < 0 check reads as "no fill".
     * timeOut is in milliseconds and toJson replaces it with "load", turning values below 100 into
     * 5000. loadAd arms the timer before any config is parsed, so a load uses the value left by
     * the previous parse, or 10000 before the first parse. mId is the deduct factor applied to
     * prices, counted out of 10000.
     */
    public int loadNoSim = 1, full_padding, loadPrice = -1, secondPrice, biddingDataSize, biddingIndex, timeOut = 10000, mId;
    /**
     * Set when loadAd starts; biddingResult reports the elapsed milliseconds since this point.
     */
    public long startTime;
    /**
     * Number of bidding requests still in flight. It is raised in addLoadSize and lowered by each
     * biddingLoadItemListener callback.
     */
    public int biddingLoadSize;
    /**
     * parallelNum comes from "con" and falls back to 6 below 1; it caps how many waterfall
     * requests may be in flight at once. fallsIndex is the next waterfall entry to examine.
     * fallsDataSize starts as the entry count and is shrunk to cut off the entries that are not
     * loaded.
     */
    public int parallelNum = 6, fallsLoadSize, fallsIndex, fallsDataSize;
    /**
     * isTimeOut is set by runTimeOut. After that, both item listeners drop results, because the
     * load has already been settled.
     */
    public boolean isLoading, isTimeOut = false;
    /**
     * Record which track produced the current best ad and which produced the runner-up. These
     * flags are passed on to losing wrappers in biddingResult.
     */
    public boolean loadIsBidding, secondIsBidding;
    /**
     * isBiddingError and isFallsError mark each track as failed; an error is raised only when both
     * are set. isOnLoad marks the load as settled, so only the first success or error reaches the
     * app. isBiddingResult limits biddingResult to one run per load. isShowPadding records that
     * the filler ad was tried.
     */
    public boolean isBiddingError, isFallsError, isBiddingResult, isOnLoad, isShowPadding;
    /**
     * When true, showing an ad schedules a new loadAd 2000 ms later through proLoad, so the next
     * ad is ready in advance.
     */
    public boolean isPreLoad = true;
    public boolean isVideoSound = true;
    public boolean isServiceShow;
    public CJRewardListener listener;
    /**
     * The waterfall entries ("data") and bid entries ("bid") from the last parsed config. initData
     * leaves them in place, and toJson overwrites them.
     */
    public JSONArray fallsData, biddingData;

    /**
     * Creates the shared instance on the first call and returns the same one on every later call.
     */
    public static CJRewardVideo getInstance() {
        if (null == cjRewardVideo) {
            cjRewardVideo = new CJRewardVideo();
        }
        return cjRewardVideo;
    }

    /**
     * Setters return this so the caller can chain them before loadAd.
     */
    public CJRewardVideo setMainActivity(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Type tag sent with every HTTP task report for this ad kind.
     */
    public final String adTypeStr = "reward";
    /**
     * loadSuccessType is the platform id of the best loaded ad. It is "" after initData or after a
     * show, and "destroy" after destroy. secondType is the platform of the runner-up.
     */
    public String loadSuccessType, secondType;
    /**
     * Handler on Common_2.threadFallsSort's looper, rebuilt in initData. Every sort and
     * sortBidding pass is posted here, so the passes run one after another.
     */
    public Handler handlerSort;
    /**
     * Passed to every wrapper as its ad-event listener and also called from this class to settle
     * the load. Each path ends by posting to Common_2.handlerCommon before the app listener runs.
     */
    public CJRewardListener tempListener = new CJRewardListener() {
        @Override
        public void onLoad() {
            // While any request from either track is still in flight, onLoad returns early; the
            // last returning callback calls it again. For example, with two bidding requests
            // outstanding, the first success returns here. Once isTimeOut is set, this wait and
            // the next one are skipped.
            if ((biddingLoadSize > 0 || fallsLoadSize > 0) && !isTimeOut) {
                //等待竞价结束，竞价和瀑布流
                return;
            }
            // Also waits while either track has entries left to examine. Cut-offs in sort and in
            // the waterfall success path lower fallsDataSize, which ends the waterfall part of
            // this wait early.
            if ((fallsIndex < fallsDataSize || biddingIndex < biddingDataSize) && !isTimeOut) {
                //等待轮循结束
                return;
            }
            if (isOnLoad) {
                return;
            }
            // Reaching this point without a price means every track has finished, or the timer
            // fired, with nothing loaded, so the load ends as the CJ-10004 error.
            if (loadPrice < 0) {
                code = "CJ-10004";
                errMsg = "广告填充失败，请稍后尝试~";
                onError(code, errMsg);
                return;
            }
            // isOnLoad is set before the post so that a second onLoad or onError arriving in the
            // meantime returns at the guard above.
            isLoading = false;
            isOnLoad = true;
            HttpUtils.httpTaskSuccess("all", loadPrice, mId, adTypeStr, requestId, "", "");
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    // biddingResult runs before listener.onLoad, so every wrapper learns whether
                    // it won or lost before the app can call showAd. adType is then set to the
                    // winning platform.
                    biddingResult();
                    adType = loadSuccessType;
                    if (null != listener) {
                        listener.onLoad();
                    }
                }
            });
        }

        @Override
        public void onReward(String requestId) {
            // Ad-event callbacks such as this one only relay the event to the app listener on
            // Common_2.handlerCommon. They do not check isOnLoad.
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onReward(requestId);
                    }
                }
            });
        }

        @Override
        public void onShow() {
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onShow();
                        // The reload is scheduled only when an app listener is set and preloading
                        // is on. proLoad reloads the same cjPosId two seconds after the show.
                        if (isPreLoad) {
                            proLoad.sendEmptyMessageDelayed(1, 2000);
                        }
                    }
                }
            });
        }

        @Override
        public void onVideoStart() {
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onVideoStart();
                    }
                }
            });
        }

        @Override
        public void onVideoEnd() {
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onVideoEnd();
                    }
                }
            });
        }

        @Override
        public void onClose() {
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onClose();
                    }
                }
            });
        }

        @Override
        public void onError(String code, String message) {
            // Once the load has settled, any later failure is dropped, so a late error cannot
            // override a success that has already been reported.
            if (isOnLoad) {
                return;
            }
            isLoading = false;
            isOnLoad = true;
            HttpUtils.httpTaskError("all", adTypeStr, requestId, code);
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    // biddingResult also runs on failure, so wrappers that loaded but were never
                    // chosen are still sent their loss notice.
                    biddingResult();
                    if (null != listener) {
                        listener.onError(code, message);
                    }
                }
            });
        }

        @Override
        public void onClick() {
            Common_2.handlerCommon.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onClick();
                    }
                }
            });
        }
    };
    /**
     * Wrapper maps are keyed by the entry's "id" (position id). Each load replaces the wrapper
     * under its id. showAd and biddingResult find the winner by comparing keys with loadKey. "gm"
     * and "csj" entries share ttSDKMap. initData does not clear these maps; clearMemory and
     * destroy remove entries.
     */
    public HashMap<String, TencentSDK> tencentSDKMap = new HashMap<>();
    public HashMap<String, TTSDK> ttSDKMap = new HashMap<>();
    public HashMap<String, KSSDK> ksSDKMap = new HashMap<>();
    public HashMap<String, SigMobSDK> sigMobSDKMap = new HashMap<>();
    public HashMap<String, BDSDK> bdSDKMap = new HashMap<>();
    public HashMap<String, QuMengSDK> quMengSDKMap = new HashMap<>();
    public HashMap<String, TaKuSDK> tkSdkMap = new HashMap<>();
    public HashMap<String, KuYSDK> kySdkMap = new HashMap<>();
    public HashMap<String, JYSDK> jySDKMap = new HashMap<>();
    public HashMap<String, WangMSDK> wmSDKMap = new HashMap<>();
    public HashMap<String, HuiXSDK> huiXSDKMap = new HashMap<>();
    public HashMap<String, FWSDK> fwSDKMap = new HashMap<>();
    public HashMap<String, QXSDK> qxSDKMap = new HashMap<>();
    public HashMap<String, BLKSDk> blkSDKMap = new HashMap<>();
    public HashMap<String, LMGSDK> lmgSDKMap = new HashMap<>();

    /**
     * Filler wrapper created by showSupply. showAd plays it when the winning platform id is "sup".
     */
    public SupplySDK supplySDK;

    /**
     * Position id of the runner-up, taken from loadKey whenever a higher price replaces the best.
     */
    public String secondLoadKey = "";

    /**
     * Set to loadSuccessType when the load succeeds, or by the item listeners' onShow type
     * mapping. initData resets it to "".
     */
    public String adType = "";

    public String getAdType() {
        return adType;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * True only between a successful load and the next show, destroy or loadAd. showAd sets
     * loadSuccessType to "", and destroy sets it to "destroy".
     */
    public boolean isValid() {
        return loadSuccessType != null && !loadSuccessType.equals("") && !loadSuccessType.equals("destroy");
    }

    /**
     * Returns 0 whenever no deduct factor is configured. Otherwise it returns the winner's
     * reported price, which is -1 if nothing loaded.
     */
    public int getEcpm() {
        if (mId == 0) {
            return 0;
        }
        return loadPrice;
    }

    public CJRewardVideo setCjPosId(String cjPosId) {
        this.cjPosId = cjPosId;
        return this;
    }

    public CJRewardVideo setIsVideoSound(boolean isVideoSound) {
        this.isVideoSound = isVideoSound;
        return this;
    }

    public CJRewardVideo setListener(CJRewardListener listener) {
        this.listener = listener;
        return this;
    }

    public CJRewardVideo setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    /**
     * Defaults to true. See tempListener.onShow for the delayed reload.
     */
    public CJRewardVideo setIsPreLoad(boolean isPreLoad) {
        this.isPreLoad = isPreLoad;
        return this;
    }

    public CJRewardVideo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public CJRewardVideo setIsServiceShow(boolean isServiceShow) {
        this.isServiceShow = isServiceShow;
        return this;
    }

    /**
     * Main-looper handler. Any message reloads the current cjPosId, so tempListener.onShow only
     * needs to send an empty message with a delay.
     */
    public Handler proLoad = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadAd(cjPosId);
        }
    };

    /**
     * For example, the first load of a position finds no cached config, so nothing starts until
     * the HTTP reply arrives. A later load parses the cached copy at once, and the reply only
     * refreshes the cache for the load after that.
     */
    public void loadAd(final String cjPosId) {
        if (!cjPosId.equals(this.cjPosId)) {

        }
        this.cjPosId = cjPosId;

        // Must run before the timer and the parse, because it clears isOnLoad, the counters and
        // the prices, and it builds the handlerSort that toJson posts to.
        initData();

        new CommonSet().initSecret();

        startTime = System.currentTimeMillis();
        LogUtils.logI("开始调用Reward", cjPosId);
        // Removing before posting leaves one pending timeout, so a reload cancels the previous
        // load's timer.
        Common_2.handlerCommon.removeCallbacks(runTimeOut);
        Common_2.handlerCommon.postDelayed(runTimeOut, timeOut);
        // A cached config starts both tracks immediately; the empty request id tells toJson to
        // take "rId" from the cached JSON.
        if (!SPUtils.getString(context, "ad" + this.cjPosId).equals("")) {
            toJson(SPUtils.getString(context, "ad" + this.cjPosId), "");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", Common_2.appKey);
        map.put("advertId", cjPosId);
        HttpUtils.httpPost(context, HttpCommon.Http_getAd, map, new HttpCallback() {
            @Override
            public void onError(IOException e) {
                // When a cached config exists, the tracks are already running from it, so a
                // network failure is ignored. Without a cache, posting both error runnables marks
                // both tracks failed, which is what reports CJ-10001.
                if (SPUtils.getString(context, "ad" + CJRewardVideo.this.cjPosId).equals("")) {
                    code = "CJ-10001";
                    errMsg = "网络状态较差，请稍后重试~";
                    Common_2.handlerCommon.post(runFallsError);
                    Common_2.handlerCommon.post(runBiddingError);
                }
            }

            @Override
            public void onSuccess(String t) {
                // The reply is parsed only when nothing was cached, and it is given a new request
                // id. In every case it then replaces the cache.
                if (SPUtils.getString(context, "ad" + CJRewardVideo.this.cjPosId).equals("")) {
                    toJson(t, Common_2.createRequestId());
                }
                SPUtils.putString(context, "ad" + CJRewardVideo.this.cjPosId, t);
            }
        });
    }

    /**
     * Sets requestId first, so the request report and every later report carry it. A parse failure
     * here leaves requestId at the "" set by initData.
     */
    private void toJson(String t, String requestId) {
        try {
            JSONObject jsonObject = new JSONObject(t);
            if (requestId.equals("")) {
                this.requestId = jsonObject.optString("rId");
            } else {
                this.requestId = requestId;
            }
        } catch (Exception e) {
        }
        HttpUtils.httpTaskRequest("all", adTypeStr, this.requestId);
        // Without SDK initialization, both tracks are failed at once, which makes tempListener
        // report CJ-10005.
        if (!Common_2.isInit) {
            code = "CJ-10005";
            errMsg = "请检查初始化是否成功";
            Common_2.handlerCommon.post(runFallsError);
            Common_2.handlerCommon.post(runBiddingError);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(t);
            // This local code shadows the field, which is why the failure branch writes this.code.
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            // Only code 1 carries ad data. Any other code becomes the error "CJ-" plus that code,
            // with the server message.
            if (code == 1) {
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

                // A missing array counts as zero entries. With both arrays missing, sort fails the
                // waterfall (or tries the filler when fp is 1 or more) and sortBidding fails the
                // bidding track, giving CJ-10004.
                fallsDataSize = fallsData == null ? 0 : fallsData.length();
                biddingDataSize = biddingData == null ? 0 : biddingData.length();
                LogUtils.logI("reward-http", this.requestId + "-" + parallelNum + "-" + loadNoSim);

                //加载广告
                if (Common_2.initState == 1) {
                    LogUtils.logV("reward", "waitInit");
                    handlerSort.postDelayed(runSortFirst, 200);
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
            // Also reached when the JSON cannot be parsed, for example a malformed cached or
            // fetched body.
            code = "CJ-10002";
            errMsg = "数据解析失败";
            Common_2.handlerCommon.post(runFallsError);
            Common_2.handlerCommon.post(runBiddingError);
        }
    }

    /**
     * Resets only the per-load fields. Config-derived fields (parallelNum, full_padding,
     * loadNoSim, timeOut) keep their old values until toJson overwrites them. isLoading becomes
     * true here and false when the load settles.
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
        isLoading = true;

        // handlerSort is rebuilt on each load, using the looper of Common_2.threadFallsSort after
        // Common_2.ThreadFallsStart has run.
        Common_2.ThreadFallsStart();
        handlerSort = new Handler(Common_2.threadFallsSort.getLooper());
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Fires timeOut ms after loadAd unless destroy removed it. If some ad has already loaded, it
     * settles with that ad even though requests are still in flight, because isTimeOut makes
     * tempListener.onLoad skip its waits. Otherwise it reports CJ-10008.
     */
    public Runnable runTimeOut = new Runnable() {
        @Override
        public void run() {
            if (!isOnLoad) {
                isTimeOut = true;
                if (loadPrice >= 0) {
                    //超时了有返回
                    tempListener.onLoad();
                } else {
                    //超时了没返回
                    code = "CJ-10008";
                    errMsg = "加载超时";
                    tempListener.onError(code, errMsg);
                }
            }
        }
    };

    /**
     * Marks the waterfall as failed. The error is raised only if the bidding track has already
     * failed and the load has not settled.
     */
    public Runnable runFallsError = new Runnable() {
        @Override
        public void run() {
            isFallsError = true;
            if (isBiddingError && isFallsError) {
                if (!isOnLoad) {
                    tempListener.onError(code, errMsg);
                }
            }
        }
    };
    /**
     * The bidding counterpart checks loadPrice instead of isOnLoad. tempListener.onError still
     * drops the call if the load has settled.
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
     * Keeps polling every 200 ms until initState reaches 2, then starts bidding before the
     * waterfall. Polling stops once the load has settled, for example by timeout.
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
                LogUtils.logV("reward", "waitInit");
                handlerSort.postDelayed(runSortFirst, 200);
            }
        }
    };
    /**
     * Resumes the waterfall at fallsIndex with a full window of parallelNum entries.
     */
    public Runnable runFallsSort = new Runnable() {
        @Override
        public void run() {
            sort(fallsData, fallsIndex, parallelNum);
        }
    };
    /**
     * Rescans the bid list from biddingIndex. After the first pass, biddingIndex equals the entry
     * count, so a rerun requests nothing and only checks whether the track has failed.
     */
    public Runnable runBiddingSort = new Runnable() {
        @Override
        public void run() {
            sortBidding(biddingData, biddingIndex);
        }
    };

    //缓存广告
    private void sort(JSONArray data, int fallsIndex, int fallsSize) {
        // The fallsIndex parameter shadows the field, while this.fallsIndex advances past each
        // examined entry, so the next call resumes after it. fallsSize is the window width:
        // parallelNum on the first pass and 1 on each refill from ensureLoadItemListener.onError.
        if (context == null) {
            code = "CJ-10006";
            errMsg = "context为null";
            Common_2.handlerCommon.post(runFallsError);
            return;
        }
        // a skipped entry widens the window by one so another entry is tried instead
        for (int i = fallsIndex; i < fallsIndex + fallsSize; i++) {
            // Bounds against the current fallsDataSize, which a cut-off may have lowered, so
            // entries past a cut are never loaded even if the window reaches them.
            if (fallsDataSize - 1 >= i) {
                JSONObject jsonObject = data.optJSONObject(i);
                // Advanced before the load starts, so callbacks that arrive early already see this
                // entry as examined.
                this.fallsIndex = i + 1;
                String platId = jsonObject.optString("plat");
                int ecpm = jsonObject.optInt("sort");
                String posId = jsonObject.optString("id");
                // A plat such as "ks-2" is reduced to "ks". Because the check is indexOf > 0, a
                // value that begins with "-" is kept whole.
                if (platId != null && platId.indexOf("-") > 0) {
                    platId = platId.substring(0, platId.indexOf("-"));
                }
                String token = jsonObject.optString("token");
                // The deducted price is compared against loadPrice. For example, with mId 1000 and
                // sort 500, the deducted price is 500 × 9000 / 10000 = 450.
                int ecpmDeduct = ecpm;
                if (mId != 0) {
                    ecpmDeduct = (int) (ecpm * (10000.0 - mId) / 10000.0);
                }
                // If an ad at 480 has already loaded, this 450 entry and everything after it are
                // cut. fallsDataSize becomes i, so fallsIndex (i + 1) passes it and the waterfall
                // wait in tempListener.onLoad is satisfied.
                if (ecpmDeduct < loadPrice) {
                    LogUtils.logV("reward", "已有更高价格：" + platId + "-" + posId);
                    //没必要再请求瀑布流
                    fallsDataSize = this.fallsIndex - 1;
                    // When the entry cut off is the first one of this call, or nothing is in
                    // flight, no callback will follow. onLoad is posted here to close the
                    // load, and it still waits for the bidding track.
                    if (i == fallsIndex || fallsLoadSize <= 0) {//没加载出来广告，本次加载掉用onLoad
                        Common_2.handlerCommon.post(new Runnable() {
                            @Override
                            public void run() {
                                tempListener.onLoad();
                            }
                        });
                    }
                    return;
                }
                // Each case starts a load only when the id is non-empty and the platform's load
                // flag is set. Otherwise it widens the window, as the comment above the loop says.
                // "gm" and "csj" both load through loadTT, and only "bd" and "ks" receive the
                // entry's token.
                switch (platId) {
                    case "gm":
                        if (!TextUtils.isEmpty(posId) && Common_2.isLoadGM) {
                            loadTT(posId.trim(), ecpm, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV("reward----" + platId, "未初始化，跳过");
                            fallsSize++;
                        }
                        break;
                    case "bd":
                        if (!TextUtils.isEmpty(posId) && Common_2.isLoadBD) {
                            loadBD(posId.trim(), ecpm, token, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV("reward----" + platId, "未初始化，跳过");
                            fallsSize++;
                        }
                        break;
                    case "csj":
                        if (!TextUtils.isEmpty(posId) && Common_2.isLoadCSJ) {
                            loadTT(posId.trim(), ecpm, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV("reward----" + platId, "未初始化，跳过");
                            fallsSize++;
                        }

                        break;
                    case "gdt":
                        // Three checks run in order. First, the entry is skipped when lns is 0 and
                        // the device reports no SIM. Next, it is skipped once the count stored by
                        // SPUtils, which showAd raises after each "gdt" show, reaches
                        // Common_2.maxGDTRewardCount. Last comes the usual id and flag check.
                        if (loadNoSim == 0 && Common_2.isHasSim == 0) {
                            fallsSize++;
                            LogUtils.logV("reward----" + platId, "无手机卡，跳过");
                        } else if (Common_2.maxGDTRewardCount <= SPUtils.getGDTCount(context)) {
                            fallsSize++;
                            LogUtils.logV("reward----" + platId, "优量汇已达到次数限制，不再请求优量汇广告");
                        } else if (!TextUtils.isEmpty(posId) && Common_2.isLoadGDT) {
                            loadQQ(posId.trim(), ecpm, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV("reward----" + platId, "未初始化，跳过");
                            fallsSize++;
                        }
                        break;
                    case "ks":
                        if (!TextUtils.isEmpty(posId) && Common_2.isLoadKS) {
                            loadKS(posId.trim(), ecpm, token, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV("reward----" + platId, "未初始化，跳过");
                            fallsSize++;
                        }
                        break;
                    case "qm":
                        if (!TextUtils.isEmpty(posId) && Common_2.isLoadQM) {
                            loadQM(posId.trim(), ecpm, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV("reward----" + platId, "未初始化，跳过");
                            fallsSize++;
                        }
                        break;
                    case "sig":
                        if (!TextUtils.isEmpty(posId) && Common_2.isLoadSIG) {
                            loadSIG(posId.trim(), ecpm, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV("reward----" + platId, "未初始化，跳过");
                            fallsSize++;
                        }
                        break;
                    case "ky":
                        if (!TextUtils.isEmpty(posId) && Common_2.isLoadKY) {
                            loadKY(posId.trim(), ecpm, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV("reward----" + platId, "未初始化，跳过");
                            fallsSize++;
                        }
                        break;
                    case "tk":
                        if (!TextUtils.isEmpty(posId) && Common_2.isLoadTK) {
                            loadTK(posId.trim(), ecpm, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV("reward----" + platId, "未初始化，跳过");
                            fallsSize++;
                        }
                        break;
                    case "jy":
                        if (!TextUtils.isEmpty(posId) && Common_2.isLoadJY) {
                            loadJY(posId.trim(), ecpm, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV("reward----" + platId, "未初始化，跳过");
                            fallsSize++;
                        }
                        break;
                    case "wm":
                        if (!TextUtils.isEmpty(posId) && Common_2.isLoadWM) {
                            loadWM(posId.trim(), ecpm, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV("reward----" + platId, "未初始化，跳过");
                            fallsSize++;
                        }
                        break;
                    case "hx":
                        if (!TextUtils.isEmpty(posId) && Common_2.isLoadHX) {
                            loadHX(posId.trim(), ecpm, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV("reward----" + platId, "未初始化，跳过");
                            fallsSize++;
                        }
                        break;
                    case "fw":
                        if (!TextUtils.isEmpty(posId) && Common_2.isLoadFW) {
                            loadFW(posId.trim(), ecpm, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV("reward----" + platId, "未初始化，跳过");
                            fallsSize++;
                        }
                        break;
                    case "qx":
                        if (!TextUtils.isEmpty(posId) && Common_2.isLoadQX) {
                            loadQX(posId.trim(), ecpm, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV("reward----" + platId, "未初始化，跳过");
                            fallsSize++;
                        }
                        break;
                    case "blk":
                        if (!TextUtils.isEmpty(posId) && Common_2.isLoadBLK) {
                            loadBLK(posId.trim(), ecpm, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV("reward----" + platId, "未初始化，跳过");
                            fallsSize++;
                        }
                        break;
                    case "lmg":
                        if (!TextUtils.isEmpty(posId) && Common_2.isLoadLMG) {
                            loadLMG(posId.trim(), ecpm, false, ensureLoadItemListener);
                        } else {
                            LogUtils.logV("reward----" + platId, "未初始化，跳过");
                            fallsSize++;
                        }
                        break;
                    // An unknown plat value is skipped and widens the window like any other skip.
                    default:
                        fallsSize++;
                        LogUtils.logV("reward----" + platId, "不在正规渠道内，请联系广告商且提供log日志");
                        break;
                }
                // Stops the pass once parallelNum requests are in flight, whatever fallsSize is.
                // For example, with parallelNum 3 and five loadable entries, entries 0 to 2 start
                // and fallsIndex becomes 3; each failure then starts one more entry through
                // sort(..., 1).
                if (fallsLoadSize >= parallelNum) {
                    return;
                }
            }
        }
        // When nothing is in flight after the scan, the filler from showSupply is tried once per
        // load if fp is 1 or more. Otherwise the waterfall track fails only when there is no
        // price, fp is below 1 or the filler has been tried, and every entry has been examined.
        if (fallsLoadSize <= 0) {
            //本次未填充出广告，且未在加载状态中
            if (full_padding >= 1 && !isShowPadding) {
                // The filler counts as a waterfall request, so its result also arrives through
                // ensureLoadItemListener. isShowPadding keeps it to one try per load.
                this.isShowPadding = true;
                showSupply(full_padding, ensureLoadItemListener);
            } else {
                if (loadPrice < 0) {
                    // The waterfall fails only when no price exists, the filler is disabled or
                    // already tried, and every entry has been examined; otherwise this pass ends
                    // quietly.
                    if ((full_padding < 1 || isShowPadding) && this.fallsIndex >= fallsDataSize) {
                        code = "CJ-10004";
                        errMsg = "广告填充失败，请稍后尝试~";
                        Common_2.handlerCommon.post(runFallsError);
                    }
                }
            }
        }
    }

    //缓存竞价广告
    private void sortBidding(JSONArray data, int biddingIndex) {
        // Starts every remaining bid entry in one pass, with no window and no price cut-off.
        // Skipped entries are only logged and do not change any counter. biddingIndex advances
        // past each examined entry.
        if (context == null) {
            code = "CJ-10006";
            errMsg = "Context为null";
            Common_2.handlerCommon.post(runBiddingError);
            return;
        }
        for (int i = biddingIndex; i < biddingDataSize; i++) {
            JSONObject jsonObject = data.optJSONObject(i);
            this.biddingIndex = i + 1;
            String platId = jsonObject.optString("plat");
            int ecpm = jsonObject.optInt("sort");
            String posId = jsonObject.optString("id");
            if (platId != null && platId.indexOf("-") > 0) {
                platId = platId.substring(0, platId.indexOf("-"));
            }
            String token = jsonObject.optString("token");
            switch (platId) {
                case "gm":
                    if (!TextUtils.isEmpty(posId) && Common_2.isLoadGM) {
                        loadTT(posId.trim(), ecpm, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("reward----" + platId, "未初始化，跳过");
                    }
                    break;
                case "csj":
                    if (!TextUtils.isEmpty(posId) && Common_2.isLoadCSJ) {
                        loadTT(posId.trim(), ecpm, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("reward----" + platId, "未初始化，跳过");
                    }

                    break;
                case "bd":
                    if (!TextUtils.isEmpty(posId) && Common_2.isLoadBD) {
                        loadBD(posId.trim(), ecpm, token, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("reward----" + platId, "未初始化，跳过");
                    }
                    break;
                // The same no-SIM and count-limit checks as in the waterfall, but a skip here only
                // logs.
                case "gdt":
                    if (loadNoSim == 0 && Common_2.isHasSim == 0) {
                        LogUtils.logV("reward----" + platId, "无手机卡，跳过");
                    } else if (Common_2.maxGDTRewardCount <= SPUtils.getGDTCount(context)) {
                        LogUtils.logV("reward----" + platId, "优量汇已达到次数限制，不再请求优量汇广告");
                    } else if (!TextUtils.isEmpty(posId) && Common_2.isLoadGDT) {
                        loadQQ(posId.trim(), ecpm, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("reward----" + platId, "未初始化，跳过");
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(posId) && Common_2.isLoadKS) {
                        loadKS(posId.trim(), ecpm, token, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("reward----" + platId, "未初始化，跳过");
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(posId) && Common_2.isLoadQM) {
                        loadQM(posId.trim(), ecpm, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("reward----" + platId, "未初始化，跳过");
                    }
                    break;
                case "sig":
                    if (!TextUtils.isEmpty(posId) && Common_2.isLoadSIG) {
                        loadSIG(posId.trim(), ecpm, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("reward----" + platId, "未初始化，跳过");
                    }
                    break;
                case "ky":
                    if (!TextUtils.isEmpty(posId) && Common_2.isLoadKY) {
                        loadKY(posId.trim(), ecpm, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("reward----" + platId, "未初始化，跳过");
                    }
                    break;
                case "tk":
                    if (!TextUtils.isEmpty(posId) && Common_2.isLoadTK) {
                        loadTK(posId.trim(), ecpm, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("reward----" + platId, "未初始化，跳过");
                    }
                    break;
                case "jy":
                    if (!TextUtils.isEmpty(posId) && Common_2.isLoadJY) {
                        loadJY(posId.trim(), ecpm, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("reward----" + platId, "未初始化，跳过");
                    }
                    break;
                case "wm":
                    if (!TextUtils.isEmpty(posId) && Common_2.isLoadWM) {
                        loadWM(posId.trim(), ecpm, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("reward----" + platId, "未初始化，跳过");
                    }
                    break;
                case "hx":
                    if (!TextUtils.isEmpty(posId) && Common_2.isLoadHX) {
                        loadHX(posId.trim(), ecpm, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("reward----" + platId, "未初始化，跳过");
                    }
                    break;
                case "fw":
                    if (!TextUtils.isEmpty(posId) && Common_2.isLoadFW) {
                        loadFW(posId.trim(), ecpm, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("reward----" + platId, "未初始化，跳过");
                    }
                    break;
                case "qx":
                    if (!TextUtils.isEmpty(posId) && Common_2.isLoadQX) {
                        loadQX(posId.trim(), ecpm, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("reward----" + platId, "未初始化，跳过");
                    }
                    break;
                case "blk":
                    if (!TextUtils.isEmpty(posId) && Common_2.isLoadBLK) {
                        loadBLK(posId.trim(), ecpm, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("reward----" + platId, "未初始化，跳过");
                    }
                    break;
                case "lmg":
                    if (!TextUtils.isEmpty(posId) && Common_2.isLoadLMG) {
                        loadLMG(posId.trim(), ecpm, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("reward----" + platId, "未初始化，跳过");
                    }
                    break;
                default:
                    LogUtils.logV("reward----" + platId, "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
        }
        if (biddingLoadSize > 0) {
        } else {
            // With nothing in flight and no price, the bidding track fails. If a price exists, the
            // load is settled from the listeners instead.
            if (loadPrice < 0) {
                code = "CJ-10004";
                errMsg = "广告填充失败，请稍后尝试~";
                Common_2.handlerCommon.post(runBiddingError);
            }
        }
    }

    /**
     * Receives the outcome of every waterfall request, including the filler, and decides whether
     * to settle, stop the waterfall or start the next entry.
     */
    public final NewLoadItemListener ensureLoadItemListener = new NewLoadItemListener() {

        @Override
        public void onLoad(String platformId, String posId, int ecpm) {
            LogUtils.logV("reward-loadSuccess", platformId + "-" + posId);
            // The in-flight counter is lowered before the destroy and timeout checks, so the count
            // stays right even when the result is ignored.
            fallsLoadSizeCut();
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            if (isTimeOut) {
                //超时了
                return;//竞价结束早就掉用过
            }
            // A higher price pushes the current best down to runner-up. For example, with a best
            // of 300 from bidding, a waterfall load at 450 makes 300 the runner-up (marked as
            // bidding) and 450 the best. A load at or below the best changes neither value.
            if (ecpm > loadPrice) {
                secondType = loadSuccessType;
                secondPrice = loadPrice;
                secondIsBidding = loadIsBidding;
                loadIsBidding = false;
                secondLoadKey = loadKey;
                loadPrice = ecpm;
                loadSuccessType = platformId;
                loadKey = posId;
            }
            // A success with nothing left in flight ends the waterfall. For example, with
            // fallsIndex 4, fallsDataSize becomes 3, so the remaining entries are never requested
            // and tempListener.onLoad can settle once bidding is done.
            if (fallsLoadSize <= 0) {
                //说明本次正在请求已经完成，不在继续轮循
                LogUtils.logV("reward", "-fallsLoadSize<=0");
                fallsDataSize = fallsIndex - 1;
                tempListener.onLoad();
            }
        }

        @Override
        public void onError(String platformId, String posId) {
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            fallsLoadSizeCut();
            if (isTimeOut) {
                //超时了
                return;//竞价结束早就掉用过
            }
            // Settles only when nothing is in flight, every entry has been examined and some ad
            // has loaded. Otherwise one more entry is tried; sort then starts the next entry,
            // tries the filler or fails the track.
            if (fallsLoadSize <= 0 && fallsIndex >= fallsDataSize && loadPrice >= 0) {//说明本次正在请求已经完成，且有广告成功过，不在继续轮循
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

        // Type codes not listed here leave adType unchanged.
        @Override
        public void onShow(int type) {
            // platform type codes reported by the SDK wrappers
            switch (type) {
                case 16:
                    adType = "gdt";
                    break;
                case 21:
                    adType = "bd";
                    break;
                case 19:
                    adType = "ks";
                    break;
                case 13:
                    adType = "csj";
                    break;
                case 9:
                    adType = "sig";
                    break;
                case 27:
                    adType = "as";
                    break;
            }
        }
    };

    /**
     * Called synchronously in each load helper, before its post, so the counter is already raised
     * when sort checks it against parallelNum.
     */
    private void addLoadSize(boolean isBidding) {
        if (isBidding) {
            biddingLoadSizeAdd();
        } else {
            fallsLoadSizeAdd();
        }
    }

    /**
     * Counter changes go through these synchronized methods, so increments and decrements from
     * different threads are not lost.
     */
    private synchronized int fallsLoadSizeCut() {
        return --fallsLoadSize;
    }

    private synchronized void fallsLoadSizeAdd() {
        fallsLoadSize++;
    }

    private synchronized void biddingLoadSizeAdd() {
        biddingLoadSize++;
    }

    private synchronized void biddingLoadSizeCut() {
        biddingLoadSize--;
    }

    /**
     * Receives the outcome of each bidding request. A success also marks the best ad as coming
     * from bidding.
     */
    public final NewLoadItemListener biddingLoadItemListener = new NewLoadItemListener() {

        @Override
        public void onLoad(String platformId, String posId, int ecpm) {
            LogUtils.logV("reward-loadSuccess", platformId + "-" + posId);
            biddingLoadSizeCut();
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            if (isTimeOut) {
                //超时了
                return;//竞价结束早就掉用过
            }
            if (ecpm > loadPrice) {
                secondType = loadSuccessType;
                secondPrice = loadPrice;
                secondIsBidding = loadIsBidding;
                loadIsBidding = true;
                secondLoadKey = loadKey;
                loadPrice = ecpm;
                loadSuccessType = platformId;
                loadKey = posId;
            }
            // The last bidding result settles the load through tempListener.onLoad, which still
            // waits for the waterfall. An earlier result reruns sortBidding, which requests
            // nothing new.
            if (biddingLoadSize <= 0) {
                tempListener.onLoad();
            } else {
                handlerSort.post(runBiddingSort);
            }
        }

        @Override
        public void onError(String platformId, String posId) {
            biddingLoadSizeCut();
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            if (isTimeOut) {
                //超时了
                return;//竞价结束早就掉用过
            }
            // With nothing in flight and no price, the rerun of sortBidding is what posts
            // runBiddingError.
            if (biddingLoadSize <= 0 && loadPrice >= 0) {//说明本次正在请求已经完成，且有广告成功过，不在继续轮循
                tempListener.onLoad();
            } else {
                handlerSort.post(runBiddingSort);
            }
        }

        @Override
        public void onShow(int type) {
            // platform type codes reported by the SDK wrappers
            switch (type) {
                case 16:
                    adType = "gdt";
                    break;
                case 21:
                    adType = "bd";
                    break;
                case 19:
                    adType = "ks";
                    break;
                case 13:
                    adType = "csj";
                    break;
                case 9:
                    adType = "sig";
                    break;
                case 27:
                    adType = "as";
                    break;
            }
        }
    };

    /**
     * Runs at most once per load, from settling or from showAd. On the error path loadKey is
     * empty, so every wrapper in the maps iterated below is told it lost.
     */
    public void biddingResult() {
        if (isBiddingResult) {
            return;
        }
        isBiddingResult = true;
        int realEcpm = loadPrice;
        int secondEcpm = secondPrice;

        // Prices are turned back into gross values. For example, with mId 1000, a loadPrice of 450
        // becomes 450 / 0.9 = 500, and a runner-up of -1 becomes -1.11, which truncates to -1.
        if (mId != 0) {
            double deductRate = (10000 - mId) / 10000.0;
            realEcpm = (int) (realEcpm / deductRate);
            secondEcpm = (int) (secondEcpm / deductRate);
        }
        long nowTime = System.currentTimeMillis() - startTime;
        HttpUtils.sendHttpTask(context, cjPosId, mId, requestId, nowTime);
        LogUtils.logV("reward", "sendTask");
        Common_2.setLastAdInfo(context, cjPosId, loadSuccessType, realEcpm);
        Iterator<Map.Entry<String, TencentSDK>> it_TencentSDK = tencentSDKMap.entrySet().iterator();
        while (it_TencentSDK.hasNext()) {
            Map.Entry<String, TencentSDK> entry = it_TencentSDK.next();
            TencentSDK tencentSDK = entry.getValue();
            // The winner, matched by loadKey, gets the runner-up's price, and each loser gets the
            // winner's price. Argument sets differ between wrappers: "hx" winners receive the
            // winning price, "blk" winners receive both prices, and "wm" winners receive none.
            if (entry.getKey().equals(loadKey)) {
                //竞价成功
                tencentSDK.biddingSuccess(secondEcpm);
            } else {
                //竞价失败
                tencentSDK.biddingFail( realEcpm,loadIsBidding,loadSuccessType);
            }
        }
        Iterator<Map.Entry<String, KSSDK>> it_KSSDK = ksSDKMap.entrySet().iterator();
        while (it_KSSDK.hasNext()) {
            Map.Entry<String, KSSDK> entry = it_KSSDK.next();
            KSSDK ksSDK = entry.getValue();
            if (entry.getKey().equals(loadKey)) {
                //竞价成功
                ksSDK.biddingSuccess(secondEcpm);
            } else {
                //竞价失败
                ksSDK.biddingFail( realEcpm,loadSuccessType);
            }
        }
        Iterator<Map.Entry<String, SigMobSDK>> it_SigMobSDK = sigMobSDKMap.entrySet().iterator();
        while (it_SigMobSDK.hasNext()) {
            Map.Entry<String, SigMobSDK> entry = it_SigMobSDK.next();
            SigMobSDK sigMobSDK = entry.getValue();
            if (entry.getKey().equals(loadKey)) {
                //竞价成功
                sigMobSDK.biddingSuccess(secondEcpm);
            } else {
                //竞价失败
                sigMobSDK.biddingFail( realEcpm,loadSuccessType);
            }
        }
        Iterator<Map.Entry<String, BDSDK>> it_BDSDK = bdSDKMap.entrySet().iterator();
        while (it_BDSDK.hasNext()) {
            Map.Entry<String, BDSDK> entry = it_BDSDK.next();
            BDSDK bdsdk = entry.getValue();
            if (entry.getKey().equals(loadKey)) {
                //竞价成功
                bdsdk.biddingSuccess(secondEcpm);
            } else {
                //竞价失败
                bdsdk.biddingFail( realEcpm);
            }
        }
        Iterator<Map.Entry<String, QuMengSDK>> it_QuMengSDK = quMengSDKMap.entrySet().iterator();
        while (it_QuMengSDK.hasNext()) {
            Map.Entry<String, QuMengSDK> entry = it_QuMengSDK.next();
            QuMengSDK quMengSDK = entry.getValue();
            if (entry.getKey().equals(loadKey)) {
                //竞价成功
                quMengSDK.biddingSuccess(secondEcpm);
            } else {
                //竞价失败
                quMengSDK.biddingFail(realEcpm, loadSuccessType);
            }
        }
        Iterator<Map.Entry<String, JYSDK>> it_jySdk = jySDKMap.entrySet().iterator();
        while (it_jySdk.hasNext()) {
            Map.Entry<String, JYSDK> entry = it_jySdk.next();
            JYSDK jySDK = entry.getValue();
            if (entry.getKey().equals(loadKey)) {
                //竞价成功
                jySDK.biddingSuccess(secondEcpm);
            } else {
                //竞价失败
                jySDK.biddingFail( realEcpm,loadSuccessType);
            }
        }
        Iterator<Map.Entry<String, WangMSDK>> it_wm = wmSDKMap.entrySet().iterator();
        while (it_wm.hasNext()) {
            Map.Entry<String, WangMSDK> entry = it_wm.next();
            WangMSDK wmSDK = entry.getValue();
            if (entry.getKey().equals(loadKey)) {
                //竞价成功
                wmSDK.biddingSuccess();
            }
        }
        Iterator<Map.Entry<String, HuiXSDK>> it_hx = huiXSDKMap.entrySet().iterator();
        while (it_hx.hasNext()) {
            Map.Entry<String, HuiXSDK> entry = it_hx.next();
            HuiXSDK hxSDK = entry.getValue();
            if (entry.getKey().equals(loadKey)) {
                //竞价成功
                hxSDK.biddingSuccess(realEcpm);
            } else {
                //竞价失败
                hxSDK.biddingFail( realEcpm,loadSuccessType);
            }
        }

        Iterator<Map.Entry<String, BLKSDk>> it_blk = blkSDKMap.entrySet().iterator();
        while (it_blk.hasNext()) {
            Map.Entry<String, BLKSDk> entry = it_blk.next();
            BLKSDk blkSDk = entry.getValue();
            if (entry.getKey().equals(loadKey)) {
                //竞价成功
                blkSDk.biddingSuccess(realEcpm,secondEcpm);
            } else {
                //竞价失败
                blkSDk.biddingFail( realEcpm);
            }
        }
    }

    /**
     * Raises the track's in-flight count right away, then creates the wrapper on
     * Common_2.handlerCommon. Each load replaces any wrapper under the same id. tempListener
     * receives ad events and the given track listener receives the load result. The other load
     * helpers follow this pattern.
     */
    private void loadTT(final String posId, final int ecpm, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                ttSDKMap.put(posId, new TTSDK().setIsBidding(isBidding));
                ttSDKMap.get(posId).setDeduct(mId).setPriceCpm(ecpm).loadReward(
                        context, posId, cjPosId, requestId, tempListener,
                        loadItemListener);
            }
        });
    }

    /**
     * The entry's token is passed to the wrapper through settAppKeyTemp. Note that the argument
     * order of loadReward differs between wrappers.
     */
    private void loadKS(final String posId, final int ecpm, final String appKey, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                ksSDKMap.put(posId, new KSSDK().setIsBidding(isBidding));
                ksSDKMap.get(posId).setDeduct(mId).settAppKeyTemp(appKey).
                        setPriceCpm(ecpm).
                        loadReward(context, requestId, posId, cjPosId,
                                tempListener, loadItemListener);
            }
        });
    }

    /**
     * Also forwards the sound setting; showAd later counts each show of this platform for the
     * limit checked in sort and sortBidding.
     */
    private void loadQQ(final String posId, final int ecpm, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                tencentSDKMap.put(posId, new TencentSDK().setIsBidding(isBidding));
                tencentSDKMap.get(posId).setDeduct(mId).setIsVideoSound(isVideoSound).setPriceCpm(ecpm).loadReward(
                        context, posId, cjPosId, requestId, tempListener,
                        loadItemListener);
            }
        });
    }

    private void loadSIG(final String posId, final int ecpm, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                sigMobSDKMap.put(posId, new SigMobSDK().setIsBidding(isBidding));
                sigMobSDKMap.get(posId).setDeduct(mId).setPriceCpm(ecpm).
                        loadReward(context, requestId, posId, cjPosId,
                                tempListener, loadItemListener);
            }
        });
    }

    /**
     * The entry's token reaches this wrapper as taskId through setIsContendAppKey.
     */
    private void loadBD(final String posId, final int ecpm, final String taskId, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                bdSDKMap.put(posId, new BDSDK().setIsBidding(isBidding));
                bdSDKMap.get(posId).setDeduct(mId).setIsContendAppKey(taskId).setPriceCpm(ecpm).
                        loadReward(context, posId, cjPosId,
                                requestId, tempListener, loadItemListener);
            }
        });
    }

    private void loadQM(final String posId, final int ecpm, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                quMengSDKMap.put(posId, new QuMengSDK().setIsBidding(isBidding));
                quMengSDKMap.get(posId).setDeduct(mId).setPriceCpm(ecpm).loadRewardVideo(context, posId,
                        cjPosId, requestId, tempListener, loadItemListener);
            }
        });
    }

    private void loadJY(final String posId, final int ecpm, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                jySDKMap.put(posId, new JYSDK().setIsBidding(isBidding));
                jySDKMap.get(posId).setPriceCpm(ecpm).setIsVideoSound(isVideoSound).setDeduct(mId).loadReward(context, cjPosId,
                        posId, requestId, tempListener, loadItemListener);
            }
        });
    }

    private void loadWM(final String posId, final int ecpm, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                wmSDKMap.put(posId, new WangMSDK().setIsBidding(isBidding));
                wmSDKMap.get(posId).setPriceCpm(ecpm).setIsVideoSound(isVideoSound).setDeduct(mId).
                        loadReward(context, cjPosId, posId, requestId,
                                tempListener, loadItemListener);
            }
        });
    }

    private void loadHX(final String posId, final int ecpm, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                huiXSDKMap.put(posId, new HuiXSDK().setIsBidding(isBidding));
                huiXSDKMap.get(posId).setPriceCpm(ecpm).setDeduct(mId).loadReward(context, cjPosId,
                        posId, requestId, tempListener, loadItemListener);
            }
        });
    }

    private void loadFW(final String posId, final int ecpm, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                fwSDKMap.put(posId, new FWSDK().setIsBidding(isBidding));
                fwSDKMap.get(posId).setPriceCpm(ecpm).setIsVideoSound(isVideoSound).setDeduct(mId).
                        loadReward(context, cjPosId, posId, requestId,
                                tempListener, loadItemListener);
            }
        });
    }

    private void loadQX(final String posId, final int ecpm, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                qxSDKMap.put(posId, new QXSDK().setIsBidding(isBidding));
                qxSDKMap.get(posId).setPriceCpm(ecpm).setIsVideoSound(isVideoSound).setDeduct(mId).
                        loadRewardVideo(context, cjPosId, posId, requestId,
                                tempListener, loadItemListener);
            }
        });
    }

    private void loadBLK(final String posId, final int ecpm, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                blkSDKMap.put(posId, new BLKSDk().setIsBidding(isBidding));
                blkSDKMap.get(posId).setPriceCpm(ecpm).setIsVideoSound(isVideoSound).setDeduct(mId).
                        loadRewardVideo(context, cjPosId, posId, requestId,
                                tempListener, loadItemListener);
            }
        });
    }

    private void loadLMG(final String posId, final int ecpm, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                lmgSDKMap.put(posId, new LMGSDK().setIsBidding(isBidding));
                lmgSDKMap.get(posId).setPriceCpm(ecpm).setIsVideoSound(isVideoSound).setDeduct(mId).
                        loadRewardVideo(context, cjPosId, posId, requestId,
                                tempListener, loadItemListener);
            }
        });
    }

    /**
     * Here requestId comes before posId in the call, the reverse of the order used by most other
     * helpers.
     */
    private void loadKY(final String posId, final int ecpm, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                kySdkMap.put(posId, new KuYSDK().setIsBidding(isBidding));
                kySdkMap.get(posId).setPriceCpm(ecpm).setDeduct(mId).
                        loadRewardVideo(context, cjPosId,
                                requestId, posId, tempListener, loadItemListener);
            }
        });
    }

    private void loadTK(final String posId, final int ecpm, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                tkSdkMap.put(posId, new TaKuSDK().setIsBidding(isBidding));
                tkSdkMap.get(posId).setPriceCpm(ecpm).setDeduct(mId).
                        loadRewardVideo(context, cjPosId,
                                requestId, posId, tempListener, loadItemListener);
            }
        });
    }

    /**
     * Counted as a waterfall request and reported to ensureLoadItemListener. The wrapper is kept
     * in supplySDK rather than in a map, because there is only one filler per load.
     */
    private void showSupply(final int full_padding, final NewLoadItemListener loadItemListener) {
        addLoadSize(false);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                supplySDK = new SupplySDK();
                supplySDK.setFullPadding(full_padding).setIsVideoSound(isVideoSound).loadReward(context, cjPosId, requestId, tempListener, loadItemListener);
            }
        });
    }

    /**
     * Marking loadSuccessType as "destroy" makes both item listeners drop late results and makes
     * showAd and isValid refuse. A later loadAd clears the mark through initData. The wrapper maps
     * are emptied at the end.
     */
    public void destroy() {
        loadSuccessType = "destroy";
        Common_2.handlerCommon.removeCallbacks(runTimeOut);
        loadKey = "";
        biddingDataSize = 0;
        fallsDataSize = 0;
        context = null;
        Iterator<Map.Entry<String, TencentSDK>> it_TencentSDK = tencentSDKMap.entrySet().iterator();
        while (it_TencentSDK.hasNext()) {
            Map.Entry<String, TencentSDK> entry = it_TencentSDK.next();
            TencentSDK sdk = entry.getValue();
            sdk.destroyReward();
        }
        Iterator<Map.Entry<String, BDSDK>> it_BDSDK = bdSDKMap.entrySet().iterator();
        while (it_BDSDK.hasNext()) {
            Map.Entry<String, BDSDK> entry = it_BDSDK.next();
            BDSDK sdk = entry.getValue();
            sdk.destroyReward();
        }
        Iterator<Map.Entry<String, TTSDK>> it_TTSDK = ttSDKMap.entrySet().iterator();
        while (it_TTSDK.hasNext()) {
            Map.Entry<String, TTSDK> entry = it_TTSDK.next();
            TTSDK sdk = entry.getValue();
            sdk.destroyReward();
        }
        Iterator<Map.Entry<String, KSSDK>> it_KSSDK = ksSDKMap.entrySet().iterator();
        while (it_KSSDK.hasNext()) {
            Map.Entry<String, KSSDK> entry = it_KSSDK.next();
            KSSDK sdk = entry.getValue();
            sdk.destroyReward();
        }
        Iterator<Map.Entry<String, SigMobSDK>> it_SIG = sigMobSDKMap.entrySet().iterator();
        while (it_SIG.hasNext()) {
            Map.Entry<String, SigMobSDK> entry = it_SIG.next();
            SigMobSDK sdk = entry.getValue();
            sdk.destroyReward();
        }
        Iterator<Map.Entry<String, QuMengSDK>> it_QM = quMengSDKMap.entrySet().iterator();
        while (it_QM.hasNext()) {
            Map.Entry<String, QuMengSDK> entry = it_QM.next();
            QuMengSDK sdk = entry.getValue();
            sdk.destroy();
        }
        Iterator<Map.Entry<String, WangMSDK>> it_wm = wmSDKMap.entrySet().iterator();
        while (it_wm.hasNext()) {
            Map.Entry<String, WangMSDK> entry = it_wm.next();
            WangMSDK sdk = entry.getValue();
            sdk.destroyReward();
        }
        Iterator<Map.Entry<String, HuiXSDK>> it_hx = huiXSDKMap.entrySet().iterator();
        while (it_hx.hasNext()) {
            Map.Entry<String, HuiXSDK> entry = it_hx.next();
            HuiXSDK hxSDK = entry.getValue();
            hxSDK.destroyReward();
        }
        for (KuYSDK sdk : kySdkMap.values()) {
            sdk.destroy();
        }
        for (TaKuSDK sdk : tkSdkMap.values()) {
            sdk.destroyReward();
        }
        for (BLKSDk sdk : blkSDKMap.values()) {
            sdk.destroyReward();
        }
        for (LMGSDK sdk : lmgSDKMap.values()) {
            sdk.destroy();
        }
        kySdkMap.clear();
        tkSdkMap.clear();
        blkSDKMap.clear();
        lmgSDKMap.clear();
        jySDKMap.clear();
        fwSDKMap.clear();
        qxSDKMap.clear();
        huiXSDKMap.clear();
        bdSDKMap.clear();
        tencentSDKMap.clear();
        ttSDKMap.clear();
        sigMobSDKMap.clear();
        quMengSDKMap.clear();
        ksSDKMap.clear();
    }

    /**
     * loadSuccessType is null only before the first initData. After destroy, showAd returns
     * without any callback.
     */
    public void showAd(Activity activity) {
        if (loadSuccessType == null) {
            // Nothing was ever loaded, so there is no outcome to settle.
            if (listener != null) {
                listener.onError("CJ-10007", "请先确认load成功，再进行展示");
            }
            return;
        }
        if (loadSuccessType.equals("destroy")) {
            return;
        }
        // Runs the result notices here in case settling has not already done so; otherwise it
        // returns at once.
        biddingResult();
        LogUtils.logV("reward-show", loadSuccessType + "-" + loadKey);
        if (loadSuccessType != null && !loadSuccessType.equals("")) {
            switch (loadSuccessType) {
                case "sup":
                    supplySDK.setIsServiceShow(isServiceShow).setInfo(userId, extend);
                    supplySDK.showReward(activity);
                    break;
                case "gm":
                case "csj":
                    ttSDKMap.get(loadKey).setIsServiceShow(isServiceShow).setInfo(userId, extend);
                    ttSDKMap.get(loadKey).showRewardAd(activity);
                    break;
                case "bd":
                    bdSDKMap.get(loadKey).setIsServiceShow(isServiceShow).setInfo(userId, extend);
                    bdSDKMap.get(loadKey).showReward(activity);
                    break;
                // Counts the show, feeding the limit that sort and sortBidding compare with
                // Common_2.maxGDTRewardCount.
                case "gdt":
                    tencentSDKMap.get(loadKey).setIsServiceShow(isServiceShow).setInfo(userId, extend);
                    tencentSDKMap.get(loadKey).showReward(activity);
                    SPUtils.addGDTCount(activity);
                    break;
                case "ks":
                    ksSDKMap.get(loadKey).setIsServiceShow(isServiceShow).setInfo(userId, extend).setIsVideoSound(isVideoSound);
                    ksSDKMap.get(loadKey).showRewardAd(activity);
                    break;
                case "sig":
                    sigMobSDKMap.get(loadKey).setIsServiceShow(isServiceShow).setInfo(userId, extend);
                    sigMobSDKMap.get(loadKey).showRewardAd(activity);
                    break;
                case "qm":
                    quMengSDKMap.get(loadKey).setIsServiceShow(isServiceShow).setInfo(userId, extend);
                    quMengSDKMap.get(loadKey).showReward(activity);
                    break;
                case "jy":
                    jySDKMap.get(loadKey).setIsServiceShow(isServiceShow).setInfo(userId, extend);
                    jySDKMap.get(loadKey).showReward(activity);
                    break;
                case "wm":
                    wmSDKMap.get(loadKey).setIsServiceShow(isServiceShow).setInfo(userId, extend);
                    wmSDKMap.get(loadKey).showReward(activity);
                    break;
                case "hx":
                    huiXSDKMap.get(loadKey).setIsServiceShow(isServiceShow).setInfo(userId, extend);
                    huiXSDKMap.get(loadKey).showReward(activity);
                    break;
                case "fw":
                    fwSDKMap.get(loadKey).setIsServiceShow(isServiceShow).setInfo(userId, extend);
                    fwSDKMap.get(loadKey).showReward(activity);
                    break;
                case "qx":
                    qxSDKMap.get(loadKey).setIsServiceShow(isServiceShow).setInfo(userId, extend);
                    qxSDKMap.get(loadKey).showRewardVideo(activity);
                    break;
                case "blk":
                    blkSDKMap.get(loadKey).setIsServiceShow(isServiceShow).setInfo(userId, extend);
                    blkSDKMap.get(loadKey).showReward(activity);
                    break;
                case "lmg":
                    lmgSDKMap.get(loadKey).setIsServiceShow(isServiceShow).setInfo(userId, extend);
                    lmgSDKMap.get(loadKey).showReward(activity);
                    break;
                case "ky":
                    kySdkMap.get(loadKey).setIsServiceShow(isServiceShow).setInfo(userId, extend);
                    kySdkMap.get(loadKey).showReward(activity);
                    break;
                case "tk":
                    tkSdkMap.get(loadKey).setIsServiceShow(isServiceShow).setInfo(userId, extend);
                    tkSdkMap.get(loadKey).showReward(activity);
                    break;
            }
            // After the show, the other loaded wrappers named in the config are released. Clearing
            // loadSuccessType makes isValid false, so a second showAd takes the error branch.
            clearMemory(loadKey);
            loadSuccessType = "";
        } else {
            // Goes through tempListener.onError, so it reaches the app only while the load has not
            // settled.
            tempListener.onError("CJ-10007", "请先确认load成功，再进行展示");
        }
    }

    /**
     * Cleans wrappers for entries from both tracks, keeping the one under loadKey.
     */
    private void clearMemory(String loadKey) {
        clearMemory(fallsData, loadKey);
        clearMemory(biddingData, loadKey);
    }

    /**
     * Walks the config entries and, for each id other than the winner's, destroys and removes the
     * wrapper in the matching map. Plats without a case below leave their wrappers in place.
     */
    private void clearMemory(JSONArray data, String loadKey) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.optJSONObject(i);
            String platId = jsonObject.optString("plat");
            String posId = jsonObject.optString("id");
            if (platId != null && platId.indexOf("-") > 0) {
                platId = platId.substring(0, platId.indexOf("-"));
            }
            // The winner's wrapper is kept because it is still playing the ad.
            if (posId.equals(loadKey)) {

            } else {
                switch (platId) {
                    case "csj":
                    case "gm":
                        if (ttSDKMap.get(posId) != null) {
                            ttSDKMap.get(posId).destroyReward();
                            ttSDKMap.remove(posId);
                        }
                        break;
                    case "bd":
                        if (bdSDKMap.get(posId) != null) {
                            bdSDKMap.get(posId).destroyReward();
                            bdSDKMap.remove(posId);
                        }
                        break;
                    case "gdt":
                        if (tencentSDKMap.get(posId) != null) {
                            tencentSDKMap.get(posId).destroyReward();
                            tencentSDKMap.remove(posId);
                        }
                        break;
                    case "ks":
                        if (ksSDKMap.get(posId) != null) {
                            ksSDKMap.get(posId).destroyReward();
                            ksSDKMap.remove(posId);
                        }
                        break;
                    case "sig":
                        if (sigMobSDKMap.get(posId) != null) {
                            sigMobSDKMap.get(posId).destroyReward();
                            sigMobSDKMap.remove(posId);
                        }
                        break;
                    case "wm":
                        if (wmSDKMap.get(posId) != null) {
                            wmSDKMap.get(posId).destroyReward();
                            wmSDKMap.remove(posId);
                        }
                        break;
                    case "qm":
                        if (quMengSDKMap.get(posId) != null) {
                            quMengSDKMap.get(posId).destroy();
                            quMengSDKMap.remove(posId);
                        }
                        break;
                    case "lmg":
                        if (lmgSDKMap.get(posId) != null) {
                            lmgSDKMap.get(posId).destroy();
                            lmgSDKMap.remove(posId);
                        }
                        break;
                    case "ky":
                        if (kySdkMap.get(posId) != null) {
                            kySdkMap.get(posId).destroy();
                            kySdkMap.remove(posId);
                        }
                        break;
                    case "tk":
                        if (tkSdkMap.get(posId) != null) {
                            tkSdkMap.get(posId).destroyReward();
                            tkSdkMap.remove(posId);
                        }
                        break;
                    case "blk":
                        if (blkSDKMap.get(posId) != null) {
                            blkSDKMap.get(posId).destroyReward();
                            blkSDKMap.remove(posId);
                        }
                        break;
                }
            }
        }
    }
}
