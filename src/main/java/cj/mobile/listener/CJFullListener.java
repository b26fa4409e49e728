/*
 * Full-screen ad callbacks, the same set as a banner plus video start and end events.
 */
package cj.mobile.listener;

public interface CJFullListener {
    void onLoad();
    void onShow();
    void onClick();
    void onClose();
    void onError(String code, String msg);
    void onVideoStart();
    void onVideoEnd();
}
