/*
 * Calls static helpers of the Mine and health activities directly, without starting any activity,
 * and pins their results with worked inputs.
 */
package com.valderia.com.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.valderia.com.R;
import com.valderia.com.model.HeartrateAndBloodModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Locale;

/** Rules the Mine and health screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MineRulesTest {

    @Test
    public void passwordRules() {
        // check returns the string id of the first rule that fails, or 0. The order is an empty
        // old password, then a too-short new one, then abcdef12, which is long enough but fails a
        // rule that Abcdef12 meets, then a repeat that differs.
        assertEquals(R.string.LoginVC_PasswordPlaceHolder, ChangePasswordActivity.check("", "Abcdef12", "Abcdef12"));
        assertEquals(R.string.RegisterVC_InputPassword, ChangePasswordActivity.check("123456", "Ab1", "Ab1"));
        assertEquals(R.string.RegisterVC_InputPasswordRule, ChangePasswordActivity.check("123456", "abcdef12", "abcdef12"));
        assertEquals(R.string.change_pwd_mismatch, ChangePasswordActivity.check("123456", "Abcdef12", "Abcdef13"));
        assertEquals(0, ChangePasswordActivity.check("123456", "Abcdef12", "Abcdef12"));
    }

    @Test
    public void unknownLanguageFallsBackToTheSystem() {
        // Codes the app does not know, and the empty code, give the first system locale, while zh
        // gives a Chinese locale.
        Locale system = Resources.getSystem().getConfiguration().getLocales().get(0);
        assertEquals(system, MultiLanguageActivity.locale("fr"));
        assertEquals(system, MultiLanguageActivity.locale(""));
        assertEquals("zh", MultiLanguageActivity.locale("zh").getLanguage());
    }

    @Test
    public void dayAndNightRanges() {
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 1);
        assertArrayEquals(new String[]{"2024-03-01 00:00:00", "2024-03-01 23:59:59"}, HealthStepActivity.dayRange(day));
        // The night runs from noon to noon, ending on the given day. 2024 is a leap year, so the
        // night of 1 March starts at noon on 29 February.
        assertArrayEquals(new String[]{"2024-02-29 12:00:00", "2024-03-01 12:00:00"}, HealthSleepNewActivity.nightRange(day));
    }

    @Test
    public void unitsAndValues() {
        HeartrateAndBloodModel.ItemsBean item = new HeartrateAndBloodModel.ItemsBean();
        item.Shrink = 118;
        item.Diastolic = 76;
        item.Temperature = 36.55f;
        assertEquals("118/76", HealthActivity.label(item, HealthActivity.BLOOD_PRESSURE));
        // 36.55f is held as a float just under 36.55, and the label shows one decimal: 36.5. An
        // empty distance reads as 0.00 km, and 120.5 kcal shows as 121.
        assertEquals("36.5", HealthActivity.label(item, HealthActivity.TEMPERATURE));
        assertEquals("℃", HealthActivity.unit(HealthActivity.TEMPERATURE));
        assertEquals("%", HealthActivity.unit(HealthActivity.BLOOD_OXYGEN));
        assertEquals("0.00", HealthStepActivity.km(""));
        assertEquals("121", HealthStepActivity.kcal("120.5"));
    }

    @Test
    public void sleepTotals() {
        // 23400 s is 6 h plus 1800 s, which is 30 m. 3599 s shows 59 m, so minutes are cut off,
        // not rounded.
        assertEquals("6h 30m", HealthSleepNewActivity.hours(23400));
        assertEquals("0h 59m", HealthSleepNewActivity.hours(3599));
    }
}
