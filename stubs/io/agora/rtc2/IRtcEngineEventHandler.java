// Stand-in for the Agora RTC SDK (native engine): engine callbacks, all empty by default.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    /**
     * These stats classes carry only a few of the fields the SDK's own stats classes hold.
     */
    public static class RtcStats { public int totalDuration, users; }
    public static class LocalAudioStats { public int numChannels, sentSampleRate, sentBitrate; }
    public static class RemoteAudioStats { public int uid, receivedBitrate, audioLossRate; }
    public static class LocalVideoStats { public int sentBitrate, sentFrameRate, encodedFrameWidth, encodedFrameHeight; }
    public static class RemoteVideoStats { public int uid, width, height, receivedBitrate, rendererOutputFrameRate; }

    public void onError(int err) {}
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onLeaveChannel(RtcStats stats) {}
    public void onUserJoined(int uid, int elapsed) {}
    public void onUserOffline(int uid, int reason) {}
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onLocalAudioStats(LocalAudioStats stats) {}
    public void onRemoteAudioStats(RemoteAudioStats stats) {}
    public void onLocalVideoStats(Constants.VideoSourceType source, LocalVideoStats stats) {}
    public void onRemoteVideoStats(RemoteVideoStats stats) {}
}
