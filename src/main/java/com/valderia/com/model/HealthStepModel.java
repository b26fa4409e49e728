/*
 * Step summary over a date range, with string totals and numeric per-Date Items. In the sample,
 * 894, 39 and 2745 sum to the Step total 3678.
 */
package com.valderia.com.model;

import java.util.List;

public class HealthStepModel extends BaseModel {

    /**
     * State : 1
     * Step : 3678
     * Distance : 2.271484375
     * Cariello : 44203.14
     * Items : [{"Date":"05-28","Steps":894},{"Date":"05-29","Steps":39},{"Date":"06-02","Steps":2745}]
     */

    public int State;
    public String Step ="";
    public String Distance ="";
    public String Cariello ="";
    public List<ItemsBean> Items;

    public static class ItemsBean {
        /**
         * Date : 05-28
         * Steps : 894
         */

        public String Date;
        public int Steps;
        public float Distance;
        public float Cariello;
    }
}
