/*
 * One batch of track points with State, ItemsCount, LastDeviceUtcDate and LastLocationId. Each
 * item holds position, speed, battery and stop data; in the sample StopTime 12805 matches
 * StopTimeStr "3h 33min", since 12805 seconds is 3 h 33 min 25 s with the seconds dropped.
 */
package com.valderia.com.model;

import java.util.List;

public class HistoryListModel extends BaseModel {


    /**
     * State : 1
     * ItemsCount : 84
     */

    public int State;
    public int ItemsCount;
    public String LastDeviceUtcDate;
    public int LastLocationId;
    public List<ItemsBean> Items;

    public static class ItemsBean {
        /**
         * LocationId : 125805
         * Time : 2019-06-04 12:29:16
         * Course : 0
         * Speed : 0.0
         * Icon : staticitem-23
         * DataType : 1
         * Battery : 38
         * IsStop : 1
         * StopTime : 12805
         * StopTimeStr : 3h 33min
         */

        public int LocationId;
        public String Time;
        public double Lat;
        public double Lng;
        public int Course;
        public float Speed;
        public String Icon;
        public int DataType;
        public int Battery;
        public int IsStop;
        public int StopTime;
        public String StopTimeStr;
    }

}
