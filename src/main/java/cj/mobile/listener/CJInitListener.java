/*
 * Init result: initSuccess carries no data, and initFailed carries a message.
 */
package cj.mobile.listener;

public interface CJInitListener {
    void initSuccess();
    void initFailed(String msg);
}
