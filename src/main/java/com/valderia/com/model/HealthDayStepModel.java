/*
 * One day's step summary: the Step, Distance and Cariello totals are strings defaulting to empty
 * text, while Items breaks the day down by Hour with numeric values. In the sample the hour counts
 * 26 and 453 add up to the Step total 479.
 */
package com.valderia.com.model;

import java.util.List;

public class HealthDayStepModel extends BaseModel {


    /**
     * State : 1
     * Step : 479
     * Distance : 0.29619140625
     * Cariello : 5759.35
     * Items : [{"Hour":"10","Steps":26},{"Hour":"11","Steps":453}]
     */

    public int State;
    public String Step ="";
    public String Distance ="";
    public String Cariello ="";
    public List<ItemsBean> Items;

    public static class ItemsBean {
        /**
         * Hour : 10
         * Steps : 26
         */

        public String Hour;
        public int Steps;
        public float Distance;
        public float Cariello;
    }
}
