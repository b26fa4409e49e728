/*
 * Holds an Imei, a message, a state and a list of ItemsBean app entries, each with package, class,
 * name, status, serial number and id. ItemsBean implements Serializable, so a single entry can be
 * serialized on its own.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppListModel extends BaseModel {

    /**
     * Message : 操作成功
     * State : 200
     */

    public String Message = "";
    public int State;
    public String Imei = "";
    public String Language = AppKit.GetLanguageCountry();
    /**
     * Starting with an empty list lets code call size() or iterate without a null check when no
     * list has been assigned.
     */
    public List<ItemsBean> Item = new ArrayList<>();

    public static class ItemsBean implements Serializable{


        /**
         * Id : 232
         * PackageName : air.cn.jingxi.uzai
         * ClassName : com.mf.animate.TransitionActivity
         * AppName : 民法
         * Status : 1
         */

        public long Id;
        public String SerialNumber = "";
        public String PackageName = "";
        public String ClassName = "";
        public String AppName = "";
        public int Status;
    }
}
