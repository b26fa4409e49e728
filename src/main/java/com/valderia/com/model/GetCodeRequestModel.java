/*
 * Request parameters for the yctb.sms.get service; every field except phone starts with a preset
 * value, so phone is the only one left null until assigned.
 */
package com.valderia.com.model;

public class GetCodeRequestModel extends BaseModel {


    public String charset = "UTF-8";


    public String req_source = "ANDROID";

    public String version = "1";

    public String channel_code = "YOUR_CHANNEL_CODE";


    public String phone;



    public String type = "8";

    public String service = "yctb.sms.get";

    public String attach = "";


    public String sign_type = "MD5";

    public String timestamp="20201016094921";
}
