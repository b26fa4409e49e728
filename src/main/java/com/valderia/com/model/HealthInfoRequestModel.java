/*
 * Request naming one device for health info; like the step request models, it takes Language from
 * ToolsClass.GetLanguage instead of AppKit.GetLanguageCountry.
 */
package com.valderia.com.model;

import com.valderia.com.utils.ToolsClass;

public class HealthInfoRequestModel {

    public String Language = ToolsClass.GetLanguage();
    public String AppId = "188";
    public double TimeOffset=ToolsClass.GetTimeZone();
    public int DeviceId=-1;

    /**
     * Prints all four fields, so a log line shows exactly what the request carries.
     */
    @Override
    public String toString() {
        return "HealthInfoRequestModel{" +
                "DeviceId=" + DeviceId +
                ", Language='" + Language + '\'' +
                ", AppId='" + AppId + '\'' +
                ", TimeOffset=" + TimeOffset +
                '}';
    }
}
