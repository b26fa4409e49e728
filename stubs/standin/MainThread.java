// Shared by the device/service stand-ins: runs their callbacks later on the main thread, as the real SDKs do.
package standin;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    private MainThread() {}

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
