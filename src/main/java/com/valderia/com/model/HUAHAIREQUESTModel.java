/*
 * Request object whose fields all default to empty text rather than null, except appId and
 * nonceStr, which hold fixed values; timestamp and signature stay empty until assigned.
 */
package com.valderia.com.model;

public class HUAHAIREQUESTModel {


    /**
     * nonceStr : 123456
     * type : 3
     * msisdn :
     * operType : 1
     */

    public String appId="YOUR_APP_ID";
    public String timestamp="";
    public String signature="";
    public String nonceStr="123456";
    public String type="";
    public String msisdn="";
    public String operType="";
    public String phone="";
    public String nick="";
    public String iccid="";
    public String phoneNumber="";
    public String userName="";
    public String number="";

}
