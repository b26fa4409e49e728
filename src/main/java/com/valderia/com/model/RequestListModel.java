package com.valderia.com.model;

/**
 * One request from a user to share a device.
 */
public class RequestListModel {
    public int RequestId;
    public int DeviceId;
    public String DeviceName;
    public String Username;
    public String RelationName;
    public String Avatar;
    /**
     * 0 waiting, 1 agreed, 2 refused.
     */
    public int Status;
    public String CreateTime;
}
