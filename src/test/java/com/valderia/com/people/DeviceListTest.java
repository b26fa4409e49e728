/*
 * Robolectric tests of DeviceListActivity: tapping a row makes that watch current and returns it,
 * and a row's unbind control removes an unshared watch. The current watch lives in SharedPref
 * under Id and SerialNumber, and the list writes both before finishing with RESULT_OK. row() from
 * Watches waits until the list has bound a row with the given text, since rows come in
 * asynchronously.
 */
package com.valderia.com.people;

import static com.valderia.com.people.Watches.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valderia.com.R;
import com.valderia.com.testing.StartFixture;
import com.valderia.com.testing.Waits;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.ui.activity.DeviceListActivity;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    /** Tapping the second watch makes it the current one (prefs) and returns it to the main screen. */
    @Test
    public void switchesTheCurrentWatch() {
        signIn(MEI);
        SharedPref sp = SharedPref.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // Starts from watch 2001, so the change to 2002 is visible.
        sp.putInt("Id", 2001);
        DeviceListActivity list = Robolectric.setupActivity(DeviceListActivity.class);
        row(list.findViewById(R.id.recyclerView), "Xiaohong").performClick();
        assertEquals(2002, sp.getInt("Id", -1));
        assertEquals("867000000000022", sp.getString("SerialNumber", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The result intent carries the tapped row's model, serialized under DeviceMode.
        assertEquals(2002, ((DeviceListModel.ItemsBean) shadowOf(list).getResultIntent().getSerializableExtra("DeviceMode")).Id);
        assertTrue(list.isFinishing());
    }

    /** A watch nobody else shares is unbound from its row after confirming. */
    @Test
    public void unbindsAWatchFromItsRow() {
        free(WATCH_3);
        // HUA becomes the only member, so unbinding needs no handover.
        call(token(HUA), "Device/AddDeviceAndUserGroup", "{\"DeviceId\":" + WATCH_3 + ",\"RelationName\":\"Mum\"}");
        signIn(HUA);
        DeviceListActivity list = Robolectric.setupActivity(DeviceListActivity.class);
        // The row is found by its IMEI, and the unbind control inside it is clicked.
        row(list.findViewById(R.id.recyclerView), IMEI_3).findViewById(R.id.unbind_ll).performClick();
        StartFixture.clickDialog(list.getString(R.string.App_Confirm));
        // Unbinding goes through the server, so the test waits until HUA's device list no longer
        // has the watch.
        Waits.until(() -> device(HUA, WATCH_3) == null);
        assertNull(device(HUA, WATCH_3));
    }
}
