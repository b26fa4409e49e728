/*
 * A reply with a state and one Item holding FileId and FilePath. Item is created up front, so it
 * is non-null until replaced.
 */
package com.valderia.com.model;

import java.io.Serializable;

public class CheckCloudStatusReturnModel implements Serializable {

    /**
     * State : 0
     * Item : {"FileId":1,"FilePath":"yy"}
     */

    public int State;
    public ItemsBean Item=new ItemsBean();

    /**
     * This is a non-static inner class, so each instance keeps a reference to an outer model.
     */
    public class ItemsBean implements Serializable{
        /**
         * FileId : 1
         * FilePath : yy
         */

        public int FileId;
        public String FilePath= "";
    }
}
