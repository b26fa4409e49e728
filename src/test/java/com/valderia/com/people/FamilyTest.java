/*
 * Robolectric tests of the member screens of watch WATCH_3. Before each test, shareWatch3()
 * rebuilds the sharing on the server through the Watches fixture: WEI binds as Mum, HUA as Aunt,
 * and WEI approves the request. It then signs in WEI and marks WATCH_3 as current and unshared in
 * SharedPref. The first three tests go through the member menu on Aunt's row in FamilyActivity.
 * The last uses ChangeMasterUserActivity directly. Each result is checked on the server, through
 * the ShareList call or device() from each user's side.
 */
package com.valderia.com.people;

import static com.valderia.com.people.Watches.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.allen.library.SuperTextView;
import com.google.gson.JsonElement;
import com.valderia.com.R;
import com.valderia.com.testing.StartFixture;
import com.valderia.com.testing.Waits;
import com.valderia.com.ui.activity.ChangeMasterUserActivity;
import com.valderia.com.ui.activity.FamilyActivity;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Watch 2003 shared by Lin Wei (administrator, signed in) and Zhao Hua. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    @Before
    public void shareWatch3() {
        share(WATCH_3, WEI, HUA);
        signIn(WEI);
        SharedPref sp = SharedPref.getInstance(RuntimeEnvironment.getApplication());
        sp.putInt("Id", WATCH_3);
        // IsShared false marks the signed-in user as the administrator, which the member menu
        // depends on.
        sp.putBoolean("IsShared", false);
    }

    /** Opens the member menu of Zhao Hua's row, Aunt (the list shows both members; names may have been edited by other tests). */
    private FamilyActivity openMenuOfZhaoHua() {
        FamilyActivity family = Robolectric.setupActivity(FamilyActivity.class);
        // Waits for the Mum row too, so both members are bound before the menu is opened.
        row(family.findViewById(R.id.recyclerView), "Mum(");
        ((SuperTextView) row(family.findViewById(R.id.recyclerView), "Aunt(")).getRightIconIV().performClick();
        return family;
    }

    private String relationOfZhaoHua() {
        // Asks the server for the member with UserId 1003 and returns its relation; null once that
        // member is no longer listed.
        for (JsonElement e : call(token(WEI), "AuthShare/ShareList", "{\"DeviceId\":" + WATCH_3 + "}").getAsJsonArray("Items")) {
            if (e.getAsJsonObject().get("UserId").getAsInt() == 1003) return e.getAsJsonObject().get("RelationName").getAsString();
        }
        return null;
    }

    /** Rename a member's relation through the relation picker. */
    @Test
    public void renamesAMember() {
        FamilyActivity family = openMenuOfZhaoHua();
        // The menu's second item launches the relation picker, whose intent started() collects.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item2).performClick();
        // Result code 1 with a relation extra is what the picker returns on a tap.
        shadowOf(family).receiveResult(started(), 1, new Intent().putExtra("relation", "Grandma"));
        row(family.findViewById(R.id.recyclerView), "Grandma(");
        // The row's new label is not enough; the server must hold the new relation too.
        assertEquals("Grandma", relationOfZhaoHua());
    }

    /** Remove a member from the watch. */
    @Test
    public void removesAMember() {
        openMenuOfZhaoHua();
        // The first item removes the member with no confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item1).performClick();
        Waits.until(() -> relationOfZhaoHua() == null);
        // Checked from HUA's own device list: the watch is gone for that user.
        assertNull(device(HUA, WATCH_3));
    }

    /** Make another member the administrator. */
    @Test
    public void makesAnotherMemberAdministrator() {
        FamilyActivity family = openMenuOfZhaoHua();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item3).performClick();
        StartFixture.clickDialog(family.getString(R.string.App_Confirm));
        // IsShared turning false for HUA means HUA is now the administrator.
        Waits.until(() -> !device(HUA, WATCH_3).get("IsShared").getAsBoolean());
        assertEquals(true, device(WEI, WATCH_3).get("IsShared").getAsBoolean());
        // The list is fetched again, then pulled again, its rows bound anew: only the new administrator's row keeps the word.
        String admin = family.getString(R.string.GuardianListVC_GM);
        Waits.until(() -> containing(row(family.findViewById(R.id.recyclerView), "Aunt("), admin) != null);
        family.onRefresh();
        // Waits until the OkHttpUtils client has no call in flight, so the refresh response has
        // arrived; the idle after it runs the binding posted to the main looper.
        Waits.until(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(containing(row(family.findViewById(R.id.recyclerView), "Mum("), admin));
    }

    /** Hand the administrator role over, then the watch is unbound from this user. */
    @Test
    public void handsOverTheAdministratorRoleThenUnbinds() {
        // The screen reads the watch from the DeviceId extra, not from SharedPref.
        Activity handOver = Robolectric.buildActivity(ChangeMasterUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeMasterUserActivity.class).putExtra("DeviceId", WATCH_3)).setup().get();
        row(handOver.findViewById(R.id.recyclerView), "Aunt(").performClick();
        StartFixture.clickDialog(handOver.getString(R.string.App_Confirm));
        // The handover and unbind go through the server, so the test waits for the screen to
        // finish.
        Waits.until(handOver::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(handOver).getResultCode());
        assertFalse(device(HUA, WATCH_3).get("IsShared").getAsBoolean());
        // The former administrator's binding is gone after the handover.
        assertNull(device(WEI, WATCH_3));
    }
}
