/*
 * Shows the current device's geofences in a pull-to-refresh list and starts add, edit, delete and
 * on/off requests for them. initData asks NetApi for the value of command "0305". If the answer is
 * "0", isAutoLocation becomes false, and adding, editing or switching then shows a
 * manual-positioning tip instead. The "MapType" preference picks AddFenceActivity (0) or
 * AddFenceGoogleActivity for add and edit. onResume reloads the list each time the screen returns.
 * The show* methods take the request results, and updateDataDisplay switches between the list and
 * the empty placeholder based on the adapter's item count.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valderia.com.R;
import com.valderia.com.adapter.FenceListAdapter;
import com.valderia.com.model.CommandModel;
import com.valderia.com.model.CommandReturnModel;
import com.valderia.com.model.FenceStatusChangeModel;
import com.valderia.com.model.GeoFenceModel;
import com.valderia.com.model.GeofenceListModel;
import com.valderia.com.model.GeofenceListRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.present.FenceListPresent;
import com.valderia.com.utils.ClickUtils;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.DefaultHeader;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FenceListActivity extends XActivity<FenceListPresent> implements SpringView.OnFreshListener {

    @BindView(R.id.nodata_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.Fence_RecyclerView)
    RecyclerView FenceRecyclerView;
    @BindView(R.id.Fence_SpringView)
    SpringView FenceSpringView;
    private GeofenceListRequestModel geofenceListRequestModel;
    private SharedPref sp;
    private List<GeoFenceModel> geoFenceModelList;
    private FenceListAdapter fenceListAdapter;
    private FenceStatusChangeModel fenceStatusChangeModel;
    private GeoFenceModel geoFenceModel;
    private ProgressView progressView;
    private int mapType; //0 默认地图，非0 google
    /**
     * The long-pressed row, read when the delete dialog is confirmed. It is -1 until the first
     * long press.
     */
    private int selectPosition = -1;
    private CommandModel commandModel = new CommandModel();
    /**
     * Starts true, so actions are allowed until the command query answers "0". Nothing here sets
     * it back to true.
     */
    private boolean isAutoLocation = true;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    @Override
    public void init() {
        super.init();
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        // Read through a second getInstance call rather than sp. A missing key gives 0, which is
        // the default map.
        mapType = SharedPref.getInstance(context).getInt("MapType", 0);
        geofenceListRequestModel = new GeofenceListRequestModel();
        geofenceListRequestModel.DeviceId = sp.getInt("Id", -1);
        fenceStatusChangeModel = new FenceStatusChangeModel();
        fenceStatusChangeModel.DeviceId = sp.getInt("Id", -1);
        commandModel.CommandCode = "0305";
        commandModel.DeviceId = sp.getInt("Id", -1);
        geoFenceModelList = new ArrayList<>();
        FenceRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        FenceRecyclerView.setHasFixedSize(true);
        // The adapter starts empty (null data). showData later hands it geoFenceModelList.
        fenceListAdapter = new FenceListAdapter(R.layout.item_fence_list_view, null);
        FenceRecyclerView.setAdapter(fenceListAdapter);

        // 初始化时也更新列表显示状态
        updateDataDisplay();
    }

    // 当数据更新时，更新占位内容显示状态
    public void onInitialDataLoaded() {
        updateDataDisplay(); // 数据变化后更新占位内容（例如显示或隐藏占位符）
    }

    // 当刷新数据时，更新占位内容显示状态
    public void onRefreshDataCompleted() {
        updateDataDisplay(); // 再次更新占位内容显示
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void initListener() {
        super.initListener();
        fenceListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Taps that ClickUtils.isFastClick flags are dropped, so no screen is opened for
                // them.
                if (!ClickUtils.isFastClick()) {
                    if (!isAutoLocation) {
                        progressView.failed(getString(R.string.TRCMD_Command_ManualPositioningTips));
                    } else {
                        //编辑地图围栏
                        if (mapType == 0) {
                            Intent intent = new Intent(context, AddFenceActivity.class);
                            intent.putExtra("FromMark", "Edit");
                            // Index i from the adapter matches geoFenceModelList, because showData
                            // gives the adapter this same list.
                            intent.putExtra("GeoFenceModel", (Serializable) geoFenceModelList.get(i));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, AddFenceGoogleActivity.class);
                            intent.putExtra("FromMark", "Edit");
                            intent.putExtra("GeoFenceModel", (Serializable) geoFenceModelList.get(i));
                            startActivity(intent);
                        }

                    }
                }
            }
        });
        fenceListAdapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int i) {
                // The index is saved before the dialog opens, because the confirm callback runs
                // later and has no other way to know the row.
                selectPosition = i;
                deleteDialog();
                return true;
            }
        });

        //设置下拉头和监听
        FenceSpringView.setType(SpringView.Type.FOLLOW);
        FenceSpringView.setHeader(new DefaultHeader(this));
        FenceSpringView.setListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The reply is asynchronous, and isAutoLocation stays true until it arrives. A failure
        // only reports the network error code and leaves actions allowed.
        NetApi.CommandValue(commandModel, new JsonCallback<CommandReturnModel>() {
            @Override
            public void onFail(Call call, Exception e, int code) {
                progressView.failedNetError(code);

            }

            @Override
            public void onResponse(CommandReturnModel response, int id) {
                if (response.State == 0) {
                    progressView.hide();
                    if (response.CmdValue.equals("0")) {
                        isAutoLocation = false;
                    }
                } else {
                    progressView.failed(response.Message);
                }
            }
        });

        // The first-visit tip is cleared only by Confirm. Cancel leaves "FirstFence" unset, so the
        // tip shows again on the next visit.
        if (sp.getBoolean("FirstFence", true)) {
            new MaterialDialog.Builder(context)
                    .content(R.string.SafetyAreaListVC_Tips)
                    .positiveText(R.string.App_Confirm)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            sp.putBoolean("FirstFence", false);
                        }
                    }).
                    negativeText(R.string.App_Cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                        }
                    })
                    .show();
        }
        updateDataDisplay();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fence_list;
    }

    @Override
    public FenceListPresent newP() {
        return new FenceListPresent();
    }

    @Override
    protected String setToolbarTitle() {
        return getResources().getString(R.string.LocationVC_SafeArea);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Sets the add icon on the menu item at index 2, so the menu must hold at least three
        // items.
        menu.getItem(2).setIcon(R.mipmap.app_add);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        if (!ClickUtils.isFastClick()) {
            if (!isAutoLocation) {
                progressView.failed(getString(R.string.TRCMD_Command_ManualPositioningTips));
            } else {
                if (mapType == 0) {
                    Intent intent = new Intent(context, AddFenceActivity.class);
                    intent.putExtra("FromMark", "Add");
                    // A new, empty GeoFenceModel with FromMark "Add" tells the map screen to
                    // create a fence rather than edit one.
                    intent.putExtra("GeoFenceModel", new GeoFenceModel());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, AddFenceGoogleActivity.class);
                    intent.putExtra("FromMark", "Add");
                    intent.putExtra("GeoFenceModel", new GeoFenceModel());
                    startActivity(intent);
                }

            }
        }
        super.onRight2ItemClick();
    }

    public void deleteDialog() {
        new MaterialDialog.Builder(context)
                .content(R.string.SafetyAreaVC_Alert_DeleteSafetyAreatips)
                .positiveText(R.string.App_Confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The row is removed from the screen before the server answers. The
                        // removed model is kept in geoFenceModel and given the device id, because
                        // deleteGeofence sends that field.
                        geoFenceModel = geoFenceModelList.get(selectPosition);
                        geoFenceModelList.remove(selectPosition);
                        fenceListAdapter.setNewData(geoFenceModelList);
                        geoFenceModel.DeviceId = sp.getInt("Id", -1);
                        deleteGeofence();
                    }
                })
                .negativeText(R.string.App_Cancel)
                .show();
    }

    @Override
    public void onRefresh() {
        geofenceList();
    }

    @Override
    public void onLoadmore() {

    }

    public void showError(NetError error) {
        progressView.failedNetError();
        FenceSpringView.onFinishFreshAndLoad();
    }

    public void showData(GeofenceListModel data) {
        // Clearing and refilling the same list keeps the adapter and geoFenceModelList in step.
        // Other states keep the old rows, but the progress view is still hidden and the refresh
        // animation still ends.
        if (data.State == 0 || data.State == 100) {
            geoFenceModelList.clear();
            geoFenceModelList.addAll(data.Items);
            fenceListAdapter.setNewData(geoFenceModelList);
        }
        progressView.hide();
        FenceSpringView.onFinishFreshAndLoad();
        updateDataDisplay(); // 更新占位内容状态
    }

    public void showSaveData(StateModel data) {
        // Success reloads the list from the server. Failure only toasts the message and leaves the
        // displayed rows as they are.
        if (data.State == 0) {
            geofenceList();
        } else {
            getvDelegate().toastShort(data.Message);
        }
    }

    private void updateDataDisplay() {
        // The null check covers calls made before init builds the adapter. With 0 items, the
        // placeholder is shown and the list is hidden.
        if (fenceListAdapter == null || fenceListAdapter.getItemCount() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            FenceRecyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            FenceRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Like the two hooks above, this only recomputes placeholder visibility from the adapter's
     * current count.
     */
    public void onDataLoaded() {
        updateDataDisplay();
    }

    public void showFenceStatusResult(StateModel data) {
        if (data.State != 0) {
            progressView.failed(data.Message);
        } else {
            progressView.hide();
        }
    }

    private void geofenceList() {
        progressView.show();
        getP().getGeofenceList(sp.getString("Access_Token", ""), geofenceListRequestModel);
    }


    public void geoFenceSwitch(int position, boolean InUse) {
        if (!isAutoLocation) {
            // In manual-positioning mode, the tip is shown and the list is reloaded when its
            // animation ends, so the switches are redrawn from server data.
            progressView
                    .failed(getString(R.string.TRCMD_Command_ManualPositioningTips))
                    .setOnAnimationEndListener(new ProgressView.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            geofenceList();
                        }
                    });
        } else {
            // The first argument is sent as the fence id, together with the requested on/off
            // state.
            fenceStatusChangeModel.FenceId = position;
            fenceStatusChangeModel.InUse = InUse;
            progressView.show();
            getP().geofenceSwitch(sp.getString("Access_Token", ""), fenceStatusChangeModel);
        }
    }


    private void deleteGeofence() {
        progressView.show();
        getP().deleteGeofence(sp.getString("Access_Token", ""), geoFenceModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, which covers the first display and the return from the add and
        // edit screens.
        geofenceList();
        // Runs before the asynchronous load returns, so it reflects the current rows. showData
        // calls it again once the data arrives.
        updateDataDisplay();
    }

    public static class FenceAddedEvent {
    }
}
