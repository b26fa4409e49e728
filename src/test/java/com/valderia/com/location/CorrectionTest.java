/*
 * Runs the location correction flow through Robolectric against the server. The first test opens
 * RectifyActivity at fixed coordinates, waits for the looked-up address, and submits it. It then
 * expects the correction in CorrectionListActivity and deletes it through the toolbar's
 * select-and-delete mode. The second test opens the screen in floor mode and checks that the floor
 * address is split into street, building and floor before being reported. Each test signs in
 * first.
 */
package com.valderia.com.location;

import static com.valderia.com.location.LocationTestSupport.signIn;
import static com.valderia.com.testing.StartFixture.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.valderia.com.R;
import com.valderia.com.testing.Waits;
import com.valderia.com.ui.activity.CorrectionListActivity;
import com.valderia.com.ui.activity.RectifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CorrectionTest {

    private static RectifyActivity rectify(Intent extras) {
        // These coordinates must resolve to an address starting "Shenzhen Library", as the first
        // test asserts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RectifyActivity.class)
                .putExtra("Marker", 0).putExtra("ID", 0).putExtra("Latitude", "22.5431").putExtra("Longitude", "114.0579");
        return Robolectric.buildActivity(RectifyActivity.class, intent.putExtras(extras)).setup().get();
    }

    private static View row(RecyclerView rows, String text) {
        // The RecyclerView has no child rows until it is measured and laid out. This is redone on
        // every call, so rows added or removed since the last call are seen.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (withText(rows.getChildAt(i), text) != null) return rows.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aCorrectionIsMadeListedAndDeleted() throws Exception {
        signIn();
        RectifyActivity rectify = rectify(new Intent());
        TextView address = rectify.findViewById(R.id.addressText);
        // The address fills in only after a background lookup, so it is polled for.
        Waits.until(() -> address.getText().length() > 0);
        String corrected = address.getText().toString();
        assertTrue(corrected, corrected.startsWith("Shenzhen Library"));
        rectify.findViewById(R.id.submitSbt).performClick();
        String success = rectify.getString(R.string.App_Success);
        // Success is shown as a dialog containing the App_Success text.
        Waits.until(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), success) != null);

        CorrectionListActivity list = Robolectric.buildActivity(CorrectionListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.Fence_RecyclerView);
        Waits.until(() -> row(rows, corrected) != null);

        // The first toolbar tap enters select mode; after a row is picked the same button reads
        // App_Delete, and a second tap deletes it.
        list.getToolbarRightText().performClick();
        row(rows, corrected).performClick();
        assertEquals(list.getString(R.string.App_Delete), list.getToolbarRightText().getText().toString());
        list.getToolbarRightText().performClick();
        Waits.until(() -> row(rows, corrected) == null);
    }

    @Test
    public void aFloorCorrectionStartsFromTheSplitAddressAndIsReported() throws Exception {
        signIn();
        RectifyActivity rectify = rectify(new Intent().putExtra("FloorRectify", true)
                .putExtra("FloorAddress", "科技路1号A座12层").putExtra("TraceId", "t-1"));
        // "科技路1号A座12层" splits into street "科技路1号", building "A座" and floor "12层".
        assertEquals("科技路1号", ((EditText) rectify.findViewById(R.id.floorAddressEdit)).getText().toString());
        assertEquals("A座", ((EditText) rectify.findViewById(R.id.buildingEdit)).getText().toString());
        assertEquals("12层", ((EditText) rectify.findViewById(R.id.floorEdit)).getText().toString());

        rectify.findViewById(R.id.submitSbt).performClick();
        // A floor correction ends by finishing with RESULT_OK rather than showing a dialog.
        Waits.until(() -> shadowOf(rectify).getResultCode() == Activity.RESULT_OK);
    }
}
