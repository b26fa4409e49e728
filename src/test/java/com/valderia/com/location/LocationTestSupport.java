package com.valderia.com.location;


import com.valderia.com.Constant;
import com.valderia.com.testing.StartFixture;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

/** Signs the seeded account in on the stand-in server and selects its first watch (2001). */
final class LocationTestSupport {
    static final int WATCH = 2001;
    static final String IMEI = "867000000000011";

    private LocationTestSupport() {
    }

    static void signIn() {
        SharedPref sp = StartFixture.loggedIn();
        Constant.User.Token = sp.getString("Access_Token", "");
        sp.putInt("Id", WATCH);
        sp.putString("SerialNumber", IMEI);
        sp.putBoolean("FirstFence", false);
    }
}
