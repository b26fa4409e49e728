/*
 * Shows a paged, pull-to-refresh list of SMS messages filtered by the SerialNumber and Phone
 * extras, loaded through MessageListPresent. The presenter calls back showData or showError.
 * Refresh resets the page to 1, and load-more asks for the next page, which showData advances
 * after each successful load. The toolbar's right text toggles edit mode. Once IDs are in
 * deleteFilePositionList, the same tap sends them comma-joined to NetApi.DeleteSms and removes
 * matching rows locally on success.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valderia.com.R;
import com.valderia.com.adapter.MessageListAdapter;
import com.valderia.com.model.DeleteSmsRequestModel;
import com.valderia.com.model.MessageListModel;
import com.valderia.com.model.MessageListRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.present.MessageListPresent;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.DefaultFooter;
import com.xiaochao.lcrapiddeveloplibrary.container.DefaultHeader;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MessageListActivity extends XActivity<MessageListPresent> implements SpringView.OnFreshListener{

    @BindView(R.id.Fence_RecyclerView)
    RecyclerView FenceRecyclerView;
    @BindView(R.id.Fence_SpringView)
    SpringView FenceSpringView;
    public TextView rightText;
    /**
     * The one list shared with the adapter. Refreshes clear and refill it rather than replacing
     * it.
     */
    private List<MessageListModel.ItemsBean> geoFenceModelList;
    private SharedPref sp;
    private MessageListRequestModel messageListRequestModel;
    private MessageListAdapter messageListAdapter;
    /**
     * Mirrors the adapter's isShowDelete, and both are always changed together.
     */
    private boolean isShowDelete = false;
    /**
     * Holds SMSID values as strings. They are parsed with Integer.parseInt when the delete
     * succeeds.
     */
    public List<String> deleteFilePositionList = new ArrayList<>();

    private ProgressView progressView;

    @Override
    public void init() {
        super.init();
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        messageListRequestModel = new MessageListRequestModel();
        // The serial number is sent as the search keyword.
        messageListRequestModel.KeyWord = getIntent().getStringExtra("SerialNumber");
        messageListRequestModel.FromPhoneNum = getIntent().getStringExtra("Phone");
        geoFenceModelList = new ArrayList<>();
        FenceRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        FenceRecyclerView.setHasFixedSize(true);
        messageListAdapter = new MessageListAdapter(R.layout.item_message_list_view, geoFenceModelList,this);
        FenceRecyclerView.setAdapter(messageListAdapter);
    }

    @Override
    public void initView() {
        super.initView();
        rightText = getToolbarRightText();
        rightText.setText(R.string.App_Edit);
    }

    @Override
    public void initListener() {
        super.initListener();
        FenceSpringView.setType(SpringView.Type.FOLLOW);
        FenceSpringView.setHeader(new DefaultHeader(this));
        FenceSpringView.setFooter(new DefaultFooter(this));
        FenceSpringView.setListener(this);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the tap only toggles edit mode; with a selection it
                // deletes and leaves edit mode.
                if (deleteFilePositionList.isEmpty()) {
                    /*点击编辑*/
                    isShowDelete = !isShowDelete;
                    if (isShowDelete) {
                        rightText.setText(R.string.App_Cancel);
                        messageListAdapter.isShowDelete = true;
                    } else {
                        rightText.setText(R.string.App_Edit);
                        messageListAdapter.isShowDelete = false;
                    }
                } else {
                    /*点击删除*/
                    rightText.setText(R.string.App_Edit);
                    messageListAdapter.isShowDelete = false;
                    isShowDelete = false;
                    String deleteid = "";
                    // Joins the IDs with commas, e.g. ["12","15","20"] becomes "12,15,20".
                    for (int j = 0; j < deleteFilePositionList.size(); j++) {
                        if (deleteid.isEmpty()) {
                            deleteid = deleteid + deleteFilePositionList.get(j);
                        } else {
                            deleteid = deleteid + "," + deleteFilePositionList.get(j);
                        }
                    }
                    DeleteSmsRequestModel deleteSmsRequestModel = new DeleteSmsRequestModel();
                    deleteSmsRequestModel.Ids = deleteid;
                    progressView.show();
                    NetApi.DeleteSms(deleteSmsRequestModel, new JsonCallback<StateModel>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {
                            progressView.failed(R.string.App_Tips_NetWorkFailed);
                        }

                        @Override
                        public void onResponse(StateModel response, int id) {
                            // State 0 is the only success value for a delete.
                            if (response.State == 0) {
                                progressView.success(response.Message);
                                // Removes local rows whose SMSID matches a selected ID, so the
                                // list updates without a reload.
                                for (int i = 0; i < deleteFilePositionList.size(); i++) {
                                    for (int j = 0; j < geoFenceModelList.size(); j++) {
                                        if (Integer.parseInt(deleteFilePositionList.get(i))==geoFenceModelList.get(j).SMSID){
                                            geoFenceModelList.remove(j);
                                        }
                                    }
                                }
                                // Cleared only on success. After a failure the IDs stay selected,
                                // so the next tap retries the delete instead of toggling edit
                                // mode.
                                deleteFilePositionList.clear();
                                messageListAdapter.notifyDataSetChanged();
                            } else {
                                progressView.failed(response.Message);
                            }
                        }
                    });
                }
                // Runs right away in both branches, redrawing rows in the new edit state before
                // any delete response arrives.
                messageListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData(Bundle bundle) {
        geofenceList();
    }

    /**
     * 短信列表
     */
    private void geofenceList(){
        progressView.show();
        // Sends the stored Access_Token, or "" if none is saved, together with the current request
        // model including its Page.
        getP().getMessageList(sp.getString("Access_Token", ""),messageListRequestModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected String setToolbarTitle() {
        return getResources().getString(R.string.TRCMD_Command_SMSMessage);
    }

    @Override
    public MessageListPresent newP() {
        return new MessageListPresent();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes showData replace the list instead of appending to it.
        messageListRequestModel.Page = 1;
        geofenceList();
    }

    @Override
    public void onLoadmore() {
        // Uses the Page that showData already advanced, so no increment is needed here.
        geofenceList();
    }

    /**
     * The page number is not advanced here, so the next load-more asks for the same page again.
     */
    public void showError(NetError e) {
        progressView.hide();
        FenceSpringView.onFinishFreshAndLoad();
        Toast.makeText(context, R.string.App_Tips_NetWorkFailed, Toast.LENGTH_SHORT).show();
    }

    public void showData(MessageListModel response) {
        // States 0 and 100 both count as success. With Page 1 the list is replaced; with Page 2
        // the items are appended and Page becomes 3.
        if (response.State == 0||response.State == 100) {
            if (messageListRequestModel.Page == 1) {
                geoFenceModelList.clear();
                geoFenceModelList.addAll(response.Items);
            } else {
                geoFenceModelList.addAll(response.Items);
            }
            messageListAdapter.setNewData(geoFenceModelList);
            messageListRequestModel.Page = messageListRequestModel.Page+1;
        }
        // Runs for every state, so an unexpected state only stops the spinner and shows nothing.
        progressView.hide();
        FenceSpringView.onFinishFreshAndLoad();
    }

}
