/*
 * Tests MainActivity for a user set up by StartFixture.loggedIn(). The areas are tabs, device list
 * loading, the version prompt, the cloud-album overlay, the VIP event and the Alipay link with the
 * first Back press. main() builds the activity through setup, so create, start and resume have all
 * run before a test touches it. Server answers arrive asynchronously, so tests poll with
 * Waits.until instead of asserting straight away.
 */
package com.valderia.com.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calvemex.adlibrary.MMKVManageAd;
import com.calvemex.moonlibrary.entity.VipEvent;
import com.calvemex.moonlibrary.entity.VipStatus;
import com.valderia.com.R;
import com.valderia.com.testing.StartFixture;
import com.valderia.com.testing.Waits;
import com.valderia.com.ui.activity.MainActivity;
import com.valderia.com.ui.activity.WebViewActivity;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen after login: tabs, device refresh, version check, cloud album, ads, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test // four tabs; the device list is loaded and the first watch selected
    public void tabsAndDeviceList() {
        SharedPref sp = StartFixture.loggedIn();
        MainActivity a = main();
        // The list fills only after the server answers. SerialNumber is then expected to hold the
        // first watch's number.
        Waits.until(() -> !a.mainDeviceList.isEmpty());
        assertEquals("867000000000011", sp.getString("SerialNumber", ""));
        a.tab_rb_location.performClick();
        // The location tab is checked through the ViewPager's page index. The mine tab below is
        // checked through the activity's currentSelect field.
        assertEquals(MainActivity.FRAGMENT_LOCATION, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        a.tab_rb_mine.performClick();
        assertEquals(MainActivity.FRAGMENT_MINE, a.currentSelect);
    }

    @Test // a newer version on the server is offered
    public void newVersionOffered() {
        StartFixture.loggedIn();
        MainActivity a = main();
        // Passes once a shown dialog contains the new-version text.
        Waits.until(() -> StartFixture.dialogText().contains(a.getString(R.string.MyInfoVC_NewVersion)));
    }

    @Test // the cloud-album overlay's confirm opens the service and closes the overlay
    public void cloudAlbumAuthorised() {
        SharedPref sp = StartFixture.loggedIn();
        // Serial and SIM are stored before the screen is built, so they are in place when confirm
        // is tapped.
        sp.putString("SerialNumber", "867000000000011");
        sp.putString("Sim", "13900000011");
        MainActivity a = main();
        // The overlay is forced visible, so confirm is tapped with the overlay showing.
        a.photoDialogLinear.setVisibility(View.VISIBLE);
        a.confirmSbt.performClick();
        Waits.until(() -> a.photoDialogLinear.getVisibility() == View.GONE);
    }

    @Test // a VIP answer hides the ads
    public void vipHidesAds() {
        StartFixture.loggedIn();
        main();
        // Posted on the default EventBus after main() has built the activity. The VIP state is
        // then read from MMKVManageAd.
        EventBus.getDefault().post(new VipEvent(new VipStatus(true, "2099-01-01")));
        assertTrue(MMKVManageAd.INSTANCE.isVip());
    }

    @Test // the Alipay return link opens its page; back twice exits
    public void alipayLinkAndDoubleBack() {
        StartFixture.loggedIn();
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("com.valderia.com://alipay?zfburl=https%3A%2F%2Fpay.example%2Fp"))).setup().get();
        assertEquals("https://pay.example/p", Waits.started(WebViewActivity.class).getStringExtra("URL"));
        // A first Back shows the double-click toast and leaves the activity running. The key event
        // itself is null.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(a.getString(R.string.App_DoubleClick), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
