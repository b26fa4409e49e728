// Adapter of the "lmg" ad channel; its vendor SDK is not in this build, so it answers "no fill".
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.utils.NewLoadItemListener;

/**
 * Channel "lmg" loads interstitial, native express, reward and splash ads, each ending in
 * onError("lmg", id). Its layout string and other settings only reach params.
 */
public class LMGSDK extends ChannelAd<LMGSDK> {
    public LMGSDK() {
        super("lmg");
    }

    public void destroy() { none("destroy"); }
    /**
     * Returns "" rather than null, like getResId.
     */
    public String getImageUrl() { return ""; }
    public View getNativeExpressView() { return null; }
    public String getResId() { return ""; }
    public void init(Context context, String appId) { none("init " + appId); }
    public void loadInterstitial(Context context, String cjPosId, String key, String requestId, CJInterstitialListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    /**
     * This variant takes no width or height. id is the error key.
     */
    public void loadNativeExpress(Context context, String cjPosId, String id, String requestId, CJNativeExpressListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    public void loadRewardVideo(Context context, String cjPosId, String posId, String requestId, CJRewardListener listener, NewLoadItemListener load) {
        noFill(posId, load);
    }
    /**
     * The width and height are accepted but never read.
     */
    public void loadSplash(Context context, String cjPosId, String requestId, String id, int width, int height, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    public LMGSDK setInfo(String userId, String extend) {
        return set("userId", userId).set("extend", extend);
    }
    public LMGSDK setIsServiceShow(boolean isServiceShow) {
        return set("isServiceShow", isServiceShow);
    }
    public LMGSDK setIsVideoSound(boolean isVideoSound) {
        return set("isVideoSound", isVideoSound);
    }
    /**
     * The string is stored under layoutStr as given, null included.
     */
    public LMGSDK setLayoutStr(String layoutStr) { return set("layoutStr", layoutStr); }
    public void showInterstitial(Activity activity) { none("showInterstitial"); }
    public void showReward(Activity activity) { none("showReward"); }
    /**
     * Needs an activity as well as the container, but reads neither.
     */
    public void showSplash(Activity activity, ViewGroup container) { none("showSplash"); }
}
