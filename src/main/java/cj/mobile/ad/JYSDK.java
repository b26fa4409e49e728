// Adapter of the "jy" ad channel; its vendor SDK is not in this build, so it answers "no fill".
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.utils.NewLoadItemListener;

/**
 * Channel "jy" loads banner, interstitial, native express, reward and splash ads, each ending in
 * onError("jy", id). Its setters fill params, which appear in the no-fill log line.
 */
public class JYSDK extends ChannelAd<JYSDK> {
    public JYSDK() {
        super("jy");
    }

    /**
     * The price and the winner are both ignored.
     */
    public void biddingFail(int price, String winner) { none("biddingFail"); }
    public void biddingSuccess(int secondPrice) { none("biddingSuccess"); }
    public void destroyInterstitial() { none("destroyInterstitial"); }
    public View getNativeExpressView() { return null; }
    public void init(Context context, String appId) { none("init " + appId); }
    /**
     * The width and height are not read. adPosId is the error key.
     */
    public void loadBanner(Context context, String cjPosId, String requestId, String adPosId, int width, int height, CJBannerListener listener, NewLoadItemListener load) {
        noFill(adPosId, load);
    }
    public void loadInterstitial(Context context, String cjPosId, String key, String requestId, CJInterstitialListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    public void loadNativeExpress(Context context, String cjPosId, String requestId, String id, int width, int height, CJNativeExpressListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * posId becomes the key passed to onError.
     */
    public void loadReward(Context context, String cjPosId, String posId, String requestId, CJRewardListener listener, NewLoadItemListener load) {
        noFill(posId, load);
    }
    public void loadSplash(Context context, String cjPosId, String requestId, String id, int width, int height, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * Stores userId and extend, replacing earlier values, and returns this.
     */
    public JYSDK setInfo(String userId, String extend) {
        return set("userId", userId).set("extend", extend);
    }
    public JYSDK setIsServiceShow(boolean isServiceShow) {
        return set("isServiceShow", isServiceShow);
    }
    /**
     * Boxed into params under isVideoSound.
     */
    public JYSDK setIsVideoSound(boolean isVideoSound) { return set("isVideoSound", isVideoSound); }
    public void showBanner(ViewGroup container) { none("showBanner"); }
    public void showInterstitial(Activity activity) { none("showInterstitial"); }
    public void showReward(Activity activity) { none("showReward"); }
    public void showSplash(ViewGroup container) { none("showSplash"); }
}
