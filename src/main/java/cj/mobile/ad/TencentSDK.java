// Adapter of the "gdt" ad channel; its vendor SDK is not in this build, so it answers "no fill".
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
import cj.mobile.listener.CJVideoFlowListener;
import cj.mobile.utils.NewLoadItemListener;
import java.util.List;

/**
 * Each load method, and showInformation, passes one channel slot id with the load callback to
 * noFill. init, bindMediaView and the bidding, show and destroy methods pass a label to none.
 * bindRenderView and the getters return null.
 */
public class TencentSDK extends ChannelAd<TencentSDK> {
    public TencentSDK() {
        super("gdt");
    }

    /**
     * This variant adds isBidding; price, isBidding and winner all stay here.
     */
    public void biddingFail(int price, boolean isBidding, String winner) { none("biddingFail"); }
    public void biddingSuccess(int secondPrice) { none("biddingSuccess"); }
    public void bindMediaView(Context context, ViewGroup container, CJMediaListener mediaListener) {
        none("bindMediaView");
    }
    /**
     * Takes only context, container and click views here, and returns null.
     */
    public View bindRenderView(Context context, ViewGroup container, List<View> clickViews) {
        return null;
    }
    public void destroyBanner() { none("destroyBanner"); }
    /**
     * The label given to none matches the method name as spelled.
     */
    public void destroyFullScoreen() { none("destroyFullScoreen"); }
    public void destroyInformation() { none("destroyInformation"); }
    public void destroyInterstitial() { none("destroyInterstitial"); }
    public void destroyRenderNative() { none("destroyRenderNative"); }
    public void destroyReward() { none("destroyReward"); }
    public void destroySplash() { none("destroySplash"); }
    public void destroyVideoFlow() { none("destroyVideoFlow"); }
    public View getNativeExpressView() { return null; }
    /**
     * Returns null, so callers must check before reading the ad content.
     */
    public RenderAdInfo getRenderAdInfo() { return null; }
    public View getVideoFlowView() { return null; }
    /**
     * none receives the label with appId, e.g. "init A1".
     */
    public void init(Context context, String appId) { none("init " + appId); }
    /**
     * This banner load has no width or height parameters; noFill gets adPosId.
     */
    public void loadBanner(Context context, String cjPosId, String requestId, String adPosId, CJBannerListener listener, NewLoadItemListener load) {
        noFill(adPosId, load);
    }
    /**
     * Draw information uses a CJVideoFlowListener; noFill gets key, the first String.
     */
    public void loadDrawInformation(Context context, String key, String requestId, String cjPosId, CJVideoFlowListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    /**
     * unitId is the second String, after requestId.
     */
    public void loadFull(Context context, String requestId, String unitId, String cjPosId, CJFullListener listener, NewLoadItemListener load) {
        noFill(unitId, load);
    }
    /**
     * key comes first among the Strings here.
     */
    public void loadInterstitial(Context context, String key, String requestId, String cjPosId, CJInterstitialListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    public void loadRenderNative(Context context, String key, String cjPosId, String requestId, CJRenderListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    /**
     * posId leads, then cjPosId and requestId.
     */
    public void loadReward(Context context, String posId, String cjPosId, String requestId, CJRewardListener listener, NewLoadItemListener load) {
        noFill(posId, load);
    }
    public void loadSplash(Context context, String cjPosId, String id, String requestId, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * Same parameters and result as loadSplash: noFill with id and the load callback.
     */
    public void loadSplashRender(Context context, String cjPosId, String id, String requestId, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * Stores the int under "autoPlay" and returns a TencentSDK for chaining.
     */
    public TencentSDK setAutoPlay(int autoPlay) { return set("autoPlay", autoPlay); }
    /**
     * Stores userId, then extend, so setInfo("u1", "e1").setIsCloseClick(true) chains.
     */
    public TencentSDK setInfo(String userId, String extend) {
        return set("userId", userId).set("extend", extend);
    }
    public TencentSDK setIsCloseClick(boolean isCloseClick) {
        return set("isCloseClick", isCloseClick);
    }
    public TencentSDK setIsServiceShow(boolean isServiceShow) {
        return set("isServiceShow", isServiceShow);
    }
    public TencentSDK setIsVideoSound(boolean isVideoSound) {
        return set("isVideoSound", isVideoSound);
    }
    public void showBanner(ViewGroup container) { none("showBanner"); }
    public void showFullAd(Activity activity) { none("showFullAd"); }
    /**
     * Takes load-style arguments and, like the load methods, calls noFill with id and the load
     * callback rather than calling none.
     */
    public void showInformation(Context context, String cjPosId, String requestId, int width, int height, int count, String id, CJNativeExpressListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    public void showInterstitial(Activity activity) { none("showInterstitial"); }
    public void showReward(Activity activity) { none("showReward"); }
    /**
     * Takes an Activity and a container, but only the label reaches none.
     */
    public void showSplash(Activity activity, ViewGroup container) { none("showSplash"); }
}
