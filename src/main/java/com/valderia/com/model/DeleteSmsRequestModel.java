/*
 * A request with ids as one string and a phone number. TimeOffset is a boxed Double set from
 * ToolsClass at construction.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;
import com.valderia.com.utils.ToolsClass;

public class DeleteSmsRequestModel {
    public String Ids = "";
    public String PhoneNum = "";
    public String AppId = "188";
    public String Language = AppKit.GetLanguageCountry();
    public Double TimeOffset = ToolsClass.GetTimeZone();

}
