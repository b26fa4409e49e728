package cj.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cj.mobile.utils.Common_2;

import com.valderia.com.testing.StandInServer;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/** Stand-in server start, shared state reset, a recording listener and a wait that runs the main looper. */
final class CjTestSupport {
    static final List<String> calls = new CopyOnWriteArrayList<>();

    /** Starts the stand-in server (so every load gets the same answers whatever ran before) and resets the SDK's statics. */
    static void reset() {
        StandInServer.start();
        // A request of the previous test still running would post its answer into this one.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) Common_2.fixedThreadPool;
        long end = System.currentTimeMillis() + 15000;
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        calls.clear();
        CJMobileAd.successStr = null;
        Common_2.appKey = "test-key";
        Common_2.isInit = true;
        Common_2.initState = 2;
        Common_2.isHasSim = 1;
        Common_2.isLogService = true;
        Common_2.isLoadTK = Common_2.isLoadGDT = Common_2.isLoadKS = false;
        Common_2.maxGDTRewardCount = 111111;
    }

    /** A listener of the given type that records "method:arg,arg" for every call. */
    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) -> {
            calls.add(m.getName() + (args == null ? "" : ":" + String.join(",", Arrays.stream(args).map(String::valueOf).toArray(String[]::new))));
            return null;
        });
    }

    /** Runs the main looper until a call starting with prefix is recorded (10 s at most). */
    static String await(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String c : calls) {
                if (c.startsWith(prefix)) return c;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + prefix + " in " + calls);
    }
}
