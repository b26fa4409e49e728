// Stand-in for the TopOn ad SDK (not served): a banner view whose loads answer "no fill".
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.NoFill;

import java.util.HashMap;
import java.util.Map;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private final Map<String, Object> localExtra = new HashMap<>();
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        localExtra.putAll(extra);
    }

    /**
     * No ad is ever requested: a no-fill error reaches onBannerFailed on the main thread unless
     * the view was destroyed first, unlike TopOn, which fetches a banner.
     */
    public void loadAd() {
        NoFill.answer(placementId, error -> {
            if (!destroyed && listener != null) {
                listener.onBannerFailed(error);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
