// Adapter of the "hx" ad channel; its vendor SDK is not in this build, so it answers "no fill".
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
 * Channel "hx" supports interstitial, native express, reward and splash loads. Each posts
 * onError("hx", id). The bidding calls take a winner string in biddingFail.
 */
public class HuiXSDK extends ChannelAd<HuiXSDK> {
    public HuiXSDK() {
        super("hx");
    }

    /**
     * The price and the winner are both dropped; only the method name is logged.
     */
    public void biddingFail(int price, String winner) { none("biddingFail"); }
    public void biddingSuccess(int secondPrice) { none("biddingSuccess"); }
    public void destroyInterstitial() { none("destroyInterstitial"); }
    public void destroyNativeExpress() { none("destroyNativeExpress"); }
    public void destroyReward() { none("destroyReward"); }
    public void destroySplash() { none("destroySplash"); }
    /**
     * Always null, even after a native express load.
     */
    public View getNativeExpressView() { return null; }
    public void init(Context context, String appId) { none("init " + appId); }
    public void loadInterstitial(Context context, String cjPosId, String key, String requestId, CJInterstitialListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    /**
     * The width and height are ignored. id is the reported key.
     */
    public void loadNativeExpress(Context context, String cjPosId, String id, String requestId, int width, int height, CJNativeExpressListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    public void loadReward(Context context, String cjPosId, String posId, String requestId, CJRewardListener listener, NewLoadItemListener load) {
        noFill(posId, load);
    }
    public void loadSplash(Context context, String cjPosId, String requestId, String id, int width, int height, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * Overwrites any earlier userId or extend in params and returns this for chaining.
     */
    public HuiXSDK setInfo(String userId, String extend) {
        return set("userId", userId).set("extend", extend);
    }
    public HuiXSDK setIsServiceShow(boolean isServiceShow) {
        return set("isServiceShow", isServiceShow);
    }
    public void showInterstitial(Activity activity) { none("showInterstitial"); }
    public void showReward(Activity activity) { none("showReward"); }
    /**
     * The container stays untouched.
     */
    public void showSplash(ViewGroup container) { none("showSplash"); }
}
