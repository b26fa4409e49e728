/*
 * Drives each command screen through Robolectric against the server, using the Watch helper. Each
 * test opens a screen the way the home screen does, with the watch's stored value, then fills or
 * toggles its inputs and taps save. It then polls the command list until the expected value string
 * appears, and several tests reopen the screen to check that the value is parsed back into the
 * inputs. Rejection tests instead check the toast, and that an earlier stored value is left
 * untouched. All tests share one watch's server state, so a test that needs a known starting value
 * first sends it with Watch.send.
 */
package com.valderia.com.home;

import static com.valderia.com.home.Watch.save;
import static com.valderia.com.home.Watch.text;
import static com.valderia.com.home.Watch.type;
import static com.valderia.com.home.Watch.open;
import static com.valderia.com.home.Watch.stored;
import static com.valderia.com.home.Watch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valderia.com.R;
import com.valderia.com.model.HeartRateSettingModel;
import com.valderia.com.model.SedentaryModel;
import com.valderia.com.model.UpgradeModel;
import com.valderia.com.ui.activity.CommandSendSMSActivity;
import com.valderia.com.ui.activity.CommandUpgradeActivity;
import com.valderia.com.ui.activity.CommandUpgradeSettingActivity;
import com.valderia.com.ui.activity.Command_APN_Activity;
import com.valderia.com.ui.activity.Command_HeartRateSetting_Activity;
import com.valderia.com.ui.activity.Command_LanguageTimeZone_Activity;
import com.valderia.com.ui.activity.Command_Sedentary_Activity;
import com.valderia.com.ui.activity.Command_SeekBarSwitch_Activity;
import com.valderia.com.ui.activity.Command_Select_Activity;
import com.valderia.com.ui.activity.Command_TextPush_Activity;
import com.valderia.com.ui.activity.Command_TimeInterval_Activity;
import com.valderia.com.ui.activity.Command_TimeSwitch_Activity;
import com.valderia.com.ui.activity.Command_WIFI_Activity;
import com.valderia.com.ui.activity.Command_tempertimenew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** The command screens that were missing: each sends its value to the watch and shows it again. */
@RunWith(RobolectricTestRunner.class)
public class NewCommandScreensTest {

    @Before
    public void setUp() {
        // Runs before every test because open, value and send call the server with the token
        // stored here, and the screens read the selected device Id set here.
        Watch.signIn();
    }

    @Test
    public void smsQuerySendsNumberAndTextAndShowsThemAgain() {
        Activity a = open(CommandSendSMSActivity.class, "0085");
        type(a, R.id.Field1_EditText, "10086");
        type(a, R.id.Field2_EditText, "CXYE");
        save(a);
        // The two fields are joined with a comma in field order; stored polls for up to 10 s, so a
        // save whose request answers later still passes.
        stored("0085", "10086,CXYE");
        // Reopening passes "10086,CXYE" back in as the stored value, so the assertions check that
        // the screen splits it back into its two fields.
        a = open(CommandSendSMSActivity.class, "0085");
        assertEquals("10086", text(a, R.id.Field1_EditText));
        assertEquals("CXYE", text(a, R.id.Field2_EditText));
    }

    @Test
    public void emptyRequiredFieldsSendNothing() {
        // Seeds a known value so the last assertion can prove the blank APN save sent nothing to
        // the server.
        Watch.send("9101", "old");
        Activity apn = open(Command_APN_Activity.class, "9101");
        // A single space still draws the full-info toast, so whitespace-only input counts as empty
        // on this screen.
        type(apn, R.id.Field1_EditText, " ");
        save(apn);
        assertEquals(apn.getString(R.string.App_InputFullInfo), ShadowToast.getTextOfLatestToast());
        Activity push = open(Command_TextPush_Activity.class, "1516");
        type(push, R.id.Field1_EditText, "");
        save(push);
        Activity interval = open(Command_TimeInterval_Activity.class, "0003");
        type(interval, R.id.Interval_EditText, "");
        save(interval);
        // One toast per rejected save, three screens, three toasts; only the APN value is checked
        // on the server, so the other two screens rely on the toast count alone.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("old", Watch.value("9101"));
    }

    @Test
    public void apnIsSentAsApnUserPassword() {
        Activity a = open(Command_APN_Activity.class, "9101");
        type(a, R.id.Field1_EditText, "cmnet");
        type(a, R.id.Field2_EditText, "user");
        type(a, R.id.Field3_EditText, "secret");
        save(a);
        // The order is access point name, then user, then password, comma-joined.
        stored("9101", "cmnet,user,secret");
        // Reading the middle field after reopening checks that the split puts each part back by
        // position.
        assertEquals("user", text(open(Command_APN_Activity.class, "9101"), R.id.Field2_EditText));
    }

    @Test
    public void textPushAndIntervalSendTheTypedValue() {
        Activity push = open(Command_TextPush_Activity.class, "1516");
        type(push, R.id.Field1_EditText, "Come home at six");
        save(push);
        stored("1516", "Come home at six");
        Activity interval = open(Command_TimeInterval_Activity.class, "0003");
        type(interval, R.id.Interval_EditText, "600");
        save(interval);
        // The interval goes out as the typed digits, unchanged.
        stored("0003", "600");
        assertEquals("600", text(open(Command_TimeInterval_Activity.class, "0003"), R.id.Interval_EditText));
    }

    @Test
    public void upgradeSendsTheThreeFieldsHomeReadsBack() {
        UpgradeModel model = new UpgradeModel();
        model.currentVersion = "1.0";
        model.latestVersion = "1.1";
        // The upgrade screen takes its versions from the UpgradeModel extra, which putExtras
        // merges after the CmdValue and other extras that open sets.
        Activity a = open(CommandUpgradeActivity.class, "9301", new Intent().putExtra("Id", Watch.ID).putExtra("UpgradeModel", model));
        // Latest 1.1 differs from current 1.0, so the save button starts enabled.
        assertTrue(a.findViewById(R.id.Setting_Button).isEnabled());
        save(a);
        // Sent as current version, latest version, then a flag of 1.
        stored("9301", "1.0,1.1,1");
        // With latest equal to current, the reopened screen disables its button, so no upgrade can
        // be sent.
        model.latestVersion = "1.0";
        a = open(CommandUpgradeActivity.class, "9301", new Intent().putExtra("Id", Watch.ID).putExtra("UpgradeModel", model));
        assertFalse(a.findViewById(R.id.Setting_Button).isEnabled());
    }

    @Test
    public void upgradeSettingsSendTheFourFieldsHomeReadsBack() {
        UpgradeModel model = new UpgradeModel();
        model.currentVersion = "1.0";
        model.latestVersion = "1.1";
        model.downLoadSwitch = "0";
        model.downLoadCheckBox = "1";
        // The model starts with the switch off ("0") and the box ticked ("1"), and the screen
        // shows the box ticked.
        Activity a = open(CommandUpgradeSettingActivity.class, "9300", new Intent().putExtra("UpgradeModel", model));
        assertTrue(((CheckBox) a.findViewById(R.id.Download_CheckBox)).isChecked());
        ((SwitchCompat) a.findViewById(R.id.Switch_Switch)).setChecked(true);
        save(a);
        // The last two fields are both 1, for the switch turned on and the box left ticked, so
        // this test does not tell their order apart.
        stored("9300", "1.0,1.1,1,1");
    }

    @Test
    public void healthRangesNeedEachStartBelowItsEnd() {
        ArrayList<HeartRateSettingModel> list = new ArrayList<>(Collections.singletonList(new HeartRateSettingModel()));
        // One default HeartRateSettingModel; its defaults show up in the expected JSON, for
        // example heart end 100.
        Activity a = open(Command_HeartRateSetting_Activity.class, "0314", new Intent().putExtra("HeartRateSettingList", list));
        // A start of 120 lies above the default heart end of 100, so the save is refused with the
        // range toast.
        type(a, R.id.HeartStart_EditText, "120");
        save(a);
        assertEquals(a.getString(R.string.range_start_below_end), ShadowToast.getTextOfLatestToast());
        type(a, R.id.HeartStart_EditText, "50");
        save(a);
        // With start 50 below end 100 the save passes, and the whole one-entry list goes out as
        // JSON, including the untouched systolic 90..140 and diastolic 60..90 ranges.
        stored("0314", "[{\"HeartStart\":50,\"HeartEnd\":100,\"SystolicStart\":90,\"SystolicHeartEnd\":140,\"DiastolicStart\":60,\"DiastolicEnd\":90}]");
    }

    @Test
    public void languageAndZoneComeFromTheServerAndAreSentAsValueAndOffset() {
        // "es,-5" is language code, then UTC offset in hours.
        Watch.send("0124", "es,-5");
        Activity a = open(Command_LanguageTimeZone_Activity.class, "0124");
        // Polls because the language name and zone come from the server; "es" shows as "Español"
        // and offset -5 as "America/New_York".
        until(() -> text(a, R.id.Language_TextView).equals("Español"));
        assertEquals("America/New_York", text(a, R.id.Zone_TextView));
        // Clears the stored value so the stored check below can only pass if this save sends
        // "es,-5" again, not from the earlier seed.
        Watch.send("0124", "");
        save(a);
        stored("0124", "es,-5");
    }

    @Test
    public void sedentaryReminderIsOneEntryJsonListWithAPositiveInterval() {
        SedentaryModel model = new SedentaryModel();
        model.StartTime = "09:00";
        model.EndTime = "17:00";
        Activity a = open(Command_Sedentary_Activity.class, "9611", new Intent().putExtra("SedentaryModel", model));
        // An interval of 0 is refused with the full-info toast, so the interval must be positive.
        type(a, R.id.Interval_EditText, "0");
        save(a);
        assertEquals(a.getString(R.string.App_InputFullInfo), ShadowToast.getTextOfLatestToast());
        type(a, R.id.Interval_EditText, "45");
        ((SwitchCompat) a.findViewById(R.id.Switch_Switch)).setChecked(true);
        save(a);
        // A one-entry JSON list: Switch as 1, the model's times, Interval as a number, and Weeks
        // "12345", though the test never sets Weeks.
        stored("9611", "[{\"Switch\":1,\"StartTime\":\"09:00\",\"EndTime\":\"17:00\",\"Interval\":45,\"Weeks\":\"12345\"}]");
    }

    @Test
    public void levelAndSwitchAreSentAsLevelCommaFlag() {
        // Seeds level 30 with the switch off, which the seek bar must show on opening.
        Watch.send("9727", "30,0");
        Activity a = open(Command_SeekBarSwitch_Activity.class, "9727");
        SeekBar bar = a.findViewById(R.id.Value_SeekBar);
        assertEquals(30, bar.getProgress());
        bar.setProgress(70);
        ((SwitchCompat) a.findViewById(R.id.Switch_Switch)).setChecked(true);
        save(a);
        // Sent as level, then 1 or 0 for the switch.
        stored("9727", "70,1");
    }

    @Test
    public void selectSendsTheTappedOptionAndTicksIt() {
        Activity a = open(Command_Select_Activity.class, "9722");
        ListView list = a.findViewById(R.id.listView);
        // Clicking position 2 sends "2" by itself, with no save tap; the option's position is the
        // value.
        list.performItemClick(null, 2, 2);
        stored("9722", "2");
        // Rebuilds row 2 from the adapter to read its tick, polling because the row may only be
        // ticked after the send answers.
        until(() -> ((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.Right_CheckBox)).isChecked());
    }

    @Test
    public void timedPowerNeedsBothTimesAndSendsFlagOnOff() {
        // Clears the stored value so both times start empty and the first save is refused.
        Watch.send("9503", "");
        Activity a = open(Command_TimeSwitch_Activity.class, "9503");
        save(a);
        assertEquals(a.getString(R.string.App_InputFullInfo), ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.Start_TextView)).setText("07:00");
        ((TextView) a.findViewById(R.id.End_TextView)).setText("22:30");
        ((SwitchCompat) a.findViewById(R.id.Switch_Switch)).setChecked(true);
        save(a);
        // Sent as switch flag, start, end.
        stored("9503", "1,07:00,22:30");
        assertEquals("22:30", text(open(Command_TimeSwitch_Activity.class, "9503"), R.id.End_TextView));
    }

    @Test
    public void wifiListsTheWatchNetworksAndLinksThePickedOne() {
        Activity a = open(Command_WIFI_Activity.class, "4018");
        ListView list = a.findViewById(R.id.listView);
        // Waits for the two networks the watch reports; the tips line then names the linked one,
        // "Home-5G".
        until(() -> list.getAdapter().getCount() == 2);
        assertEquals(a.getString(R.string.wifi_linked, "Home-5G"), text(a, R.id.Tips_TextView));
        // Row 1 is "School-Guest"; picking it opens a MaterialDialog asking for the password.
        list.performItemClick(null, 1, 1);
        com.afollestad.materialdialogs.MaterialDialog dialog =
                (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("pw123456");
        ArrayList<View> ok = new ArrayList<>();
        // The confirm button is found by its label text inside the dialog's window.
        dialog.getWindow().getDecorView().findViewsWithText(ok, a.getString(R.string.App_Confirm), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // Sent as network name, password, then the colon-separated address the test expects for
        // that network.
        stored("4018", "School-Guest,pw123456,b8:27:eb:44:55:66");
        // The tips line switches to the new network once the link is stored.
        until(() -> text(a, R.id.Tips_TextView).equals(a.getString(R.string.wifi_linked, "School-Guest")));
    }

    @Test
    public void temperatureIntervalIsTheIntervalSwitchScreen() {
        // Seeds interval 30 with the switch on; turning the switch off must keep the 30 and send
        // flag 0.
        Watch.send("9113", "30,1");
        Activity a = open(Command_tempertimenew.class, "9113");
        assertTrue(((SwitchCompat) a.findViewById(R.id.Switch_Switch)).isChecked());
        ((SwitchCompat) a.findViewById(R.id.Switch_Switch)).setChecked(false);
        save(a);
        stored("9113", "30,0");
    }
}
