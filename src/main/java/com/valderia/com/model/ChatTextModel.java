/*
 * A chat request holding a token, serial number, chat type and content. Time offset comes from
 * ToolsClass and language from AppKit, both read at construction.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;
import com.valderia.com.utils.ToolsClass;

// 获得聊天信息需要参数的
public class ChatTextModel {
    public String Token;
    public String SerialNumber;
    public int ChatType;

    public double TimeOffset = ToolsClass.GetTimeZone();
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";

    public String Content;
}
