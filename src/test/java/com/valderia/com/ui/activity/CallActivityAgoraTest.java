/*
 * Drives CallActivityAgora through an outgoing call and an incoming call under Robolectric. Each
 * test opens the activity with call extras through open(), calls RtcEngine.peerJoined, and idles
 * the paused main looper so posted work runs. It then checks which buttons show, which icons are
 * drawn and that the call finishes the activity. Each controller is taken down to destroy at the
 * end.
 */
package com.valderia.com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.valderia.com.App;
import com.valderia.com.R;
import com.valderia.com.event.MessageUnreadEvent;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;

import io.agora.rtc2.RtcEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CallActivityAgoraTest {

    /**
     * Both permissions are granted before each test, so opening the activity never depends on a
     * permission prompt.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @Test
    public void outgoingCallMuteSpeakerHangUp() {
        ActivityController<CallActivityAgora> controller = open(CallActivityAgora.CALL, "");
        CallActivityAgora activity = controller.get();
        RtcEngine.peerJoined(42);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_mute).getVisibility());
        activity.findViewById(R.id.btn_mute).performClick();
        // One click on mute shows the selected mute icon, and one click on speaker shows the
        // unselected speaker icon.
        assertEquals(R.drawable.ic_meeting_mute_selected, icon(activity, R.id.btn_mute));
        activity.findViewById(R.id.btn_speaker).performClick();
        assertEquals(R.drawable.ic_meeting_speaker_unselected, icon(activity, R.id.btn_speaker));
        activity.findViewById(R.id.btn_endCall).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void incomingCallJoinsOnAnswerAndEndsOnHangUpEvent() {
        ActivityController<CallActivityAgora> controller = open(CallActivityAgora.CALLED, "720*1280");
        CallActivityAgora activity = controller.get();
        RtcEngine.peerJoined(42);
        idle();
        // Before the call is answered, a joined peer leaves mute hidden but still laid out:
        // INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_mute).getVisibility());
        activity.findViewById(R.id.btn_answerCall).performClick();
        idle();
        RtcEngine.peerJoined(42);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_answerCall).getVisibility());
        // A MessageUnreadEvent of 4 posted on the bus ends the answered call and finishes the
        // activity.
        BusProvider.getBus().post(new MessageUnreadEvent(4));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // After destroy, the same event must leave deviceId at the 0 set here, so the destroyed
        // activity no longer acts on it.
        App.getInstance().deviceId = 0;
        BusProvider.getBus().post(new MessageUnreadEvent(4));
        assertEquals(0, App.getInstance().deviceId);
    }

    private static ActivityController<CallActivityAgora> open(int callType, String screenSize) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallActivityAgora.class).putExtra("CallType", callType)
                .putExtra("ChannelId", "channel").putExtra("ScreenSize", screenSize).putExtra("Id", 7).putExtra("TypeValue", 5);
        ActivityController<CallActivityAgora> controller = Robolectric.buildActivity(CallActivityAgora.class, intent).setup();
        idle();
        return controller;
    }

    private static int icon(CallActivityAgora activity, int id) {
        // Robolectric records the resource id a drawable was created from, so the test compares
        // ids instead of images.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
