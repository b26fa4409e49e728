// Adapter of the "zf" ad channel; its vendor SDK is not in this build, so it answers "no fill".
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.utils.NewLoadItemListener;

/**
 * Three load methods pass a channel slot id and the load callback to noFill; init and the show and
 * destroy methods pass a label to none, and the class has no setters or bidding methods.
 */
public class ZFSDK extends ChannelAd<ZFSDK> {
    public ZFSDK() {
        super("zf");
    }

    public void destroyInterstitial() { none("destroyInterstitial"); }
    public void destroyNativeExpress() { none("destroyNativeExpress"); }
    public void destroySplash() { none("destroySplash"); }
    /**
     * Always null, so check it before adding it to a ViewGroup.
     */
    public View getNativeExpressView() { return null; }
    /**
     * none receives the label plus appId, e.g. "init A1".
     */
    public void init(Context context, String appId) { none("init " + appId); }
    /**
     * noFill gets key, which sits between cjPosId and requestId.
     */
    public void loadInterstitial(Context context, String cjPosId, String key, String requestId, CJInterstitialListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    public void loadNativeExpress(Context context, String cjPosId, String id, String requestId, int width, int height, CJNativeExpressListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * Splash puts requestId before id, unlike loadNativeExpress; both are Strings.
     */
    public void loadSplash(Context context, String cjPosId, String requestId, String id, int width, int height, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    public void showInterstitial(Activity activity) { none("showInterstitial"); }
    public void showSplash(ViewGroup container) { none("showSplash"); }
}
