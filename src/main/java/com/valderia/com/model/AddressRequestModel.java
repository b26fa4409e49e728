/*
 * A request carrying a device Imei and two coordinate pairs, Lat/Lng and OLat/OLng. Language comes
 * from ToolsClass.GetLanguage.
 */
package com.valderia.com.model;

import com.valderia.com.utils.ToolsClass;

public class AddressRequestModel {
    public String AppId = "188";
    public String Language = ToolsClass.GetLanguage();
    public String Imei;
    public double Lat;
    public double Lng;
    public double OLat;
    public double OLng;


}
