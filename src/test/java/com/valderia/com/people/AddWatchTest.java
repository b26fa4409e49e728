/*
 * Robolectric tests of adding a watch. The IMEI can be typed or scanned on AddDviceActivity. The
 * test then picks a relation and binds on AddDeviceNextActivity, which opens DeviceInfoActivity.
 * Accounts and server state come from the Watches fixture: free() and signIn() prepare each test,
 * and started() waits for each activity launch. The test feeds back picker results with
 * receiveResult, as the picker's own finish would. Each flow checks both the launched intents and
 * the server state through device().
 */
package com.valderia.com.people;

import static com.valderia.com.people.Watches.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.valderia.com.R;
import com.valderia.com.testing.StartFixture;
import com.valderia.com.ui.activity.AddDeviceNextActivity;
import com.valderia.com.ui.activity.AddDeviceRelationActivity;
import com.valderia.com.ui.activity.AddDviceActivity;
import com.valderia.com.ui.activity.DeviceInfoActivity;
import com.valderia.com.ui.fragment.ScanFragment;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddWatchTest {

    /**
     * Sets up a fresh activity on each call, so imeiCheckStates types its two IMEIs into two
     * separate screens.
     */
    private AddDviceActivity typeImei(String imei) {
        AddDviceActivity add = Robolectric.setupActivity(AddDviceActivity.class);
        ((EditText) add.findViewById(R.id.cord_edt)).setText(imei);
        add.findViewById(R.id.bind_btn).performClick();
        return add;
    }

    /** Type the IMEI of a free watch, pick a relation, bind; the profile opens. */
    @Test
    public void addsASecondWatchByItsImei() {
        // Unbinds WATCH_3 from every seeded user first, since other test classes leave it bound,
        // so its IMEI is free here.
        free(WATCH_3);
        signIn(WEI);
        typeImei(IMEI_3);
        Intent next = started();
        assertEquals(AddDeviceNextActivity.class.getName(), next.getComponent().getClassName());
        AddDeviceNextActivity nextStep = Robolectric.buildActivity(AddDeviceNextActivity.class, next).setup().get();
        nextStep.findViewById(R.id.RelationName_EditText).performClick();
        // The request intent is the picker launch caused by the click above; result code 1 is the
        // code the picker returns, as relationPickerReturnsTheTappedSlot checks.
        shadowOf(nextStep).receiveResult(started(), 1, new Intent().putExtra("relation", "Uncle"));
        nextStep.findViewById(R.id.next_btn).performClick();
        Intent profile = started();
        assertEquals(DeviceInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The default -1 makes a missing extra fail rather than match.
        assertEquals(DeviceInfoActivity.ADD_DEVICE, profile.getIntExtra("DeviceInfoFormMark", -1));
        // Confirms the binding on the server, not only the screen change.
        assertNotNull(device(WEI, WATCH_3));
    }

    /** The descendant set is used for DeviceType 2, and the tapped slot comes back with result code 1. */
    @Test
    public void relationPickerReturnsTheTappedSlot() {
        // Written before the picker is created; with 2 the relation_dad_tv slot carries the son
        // label checked below.
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).putInt("DeviceType", 2);
        AddDeviceRelationActivity picker = Robolectric.setupActivity(AddDeviceRelationActivity.class);
        picker.findViewById(R.id.relation_dad_tv).performClick();
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals(picker.getString(R.string.AddDevice_Relation_Son), shadowOf(picker).getResultIntent().getStringExtra("relation"));
    }

    /** A blank custom relation is not returned; the picker stays open. */
    @Test
    public void blankCustomRelationNotReturned() {
        AddDeviceRelationActivity picker = Robolectric.setupActivity(AddDeviceRelationActivity.class);
        picker.findViewById(R.id.relation_default_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the click debounce resets on the next frame, for the later tests' clicks
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText("  ");
        // Confirms the dialog whose input holds only spaces.
        StartFixture.clickDialog(picker.getString(R.string.App_Confirm));
        // The picker did not finish, so no relation was returned.
        assertFalse(picker.isFinishing());
    }

    /** IMEI check states: an unknown IMEI stays here; a watch with an administrator (1107) asks for a note. */
    @Test
    public void imeiCheckStates() {
        signIn(HUA);
        // An IMEI the server does not know; no screen may open for it.
        typeImei("860000000000000");
        // A missing launch cannot be waited for, so the test lets 1500 ms pass for the check to
        // answer before looking.
        settle(1500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The IMEI of watch 2002, which has an administrator.
        typeImei("867000000000022");
        Intent next = started();
        // The check result is kept in SharedPref under CheckIMEIState; -1 means it was never
        // written.
        assertEquals(1107, SharedPref.getInstance(RuntimeEnvironment.getApplication()).getInt("CheckIMEIState", -1));
        Activity nextStep = Robolectric.buildActivity(AddDeviceNextActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, nextStep.findViewById(R.id.Info_LinearLayout).getVisibility());
    }

    /** A scan result, as the scanner delivers it, checks the IMEI after "IMEI:". */
    @Test
    public void scannedCodeChecksTheWatch() {
        signIn(HUA);
        AddDviceActivity add = Robolectric.setupActivity(AddDviceActivity.class);
        // Assumes the ScanFragment is the first fragment the activity adds.
        ScanFragment scan = (ScanFragment) add.getSupportFragmentManager().getFragments().get(0);
        // Delivers the result directly, with the request code and result extra the zxing
        // integration uses, as a finished scan would.
        scan.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "IMEI:867000000000022"));
        assertEquals(AddDeviceNextActivity.class.getName(), started().getComponent().getClassName());
        // Only the part after the prefix is stored as the IMEI to check.
        assertEquals("867000000000022", SharedPref.getInstance(add).getString("CheckIMEI", ""));
    }
}
