/*
 * Before the base onCreate runs, fills Command_AppManageList_Activity's banner and interstitial ad
 * helpers from the app's AppComponent, so both are already set during it.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;

import com.valderia.com.AppComponent;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/** What Hilt generates for @AndroidEntryPoint(XActivity.class) Command_AppManageList_Activity. */
@SuppressWarnings("rawtypes")
public abstract class Hilt_Command_AppManageList_Activity extends XActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppComponent c = AppComponent.of(this);
        Command_AppManageList_Activity_MembersInjector.create(c.bannerAdUtil, c.interstitialAdUtil)
                .injectMembers((Command_AppManageList_Activity) this);
        super.onCreate(savedInstanceState);
    }
}
