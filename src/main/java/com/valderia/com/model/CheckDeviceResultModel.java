package com.valderia.com.model;

public class CheckDeviceResultModel extends BaseModel {

    /**
     * Message : 操作成功
     * State : 200
     * DeviceId : 1
     * Model : 1
     * ModelName : XXX型手表！
     * NeedPhone : true
     */

    public String Message;
    public int State;
    public int DeviceId;
    public String SN;
    public int Model;
    public String ModelName;
    public boolean NeedPhone;
    public int DeviceType;
}
