/*
 * Checks that the weekday picker returns ticked days as digits 1..7 (Mon..Sun) in ascending order.
 * It opens with "52", toggles three days, confirms, and expects "157". Opened with "" and
 * confirmed untouched, it must return "".
 */
package com.valderia.com.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.LinearLayout;

import com.valderia.com.R;
import com.valderia.com.ui.activity.WeekSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Weekday picker of the alarm and period editors: Mon..Sun are 1..7, returned ascending. */
@RunWith(RobolectricTestRunner.class)
public class WeekSelectActivityTest {

    @Test
    public void returnsTheTickedDaysAscendingAndEmptyForOnce() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WeekSelectActivity.class).putExtra("WeekStr", "52");
        WeekSelectActivity a = Robolectric.buildActivity(WeekSelectActivity.class, in).setup().get();
        LinearLayout days = a.findViewById(R.id.Week_LinearLayout);
        // Child i is day i+1 and each click toggles. Child 6 ticks Sunday (7), child 1 unticks
        // Tuesday (2) from the "52" start, and child 0 ticks Monday (1). That leaves 5, 7 and 1,
        // returned sorted as "157".
        days.getChildAt(6).performClick();
        days.getChildAt(1).performClick();
        days.getChildAt(0).performClick();
        // The menu item with id Menu.FIRST + 2 ends the pick with RESULT_OK and the WeekStr extra.
        shadowOf(a).clickMenuItem(Menu.FIRST + 2);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("157", shadowOf(a).getResultIntent().getStringExtra("WeekStr"));

        a = Robolectric.buildActivity(WeekSelectActivity.class, in.putExtra("WeekStr", "")).setup().get();
        shadowOf(a).clickMenuItem(Menu.FIRST + 2);
        assertEquals("", shadowOf(a).getResultIntent().getStringExtra("WeekStr"));
    }
}
