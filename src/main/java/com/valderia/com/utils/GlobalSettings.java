package com.valderia.com.utils;

import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.proxy.LocalAccessPointConfiguration;

/**
 * Agora engine settings shared by the call screens: the area the engine connects to and the
 * private-cloud access point (empty: the public network).
 */
public class GlobalSettings {
    private int areaCode = RtcEngineConfig.AreaCode.AREA_CODE_GLOB;
    private LocalAccessPointConfiguration privateCloudConfig;

    public int getAreaCode() {
        return areaCode;
    }

    public LocalAccessPointConfiguration getPrivateCloudConfig() {
        if (privateCloudConfig == null) {
            privateCloudConfig = new LocalAccessPointConfiguration();
        }
        return privateCloudConfig;
    }
}
