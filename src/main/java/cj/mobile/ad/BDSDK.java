// Adapter of the "bd" ad channel; its vendor SDK is not in this build, so it answers "no fill".
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import cj.mobile.constants.RenderAdInfo;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRenderListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.utils.NewLoadItemListener;
import java.util.List;

/**
 * Each load method hands its position id to the inherited noFill. The caller's NewLoadItemListener
 * therefore gets onError("bd", id), and the format-specific CJ listener passed in is never called.
 * Show, destroy and bidding calls only write a log line through none, so they are harmless in any
 * order and any number of times.
 */
public class BDSDK extends ChannelAd<BDSDK> {
    public BDSDK() {
        super("bd");
    }

    public void biddingFail(int price) { none("biddingFail"); }
    public void biddingSuccess(int secondPrice) { none("biddingSuccess"); }
    /**
     * Always returns null and reads none of its arguments, so a caller must handle a null view.
     * The click views and the price values are dropped and nothing is registered on them.
     */
    public View bindRenderView(Context context, ViewGroup container, List<View> clickViews, String loadKey, int loadPrice, int mId, CJRenderListener listener) {
        return null;
    }
    public void destroyFullScreen() { none("destroyFullScreen"); }
    public void destroyInterstitial() { none("destroyInterstitial"); }
    public void destroyNativeExpress() { none("destroyNativeExpress"); }
    public void destroyReward() { none("destroyReward"); }
    public void destroySplash() { none("destroySplash"); }
    public View getNativeExpressView() { return null; }
    public RenderAdInfo getRenderAdInfo() { return null; }
    /**
     * The appId only reaches the log. No load method consults it, so loads behave the same whether
     * or not init ran first.
     */
    public void init(Context context, String appId) { none("init " + appId); }
    /**
     * The width and height are not read. Only adPosId matters, as the key in the posted onError.
     */
    public void loadBanner(Context context, String cjPosId, String requestId, String adPosId, int width, int height, CJBannerListener listener, NewLoadItemListener load) {
        noFill(adPosId, load);
    }
    /**
     * The unit id is the third argument, after requestId. It, not cjPosId, becomes the error key.
     */
    public void loadFull(Context context, String requestId, String unitId, String cjPosId, CJFullListener listener, NewLoadItemListener load) {
        noFill(unitId, load);
    }
    public void loadInterstitial(Context context, String key, String requestId, String cjPosId, CJInterstitialListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    public void loadNativeExpress(Context context, String cjPosId, String requestId, String id, CJNativeExpressListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    public void loadRenderNative(Context context, String cjPosId, String key, String requestId, CJRenderListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    public void loadReward(Context context, String posId, String cjPosId, String requestId, CJRewardListener listener, NewLoadItemListener load) {
        noFill(posId, load);
    }
    public void loadSplash(Context context, String cjPosId, String requestId, String id, int width, int height, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * Writes userId and extend into the inherited params map. A second call overwrites both,
     * because the map keeps one value per name. The returned instance allows chaining with
     * setIsBidding or setPriceCpm.
     */
    public BDSDK setInfo(String userId, String extend) {
        return set("userId", userId).set("extend", extend);
    }
    /**
     * The string is stored exactly as given, null included, since a LinkedHashMap accepts null
     * values.
     */
    public BDSDK setIsContendAppKey(String isContendAppKey) {
        return set("isContendAppKey", isContendAppKey);
    }
    public BDSDK setIsServiceShow(boolean isServiceShow) {
        return set("isServiceShow", isServiceShow);
    }
    /**
     * The flag is boxed into params under isVideoSound. The next noFill log prints it together
     * with the other settings.
     */
    public BDSDK setIsVideoSound(boolean isVideoSound) { return set("isVideoSound", isVideoSound); }
    public void showBanner(ViewGroup container) { none("showBanner"); }
    public void showFull() { none("showFull"); }
    public void showInterstitial(Activity activity) { none("showInterstitial"); }
    public void showReward(Activity activity) { none("showReward"); }
    public void showSplash(ViewGroup container) { none("showSplash"); }
}
