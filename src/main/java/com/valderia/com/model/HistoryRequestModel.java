/*
 * Track history query; unlike GeofenceListRequestModel, MapType has no default here and stays null
 * until set, while Language and AppId are filled at construction.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class HistoryRequestModel {

    public int DeviceId;
    public String StartTime;
    public String EndTime;
    public int SelectCount;
    public String MapType;
    public int PositionType;
    public int ShowWifi;
    public int ShowLbs;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId="188";
}
