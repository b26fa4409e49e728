// Stand-in for the cloud-call SDK (service not reachable here): one shared call manager; the far end acts through the hooks incoming / peerAnswer / peerHangUp.
package com.zenrimex.cloud;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.MainThread;

public class JCCall {
    public static final int DIRECTION_IN = 0, DIRECTION_OUT = 1;
    public static final int STATE_PENDING = 1, STATE_TALKING = 3, STATE_OK = 4;
    public static final int REASON_NOT_LOGIN = 1, REASON_TERM_BY_SELF = 2, REASON_TERM_BY_OTHER = 3;

    public static class CallParam {
        public final String extraParam, ticket;

        public CallParam(String extraParam, String ticket) { this.extraParam = extraParam; this.ticket = ticket; }
    }

    static JCCall instance;
    private final Map<Class<?>, JCCallCallback> callbacks = new LinkedHashMap<>();
    private final List<JCCallItem> items = new ArrayList<>();
    private final JCClient client;
    final JCMediaDevice device;
    public int maxCallNum = 1;

    private JCCall(JCClient client, JCMediaDevice device) { this.client = client; this.device = device; }

    /** One call manager per process; callbacks kept one per class (the latest wins). */
    public static synchronized JCCall create(JCClient client, JCMediaDevice device, JCCallCallback callback) {
        if (instance == null) instance = new JCCall(client, device);
        synchronized (instance.callbacks) { instance.callbacks.put(callback.getClass(), callback); }
        return instance;
    }

    static JCCall get() { return instance; }

    /** Hook for tests and the start command: the far end `from` calls this phone. Null unless logged in. */
    public static JCCallItem incoming(String from, boolean video, String ticket) {
        JCCall call = instance;
        if (call == null || call.client.getState() != JCClient.STATE_LOGINED) return null;
        return call.add(new JCCallItem(from, DIRECTION_IN, video, ticket));
    }

    /** Hook: the far end answers the active outgoing call. */
    public static void peerAnswer() {
        JCCallItem item = instance == null ? null : instance.getActiveCallItem();
        if (item != null && item.getDirection() == DIRECTION_OUT && item.state == STATE_PENDING) instance.talk(item);
    }

    /** Hook: the far end hangs up the active call (an incoming one not yet answered is also missed). */
    public static void peerHangUp() {
        JCCallItem item = instance == null ? null : instance.getActiveCallItem();
        if (item == null) return;
        if (item.getDirection() == DIRECTION_IN && item.state == STATE_PENDING) instance.each(c -> c.onMissedCallItem(item));
        instance.remove(item, REASON_TERM_BY_OTHER);
    }

    /** The stand-in sends no media, so presets change nothing. */
    public boolean updateMediaConfig(MediaConfig config) { return true; }

    /** False when not logged in, without a callee, or with maxCallNum calls already up. */
    public boolean call(String userId, boolean video, CallParam param) {
        if (client.getState() != JCClient.STATE_LOGINED || TextUtils.isEmpty(userId) || items.size() >= maxCallNum) return false;
        add(new JCCallItem(userId, DIRECTION_OUT, video, param == null ? "" : param.ticket));
        return true;
    }

    public boolean answer(JCCallItem item, boolean video) {
        if (!items.contains(item) || item.getDirection() != DIRECTION_IN || item.state != STATE_PENDING) return false;
        talk(item);
        return true;
    }

    public boolean term(JCCallItem item, int reason, String description) {
        if (!items.contains(item)) return false;
        remove(item, REASON_TERM_BY_SELF);
        return true;
    }

    public boolean mute(JCCallItem item) {
        if (!items.contains(item)) return false;
        item.mute = !item.mute;
        JCCallItem.ChangeParam change = new JCCallItem.ChangeParam();
        change.mute = true;
        each(c -> c.onCallItemUpdate(item, change));
        return true;
    }

    public List<JCCallItem> getCallItems() { return Collections.unmodifiableList(items); }

    /** The first call still up (later ones wait or get turned away). */
    public JCCallItem getActiveCallItem() { return items.isEmpty() ? null : items.get(0); }

    void endAll(int reason) { for (JCCallItem item : new ArrayList<>(items)) remove(item, reason); }

    private JCCallItem add(JCCallItem item) {
        items.add(item);
        each(c -> c.onCallItemAdd(item));
        return item;
    }

    private void talk(JCCallItem item) {
        item.state = STATE_TALKING;
        device.callStarted();
        JCCallItem.ChangeParam change = new JCCallItem.ChangeParam();
        change.state = true;
        each(c -> c.onCallItemUpdate(item, change));
    }

    private void remove(JCCallItem item, int reason) {
        items.remove(item);
        item.state = STATE_OK;
        item.stopSelfVideo();
        item.stopOtherVideo();
        each(c -> c.onCallItemRemove(item, reason, null));
    }

    private void each(JCClient.Each<JCCallCallback> e) {
        ArrayList<JCCallCallback> copy;
        synchronized (callbacks) { copy = new ArrayList<>(callbacks.values()); }
        MainThread.post(() -> { for (JCCallCallback c : copy) e.on(c); });
    }
}
