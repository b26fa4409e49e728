package com.valderia.com.ui.activity;

import android.os.Bundle;

import com.valderia.com.AppComponent;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/** MVP base of MainActivity; injects it (Hilt's Gradle plugin would put Hilt_MainActivity here). */
public abstract class BaseMVPActivity<P> extends XActivity<P> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (this instanceof MainActivity) {
            AppComponent c = AppComponent.of(this);
            MainActivity_MembersInjector.create(c.interstitialAdUtil, c.moonManager).injectMembers((MainActivity) this);
        }
        super.onCreate(savedInstanceState);
    }
}
