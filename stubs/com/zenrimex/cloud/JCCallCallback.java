// Stand-in for the cloud-call SDK (service not reachable here): call callbacks.
package com.zenrimex.cloud;

public interface JCCallCallback {
    void onCallItemAdd(JCCallItem item);
    void onCallItemUpdate(JCCallItem item, JCCallItem.ChangeParam changeParam);
    void onCallItemRemove(JCCallItem item, int reason, String description);
    void onMissedCallItem(JCCallItem item);
    void onMessageReceive(String type, String content, JCCallItem item);
    void onDtmfReceived(JCCallItem item, int value);
    void onSipRingInfoReceived(JCCallItem item, String info);
    void onEarlyMediaReceived(JCCallItem item);
}
