// Stand-in for the Agora RTC SDK (native engine): where a user's video is drawn.
package io.agora.rtc2.video;

import android.view.View;

public class VideoCanvas {
    public View view;
    public int renderMode, uid;

    public VideoCanvas(View view, int renderMode, int uid) { this.view = view; this.renderMode = renderMode; this.uid = uid; }
}
