// Adapter of the "qx" ad channel; its vendor SDK is not in this build, so it answers "no fill".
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
 * All four load methods hand their channel slot id and the load callback to noFill; init, the show
 * methods and the destroy methods pass only a label to none.
 */
public class QXSDK extends ChannelAd<QXSDK> {
    public QXSDK() {
        super("qx");
    }

    public void destroyInterstitial() { none("destroyInterstitial"); }
    public void destroySplash() { none("destroySplash"); }
    /**
     * Always null here, so check it before adding it to a ViewGroup, which rejects a null child.
     */
    public View getNativeExpressView() { return null; }
    public void init(Context context, String appId, String key1, String key2) {
        // Only the label and appId reach none; an appId of "A1" gives "init A1".
        none("init " + appId);
    }
    public void loadInterstitial(Context context, String cjPosId, String key, String requestId, CJInterstitialListener listener, NewLoadItemListener load) {
        // noFill gets key, not cjPosId; requestId and listener stay here.
        noFill(key, load);
    }
    /**
     * Here id comes before requestId; both are Strings, so swapping them at a call site still
     * compiles.
     */
    public void loadNativeExpress(Context context, String cjPosId, String id, String requestId, int width, int height, CJNativeExpressListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    public void loadRewardVideo(Context context, String cjPosId, String posId, String requestId, CJRewardListener listener, NewLoadItemListener load) {
        noFill(posId, load);
    }
    /**
     * Splash takes requestId before id, the reverse of loadNativeExpress above.
     */
    public void loadSplash(Context context, String cjPosId, String requestId, String id, int width, int height, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * Stores userId, then extend, and returns a QXSDK, so calls chain, e.g. setInfo("u1",
     * "e1").setIsVideoSound(true).
     */
    public QXSDK setInfo(String userId, String extend) {
        return set("userId", userId).set("extend", extend);
    }
    public QXSDK setIsServiceShow(boolean isServiceShow) {
        return set("isServiceShow", isServiceShow);
    }
    public QXSDK setIsVideoSound(boolean isVideoSound) { return set("isVideoSound", isVideoSound); }
    public void showInterstitial(Activity activity) { none("showInterstitial"); }
    public void showRewardVideo(Activity activity) { none("showRewardVideo"); }
    public void showSplash(ViewGroup container) { none("showSplash"); }
}
