/*
 * Request fields for adding a device. Language is read from AppKit when each instance is built.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

//添加设备模型
public class ANewModel {
    public String Language = AppKit.GetLanguageCountry();

    public String IMEI;

    public String Token;

    public String AppId = "188";

    public String AuthKey = "YOUR_AUTH_KEY";

    /**
     * TimeOffset is fixed at 8 here, while other models read it from ToolsClass.GetTimeZone.
     */
    public int TimeOffset = 8;
}
