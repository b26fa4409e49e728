/*
 * Shows the user's correction records in a pull-to-refresh list and lets the user delete selected
 * entries. init copies the user id and device serial from shared preferences into the request
 * model and attaches the adapter to correctionList. Each onResume or pull refresh calls
 * geofenceList, which replaces correctionList with the server's items. The toolbar's right text
 * toggles edit mode while deleteFilePositionList is empty. Once that list holds ids, the same tap
 * sends a delete request and, on success, removes the matching items locally.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.valderia.com.R;
import com.valderia.com.adapter.CorrectionListAdapter;
import com.valderia.com.model.CorrectionGetListModel;
import com.valderia.com.model.CorrectionListModel;
import com.valderia.com.model.DeleteCorrectionRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.DefaultHeader;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements OnFreshListener so the SpringView header's pull gesture calls onRefresh; load-more is
 * left empty.
 */
public class CorrectionListActivity extends XActivity implements SpringView.OnFreshListener{

    @BindView(R.id.Fence_RecyclerView)
    RecyclerView FenceRecyclerView;
    @BindView(R.id.Fence_SpringView)
    SpringView FenceSpringView;
    private CorrectionListAdapter correctionListAdapter;
    private ProgressView progressView;
    public TextView rightText;
    /**
     * Request body for the list call; UserId and Imei are filled once in init and reused on every
     * refresh.
     */
    private CorrectionGetListModel correctionGetListModel = new CorrectionGetListModel();
    /**
     * Shared with the adapter. geofenceList clears and refills it, and a successful delete removes
     * items from it in place.
     */
    private List<CorrectionListModel.ItemsBean> correctionList = new ArrayList<>();
    /**
     * Mirrors the adapter's isShowDelete flag and is flipped by the toolbar text only while
     * nothing is selected.
     */
    private boolean isShowDelete=false;
    /**
     * Values here are compared with each item's Id and sent as the request's Ids. It is public,
     * and the adapter is given this activity, so code outside this class can fill it.
     */
    public List<Integer> deleteFilePositionList=new ArrayList<>();
    private SharedPref sp;

    @Override
    protected String setToolbarTitle() {
        return "纠偏记录";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_correction_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void init() {
        super.init();
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        // If the keys were never saved, the defaults of -1 and an empty string are sent unchanged.
        correctionGetListModel.UserId = sp.getInt("UserId", -1);
        correctionGetListModel.Imei = sp.getString("SerialNumber", "");
        FenceRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));//列表
        FenceRecyclerView.setHasFixedSize(true);

        // The adapter receives this activity along with the list, giving it access to the public
        // rightText and deleteFilePositionList.
        correctionListAdapter = new CorrectionListAdapter(R.layout.item_correction_list_view, correctionList,this);
        FenceRecyclerView.setAdapter(correctionListAdapter);
    }


    @Override
    public void initView() {
        // initListener dereferences rightText when it attaches the click handler, so it relies on
        // this assignment having run first.
        rightText = getToolbarRightText();
        rightText.setText(R.string.App_Edit);
    }

    @Override
    public void initListener() {
        super.initListener();
        // FOLLOW mode with the default header; registering this activity routes pull-down to
        // onRefresh.
        FenceSpringView.setType(SpringView.Type.FOLLOW);
        FenceSpringView.setHeader(new DefaultHeader(this));
        FenceSpringView.setListener(this);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no ids selected, a tap only switches between Edit and Cancel. With ids
                // selected, it leaves edit mode and deletes them.
                if (deleteFilePositionList.isEmpty()){

                    isShowDelete=!isShowDelete;
                    if (isShowDelete){
                        rightText.setText(R.string.App_Cancel);
                        correctionListAdapter.isShowDelete=true;
                    }else {
                        rightText.setText(R.string.App_Edit);
                        correctionListAdapter.isShowDelete=false;
                    }
                }else {

                    // Edit mode is reset before the request is sent, so the label returns to Edit
                    // even if the delete later fails.
                    rightText.setText(R.string.App_Edit);
                    correctionListAdapter.isShowDelete=false;
                    isShowDelete=false;

                    // Copies every selected id into the request in order. For example, selections
                    // [7, 12] send Ids [7, 12].
                    DeleteCorrectionRequestModel cModel =new DeleteCorrectionRequestModel();
                    for (int i=0;i<deleteFilePositionList.size();i++){
                        cModel.Ids.add(deleteFilePositionList.get(i));
                    }
                    progressView.show();

                    NetApi.DelCorrection(cModel, new JsonCallback<StateModel>() {
                        @Override
                        public void onFail(Call call, Exception error, int id) {
                            progressView.failed(R.string.App_Tips_NetWorkFailed);
                        }

                        @Override
                        public void onResponse(StateModel response, int id) {
                            // Only State 200 counts as success. Any other value shows the server's
                            // Message and leaves both the list and the selection unchanged.
                            if (response.State==200){
                                progressView.success(getString(R.string.App_Success));
                                // Each selected id is checked against every item's Id, and matches
                                // are removed from correctionList without reloading from the
                                // server.
                                for (int i=0;i<deleteFilePositionList.size();i++){
                                    for (int j=0;j<correctionList.size();j++){
                                        if (deleteFilePositionList.get(i)==correctionList.get(j).Id){
                                            correctionList.remove(j);
                                        }
                                    } }
                                // Clearing the selection makes the next toolbar tap toggle edit
                                // mode again instead of deleting.
                                deleteFilePositionList.clear();
                                correctionListAdapter.notifyDataSetChanged();
                            }else {
                                progressView.failed(response.Message);
                            }
                        }
                    });
                }
                // Runs immediately after the tap, before any network reply, so rows redraw with
                // the new isShowDelete value.
                correctionListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fetches the records for the stored user and device. Both callbacks end the SpringView
     * refresh so the header does not stay pulled open.
     */
    private void geofenceList() {
        progressView.show();
        NetApi.GetCorrectionList(correctionGetListModel, new JsonCallback<CorrectionListModel>() {

            @Override
            public void onFail(Call call, Exception error, int id) {
                progressView.failedNetError();
                FenceSpringView.onFinishFreshAndLoad();
            }

            @Override
            public void onResponse(CorrectionListModel response, int id) {
                progressView.hide();
                FenceSpringView.onFinishFreshAndLoad();
                // Any State other than 200 leaves the previous list on screen with no message.
                if (response.State == 200) {
                    correctionList.clear();
                    LogUtils.e("correctionList:"+response.Item.size());
                    correctionList.addAll(response.Item);
                    // setNewData is handed the same list instance the adapter was built with.
                    correctionListAdapter.setNewData(correctionList);

                }

            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes to the foreground, including the first time it is
        // shown.
        geofenceList();
    }

    @Override
    public void onRefresh() {
        geofenceList();
    }

    @Override
    public void onLoadmore() {

    }

    @Override
    public Object newP() {
        return null;
    }

}
