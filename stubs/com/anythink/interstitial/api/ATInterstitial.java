// Stand-in for the TopOn ad SDK (not served): an interstitial whose loads answer "no fill", so it is never ready.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.NoFill;

import java.util.HashMap;
import java.util.Map;

public class ATInterstitial {
    private static String scenario;
    private final String placementId;
    private ATInterstitialListener listener;
    private final Map<String, Object> localExtra = new HashMap<>();

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        scenario = scenarioId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        localExtra.putAll(extra);
    }

    public void load() {
        NoFill.answer(placementId, error -> {
            if (listener != null) {
                listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    /**
     * Always false here, and show does nothing, while TopOn's interstitial becomes ready after a
     * successful load and show displays it.
     */
    public boolean isAdReady() {
        return false;
    }

    public void show(Activity activity) {
    }
}
