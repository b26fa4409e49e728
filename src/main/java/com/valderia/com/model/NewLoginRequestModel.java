/*
 * Login by phone and code; Language and AppId are filled in on construction.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class NewLoginRequestModel {
    public String Phone;
    public String Code;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
