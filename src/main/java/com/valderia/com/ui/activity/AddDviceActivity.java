/*
 * Shows the two add-device pages in a ViewPager and keeps the two tab labels in step with it. A
 * tap on a tab moves the pager. Any page change, by swipe or tap, calls select. select marks only
 * the tab at that index as selected and in the primary colour, and sets every other tab to black.
 * No presenter is created.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valderia.com.R;
import com.valderia.com.adapter.MainTabAdapter;
import com.valderia.com.ui.fragment.InputFragment;
import com.valderia.com.ui.fragment.ScanFragment;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Add a watch: scan its code (ScanFragment) or type its IMEI (InputFragment). Both check the
 * device, which opens AddDeviceNextActivity.
 */
public class AddDviceActivity extends XActivity {
    private ViewPager pager;
    private TextView[] tabs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.AddDeviceVC_Title);
    }

    @Override
    protected void initView() {
        pager = findViewById(R.id.add_device_pager);
        // The tab order must match the page order on the next line, because one index selects
        // both.
        tabs = new TextView[]{findViewById(R.id.add_device_scan_tab), findViewById(R.id.add_device_input_tab)};
        List<Fragment> pages = Arrays.asList(new ScanFragment(), new InputFragment());
        pager.setAdapter(new MainTabAdapter(getSupportFragmentManager(), pages));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the index is needed for the lambda, which runs later, after the loop
            // has finished.
            final int page = i;
            tabs[i].setOnClickListener(v -> pager.setCurrentItem(page));
        }
        // The pager does not report its starting page through onPageSelected, so the first tab is
        // marked here directly.
        select(0);
    }

    private void select(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.colorPrimary : R.color.color_black));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public Object newP() {
        return null;
    }
}
