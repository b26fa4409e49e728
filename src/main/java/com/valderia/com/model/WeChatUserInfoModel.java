/*
 * WeChat user profile fields; unionid defaults to empty, the others to null or zero.
 */
package com.valderia.com.model;

public class WeChatUserInfoModel {

    public int sex;
    public String unionid = "";
    public String openid;
    public String nickname;
    public String headimgurl;

}
