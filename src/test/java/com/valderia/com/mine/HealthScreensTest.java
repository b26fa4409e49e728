/*
 * Checks the health overview and the heart-rate, blood-pressure, steps and sleep detail screens
 * against the records seeded for watch 2001 on today's date. The overview gets the device as a
 * JSON DeviceModel extra and hands a HealthInfoModle with the reading time to the detail screen.
 * The detail tests build that model themselves with only the reading time set. Each detail screen
 * opens on the day of its reading, and its back and next images step to a neighbouring day with no
 * data, which the tests check as the empty state.
 */
package com.valderia.com.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valderia.com.R;
import com.valderia.com.model.HealthInfoModle;
import com.valderia.com.testing.Waits;
import com.valderia.com.ui.activity.HealthActivity;
import com.valderia.com.ui.activity.HealthFunctionActivity;
import com.valderia.com.ui.activity.HealthSleepNewActivity;
import com.valderia.com.ui.activity.HealthStepActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** The health detail screens against the stand-in's seeded records of watch 2001 (today, the day the server started). */
@RunWith(RobolectricTestRunner.class)
public class HealthScreensTest {
    /**
     * Taken once when the class loads, in ISO yyyy-MM-dd form. The steps screen's date label is
     * expected in this same form.
     */
    private static final String TODAY = LocalDate.now().toString();

    @Before
    public void signIn() {
        // Runs before each test, so every screen starts signed in with watch 2001 current.
        Stand.signedIn();
    }

    @Test
    public void overviewShowsTheWatchsEnabledReadingsAndOpensOne() {
        // HealthConfig enables only heart rate and steps. Sleep is not listed, so its row is
        // expected to be GONE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthFunctionActivity.class)
                .putExtra("DeviceModel", "{\"Id\":2001,\"HealthConfig\":{\"HeartRate\":true,\"Step\":true}}");
        HealthFunctionActivity a = Robolectric.buildActivity(HealthFunctionActivity.class, intent).setup().get();
        View heart = a.findViewById(R.id.heartrate_stv);
        // The value text is the second child of the row's second child; this path follows the
        // row's layout and breaks if the layout changes.
        TextView heartText = (TextView) ((ViewGroup) ((ViewGroup) heart).getChildAt(1)).getChildAt(1);
        Waits.until(() -> heartText.getText().toString().contains("86 bpm"));
        assertEquals(View.GONE, a.findViewById(R.id.sleep_stv).getVisibility());
        heart.performClick();
        Intent detail = Waits.started(HealthActivity.class);
        // The tapped row opens the detail screen with Mark set to HEART_RATE and the latest heart
        // reading's time in the model.
        assertEquals(HealthActivity.HEART_RATE, detail.getIntExtra("Mark", 0));
        assertEquals(TODAY + " 07:50:00", ((HealthInfoModle) detail.getSerializableExtra("HealthModel")).HealthHeartTime);
    }

    @Test
    public void heartRateShowsTheDayOfTheLatestReadingAndPrevDayIsEmpty() throws Exception {
        HealthInfoModle model = new HealthInfoModle();
        // Only the reading time is set; the screen loads that day's values itself.
        model.HealthHeartTime = TODAY + " 07:50:00";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthActivity.class)
                .putExtra("HealthModel", model).putExtra("Mark", HealthActivity.HEART_RATE);
        HealthActivity a = Robolectric.buildActivity(HealthActivity.class, intent).setup().get();
        TextView value = a.findViewById(R.id.healthValue);
        Stand.await(() -> value.getText().length() > 0);
        assertEquals("86 bpm", value.getText().toString());
        // The average of the day's readings shows as 84, while the latest reading alone is 86.
        assertEquals("84", ((TextView) a.findViewById(R.id.averageValueText)).getText().toString());
        // Back_Image steps to the day before, which has no readings: the value shows the no-data
        // text and the maximum falls back to "--".
        a.findViewById(R.id.Back_Image).performClick();
        Stand.await(() -> value.getText().toString().equals(a.getString(R.string.health_no_data)));
        assertEquals("--", ((TextView) a.findViewById(R.id.maxValueText)).getText().toString());
    }

    @Test
    public void bloodPressureShowsBothValues() throws Exception {
        HealthInfoModle model = new HealthInfoModle();
        model.HealthBloodTime = TODAY + " 07:40:00";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthActivity.class)
                .putExtra("HealthModel", model).putExtra("Mark", HealthActivity.BLOOD_PRESSURE);
        HealthActivity a = Robolectric.buildActivity(HealthActivity.class, intent).setup().get();
        TextView value = a.findViewById(R.id.healthValue);
        Stand.await(() -> value.getText().length() > 0);
        // Both pressures of one reading share a single text, the first value before the slash and
        // the second after it.
        assertEquals("112/72 mmHg", value.getText().toString());
    }

    @Test
    public void stepsOfTheSeededDayThenAnEmptyDay() throws Exception {
        // Opened without extras, the steps screen starts on today.
        HealthStepActivity a = Robolectric.buildActivity(HealthStepActivity.class).setup().get();
        TextView date = a.findViewById(R.id.health_date_tv);
        TextView total = a.findViewById(R.id.health_total_tv);
        View empty = a.findViewById(R.id.health_empty_tv);
        Stand.await(() -> total.getText().length() > 0);
        assertEquals(TODAY, date.getText().toString());
        assertEquals("3562", total.getText().toString());
        // Distance and energy are joined with a middle dot on one line.
        assertEquals("2.40 km · 121 kcal", ((TextView) a.findViewById(R.id.health_detail_tv)).getText().toString());
        assertEquals(View.GONE, empty.getVisibility());
        a.findViewById(R.id.Back_Image).performClick();
        // The previous day has no steps, so the empty view becomes visible.
        Stand.await(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void sleepOfTheNightEndingOnTheDay() throws Exception {
        HealthSleepNewActivity a = Robolectric.buildActivity(HealthSleepNewActivity.class).setup().get();
        TextView total = a.findViewById(R.id.health_total_tv);
        Stand.await(() -> total.getText().length() > 0);
        // The total is the sum of the stages shown below: 3h 6m + 5h 0m + 0h 54m is 186 + 300 + 54
        // = 540 minutes, which is 9h 0m.
        assertEquals("9h 0m", total.getText().toString());
        assertEquals("Deep 3h 6m · Light 5h 0m · Awake 0h 54m", ((TextView) a.findViewById(R.id.health_detail_tv)).getText().toString());
        // Next_Image moves to the following night, which has no record: the empty view shows and
        // the total is cleared to an empty string.
        a.findViewById(R.id.Next_Image).performClick();
        Stand.await(() -> a.findViewById(R.id.health_empty_tv).getVisibility() == View.VISIBLE);
        assertTrue(total.getText().toString().isEmpty());
    }
}
