package cj.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import cj.mobile.listener.CJInitListener;
import cj.mobile.utils.Common_2;
import cj.mobile.utils.PhoneUtils;
import cj.mobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CJMobileAdTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        CjTestSupport.reset();
        Common_2.initState = 0;
    }

    // no cached config and the server refuses the key -> initFailed with its message
    @Test
    public void initWithUnknownKeyFails() throws Exception {
        CJMobileAd.init(app, "key-unknown", CjTestSupport.recorder(CJInitListener.class));
        assertEquals("initFailed:appKey not registered", CjTestSupport.await("init"));
        assertEquals(2, Common_2.initState);
    }

    // the server's channel list for a registered key; its vendors are absent, so all stay off
    @Test
    public void initWithSeededKeySucceeds() throws Exception {
        CJMobileAd.init(app, "cj-demo-app-key", CjTestSupport.recorder(CJInitListener.class));
        assertEquals("initSuccess", CjTestSupport.await("init"));
        assertTrue(SPUtils.getString(app, "initcj-demo-app-key").contains("\"plat\":\"gdt\""));
        assertFalse(Common_2.isLoadGDT);
    }

    // a null key does not throw; the server refuses it like any unknown key
    @Test
    public void initWithNullKeyFails() throws Exception {
        CJMobileAd.init(app, null, CjTestSupport.recorder(CJInitListener.class));
        assertEquals("initFailed:appKey not registered", CjTestSupport.await("init"));
    }

    // a cached config is applied at once: "jun" interval persisted, "ls" turns reports
    // off, a channel whose vendor SDK is absent stays off
    @Test
    public void initFromCachedConfigSucceeds() throws Exception {
        SPUtils.putString(app, "initkey-cached", "{\"code\":1,\"ls\":1,\"data\":["
                + "{\"plat\":\"jun\",\"id\":\"120\",\"value\":\"30\"},{\"plat\":\"gdt-2\",\"id\":\"g\",\"value\":\"\"}]}");
        CJMobileAd.init(app, "key-cached", CjTestSupport.recorder(CJInitListener.class));
        assertEquals("initSuccess", CjTestSupport.await("init"));
        assertEquals(120, SPUtils.getInt(app, "cctalk_time"));
        assertEquals(30, CJMobileAd.percent);
        assertFalse(Common_2.isLogService);
        assertFalse(Common_2.isLoadGDT);
    }

    // ids set by the app are kept across starts; the device id follows the IMEI
    @Test
    public void deviceIdsPersist() {
        CJMobileAd.setImei(app, "imei-1");
        CJMobileAd.setAndroidId(app, "aid-1");
        Common_2.imei = "";
        Common_2.androidId = "";
        assertEquals("imei-1", CJMobileAd.getCJDeviceId(app));
        assertEquals("aid-1", PhoneUtils.getAndroidId(app));
        CJMobileAd.isCanUseAppList(false);
        assertNull(CJMobileAd.getAppList());
    }
}
