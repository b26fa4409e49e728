// Stand-in for the JPush SDK (push service not available): a delivered custom (in-app) message.
package cn.jpush.android.api;

public class CustomMessage {
    public final String message;
    public final String extra;

    public CustomMessage(String message, String extra) {
        this.message = message;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "CustomMessage{message=" + message + ", extra=" + extra + "}";
    }
}
