/*
 * Checks the single-value command screens after Watch.signIn. Each test opens a screen for one
 * command code, changes its input, presses save, and checks the stored value through stored or
 * Watch.value, often reopening the screen to see that value shown again. Values seeded with
 * Watch.send before opening make a later stored value prove that a fresh send happened. Pickers
 * are driven through pick, and refusals are read from the latest toast or dialog text.
 */
package com.valderia.com.home;

import static com.valderia.com.home.Watch.save;
import static com.valderia.com.home.Watch.text;
import static com.valderia.com.home.Watch.type;
import static com.valderia.com.home.Watch.list;
import static com.valderia.com.home.Watch.open;
import static com.valderia.com.home.Watch.stored;
import static com.valderia.com.home.Watch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.NumberPicker;

import com.valderia.com.R;
import com.valderia.com.model.CommandListReturnModel;
import com.valderia.com.model.HeartRateIntervalModel;
import com.valderia.com.model.PhoneBookModel;
import com.valderia.com.model.SOSModel;
import com.valderia.com.testing.StartFixture;
import com.valderia.com.ui.activity.Command_AlipayActivity;
import com.valderia.com.ui.activity.Command_FamilyNumber_Activity;
import com.valderia.com.ui.activity.Command_HeartRateInterval_Activity;
import com.valderia.com.ui.activity.Command_RewardSafflower_Activity;
import com.valderia.com.ui.activity.Command_SOSNumber_Activity;
import com.valderia.com.ui.activity.Command_SetNumber_Activity;
import com.valderia.com.ui.activity.Command_SetSwitchInterval_Activity;
import com.valderia.com.ui.activity.Command_SetSwitch_Activity;
import com.valderia.com.ui.activity.Command_SetTips_Activity;
import com.valderia.com.ui.activity.SetPasswordActivity;
import com.valderia.com.ui.activity.TypeSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The one-value commands: each screen shows the watch's value and sends the changed one, which the stand-in stores. */
@RunWith(RobolectricTestRunner.class)
public class CommandValueScreensTest {

    @Before
    public void setUp() {
        Watch.signIn();
    }

    /** Turns the open picker's wheel to the index and confirms. */
    private static void pick(int index) {
        // Takes the most recently shown dialog and sets its first wheel, so it must be called
        // right after the tap that opens a picker. The number set is an index into the picker's
        // options, not the value itself.
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup wheels = d.findViewById(R.id.optionspicker);
        ((NumberPicker) wheels.getChildAt(0)).setValue(index);
        // Submitting closes the picker and hands the chosen option back to the screen's label.
        d.findViewById(R.id.btnSubmit).performClick();
    }

    @Test // the SOS numbers are shown in three slots and sent as a JSON list
    public void sosNumbersShownAndSent() {
        // The list for 0001 is read with the same arguments for opening and for checking, so slot
        // one must show the first stored number.
        Activity a = open(Command_SOSNumber_Activity.class, "0001", new Intent().putExtra("SOSModelList", list("0001", SOSModel[].class, 3)));
        assertEquals(list("0001", SOSModel[].class, 3).get(0).Number, text(a, R.id.NO1_EditText));
        type(a, R.id.NO3_EditText, "13900000003");
        save(a);
        until(() -> Watch.value("0001").contains("{\"Number\":\"13900000003\"}"));
    }

    @Test // a family name needs its number; complete pairs are sent
    public void familyNumbersNeedNameAndNumber() {
        Activity a = open(Command_FamilyNumber_Activity.class, "1319", new Intent().putExtra("PhoneBookList", list("1319", PhoneBookModel[].class, 3)));
        type(a, R.id.Family3Name_EditText, "Grandma");
        // A name with an empty number is an incomplete pair and gets the full-info toast. Once the
        // number is typed, the pair is sent together.
        type(a, R.id.Family3No_EditText, "");
        save(a);
        assertEquals(a.getString(R.string.App_InputFullInfo), ShadowToast.getTextOfLatestToast());
        type(a, R.id.Family3No_EditText, "13900000033");
        save(a);
        until(() -> Watch.value("1319").contains("\"Name\":\"Grandma\",\"Number\":\"13900000033\""));
    }

    @Test // one number: empty is refused, a typed number is stored and shown again
    public void oneNumberStoredAndShownAgain() {
        Activity a = open(Command_SetNumber_Activity.class, "0009");
        // Empty input is refused with the empty-phone toast before anything is sent.
        type(a, R.id.Interval_EditText, "");
        save(a);
        assertEquals(a.getString(R.string.TRCMD_Command_0072PhoneIsEmty), ShadowToast.getTextOfLatestToast());
        type(a, R.id.Interval_EditText, "12110");
        save(a);
        stored("0009", "12110");
        // A freshly opened screen shows 12110, which proves the screen fills its field from the
        // stored value.
        assertEquals("12110", text(open(Command_SetNumber_Activity.class, "0009"), R.id.Interval_EditText));
    }

    @Test // a number of spaces only counts as empty and is not sent
    public void blankNumberRefused() {
        Activity a = open(Command_SetNumber_Activity.class, "0009");
        type(a, R.id.Interval_EditText, "   ");
        save(a);
        assertEquals(a.getString(R.string.TRCMD_Command_0072PhoneIsEmty), ShadowToast.getTextOfLatestToast());
    }

    @Test // the switch shows the stored state and sends 0 or 1
    public void switchSentAsZeroOrOne() {
        // Seeding 1 makes the switch start checked. Turning it off and saving stores 0, and a new
        // screen then starts unchecked.
        Watch.send("0052", "1");
        Activity a = open(Command_SetSwitch_Activity.class, "0052");
        CompoundButton sw = a.findViewById(R.id.Switch_Switch);
        assertTrue(sw.isChecked());
        sw.setChecked(false);
        save(a);
        stored("0052", "0");
        assertFalse(((CompoundButton) open(Command_SetSwitch_Activity.class, "0052").findViewById(R.id.Switch_Switch)).isChecked());
    }

    @Test // switch with interval: the picked minutes and the switch go as "minutes,0|1"
    public void switchWithIntervalSentAsMinutesAndState() {
        Activity a = open(Command_SetSwitchInterval_Activity.class, "4252");
        a.findViewById(R.id.Interval_Relative).performClick();
        pick(1);
        ((CompoundButton) a.findViewById(R.id.Switch_Switch)).setChecked(true);
        // Picker index 1 stands for 30 minutes, so with the switch on the stored value reads 30,1
        // and the reopened screen's label starts with 30.
        save(a);
        stored("4252", "30,1");
        assertTrue(text(open(Command_SetSwitchInterval_Activity.class, "4252"), R.id.Interval_TextView).startsWith("30"));
    }

    @Test // the picked number of flowers is sent
    public void rewardFlowersPickedAndSent() {
        Activity a = open(Command_RewardSafflower_Activity.class, "0125");
        a.findViewById(R.id.Reward_RelativeLayout).performClick();
        // Index 5 shows 6 flowers, so the displayed and stored count is one more than the picked
        // index.
        pick(5);
        assertEquals("6", text(a, R.id.Reward_TextView));
        save(a);
        stored("0125", "6");
    }

    @Test // the heart-rate interval must lie in 300..65535 seconds
    public void heartRateIntervalInRangeIsSent() {
        Intent extras = new Intent().putExtra("Ctg", "300-65535").putExtra("HeartRateIntervalList", list("2815", HeartRateIntervalModel[].class, 1));
        Activity a = open(Command_HeartRateInterval_Activity.class, "2815", extras);
        // 299 is one below the lower bound of the Ctg range, so a dialog quoting the range
        // appears. 900 lies inside the range and is stored as TimeInterval.
        type(a, R.id.Interval_EditText, "299");
        save(a);
        assertTrue(StartFixture.dialogText().contains("300-65535"));
        type(a, R.id.Interval_EditText, "900");
        save(a);
        until(() -> Watch.value("2815").contains("\"TimeInterval\":900"));
    }

    @Test // the command goes out with the value Home passed
    public void oneTapCommandSent() {
        // Seeding stale first means a stored empty string can only come from this screen sending
        // the CmdValue it was given.
        Watch.send("0010", "stale");
        save(open(Command_SetTips_Activity.class, "0010", new Intent().putExtra("CmdValue", "")));
        stored("0010", "");
    }

    @Test // the positioning mode shows the stored choice and sends the picked one
    public void typeSelectSendsThePickedMode() {
        Watch.send("0305", "1");
        // With 1 stored, type4 starts checked. Picking type3 and saving stores 10, so the shown
        // choice and the stored code are different values.
        Activity a = open(TypeSelectActivity.class, "0305", new Intent().putExtra("TypeStr", "1"));
        assertTrue(((CheckedTextView) a.findViewById(R.id.type4)).isChecked());
        a.findViewById(R.id.type3).performClick();
        shadowOf(a).clickMenuItem(Menu.FIRST + 2);
        stored("0305", "10");
    }

    @Test // Alipay activation: the button sends 0410 and says so
    public void alipayActivationSent() {
        // Seeding x makes the stored empty value evidence of the send. The button's label then
        // changes to the sent notice, which until waits for.
        Watch.send("0410", "x");
        Activity a = open(Command_AlipayActivity.class, "0410");
        a.findViewById(R.id.alipaySub).performClick();
        stored("0410", "");
        until(() -> text(a, R.id.alipaySub).equals("激活指令已发送"));
    }

    private static SetPasswordActivity password() {
        // The command item carries code 9996 and its current stored value, so each call to
        // password builds a screen that starts from whatever was last stored.
        CommandListReturnModel.ItemsBean item = new CommandListReturnModel.ItemsBean();
        item.Code = "9996";
        item.Name = "Watch password";
        item.CmdValue = Watch.value("9996");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class).putExtra("commandItem", item);
        return Robolectric.buildActivity(SetPasswordActivity.class, in).setup().get();
    }

    @Test // the watch password has 6 digits, is stored encrypted and shown again
    public void watchPasswordStoredEncryptedAndShownAgain() {
        SetPasswordActivity a = password();
        type(a, R.id.edt_password, "12345");
        a.findViewById(R.id.btn_set_pwd_confirm).performClick();
        // Five digits fail the six-digit rule, and the length-error dialog is shown instead of a
        // send.
        assertTrue(StartFixture.dialogText().contains(a.getString(R.string.SetPwd_LengthError)));
        shadowOf(Looper.getMainLooper()).idle(); // the click debounce resets on the next frame
        type(a, R.id.edt_password, "654321");
        a.findViewById(R.id.btn_set_pwd_confirm).performClick();
        // The stored value must carry the aesgcm_v1$ prefix and must not contain the plain digits.
        until(() -> Watch.value("9996").startsWith("aesgcm_v1$"));
        assertFalse(Watch.value("9996").contains("654321"));
        // A screen reopened through password must show 654321 again, so the screen turns the
        // stored form back into digits.
        assertEquals("654321", text(password(), R.id.edt_password));
    }
}
