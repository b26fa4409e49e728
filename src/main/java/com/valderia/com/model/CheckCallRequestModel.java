/*
 * A request that pairs a user id with a device id. Time offset and language are read from
 * ToolsClass when the object is built.
 */
package com.valderia.com.model;

import com.valderia.com.utils.ToolsClass;

public class CheckCallRequestModel {
    public int UserId;
    public int DeviceId;

    public double TimeOffset = ToolsClass.GetTimeZone();
    public String Language = ToolsClass.GetLanguage();
    public String AppId = "188";
}
