package com.valderia.com.model;

import java.util.ArrayList;
import java.util.List;

/** Photos taken by the watch, newest first; State 100 = none (older than MinDate). */
public class GetPictureReturnModel extends BaseModel {
    public int State = -1;
    public String Message = "";
    public List<ItemsBean> Items = new ArrayList<>();

    public static class ItemsBean {
        public int FileId;
        public String FileUrl;
        public String Created;
    }
}
