/*
 * Plain holder of device, file, type, user and push-type ids; every int starts at 0.
 */
package com.valderia.com.model;

public class DeviceRequestProcessModel {
    public int DeviceId;
    public int FileId;
    public int TypeId;
    public int UserId;
    public int PushType;
}
