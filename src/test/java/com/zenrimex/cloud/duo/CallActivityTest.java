/*
 * Drives CallActivity under Robolectric through three ways a ringing call ends: a timeout event,
 * answering then hanging up, and rejecting. Before each test the test subscribes to the default
 * EventBus, logs the client in, raises an incoming call and only then builds the activity. It
 * drains the main looper between steps so each one has taken effect. Assertions read views, the
 * finishing state, JCDuo's call items and the collected event types.
 */
package com.zenrimex.cloud.duo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valderia.com.R;
import com.valderia.com.helper.JCEvent;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.duo.helper.JCDuo;
import com.zenrimex.cloud.duo.helper.JCDuoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    /**
     * Event types in arrival order; answerThenHangUp reads only the last one.
     */
    private final List<JCEvent.EventType> events = new ArrayList<>();
    private final JCDuo duo = new JCDuo();
    private ActivityController<CallActivity> controller;

    @Subscribe
    public void onEvent(JCEvent event) {
        events.add(event.getEventType());
    }

    @Before
    public void ring() {
        // Registered before login, so events from login and the incoming call are collected too.
        EventBus.getDefault().register(this);
        duo.getClient().login("phone", "123", null);
        idle();
        JCCall.incoming("watch", true, "ticket");
        idle();
        // Built after the incoming call has been processed, so the activity opens on a ringing
        // call with the answer button visible.
        controller = Robolectric.buildActivity(CallActivity.class, new Intent().putExtra("HeadImage", "").putExtra("TypeValue", 1)).setup();
    }

    @After
    public void close() {
        controller.destroy();
        // Each test gets a fresh instance, so unregistering keeps earlier instances off the shared
        // default bus.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void timeOutHangsUpAndCloses() {
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.duo_answer).getVisibility());
        // Posts the timeout event directly instead of waiting for one to arise.
        EventBus.getDefault().post(new JCDuoEvent(new JCDuoEvent.TimeOut(0)));
        idle();
        assertTrue(controller.get().isFinishing());
        assertTrue(duo.getCall().getCallItems().isEmpty());
    }

    @Test
    public void answerThenHangUp() {
        CallActivity activity = controller.get();
        activity.findViewById(R.id.duo_answer).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.duo_answer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.duo_mute).getVisibility());
        activity.findViewById(R.id.duo_hang_up).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // Removing the call must be the last event type collected after the hang-up click has been
        // processed.
        assertEquals(JCEvent.EventType.CALL_REMOVE, events.get(events.size() - 1));
    }

    @Test
    public void rejectingTheRingEndsTheRingSound() {
        controller.get().findViewById(R.id.duo_hang_up).performClick();
        idle();
        assertTrue(events.contains(JCEvent.EventType.PLAY_SOUND_END));
        assertTrue(duo.getCall().getCallItems().isEmpty());
    }

    private static void idle() {
        // Runs every task queued on the main looper, so that posted events and click handlers have
        // finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
