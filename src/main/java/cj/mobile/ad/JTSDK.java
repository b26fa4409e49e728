// Adapter of the "jt" ad channel; its vendor SDK is not in this build, so it answers "no fill".
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import cj.mobile.constants.RenderAdInfo;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRenderListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.utils.NewLoadItemListener;
import java.util.List;

/**
 * Channel "jt" loads interstitial, native express, render and splash ads, each ending in
 * onError("jt", id). The render view and render info getters always return null.
 */
public class JTSDK extends ChannelAd<JTSDK> {
    public JTSDK() {
        super("jt");
    }

    public void biddingFail(int price, String winner) { none("biddingFail"); }
    public void biddingSuccess(int secondPrice) { none("biddingSuccess"); }
    /**
     * Null is returned and the listener is never called, so any click handling wired through it
     * will not fire.
     */
    public View bindRenderView(Context context, ViewGroup container, List<View> clickViews, String loadKey, int loadPrice, int mId, CJRenderListener listener) {
        return null;
    }
    public void destroyInterstitial() { none("destroyInterstitial"); }
    public void destroyRenderNative() { none("destroyRenderNative"); }
    public void destroySplash() { none("destroySplash"); }
    public View getNativeExpressView() { return null; }
    public RenderAdInfo getRenderAdInfo() { return null; }
    public void init(Context context, String appId, String token) { none("init " + appId); }
    public void loadInterstitial(Context context, String cjPosId, String key, String requestId, CJInterstitialListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    /**
     * The extra odcode argument is not read. id alone reaches onError.
     */
    public void loadNativeExpress(Context context, String cjPosId, String id, String requestId, int width, int height, String odcode, CJNativeExpressListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    public void loadRenderNative(Context context, String cjPosId, String key, String requestId, CJRenderListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    /**
     * Here id precedes requestId, the reverse of the interstitial-style order used elsewhere. id
     * is the key.
     */
    public void loadSplash(Context context, String cjPosId, String id, String requestId, int width, int height, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    public void showInterstitial(Activity activity) { none("showInterstitial"); }
    /**
     * Only a log line results.
     */
    public void showSplash(ViewGroup container) { none("showSplash"); }
}
