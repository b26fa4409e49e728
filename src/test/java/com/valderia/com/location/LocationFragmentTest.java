/*
 * Opens the main screen's Location tab for the signed-in watch and checks the seeded position,
 * marker redraws, map-type switching and the navigate and locate actions. open() writes the device
 * count and map type to preferences, builds the main activity and taps the Location tab. Each test
 * then waits for a pin at the watch's seeded latitude on the active map view before it acts. Phone
 * positions are fed through the location client, and started activities are read back from the
 * host's Robolectric shadow.
 */
package com.valderia.com.location;

import static com.valderia.com.location.LocationTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.valderia.com.R;
import com.valderia.com.testing.Waits;
import com.valderia.com.ui.activity.MainActivity;
import com.valderia.com.ui.fragment.LocationFragment;
import com.valderia.com.utils.ToolsClass;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import standin.map.PlainMapView;

/** The Location tab of the main screen, fed by the main screen's device list (watch 2001). */
@RunWith(RobolectricTestRunner.class)
public class LocationFragmentTest {
    /**
     * The main activity built by open(); every test reads its views, fragments and current device
     * model from it.
     */
    private MainActivity host;

    private void open(int mapType) {
        signIn();
        SharedPref sp = SharedPref.getInstance(RuntimeEnvironment.getApplication());
        // These are written before the activity is built so they are in place when it starts.
        // MapType 0 shows mapView and 1 shows googleMapView, as the tests below expect.
        sp.putInt("DeviceCount", 2);
        sp.putInt("MapType", mapType);
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.findViewById(R.id.tab_rb_location).performClick();
    }
    /**
     * Latitudes are compared with ==, so the seeded value must reach the pin unchanged.
     */
    private static boolean pinAt(PlainMapView map, double lat) {
        return map.shapes.stream().anyMatch(s -> s instanceof PlainMapView.Pin && s.lat == lat);
    }

    @Test
    public void theWatchsSeededPositionShowsWithItsAddressTypeAndTime() throws Exception {
        open(0);
        TextView address = host.findViewById(R.id.addressText);
        Waits.until(() -> address.getText().toString().contains("Shenzhen Library"));
        Waits.until(() -> pinAt(host.findViewById(R.id.mapView), 22.5431));
        // The expected time is built with the same ToolsClass.getStringToCal call, so the
        // assertion does not depend on that helper's output format.
        assertEquals(ToolsClass.getStringToCal(LocalDate.now() + " 07:58:00"), ((TextView) host.findViewById(R.id.timeText)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.floorRectifyImage).getVisibility());
    }

    @Test // the device list emptied (map cleared) and then back: the watch's marker is drawn again
    public void theWatchsMarkerComesBackAfterTheMapWasCleared() throws Exception {
        open(0);
        PlainMapView map = host.findViewById(R.id.mapView);
        Waits.until(() -> pinAt(map, 22.5431));
        LocationFragment location = (LocationFragment) host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LocationFragment).findFirst().get();
        // Clearing and then refreshing with the host's current device model must redraw the same
        // pin on the same map view.
        location.clearDeviceInfo();
        location.refreshDeviceInfo(host.currentDeviceModel);
        Waits.until(() -> pinAt(map, 22.5431));
    }

    @Test
    public void theGoogleMapShowsTheWatchAndSwitchesToSatellite() throws Exception {
        open(1);
        PlainMapView google = host.findViewById(R.id.googleMapView);
        Waits.until(() -> pinAt(google, 22.5431));
        // With MapType 1 only googleMapView is in use and mapView is GONE.
        assertEquals(View.GONE, host.findViewById(R.id.mapView).getVisibility());
        host.findViewById(R.id.mapSwitchText).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // runs ButterKnife's re-enabling of clicks, which later tests need
        assertTrue(google.satellite);
    }

    @Test
    public void navigationOpensTheGaodeAppAtTheWatchOnceThePhoneIsLocated() throws Exception {
        open(0);
        Waits.until(() -> pinAt(host.findViewById(R.id.mapView), 22.5431)); // the watch's position has arrived
        // The phone fix (22.55, 114.06) is fed before the tap, yet the navigation intent must
        // carry the watch's coordinates, 22.5431 and 114.0579, as its destination.
        AMapLocationClient.feedLocation(22.55, 114.06);
        host.findViewById(R.id.navigateText).performClick();
        Intent[] gaode = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents for other packages are
        // skipped until one targets the navigation app's package. The one-slot array lets the
        // lambda hand that intent out.
        Waits.until(() -> (gaode[0] = shadowOf(host).getNextStartedActivity()) != null && "com.autonavi.minimap".equals(gaode[0].getPackage()));
        assertTrue(gaode[0].getDataString().contains("dlat=22.5431&dlon=114.0579"));
    }

    @Test // the locate toggle only centres the phone's position; it opens no navigation
    public void theLocateToggleCentresThePhoneWithoutStartingNavigation() throws Exception {
        open(0);
        PlainMapView map = host.findViewById(R.id.mapView);
        Waits.until(() -> pinAt(map, 22.5431));
        // Both location permissions are granted before the toggle is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AMapLocationClient.feedLocation(22.55, 114.06);
        host.findViewById(R.id.modelLinear).performClick();
        // The map centre moves to the fed phone latitude, not the watch's.
        Waits.until(() -> map.lat == 22.55);
        // Drains every remaining started activity and checks that none targets the navigation
        // app's package.
        for (Intent i; (i = shadowOf(host).getNextStartedActivity()) != null; ) assertNotEquals("com.autonavi.minimap", i.getPackage());
    }
}
