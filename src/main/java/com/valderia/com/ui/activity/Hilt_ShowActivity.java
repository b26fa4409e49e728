/*
 * Puts the app's splash ad helper into ShowActivity before the base onCreate runs; the presenter
 * type P passes through to XActivity.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;

import com.valderia.com.AppComponent;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/** What Hilt generates for @AndroidEntryPoint(XActivity.class) ShowActivity. */
public abstract class Hilt_ShowActivity<P> extends XActivity<P> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ShowActivity_MembersInjector.create(AppComponent.of(this).splashAdUtil).injectMembers((ShowActivity) this);
        super.onCreate(savedInstanceState);
    }
}
