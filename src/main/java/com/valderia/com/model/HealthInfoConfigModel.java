/*
 * Health alert limits for one device: min/max pairs for heart rate and two blood values, all
 * starting at 0, with DeviceId starting at -1 rather than 0. Language, AppId and TimeOffset are
 * set at construction; State is a double.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;
import com.valderia.com.utils.ToolsClass;

public class HealthInfoConfigModel {

    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
    public double TimeOffset= ToolsClass.GetTimeZone();
    public int DeviceId=-1;
    public int MinHeartRate=0;
    public int MaxHeartRate=0;
    public int MinBlood=0;
    public int MaxBlood=0;
    public String Message="";
    public double State=0;

    //舒张压简称
    public int MinBloodTwo=0;
    public int MaxBloodTwo=0;

}
