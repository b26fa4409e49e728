package com.valderia.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valderia.com.testing.Waits;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.duo.CallActivity;
import com.zenrimex.cloud.duo.helper.JCDuo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** JCORE-7: a watch calls the phone through the cloud-call service; App rings and opens the call screen. */
@RunWith(RobolectricTestRunner.class)
public class AppCallFlowTest {
    @Test
    public void incomingCloudCallOpensTheCallScreen() {
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).putString("DeviceListJason",
                "{\"Items\":[{\"Id\":7,\"SerialNumber\":\"watch\",\"NickName\":\"Kid\",\"Avatar\":\"a.png\",\"TypeValue\":1,\"VideoMode\":1,\"ThirdVideoList\":[]}]}");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.buildActivity(Activity.class).setup();
        JCDuo duo = new JCDuo();
        duo.getClient().login("phone", "123", null);
        idle();
        JCCall.incoming("watch", true, "ticket");
        idle();
        Intent started = Waits.started(CallActivity.class);
        assertEquals("a.png", started.getStringExtra("HeadImage"));
        assertEquals("Kid", duo.getCall().getActiveCallItem().getDisplayName());
        App.getInstance().stopRingTone();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
