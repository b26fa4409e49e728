// Adapter of the "hw" ad channel; its vendor SDK is not in this build, so it answers "no fill".
package cj.mobile.ad;

import android.content.Context;
import android.view.ViewGroup;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.utils.NewLoadItemListener;

public class HWSDK extends ChannelAd<HWSDK> {
    public HWSDK() {
        super("hw");
    }

    public void destroySplash() { none("destroySplash"); }
    public void init(Context context) { none("init"); }
    public void loadSplash(Context context, String cjPosId, String id, String requestId, CJSplashListener listener, NewLoadItemListener load) {
        noFill(id, load);
    }
    public void showSplash(ViewGroup container) { none("showSplash"); }
}
