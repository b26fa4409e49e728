/*
 * Self-rendered ad callbacks for load, show, click and error, with no close event.
 */
package cj.mobile.listener;

public interface CJRenderListener {
    void onLoad();
    void onShow();
    void onClick();
    void onError(String code, String msg);
}
