package com.valderia.com.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valderia.com.event.MessageUnreadEvent;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.zenrimex.cloud.duo.helper.JCDuoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.service.JPushMessageReceiver;
import rx.Subscription;

/** JCORE-5: tapping a "watch hung up" push (DataType 10) closes the call screens. */
@RunWith(RobolectricTestRunner.class)
public class MyJPushMessageReceiverTest {
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(JCDuoEvent event) {
        events.add(event.getPayload().getClass());
    }

    @Test
    public void hangUpPushEndsTheCall() {
        EventBus.getDefault().register(this);
        Subscription unread = BusProvider.getBus().toObservable(MessageUnreadEvent.class).subscribe(e -> events.add(e.getFlag()));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushMessageReceiver.ACTION)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_TYPE, "opened")
                .putExtra(JPushMessageReceiver.EXTRA_EXTRAS, "{\"DataType\":\"10\",\"IMEI\":\"watch\",\"DeviceID\":\"7\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        unread.unsubscribe();
        EventBus.getDefault().unregister(this);
        assertTrue(events.contains(4));
        assertTrue(events.contains(JCDuoEvent.TimeOut.class));
    }
}
