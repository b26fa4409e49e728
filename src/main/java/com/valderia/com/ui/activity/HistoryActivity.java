/*
 * Draws one day of the watch's location history on an AMap map. initData wires the previous, next
 * and date controls to the shared day field, then calls setupMap and load. load clears the track,
 * asks for that day's fixes with UTC bounds, and on reply fills points and calls drawTrack, which
 * redraws the line and markers from points. setupMap and drawTrack can be overridden so a subclass
 * draws the same points on another map, while title and marked stay shared.
 */
package com.valderia.com.ui.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.valderia.com.R;
import com.valderia.com.model.HistoryListModel;
import com.valderia.com.model.HistoryRequestModel;
import com.valderia.com.Constant;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.utils.ToolsClass;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;

/**
 * The watch's track for one day on the AMap map: a line through the fixes, a marker at each stop
 * and at both ends. The date text picks the day.
 */
public class HistoryActivity extends XActivity {
    /**
     * Fixes of the shown day in reply order; drawTrack and the subclass read it, and load replaces
     * all of it.
     */
    protected final List<HistoryListModel.ItemsBean> points = new ArrayList<>();
    private final Calendar day = Calendar.getInstance();
    private TextView dateText;
    private TextView infoText;
    private AMap aMap;
    /**
     * Set only by this class's setupMap; a subclass that overrides setupMap leaves it null, so the
     * lifecycle forwards below then do nothing.
     */
    private MapView mapView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.history_title);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        dateText = findViewById(R.id.historyDateText);
        infoText = findViewById(R.id.historyInfoText);
        findViewById(R.id.historyPrevText).setOnClickListener(v -> shiftDay(-1));
        findViewById(R.id.historyNextText).setOnClickListener(v -> shiftDay(1));
        dateText.setOnClickListener(v -> new DatePickerDialog(context, (picker, y, m, d) -> {
            day.set(y, m, d);
            load();
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show());
        setupMap(savedInstanceState);
        load();
    }

    protected void setupMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.historyMapView);
        // MapView gets onCreate with the saved state before getMap and before the resume and pause
        // forwards below.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // points is still empty here, so this only clears the new map.
        drawTrack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    @Override
    protected void onPause() {
        if (mapView != null) mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) mapView.onDestroy();
        super.onDestroy();
    }

    private void shiftDay(int days) {
        day.add(Calendar.DAY_OF_MONTH, days);
        load();
    }

    /** Asks for the fixes between the chosen day's local midnights, sent as UTC. */
    private void load() {
        dateText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime()));
        // The old track goes at once, so one day's track is never shown under another day's label
        // while the request runs.
        points.clear();
        infoText.setText("");
        drawTrack();
        // Start is local midnight of the chosen day; milliseconds are not reset, but the format
        // leaves them out.
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Local bounds are sent as UTC: at UTC+8, local midnight prints as 16:00:00 of the
        // previous date and the end as 15:59:59 of the chosen date.
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        HistoryRequestModel request = new HistoryRequestModel();
        request.DeviceId = SharedPref.getInstance(context).getInt("Id", -1);
        request.StartTime = utc.format(start.getTime());
        // One day on, less one second, gives local 23:59:59 of the chosen day.
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.add(Calendar.SECOND, -1);
        request.EndTime = utc.format(start.getTime());
        request.MapType = Constant.MapType;
        request.ShowWifi = 1;
        request.ShowLbs = 1;
        // Date label at request time, compared on reply to drop answers for a day no longer shown.
        final String shown = dateText.getText().toString();
        NetApi.History(request, new JsonCallback<HistoryListModel>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // A failed request only shows a toast; points stay empty after the clearing above.
                getvDelegate().toastShort(getString(R.string.App_Tips_NetWorkFailed));
            }

            @Override
            public void onResponse(HistoryListModel response, int id) {
                if (!shown.equals(dateText.getText().toString())) return;
                points.clear();
                if (response.State == 0 && response.Items != null) points.addAll(response.Items);
                infoText.setText(points.isEmpty() ? getString(R.string.history_no_track)
                        : ToolsClass.getStringToCal(points.get(0).Time) + " - " + ToolsClass.getStringToCal(points.get(points.size() - 1).Time));
                drawTrack();
            }
        });
    }

    /** Title of a point's marker: its local time, and how long the watch stayed there. */
    protected static String title(HistoryListModel.ItemsBean p) {
        String time = ToolsClass.getStringToCal(p.Time);
        // Only stops with a non-empty stay text get it added in parentheses.
        return p.IsStop == 1 && p.StopTimeStr != null && !p.StopTimeStr.isEmpty() ? time + " (" + p.StopTimeStr + ")" : time;
    }

    /** Points that get a marker: the first, the last and the stops. */
    protected boolean marked(int i) {
        // A day with one fix marks it once, as both first and last.
        return i == 0 || i == points.size() - 1 || points.get(i).IsStop == 1;
    }

    protected void drawTrack() {
        // aMap is null until setupMap has run, and stays null in a subclass that replaces
        // setupMap.
        if (aMap == null) return;
        aMap.clear();
        if (points.isEmpty()) return;
        PolylineOptions line = new PolylineOptions().color(Color.BLUE).width(8);
        for (int i = 0; i < points.size(); i++) {
            HistoryListModel.ItemsBean p = points.get(i);
            LatLng latLng = new LatLng(p.Lat, p.Lng);
            line.add(latLng);
            if (marked(i)) aMap.addMarker(new MarkerOptions().position(latLng).title(title(p)));
        }
        aMap.addPolyline(line);
        HistoryListModel.ItemsBean last = points.get(points.size() - 1);
        // The camera centers on the last fix at zoom level 15.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(last.Lat, last.Lng), 15));
    }
}
