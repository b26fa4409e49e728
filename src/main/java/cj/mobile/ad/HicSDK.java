// Adapter of the "hic" ad channel; its vendor SDK is not in this build, so it answers "no fill".
package cj.mobile.ad;

import android.content.Context;
import android.view.View;
import cj.mobile.listener.CJIconListener;
import cj.mobile.utils.NewLoadItemListener;

public class HicSDK extends ChannelAd<HicSDK> {
    public HicSDK() {
        super("hic");
    }

    public void destroy() { none("destroy"); }
    public View getIconView() { return null; }
    public void init(Context context, String appId, String token) { none("init " + appId); }
    public void loadIcon(Context context, String cjPosId, String key, String requestId, CJIconListener listener, NewLoadItemListener load) {
        noFill(key, load);
    }
    public HicSDK setInfo(boolean isShowClose, boolean isShowFullPage, boolean isVerticalPage) {
        return set("isShowClose", isShowClose).set("isShowFullPage", isShowFullPage).set("isVerticalPage", isVerticalPage);
    }
}
