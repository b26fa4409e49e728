package com.valderia.com;

import com.valderia.com.model.DeviceListModel;

public class Constant {
    /**
     * LoginUserInfoModel.LoginType and the stored "LoginType": a user account or a device account.
     */
    public static final int LoginType_User = 0;
    public static final int LoginType_Device = 1;
    /**
     * Map (coordinate system) named in location requests.
     */
    public static final String MapType = "Google";
    /**
     * The last device list loaded from the server.
     */
    public static DeviceListModel deviceListModel;

    public static class User {
        /**
         * Access token of the signed-in user, "" when signed out.
         */
        public static String Token = "";
    }
}
