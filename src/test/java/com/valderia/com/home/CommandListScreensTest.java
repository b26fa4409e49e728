/*
 * Drives each list-type command through a full round trip after Watch.signIn. A list screen opens
 * with its current entries, and a toolbar tap or row click starts an editor. next builds that
 * editor from the started intent and save presses its save menu item. The stored value is then
 * read back through Watch.value, and back returns the editor's result to the list so its rows can
 * be checked. next only peeks at the started intent and back consumes it, so they must run in that
 * order on the same list screen.
 */
package com.valderia.com.home;

import static com.valderia.com.home.Watch.list;
import static com.valderia.com.home.Watch.open;
import static com.valderia.com.home.Watch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.model.AlarmWatchesModel;
import com.valderia.com.model.AppManageModel;
import com.valderia.com.model.ClassTimeModel;
import com.valderia.com.model.PhoneBookModel;
import com.valderia.com.testing.StartFixture;
import com.valderia.com.ui.activity.Command_AlarmWatchEdit_Activity;
import com.valderia.com.ui.activity.Command_AlarmWatchList_Activity;
import com.valderia.com.ui.activity.Command_AppManageList_Activity;
import com.valderia.com.ui.activity.Command_ClassTimeEdit_Activity;
import com.valderia.com.ui.activity.Command_ClassTimeList_Activity;
import com.valderia.com.ui.activity.Command_PhoneBookEdit_Activity;
import com.valderia.com.ui.activity.Command_PhoneBookList_Activity;
import com.valderia.com.ui.activity.EditActivity;
import com.valderia.com.ui.activity.TypeSelectActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** The list commands: a list screen opens an editor, the editor sends the whole list, the list shows what was stored. */
@RunWith(RobolectricTestRunner.class)
public class CommandListScreensTest {

    @Before
    public void setUp() {
        Watch.signIn();
    }

    /**
     * Counts through the adapter rather than child views, so no layout pass is needed.
     */
    private static int rows(Activity a) {
        return ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount();
    }

    /** Builds the screen the activity started, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Peeking leaves the intent queued, which back relies on: back takes the same intent with
        // getNextStartedActivity to address the result, so next must run before back. The class
        // name check fails early if the tap started a different screen.
        Intent i = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /** Hands the finished editor's result back to the screen that started it. */
    private static void back(Activity from, Activity editor) {
        // The result code and intent the editor set before finishing are delivered as if the
        // system returned from it, which runs the list screen's result handling.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static void save(Activity a) {
        // On these screens the save action is the options-menu item with id Menu.FIRST + 2, and
        // clicking it runs the same handler as the toolbar menu.
        shadowOf(a).clickMenuItem(Menu.FIRST + 2);
    }

    @Test // 7: an alarm added with its weekdays is stored with the list and listed
    public void alarmAddedFromTheListIsStoredAndListed() {
        // The list extra is built from the watch's current value for 0116, so the screen starts
        // with what is already stored.
        Activity list = open(Command_AlarmWatchList_Activity.class, "0116", new Intent().putExtra("AlarmWatchsList", list("0116", AlarmWatchesModel[].class, 0)));
        int before = rows(list);
        ((XActivity) list).getToolbarRightText().performClick();
        Command_AlarmWatchEdit_Activity edit = next(list, Command_AlarmWatchEdit_Activity.class);
        edit.findViewById(R.id.AlarmWeek_RelativeLayout).performClick();
        // The week picker started from the editor is answered directly with WeekStr 67, which the
        // editor must then show as the every-weekday label.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("WeekStr", "67"));
        assertEquals(edit.getString(R.string.App_EveryWeekday), ((TextView) edit.findViewById(R.id.AlarmWeek_TextView)).getText().toString());
        save(edit);
        until(edit::isFinishing);
        // The new alarm must be the first element of the stored JSON list, with an empty name, the
        // time the editor displayed, Type 0 and the picked weeks. Using startsWith also pins the
        // serialized field order.
        assertTrue(Watch.value("0116").startsWith("[{\"Name\":\"\",\"Time\":\"" + ((TextView) edit.findViewById(R.id.AlarmTime_TextView)).getText() + "\",\"Type\":0,\"Weeks\":\"67\""));
        back(list, edit);
        assertEquals(before + 1, rows(list));
    }

    @Test // at most 10 alarms: the eleventh is refused before the editor opens
    public void noEleventhAlarm() {
        // Ten copies of one empty model fill the list to its limit. Repeating the same instance is
        // enough because the refusal here depends only on the count.
        ArrayList<AlarmWatchesModel> ten = new ArrayList<>(Collections.nCopies(10, new AlarmWatchesModel()));
        Activity list = open(Command_AlarmWatchList_Activity.class, "0116", new Intent().putExtra("AlarmWatchsList", ten));
        ((XActivity) list).getToolbarRightText().performClick();
        // No editor start plus the overflow toast together show that the refusal happens on the
        // list screen itself.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(list.getString(R.string.App_Tips_Overflow), ShadowToast.getTextOfLatestToast());
    }

    @Test // 14: a whitelist number is added unless it is already listed
    public void phoneBookNumberAddedOnceAndListed() {
        Activity list = open(Command_PhoneBookList_Activity.class, "0081", new Intent().putExtra("PhoneBookList", list("0081", PhoneBookModel[].class, 0)));
        int before = rows(list);
        ((XActivity) list).getToolbarRightText().performClick();
        Command_PhoneBookEdit_Activity edit = next(list, Command_PhoneBookEdit_Activity.class);
        EditText number = edit.findViewById(R.id.Number_EditText);
        // The number already first in the stored whitelist must be refused with the repeat toast
        // and leave the editor open. The second save, with a new number, is the one that finishes.
        number.setText(Watch.list("0081", PhoneBookModel[].class, 0).get(0).Number);
        save(edit);
        assertEquals(edit.getString(R.string.TRCMD_Command_PhoneRepeatTips), ShadowToast.getTextOfLatestToast());
        number.setText("13900000077");
        save(edit);
        until(edit::isFinishing);
        assertTrue(Watch.value("0081").contains("\"Number\":\"13900000077\""));
        back(list, edit);
        assertEquals(before + 1, rows(list));
    }

    @Test // 14: with an illegal SIM the partner's whitelist is listed and shown
    public void illegalSimListsThePartnerWhitelist() {
        StartFixture.sp().putBoolean("IllegalSim", true); // as the device list stores watch 2001 with an illegal SIM
        StartFixture.sp().putString("IMSI", "460001234567890");
        // The list extra is empty, so any rows that appear must have been loaded by the screen
        // itself under the illegal-SIM flags set above.
        Activity list = open(Command_PhoneBookList_Activity.class, "0081", new Intent().putExtra("PhoneBookList", new ArrayList<PhoneBookModel>()));
        until(() -> rows(list) > 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.listView).getVisibility());
    }

    @Test // an entry opened from the list is deleted from the watch's list
    public void phoneBookEntryDeleted() {
        // Seeding 0133 with a single entry makes the expected result after deletion exactly an
        // empty JSON list.
        Watch.send("0133", "[{\"Name\":\"Gran\",\"Number\":\"13900000088\"}]");
        Activity list = open(Command_PhoneBookList_Activity.class, "0133", new Intent().putExtra("PhoneBookList", list("0133", PhoneBookModel[].class, 0)));
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Command_PhoneBookEdit_Activity edit = next(list, Command_PhoneBookEdit_Activity.class);
        assertEquals("13900000088", ((EditText) edit.findViewById(R.id.Number_EditText)).getText().toString());
        // Delete sends the list without the opened entry and finishes the editor. The list screen
        // only reflects the removal once back hands it the result.
        edit.findViewById(R.id.Delete_RelativeLayout).performClick();
        until(edit::isFinishing);
        assertEquals("[]", Watch.value("0133"));
        back(list, edit);
        assertEquals(0, rows(list));
    }

    @Test // a class period edited from the list is stored and shown in the list
    public void classTimeEditedFromTheList() {
        Activity list = open(Command_ClassTimeList_Activity.class, "0117", new Intent().putExtra("ClassTimeList", list("0117", ClassTimeModel[].class, 0)));
        ListView rows = list.findViewById(R.id.listView);
        rows.performItemClick(null, 0, 0);
        Command_ClassTimeEdit_Activity edit = next(list, Command_ClassTimeEdit_Activity.class);
        ((TextView) edit.findViewById(R.id.End_TextView)).setText("12:10");
        // The end time was set straight on the label the editor reads when saving, which bypasses
        // its time picker.
        save(edit);
        until(edit::isFinishing);
        assertTrue(Watch.value("0117").contains("\"EndTime\":\"12:10\""));
        back(list, edit);
        // Item 0 is read through the adapter to confirm that the list took the edited end time
        // from the returned result.
        assertTrue(((ClassTimeModel) rows.getAdapter().getItem(0)).EndTime.equals("12:10"));
    }

    @Test // an app switched on in the list is stored with the whole list
    public void appManagementSendsTheSwitchedList() {
        Activity a = open(Command_AppManageList_Activity.class, "9514", new Intent().putExtra("AppManageList", list("9514", AppManageModel[].class, 0)));
        ListView rows = a.findViewById(R.id.listView);
        ((CompoundButton) rows.getAdapter().getView(1, null, rows).findViewById(R.id.Switch_CheckBox)).setChecked(true);
        ((XActivity) a).getToolbarRightText().performClick();
        // The switch belongs to a row view that getView built for position 1, yet the stored list
        // must show that app enabled. The test therefore relies on the row's switch writing
        // through to the model the toolbar tap sends. until polls because the send is only checked
        // after it completes.
        until(() -> Watch.value("9514").contains("\"IsEnable\":1,\"Id\":2"));
    }

    @Test // the one-line editor returns its text and refuses blank text
    public void editorReturnsTheTextAndRefusesBlank() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("title", R.string.TRCMDClockVC_ClockName).putExtra("content", "Get up");
        EditActivity a = Robolectric.buildActivity(EditActivity.class, in).setup().get();
        EditText edt = a.findViewById(R.id.edt);
        assertEquals("Get up", edt.getText().toString());
        // Two spaces count as blank, so save is refused and the editor keeps running. Lunch is
        // then returned under the Content extra.
        edt.setText("  ");
        save(a);
        assertTrue(!a.isFinishing());
        edt.setText("Lunch");
        save(a);
        assertEquals("Lunch", shadowOf(a).getResultIntent().getStringExtra("Content"));
    }

    @Test // 22: custom seconds for 0078 come from the editor (6 at least) and are sent
    public void customSecondsFromTheEditorAreSent() {
        Activity modes = open(TypeSelectActivity.class, "0078", new Intent().putExtra("TypeStr", "1"));
        modes.findViewById(R.id.Custom_RelativeLayout).performClick();
        EditActivity edit = next(modes, EditActivity.class);
        ((EditText) edit.findViewById(R.id.edt)).setText("5");
        save(edit);
        // Five is below the minimum of 6 and gets the lower-limit toast, leaving the editor open
        // for the second try with 20.
        assertEquals(edit.getString(R.string.TRCMD_Command_CustomLowerTips), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edt)).setText("20");
        save(edit);
        back(modes, edit);
        // Once back delivers 20, the custom label shows the seconds with an S suffix, while saving
        // the mode screen stores the bare number.
        assertEquals("20S", ((TextView) modes.findViewById(R.id.Custom_TextView)).getText().toString());
        save(modes);
        Watch.stored("0078", "20");
    }

    @Test // eleven digits are too many seconds: refused, the editor stays open
    public void customSecondsTooLongAreRefused() {
        Activity modes = open(TypeSelectActivity.class, "0078", new Intent().putExtra("TypeStr", "1"));
        modes.findViewById(R.id.Custom_RelativeLayout).performClick();
        EditActivity edit = next(modes, EditActivity.class);
        ((EditText) edit.findViewById(R.id.edt)).setText("99999999999");
        // Eleven digits exceed what the editor accepts, so save must leave it open.
        save(edit);
        assertTrue(!edit.isFinishing());
    }
}
