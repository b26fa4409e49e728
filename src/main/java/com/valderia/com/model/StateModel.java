/*
 * Response payload with a numeric state, avatar and QR-code text, a Wi-Fi list and phone contact
 * lists; most string fields start empty rather than null.
 */
package com.valderia.com.model;

import java.util.ArrayList;
import java.util.List;

public class StateModel extends BaseModel {
    public double State;
    public String AvatarUrl = "";
    public String QrCodeStr = "";
    public String Message = "";
    public List<WifiConnectedModel.WIFIItemBean> WifiItem;
    public PhoneItemBean body = new PhoneItemBean();
    public String Item = "";
    public int code;
    public String message;

    public static class PhoneItemBean {

        /**
         * Both lists are created empty, so readers need no null check unless a parser replaces
         * them.
         */
        public List<String> nick = new ArrayList<>();
        public List<String> mobile = new ArrayList<>();

    }


}
