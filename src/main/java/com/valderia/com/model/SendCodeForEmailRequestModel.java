/*
 * Asks for a verification code for LoginName; codeType says whether it is for registering or for a
 * reset.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class SendCodeForEmailRequestModel {
    public String LoginName;
    /**
     * 1 register, 3 reset the password.
     */
    public int codeType;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
