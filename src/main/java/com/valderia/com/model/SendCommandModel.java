/*
 * Body of a device command: CmdCode and its Params for DeviceId on behalf of UserId, with Language
 * and AppId preset.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class SendCommandModel {
    public int IsNewCmdFormat;
    public int UserId;
    public int DeviceId;
    /**
     * The device TypeValue as text.
     */
    public String DeviceModel;
    public String CmdCode;
    public String Params;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
