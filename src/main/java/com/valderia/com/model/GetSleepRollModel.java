/*
 * Query over a device's StartTime to EndTime range; Type defaults to 0, and Language and
 * TimeOffset are read from the helpers at construction.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;
import com.valderia.com.utils.ToolsClass;

public class GetSleepRollModel {
    public String AppId= "188";
    public String StartTime;
    public String EndTime;
    public int DeviceId;
    public int Type=0;
    public String Language= AppKit.GetLanguageCountry();
    public double TimeOffset= ToolsClass.GetTimeZone();

}
