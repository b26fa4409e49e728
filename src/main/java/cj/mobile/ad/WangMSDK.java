// Adapter of the "wm" ad channel; its vendor SDK is not in this build, so it answers "no fill".
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import cj.mobile.constants.RenderAdInfo;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJMediaListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRenderListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.utils.NewLoadItemListener;
import java.util.List;

/**
 * Load methods pass one channel slot id and the load callback to noFill. init, biddingSuccess,
 * bindMediaView and the show and destroy methods pass a label to none. bindRenderView and the
 * object getters return null, and the text getters return an empty string.
 */
public class WangMSDK extends ChannelAd<WangMSDK> {
    public WangMSDK() {
        super("wm");
    }

    /**
     * Takes no price, unlike the biddingSuccess(int) of the other adapters, and passes only the
     * label.
     */
    public void biddingSuccess() { none("biddingSuccess"); }
    public void bindMediaView(Context context, ViewGroup container, CJMediaListener mediaListener) {
        none("bindMediaView");
    }
    /**
     * Returns null and calls nothing on the listener, so no render event follows.
     */
    public View bindRenderView(Context context, ViewGroup container, List<View> clickViews, String loadKey, int loadPrice, int mId, CJRenderListener listener) {
        return null;
    }
    public void destroyInterstitial() { none("destroyInterstitial"); }
    public void destroyNativeExpress() { none("destroyNativeExpress"); }
    public void destroyRenderNative() { none("destroyRenderNative"); }
    public void destroyReward() { none("destroyReward"); }
    public void destroySplash() { none("destroySplash"); }
    /**
     * The text getters return empty strings rather than null, so getDesc().isEmpty() is true
     * without a null check.
     */
    public String getDesc() { return ""; }
    public String getImageUrl() { return ""; }
    public View getNativeExpressView() { return null; }
    /**
     * Returns null, so check it before reading the ad content.
     */
    public RenderAdInfo getRenderAdInfo() { return null; }
    public String getResId() { return ""; }
    public String getTitle() { return ""; }
    /**
     * Only the label and appId reach none, e.g. "init A1".
     */
    public void init(Context context, String appId, String token) { none("init " + appId); }
    /**
     * key comes after cjPosId and before requestId; noFill gets key.
     */
    public void loadInterstitial(Context context, String cjPosId, String key, String requestId, CJInterstitialListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    public void loadNativeExpress(Context context, String cjPosId, String id, String requestId, int width, int height, CJNativeExpressListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    public void loadRenderNative(Context context, String cjPosId, String key, String requestId, CJRenderListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    /**
     * noFill gets posId, the second String, after cjPosId.
     */
    public void loadReward(Context context, String cjPosId, String posId, String requestId, CJRewardListener listener, NewLoadItemListener load) {
        noFill(posId, load);
    }
    /**
     * Splash takes width and height after requestId; only id and the load callback reach noFill.
     */
    public void loadSplash(Context context, String cjPosId, String id, String requestId, int width, int height, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * Stores the int under "countDownTime" and returns a WangMSDK, so setters chain.
     */
    public WangMSDK setCountDownTime(int countDownTime) {
        return set("countDownTime", countDownTime);
    }
    /**
     * Stores userId, then extend, in one chain.
     */
    public WangMSDK setInfo(String userId, String extend) {
        return set("userId", userId).set("extend", extend);
    }
    public WangMSDK setIsServiceShow(boolean isServiceShow) {
        return set("isServiceShow", isServiceShow);
    }
    /**
     * Stores the flag under "isVideoSound", so setIsVideoSound(false).setIsServiceShow(true)
     * chains.
     */
    public WangMSDK setIsVideoSound(boolean isVideoSound) {
        return set("isVideoSound", isVideoSound);
    }
    public void showInterstitial(Activity activity) { none("showInterstitial"); }
    public void showReward(Activity activity) { none("showReward"); }
    public void showSplash(ViewGroup container) { none("showSplash"); }
}
