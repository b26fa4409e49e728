/*
 * Lists the users who share the current device, whose id comes from the shared preference "Id", in
 * a pull-to-refresh RecyclerView. A row can rename its relation, be unbound from the device, or
 * become the new admin. Each request goes through the presenter with the stored "Access_Token",
 * and results come back through the public show* methods, which update the list or the progress
 * view. Renaming takes two steps: changeRelation records the row and user and opens
 * AddDeviceRelationActivity, then onActivityResult sends the picked name. Unbinding goes through
 * DeviceListUtil instead and removes the row on success.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valderia.com.R;
import com.valderia.com.adapter.FamilyAdapter;
import com.valderia.com.model.ANewresultModel;
import com.valderia.com.model.ChangeMasterUserModel;
import com.valderia.com.model.ShareListModel;
import com.valderia.com.model.ShareListRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.model.UpdateRelationNameModel;
import com.valderia.com.present.FamilyActivityPresent;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.utils.DialogUtil;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.DefaultHeader;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.util.List;

public class FamilyActivity extends XActivity<FamilyActivityPresent> implements  SpringView.OnFreshListener{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.springview)
    SpringView springView;
    @BindView(R.id.nodata_layout)
    LinearLayout nodataLayout;
    @BindView(R.id.progress_activity)
    ProgressActivity progressActivity;

    private ChangeMasterUserModel changeMasterUserModel;
    private FamilyAdapter familyAdapter;
    /**
     * The rows shown in the adapter. showData replaces this list on each successful load.
     */
    private List<ShareListModel.ItemsBean> items;
    private List<ANewresultModel.ItemsBean> items1;
    private ShareListRequestModel shareListRequestModel;
    private UpdateRelationNameModel updateRelationNameModel;
    /**
     * The row index being renamed. changeRelation and deleteRelation write it, and
     * showUpdateRelationNameData reads it to patch that row.
     */
    private int clickPosition;
    private String updateRelation;
    private DeviceListUtil deviceListUtil;
    private ProgressView progressView;
    private DialogUtil dialogUtil;
    private  SharedPref globalVariablesp;

    @Override
    public void init() {
        globalVariablesp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        dialogUtil = new DialogUtil();
        deviceListUtil = new DeviceListUtil(context);
        shareListRequestModel = new ShareListRequestModel();
        updateRelationNameModel = new UpdateRelationNameModel();
        changeMasterUserModel = new ChangeMasterUserModel();
    }

    @Override
    public void initView() {
        //设置下拉头和监听
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new DefaultHeader(context));
        springView.setListener(this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter starts from the current items reference. showData later swaps in loaded data
        // with setNewData.
        familyAdapter = new FamilyAdapter(R.layout.item_family_list, items, this);
        recyclerView.setAdapter(familyAdapter);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }

    /**
     * Request code 1 is what onActivityResult matches to send the rename.
     */
    public void changeRelation(final int position, int userId) {
        clickPosition = position;
        Intent intent = new Intent(context, AddDeviceRelationActivity.class);
        startActivityForResult(intent, 1);
        // The model is filled after the picker has been started. This works because the picker's
        // result only arrives later, in onActivityResult. The device id is -1 if no device is
        // stored.
        updateRelationNameModel.UserId = userId;
        updateRelationNameModel.DeviceId = globalVariablesp.getInt("Id",-1);
    }

    /**
     * 跟设备分离
     * @param position
     * @param Id
     */
    public void deleteRelation(final int position, int Id,int state) {
        clickPosition = position;
        // The row is removed only after the unbind succeeds. It uses the position passed to this
        // call, so another row action in between does not change which row goes.
        deviceListUtil.unBindDevice(globalVariablesp.getInt( "Id",-1),Id,state).setOnUnBindDeviceListener(new DeviceListUtil.OnUnBindDeviceListener() {
            @Override
            public void UnBindSuccess() {
                familyAdapter.remove(position);
                familyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 更换设备管理员
     * @param newUserId
     */
    public void changeMasterUser(final int newUserId) {
        // The admin change is only sent when the user confirms the dialog. Cancel just closes it.
        new MaterialDialog.Builder(context)
                .content(R.string.GuardianListVC_ChangeAdminTips)
                .positiveText(R.string.App_Confirm)
                .negativeText(R.string.App_Cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback(){

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        progressView.show();
                        changeMasterUserModel.UserId = globalVariablesp.getInt("UserId",-1);
                        changeMasterUserModel.DeviceId = globalVariablesp.getInt("Id",-1);
                        changeMasterUserModel.ChangeType=0;
                        changeMasterUserModel.NewUserId=newUserId;
                        getP().changeMasterUser(globalVariablesp.getString("Access_Token",""),changeMasterUserModel);
                    }
                })
                .show();
    }

    /**
     * 获取分享列表数据
     */
    public void getData() {
        // With no stored device (-1), the refresh animation is stopped and no request is made.
        if(globalVariablesp.getInt("Id",-1)==-1){
            springView.onFinishFreshAndLoad();
            return;
        }
        progressView.show();
        shareListRequestModel.DeviceId=globalVariablesp.getInt("Id",-1);
        getP().getShareList(globalVariablesp.getString("Access_Token",""),shareListRequestModel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:{
                // A null intent means the picker closed without result data, so no rename is sent.
                // resultCode is not checked.
                if(data==null){
                    return;
                }
                // The name is kept in updateRelation so showUpdateRelationNameData can write it
                // into the row once the server accepts it.
                updateRelation=data.getStringExtra("relation");
                updateRelationNameModel.RelationName=updateRelation;
                progressView.show();
                getP().updateRelationName(globalVariablesp.getString("Access_Token",""),updateRelationNameModel);
            }
        }
    }
    @Override
    public FamilyActivityPresent newP() {
        return new FamilyActivityPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_family;
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadmore() {

    }

    /**
     * A network error shows the failure and ends any pull-to-refresh animation, so the header does
     * not stay open.
     */
    public void showError(NetError error){
        progressView.failed(R.string.App_Tips_NetWorkFailed);
        springView.onFinishFreshAndLoad();
    }
    public void showNewData(ANewresultModel data){
        springView.onFinishFreshAndLoad();
        // In this response, State 1 counts as success. Any other value shows the server message.
        if(data.State==1){
            progressView.hide();
            items1=data.Items;
            familyAdapter.setNewData(items);
            nodataLayout.setVisibility(View.GONE);
        }else {
            progressView.failed(data.Message);
        }

    }
    public void showData(ShareListModel data){
        springView.onFinishFreshAndLoad();
        // Both State 0 and State 100 are treated as success and replace the list. Any other state
        // keeps the old rows and shows the server message.
        if(data.State==0||data.State==100){
            progressView.hide();
            items =data.Items;
            familyAdapter.setNewData(items);
            nodataLayout.setVisibility(View.GONE);
        }else {
            progressView.failed(data.Message);
        }
    }
    public void showUpdateRelationNameData(StateModel data){
        // On success, the new name is written into the row at clickPosition and only that row is
        // redrawn. This relies on clickPosition still pointing at the renamed row.
        if(data.State==0){
            progressView.hide();
            items.get(clickPosition).RelationName=updateRelation;
            familyAdapter.notifyItemChanged(clickPosition);
        }else{
            progressView.failed(data.Message);
        }
    }

    public void showChangeMasterUserData(StateModel data){
        // After an admin change, the whole list is reloaded through getData rather than patching
        // one row.
        if(data.State==0){
            progressView.success(data.Message);
            getData();
        }else{
            progressView.failed(data.Message);
        }
    }
}
