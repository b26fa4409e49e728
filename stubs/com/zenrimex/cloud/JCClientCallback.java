// Stand-in for the cloud-call SDK (service not reachable here): client callbacks.
package com.zenrimex.cloud;

public interface JCClientCallback {
    void onLogin(boolean result, int reason);
    void onLogout(int reason);
    void onClientStateChange(int state, int oldState);
    void onOnlineMessageReceive(String userId, String content);
    void onOnlineMessageSendResult(int operationId, boolean result);
}
