// Stand-in for the JPush SDK (push service not available): a delivered notification.
package cn.jpush.android.api;

/**
 * Holds only three fields; the JPush class also carries the title and message id.
 */
public class NotificationMessage {
    public final String notificationExtras;
    public final String notificationContent;
    public final int notificationId;

    public NotificationMessage(String notificationExtras, String notificationContent, int notificationId) {
        this.notificationExtras = notificationExtras;
        this.notificationContent = notificationContent;
        this.notificationId = notificationId;
    }

    @Override
    public String toString() {
        return "NotificationMessage{id=" + notificationId + ", content=" + notificationContent + ", extras=" + notificationExtras + "}";
    }
}
