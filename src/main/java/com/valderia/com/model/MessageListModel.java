/*
 * Reply listing the SMS messages of a device. State is -1 and Items is empty by default, and each
 * item carries a local isDelete flag that starts false.
 */
package com.valderia.com.model;

import java.util.ArrayList;
import java.util.List;

public class MessageListModel extends BaseModel {
    public int State = -1;
    public String Message = "";
    public List<ItemsBean> Items = new ArrayList<>();

    public static class ItemsBean {
        public int SMSID;
        public String FromPhoneNumber;
        public String AddTime;
        public String SMSBody;
        public boolean isDelete = false;
    }
}
