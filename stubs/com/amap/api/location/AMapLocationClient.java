// Stand-in for the AMap location SDK (native, needs a device): started clients report the fix given to feedLocation().
package com.amap.api.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.MainThread;

public class AMapLocationClient {
    private static final List<AMapLocationClient> started = new ArrayList<>();
    private static AMapLocation last = fromProperty(System.getProperty("standin.location"));
    private static Context app;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    /** A new application (a new process; under Robolectric, a new test) drops the clients of the old one. */
    public AMapLocationClient(Context context) {
        synchronized (started) {
            if (app != context.getApplicationContext()) { app = context.getApplicationContext(); started.clear(); }
        }
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {}

    public static void updatePrivacyAgree(Context context, boolean isAgree) {}

    /** Hook for tests and the start command: the phone is now here; every started client reports it. */
    public static void feedLocation(double latitude, double longitude) {
        AMapLocation fix = new AMapLocation(latitude, longitude);
        List<AMapLocationClient> clients;
        synchronized (started) { last = fix; clients = new ArrayList<>(started); }
        for (AMapLocationClient c : clients) c.report(fix);
    }

    /** -Dstandin.location=lat,lng gives the start command's first fix. */
    private static AMapLocation fromProperty(String latLng) {
        String[] p = latLng == null ? new String[0] : latLng.split(",");
        return p.length == 2 ? new AMapLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())) : null;
    }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    /** Reports the last fed fix at once (if any) and each later one, until stopped (or after one with setOnceLocation). */
    public void startLocation() {
        AMapLocation fix;
        synchronized (started) { if (!started.contains(this)) started.add(this); fix = last; }
        if (fix != null) report(fix);
    }

    public void stopLocation() { synchronized (started) { started.remove(this); } }

    public boolean isStarted() { synchronized (started) { return started.contains(this); } }

    public AMapLocation getLastKnownLocation() { synchronized (started) { return last; } }

    public void onDestroy() { stopLocation(); listener = null; }

    private void report(AMapLocation fix) {
        MainThread.post(() -> {
            if (!isStarted() || listener == null) return;
            if (option.isOnceLocation()) stopLocation();
            listener.onLocationChanged(fix);
        });
    }
}
