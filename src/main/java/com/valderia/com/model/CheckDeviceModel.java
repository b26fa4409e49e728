/*
 * A request with a device serial number and a user id, plus language and app id.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class CheckDeviceModel {
    public String Language = AppKit.GetLanguageCountry();

    public String SerialNumber;

    public int UserId;
    public String AppId = "188";
}
