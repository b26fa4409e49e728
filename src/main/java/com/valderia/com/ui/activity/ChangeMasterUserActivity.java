/*
 * Lists the other non-admin members of one watch and lets the user hand one of them the admin
 * role. initData loads the share list, records this user's group id and fills members. A tap asks
 * for confirmation and sends a ChangeMasterUserModel through the presenter. When the presenter
 * reports State 0, showChangeMasterUserData unbinds the device for this user's group and finishes
 * with RESULT_OK once the device list listener fires.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valderia.com.R;
import com.valderia.com.adapter.ChangeMasterUserAdapter;
import com.valderia.com.model.ChangeMasterUserModel;
import com.valderia.com.model.ShareListModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.present.ChangeMasterUserPresent;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the admin role of watch "DeviceId" to another member, then unbinds it from this user.
 * Finishes with RESULT_OK once the device list has been reloaded.
 */
public class ChangeMasterUserActivity extends XActivity<ChangeMasterUserPresent> {
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and then
     * notifyDataSetChanged is called.
     */
    private final List<ShareListModel.ItemsBean> members = new ArrayList<>();
    private ChangeMasterUserAdapter adapter;
    private DeviceListUtil deviceListUtil;
    private ProgressView progressView;
    private SharedPref sp;
    private int deviceId;
    /**
     * Stays -1 if the current user is not in the share list; it is later passed to unBindDevice.
     */
    private int myUserGroupId = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_master_user;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.ChangeMasterVC_Title);
    }

    @Override
    protected void init() {
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        // -1 when the DeviceId extra is missing.
        deviceId = getIntent().getIntExtra("DeviceId", -1);
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ChangeMasterUserAdapter(R.layout.item_family_list, members, this);
        // Positions match members, which leaves out the current user and all admins.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> confirm(members.get(position)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        int me = sp.getInt("UserId", -1);
        deviceListUtil.getShareList(deviceId).setOnShareListListener(list -> {
            members.clear();
            for (ShareListModel.ItemsBean item : list) {
                // The current user only supplies the group id and is never offered as a candidate;
                // admins are skipped as well.
                if (item.UserId == me) {
                    myUserGroupId = item.UserGroupId;
                } else if (!item.IsAdmin) {
                    members.add(item);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    private void confirm(final ShareListModel.ItemsBean item) {
        new MaterialDialog.Builder(context)
                .content(R.string.GuardianListVC_ChangeAdminTips)
                .positiveText(R.string.App_Confirm)
                .negativeText(R.string.App_Cancel)
                .onPositive((dialog, which) -> {
                    ChangeMasterUserModel model = new ChangeMasterUserModel();
                    model.UserId = sp.getInt("UserId", -1);
                    model.DeviceId = deviceId;
                    model.NewUserId = item.UserId;
                    model.ChangeType = 0;
                    progressView.show();
                    // The presenter answers through showChangeMasterUserData or showError.
                    getP().changeMasterUser(sp.getString("Access_Token", ""), model);
                })
                .show();
    }

    public void showChangeMasterUserData(StateModel data) {
        if (data.State != 0) {
            progressView.failed(data.Message);
            return;
        }
        progressView.hide();
        // The listener is registered before unBindDevice is called, so the screen closes with
        // RESULT_OK only when the device list callback arrives.
        deviceListUtil.setOnDeviceListListener(list -> {
            setResult(RESULT_OK);
            finish();
        });
        deviceListUtil.unBindDevice(deviceId, myUserGroupId);
    }

    public void showError(NetError error) {
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    @Override
    public ChangeMasterUserPresent newP() {
        return new ChangeMasterUserPresent();
    }
}
