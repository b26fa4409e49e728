// Stand-in for the Agora RTC SDK (native engine): joins channels locally; peers join and leave when told (peerJoined / peerOffline).
package io.agora.rtc2;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import io.agora.rtc2.proxy.LocalAccessPointConfiguration;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import standin.MainThread;

public class RtcEngine {
    private static RtcEngine current;
    private final IRtcEngineEventHandler handler;
    private final Set<Integer> peers = new HashSet<>();
    private String channel;
    private long joinedAt;
    private boolean muted, speaker, frontCamera = true;

    private RtcEngine(IRtcEngineEventHandler handler) { this.handler = handler; }

    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config.mContext == null || TextUtils.isEmpty(config.mAppId) || config.mEventHandler == null) {
            throw new IllegalArgumentException("RtcEngineConfig needs mContext, mAppId and mEventHandler");
        }
        if (current != null) current.leaveChannel();
        current = new RtcEngine(config.mEventHandler);
        return current;
    }

    public static synchronized void destroy() {
        if (current != null) current.leaveChannel();
        current = null;
    }

    /**
     * This is a fixed text, where the SDK returns its real version.
     */
    public static String getSdkVersion() { return "stand-in"; }

    /**
     * The SDK gives a readable message for the code, but here it is only the number.
     */
    public static String getErrorDescription(int error) { return "error " + error; }

    /** Hook for tests and the start command: a remote user joins the channel of the live engine; true if it joined now. */
    public static boolean peerJoined(int uid) {
        RtcEngine e = current;
        if (e != null && e.channel != null && e.peers.add(uid)) {
            MainThread.post(() -> e.handler.onUserJoined(uid, e.elapsed()));
            return true;
        }
        return false;
    }

    /** Hook for tests and the start command: a remote user leaves (reason 0 quit, 1 dropped). */
    public static void peerOffline(int uid, int reason) {
        RtcEngine e = current;
        if (e != null && e.peers.remove(uid)) MainThread.post(() -> e.handler.onUserOffline(uid, reason));
    }

    /**
     * This call and the next two ignore their settings and only return 0.
     */
    public int setParameters(String parameters) { return 0; }

    public int setLocalAccessPoint(LocalAccessPointConfiguration config) { return 0; }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) { return 0; }

    /** The plain "video" is a grey fill of the canvas view. */
    public int setupLocalVideo(VideoCanvas canvas) {
        if (canvas.view != null) canvas.view.setBackgroundColor(0xFF555555);
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        // No remote video is decoded or drawn, so the view only turns a darker grey.
        if (canvas.view != null) canvas.view.setBackgroundColor(0xFF333333);
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean on) { speaker = on; return 0; }

    public int setEnableSpeakerphone(boolean on) { speaker = on; return 0; }

    public boolean isSpeakerphoneEnabled() { return speaker; }

    public int muteLocalAudioStream(boolean mute) { muted = mute; return 0; }

    public boolean isLocalAudioMuted() { return muted; }

    /**
     * Only a flag flips, and no camera is opened or switched.
     */
    public int switchCamera() { frontCamera = !frontCamera; return 0; }

    public boolean isFrontCamera() { return frontCamera; }

    /**
     * This call and the next two only return 0, and nothing is set up.
     */
    public int setClientRole(int role) { return 0; }

    public int enableVideo() { return 0; }

    public int startPreview() { return 0; }

    /** uid 0 gets a random one; -2 for no channel name, -17 when already in a channel. */
    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (TextUtils.isEmpty(channelId)) return -2;
        if (channel != null) return -17;
        channel = channelId;
        joinedAt = SystemClock.elapsedRealtime();
        int own = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        MainThread.post(() -> handler.onJoinChannelSuccess(channelId, own, 0));
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = elapsed() / 1000;
        stats.users = peers.size() + 1;
        channel = null;
        peers.clear();
        MainThread.post(() -> handler.onLeaveChannel(stats));
        return 0;
    }

    private int elapsed() { return (int) (SystemClock.elapsedRealtime() - joinedAt); }
}
