// The SDK's own fallback source ("sup"); its ad source is not in this build, so it answers "no fill".
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.utils.NewLoadItemListener;

/**
 * Its load methods take no separate channel slot id, so noFill receives cjPosId; the show methods
 * pass a label to none, and the class has no init or destroy methods.
 */
public class SupplySDK extends ChannelAd<SupplySDK> {
    public SupplySDK() {
        super("sup");
    }

    public void loadSplash(Context context, String cjPosId, String requestId, CJSplashListener listener, NewLoadItemListener load) {
        noFill(cjPosId, load);
    }
    /**
     * Interstitial takes requestId before cjPosId, the reverse of loadSplash and loadReward.
     */
    public void loadInterstitial(Context context, String requestId, String cjPosId, CJInterstitialListener listener, NewLoadItemListener load) {
        noFill(cjPosId, load);
    }
    public void loadReward(Context context, String cjPosId, String requestId, CJRewardListener listener, NewLoadItemListener load) {
        noFill(cjPosId, load);
    }
    /**
     * Stores the int under "fullPadding" and returns a SupplySDK, so setters chain, e.g.
     * setFullPadding(16).setIsVideoSound(false).
     */
    public SupplySDK setFullPadding(int fullPadding) { return set("fullPadding", fullPadding); }
    public SupplySDK setIsVideoSound(boolean isVideoSound) {
        return set("isVideoSound", isVideoSound);
    }
    public SupplySDK setIsServiceShow(boolean isServiceShow) {
        return set("isServiceShow", isServiceShow);
    }
    /**
     * Writes userId first, then extend, in one chain.
     */
    public SupplySDK setInfo(String userId, String extend) {
        return set("userId", userId).set("extend", extend);
    }
    /**
     * Only the label reaches none; the container is not touched.
     */
    public void showSplash(ViewGroup container) { none("showSplash"); }
    public void showInterstitial(Activity activity) { none("showInterstitial"); }
    public void showReward(Activity activity) { none("showReward"); }
}
