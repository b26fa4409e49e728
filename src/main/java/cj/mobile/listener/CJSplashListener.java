/*
 * Splash ad callbacks; onShowError carries only a message, unlike onError, which has both a code
 * and a message.
 */
package cj.mobile.listener;

public interface CJSplashListener {
    void onLoad();
    void onShow();
    void onClick();
    void onClose();
    void onError(String code, String msg);
    void onShowError(String msg);
}
