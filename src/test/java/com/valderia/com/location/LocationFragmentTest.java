package com.valderia.com.location;

import static com.valderia.com.location.LocationTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.valderia.com.R;
import com.valderia.com.testing.Waits;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.ui.fragment.LocationFragment;
import com.valderia.com.utils.ToolsClass;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.map.PlainMapView;

@RunWith(RobolectricTestRunner.class)
public class LocationFragmentTest {
    private AppCompatActivity host;
    private LocationFragment tab;

    @Before
    public void setUp() throws Exception {
        signIn();
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).putInt("DeviceCount", 2);
    }

    private void open(int mapType) throws Exception {
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).putInt("MapType", mapType);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        tab = new LocationFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Request list = new Request.Builder().url("https://api.cloud-host.example/api/Device/PersonDeviceList")
                .header("Authorization", SharedPref.getInstance(host).getString("Access_Token", ""))
                .post(RequestBody.create("{}", MediaType.get("application/json; charset=utf-8"))).build();
        try (Response response = new OkHttpClient().newCall(list).execute()) {
            tab.refreshDeviceInfo(new Gson().fromJson(response.body().string(), DeviceListModel.class).Items.get(0));
        }
    }

    private static boolean pinAt(PlainMapView map, double lat) {
        return map.shapes.stream().anyMatch(s -> s instanceof PlainMapView.Pin && s.lat == lat);
    }

    @Test
    public void theWatchsSeededPositionShowsWithItsAddressTypeAndTime() throws Exception {
        open(0);
        TextView address = host.findViewById(R.id.addressText);
        Waits.until(() -> address.getText().toString().contains("Shenzhen Library"));
        Waits.until(() -> pinAt(host.findViewById(R.id.mapView), 22.5431));
        assertEquals(ToolsClass.getStringToCal("2024-05-20 07:58:00"), ((TextView) host.findViewById(R.id.timeText)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.floorRectifyImage).getVisibility());
    }

    @Test
    public void theGoogleMapShowsTheWatchAndSwitchesToSatellite() throws Exception {
        open(1);
        PlainMapView google = host.findViewById(R.id.googleMapView);
        assertEquals(View.GONE, host.findViewById(R.id.mapView).getVisibility());
        Waits.until(() -> pinAt(google, 22.5431));
        host.findViewById(R.id.mapSwitchText).performClick();
        assertTrue(google.satellite);
    }

    @Test
    public void navigationOpensTheGaodeAppAtTheWatchOnceThePhoneIsLocated() throws Exception {
        open(0);
        AMapLocationClient.feedLocation(22.55, 114.06);
        host.findViewById(R.id.navigateText).performClick();
        Waits.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent gaode = shadowOf(host).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", gaode.getPackage());
        assertTrue(gaode.getDataString().contains("dlat=22.5431&dlon=114.0579"));
    }
}
