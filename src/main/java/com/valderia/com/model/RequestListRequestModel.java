/*
 * Asks for the share requests of one user and one device IMEI.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class RequestListRequestModel {
    public int UserId;
    public String Imei;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
