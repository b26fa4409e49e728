package cj.mobile.ad;

import cj.mobile.utils.Common_2;
import cj.mobile.utils.LogUtils;
import cj.mobile.utils.NewLoadItemListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the channel adapters. The vendor SDKs they wrap are not part of this build, so every
 * load answers "no fill" and no ad is ever held to show, bid on or release.
 */
public abstract class ChannelAd<T extends ChannelAd<T>> {
    protected final String plat;
    /** Request settings handed to the vendor SDK with the next load. */
    protected final Map<String, Object> params = new LinkedHashMap<>();

    protected ChannelAd(String plat) {
        this.plat = plat;
    }

    @SuppressWarnings("unchecked")
    protected T set(String name, Object value) {
        params.put(name, value);
        return (T) this;
    }

    public T setIsBidding(boolean isBidding) {
        return set("isBidding", isBidding);
    }

    public T setPriceCpm(int priceCpm) {
        return set("priceCpm", priceCpm);
    }

    public T setDeduct(int deduct) {
        return set("deduct", deduct);
    }

    /** Reports the source as unfilled, later on the main thread as a vendor callback would. */
    protected void noFill(final String key, final NewLoadItemListener load) {
        LogUtils.logV(plat + "-noFill", key + " " + params);
        Common_2.handlerCommon.post(new Runnable() {
            @Override
            public void run() {
                load.onError(plat, key);
            }
        });
    }

    protected void none(String call) {
        LogUtils.logV(plat, call + ": no ad loaded");
    }
}
