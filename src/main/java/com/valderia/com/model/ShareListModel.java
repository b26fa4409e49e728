/*
 * Reply listing who shares a device. Each entry holds user ids, names, relation, avatar and an
 * admin flag; State is -1 and the list is empty by default.
 */
package com.valderia.com.model;

import java.util.ArrayList;
import java.util.List;

public class ShareListModel extends BaseModel {
    public int State = -1;
    public String Message = "";
    public List<ItemsBean> Items = new ArrayList<>();

    public static class ItemsBean {
        public int UserId;
        public int UserGroupId;
        public String Username;
        public String LoginName;
        public String RelationName;
        public String Avatar;
        public boolean IsAdmin;
    }
}
