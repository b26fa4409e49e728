/*
 * Login request body; Language and AppId are filled in on construction, and callers set the
 * credentials.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class LoginModel {
    public String Name;
    public String Pass;
    public String RegId;
    public String ThirdId;
    public String UserId;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
