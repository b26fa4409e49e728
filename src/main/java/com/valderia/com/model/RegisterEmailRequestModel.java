/*
 * Register or password-reset request that carries an SMSCode; codeType chooses which, and Language
 * and AppId are preset.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class RegisterEmailRequestModel {
    public String Username;
    public String LoginName;
    public String Password;
    public String NewPass;
    public String SMSCode;
    /**
     * 1 register, 3 reset the password.
     */
    public int codeType;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
