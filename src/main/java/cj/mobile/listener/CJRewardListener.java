/*
 * Reward video callbacks; onReward receives the request id, and video start and end are reported
 * as separate events.
 */
package cj.mobile.listener;

public interface CJRewardListener {
    void onLoad();
    void onShow();
    void onClick();
    void onClose();
    void onError(String code, String msg);
    void onReward(String requestId);
    void onVideoStart();
    void onVideoEnd();
}
