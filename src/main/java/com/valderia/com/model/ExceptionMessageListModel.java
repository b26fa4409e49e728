/*
 * Describes one page of alarm or exception messages: State, the Page number, Total and Items,
 * where each entry names the device, its location and the alarm details. Each item also carries
 * isDelete, a client-side flag that is absent from the sample data and starts false.
 */
package com.valderia.com.model;

import java.util.List;

public class ExceptionMessageListModel extends BaseModel {

    public int State;
    public List<ItemsBean> Items;
    public int Page;
    public int Total;

    public static class ItemsBean {

        /**
         * CreateDate : 1557894992
         * DeviceID : 119
         * SerialNumber : 15
         * Nickname : 设备[15]
         * DeviceName : 设备[15]
         * ExceptionID : 325
         */

        public String ModelName;
        /**
         * CreateDate and DeviceDate are both strings; the samples show a bare number for one and
         * formatted text for the other, so this class does no date parsing.
         */
        public String CreateDate;
        public String Address;
        public int DeviceID;
        public String SerialNumber;
        public double Lat;
        public double Lng;
        public String Nickname;
        public String DeviceName;
        public int ExceptionID;
        public boolean isDelete = false;//用于标记选择的状态
        public double OLng;
        public double OLat;

        /**
         * DeviceDate : 1557889333
         * Deleted : 0
         * NotificationType : 326
         * Message : {"Avatar":"","ExceptionName":"SOS报警","Nickname":"设备[15]","DeviceDate":"2019-05-15 12:08:53"}
         * GeoName : 姓名
         * ExceptionName : SOS报警
         * FenceNo : 37842
         * GeoFenceID : 7
         * Avatar :
         */

        public int Deleted;
        public int NotificationType;
        /**
         * Holds a nested JSON object as text, as the sample shows, so values such as ExceptionName
         * inside it must be parsed from the string separately.
         */
        public String Message;
        public String GeoName;
        public String ExceptionName;
        public int FenceNo;
        public int GeoFenceID;
        public String Avatar;
        /**
         * DeviceDate : 2019-05-07 10:48:21
         */
        public String DeviceDate;
    }
}
