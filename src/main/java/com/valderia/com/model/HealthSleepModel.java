/*
 * Sleep result for a period: State, StepCount, Message and sleep items, each with a time span and
 * second counts for total, deep, light and wake time. In the sample, DeepSleepSec 5160 plus
 * LightSleepSec 14520 plus Wake 3720 equals TotalSec 23400. StartTime and EndTime default to empty
 * text rather than null.
 */
package com.valderia.com.model;

import java.util.List;

public class HealthSleepModel extends BaseModel {


    /**
     * State : 1
     * StepCount : 3645
     * Message :
     * SleepItems : [{"LastUpdated":"2019/05/28 09:51:17","StartTime":"","EndTime":"","TotalSec":23400,"DeepSleepSec":5160,"LightSleepSec":14520,"Wake":3720,"Roll":0}]
     */

    public int State;
    public int StepCount;
    public String Message ="";
    public List<SleepItemsBean> SleepItems;

    public static class SleepItemsBean {
        /**
         * LastUpdated : 2019/05/28 09:51:17
         * StartTime :
         * EndTime :
         * TotalSec : 23400
         * DeepSleepSec : 5160
         * LightSleepSec : 14520
         * Wake : 3720
         * Roll : 0
         */

        public String Imei;
        public String LastUpdated;
        public String StartTime ="";
        public String EndTime ="";
        public int TotalSec;
        public int DeepSleepSec;
        public int LightSleepSec;
        public int Wake;
        public int Roll;
    }
}
