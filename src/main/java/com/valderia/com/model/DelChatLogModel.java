/*
 * A request that names an Imei, a chat type, a user id, a token and a DelTime string. Language is
 * read from AppKit at construction and the app id is preset.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class DelChatLogModel {

    /**
     * Language : zh_CN
     * AppId : 101
     * UserId : 1
     * Token : gfdgfjsadlgjpoadgj
     * Imei : 12341234
     * ChatType : 5
     * DelTime : 20160618113400
     */

    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
    public int UserId;
    public String Token;
    public String Imei;
    public int ChatType;
    public String DelTime;
}
