/*
 * Asks for the devices of one user, identified by UserId.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class PersonDeviceListRequestModel {
    public int UserId;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
