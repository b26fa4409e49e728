/*
 * Loads one interstitial ad for a placement by racing a server-configured waterfall list against a
 * bidding list across many ad SDK wrappers, keeping the highest net price, and shows that ad on
 * demand. loadAd arms a timeout and parses cached or fetched config in toJson, which starts sort
 * and sortBidding on the handlerSort looper; each loadX call raises an in-flight counter and posts
 * the SDK load to Common_2.handlerCommon. Results return through ensureLoadItemListener or
 * biddingLoadItemListener, which update the winner and either refill their list or call
 * tempListener.onLoad, the gate that settles the load once. showAd must follow a successful load.
 */
package cj.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cj.mobile.ad.BDSDK;
import cj.mobile.ad.BLKSDk;
import cj.mobile.ad.BeiZiSdk;
import cj.mobile.ad.FWSDK;
import cj.mobile.ad.HuiXSDK;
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
import cj.mobile.listener.CJInterstitialListener;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state lives in public instance fields shared by the sort looper, Common_2.handlerCommon and
 * SDK callbacks; only the two in-flight counters and sort are synchronized. One instance can load
 * again because loadAd resets per-load fields through initData, but the wrapper maps, supplySDK,
 * isClose and the parsed config values carry over between loads until showAd or destroy clears
 * them.
 */
public class CJInterstitial {
    /**
     * Format tag passed with each HttpUtils task report (request, success and error) so the server
     * can tell these reports apart.
     */
    public final String adTypeStr = "interstitial";
    /**
     * Context used for SDK loads, the preference cache and click reports; set by loadAd and nulled
     * by destroy, after which onClickReal sends no report.
     */
    public Context activity;
    public String cjPosId;

    public CJInterstitialListener listener;
    /**
     * Starts as "default", but initData blanks it on every load; toJson then takes the config
     * "rId" on the cached path or a fresh Common_2.createRequestId() on the network path, and
     * every report and SDK load carries it.
     */
    public String requestId = "default";
    /**
     * Waterfall entries from the config "data" array, each read for "plat", "sort" (its price),
     * "id" and "token"; null when the key is absent, which makes fallsDataSize 0.
     */
    public JSONArray fallsData;
    /**
     * Bidding entries from the config "bid" array, with the same item shape as fallsData; these
     * are started without any price cut.
     */
    public JSONArray biddingData;
    /**
     * Limits click reporting: onClick sends httpTaskClickLyRegister only while this is false and
     * then sets it, and onShow resets it for each show.
     */
    public boolean isTaskClickReal;
    /**
     * Platform and key captured by showAd before it blanks loadSuccessType, so click reports sent
     * after the show still name the ad that was shown.
     */
    public String clickAdTypeStr;
    public String clickAdKey;

    /**
     * adType is filled only when the result is delivered (copied from loadSuccessType in the
     * onLoad post) or by an item listener's onShow mapping; after initData it stays "" until then.
     */
    public String getAdType() {
        return adType;
    }

    public String getRequestId() {
        return requestId;
    }

    //并发个数

    public int parallelNum = 6;

    //0：无sim卡时跳过gdt      1：不拦截无sim卡

    public int loadNoSim = 1;

    //以下为数据解析

    public int mId;

    /**
     * Config "fp": when 1 or more, one SupplySDK load is tried once the waterfall has nothing in
     * flight; isShowPadding keeps it to a single try per load.
     */
    public int full_padding;

    /**
     * Rebuilt by initData on the looper of Common_2.threadFallsSort; sort, sortBidding and
     * runSortFirst run there, while SDK loads are posted to Common_2.handlerCommon.
     */
    public Handler handlerSort;//排序线程

    /**
     * Starts as the length of fallsData but is cut to fallsIndex - 1 when a cheaper entry is
     * reached or a waterfall load succeeds with nothing else pending, which makes the gate in
     * tempListener.onLoad treat the waterfall as used up.
     */
    public int fallsDataSize;

    public int biddingDataSize;

    /**
     * Position of the next waterfall entry to examine; sort sets it to i + 1 as soon as it reads
     * entry i, so skipped, rejected and started entries all count as consumed.
     */
    public int fallsIndex;

    /**
     * The counters change on the sort looper and in SDK callbacks, so increments and decrements go
     * through synchronized methods; reads elsewhere are not synchronized.
     */
    private synchronized void fallsLoadSizeAdd() {
        ++fallsLoadSize;
    }

    private synchronized void fallsLoadSizeCut() {
        --fallsLoadSize;
    }

    /**
     * Waterfall loads (including a supply load) started but not yet reported back; the gate waits
     * for it to reach 0 unless the timeout has fired.
     */
    public int fallsLoadSize;

    private synchronized void biddingLoadSizeAdd() {
        ++biddingLoadSize;
    }

    private synchronized void biddingLoadSizeCut() {
        --biddingLoadSize;
    }

    public int biddingLoadSize;
    /**
     * Position of the next bidding entry; sortBidding resumes from here each time a bidding result
     * frees a slot.
     */
    public int biddingIndex;

    /**
     * Time of the latest show, recorded by tempListener.onShow.
     */
    public long time;

    /**
     * Load start time; biddingResult reports the milliseconds from here to settlement as the load
     * delay.
     */
    public long startTime;

    /**
     * Called on the calling thread before each SDK load is posted, so the counter is already
     * raised when sort compares it with parallelNum right after its switch; counting inside the
     * posted runnable would let sort start more loads than the cap.
     */
    private void addLoadSize(boolean isBidding) {
        if (isBidding) {
            biddingLoadSizeAdd();
        } else {
            fallsLoadSizeAdd();
        }
    }

    /**
     * True from the moment an item listener records a winner, which can be before listener.onLoad
     * fires, until showAd blanks loadSuccessType or destroy marks it; false before any load, while
     * loadSuccessType is still null.
     */
    public boolean isValid() {
        return loadSuccessType != null && !loadSuccessType.equals("") && !loadSuccessType.equals("destroy");
    }

    /**
     * Returns the winning net price after the mId deduction, or -1 when nothing loaded; whenever
     * mId is 0 it returns 0 instead.
     */
    public int getEcpm() {
        if (mId == 0) {
            return 0;
        } else {
            return loadPrice;
        }
    }

    /**
     * Whether the current winner came from the bidding list; passed to losing TencentSDK wrappers
     * in biddingResult and moved to secondIsBidding when a higher price takes over.
     */
    public boolean loadIsBidding;
    public boolean secondIsBidding;
    /**
     * isBiddingError and isFallsError mark that each side has given up, and the final error needs
     * both; isBiddingResult makes biddingResult run once per load.
     */
    public boolean isBiddingError;
    public boolean isBiddingResult;
    public boolean isFallsError;

    /**
     * Resets per-load state so one instance can load repeatedly; the blank loadSuccessType,
     * loadPrice of -1 and zero counters are what the gate, the item listeners and isValid rely on.
     */
    private void initData() {

        mId = 0;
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
        fallsLoadSize = 0;
        biddingLoadSize = 0;
        isBiddingError = false;
        isTimeOut = false;
        isBiddingResult = false;

        fallsIndex = 0;
        isOnLoad = false;
        biddingIndex = 0;
        loadPrice = -1;
        loadKey = "";
        isFallsError = false;

        // Common_2.ThreadFallsStart() is called before getLooper() reads Common_2.threadFallsSort,
        // and handlerSort is built on that looper.
        Common_2.ThreadFallsStart();
        handlerSort = new Handler(Common_2.threadFallsSort.getLooper());
    }

    /**
     * Order matters: fields are set and reset before the timeout is armed and before any config is
     * parsed, because parsing schedules the sort runnables that read them at once. When the SDK is
     * not initialised, the passed listener gets CJ-10005 directly and no field is touched.
     */
    public void loadAd(final Context activity, String cjPosId, CJInterstitialListener listener) {
        if (!Common_2.isInit) {
            listener.onError("CJ-10005", "请检查初始化是否成功");
            return;
        }
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.listener = listener;
        initData();
        startTime = System.currentTimeMillis();

        LogUtils.logI("开始调用Interstitial", cjPosId);

        // Config stored by the previous successful request for this placement, or "" when there is
        // none; when present it starts the load right away and the network reply only refreshes
        // the cache for the next load.
        final String spStringAdPostIdData = SPUtils.getString(activity, "ad" + this.cjPosId);

        // Cancels a timer left from an earlier load on this instance, then arms a new one. Its
        // delay is the timeOut held now: 10 s on a first load, otherwise the "load" value parsed
        // on the previous load, since this load's config is parsed afterwards.
        Common_2.handlerCommon.removeCallbacks(runTimeOut);
        Common_2.handlerCommon.postDelayed(runTimeOut, timeOut);

        if (!spStringAdPostIdData.equals("")) {
            toJson(spStringAdPostIdData, "");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", Common_2.appKey);
        map.put("advertId", cjPosId);
        HttpUtils.httpPost(activity, HttpCommon.Http_getAd,map ,new HttpCallback() {
            @Override
            public void onSuccess(String str) {
                // Parsed here only when no cached config exists; with a cache the lists have
                // already started, and parsing again would start them a second time.
                if (spStringAdPostIdData.equals("")) {
                    toJson(str, Common_2.createRequestId());
                }
                // Always written, so the next loadAd for this placement starts from this response.
                SPUtils.putString(activity, "ad" + CJInterstitial.this.cjPosId, str);
            }

            @Override
            public void onError(IOException e) {
                // A network failure matters only when no cached config started the load; posting
                // both error runnables marks both sides failed, and runBiddingError, running
                // second, sends CJ-10001 through tempListener.onError.
                if (spStringAdPostIdData.equals("")) {
                    code = "CJ-10001";
                    errMsg = "网络状态较差，请稍后重试~";
                    Common_2.handlerCommon.post(runFallsError);
                    Common_2.handlerCommon.post(runBiddingError);
                }
            }
        });
    }

    /**
     * Serves two roles: every SDK wrapper gets it as its event listener for show, close and click,
     * and the item listeners call its onLoad and onError as the single gate that settles the load.
     * Each event is reposted to Common_2.handlerCommon before the caller's listener runs.
     */
    public CJInterstitialListener tempListener = new CJInterstitialListener() {
        @Override
        public void onLoad() {
            // Settles only when both sides have nothing pending and both lists are used up, or
            // once the timeout has fired. Example: bidding just finished but one waterfall load is
            // still out, so this returns and that load's own result calls it again.
            if ((biddingLoadSize <= 0 && fallsLoadSize <= 0) || isTimeOut) {
                if ((fallsIndex >= fallsDataSize && biddingIndex >= biddingDataSize) ||
                        isTimeOut) {
                    if (!isOnLoad) {
                        // Everything has finished but no price was ever recorded (still -1), so
                        // the load ends as a fill failure.
                        if (loadPrice < 0) {
                            code = "CJ-10004";
                            errMsg = "广告填充失败，请稍后尝试~";
                            tempListener.onError(code, errMsg);
                        } else {
                            // Set before posting so later calls from other item listeners or the
                            // timer find the load already settled.
                            isOnLoad = true;

                            HttpUtils.httpTaskSuccess("all", loadPrice, mId, adTypeStr, requestId, "", "");

                            // biddingResult runs before adType is set and before the caller hears
                            // onLoad, so win and loss notices reach the wrappers first.
                            Common_2.handlerCommon.post(new Runnable() {
                                @Override
                                public void run() {
                                    biddingResult();
                                    adType = loadSuccessType;
                                    if (listener != null) {
                                        listener.onLoad();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }

        @Override
        public void onError(final String code, final String errMsg) {
            // Reports at most once per load: after a success or an earlier error isOnLoad is true
            // and this call is dropped, which includes the CJ-10007 that showAd sends.
            if (!isOnLoad) {
                isOnLoad = true;
                HttpUtils.httpTaskError("all", adTypeStr, requestId, code);

                Common_2.handlerCommon.post(new Runnable() {
                    @Override
                    public void run() {
                        biddingResult();
                        if (listener != null) {
                            listener.onError(code, errMsg);
                        }
                    }
                });
            }
        }

        // Arms click tracking for this show: isClose and isTaskClickReal are reset, and
        // Common_2.registerClick receives a callback whose onClickReal sends a click report while
        // the ad is open, the context is set and no click has been reported for this show.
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
            time = System.currentTimeMillis();
            isClose = false;

            isTaskClickReal = false;
            Common_2.registerClick(activity, new LYClickListener() {
                @Override
                public void onClickReal() {
                    if (!isClose && activity != null && !isTaskClickReal) {

                        HttpUtils.httpTaskClickLyRegister(activity, cjPosId,
                                clickAdTypeStr, clickAdKey ,loadPrice, mId, "", requestId);
                    }
                }
            });
        }

        @Override
        public void onClose() {

            // Set before the listener is notified, so an onClickReal arriving after close sends no
            // report.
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
        public void onClick() {
            // The first click of a show is reported with the ad captured in showAd; later clicks
            // only reach the caller's listener.
            if (!isTaskClickReal) {
                isTaskClickReal = true;
                HttpUtils.httpTaskClickLyRegister(activity, cjPosId,
                        clickAdTypeStr, clickAdKey, loadPrice, mId, "", requestId);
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
    };

    /**
     * One wrapper per ad id for each platform. The loadX methods create entries on first use and
     * reuse them for the same id, so the isBidding flag set at creation stays even if that id
     * appears in the other list later; clearMemory and destroy remove them.
     */
    public Map<String, TencentSDK> tencentSDKMap = new HashMap<>();
    public Map<String, TTSDK> ttSdkMap = new HashMap<>();
    public Map<String, KSSDK> ksSdkMap = new HashMap<>();
    public Map<String, BDSDK> bdSdkMap = new HashMap<>();
    public Map<String, QuMengSDK> quMengSDKMap = new HashMap<>();
    public Map<String, SigMobSDK> sigMobSDKMap = new HashMap<>();
    public Map<String, TaKuSDK> tkSdkMap = new HashMap<>();
    public Map<String, KuYSDK> kySdkMap = new HashMap<>();
    public Map<String, JYSDK> jySDKMap = new HashMap<>();
    public Map<String, BeiZiSdk> bzSdkMap = new HashMap<>();
    public Map<String, WangMSDK> wmSDKMap = new HashMap<>();
    public Map<String, HuiXSDK> huiXSDKMap = new HashMap<>();
    public Map<String, FWSDK> fwSDKMap = new HashMap<>();
    public Map<String, JTSDK> jtSDKMap = new HashMap<>();
    public Map<String, ZFSDK> zfSDKMap = new HashMap<>();
    public Map<String, QXSDK> qxSDKMap = new HashMap<>();
    public Map<String, BLKSDk> blkSDKMap = new HashMap<>();
    public Map<String, LMGSDK> lmgSDKMap = new HashMap<>();

    /**
     * Platform of the current best load: null before any load, "" after initData or a show,
     * "destroy" after destroy; item listeners and showAd use the "destroy" value to ignore late
     * calls.
     */
    public String loadSuccessType;
    /**
     * Ad id of the current best load, used as the key into that platform's map for showing and for
     * picking the winner in biddingResult.
     */
    public String loadKey;
    public SupplySDK supplySDK;
    public String adType = "";
    /**
     * Net price of the best load so far, -1 for none. A result replaces the winner only when
     * strictly higher, so with equal prices the earlier arrival keeps the win.
     */
    public int loadPrice = -1;
    /**
     * secondType, secondLoadKey and secondPrice hold the winner most recently displaced;
     * secondPrice becomes the runner-up price sent to the winning wrapper in biddingResult.
     */
    public String secondType;
    public String secondLoadKey = "";
    public int secondPrice;

    //超时时间 毫秒

    public int timeOut = 10 * 1000;
    /**
     * Shared slots for the pending error: they are written before an error runnable is posted and
     * read when it runs, so the last write before then decides what the caller sees.
     */
    public String code;
    public String errMsg;
    public boolean isOnLoad;
    /**
     * Once true, item listeners stop acting on results after updating their counter, and the gate
     * in tempListener.onLoad skips its completeness checks.
     */
    public boolean isTimeOut;

    /**
     * Forwarded at load time to the wrappers that take it (KS, BD, Tencent, JY, WangM, FW, BLK,
     * LMG); set it before loadAd for it to apply.
     */
    public boolean isVideoSound;

    public CJInterstitial setIsVideoSound(boolean isVideoSound) {
        this.isVideoSound = isVideoSound;
        return this;
    }

    /**
     * Runs timeOut ms after loadAd unless a result was already delivered. With a price in hand it
     * delivers that price through onLoad, whose gate is bypassed because isTimeOut is now set;
     * otherwise it reports CJ-10008.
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
     * Marks the waterfall side failed; the error only goes out if bidding has failed too. This
     * guard checks isOnLoad, while runBiddingError checks that no price exists.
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
     * Example with both lists empty and no "fp": sort posts runFallsError, which sets its flag but
     * sends nothing since bidding has not failed; sortBidding then posts this one, both flags are
     * true and loadPrice is -1, so CJ-10004 goes out. Any successful load makes loadPrice
     * non-negative and blocks it.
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
     * Parses a config string and starts both lists. A blank createRequestId means the string came
     * from the cache and its "rId" is reused; otherwise the fresh id is taken. Any exception in
     * the second parse becomes CJ-10002 on both sides.
     */
    private void toJson(String msg, String createRequestId) {
        //解析数据
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (createRequestId.equals("")) {
                requestId = jsonObject.optString("rId");
            } else {
                requestId = createRequestId;
            }
        } catch (Exception ignore) {

        }

        // Sent even when the first parse failed, in which case requestId is still the blank value
        // set by initData.
        HttpUtils.httpTaskRequest("all", adTypeStr, requestId);

        try {
            JSONObject jsonObject = new JSONObject(msg);
            int msgCode = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            if (msgCode == 1) {
                fallsData = jsonObject.optJSONArray("data");
                biddingData = jsonObject.optJSONArray("bid");

                full_padding = jsonObject.optInt("fp");
                // optInt returns 0 for a missing "con", so the < 1 test also covers an absent key
                // and falls back to 6 parallel loads per side.
                parallelNum = jsonObject.optInt("con");
                if (parallelNum < 1) {
                    parallelNum = 6;
                }

                // optInt gives 0 when "lns" is absent, which under the field's rule skips gdt
                // entries when Common_2 reports no SIM.
                loadNoSim = jsonObject.optInt("lns");
                // mId is a deduction in parts per ten thousand: sort compares prices net of it,
                // each wrapper receives it through setDeduct, biddingResult converts back to
                // gross, and 0 makes getEcpm return 0.
                mId = jsonObject.optInt("mId");

                // A missing or tiny "load" value (under 100 ms) becomes 5000; the value arms the
                // timer on the next loadAd, not on this one.
                timeOut = jsonObject.optInt("load");
                if (timeOut < 100) {
                    timeOut = 5 * 1000;
                }
                fallsDataSize = fallsData == null ? 0 : fallsData.length();
                biddingDataSize = biddingData == null ? 0 : biddingData.length();

                LogUtils.logI("interstitial-http", requestId + "-" + parallelNum);

                // initState 1 is treated as initialisation still running, so the lists wait in
                // runSortFirst; any other value starts both sides now.
                if (Common_2.initState == 1) {
                    LogUtils.logV("interstitial", "waitInit");
                    handlerSort.postDelayed(runSortFirst, 200);
                } else {
                    handlerSort.post(runFallsSort);
                    handlerSort.post(runBiddingSort);
                }
            } else {
                // Any server code other than 1 is reported as "CJ-" plus that code with the
                // server's message; for example code 3 gives "CJ-3".
                code = "CJ-" + msgCode;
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
    }

    /**
     * Checks every 200 ms until initState reaches 2, then starts both sides; it stops rechecking
     * once the load has been settled, for example by the timeout.
     */
    public Runnable runSortFirst = new Runnable() {
        @Override
        public void run() {
            if (Common_2.initState == 2) {
                handlerSort.post(runBiddingSort);
                handlerSort.post(runFallsSort);
            } else {
                if (!isOnLoad) {
                    LogUtils.logV("interstitial", "waitInit");
                    handlerSort.postDelayed(runSortFirst, 200);
                }
            }
        }
    };

    /**
     * Both runnables read the index fields when they run, so reposting them resumes each list
     * where it stopped.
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
     * Starts up to parallelSize waterfall loads from index in list order. It is called with
     * parallelNum for the first batch and with 1 whenever a waterfall load fails, so one slot is
     * refilled at a time; synchronized keeps a failure-driven call from interleaving with another.
     */
    private synchronized void sort(final JSONArray data, int index, int parallelSize) {

        // 跳过的渠道不占并发数，因此会扩大本轮的范围
        for (int i = index; i < index + parallelSize && fallsDataSize - 1 >= i; i++) {
            JSONObject jsonItem = data.optJSONObject(i);
            // Advanced before any check, so an entry that is skipped, rejected for price or
            // started is never examined again by later calls.
            fallsIndex = i + 1;

            String plat = jsonItem.optString("plat");
            int sort = jsonItem.optInt("sort");
            String id = jsonItem.optString("id");

            // Only the part before the first "-" selects the platform, so "gdt-2" loads as "gdt";
            // a "-" at position 0 leaves the name whole.
            if (plat != null && plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            // 按mId（万分比）扣减后的价格
            int realPrice = mId != 0 ? (int) (sort * (10000.0 - mId) / 10000.0) : sort;

            // Example: sort 800 with mId 500 gives 760; if a load has already won at 900 net, this
            // entry and all after it are dropped, since fallsDataSize is cut to this index.
            if (realPrice < loadPrice) {
                LogUtils.logV("interstitial", "已有更高价格：" + plat + "-" + id);
                fallsDataSize = fallsIndex - 1;
                // When the first item of this call is too cheap, or nothing is in flight, no
                // load will report back, so onLoad is triggered here. Otherwise the items in
                // flight drive the next step when they report back.
                if (i == index || fallsLoadSize <= 0) {
                    Common_2.handlerCommon.post(new Runnable() {
                        @Override
                        public void run() {
                            tempListener.onLoad();
                        }
                    });
                }
                return;
            }

            String token = jsonItem.optString("token");

            // Each platform case starts a load only when the id is non-empty and that SDK was
            // initialised in Common_2; otherwise it widens parallelSize so the skip uses no slot.
            // "gm" and "csj" share the TTSDK wrappers.
            switch (plat) {
                case "gdt":
                    // With loadNoSim 0 and no SIM reported, gdt entries are skipped before the id
                    // or initialisation checks.
                    if (loadNoSim == 0 && Common_2.isHasSim == 0) {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "无手机卡，跳过");
                        break;
                    }
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadGDT) {
                        loadQQ(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "gm":
                case "csj":
                    if (!TextUtils.isEmpty(id) && (Common_2.isLoadCSJ || Common_2.isLoadGM)) {
                        loadTT(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadKS) {
                        loadKS(id.trim(), token, sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "bd":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadBD) {
                        loadBD(id.trim(), sort, token, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadQM) {
                        loadQM(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "sig":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadSIG) {
                        loadSig(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "tk":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadTK) {
                        loadTK(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "ky":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadKY) {
                        loadKY(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "jy":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadJY) {
                        loadJY(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "as":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadBZ) {
                        loadBeiZi(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "wm":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadWM) {
                        loadWM(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "hx":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadHX) {
                        loadHX(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "fw":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadFW) {
                        loadFW(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "jt":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadJT) {
                        loadJT(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "zf":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadZF) {
                        loadZF(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "qx":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadQX) {
                        loadQX(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "blk":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadBLK) {
                        loadBLK(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "lmg":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadLMG) {
                        loadLMG(id.trim(), sort, false, ensureLoadItemListener);
                    } else {
                        parallelSize++;
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                default:
                    parallelSize++;
                    LogUtils.logV("interstitial----" + plat + "", "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
            // Stops once waterfall loads in flight reach parallelNum, even if skips have widened
            // the window; a refill call with parallelSize 1 starts at most one load, since only
            // skips widen its window.
            if (fallsLoadSize >= parallelNum) {
                return;
            }
        }
        // Loads still running will call back and drive the next step, so nothing more is decided
        // here.
        if (fallsLoadSize > 0) {
            return;
        }
        // Nothing is running, so the supply ad is tried once if "fp" allows; it counts as a
        // waterfall load and reports through ensureLoadItemListener like any other.
        if (full_padding >= 1 && !isShowPadding) {
            isShowPadding = true;
            showSupply(full_padding, ensureLoadItemListener);
        } else if (loadPrice < 0 && fallsIndex >= fallsDataSize) {
            code = "CJ-10004";
            errMsg = "广告填充失败，请稍后尝试~";
            Common_2.handlerCommon.post(runFallsError);
        }
    }

    /**
     * Starts the remaining bidding entries in order, with no price cut, until parallelNum loads
     * are in flight; each bidding result reposts runBiddingSort, which resumes from biddingIndex.
     * Skips here do not widen any window, since the in-flight count is the only limit.
     */
    private void sortBidding(final JSONArray data, int index) {

        for (int i = index; i < biddingDataSize; i++) {
            JSONObject jsonItem = data.optJSONObject(i);

            biddingIndex = i + 1;

            String plat = jsonItem.optString("plat");
            int sort = jsonItem.optInt("sort");
            String id = jsonItem.optString("id");

            if (plat != null && plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }

            String token = jsonItem.optString("token");

            switch (plat) {
                case "gdt":
                    if (loadNoSim == 0 && Common_2.isHasSim == 0) {
                        LogUtils.logV("interstitial----" + plat + "", "无手机卡，跳过");
                        break;
                    }
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadGDT) {
                        loadQQ(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "csj":
                case "gm":
                    if (!TextUtils.isEmpty(id) && (Common_2.isLoadCSJ || Common_2.isLoadGM)) {
                        loadTT(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "bd":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadBD) {
                        loadBD(id.trim(), sort, token, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadKS) {
                        loadKS(id.trim(), token, sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadQM) {
                        loadQM(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "sig":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadSIG) {
                        loadSig(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "tk":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadTK) {
                        loadTK(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "ky":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadKY) {
                        loadKY(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "jy":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadJY) {
                        loadJY(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "as":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadBZ) {
                        loadBeiZi(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "wm":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadWM) {
                        loadWM(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "hx":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadHX) {
                        loadHX(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "fw":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadFW) {
                        loadFW(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "jt":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadJT) {
                        loadJT(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "zf":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadZF) {
                        loadZF(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "qx":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadQX) {
                        loadQX(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "blk":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadBLK) {
                        loadBLK(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                case "lmg":
                    if (!TextUtils.isEmpty(id) && Common_2.isLoadLMG) {
                        loadLMG(id.trim(), sort, true, biddingLoadItemListener);
                    } else {
                        LogUtils.logV("interstitial----" + plat + "", "未初始化，跳过");
                    }
                    break;
                default:
                    LogUtils.logV("interstitial----" + plat + "", "不在正规渠道内，请联系广告商且提供log日志");
                    break;
            }
            if (biddingLoadSize >= parallelNum) {
                break;
            }
        }
        // With nothing in flight the bidding side is done, and if neither side has a price it is
        // marked failed; an empty "bid" array reaches this at once, so an empty bidding list
        // counts as a failed side.
        if (biddingLoadSize <= 0) {
            if (loadPrice < 0) {
                code = "CJ-10004";
                errMsg = "广告填充失败，请稍后尝试~";
                Common_2.handlerCommon.post(runBiddingError);
            }
        }
    }

    /**
     * Limits the supply fallback to one try per load; reset by initData.
     */
    public boolean isShowPadding;


    /**
     * Each loadX method follows one pattern: count the load on its side now, then on
     * Common_2.handlerCommon fetch or create the wrapper for this id, pass the mId deduction and
     * the list price, and load with tempListener for ad events and the side's item listener for
     * the result. The argument order of loadInterstitial differs between wrappers, as requestId,
     * key and cjPosId change places.
     */
    private void loadSig(final String key, final int price,
                         final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                // A wrapper is created once per id and reused on later loads, so setIsBidding
                // takes effect only at creation.
                if (sigMobSDKMap.get(key) == null) {
                    sigMobSDKMap.put(key, new SigMobSDK().setIsBidding(isBidding));
                }
                sigMobSDKMap.get(key).setDeduct(mId).setPriceCpm(price)
                        .loadInterstitial(activity, requestId, key, cjPosId, tempListener, loadItemListener);
            }
        });
    }

    private void loadQM(final String key, final int price,
                        final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (quMengSDKMap.get(key) == null) {
                    quMengSDKMap.put(key, new QuMengSDK().setIsBidding(isBidding));
                }
                quMengSDKMap.get(key).setDeduct(mId).setPriceCpm(price)
                        .loadInterstitial(activity, cjPosId,
                                key, requestId
                                , tempListener, loadItemListener);
            }
        });
    }

    /**
     * The entry's "token" reaches KSSDK through settAppKeyTemp; here the token parameter comes
     * before price, unlike in loadBD.
     */
    private void loadKS(final String key, final String token,
                        final int price, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (ksSdkMap.get(key) == null) {
                    ksSdkMap.put(key, new KSSDK().setIsBidding(isBidding));
                }
                ksSdkMap.get(key).setIsVideoSound(isVideoSound)
                        .setDeduct(mId).settAppKeyTemp(token)
                        .setPriceCpm(price).loadInterstitial(activity, cjPosId, requestId, key,
                        tempListener, loadItemListener);
            }
        });
    }

    /**
     * BD receives the entry's "token" through setIsContendAppKey.
     */
    private void loadBD(final String key, final int price, final String token,
                        final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (bdSdkMap.get(key) == null) {
                    bdSdkMap.put(key, new BDSDK().setIsBidding(isBidding));
                }
                bdSdkMap.get(key).setDeduct(mId).setIsVideoSound(isVideoSound)
                        .setIsContendAppKey(token)
                        .setPriceCpm(price)
                        .loadInterstitial(activity, key, requestId,
                                cjPosId, tempListener, loadItemListener);
            }
        });
    }

    /**
     * Serves both "gm" and "csj" entries with one TTSDK map, so the same id under both platforms
     * shares a single wrapper.
     */
    private void loadTT(final String key, final int price, final boolean isBidding,
                        final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);

        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (ttSdkMap.get(key) == null) {
                    ttSdkMap.put(key, new TTSDK().setIsBidding(isBidding));
                }
                ttSdkMap.get(key).setDeduct(mId).setPriceCpm(price)
                        .loadInterstitial(activity, cjPosId, requestId, key,
                                tempListener, loadItemListener);
            }
        });
    }

    private void loadQQ(final String key, final int price, final boolean isBidding,
                        final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (tencentSDKMap.get(key) == null) {
                    tencentSDKMap.put(key, new TencentSDK().setIsBidding(isBidding));
                }
                tencentSDKMap.get(key).setIsVideoSound(isVideoSound)
                        .setDeduct(mId).setPriceCpm(price)
                        .loadInterstitial(activity, key, requestId,
                                cjPosId, tempListener, loadItemListener);
            }
        });
    }

    /**
     * Counts as one waterfall load; one SupplySDK is created on first use and kept, its result
     * arrives through the waterfall listener, and showAd shows it under the "sup" type.
     */
    private void showSupply(final int key, final NewLoadItemListener loadItemListener) {
        addLoadSize(false);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (supplySDK == null) {
                    supplySDK = new SupplySDK();
                }
                supplySDK.loadInterstitial(activity, requestId, cjPosId,
                        tempListener, loadItemListener);
            }
        });
    }

    /**
     * After a show, destroys and drops each wrapper named in either config list except those under
     * the shown id, so the next loadAd starts those ids afresh.
     */
    private void clearMemory(String nowKey) {
        clearMemory(fallsData, nowKey);
        clearMemory(biddingData, nowKey);
    }

    /**
     * Works from the config entries, not the maps, so wrappers whose ids are not in the current
     * lists stay; platforms without a case here ("as", "zf", "qx") are left alone, and a null list
     * is skipped.
     */
    private void clearMemory(final JSONArray data, String nowKey) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonItem = data.optJSONObject(i);
            String plat = jsonItem.optString("plat");
            String id = jsonItem.optString("id");

            if (plat != null && plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            // Matching is by id alone, so an entry on another platform that shares the shown id is
            // kept too.
            if (!id.equals(nowKey)) {
                switch (plat) {
                    case "gdt":
                        if (tencentSDKMap.get(id) != null) {
                            tencentSDKMap.get(id).destroyInterstitial();
                            tencentSDKMap.remove(id);
                        }
                        break;
                    case "csj":
                    case "gm":
                        if (ttSdkMap.get(id) != null) {
                            ttSdkMap.get(id).destroyInterstitial();
                            ttSdkMap.remove(id);
                        }
                        break;
                    case "bd":
                        if (bdSdkMap.get(id) != null) {
                            bdSdkMap.get(id).destroyInterstitial();
                            bdSdkMap.remove(id);
                        }
                        break;
                    case "qm":
                        if (quMengSDKMap.get(id) != null) {
                            quMengSDKMap.get(id).destroy();
                            quMengSDKMap.remove(id);
                        }
                        break;
                    case "sig":
                        if (sigMobSDKMap.get(id) != null) {
                            sigMobSDKMap.get(id).destroyInterstitial();
                            sigMobSDKMap.remove(id);
                        }
                        break;
                    case "ks":
                        if (ksSdkMap.get(id) != null) {
                            ksSdkMap.get(id).destroyInterstitial();
                            ksSdkMap.remove(id);
                        }
                        break;
                    case "jt":
                        if (jtSDKMap.get(id) != null) {
                            jtSDKMap.get(id).destroyInterstitial();
                            jtSDKMap.remove(id);
                        }
                        break;
                    case "jy":
                        if (jySDKMap.get(id) != null) {
                            jySDKMap.get(id).destroyInterstitial();
                            jySDKMap.remove(id);
                        }
                        break;
                    case "hx":
                        if (huiXSDKMap.get(id) != null) {
                            huiXSDKMap.get(id).destroyInterstitial();
                            huiXSDKMap.remove(id);
                        }
                        break;
                    case "wm":
                        if (wmSDKMap.get(id) != null) {
                            wmSDKMap.get(id).destroyInterstitial();
                            wmSDKMap.remove(id);
                        }
                        break;
                    case "fw":
                        if (fwSDKMap.get(id) != null) {
                            fwSDKMap.get(id).destroyInterstitial();
                            fwSDKMap.remove(id);
                        }
                        break;
                    case "tk":
                        if (tkSdkMap.get(id) != null) {
                            tkSdkMap.get(id).destroyInterstitial();
                            tkSdkMap.remove(id);
                        }
                        break;
                    case "ky":
                        if (kySdkMap.get(id) != null) {
                            kySdkMap.get(id).destroy();
                            kySdkMap.remove(id);
                        }
                        break;
                    case "blk":
                        if (blkSDKMap.get(id) != null) {
                            blkSDKMap.get(id).destroyInterstitial();
                            blkSDKMap.remove(id);
                        }
                        break;
                    case "lmg":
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
     * Result handler for waterfall loads and the supply load. Each result frees one slot; a
     * success can close the waterfall, and a failure asks sort for one more entry.
     */
    public final NewLoadItemListener ensureLoadItemListener = new NewLoadItemListener() {
        @Override
        public void onLoad(String type, String loadKey, int price) {
            LogUtils.logV("interstitial-loadSuccess", type + "-" + loadKey);
            // After destroy, late results are ignored before the counter is touched.
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            fallsLoadSizeCut();
            // After the timeout the load is already delivered or failed, so late prices no longer
            // change the winner.
            if (isTimeOut) {
                return;
            }
            // The displaced winner moves to the second slot whichever side it came from; a price
            // equal to the current one is not taken.
            if (price > loadPrice) {
                secondType = loadSuccessType;
                secondPrice = loadPrice;
                secondIsBidding = loadIsBidding;

                loadIsBidding = false;

                secondLoadKey = CJInterstitial.this.loadKey;
                loadPrice = price;
                loadSuccessType = type;
                CJInterstitial.this.loadKey = loadKey;
            }
            // With the last waterfall load back, the waterfall is closed by cutting fallsDataSize
            // below fallsIndex. Example: 10 entries, entries 0 to 2 started, fallsIndex 3; when
            // the last of them reports, fallsDataSize becomes 2, so the gate sees the list as used
            // up though 7 entries were never tried.
            if (fallsLoadSize <= 0) {
                fallsDataSize = fallsIndex - 1;
                tempListener.onLoad();
            }
        }

        @Override
        public void onError(String type, String loadKey) {
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            fallsLoadSizeCut();
            if (isTimeOut) {
                return;
            }
            // Finishes only if a price exists; otherwise, or with entries left, sort is asked for
            // one more entry on the sort looper, and once the list is used up it is sort that
            // posts the supply load or the waterfall failure.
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

        // Maps the wrapper's numeric type to a platform name through this table; codes not listed
        // leave adType unchanged. biddingLoadItemListener holds the same table.
        @Override
        public void onShow(int type) {
            switch (type) {
                case 16:
                    adType = "gdt";
                    break;
                case 13:
                    adType = "csj";
                    break;
                case 21:
                    adType = "bd";
                    break;
                case 9:
                    adType = "sig";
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
     * Result handler for bidding loads. Each result frees a slot and either ends the bidding side
     * through the gate or reposts runBiddingSort to start the next entry.
     */
    public final NewLoadItemListener biddingLoadItemListener = new NewLoadItemListener() {
        @Override
        public void onLoad(String type, String loadKey, int price) {
            LogUtils.logV("interstitial-loadSuccess", type + "-" + loadKey);
            // Unlike the waterfall handler, the counter is decremented before the destroy check.
            biddingLoadSizeCut();

            if (loadSuccessType.equals("destroy")) {
                return;
            }
            if (isTimeOut) {
                return;
            }
            if (price > loadPrice) {

                secondType = loadSuccessType;
                secondPrice = loadPrice;
                secondIsBidding = loadIsBidding;

                // Bidding wins are flagged here, so loadIsBidding tells losing Tencent wrappers
                // which side won.
                loadIsBidding = true;

                secondLoadKey = CJInterstitial.this.loadKey;
                loadPrice = price;
                loadSuccessType = type;
                CJInterstitial.this.loadKey = loadKey;
            }
            // The gate is tried only when no bidding load is pending and the list is used up;
            // otherwise runBiddingSort refills. The gate still waits if waterfall loads are
            // running.
            if (biddingLoadSize <= 0 && biddingIndex >= biddingDataSize) {
                tempListener.onLoad();
            } else {
                handlerSort.post(runBiddingSort);
            }
        }

        @Override
        public void onError(String type, String loadKey) {
            biddingLoadSizeCut();
            if (loadSuccessType.equals("destroy")) {
                return;
            }
            if (isTimeOut) {
                return;
            }
            // Unlike a success, a failure needs an existing price before calling the gate; without
            // one, runBiddingSort runs and, with the list used up and nothing pending, posts
            // runBiddingError.
            if (biddingLoadSize <= 0 && loadPrice >= 0 && biddingIndex >= biddingDataSize) {
                tempListener.onLoad();
            } else {
                handlerSort.post(runBiddingSort);
            }
        }

        @Override
        public void onShow(int type) {
            switch (type) {
                case 16:
                    adType = "gdt";
                    break;
                case 13:
                    adType = "csj";
                    break;
                case 21:
                    adType = "bd";
                    break;
                case 9:
                    adType = "sig";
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
     * Sends the win or loss outcome to the wrappers, once per load. Prices are converted back to
     * gross: with mId 500, k is 0.95, so a net 950 becomes 1000, and a runner-up price of -1 gives
     * (int)(-1.05) = -1. The winner is the entry whose key equals loadKey.
     */
    public void biddingResult() {
        if (isBiddingResult) {
            return;
        }
        isBiddingResult = true;
        int curPrice = loadPrice;
        int lastPrice = secondPrice;
        if (mId != 0) {
            double k = 10000.0 - mId;
            k = k / 10000.0;
            curPrice = (int) (curPrice / k);
            lastPrice = (int) (lastPrice / k);
        }
        // Reports the time from loadAd to settlement and stores the winning platform and gross
        // price through Common_2.setLastAdInfo before any wrapper is notified.
        long delayTime = System.currentTimeMillis() - startTime;
        HttpUtils.sendHttpTask(activity, cjPosId, mId, requestId, delayTime);
        Common_2.setLastAdInfo(activity, cjPosId, loadSuccessType, curPrice);
        // Losers get the winning price, some wrappers also the winning platform and Tencent also
        // the winner's side; the winner gets the runner-up price. Wrappers in ttSdkMap, tkSdkMap,
        // kySdkMap, bzSdkMap, zfSDKMap, qxSDKMap and lmgSDKMap are not visited here.
        for (Map.Entry<String, TencentSDK> entry : tencentSDKMap.entrySet()) {
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(curPrice, loadIsBidding, loadSuccessType);
            } else {
                entry.getValue().biddingSuccess(lastPrice);
            }
        }
        for (Map.Entry<String, QuMengSDK> entry : quMengSDKMap.entrySet()) {
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(curPrice, loadSuccessType);
            } else {
                entry.getValue().biddingSuccess(lastPrice);
            }
        }
        for (Map.Entry<String, KSSDK> entry : ksSdkMap.entrySet()) {
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(curPrice, loadSuccessType);
            } else {
                entry.getValue().biddingSuccess(lastPrice);
            }
        }
        for (Map.Entry<String, SigMobSDK> entry : sigMobSDKMap.entrySet()) {
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(curPrice, loadSuccessType);
            } else {
                entry.getValue().biddingSuccess(lastPrice);
            }
        }
        for (Map.Entry<String, BDSDK> entry : bdSdkMap.entrySet()) {
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(curPrice);
            } else {
                entry.getValue().biddingSuccess(lastPrice);
            }
        }

        for (Map.Entry<String, JYSDK> entry : jySDKMap.entrySet()) {
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(curPrice,loadSuccessType);
            } else {
                entry.getValue().biddingSuccess(lastPrice);
            }
        }
        // WangM wrappers are told only of a win, with no price; losing WangM wrappers get no call.
        for (Map.Entry<String, WangMSDK> entry : wmSDKMap.entrySet()) {
            if (entry.getKey().equals(loadKey)) {
                entry.getValue().biddingSuccess();
            }
        }
        for (Map.Entry<String, HuiXSDK> entry : huiXSDKMap.entrySet()) {
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(curPrice,loadSuccessType);
            } else {
                // The HuiX winner gets its own gross price rather than the runner-up's; the FW and
                // BLK winners below get both prices.
                entry.getValue().biddingSuccess(curPrice);
            }
        }
        for (Map.Entry<String, FWSDK> entry : fwSDKMap.entrySet()) {
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(curPrice);
            } else {
                entry.getValue().biddingSuccess(curPrice,lastPrice);
            }
        }
        for (Map.Entry<String, BLKSDk> entry : blkSDKMap.entrySet()) {
            if (!entry.getKey().equals(loadKey)) {
                entry.getValue().biddingFail(curPrice);
            } else {
                entry.getValue().biddingSuccess(curPrice,lastPrice);
            }
        }
    }

    /**
     * Same pattern as loadSig; the TaKu, KuY, BeiZi, HuiX, JT, ZF and QX wrappers take no video
     * sound setting.
     */
    private void loadTK(final String key, final int price, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (tkSdkMap.get(key) == null) {
                    tkSdkMap.put(key, new TaKuSDK().setIsBidding(isBidding));
                }
                tkSdkMap.get(key).setDeduct(mId).setPriceCpm(price)
                        .loadInterstitial(activity, cjPosId, requestId, key, tempListener,
                                loadItemListener);
            }
        });
    }

    private void loadKY(final String key, final int price, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (kySdkMap.get(key) == null) {
                    kySdkMap.put(key, new KuYSDK().setIsBidding(isBidding));
                }
                kySdkMap.get(key).setDeduct(mId).setPriceCpm(price)
                        .loadInterstitial(activity, cjPosId, requestId, key, tempListener,
                                loadItemListener);
            }
        });
    }

    private void loadJY(final String key, final int price, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (jySDKMap.get(key) == null) {
                    jySDKMap.put(key, new JYSDK().setIsBidding(isBidding));
                }
                jySDKMap.get(key).setIsVideoSound(isVideoSound).setDeduct(mId).setPriceCpm(price)
                        .loadInterstitial(activity, cjPosId, key, requestId, tempListener,
                                loadItemListener);
            }
        });
    }

    private void loadBeiZi(final String key, final int price, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (bzSdkMap.get(key) == null) {
                    bzSdkMap.put(key, new BeiZiSdk().setIsBidding(isBidding));
                }
                bzSdkMap.get(key).setDeduct(mId).setPriceCpm(price)
                        .loadInterstitial(activity, cjPosId, key, requestId,
                                tempListener, loadItemListener);
            }
        });
    }


    private void loadWM(final String key, final int price, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (wmSDKMap.get(key) == null) {
                    wmSDKMap.put(key, new WangMSDK().setIsBidding(isBidding));
                }
                wmSDKMap.get(key).setDeduct(mId).setIsVideoSound(isVideoSound).setPriceCpm(price)
                        .loadInterstitial(activity, cjPosId, key,
                                requestId, tempListener, loadItemListener);
            }
        });
    }

    private void loadHX(final String key, final int price, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (huiXSDKMap.get(key) == null) {
                    huiXSDKMap.put(key, new HuiXSDK().setIsBidding(isBidding));
                }
                huiXSDKMap.get(key).setDeduct(mId).setPriceCpm(price)
                        .loadInterstitial(activity, cjPosId, key,
                                requestId, tempListener, loadItemListener);
            }
        });
    }

    private void loadFW(final String key, final int price, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (fwSDKMap.get(key) == null) {
                    fwSDKMap.put(key, new FWSDK().setIsBidding(isBidding));
                }
                fwSDKMap.get(key).setDeduct(mId).setIsVideoSound(isVideoSound).setPriceCpm(price)
                        .loadInterstitial(activity, cjPosId, key,
                                requestId, tempListener, loadItemListener);
            }
        });
    }

    private void loadJT(final String key, final int price, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (jtSDKMap.get(key) == null) {
                    jtSDKMap.put(key, new JTSDK().setIsBidding(isBidding));
                }
                jtSDKMap.get(key).setDeduct(mId).setPriceCpm(price)
                        .loadInterstitial(activity, cjPosId, key,
                                requestId, tempListener, loadItemListener);
            }
        });
    }

    private void loadZF(final String key, final int price, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (zfSDKMap.get(key) == null) {
                    zfSDKMap.put(key, new ZFSDK().setIsBidding(isBidding));
                }
                zfSDKMap.get(key).setDeduct(mId).setPriceCpm(price)
                        .loadInterstitial(activity, cjPosId, key,
                                requestId, tempListener, loadItemListener);
            }
        });
    }

    private void loadQX(final String key, final int price, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (qxSDKMap.get(key) == null) {
                    qxSDKMap.put(key, new QXSDK().setIsBidding(isBidding));
                }
                qxSDKMap.get(key).setDeduct(mId).setPriceCpm(price)
                        .loadInterstitial(activity, cjPosId, key,
                                requestId, tempListener, loadItemListener);
            }
        });
    }

    private void loadBLK(final String key, final int price, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (blkSDKMap.get(key) == null) {
                    blkSDKMap.put(key, new BLKSDk().setIsBidding(isBidding));
                }
                blkSDKMap.get(key).setDeduct(mId).setIsVideoSound(isVideoSound).setPriceCpm(price)
                        .loadInterstitial(activity, cjPosId, key,
                                requestId, tempListener, loadItemListener);
            }
        });
    }

    private void loadLMG(final String key, final int price, final boolean isBidding, final NewLoadItemListener loadItemListener) {
        addLoadSize(isBidding);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                if (lmgSDKMap.get(key) == null) {
                    lmgSDKMap.put(key, new LMGSDK().setIsBidding(isBidding));
                }
                lmgSDKMap.get(key).setDeduct(mId).setIsVideoSound(isVideoSound)
                        .setPriceCpm(price).loadInterstitial(activity, cjPosId, key,
                        requestId, tempListener, loadItemListener);
            }
        });
    }

    /**
     * Does nothing after destroy. The bidding outcome is settled first; this is a no-op if onLoad
     * already did it. The CJ-10007 error goes through tempListener.onError, so it reaches the
     * caller only while isOnLoad is false; before any load it goes straight to the listener.
     */
    public void showAd(Activity activity) {
        if (loadSuccessType == null) {
            // Nothing was loaded and activity is still null, so there is no outcome to settle.
            if (listener != null) {
                listener.onError("CJ-10007", "请先确认load成功，再进行展示");
            }
            return;
        }
        // A destroyed instance shows nothing and sends no error.
        if (loadSuccessType.equals("destroy")) {
            return;
        }
        // Calling showAd while loads are still running settles the notices early with the current
        // winner, and the later onLoad post then skips its own call.
        biddingResult();
        LogUtils.logV("interstitial-show", loadSuccessType + "-" + loadKey);
        // Captured for click reports, which arrive after loadSuccessType is blanked below.
        clickAdTypeStr = loadSuccessType;
        clickAdKey = loadKey;
        if (loadSuccessType == null || loadSuccessType.equals("")) {
            tempListener.onError("CJ-10007", "请先确认load成功，再进行展示");
            return;
        }
        // Shows through the wrapper stored under loadKey for the winning platform; a missing
        // wrapper or an unlisted type shows nothing and reports no error.
        switch (loadSuccessType) {
            case "gdt":
                if (tencentSDKMap.get(loadKey) != null) {
                    tencentSDKMap.get(loadKey).showInterstitial(activity);
                }
                break;
            case "csj":
            case "gm":
                if (ttSdkMap.get(loadKey) != null) {
                    ttSdkMap.get(loadKey).showInterstitial(activity);
                }
                break;
            case "ks":
                if (ksSdkMap.get(loadKey) != null) {
                    ksSdkMap.get(loadKey).showInterstitial(activity);
                }
                break;
            case "bd":
                if (bdSdkMap.get(loadKey) != null) {
                    bdSdkMap.get(loadKey).showInterstitial(activity);
                }
                break;
            case "qm":
                if (quMengSDKMap.get(loadKey) != null) {
                    quMengSDKMap.get(loadKey).showInterstitial(activity);
                }
                break;
            case "sig":
                if (sigMobSDKMap.get(loadKey) != null) {
                    sigMobSDKMap.get(loadKey).showInterstitial(activity);
                }
                break;
            case "tk":
                if (tkSdkMap.get(loadKey) != null) {
                    tkSdkMap.get(loadKey).showInterstitial(activity);
                }
                break;
            case "ky":
                if (kySdkMap.get(loadKey) != null) {
                    kySdkMap.get(loadKey).showInterstitial(activity);
                }
                break;
            // Supply ads are shown by the single SupplySDK, not looked up by key.
            case "sup":
                if (supplySDK != null) {
                    supplySDK.showInterstitial(activity);
                }
                break;
            case "jy":
                if (jySDKMap.get(loadKey) != null) {
                    jySDKMap.get(loadKey).showInterstitial(activity);
                }
                break;
            case "as":
                if (bzSdkMap.get(loadKey) != null) {
                    bzSdkMap.get(loadKey).showInterstitial(activity);
                }
                break;
            case "wm":
                if (wmSDKMap.get(loadKey) != null) {
                    wmSDKMap.get(loadKey).showInterstitial(activity);
                }
                break;
            case "hx":
                if (huiXSDKMap.get(loadKey) != null) {
                    huiXSDKMap.get(loadKey).showInterstitial(activity);
                }
                break;
            case "fw":
                if (fwSDKMap.get(loadKey) != null) {
                    fwSDKMap.get(loadKey).showInterstitial(activity);
                }
                break;
            case "jt":
                if (jtSDKMap.get(loadKey) != null) {
                    jtSDKMap.get(loadKey).showInterstitial(activity);
                }
                break;
            case "zf":
                if (zfSDKMap.get(loadKey) != null) {
                    zfSDKMap.get(loadKey).showInterstitial(activity);
                }
                break;
            case "qx":
                if (qxSDKMap.get(loadKey) != null) {
                    qxSDKMap.get(loadKey).showInterstitial(activity);
                }
                break;
            case "blk":
                if (blkSDKMap.get(loadKey) != null) {
                    blkSDKMap.get(loadKey).showInterstitial(activity);
                }
                break;
            case "lmg":
                if (lmgSDKMap.get(loadKey) != null) {
                    lmgSDKMap.get(loadKey).showInterstitial(activity);
                }
                break;
        }
        // Removes the other wrappers, then blanks loadSuccessType so isValid turns false and a
        // second showAd without a new load takes the CJ-10007 path.
        clearMemory(loadKey);
        loadSuccessType = "";
    }

    /**
     * Ends the instance: marks it "destroy" so item listeners, isValid and showAd ignore it,
     * cancels the pending timeout, drops the context and clears every wrapper map. A later loadAd
     * can reuse the instance, since initData replaces the marker.
     */
    public void destroy() {
        LogUtils.logV("interstitial", "destroy");
        // Set first, so results that arrive while the wrappers are being torn down are ignored.
        loadSuccessType = "destroy";
        Common_2.handlerCommon.removeCallbacks(runTimeOut);
        loadKey = "";
        activity = null;
        for (Map.Entry<String, TTSDK> entry : ttSdkMap.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        ttSdkMap.clear();
        for (Map.Entry<String, TencentSDK> entry : tencentSDKMap.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        tencentSDKMap.clear();
        for (Map.Entry<String, KSSDK> entry : ksSdkMap.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        ksSdkMap.clear();
        for (Map.Entry<String, BDSDK> entry : bdSdkMap.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        bdSdkMap.clear();
        for (Map.Entry<String, SigMobSDK> entry : sigMobSDKMap.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        sigMobSDKMap.clear();
        for (Map.Entry<String, JYSDK> entry : jySDKMap.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        jySDKMap.clear();
        for (Map.Entry<String, WangMSDK> entry : wmSDKMap.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        wmSDKMap.clear();
        for (Map.Entry<String, HuiXSDK> entry : huiXSDKMap.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        huiXSDKMap.clear();
        for (Map.Entry<String, FWSDK> entry : fwSDKMap.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        fwSDKMap.clear();
        for (Map.Entry<String, JTSDK> entry : jtSDKMap.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        jtSDKMap.clear();
        for (Map.Entry<String, ZFSDK> entry : zfSDKMap.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        zfSDKMap.clear();
        for (Map.Entry<String, QXSDK> entry : qxSDKMap.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        qxSDKMap.clear();
        for (Map.Entry<String, BLKSDk> entry : blkSDKMap.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        blkSDKMap.clear();
        for (Map.Entry<String, LMGSDK> entry : lmgSDKMap.entrySet()) {
            entry.getValue().destroy();
        }
        lmgSDKMap.clear();
        for (Map.Entry<String, QuMengSDK> entry : quMengSDKMap.entrySet()) {
            entry.getValue().destroy();
        }
        quMengSDKMap.clear();
        for (Map.Entry<String, TaKuSDK> entry : tkSdkMap.entrySet()) {
            entry.getValue().destroyInterstitial();
        }
        tkSdkMap.clear();
        for (Map.Entry<String, KuYSDK> entry : kySdkMap.entrySet()) {
            entry.getValue().destroy();
        }
        kySdkMap.clear();
        bzSdkMap.clear();
        supplySDK = null;
    }


    /**
     * Replaces the listener for later callbacks, including those of a load already under way,
     * since each posted callback reads this field when it runs.
     */
    public void setListener(CJInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * True from tempListener.onClose until the next onShow; while true, onClickReal sends no
     * report. Starts false.
     */
    public boolean isClose;
}
