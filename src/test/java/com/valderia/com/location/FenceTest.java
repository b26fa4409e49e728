/*
 * Drives the geofence screens through Robolectric against the server: adding a fence, switching it
 * off, deleting it, opening it for editing, and refusing adds on a watch in manual positioning.
 * Rows are found by laying out the RecyclerView and searching its children by text. All tests
 * share the server's fences, such as the seeded "Home", and a one-second tap guard that ignores
 * quick repeat taps. Tests wait out that guard before a tap that could follow another too soon.
 */
package com.valderia.com.location;

import static com.valderia.com.location.LocationTestSupport.signIn;
import static com.valderia.com.testing.StartFixture.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.valderia.com.R;
import com.valderia.com.testing.Waits;
import com.valderia.com.model.GeoFenceModel;
import com.valderia.com.ui.activity.AddFenceActivity;
import com.valderia.com.ui.activity.AddFenceGoogleActivity;
import com.valderia.com.ui.activity.FenceListActivity;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FenceTest {

    @Test

    public void aFenceIsAddedSwitchedOffAndDeleted() throws Exception {
        signIn();
        // "Add" mode with an empty model; only the name is filled in before saving.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddFenceActivity.class)
                .putExtra("FromMark", "Add").putExtra("GeoFenceModel", new GeoFenceModel());
        AddFenceActivity editor = Robolectric.buildActivity(AddFenceActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.fenceNameEdit)).setText("Park");
        editor.findViewById(R.id.fenceSaveButton).performClick();
        // The editor finishes once the save succeeds.
        Waits.until(editor::isFinishing);

        FenceListActivity list = Robolectric.buildActivity(FenceListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.Fence_RecyclerView);
        Waits.until(() -> row(rows, "Park") != null);
        CompoundButton onOff = row(rows, "Park").findViewById(R.id.GeoFenceSwitch);
        // A newly added fence starts switched on.
        assertTrue(onOff.isChecked());

        // The switch is marked pressed before the click, as a real touch would leave it.
        onOff.setPressed(true);
        onOff.performClick();
        Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Reloading from the server makes the unchecked state below prove that the server stored
        // the change.
        list.onRefresh();
        Waits.until(() -> !((CompoundButton) row(rows, "Park").findViewById(R.id.GeoFenceSwitch)).isChecked());

        // A long press asks for confirmation in a dialog; its confirm button is found by label.
        row(rows, "Park").performLongClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.App_Confirm)).performClick();
        Waits.until(() -> row(rows, "Park") == null && !ShadowDialog.getLatestDialog().isShowing());
        // Other fences remain after "Park" is gone.
        assertTrue(rows.getAdapter().getItemCount() > 0);
    }

    /** A row switched on or off hands its new state to the editor, which saves the fence whole. */
    @Test
    public void theEditorGetsTheStateARowWasSwitchedTo() throws Exception {
        signIn();
        FenceListActivity list = Robolectric.buildActivity(FenceListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.Fence_RecyclerView);
        Waits.until(() -> row(rows, "Home") != null);
        CompoundButton onOff = row(rows, "Home").findViewById(R.id.GeoFenceSwitch);
        // Flips "Home" from whatever state earlier tests left it in.
        boolean switchedTo = !onOff.isChecked();
        onOff.setPressed(true);
        onOff.performClick();
        Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        waitOutTapGuard(); // the switch's tap
        // The row tap starts the editor, and its GeoFenceModel extra must carry the new InUse
        // state.
        row(rows, "Home").performClick();
        GeoFenceModel edited = (GeoFenceModel) shadowOf(list).getNextStartedActivity().getSerializableExtra("GeoFenceModel");
        assertEquals(switchedTo, edited.InUse);
    }

    /** ClickUtils drops a tap within a second of the one before it. */
    private static void waitOutTapGuard() {
        long t = System.currentTimeMillis();
        Waits.until(() -> System.currentTimeMillis() > t + 1000);
    }

    private static View row(RecyclerView rows, String name) {
        // Same layout step as before searching, so rows reflect the latest adapter contents.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (withText(rows.getChildAt(i), name) != null) return rows.getChildAt(i);
        }
        return null;
    }

    @Test

    public void fencesCannotBeAddedWhileTheWatchIsInManualPositioning() throws Exception {
        signIn();
        // Selects watch 2002, which this test expects to be in manual positioning.
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).putInt("Id", 2002);
        FenceListActivity list = Robolectric.buildActivity(FenceListActivity.class).setup().get();
        // Waits for the list's load calls to finish, so the device's positioning state is known
        // before the add tap.
        Waits.until(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        waitOutTapGuard(); // a former test's tap

        // The add item, Menu.FIRST + 2, starts no editor and instead shows the manual-positioning
        // tips dialog.
        shadowOf(list).clickMenuItem(Menu.FIRST + 2);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                list.getString(R.string.TRCMD_Command_ManualPositioningTips)));
    }

    @Test
    public void onTheGoogleMapARowOpensTheGoogleEditorWithItsFence() throws Exception {
        signIn();
        // Map type 1 selects the Google map, so a row opens AddFenceGoogleActivity.
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).putInt("MapType", 1);
        FenceListActivity list = Robolectric.buildActivity(FenceListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.Fence_RecyclerView);
        Waits.until(() -> row(rows, "Home") != null);
        row(rows, "Home").performClick();

        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddFenceGoogleActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Edit", edit.getStringExtra("FromMark"));
        // The editor built from that intent shows the fence's name and saves it unchanged, then
        // finishes.
        AddFenceGoogleActivity editor = Robolectric.buildActivity(AddFenceGoogleActivity.class, edit).setup().get();
        assertEquals("Home", ((EditText) editor.findViewById(R.id.fenceNameEdit)).getText().toString());
        editor.findViewById(R.id.fenceSaveButton).performClick();
        Waits.until(editor::isFinishing);
    }
}
