/*
 * The reply to the add request. It holds a message, a state and a list of ItemsBean entries, each
 * with FriendId and FrientName. Both classes override toString to print every field, quoting the
 * string ones.
 */
package com.valderia.com.model;

import java.util.List;

public class ANewresultModel extends BaseModel {

    /**
     * Message :
     * State : 0
     * Items : [{"FriendId":"","FrientName":"我的考勤机"}]
     */

    public String Message;
    public int State;
    /**
     * Items stays null unless it is assigned, so toString prints "null" and callers need a null
     * check before they iterate.
     */
    public List<ItemsBean> Items;

    @Override
    public String toString() {
        return "ANewresultModel{" +
                "Message='" + Message + '\'' +
                ", State=" + State +
                ", Items=" + Items +
                '}';
    }

    public static class ItemsBean {
        /**
         * FriendId :
         * FrientName : 我的考勤机
         */

        public String FriendId;
        public String FrientName;

        @Override
        public String toString() {
            return "ItemsBean{" +
                    "FriendId='" + FriendId + '\'' +
                    ", FrientName='" + FrientName + '\'' +
                    '}';
        }
    }
}
