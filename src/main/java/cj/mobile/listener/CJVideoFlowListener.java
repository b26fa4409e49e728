/*
 * Video flow callbacks; each one except onError receives the View, covering load, show and click,
 * and the video's start, pause, resume and completion.
 */
package cj.mobile.listener;

import android.view.View;

public interface CJVideoFlowListener {
    void onLoad(View view);
    void onShow(View view);
    void onClick(View view);
    void onError(String code, String msg);
    void onVideoStart(View view);
    void onVideoPaused(View view);
    void onVideoResume(View view);
    void onVideoCompleted(View view);
}
