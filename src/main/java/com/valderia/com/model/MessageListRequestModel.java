/*
 * Request for one page of SMS messages from a device; Page starts at 1, and Language and AppId are
 * preset.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class MessageListRequestModel {
    /**
     * The device IMEI.
     */
    public String KeyWord;
    public String FromPhoneNum;
    public int Page = 1;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
