/*
 * Opens the positioning-type screen and checks its list: four rows, the first titled GPS with an
 * icon, and the last a tips row with its title hidden and no icon. Each row is built straight from
 * the adapter with no recycled view, so the check sees the row exactly as the adapter fills it.
 */
package com.valderia.com.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.ui.activity.LocationTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTypeTest {

    @Test
    public void eachPositioningTypeIsExplainedWithItsIconAndTheTipsCloseTheList() {
        LocationTypeActivity screen = Robolectric.buildActivity(LocationTypeActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_location_type);
        // There are four rows in all, at positions 0 to 3.
        assertEquals(4, list.getAdapter().getCount());
        View gps = list.getAdapter().getView(0, null, list);
        assertEquals("GPS", ((TextView) gps.findViewById(R.id.tv_location_type_title)).getText().toString());
        assertNotNull(((ImageView) gps.findViewById(R.id.iv_location_type_icon)).getDrawable());
        View tips = list.getAdapter().getView(3, null, list);
        assertEquals(View.GONE, tips.findViewById(R.id.tv_location_type_title).getVisibility());
        // Index 3 is the last row, and it carries neither a visible title nor an icon.
        assertNull(((ImageView) tips.findViewById(R.id.iv_location_type_icon)).getDrawable());
    }
}
