// Stand-in for the AMap 3D map SDK (native renderer): nothing to initialise for the plain map.
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

public final class MapsInitializer {
    private MapsInitializer() {}

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {}

    public static void updatePrivacyAgree(Context context, boolean isAgree) {}

    public static void setProtocol(int protocol) {}

    public static void initialize(Context context) throws RemoteException {}
}
