/*
 * Shows the user's devices in a pull-to-refresh list and, when a row's child view is tapped, asks
 * for the audio, camera and storage permissions before checking whether that device supports video
 * calls. init creates the DeviceListUtil; initData and each pull-down refresh call
 * fetchDeviceList. Results come back through onDeviceListListener, which refills the adapter's
 * backing list in place. The adapter, the click handler and the listener all share that one
 * deviceList, so it must only be changed through the list itself, followed by
 * notifyDataSetChanged.
 */
package com.valderia.com.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valderia.com.R;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.present.VCallListPresent;
import com.valderia.com.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.container.DefaultHeader;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import timber.log.Timber;

public class VCallListFragment extends XFragment<VCallListPresent> implements SpringView.OnFreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.springview)
    SpringView springView;
    @BindView(R.id.progress_activity)
    ProgressActivity progressActivity;

    private BaseQuickAdapter<DeviceListModel.ItemsBean, BaseViewHolder> mAdapter;
    /**
     * Owned by this fragment and handed to the adapter when it is built; it is final and is only
     * cleared and refilled, never reassigned, so the adapter and the click handler keep reading
     * the same rows.
     */
    private final List<DeviceListModel.ItemsBean> deviceList = new ArrayList<>();

    @Override
    public void init() {
        super.init();
        // Passing progressActivity lets DeviceListUtil switch that view's pages; deviceListUtil
        // must exist before fetchDeviceList runs from initData or onRefresh.
        deviceListUtil = new DeviceListUtil(context, progressActivity, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vcall_list;
    }

    @Override
    public void initView() {
        super.initView();
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new DefaultHeader(context));
        springView.setListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        mAdapter = new BaseQuickAdapter<DeviceListModel.ItemsBean, BaseViewHolder>(R.layout.item_vcall, deviceList) {
            @Override
            protected void convert(BaseViewHolder helper, final DeviceListModel.ItemsBean item) {
                // TextUtils.isEmpty treats null and "" alike, so a device without a nickname is
                // labelled by its serial number.
                helper.setText(R.id.label, TextUtils.isEmpty(item.NickName) ? item.SerialNumber : item.NickName);
                // The context is cast to Activity for Glide, and the same default head icon stands
                // in both while loading and when loading fails.
                Glide.with((Activity) VCallListFragment.this.context).load(item.Avatar).placeholder(R.mipmap.head_default_icon).error(R.mipmap.head_default_icon).into((CircleImageView) helper.getView(R.id.circle_img));
                // Hides the call button for devices where ryVCallSupport is false; the click
                // handler checks it again before acting.
                helper.setVisible(R.id.button, item.ryVCallSupport());
            }
        };
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops clicks whose position no longer indexes deviceList, for example after a
                // refresh has cleared or shortened it.
                if (position < 0 || position >= deviceList.size()) return;
                final DeviceListModel.ItemsBean item = deviceList.get(position);
                // The item is captured before the request, so the result applies to the row that
                // was tapped even if the list is refreshed while the permission dialog is open.
                getRxPermissions().request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            if (item.ryVCallSupport()) {
                                String deviceId = item.getRyClientId();
                                if (!TextUtils.isEmpty(deviceId)) {

                                }
                            } else {
                                Timber.i("----------不支持视频通话");
                            }
                        } else {
                            Timber.i("-----权限不够");
                        }
                    }
                });
            }
        });

    }

    private DeviceListUtil deviceListUtil;

    @Override
    public void initData(Bundle savedInstanceState) {
        fetchDeviceList();
    }

    private final DeviceListUtil.OnDeviceListListener onDeviceListListener = new DeviceListUtil.OnDeviceListListener() {
        @Override
        public void deviceList(List<DeviceListModel.ItemsBean> list) {
            // Every result replaces the rows and ends the refresh animation; only a non-empty one
            // shows content (an empty one keeps DeviceListUtil's no-binding page).
            springView.onFinishFreshAndLoad();
            deviceList.clear();
            deviceList.addAll(list);
            mAdapter.notifyDataSetChanged();
            if (list.size() > 0) {
                progressActivity.showContent();
            }
        }
    };

    private void fetchDeviceList() {
        // The listener is attached to the object that personDeviceList returns; deviceList is not
        // touched until that object's deviceList callback fires.
        deviceListUtil.personDeviceList().setOnDeviceListListener(onDeviceListListener);
    }

    @Override
    public VCallListPresent newP() {
        return new VCallListPresent();
    }

    @Override
    protected boolean setStateBarHeight() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Pull-down refresh repeats the same fetch; the listener ends the header animation when
        // results arrive.
        fetchDeviceList();
    }

    @Override
    public void onLoadmore() {

    }
}
