package com.valderia.com.model;

public class CommandReturnModel {

    /**
     * Message : 操作成功
     * State : 0
     * Code : AL
     * Name : 音量调节
     * CmdValue : -m,50
     * Ctg : SET
     * SmsType : 1
     * SmsContent : 允许或取消遥控器是否能够更改闹钟的时间和音量
     */

    public String Message;
    public int State;
    public String Code;
    public String Name;
    public String CmdValue;
    public String Ctg;
    public int SmsType;
    public String SmsContent;
}
