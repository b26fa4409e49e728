/*
 * Holds the fields of a WeChat OAuth access-token reply, named after its snake_case JSON keys.
 */
package com.valderia.com.model;

public class WeChatAccessTokenModel {

    public String access_token = "";
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;

}
