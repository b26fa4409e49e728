/*
 * User profile, also nested in UserInfoReturnModel; the numeric fields start at -1 to mark them
 * unset, while Language is taken from AppKit and AppId from a constant when the object is built.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

public class UserInfoModel {
    public int UserId = -1;
    public String CellPhone;
    public String Email;
    public String Username;
    public String Avatar;
    public String Gender;
    public int DeviceCount = -1;
    public String Timezone;
    public String LoginName;
    public int ThirdType = -1;
    public String ThirdID;
    public String CodeUrl;
    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
