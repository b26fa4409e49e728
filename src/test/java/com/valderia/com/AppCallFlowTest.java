package com.valderia.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.valderia.com.testing.StartFixture;
import com.valderia.com.testing.Waits;
import com.valderia.com.ui.activity.CallActivityAgora;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.duo.CallActivity;
import com.zenrimex.cloud.duo.helper.JCDuo;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.jpush.android.service.JPushMessageReceiver;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A watch calls the phone; App rings and opens the call screen. */
@RunWith(RobolectricTestRunner.class)
public class AppCallFlowTest {
    /** Through the cloud-call service. */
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
        // The watch hangs up. Every App still on the event bus (earlier tests' too) rang for this call, and each stops
        // its ring as the app does when a call ends; one left ringing would post timeouts into later tests.
        JCCall.peerHangUp();
        idle();
    }

    /** An Agora watch places its call on the server, whose push arrives; App asks for the call and opens the Agora call screen. */
    @Test
    public void incomingAgoraCallOpensTheAgoraCallScreen() throws Exception {
        StartFixture.loggedIn().putString("DeviceListJason",
                "{\"Items\":[{\"Id\":2001,\"SerialNumber\":\"867000000000011\",\"NickName\":\"Xiaoming\",\"TypeValue\":61,\"VideoMode\":1,\"Resolution\":\"240*240\",\"ThirdVideoList\":[{\"ThirdType\":5}]}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.buildActivity(Activity.class).setup();
        String push;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("https://api.cloud-host.example/standin/call")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"Imei\":\"867000000000011\"}")).build()).execute()) {
            push = JsonParser.parseString(r.body().string()).getAsJsonObject().get("Push").toString();
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_TYPE, "arrived").putExtra(JPushMessageReceiver.EXTRA_EXTRAS, push));
        Intent started = Waits.started(CallActivityAgora.class);
        assertEquals("agora-2001", started.getStringExtra("ChannelId"));
        assertEquals("Xiaoming", started.getStringExtra("NickName"));
        assertEquals(CallActivityAgora.CALLED, started.getIntExtra("CallType", -1));
        // The screen tells the server it took the call, so no later check finds it.
        ActivityController<CallActivityAgora> call = Robolectric.buildActivity(CallActivityAgora.class, started).setup();
        call.get().findViewById(R.id.btn_endCall).performClick();
        Waits.until(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        call.pause().stop().destroy();
        App.getInstance().stopRingTone();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
