/*
 * Response with a state, a message and a list of Wi-Fi entries, each holding name, SSID, password,
 * MAC and a current-link flag.
 */
package com.valderia.com.model;

import java.util.List;

public class WifiConnectedModel {

    public String Content;
    public String Message;
    public int State;
    public List<WIFIItemBean> WIFIItem;

    public static class WIFIItemBean {

        public String WifiName;
        public String Ssid;
        public String Password;
        public String Mac;
        public boolean IsCurrentLink;//是否为当前的连接WIFI

    }
}
