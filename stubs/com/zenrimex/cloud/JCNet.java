// Stand-in for the cloud-call SDK (service not reachable here): network state read from the ConnectivityManager.
package com.zenrimex.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class JCNet {
    public static final int TYPE_NONE = 0, TYPE_WIFI = 1, TYPE_MOBILE = 2;

    static JCNet instance = new JCNet();
    private final Map<Class<?>, JCNetCallback> callbacks = new LinkedHashMap<>();
    private boolean watching;
    private int type = -1;

    public static JCNet getInstance() { return instance; }

    /** Kept one per class (the latest wins), like the client's callbacks. */
    public synchronized void addCallback(JCNetCallback callback) {
        callbacks.put(callback.getClass(), callback);
        JCClient client = JCClient.get();
        if (watching || client == null || client.context == null) return;
        watching = true;
        type = getNetType();
        client.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int old = type;
                type = getNetType();
                if (old == type) return;
                ArrayList<JCNetCallback> copy;
                synchronized (JCNet.this) { copy = new ArrayList<>(callbacks.values()); }
                for (JCNetCallback c : copy) c.onNetChange(type, old);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean hasNet() { return getNetType() != TYPE_NONE; }

    public int getNetType() {
        JCClient client = JCClient.get();
        if (client == null || client.context == null) return TYPE_NONE;
        ConnectivityManager cm = (ConnectivityManager) client.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return TYPE_NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }
}
