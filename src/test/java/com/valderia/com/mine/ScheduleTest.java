/*
 * Saves a Monday entry on the schedule screen, reopens the screen to see it kept, then clears the
 * schedule from its settings screen and checks that the still-open schedule screen is emptied.
 * Both launches use the same intent, whose CmdValue is empty, so the text seen on reopening does
 * not come from the extra. The settings screen is built from the intent the schedule screen
 * started.
 */
package com.valderia.com.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.valderia.com.R;
import com.valderia.com.testing.StartFixture;
import com.valderia.com.testing.Waits;
import com.valderia.com.ui.activity.ScheduleActivity;
import com.valderia.com.ui.activity.ScheduleSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Test
    public void savedScheduleIsShownAgainUntilClearedInItsSettings() {
        Stand.signedIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class).putExtra("CmdCode", "9513").putExtra("CmdValue", "");
        ScheduleActivity a = Robolectric.buildActivity(ScheduleActivity.class, open).setup().get();
        ((EditText) a.findViewById(R.id.schedule_mon)).setText("Maths,English");
        // Saving finishes the screen once the reply has been handled.
        a.findViewById(R.id.schedule_save_sbt).performClick();
        Waits.until(a::isFinishing);
        ScheduleActivity again = Robolectric.buildActivity(ScheduleActivity.class, open).setup().get();
        EditText monday = again.findViewById(R.id.schedule_mon);
        assertEquals("Maths,English", monday.getText().toString());
        again.findViewById(R.id.schedule_setting_sbt).performClick();
        ScheduleSettingActivity settings = Robolectric.buildActivity(ScheduleSettingActivity.class, Waits.started(ScheduleSettingActivity.class)).setup().get();
        ListView list = settings.findViewById(android.R.id.list);
        list.performItemClick(null, 1, 1); // "Clear the schedule"
        // The clear choice asks for confirmation, which is answered by the OK button's label.
        StartFixture.clickDialog("OK");
        Waits.until(settings::isFinishing);
        // The monday field belongs to the second schedule screen, which stayed open under the
        // settings screen; clearing the schedule empties it.
        assertEquals("", monday.getText().toString());
    }
}
