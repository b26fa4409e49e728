/*
 * A password-change request with old and new passwords, a token, an id, an SMS code and an int
 * LoginType. Language is read from AppKit.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

//修改密码所需参数实体类
public class ChangePasswordRequestModel {

    public String OldPass;
    public String NewPass;
    public String Token;
    public int Id;
    public String SMSCode;
    public int LoginType;

    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
