/*
 * A password-change request that sends a zone, login name, new password and SMS code, together
 * with language and app id.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

//updatepasswordNeedCode
public class ChangePasswordNeedSMSCodeModel {


    public String Zone;
    public String LoginName;
    public String NewPass;
    public String SMSCode;

    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
