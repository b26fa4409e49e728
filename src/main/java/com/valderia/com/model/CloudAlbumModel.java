/*
 * A request holding a device id, file id, type, Imei and Authorization. DeviceId and Authorization
 * default to 1 and Type to 0. Language and time offset are read at construction.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;
import com.valderia.com.utils.ToolsClass;

public class CloudAlbumModel extends BaseModel {
    public int Authorization = 1;
    public int DeviceId = 1;
    public int FileId;
    public int Type = 0;
    public String Language = AppKit.GetLanguageCountry();
    public double TimeOffset = ToolsClass.GetTimeZone();
    public String AppId = "188";
    public String Imei = "";
}
