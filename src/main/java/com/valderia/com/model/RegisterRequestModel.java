/*
 * Registration request with the verification code and phone zone; Language and AppId are filled in
 * on construction.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class RegisterRequestModel {
    public String Username;
    public String LoginName;
    public String Password;
    public String SMSCode;
    public String Zone;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
