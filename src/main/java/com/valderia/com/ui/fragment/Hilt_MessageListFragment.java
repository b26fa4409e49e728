/*
 * Fills MessageListFragment's banner and interstitial ad fields from the application's
 * AppComponent when the fragment attaches.
 */
package com.valderia.com.ui.fragment;

import android.content.Context;

import com.valderia.com.AppComponent;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;

/** What Hilt generates for @AndroidEntryPoint(XFragment.class) MessageListFragment. */
@SuppressWarnings("rawtypes")
public abstract class Hilt_MessageListFragment extends XFragment {
    @Override
    public void onAttach(Context context) {
        AppComponent c = AppComponent.of(context);
        // Injection runs before super.onAttach, so both fields are set before any base-class
        // attach logic runs.
        MessageListFragment_MembersInjector.create(c.bannerAdUtil, c.interstitialAdUtil).injectMembers((MessageListFragment) this);
        super.onAttach(context);
    }
}
