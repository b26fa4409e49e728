/*
 * Video content listener with a single error callback that takes a code and a message.
 */
package cj.mobile.listener;

public interface CJVideoContentListener {
    void onError(String code, String msg);
}
