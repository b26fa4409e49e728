/*
 * Call-check reply with state, message, device id, serial number and video type. The third-party
 * user id and call time are kept as strings.
 */
package com.valderia.com.model;

public class CheckCallReturnModel {

    /**
     * Message : ok
     * State : 0
     * DeviceId : 12
     * VideoType : 1
     * ThirdUserId : 5046
     */

    public String Message;
    public int State;
    public int DeviceId;
    public String SerialNumber;
    public int VideoType;
    public String ThirdUserId;
    public String CallTime;
}
