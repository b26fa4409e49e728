package cj.mobile.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import cj.mobile.CJBanner;
import cj.mobile.CJMobileAd;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJInitListener;

import com.valderia.com.testing.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example use of the cj.mobile ad SDK (nothing in the app calls it): init with the seeded app key,
 * then a banner into a FrameLayout, printing each listener call. With the vendor SDKs absent the
 * banner ends in "no fill". Run by its main (command in README); the test suite skips it (no "Test" in its name).
 */
@RunWith(RobolectricTestRunner.class)
public class CjBannerExample {
    private volatile boolean done;

    public static void main(String[] args) {
        org.junit.runner.Result r = JUnitCore.runClasses(CjBannerExample.class);
        r.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        CJBanner banner = new CJBanner();
        CJMobileAd.init(activity, "cj-demo-app-key", new CJInitListener() {
            @Override public void initSuccess() {
                System.out.println("initSuccess");
                banner.loadAd(activity, "cj-banner-home", 360, 100, new CJBannerListener() {
                    @Override public void onLoad() {
                        System.out.println("onLoad");
                        banner.showAd(container);
                    }
                    @Override public void onShow() { System.out.println("onShow"); }
                    @Override public void onClick() { System.out.println("onClick"); }
                    @Override public void onClose() { System.out.println("onClose"); done = true; }
                    @Override public void onError(String code, String msg) {
                        System.out.println("onError " + code + " " + msg);
                        done = true;
                    }
                });
            }
            @Override public void initFailed(String msg) {
                System.out.println("initFailed " + msg);
                done = true;
            }
        });
        for (long end = System.currentTimeMillis() + 20000; !done && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("container children: " + container.getChildCount());
    }
}
