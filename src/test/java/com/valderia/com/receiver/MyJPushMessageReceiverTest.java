/*
 * Sends an "opened" push broadcast carrying JSON extras to the app and checks what the receiver
 * does for each DataType. The checks cover events posted on EventBus and on the Rx bus, the screen
 * started and the login cleared. open() waits past the receiver's one-second tap window, so taps
 * from earlier tests are not dropped. It then drains the main looper, so the receiver's work has
 * finished before any assertion reads its effects.
 */
package com.valderia.com.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valderia.com.event.MessageUnreadEvent;
import com.valderia.com.testing.StartFixture;
import com.valderia.com.testing.Waits;
import com.valderia.com.ui.activity.HomeChatExpressionActivity;
import com.valderia.com.ui.activity.LoginActivity;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.zenrimex.cloud.duo.helper.JCDuoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.service.JPushMessageReceiver;
import rx.Subscription;

/** A tapped push (stand-in delivery) routes by DataType. */
@RunWith(RobolectricTestRunner.class)
public class MyJPushMessageReceiverTest {
    /**
     * Holds mixed entries: payload classes from JCDuoEvent and flag values from
     * MessageUnreadEvent. A single contains() check therefore covers both buses.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(JCDuoEvent event) {
        events.add(event.getPayload().getClass());
    }

    private static void open(String extras) throws InterruptedException {
        Thread.sleep(1100); // the receiver drops a tap within 1 s of the last one
        // setPackage makes the broadcast explicit to this app's package. The extras are passed as
        // one JSON string under EXTRA_EXTRAS.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushMessageReceiver.ACTION)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_TYPE, "opened")
                .putExtra(JPushMessageReceiver.EXTRA_EXTRAS, extras));
        // Without this idle the broadcast and anything it posts would still be queued when the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hangUpPushEndsTheCall() throws InterruptedException {
        // Both subscriptions are taken before the push and released before asserting. Events are
        // only recorded during open(), and neither listener outlives the test.
        EventBus.getDefault().register(this);
        Subscription unread = BusProvider.getBus().toObservable(MessageUnreadEvent.class).subscribe(e -> events.add(e.getFlag()));
        open("{\"DataType\":\"10\",\"IMEI\":\"watch\",\"DeviceID\":\"7\"}");
        unread.unsubscribe();
        EventBus.getDefault().unregister(this);
        // 4 is the MessageUnreadEvent flag this push is expected to post. TimeOut is the
        // JCDuoEvent payload class.
        assertTrue(events.contains(4));
        assertTrue(events.contains(JCDuoEvent.TimeOut.class));
    }

    @Test
    public void familyChatPushOpensTheFamilyChatUnderTheWatchsName() throws InterruptedException {
        // The nickname key is the IMEI followed by "NickName". Here that gives the title
        // "Xiaoming的家庭群聊".
        StartFixture.sp().putString("867000000000011NickName", "Xiaoming");
        // A resumed activity is running when the push is opened.
        Robolectric.buildActivity(Activity.class).setup();
        open("{\"DataType\":\"13\",\"T\":\"3\",\"IMEI\":\"867000000000011\",\"DeviceID\":\"2001\"}");
        Intent chat = Waits.started(HomeChatExpressionActivity.class);
        assertEquals(HomeChatExpressionActivity.GroupChat, chat.getIntExtra(HomeChatExpressionActivity.MARK, -1));
        assertEquals("Xiaoming的家庭群聊", chat.getStringExtra(HomeChatExpressionActivity.JUMP_TITLE));
    }

    @Test
    public void forcedLogOutPushClearsTheLoginAndOpensLogin() throws InterruptedException {
        StartFixture.loggedIn();
        Robolectric.buildActivity(Activity.class).setup();
        open("{\"DataType\":\"99\"}");
        Intent login = Waits.started(LoginActivity.class);
        assertEquals("LoginOut", login.getStringExtra("Type"));
        // Tests the flag bit with a mask, because other flags may also be set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // An empty token with an empty default shows the stored login was removed.
        assertEquals("", StartFixture.sp().getString("Access_Token", ""));
    }
}
