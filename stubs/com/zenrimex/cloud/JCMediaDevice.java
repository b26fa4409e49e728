// Stand-in for the cloud-call SDK (service not reachable here): one shared camera/audio device holding its settings.
package com.zenrimex.cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.MainThread;

public class JCMediaDevice {
    public static final int AUDIO_OUTPUT_RECEIVER = 0, AUDIO_OUTPUT_SPEAKER = 1;

    static JCMediaDevice instance;
    private final Map<Class<?>, JCMediaDeviceCallback> callbacks = new LinkedHashMap<>();
    public boolean useInternalAudioDeviceLogic, defaultSpeakerOn;
    private final JCClient client;
    private int videoAngle = -1;
    private boolean speakerOn, frontCamera = true;

    private JCMediaDevice(JCClient client) { this.client = client; }

    /** One device per process; callbacks kept one per class (the latest wins). */
    public static synchronized JCMediaDevice create(JCClient client, JCMediaDeviceCallback callback) {
        if (instance == null) instance = new JCMediaDevice(client);
        synchronized (instance.callbacks) { instance.callbacks.put(callback.getClass(), callback); }
        return instance;
    }

    /** The plain canvases have no capture size. */
    public void setCameraProperty(int width, int height, int fps) {}

    /** -1: as captured; otherwise remote video is turned by this many degrees. */
    public void setVideoAngle(int angle) { videoAngle = angle; }

    public int getVideoAngle() { return videoAngle; }

    public boolean enableSpeaker(boolean on) {
        speakerOn = on;
        each(c -> c.onAudioOutputTypeChange(on ? AUDIO_OUTPUT_SPEAKER : AUDIO_OUTPUT_RECEIVER));
        return true;
    }

    public boolean isSpeakerOn() { return speakerOn; }

    public boolean switchCamera() {
        frontCamera = !frontCamera;
        each(JCMediaDeviceCallback::onCameraUpdate);
        return true;
    }

    public boolean isFrontCamera() { return frontCamera; }

    /** A call starts on the speaker when defaultSpeakerOn is set. */
    void callStarted() { if (speakerOn != defaultSpeakerOn) enableSpeaker(defaultSpeakerOn); }

    JCMediaDeviceVideoCanvas canvas(boolean remote) {
        JCMediaDeviceVideoCanvas canvas = new JCMediaDeviceVideoCanvas(client.context, remote ? videoAngle : -1);
        each(c -> c.onRenderStart(canvas));
        return canvas;
    }

    private void each(JCClient.Each<JCMediaDeviceCallback> e) {
        ArrayList<JCMediaDeviceCallback> copy;
        synchronized (callbacks) { copy = new ArrayList<>(callbacks.values()); }
        MainThread.post(() -> { for (JCMediaDeviceCallback c : copy) e.on(c); });
    }
}
