/*
 * Upload request for a voice message: serial number, length, time, command string and chat routing
 * ids, plus token, language and app id; every string field except Token starts empty.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class VoiceUploadModel {
    public String SerialNumber = "";//内容序列号
    public int Long;//声音长度
    public String VoiceTime = "";//时间
    public String Command = "";//参数
    public String IdentityID = "";//从属标识：家庭ID，群ID，聊天对话ID等，聊天专用；
    public int UserId;
    public int ChatType;
    public int ContentType;
    public String Token ;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";

    /**
     * Builds a one-line description of every field but prints fixed text instead of the Command
     * value, keeping the command contents out of the output.
     */
    @Override
    public String toString() {
        return "VoiceUploadModel{" +
                "SerialNumber='" + SerialNumber + '\'' +
                ", Long=" + Long +
                ", VoiceTime='" + VoiceTime + '\'' +
                ", Command='" + "太长不给你看" + '\'' +
                ", IdentityID='" + IdentityID + '\'' +
                ", UserId=" + UserId +
                ", ChatType=" + ChatType +
                ", ContentType=" + ContentType +
                ", Token='" + Token + '\'' +
                ", Language='" + Language + '\'' +
                ", AppId='" + AppId + '\'' +
                '}';
    }
}
