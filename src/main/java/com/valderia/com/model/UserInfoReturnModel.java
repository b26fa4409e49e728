/*
 * Wraps a state code and a UserInfoModel created up front, so it is non-null unless replaced.
 */
package com.valderia.com.model;

public class UserInfoReturnModel extends BaseModel {

    public int State;
    public UserInfoModel UserInfo = new UserInfoModel();

}
