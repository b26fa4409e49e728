/*
 * Asks for one device's geofences; MapType, Language and AppId get defaults at construction, while
 * DeviceId stays 0 until set.
 */
package com.valderia.com.model;

import com.valderia.com.Constant;
import com.valderia.com.utils.AppKit;

public class GeofenceListRequestModel {
    public int DeviceId;
    public String MapType = Constant.MapType;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId="188";
}
