// Stand-in for the TopOn ad SDK (not served): delivers "no fill" to a listener on the main thread, as an SDK callback would.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Receiver {
        void onNoFill(AdError error);
    }

    public static void answer(String placementId, Receiver receiver) {
        MAIN.post(() -> receiver.onNoFill(AdError.noFill(placementId)));
    }
}
