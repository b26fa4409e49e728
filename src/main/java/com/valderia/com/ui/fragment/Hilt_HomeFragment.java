/*
 * Fills HomeFragment's injected fields from the application's AppComponent when the fragment
 * attaches.
 */
package com.valderia.com.ui.fragment;

import android.content.Context;

import com.valderia.com.AppComponent;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;

/** What Hilt generates for @AndroidEntryPoint(XFragment.class) HomeFragment. */
@SuppressWarnings("rawtypes")
public abstract class Hilt_HomeFragment extends XFragment {
    @Override
    public void onAttach(Context context) {
        // Injects bannerAdUtil before super.onAttach, so the field is set before any base-class
        // attach logic runs.
        HomeFragment_MembersInjector.create(AppComponent.of(context).bannerAdUtil).injectMembers((HomeFragment) this);
        super.onAttach(context);
    }
}
