/*
 * Heart-rate and blood-pressure results: the latest HeartRate and Blood as text, plus timed Items
 * with per-reading numbers. Blood joins two values in one string, such as "110/70" in the sample,
 * so it must be split on the slash before it can be used as numbers.
 */
package com.valderia.com.model;

import java.util.List;

public class HeartrateAndBloodModel extends BaseModel {

    /**
     * HeartRate : 75
     * Blood : 110/70
     * State : 1
     * Items : [{"Steps":0,"Heartbeat":0,"Diastolic":0,"Shrink":0,"LastUpdate":"","BloodSugar":0,"Temperature":0}]
     */

    public String HeartRate;
    public String Blood;
    public int State;
    public List<ItemsBean> Items;

    /**
     * Prints Items through ItemsBean.toString for each entry, or "null" when the list was never
     * set.
     */
    @Override
    public String toString() {
        return "HeartrateAndBloodModel{" +
                "HeartRate='" + HeartRate + '\'' +
                ", Blood='" + Blood + '\'' +
                ", State=" + State +
                ", Items=" + Items +
                '}';
    }

    public static class ItemsBean {
        /**
         * Steps : 0
         * Heartbeat : 0
         * Diastolic : 0
         * Shrink : 0
         * LastUpdate :
         * BloodSugar : 0
         * Temperature : 0.0
         */

        public int Steps;
        public int Heartbeat;
        public int Diastolic;
        public int Shrink;
        public String LastUpdate;
        public int BloodSugar;
        public float Temperature;
        public int BloodOxygen;

        /**
         * Prints every field except BloodOxygen.
         */
        @Override
        public String toString() {
            return "ItemsBean{" +
                    "Steps=" + Steps +
                    ", Heartbeat=" + Heartbeat +
                    ", Diastolic=" + Diastolic +
                    ", Shrink=" + Shrink +
                    ", LastUpdate='" + LastUpdate + '\'' +
                    ", BloodSugar=" + BloodSugar +
                    ", Temperature=" + Temperature +
                    '}';
        }
    }
}
