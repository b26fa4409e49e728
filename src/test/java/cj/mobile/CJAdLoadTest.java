package cj.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJIconListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRenderListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.listener.CJVideoContentListener;
import cj.mobile.listener.CJVideoFlowListener;
import cj.mobile.utils.Common_2;
import cj.mobile.utils.HttpCommon;
import cj.mobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** One load per ad type, each ending in the error its path gives (stand-in server running). */
@RunWith(RobolectricTestRunner.class)
public class CJAdLoadTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() {
        CjTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void cache(String posId, String config) {
        SPUtils.putString(app, "ad" + posId, config);
    }

    private static <T> T rec(Class<T> type) {
        return CjTestSupport.recorder(type);
    }

    // the cached config's only source (tk, its SDK "initialised") answers no fill
    @Test
    public void splashWithUnfilledSourceReportsNoFill() throws Exception {
        Common_2.isLoadTK = true;
        cache("s1", "{\"code\":1,\"rId\":\"r-s1\",\"fp\":0,\"data\":[{\"plat\":\"tk\",\"id\":\"t1\",\"sort\":100}]}");
        CJSplash splash = new CJSplash();
        splash.loadAd(app, "s1", 300, 600, rec(CJSplashListener.class));
        assertTrue(CjTestSupport.await("onError").startsWith("onError:CJ-10004"));
        assertEquals("r-s1", splash.getRequestId());
    }

    // no cache; the server's sources for the slot name vendors absent here -> no fill
    @Test
    public void bannerFromServerEndsInNoFill() throws Exception {
        Common_2.appKey = "cj-demo-app-key";
        new CJBanner().loadAd(activity, "cj-banner-home", 300, 100, rec(CJBannerListener.class));
        assertTrue(CjTestSupport.await("onError").startsWith("onError:CJ-10004"));
    }

    // showAd before any load is ignored; after destroy the pending timeout stays silent
    @Test
    public void bannerShowBeforeLoadAndDestroyDuringLoadStaySilent() {
        Common_2.isLoadTK = true;
        cache("b1", "{\"code\":1,\"load\":100,\"data\":[{\"plat\":\"tk\",\"id\":\"t1\",\"sort\":10}]}");
        CJBanner banner = new CJBanner();
        banner.showAd(new FrameLayout(activity));
        banner.loadAd(activity, "b1", 300, 100, rec(CJBannerListener.class));
        banner.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("[]", CjTestSupport.calls.toString());
    }

    // a server refusal is passed on as "CJ-" + its code
    @Test
    public void interstitialPassesServerRefusal() throws Exception {
        cache("i1", "{\"code\":3,\"message\":\"slot closed\"}");
        new CJInterstitial().loadAd(app, "i1", rec(CJInterstitialListener.class));
        assertEquals("onError:CJ-3,slot closed", CjTestSupport.await("onError"));
    }

    // showAd before any load reports CJ-10007 to the listener
    @Test
    public void interstitialShowBeforeLoadReportsNotLoaded() throws Exception {
        CJInterstitial interstitial = new CJInterstitial();
        interstitial.setListener(rec(CJInterstitialListener.class));
        interstitial.showAd(activity);
        assertTrue(CjTestSupport.await("onError").startsWith("onError:CJ-10007"));
    }

    // "fp" 1: once the filler has failed too, the empty waterfall ends in no fill
    @Test
    public void interstitialWithFailedFillerReportsNoFill() throws Exception {
        cache("i2", "{\"code\":1,\"fp\":1,\"data\":[]}");
        new CJInterstitial().loadAd(app, "i2", rec(CJInterstitialListener.class));
        assertTrue(CjTestSupport.await("onError").startsWith("onError:CJ-10004"));
    }

    // GDT is skipped once today's rewarded-video cap is reached
    @Test
    public void rewardSkipsGdtAtDailyCap() throws Exception {
        Common_2.isLoadGDT = true;
        Common_2.maxGDTRewardCount = 1;
        SPUtils.addGDTCount(app);
        cache("r1", "{\"code\":1,\"data\":[{\"plat\":\"gdt\",\"id\":\"g1\",\"sort\":50}]}");
        CJRewardVideo reward = CJRewardVideo.getInstance().setMainActivity(app).setListener(rec(CJRewardListener.class));
        reward.loadAd("r1");
        assertTrue(CjTestSupport.await("onError").startsWith("onError:CJ-10004"));
        assertTrue(reward.tencentSDKMap.isEmpty());
    }

    // "fp" 1: once the filler has failed too, the empty waterfall ends in no fill
    @Test
    public void rewardWithFailedFillerReportsNoFill() throws Exception {
        cache("r2", "{\"code\":1,\"fp\":1,\"data\":[]}");
        CJRewardVideo.getInstance().setMainActivity(app).setListener(rec(CJRewardListener.class)).loadAd("r2");
        assertTrue(CjTestSupport.await("onError").startsWith("onError:CJ-10004"));
    }

    // loading before init
    @Test
    public void fullScreenBeforeInitFails() throws Exception {
        Common_2.isInit = false;
        new CJFullScreenVideo().loadAd(activity, "f1", rec(CJFullListener.class));
        assertTrue(CjTestSupport.await("onError").startsWith("onError:CJ-10005"));
    }

    // an unreadable cached config
    @Test
    public void nativeExpressWithBrokenConfigFails() throws Exception {
        cache("n1", "not json");
        new CJNativeExpress().loadAd(app, 300, 200, "n1", rec(CJNativeExpressListener.class));
        assertTrue(CjTestSupport.await("onError").startsWith("onError:CJ-10002"));
    }

    // skipped (uninitialised) entries do not use up the pass: the load still ends in no fill
    @Test
    public void nativeExpressSkippedEntriesReportNoFill() throws Exception {
        cache("n2", "{\"code\":1,\"con\":1,\"data\":[{\"plat\":\"qm\",\"id\":\"q1\",\"sort\":20},{\"plat\":\"qm\",\"id\":\"q2\",\"sort\":10}]}");
        new CJNativeExpress().loadAd(app, 300, 200, "n2", rec(CJNativeExpressListener.class));
        assertTrue(CjTestSupport.await("onError").startsWith("onError:CJ-10004"));
    }

    // the bidding side's only source answers no fill
    @Test
    public void renderNativeBiddingNoFill() throws Exception {
        Common_2.isLoadKS = true;
        cache("rn1", "{\"code\":1,\"bid\":[{\"plat\":\"ks\",\"id\":\"k1\",\"sort\":10}]}");
        new CJRenderNative().loadAd(app, "rn1", rec(CJRenderListener.class));
        assertTrue(CjTestSupport.await("onError").startsWith("onError:CJ-10004"));
    }

    // an empty source list
    @Test
    public void iconWithEmptyListReportsNoFill() throws Exception {
        cache("ic1", "{\"code\":1,\"data\":[]}");
        new CJIcon().loadAd(activity, "ic1", rec(CJIconListener.class));
        assertTrue(CjTestSupport.await("onError").startsWith("onError:CJ-10004"));
    }

    // "lns" 0 skips GDT on a phone without SIM
    @Test
    public void videoFlowSkipsGdtWithoutSim() throws Exception {
        Common_2.isLoadGDT = true;
        Common_2.isHasSim = 0;
        cache("v1", "{\"code\":1,\"lns\":0,\"data\":[{\"plat\":\"gdt\",\"id\":\"g1\",\"sort\":10}]}");
        CJVideoFlow flow = new CJVideoFlow();
        flow.loadAd(activity, "v1", 300, 500, rec(CJVideoFlowListener.class));
        assertTrue(CjTestSupport.await("onError").startsWith("onError:CJ-10004"));
        assertTrue(flow.tencentSDKMap.isEmpty());
    }

    // with the request failing (HTTP 404 at a wrong address) the cached config is used; it lists no source
    @Test
    public void videoContentFallsBackToCache() throws Exception {
        cache("vc1", "{\"code\":1,\"data\":[]}");
        String url = HttpCommon.Http_getAd;
        HttpCommon.Http_getAd = HttpCommon.BASE_URL + "sdk/none";
        try {
            new CJVideoContent().loadVideoContent(activity, "vc1", rec(CJVideoContentListener.class));
            assertTrue(CjTestSupport.await("onError").startsWith("onError:CJ-10003"));
        } finally {
            HttpCommon.Http_getAd = url;
        }
    }
}
