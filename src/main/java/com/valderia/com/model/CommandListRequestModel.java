/*
 * A command-list request for a device, with DeviceId starting at -1. The client platform and
 * version are fixed strings sent alongside the token and language.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

// 快捷命令请求需要的参数
public class CommandListRequestModel {
    public int DeviceId = -1;
    public String Language = AppKit.GetLanguageCountry();
    public String Token = "";
    public String AppId = "188";
    public String ClientPlatform = "android";
    public String ClientVersion = "1.8.7";
    // 1:新协议
    public int IsNewCmdFormat = 1;


}
