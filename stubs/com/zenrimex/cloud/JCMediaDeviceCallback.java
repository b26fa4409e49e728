// Stand-in for the cloud-call SDK (service not reachable here): media device callbacks.
package com.zenrimex.cloud;

public interface JCMediaDeviceCallback {
    void onCameraUpdate();
    void onAudioOutputTypeChange(int type);
    void onRenderReceived(JCMediaDeviceVideoCanvas canvas);
    void onRenderStart(JCMediaDeviceVideoCanvas canvas);
    void onVideoError(JCMediaDeviceVideoCanvas canvas);
    void onAudioError(boolean inputError);
    void onAudioResume();
    void onNeedKeyFrame();
}
