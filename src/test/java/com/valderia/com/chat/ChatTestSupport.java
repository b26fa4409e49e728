package com.valderia.com.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valderia.com.Constant;
import com.valderia.com.testing.StartFixture;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The main seeded account signed in (StartFixture) with its first watch selected; rows and waits on the advancing clock. */
final class ChatTestSupport {
    static final String WATCH = "867000000000011";

    private ChatTestSupport() {
    }

    static void login() {
        SharedPref sp = StartFixture.loggedIn();
        Constant.User.Token = sp.getString("Access_Token", "");
        sp.putInt("Id", 2001);
        sp.putString("SerialNumber", WATCH);
        sp.putString("CheckImei", WATCH);
    }


    /** Lays the list out so its rows exist as child views. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** Lets pending answers arrive (for checks that nothing changes). */
    static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Like Waits.until, but the main looper's clock moves on too (delayed posts run). */
    static void waitUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
