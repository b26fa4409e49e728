// Adapter of the "blk" ad channel; its vendor SDK is not in this build, so it answers "no fill".
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import cj.mobile.constants.RenderAdInfo;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJMediaListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRenderListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.utils.NewLoadItemListener;
import java.util.List;

/**
 * Works like the other adapters under the platform "blk": each load posts onError("blk", id) to
 * its NewLoadItemListener. Unlike the bd adapter, biddingSuccess takes both price and secondPrice
 * here, and both are ignored.
 */
public class BLKSDk extends ChannelAd<BLKSDk> {
    public BLKSDk() {
        super("blk");
    }

    public void biddingFail(int price) { none("biddingFail"); }
    public void biddingSuccess(int price, int secondPrice) { none("biddingSuccess"); }
    /**
     * Only logs the call. mediaListener receives no callback at all, so code waiting on it will
     * wait forever.
     */
    public void bindMediaView(Context context, ViewGroup container, CJMediaListener mediaListener) {
        none("bindMediaView");
    }
    public View bindRenderView(Context context, ViewGroup container, List<View> clickViews, String loadKey, int loadPrice, int mId, CJRenderListener listener) {
        return null;
    }
    public void destroyBanner() { none("destroyBanner"); }
    public void destroyInterstitial() { none("destroyInterstitial"); }
    public void destroyNativeExpress() { none("destroyNativeExpress"); }
    public void destroyReward() { none("destroyReward"); }
    public void destroySplash() { none("destroySplash"); }
    /**
     * Returns an empty string rather than null. A caller that checks only for null will treat this
     * as a present but blank URL.
     */
    public String getImageUrl() { return ""; }
    public View getNativeExpressView() { return null; }
    public RenderAdInfo getRenderAdInfo() { return null; }
    public String getResId() { return ""; }
    /**
     * The token is neither stored nor logged; only appId appears in the log line.
     */
    public void init(Context context, String appId, String token) { none("init " + appId); }
    public void loadBanner(Context context, String cjPosId, String requestId, String adPosId, CJBannerListener listener, NewLoadItemListener load) {
        noFill(adPosId, load);
    }
    public void loadInterstitial(Context context, String cjPosId, String key, String requestId, CJInterstitialListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    /**
     * Here id comes before requestId, unlike the bd adapter. Swapping the two strings at a call
     * site would change the key reported in onError.
     */
    public void loadNativeExpress(Context context, String cjPosId, String id, String requestId, int width, int height, CJNativeExpressListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    public void loadRenderNative(Context context, String cjPosId, String key, String requestId, CJRenderListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    /**
     * Named loadRewardVideo rather than loadReward. posId is the error key.
     */
    public void loadRewardVideo(Context context, String cjPosId, String posId, String requestId, CJRewardListener listener, NewLoadItemListener load) {
        noFill(posId, load);
    }
    public void loadSplash(Context context, String cjPosId, String requestId, String id, int width, int height, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * Same chaining setter as in the other adapters. The pair lands in params and is printed with
     * the next no-fill log.
     */
    public BLKSDk setInfo(String userId, String extend) {
        return set("userId", userId).set("extend", extend);
    }
    public BLKSDk setIsServiceShow(boolean isServiceShow) {
        return set("isServiceShow", isServiceShow);
    }
    /**
     * The value is stored as given. Loads only log it; they do not act on it.
     */
    public BLKSDk setIsVideoSound(boolean isVideoSound) {
        return set("isVideoSound", isVideoSound);
    }
    public void showBanner(ViewGroup container) { none("showBanner"); }
    public void showInterstitial(Activity activity) { none("showInterstitial"); }
    public void showReward(Activity activity) { none("showReward"); }
    public void showSplash(ViewGroup container) { none("showSplash"); }
}
