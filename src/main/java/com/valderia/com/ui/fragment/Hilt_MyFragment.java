/*
 * Fills MyFragment's bannerAdUtil and moonManager fields from the application's AppComponent on
 * attach.
 */
package com.valderia.com.ui.fragment;

import android.content.Context;

import com.valderia.com.AppComponent;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;

/** What Hilt generates for @AndroidEntryPoint(XFragment.class) MyFragment. */
@SuppressWarnings("rawtypes")
public abstract class Hilt_MyFragment extends XFragment {
    @Override
    public void onAttach(Context context) {
        AppComponent c = AppComponent.of(context);
        // Injected before super.onAttach, so both fields are ready before any base-class attach
        // logic runs.
        MyFragment_MembersInjector.create(c.bannerAdUtil, c.moonManager).injectMembers((MyFragment) this);
        super.onAttach(context);
    }
}
