// Stand-in for the Agora RTC SDK (native engine): engine settings.
package io.agora.rtc2;

import android.content.Context;

public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public int mChannelProfile;
    public IRtcEngineEventHandler mEventHandler;
    public int mAudioScenario;
    public int mAreaCode = AreaCode.AREA_CODE_GLOB;

    public static class AreaCode {
        public static final int AREA_CODE_GLOB = 0xFFFFFFFF;
    }
}
