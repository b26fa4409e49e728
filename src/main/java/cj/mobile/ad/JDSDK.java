// Adapter of the "jd" ad channel; its vendor SDK is not in this build, so it answers "no fill".
package cj.mobile.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.utils.NewLoadItemListener;

/**
 * Channel "jd" offers only native express and splash loads. Its three text getters return "", and
 * nothing here exposes bidding or destroy.
 */
public class JDSDK extends ChannelAd<JDSDK> {
    public JDSDK() {
        super("jd");
    }

    public String getDesc() { return ""; }
    public String getImageUrl() { return ""; }
    public View getNativeExpressView() { return null; }
    public String getTitle() { return ""; }
    public void init(Context context, String appId) { none("init " + appId); }
    /**
     * requestId precedes cjPosId in this signature, unlike the other adapters. Only id is used, as
     * the onError key.
     */
    public void loadNativeExpress(Context context, String requestId, String cjPosId, String id, int width, int height, CJNativeExpressListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    /**
     * The width and height are not read.
     */
    public void loadSplash(Context context, String cjPosId, String requestId, String id, int width, int height, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    public void showSplash(ViewGroup container) { none("showSplash"); }
}
