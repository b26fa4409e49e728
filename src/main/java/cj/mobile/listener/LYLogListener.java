/*
 * Log sink: onLog receives a tag and a message string.
 */
package cj.mobile.listener;

public interface LYLogListener {
    void onLog(String tag, String msg);
}
