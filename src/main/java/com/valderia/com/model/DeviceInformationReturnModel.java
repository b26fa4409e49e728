/*
 * A reply wrapping one DeviceInformationModel that is created up front, so Item is non-null by
 * default. State starts at -1, and language and app id are set at construction.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

import java.io.Serializable;

/**
 * 设备信息返回的实体类对象
 */


public class DeviceInformationReturnModel extends BaseModel implements Serializable {
    public DeviceInformationModel Item = new DeviceInformationModel();
    /**
     * Message : 操作成功
     * State : 0
     */
    public int State = -1;

    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
