/*
 * Mirrors a reverse-geocoding reply: a status text and a results list whose entries carry only
 * formatted_address. Logging the outer model prints each result through ResultsBean.toString, or
 * "null" when results was never set.
 */
package com.valderia.com.model;

import java.util.List;

public class GoogleAddressModel extends BaseModel {


    /**
     * status : OK
     */



    public String status;
    public List<ResultsBean> results;

    @Override
    public String toString() {
        return "GoogleAddressModel{" +
                "status='" + status + '\'' +
                ", results=" + results +
                '}';
    }

    public static class ResultsBean {


        public String formatted_address;

        @Override
        public String toString() {
            return "ResultsBean{" +
                    "formatted_address='" + formatted_address + '\'' +
                    '}';
        }
    }
}
