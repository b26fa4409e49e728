/*
 * Displays a static customer-service screen whose toolbar title comes from a string resource and
 * whose content comes from the layout; customerServiceImage is bound but not used further here.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.valderia.com.R;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

public class CustomerServiceActivity extends XActivity {

    @Override
    protected String setToolbarTitle() {
        return getResources().getString(R.string.MyInfoVC_CustomerService);
    }

    @BindView(R.id.customerServiceImage)
    ImageView customerServiceImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public Object newP() {
        return null;
    }
}
