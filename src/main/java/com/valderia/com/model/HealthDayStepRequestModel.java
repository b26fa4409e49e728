/*
 * Query for one Date's steps of a device, sent with Imei and Token.
 */
package com.valderia.com.model;

import com.valderia.com.utils.ToolsClass;

public class HealthDayStepRequestModel {


    /**
     * Language :zh-CN
     * AppId : 188
     * TimeOffset : +8
     * Date : 2019-05-30
     */
    public String TimeOffset ="";
    public String Language ="";
    public String AppId ="";
    public String Imei;
    public String Token;
    public String Date;

    /**
     * Replaces the empty defaults at construction: TimeOffset becomes the helper's double as text,
     * so 8.0 becomes "8.0", and Language comes from ToolsClass.GetLanguage.
     */
    public HealthDayStepRequestModel() {
        TimeOffset=ToolsClass.GetTimeZone()+"";
        Language=ToolsClass.GetLanguage();
        AppId="188";
    }


}
