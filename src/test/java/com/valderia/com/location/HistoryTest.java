/*
 * Drives the history screen for the signed-in watch and checks what it draws on the map view it
 * hosts: today's track, then a chosen day without one. The test waits for shapes to appear, then
 * counts lines and pins. It then picks another day through the date picker dialog, waits for the
 * no-track text and checks that the map has been emptied.
 */
package com.valderia.com.location;

import static com.valderia.com.location.LocationTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;


import com.amap.api.maps.model.Marker;
import com.valderia.com.R;
import com.valderia.com.testing.Waits;
import com.valderia.com.ui.activity.HistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.map.PlainMapView;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void todaysTrackIsDrawnWithItsStopsAndAChosenDayWithoutOneIsEmpty() throws Exception {
        signIn();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        TextView info = history.findViewById(R.id.historyInfoText);
        PlainMapView map = history.findViewById(R.id.historyMapView);
        Waits.until(() -> !map.shapes.isEmpty());

        // Exactly one polyline is drawn, and it holds the day's three fixes.
        assertEquals(1, map.shapes.stream().filter(s -> s instanceof PlainMapView.Line).count());
        assertEquals(3, ((PlainMapView.Line) map.shapes.stream().filter(s -> s instanceof PlainMapView.Line).findFirst().get()).points.size());
        // The first and last fixes are stops, the middle one a passing point: two markers.
        assertEquals(2, map.shapes.stream().filter(s -> s instanceof PlainMapView.Pin).count());
        // Stop markers carry their duration at the end of the title, here fifteen minutes.
        assertTrue(map.shapes.stream().anyMatch(s -> s.owner instanceof Marker && ((Marker) s.owner).getTitle().endsWith("(15 min)")));

        history.findViewById(R.id.historyDateText).performClick();
        // The click opens a date picker, taken as the latest dialog Robolectric has recorded.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The no-track message shows that the reply for the chosen day has been handled; only then
        // is the map checked for having no shapes.
        Waits.until(() -> info.getText().toString().equals(history.getString(R.string.history_no_track)));
        assertTrue(map.shapes.isEmpty());
    }
}
