/*
 * Request for adding a member to a device's group. It carries the device id and the member's name,
 * phone and info, along with user id, time offset, language and app id.
 */
package com.valderia.com.model;

import com.valderia.com.Constant;
import com.valderia.com.utils.AppKit;
import com.valderia.com.utils.ToolsClass;

public class AddDeviceAndUserGroupModel {

    public int UserId;
    public double TimeOffset = ToolsClass.GetTimeZone();
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
    /**
     * The token is copied from Constant.User.Token when the object is built, so a later change to
     * that token does not reach existing instances.
     */
    public String Token = Constant.User.Token;

    /**
     * 设备Id,
     */
    public int DeviceId;
    /**
     * 成员名称
     */
    public String RelationName;
    /**
     * 成员电话
     */
    public String RelationPhone;
    /**
     * 成员号码
     */
    public String Info;


}
