/*
 * A reply that lists correction entries, each with an id, nick, creation time, new coordinates,
 * old and new address and a delete flag. Item starts null. In each entry the strings start empty
 * and isDelete starts false.
 */
package com.valderia.com.model;

import java.io.Serializable;
import java.util.List;

public class CorrectionListModel  implements Serializable{

    /**
     * State : 200
     * Item : [{"Id":430,"Nick":"G+","UtcCreated":"20161116121129","Nlat":"","Nlng":"","OldAddress":"","NewAddress":"","IsDelete":false}]
     */

    public int State;
    public List<ItemsBean> Item;

    /**
     * This is a non-static inner class, so each entry holds a reference to its enclosing list
     * model.
     */
    public class ItemsBean implements Serializable{
        /**
         * Id : 430
         * Nick : G+
         * UtcCreated : 20161116121129
         * Nlat :
         * Nlng :
         * OldAddress :
         * NewAddress :
         * IsDelete : false
         */

        public String Nick = "";
        public String UtcCreated = "";
        public String Nlat = "";
        public String Nlng = "";
        public String OldAddress = "";
        public String NewAddress = "";
        public int Id;
        public boolean isDelete = false;

    }
}
