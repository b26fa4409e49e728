/*
 * Inflates fragment_recommend with a bound title bar, registers for the event bus, and in init
 * only fetches the SharedPref instance. Its view setup, data loading and getData do nothing.
 */
package com.valderia.com.ui.fragment;

import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.valderia.com.R;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;

public class RecommendFragment extends XFragment {
    @BindView(R.id.titleRelative)
    RelativeLayout titleRelative;

    private SharedPref sp;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void init() {
        sp = SharedPref.getInstance(context);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    public void getData() {
    }

    @Override
    public Object newP() {
        // Returning null means no presenter is created for this fragment.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }
}
