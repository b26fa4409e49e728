/*
 * Sends a user id and RegId with the language read from AppKit. The class extends BaseModel.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

//检查是不是登陆的用户需要的参数模型对象
public class CheckSsoModel extends BaseModel {
    public String Language = AppKit.GetLanguageCountry();
    public int UserId;
    public String RegId;
}
