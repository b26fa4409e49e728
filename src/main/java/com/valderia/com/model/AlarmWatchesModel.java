package com.valderia.com.model;

import java.io.Serializable;

public class AlarmWatchesModel implements Serializable {
    public String Name = "";        // 闹钟名称
    public String Time = "";        // 时间
    public int Type = 0;            // 0:闹钟工作日提示 1:吃药 2:吃水 3:运动
    public String Weeks = "1234567";      // 0:星期日...星期六
    public int IsEnable = 1;        //  1:选择星期提示 0:单次提示闹钟
    public int MainSwitch = 1;      // 总开关 1:ON 0:OFF
    public int BellType = 0;        // 0:标准手表闹钟 1:智能手表闹钟
    public Boolean isCheck = false;   // 闹钟是否处于编辑模式
}
