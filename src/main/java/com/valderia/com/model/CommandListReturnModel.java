/*
 * A reply holding a State and a list of ItemsBean command entries. Each entry has a code, name,
 * value, category, SMS type, unread count and SMS content. Items starts as an empty list and every
 * string field starts empty, so they stay non-null unless something assigns null. ItemsBean is
 * Serializable on its own.
 */
package com.valderia.com.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommandListReturnModel extends BaseModel {

    /**
     * Message : 操作成功
     * State : 0
     * Items : [{"Code":"MonitorControl","Name":"一对一","CmdValue":"12","Ctg":"AV","SMSType":1,"Unread":0,"SMSContent":""},{"Code":"MonitorControl","Name":"一对一","CmdValue":"12","Ctg":"AV","SMSType":1,"Unread":0,"SMSContent":""}]
     */

    public int State;
    public List<ItemsBean> Items =new ArrayList<>();

    public static class ItemsBean implements Serializable {
        /**
         * Code : MonitorControl
         * Name : 一对一
         * CmdValue : 12
         * Ctg : AV
         * SMSType : 1
         * Unread : 0
         * SMSContent :
         */

        public String Code= "";
        public String Name= "";
        public String CmdValue= "";
        public String Ctg= "";
        public int SMSType;
        public int Unread;
        public String SMSContent = "";

        /**
         * String fields are wrapped in quotes and the two int fields are not, giving output such
         * as Code='MonitorControl', ..., SMSType=1, Unread=0.
         */
        @Override
        public String toString() {
            return "ItemsBean{" +
                    "Code='" + Code + '\'' +
                    ", Name='" + Name + '\'' +
                    ", CmdValue='" + CmdValue + '\'' +
                    ", Ctg='" + Ctg + '\'' +
                    ", SMSType=" + SMSType +
                    ", Unread=" + Unread +
                    ", SMSContent='" + SMSContent + '\'' +
                    '}';
        }
    }
}
