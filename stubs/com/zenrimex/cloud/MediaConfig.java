// Stand-in for the cloud-call SDK (service not reachable here): media presets; the stand-in sends no media.
package com.zenrimex.cloud;

public class MediaConfig {
    public int mode;
    public boolean audioRxAgc, audioQosVad = true;

    public static MediaConfig generateByMode(int mode) {
        MediaConfig c = new MediaConfig();
        c.mode = mode;
        return c;
    }
}
