/*
 * Loads the user's watches through DeviceListUtil into a RecyclerView with pull-to-refresh. The
 * device-list listener is the only place that sets both the adapter data and the devices field
 * that select reads, and it also ends the refresh animation. Loads run on initData, on pull-down
 * and when a result with request code 0 returns. The activity has no presenter; every request in
 * this class goes through DeviceListUtil.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valderia.com.R;
import com.valderia.com.adapter.DeviceListAdapter;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.container.DefaultHeader;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.util.List;

/**
 * The user's watches. Tapping one makes it the current watch (stored by DeviceListUtil) and returns
 * it as "DeviceMode"; a row's unbind goes through {@link #unBindDialog}.
 */
public class DeviceListActivity extends XActivity implements SpringView.OnFreshListener {
    private SpringView springView;
    private DeviceListAdapter adapter;
    private DeviceListUtil deviceListUtil;
    /**
     * Same list handed to the adapter; it stays null until the first load fills the rows.
     */
    private List<DeviceListModel.ItemsBean> devices;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.DeviceListVC_Title);
    }

    @Override
    protected void initView() {
        springView = findViewById(R.id.springview);
        springView.setHeader(new DefaultHeader(context));
        springView.setListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DeviceListAdapter(context, R.layout.item_device_list, null);
        adapter.setOnRecyclerViewItemClickListener((view, position) -> select(position));
        recyclerView.setAdapter(adapter);
        deviceListUtil = new DeviceListUtil(context, (ProgressActivity) findViewById(R.id.progress_activity), true);
        deviceListUtil.setOnDeviceListListener(list -> {
            // Ends the pull-down animation on every reply, including the first load.
            springView.onFinishFreshAndLoad();
            devices = list;
            adapter.setNewData(list);
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        deviceListUtil.personDeviceList();
    }

    private void select(int position) {
        DeviceListModel.ItemsBean item = devices.get(position);
        // Stores the chosen row as the current watch before returning it, so the caller and the
        // stored state agree.
        deviceListUtil.saveDeviceInfo(devices, position);
        setResult(RESULT_OK, new Intent().putExtra("DeviceMode", item));
        finish();
    }

    /**
     * Only confirming calls unBindDevice with the given device and group ids; cancel does nothing.
     */
    public void unBindDialog(int position, final int deviceId, final int userGroupId) {
        new MaterialDialog.Builder(context)
                .content(R.string.DeviceListVC_SureToRemove)
                .positiveText(R.string.App_Confirm)
                .negativeText(R.string.App_Cancel)
                .onPositive((dialog, which) -> deviceListUtil.unBindDevice(deviceId, userGroupId))
                .show();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The third menu item shows an add icon; onRight2ItemClick opens AddDviceActivity for it.
        menu.getItem(2).setIcon(R.mipmap.app_add);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        Router.newIntent(context).to(AddDviceActivity.class).launch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the admin hand-over: the list has changed.
        if (requestCode == 0) {
            deviceListUtil.personDeviceList();
        }
    }

    @Override
    public void onRefresh() {
        deviceListUtil.personDeviceList();
    }

    /**
     * Left empty; only a header is set on the spring view, so only refresh applies.
     */
    @Override
    public void onLoadmore() {
    }

    @Override
    public Object newP() {
        // No presenter; the network work here is done by DeviceListUtil.
        return null;
    }
}
