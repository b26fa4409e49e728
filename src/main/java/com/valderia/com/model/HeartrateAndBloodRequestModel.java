/*
 * Query for readings between Start and End for one Imei; TypeId defaults to -1, and TimeOffset (a
 * boxed Double), Language and AppId are set at construction.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;
import com.valderia.com.utils.ToolsClass;

public class HeartrateAndBloodRequestModel {

    /**
     * TypeId : -1
     * TimeOffset : +8
     * Start : 2019-06-04 00:00:00
     * End : 2019-06-04 19:00:00
     */

    public int TypeId =-1;
    public String Imei;
    public String Start;
    public String End;
    public Double TimeOffset = ToolsClass.GetTimeZone();
    public String Token;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId="188";

}
