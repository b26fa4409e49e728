// Stand-in for the Agora RTC SDK (native engine): the constants the call screen uses.
package io.agora.rtc2;

public class Constants {
    public static final int CLIENT_ROLE_BROADCASTER = 1;

    public enum AudioScenario {
        DEFAULT;

        public static int getValue(AudioScenario scenario) { return scenario.ordinal(); }
    }

    public enum VideoSourceType { VIDEO_SOURCE_CAMERA_PRIMARY }
}
