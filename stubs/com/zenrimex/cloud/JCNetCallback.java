// Stand-in for the cloud-call SDK (service not reachable here): network change callback.
package com.zenrimex.cloud;

public interface JCNetCallback {
    void onNetChange(int newNetType, int oldNetType);
}
