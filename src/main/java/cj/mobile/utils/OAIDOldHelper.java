package cj.mobile.utils;

import android.content.Context;

/**
 * Wraps the MSA OAID SDK, which is not part of this build: every request reports an error.
 */
public class OAIDOldHelper {
    private final AppIdsUpdater listener;

    public OAIDOldHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        if (listener != null) {
            listener.OnError("MSA OAID SDK not available");
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);

        void OnError(String msg);
    }
}
