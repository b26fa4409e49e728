/*
 * Lists a fixed set of country calling codes, saves the tapped one as the int preference AreaCode,
 * and closes.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.valderia.com.R;
import com.valderia.com.adapter.AreaCodeAdapter;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Picks the phone country calling code used for SMS codes; kept as the int pref AreaCode.
 */
public class AreaCodeActivity extends XActivity<Object> {
    /**
     * The adapter and the click handler use this same list, so a row position indexes straight
     * into it; for example, position 1 stores 852.
     */
    private static final List<Integer> CODES = Arrays.asList(86, 852, 853, 886, 1, 44, 81, 82, 65, 60, 61, 49, 33, 7, 91);

    @Override
    public int getLayoutId() {
        return R.layout.activity_area_code;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.start_area_code);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ListView list = findViewById(R.id.areaCodeList);
        list.setAdapter(new AreaCodeAdapter(context, CODES));
        list.setOnItemClickListener((parent, view, position, id) -> {
            SharedPref.getInstance(context).putInt("AreaCode", CODES.get(position));
            // Nothing is returned as an activity result, so the caller has to read the preference
            // to see the choice.
            finish();
        });
    }
}
