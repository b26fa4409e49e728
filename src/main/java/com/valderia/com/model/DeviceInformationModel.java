package com.valderia.com.model;

import java.io.Serializable;

public class DeviceInformationModel implements Serializable {

    public String Birthday = "";    //	出生日期  {yyyyMMdd}
    public int DeviceID = -1;    //	设备ID
    public String Grade = "";    //	年级
    public String Height = "";    //	身高
    public String Nickname = "";    //	昵称
    public int Gender;    // 性别 1:男 2:女 0:保密
    public String UpdateTime = "";    //	更新时间{yyyyMMddHHmmss}
    public String Weight = "";    //	体重
    public String Avatar = "";    //	用户头像图片URL地址
    public int UserId = -1;    //	用户ID
    public String Sim = "";    //	SIM卡号码
    public int Age;    //	 年龄
    public String BloodType = "";    //	血型
    public String CellPhone = "";   //	家长手机
    public int MarkerColor;    //	标记颜色
    public String CellPhone2 = "";    //	其他人手机
    public String Address = "";    //	地址
    public String Breed = "";    //	品种
    public String IDnumber = "";    //	身份证号码
    public String Remark = "";    //	备注
    public String Area = "";    //	地区
    public String Condition = "";    //	病情
    public String Notes = "";    //	病历
    public String Allergic = "";    //	过敏源
    public String Drug = "";    //	用药情况
    public String School = "";    //	学校
    public int Organ; //职务
}
