/*
 * Shows a paged list of exception messages for the selected device inside MessageActivity and lets
 * the user select and delete them. init builds the list request and delete models from values in
 * SharedPref, initView wires the SpringView pull-to-refresh and the RecyclerView adapter, and
 * initData loads the first page through NetApi. Refresh asks for page 1 and load-more asks for the
 * next page; showData replaces or appends the list depending on that page number and steps the
 * page back when a page is not taken. The host activity's edit_tv button toggles a delete mode,
 * and with IDs selected it sends them through the presenter, whose result comes to showDelResult.
 * getActivity() is cast to MessageActivity without a check in listener, so the fragment must be
 * hosted there.
 */
package com.valderia.com.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valderia.com.Constant;
import com.valderia.com.R;
import com.valderia.com.adapter.ExceptionMessageAdapter;
import com.valderia.com.model.DelMessageModel;
import com.valderia.com.model.ExceptionMessageListModel;
import com.valderia.com.model.ExceptionMessageListRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.present.InfoFragmentPresent;
import com.valderia.com.ui.activity.AddDviceActivity;
import com.valderia.com.ui.activity.MessageActivity;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.DefaultFooter;
import com.xiaochao.lcrapiddeveloplibrary.container.DefaultHeader;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 信息
 */

public class InfoFragment extends XFragment<InfoFragmentPresent> implements SpringView.OnFreshListener {

    @BindView(R.id.progress_activity)
    ProgressActivity progressActivity;
    @BindView(R.id.springview)
    SpringView springview;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * IDs of messages chosen for deletion, held as strings. This class only reads and clears it
     * and never adds to it; the adapter is handed this fragment in initView.
     */
    public List<String> deleteFilePositionList = new ArrayList<>();//需要删除的消息ID集合
    /**
     * Rows shown by the adapter. Page 1 replaces it and later pages add to it.
     */
    private List<ExceptionMessageListModel.ItemsBean> exceptionList = new ArrayList<>();
    private SharedPref sp;
    private ExceptionMessageAdapter quickAdapter;
    /**
     * Whether delete mode is on. Together with deleteFilePositionList it decides the edit_tv
     * label.
     */
    private boolean isShowDelete = false;
    /**
     * Request for the latest page. getData swaps in a new object on each call, so PageNo here is
     * the last page asked for or its rolled-back value.
     */
    private ExceptionMessageListRequestModel exceptionMessageListRequestModel;
    private DelMessageModel delMessageModel;
    private  ProgressView progressView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    public void init() {
        sp = SharedPref.getInstance(context);
        progressView=new ProgressView(context);
        exceptionMessageListRequestModel = new ExceptionMessageListRequestModel();
        exceptionMessageListRequestModel.TypeID = Constant.LoginType_Device;
        // -1 is what SharedPref returns when no value is stored.
        exceptionMessageListRequestModel.Id = sp.getInt("CheckDeviceID", -1);
        exceptionMessageListRequestModel.UserID =sp.getInt("UserId", -1);
        delMessageModel=new DelMessageModel();
        delMessageModel.TypeId=1;
    }

    @Override
    public void initView() {
        springview.setListener(this);
        springview.setType(SpringView.Type.FOLLOW);
        springview.setHeader(new DefaultHeader(context));
        springview.setFooter(new DefaultFooter(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives this fragment as well as the row list.
        quickAdapter = new ExceptionMessageAdapter(R.layout.item_exception_list, exceptionList,this);
        recyclerView.setAdapter(quickAdapter);
    }

    @Override
    public void initListener() {
        listener();
    }

    /**
     * Sets the label and click handler of the host's edit_tv. With no IDs selected, delete mode on
     * gives Cancel and off gives Edit. With any ID selected the label is Delete whatever the mode.
     * showData calls this again so the handler is reinstalled.
     */
    public void listener() {
        if (deleteFilePositionList.isEmpty() && isShowDelete) {
            ((MessageActivity) getActivity()).edit_tv.setText(R.string.App_Cancel);
        } else if (deleteFilePositionList.isEmpty() && !isShowDelete) {
            ((MessageActivity) getActivity()).edit_tv.setText(R.string.App_Edit);
        } else {
            ((MessageActivity) getActivity()).edit_tv.setText(R.string.App_Delete);
        }
        ((MessageActivity) getActivity()).edit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode flips first, so the branches below see the new value.
                isShowDelete = !isShowDelete;
                // With nothing selected, a click only switches the adapter's delete mode on or
                // off.
                if (deleteFilePositionList.isEmpty()) {//删除集合是空的
                    if (isShowDelete) {//是选中状态
                        ((MessageActivity) getActivity()).edit_tv.setText(R.string.App_Cancel);
                        quickAdapter.isShowDelete = true;
                    } else {
                        ((MessageActivity) getActivity()).edit_tv.setText(R.string.App_Edit);
                        quickAdapter.isShowDelete = false;
                    }
                } else {
                    ((MessageActivity) getActivity()).edit_tv.setText(R.string.App_Edit);
                    quickAdapter.isShowDelete = false;
                    isShowDelete = false;
                    // Puts a comma after every ID, so ["12","40"] gives "12,40,".
                    String ids="";
                    for (int i = 0; i < deleteFilePositionList.size(); i++) {
                        ids=ids+deleteFilePositionList.get(i)+",";
                    }
                    delMessageModel.Ids=ids;
                    // The progress dialog stays until showDelResult hides it or shows the failure
                    // message.
                    progressView.show();
                    // Uses the stored access token, or an empty string when none is stored.
                    getP().delAlertExceptionList(sp.getString("Access_Token", ""),delMessageModel);
                }

                // Redraws every row so it picks up the adapter's new delete mode.
                quickAdapter.notifyDataSetChanged();
            }

        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first load uses the page number of the request built in init.
        getData(exceptionMessageListRequestModel.PageNo);
    }

    public void getData(int pageNo) {
        Log.i("TAG", "getData: " + pageNo);
        // The user and device IDs are read from SharedPref again, so a newly selected device is
        // used on the next load.
        exceptionMessageListRequestModel = new ExceptionMessageListRequestModel();
        exceptionMessageListRequestModel.TypeID = Constant.LoginType_Device;
        exceptionMessageListRequestModel.UserID =sp.getInt("UserId", -1);
        exceptionMessageListRequestModel.PageNo = pageNo;
        exceptionMessageListRequestModel.Id = sp.getInt("CheckDeviceID", -1);
        Log.i("TAG", "getData: " + exceptionMessageListRequestModel.Id);
        NetApi.ExcdeptionListWhitoutCode(exceptionMessageListRequestModel, new JsonCallback<ExceptionMessageListModel>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // The callback can arrive after the fragment is detached. Its views and resources
                // are then unusable, so nothing is done.
                if (!isAdded()) {
                    return;
                }
                // Error screen whose retry button reloads from page 1.
                progressActivity.showError(context.getResources().getDrawable(R.mipmap.network_error), getString(R.string.App_Tips_NetWorkFailed),
                        getString(R.string.App_Tips_CheckNetWork), getString(R.string.App_ReRefres), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exceptionMessageListRequestModel.PageNo = 1;
                                getData(exceptionMessageListRequestModel.PageNo);
                            }
                        });
                springview.onFinishFreshAndLoad();
                // Rolls the page back so the next load-more asks for the failed page again. For
                // example, if page 3 fails, PageNo becomes 2 and the next load-more requests 3
                // again.
                exceptionMessageListRequestModel.PageNo = exceptionMessageListRequestModel.PageNo - 1;
            }

            @Override
            public void onResponse(ExceptionMessageListModel response, int id) {
                showData(response);
            }
        });
    }


    @Override
    public InfoFragmentPresent newP() {
        return new InfoFragmentPresent();
    }

    /**
     * Pull-down always asks for page 1, which makes showData replace the list.
     */
    @Override
        public void onRefresh() {
        getData(1);
    }

    @Override
    public void onLoadmore() {
        // Increments and then fetches. After page 2 this asks for page 3, and a failure brings
        // PageNo back to 2.
        exceptionMessageListRequestModel.PageNo = exceptionMessageListRequestModel.PageNo + 1;
        getData(exceptionMessageListRequestModel.PageNo);
    }


    /**
     * Same error screen, retry action and page rollback as the network-failure path in getData.
     */
    public void showError(NetError e) {
        progressActivity.showError(context.getResources().getDrawable(R.mipmap.network_error), getString(R.string.App_Tips_NetWorkFailed),
                getString(R.string.App_Tips_CheckNetWork), getString(R.string.App_ReRefres), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exceptionMessageListRequestModel.PageNo = 1;
                        getData(exceptionMessageListRequestModel.PageNo);
                    }
                });
        springview.onFinishFreshAndLoad();
        exceptionMessageListRequestModel.PageNo = exceptionMessageListRequestModel.PageNo - 1;
    }


    public void showData(ExceptionMessageListModel response) {
        // -1 if never stored. Only an exact 0 shows the no-binding screen, and the response
        // below is then not shown over it.
        int DeviceCount=sp.getInt("DeviceCount",-1);
        Log.i("DeviceCount", "DeviceCount=" +DeviceCount);
        if (DeviceCount==0){
            progressActivity.showError(context.getResources().getDrawable(R.mipmap.loading_failed),context.getString(R.string.App_NoBinding), context.getString(R.string.HealthVC_PlaceAdd), context.getString(R.string.DeviceListVC_AddDevice), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.newIntent(context).to(AddDviceActivity.class).launch();
                }
            });
            springview.onFinishFreshAndLoad();
            return;
        }
        // From here on a device is bound or the count is unknown, and the response itself decides
        // what is shown.
        springview.onFinishFreshAndLoad();
        // State 0 is a page of data.
        if (response.State == 0) {
            progressActivity.showContent();
            // Page 1 replaces exceptionList with the response's list and gives it to the adapter.
            // Later pages append to the list already shown.
            if (exceptionMessageListRequestModel.PageNo == 1) {
                exceptionList = response.Items;
                quickAdapter.setNewData(exceptionList);
                quickAdapter.notifyDataSetChanged();
            } else {
                exceptionList.addAll(response.Items);
                quickAdapter.notifyDataSetChanged();
            }
        } else if (response.State == 100 && exceptionMessageListRequestModel.PageNo == 1&&getActivity()!=null) {
            progressActivity.showEmpty(getActivity().getResources().getDrawable(R.mipmap.loading_failed), "",
                    context.getString(R.string.App_NoData));
        } else {
            // Undoes the page step for any other outcome, and for State 100 past page 1 or with no
            // activity attached.
            exceptionMessageListRequestModel.PageNo = exceptionMessageListRequestModel.PageNo - 1;
            quickAdapter.notifyDataSetChanged();
        }
        // The edit_tv button follows this list only while the message radio button is checked. It
        // is hidden when the list is empty, and listener resets its label and handler.
        if (getActivity() != null && getActivity() instanceof MessageActivity) {
            MessageActivity messageActivity = (MessageActivity) getActivity();
            if (messageActivity.messageRadioBtn != null&&messageActivity.messageRadioBtn.isChecked()) {
                if(exceptionList.size()==0){
                    messageActivity.edit_tv.setVisibility(View.INVISIBLE);
                }else {
                    messageActivity.edit_tv.setVisibility(View.VISIBLE);
                }
                listener();
            }
        }
    }
    /**
     * Receives the outcome of the delete request sent from the edit_tv click.
     */
    public void showDelResult(StateModel stateModel){
        if (stateModel.State==0){
            progressView.hide();

            // Each selected ID is parsed with Integer.parseInt, which throws NumberFormatException
            // on non-numeric text. It is compared with every row's ExceptionID, and matching rows
            // are removed.
            for (int i = 0; i < deleteFilePositionList.size(); i++) {//需要删除的ID集合
                for (int k = 0; k < exceptionList.size(); k++) {//所有集合
                    if (Integer.parseInt(deleteFilePositionList.get(i)) == exceptionList.get(k).ExceptionID) {
                        exceptionList.remove(k);
                    }
                }
            }

            // The selection is cleared only on success. On failure the IDs stay selected while
            // delete mode was already turned off by the click.
            deleteFilePositionList.clear();
            quickAdapter.notifyDataSetChanged();
        }else {
            progressView.failed(stateModel.Message);
        }
    }
}
