/*
 * Asks for one device's sleep data between StartTime and EndTime; Language, TimeOffset and AppId
 * are filled in when the object is built.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;
import com.valderia.com.utils.ToolsClass;

public class HealthSleepRequestModel {

    public String StartTime;//开始时间
    public String EndTime;//结束时间
    public int DeviceId;//设备id
    public String Token;//token

    public String Language = AppKit.GetLanguageCountry();
    public double TimeOffset = ToolsClass.GetTimeZone();
    public String AppId="188";

}
