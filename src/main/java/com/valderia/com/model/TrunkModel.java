/*
 * Request body with device id and token; Language is read from AppKit when the object is
 * constructed.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class TrunkModel {


    public int DeviceId;
    public String Token;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";

}
