// Adapter of the "csj" ad channel; its vendor SDK is not in this build, so it answers "no fill".
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.listener.CJVideoFlowListener;
import cj.mobile.utils.NewLoadItemListener;

/**
 * Every load method forwards one channel slot id and the load callback to noFill. init, the show
 * methods and the seven destroy methods pass a label to none, and both view getters return null.
 */
public class TTSDK extends ChannelAd<TTSDK> {
    public TTSDK() {
        super("csj");
    }

    public void destroyBanner() { none("destroyBanner"); }
    public void destroyFullScreen() { none("destroyFullScreen"); }
    public void destroyInformation() { none("destroyInformation"); }
    public void destroyInterstitial() { none("destroyInterstitial"); }
    public void destroyReward() { none("destroyReward"); }
    public void destroySplash() { none("destroySplash"); }
    public void destroyVideoFlow() { none("destroyVideoFlow"); }
    public View getNativeExpressView() { return null; }
    public View getVideoFlowView() { return null; }
    /**
     * none gets the label and appId, so an appId of "A1" yields "init A1".
     */
    public void init(Context context, String appId) { none("init " + appId); }
    /**
     * noFill gets adPosId; width and height stop here.
     */
    public void loadBanner(Context context, String cjPosId, String requestId, String adPosId, int width, int height, CJBannerListener listener, NewLoadItemListener load) {
        noFill(adPosId, load);
    }
    /**
     * The slot id is unitId, the second parameter, ahead of cjPosId.
     */
    public void loadFull(Context context, String unitId, String cjPosId, String requestId, CJFullListener listener, NewLoadItemListener load) {
        noFill(unitId, load);
    }
    /**
     * key is the last String here, after requestId, whereas loadReward puts posId first.
     */
    public void loadInterstitial(Context context, String cjPosId, String requestId, String key, CJInterstitialListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    /**
     * The ids are separated by three ints; noFill gets id, which follows width, height and count.
     */
    public void loadNativeExpress(Context context, String requestId, String cjPosId, int width, int height, int count, String id, CJNativeExpressListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    public void loadReward(Context context, String posId, String cjPosId, String requestId, CJRewardListener listener, NewLoadItemListener load) {
        noFill(posId, load);
    }
    /**
     * Splash carries width and height after id; only id and the load callback reach noFill.
     */
    public void loadSplash(Context context, String cjPosId, String requestId, String id, int width, int height, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * key comes right after context, followed by requestId and cjPosId.
     */
    public void loadVideoFlow(Context context, String key, String requestId, String cjPosId, int width, int height, CJVideoFlowListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    /**
     * Stores userId and extend in that order and returns a TTSDK for chaining.
     */
    public TTSDK setInfo(String userId, String extend) {
        return set("userId", userId).set("extend", extend);
    }
    public TTSDK setIsServiceShow(boolean isServiceShow) {
        return set("isServiceShow", isServiceShow);
    }
    /**
     * The show methods pass only their label to none; the container or activity goes no further.
     */
    public void showBanner(ViewGroup container) { none("showBanner"); }
    public void showFullScreen(Activity activity) { none("showFullScreen"); }
    public void showInterstitial(Activity activity) { none("showInterstitial"); }
    public void showRewardAd(Activity activity) { none("showRewardAd"); }
    public void showSplash(ViewGroup container) { none("showSplash"); }
}
