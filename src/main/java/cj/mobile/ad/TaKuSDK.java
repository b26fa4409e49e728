// Adapter of the "tk" ad channel; its vendor SDK is not in this build, so it answers "no fill".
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
 * Load methods pass one channel slot id and the load callback to noFill; init and the show and
 * destroy methods pass a label to none, and getNativeExpressView returns null.
 */
public class TaKuSDK extends ChannelAd<TaKuSDK> {
    public TaKuSDK() {
        super("tk");
    }

    /**
     * The general destroy and the per-format destroy methods below all just hand their own name to
     * none.
     */
    public void destroy() { none("destroy"); }
    public void destroyBanner() { none("destroyBanner"); }
    public void destroyInterstitial() { none("destroyInterstitial"); }
    public void destroyNativeExpress() { none("destroyNativeExpress"); }
    public void destroyReward() { none("destroyReward"); }
    public View getNativeExpressView() { return null; }
    /**
     * Only the label and appId reach none, e.g. "init A1".
     */
    public void init(Context context, String appId, String token) { none("init " + appId); }
    /**
     * noFill gets adPosId; width and height go no further.
     */
    public void loadBanner(Context context, String cjPosId, String requestId, String adPosId, int width, int height, CJBannerListener listener, NewLoadItemListener load) {
        noFill(adPosId, load);
    }
    /**
     * key is the last of the three String ids here.
     */
    public void loadInterstitial(Context context, String cjPosId, String requestId, String key, CJInterstitialListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    /**
     * id comes third, after cjPosId and requestId; all are Strings, so order mistakes still
     * compile.
     */
    public void loadNativeExpress(Context context, String cjPosId, String requestId, String id, int width, int height, CJNativeExpressListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * posId comes last among the ids, after requestId.
     */
    public void loadRewardVideo(Context context, String cjPosId, String requestId, String posId, CJRewardListener listener, NewLoadItemListener load) {
        noFill(posId, load);
    }
    public void loadSplash(Context context, String cjPosId, String requestId, String id, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * Stores userId, then extend, returning a TaKuSDK so calls chain.
     */
    public TaKuSDK setInfo(String userId, String extend) {
        return set("userId", userId).set("extend", extend);
    }
    public TaKuSDK setIsServiceShow(boolean isServiceShow) {
        return set("isServiceShow", isServiceShow);
    }
    public void showBanner(ViewGroup container) { none("showBanner"); }
    public void showInterstitial(Activity activity) { none("showInterstitial"); }
    public void showReward(Activity activity) { none("showReward"); }
    /**
     * Splash show takes an Activity as well as the container, yet only the label reaches none.
     */
    public void showSplash(Activity activity, ViewGroup container) { none("showSplash"); }
}
