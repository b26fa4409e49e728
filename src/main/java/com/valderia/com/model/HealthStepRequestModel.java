/*
 * Query for a device's steps between StartDate and EndDate.
 */
package com.valderia.com.model;

import com.valderia.com.utils.ToolsClass;

public class HealthStepRequestModel {

    /**
     * TimeOffset : +8
     * StartDate : 2019-06-01
     * EndDate : 2019-07-01
     * Language : zh-CN
     * AppId : 188
     */
    public String Imei ="";
    public String StartDate ="";
    public String EndDate ="";
    public String TimeOffset ="";
    public String Token ="";
    public String Language ="";
    public String AppId ="";

    /**
     * Every field starts as empty text so none is null; the constructor then writes TimeOffset as
     * the helper's double in text form (8.0 becomes "8.0"), Language from ToolsClass.GetLanguage,
     * and AppId.
     */
    public HealthStepRequestModel() {
        TimeOffset=ToolsClass.GetTimeZone()+"";
        Language=ToolsClass.GetLanguage();
        AppId="188";

    }
}
