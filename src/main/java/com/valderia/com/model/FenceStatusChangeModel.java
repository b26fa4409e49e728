/*
 * Request that switches one fence of a device on or off through InUse; Language and TimeOffset
 * come from the helpers when the object is created.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;
import com.valderia.com.utils.ToolsClass;

public class FenceStatusChangeModel {
    public String Language=  AppKit.GetLanguageCountry();
    public double TimeOffset=  ToolsClass.GetTimeZone();
    public String AppId="188";
    public int DeviceId;
    public int FenceId;
    public boolean InUse;
    public String Token;
}
