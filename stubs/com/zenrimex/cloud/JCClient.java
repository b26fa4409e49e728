// Stand-in for the cloud-call SDK (service not reachable here): one shared client; login succeeds locally.
package com.zenrimex.cloud;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.MainThread;

public class JCClient {
    public static final int STATE_IDLE = 1, STATE_LOGINING = 2, STATE_LOGINED = 3, STATE_LOGOUTING = 4;
    public static final int REASON_NONE = 0, REASON_LOGOUT_BY_USER = 1;

    public static class CreateParam {}

    public static class LoginParam {}

    private static JCClient instance;
    private final Map<Class<?>, JCClientCallback> callbacks = new LinkedHashMap<>();
    Context context;
    private int state = STATE_IDLE;
    private String displayName = "";

    /**
     * One client per process: later calls return it again. Callbacks are kept one per class, the
     * latest of a class replacing the earlier, so per-use helper objects do not repeat events. A new
     * application (a new process; under Robolectric, a new test) starts from scratch.
     */
    public static synchronized JCClient create(Context context, String appKey, JCClientCallback callback, CreateParam param) {
        Context app = context == null ? null : context.getApplicationContext();
        if (instance == null || (app != null && instance.context != null && app != instance.context)) {
            instance = new JCClient();
            JCMediaDevice.instance = null;
            JCCall.instance = null;
            JCNet.instance = new JCNet();
        }
        if (app != null) instance.context = app;
        synchronized (instance.callbacks) { instance.callbacks.put(callback.getClass(), callback); }
        return instance;
    }

    static JCClient get() { return instance; }

    public int getState() { return state; }

    public void setDisplayName(String name) { displayName = name == null ? "" : name; }

    public String getDisplayName() { return displayName; }

    /** Returns false (and reports nothing) unless idle with a user id; otherwise logs in and reports onLogin(true, REASON_NONE). */
    public boolean login(String userId, String password, LoginParam param) {
        if (state != STATE_IDLE || TextUtils.isEmpty(userId)) return false;
        setState(STATE_LOGINING);
        MainThread.post(() -> {
            if (state != STATE_LOGINING) return;
            setState(STATE_LOGINED);
            each(c -> c.onLogin(true, REASON_NONE));
        });
        return true;
    }

    /** Ends every call, then logs out (onLogout(REASON_LOGOUT_BY_USER)). */
    public boolean logout() {
        if (state != STATE_LOGINED && state != STATE_LOGINING) return false;
        JCCall call = JCCall.get();
        if (call != null) call.endAll(JCCall.REASON_NOT_LOGIN);
        setState(STATE_LOGOUTING);
        MainThread.post(() -> {
            setState(STATE_IDLE);
            each(c -> c.onLogout(REASON_LOGOUT_BY_USER));
        });
        return true;
    }

    private void setState(int newState) {
        int old = state;
        state = newState;
        each(c -> c.onClientStateChange(newState, old));
    }

    interface Each<T> { void on(T callback); }

    private void each(Each<JCClientCallback> e) {
        ArrayList<JCClientCallback> copy;
        synchronized (callbacks) { copy = new ArrayList<>(callbacks.values()); }
        MainThread.post(() -> { for (JCClientCallback c : copy) e.on(c); });
    }
}
