// Adapter of the "sig" ad channel; its vendor SDK is not in this build, so it answers "no fill".
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.utils.NewLoadItemListener;

/**
 * Load methods pass the channel slot id and the load callback to noFill; init and the bidding,
 * show and destroy methods pass their name to none.
 */
public class SigMobSDK extends ChannelAd<SigMobSDK> {
    public SigMobSDK() {
        super("sig");
    }

    public void biddingFail(int price, String winner) { none("biddingFail"); }
    /**
     * Only the label reaches none, so secondPrice goes no further.
     */
    public void biddingSuccess(int secondPrice) { none("biddingSuccess"); }
    public void destroyFullScreen() { none("destroyFullScreen"); }
    public void destroyInterstitial() { none("destroyInterstitial"); }
    public void destroyReward() { none("destroyReward"); }
    public void destroySplash() { none("destroySplash"); }
    /**
     * none receives the label plus appId, e.g. "init A1"; the token is not part of it.
     */
    public void init(Context context, String appId, String token) { none("init " + appId); }
    /**
     * requestId leads here, then key (the id noFill receives), then cjPosId.
     */
    public void loadFullScreen(Context context, String requestId, String key, String cjPosId, CJFullListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    public void loadInterstitial(Context context, String requestId, String key, String cjPosId, CJInterstitialListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    /**
     * noFill gets posId, the second of the three String ids.
     */
    public void loadReward(Context context, String requestId, String posId, String cjPosId, CJRewardListener listener, NewLoadItemListener load) {
        noFill(posId, load);
    }
    /**
     * Splash opens with cjPosId, unlike the three load methods above, which start with requestId.
     */
    public void loadSplash(Context context, String cjPosId, String requestId, String id, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * Stores userId, then extend, and returns a SigMobSDK for chaining, e.g. setInfo("u1",
     * "e1").setIsServiceShow(true).
     */
    public SigMobSDK setInfo(String userId, String extend) {
        return set("userId", userId).set("extend", extend);
    }
    public SigMobSDK setIsServiceShow(boolean isServiceShow) {
        return set("isServiceShow", isServiceShow);
    }
    public void showFullScreen(Activity activity) { none("showFullScreen"); }
    public void showInterstitial(Activity activity) { none("showInterstitial"); }
    public void showRewardAd(Activity activity) { none("showRewardAd"); }
    /**
     * The label passed to none is the method name exactly as spelled.
     */
    public void showSpalsh(ViewGroup container) { none("showSpalsh"); }
}
