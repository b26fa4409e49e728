/*
 * Request for standard health ranges; TimeOffset is a boxed Double set from the helper at
 * construction.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;
import com.valderia.com.utils.ToolsClass;

public class HealthStandardRequestModel extends BaseModel {

    public String Language = AppKit.GetLanguageCountry();
    public Double TimeOffset = ToolsClass.GetTimeZone();
    public String AppId="188";
}
