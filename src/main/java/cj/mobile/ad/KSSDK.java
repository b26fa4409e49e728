// Adapter of the "ks" ad channel; its vendor SDK is not in this build, so it answers "no fill".
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import cj.mobile.constants.RenderAdInfo;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJMediaListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRenderListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.listener.CJVideoContentListener;
import cj.mobile.listener.CJVideoFlowListener;
import cj.mobile.utils.Common_2;
import cj.mobile.utils.LogUtils;
import cj.mobile.utils.NewLoadItemListener;
import java.util.List;

/**
 * Channel "ks" has the most formats here, including video flow and video content. Video content
 * alone bypasses noFill: it reports straight to its own listener, which gets an error code and
 * message.
 */
public class KSSDK extends ChannelAd<KSSDK> {
    public KSSDK() {
        super("ks");
    }

    /**
     * The price and the winner are dropped; only the name is logged.
     */
    public void biddingFail(int price, String winner) { none("biddingFail"); }
    public void biddingSuccess(int secondPrice) { none("biddingSuccess"); }
    public void bindMediaView(Context context, ViewGroup container, CJMediaListener mediaListener) {
        none("bindMediaView");
    }
    public View bindRenderView(Context context, ViewGroup container, List<View> clickViews, String loadKey, int loadPrice, int mId, CJRenderListener listener) {
        return null;
    }
    public void destroyFullScreen() { none("destroyFullScreen"); }
    public void destroyInterstitial() { none("destroyInterstitial"); }
    public void destroyNativeExpress() { none("destroyNativeExpress"); }
    public void destroyRenderNative() { none("destroyRenderNative"); }
    public void destroyReward() { none("destroyReward"); }
    public void destroySplash() { none("destroySplash"); }
    public void destroyVideoFlow() { none("destroyVideoFlow"); }
    public View getNativeExpressView() { return null; }
    public RenderAdInfo getRenderAdInfo() { return null; }
    /**
     * Always null, whether or not loadVideoFlow ran.
     */
    public View getVideoFlowView() { return null; }
    public void init(Context context, String appId) { none("init " + appId); }
    public void loadBanner(Context context, String cjPosId, String requestId, String adPosId, int width, int height, CJBannerListener listener, NewLoadItemListener load) {
        noFill(adPosId, load);
    }
    public void loadFull(Context context, String requestId, String unitId, String cjPosId, CJFullListener listener, NewLoadItemListener load) {
        noFill(unitId, load);
    }
    /**
     * requestId comes before key here. Only key reaches onError.
     */
    public void loadInterstitial(Context context, String cjPosId, String requestId, String key, CJInterstitialListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    /**
     * count is ignored; the result is the same single onError whatever its value.
     */
    public void loadNativeExpress(Context context, String cjPosId, String requestId, String id, int width, int height, int count, CJNativeExpressListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * requestId is the first string and cjPosId the last. key is the reported id.
     */
    public void loadRenderNative(Context context, String requestId, String key, String cjPosId, CJRenderListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    /**
     * The same order as the render load: requestId, posId, cjPosId. posId is the key.
     */
    public void loadReward(Context context, String requestId, String posId, String cjPosId, CJRewardListener listener, NewLoadItemListener load) {
        noFill(posId, load);
    }
    public void loadSplash(Context context, String cjPosId, String requestId, String id, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * Takes no NewLoadItemListener, so the load pipeline hears nothing. The failure goes only to
     * the CJVideoContentListener. The activity is not used.
     */
    public void loadVideoContent(Activity activity, String posId, final CJVideoContentListener listener) {
        // Uses the same plat + "-noFill" tag as noFill, but logs only posId, not params.
        LogUtils.logV(plat + "-noFill", posId);
        // Posting defers onError until after this method returns, matching the timing of the
        // noFill path.
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                // A null listener throws NullPointerException inside the posted runnable, not at
                // the call site. The code is "CJ-10004" with a fixed message text.
                listener.onError("CJ-10004", "广告填充失败，请稍后尝试~");
            }
        });
    }
    /**
     * key is the second argument and is the reported id.
     */
    public void loadVideoFlow(Context context, String key, String requestId, String cjPosId, CJVideoFlowListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    public KSSDK setInfo(String userId, String extend) {
        return set("userId", userId).set("extend", extend);
    }
    public KSSDK setIsServiceShow(boolean isServiceShow) {
        return set("isServiceShow", isServiceShow);
    }
    public KSSDK setIsVideoSound(boolean isVideoSound) { return set("isVideoSound", isVideoSound); }
    /**
     * Stored under tAppKeyTemp exactly as given.
     */
    public KSSDK settAppKeyTemp(String tAppKeyTemp) { return set("tAppKeyTemp", tAppKeyTemp); }
    public void showBanner(ViewGroup container) { none("showBanner"); }
    /**
     * Named showFullAd and showRewardAd here, not showFull and showReward as in other adapters.
     */
    public void showFullAd(Activity activity) { none("showFullAd"); }
    public void showInterstitial(Activity activity) { none("showInterstitial"); }
    public void showRewardAd(Activity activity) { none("showRewardAd"); }
    public void showSplash(ViewGroup container) { none("showSplash"); }
}
