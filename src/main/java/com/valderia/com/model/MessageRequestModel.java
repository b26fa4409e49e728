package com.valderia.com.model;

import com.valderia.com.Constant;
import com.valderia.com.utils.AppKit;

/**
 * Callers set nothing: the server finds the user by the token.
 */
public class MessageRequestModel {
    public String Token = Constant.User.Token;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
