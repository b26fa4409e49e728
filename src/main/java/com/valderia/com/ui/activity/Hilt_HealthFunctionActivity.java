/*
 * Puts the app's interstitial ad helper into HealthFunctionActivity before the base onCreate runs,
 * so the field is already set during it.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;

import com.valderia.com.AppComponent;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/** What Hilt generates for @AndroidEntryPoint(XActivity.class) HealthFunctionActivity. */
@SuppressWarnings("rawtypes")
public abstract class Hilt_HealthFunctionActivity extends XActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HealthFunctionActivity_MembersInjector.create(AppComponent.of(this).interstitialAdUtil)
                .injectMembers((HealthFunctionActivity) this);
        super.onCreate(savedInstanceState);
    }
}
