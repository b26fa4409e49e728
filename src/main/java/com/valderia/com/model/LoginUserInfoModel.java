/*
 * Login reply: State is -1 unless the reply sets it. It also holds the login type, the access
 * token, the user's info and the third-party video accounts, which default to an empty list.
 */
package com.valderia.com.model;

import java.util.ArrayList;
import java.util.List;

public class LoginUserInfoModel extends BaseModel {
    public int State = -1;
    public String Message = "";
    public int LoginType;
    public String AccessToken;
    public UserInfoModel Item;
    public List<ThirdVideoBean> ThirdVideoList = new ArrayList<>();

    public static class ThirdVideoBean {
        /**
         * 4 = cloud call (JC), 5 = Agora.
         */
        public int ThirdType;
        public String ThirdUserName;
    }
}
