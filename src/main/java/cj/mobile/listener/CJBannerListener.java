/*
 * Banner ad callbacks for load, show, click and close, plus an error carrying a code and a
 * message.
 */
package cj.mobile.listener;

public interface CJBannerListener {
    void onLoad();
    void onShow();
    void onClick();
    void onClose();
    void onError(String code, String msg);
}
