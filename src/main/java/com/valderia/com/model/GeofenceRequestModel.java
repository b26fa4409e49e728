/*
 * Wraps one geofence for sending; Item is created up front so its fields can be filled directly
 * without a null check, next to default map type, language and AppId.
 */
package com.valderia.com.model;

import com.valderia.com.Constant;
import com.valderia.com.utils.AppKit;

public class GeofenceRequestModel {

    public GeoFenceModel Item=new GeoFenceModel();
    public String MapType = Constant.MapType;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId="188";
}
