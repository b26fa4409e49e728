package com.valderia.com.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageReturnModel extends BaseModel {
    public int State = -1;
    public List<ItemsBean> Item = new ArrayList<>();

    /**
     * The newest message of one kind for one device. Type names the list it comes from, e.g.
     * "SMS/GetCategoryList"; Time is "yyyy-MM-dd HH:mm:ss".
     */
    public static class ItemsBean implements Serializable {
        public String Imei;
        public String Type;
        public String Content;
        public String Time;
        public int Unread;
        public int MessageType;
    }
}
