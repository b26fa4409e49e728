// Stand-in for the Agora RTC SDK (native engine): what a joined user sends and receives.
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Boolean autoSubscribeAudio, autoSubscribeVideo, publishMicrophoneTrack, publishCameraTrack;
}
