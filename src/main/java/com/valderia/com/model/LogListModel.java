/*
 * One operation log entry for a device: the UserId, the Operation and its OperationType, with
 * CreateTime kept as text.
 */
package com.valderia.com.model;

public class LogListModel {

    /**
     * Id : 3
     * UserId : 0
     * DeviceId : 3
     * Operation : setRollColor
     * OperationType : 1
     * CreateTime : 05-08 14:42:11
     */

    public int Id;
    public String IMEI;
    public int UserId;
    public int DeviceId;
    public String Operation;
    public int OperationType;
    public String CreateTime;
}
