/*
 * Shows the request/message list for the user and device stored in SharedPref, with
 * pull-to-refresh, and drives the host MessageActivity's edit text through Edit, Cancel and
 * Delete. init builds the list request and the delete model from stored values, and initView wires
 * the SpringView and the adapter around the shared notificationList. initData, onRefresh and every
 * retry button call getData, whose response goes to showData. showData picks the content, empty or
 * no-device screen and, when the notification tab is checked, calls listener to set up the edit
 * button. A delete sends the selected ids through the presenter, and showDelResult then removes
 * the matching rows.
 */
package com.valderia.com.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valderia.com.R;
import com.valderia.com.adapter.NotificationAdapter;
import com.valderia.com.model.DelMessageModel;
import com.valderia.com.model.RequestListModel;
import com.valderia.com.model.RequestListRequestModel;
import com.valderia.com.model.RequestListReturnModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.present.NotificationPresent;
import com.valderia.com.ui.activity.AddDviceActivity;
import com.valderia.com.ui.activity.MessageActivity;
import com.valderia.com.view.ProgressView;
import com.google.gson.Gson;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.DefaultHeader;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NotificationFragment extends XFragment<NotificationPresent> implements SpringView.OnFreshListener {
    @BindView(R.id.progress_activity)
    ProgressActivity progressActivity;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.springview)
    SpringView springview;

    private NotificationAdapter quickAdapter;
    private RequestListRequestModel requestListRequestModel;
    /**
     * Backing list handed to the adapter by reference; showData refills it in place and
     * showDelResult removes from it, so the adapter only needs a refresh, not a new list.
     */
    private List<RequestListModel> notificationList = new ArrayList<>();
    private SharedPref sp;
    /**
     * Copied into quickAdapter.isShowDelete whenever the edit button changes it, so the rows and
     * the button label agree.
     */
    private boolean isShowDelete = false;  //是否显示删除按钮
    /**
     * Holds RequestIds as strings: showDelResult parses each with Integer.parseInt to find its
     * row, and the click handler joins them into the delete request's Ids.
     */
    public List<String> deleteFilePositionList = new ArrayList<>();  //储存多文件删除
    private DelMessageModel delMessageModel;
    private ProgressView progressView;

    @Override
    public void init() {
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        requestListRequestModel = new RequestListRequestModel();
        // A missing user id is sent as -1 and a missing device as an empty string; neither is
        // checked before getData sends the request.
        requestListRequestModel.UserId = sp.getInt("UserId", -1);
        requestListRequestModel.Imei = sp.getString("CheckImei", "");

        delMessageModel = new DelMessageModel();
        // TypeId stays 2 for every delete from this fragment; only Ids is set per request.
        delMessageModel.TypeId = 2;
    }

    @Override
    public void initView() {
        springview.setListener(this);
        springview.setType(SpringView.Type.FOLLOW);
        springview.setHeader(new DefaultHeader(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        // The adapter receives the same notificationList object and this fragment, so later
        // changes to the list show after a notify call.
        quickAdapter = new NotificationAdapter(R.layout.item_notification_list, notificationList, this);
        recyclerView.setAdapter(quickAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notification;
    }

    /**
     * 监听事件
     */
    public void listener() {
        // Returns before getActivity is touched when detached. Once attached, the label follows
        // state: no selection in delete mode shows Cancel, no selection outside it shows Edit, and
        // any selection shows Delete.
        if (!isAdded()) {  //确保Fragment已依托于Activity
            return;
        }
        //根据选择列表做出对应的操作
        //没有选择item
        if (deleteFilePositionList.isEmpty() && isShowDelete) {
            ((MessageActivity) getActivity()).edit_tv.setText(R.string.App_Cancel);
        } else if (deleteFilePositionList.isEmpty() && !isShowDelete) {
            ((MessageActivity) getActivity()).edit_tv.setText(R.string.App_Edit);
        } else {
            ((MessageActivity) getActivity()).edit_tv.setText(R.string.App_Delete);
        }
        ((MessageActivity) getActivity()).edit_tv.setOnClickListener(new View.OnClickListener() {
            // setOnClickListener replaces the previous handler, so each call of listener leaves
            // exactly one handler on edit_tv.
            @Override
            public void onClick(View view) {
                //判断是否有选择删除得选项
                if (deleteFilePositionList.isEmpty()) {
                    // With nothing selected a click only toggles delete mode; with a selection it
                    // leaves delete mode and sends the delete.
                    isShowDelete = !isShowDelete;
                    if (isShowDelete) {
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
                    // Every id gets a trailing comma, e.g. selections "12" and "15" give Ids
                    // "12,15,".
                    String ids = "";
                    for (int i = 0; i < deleteFilePositionList.size(); i++) {
                        ids += deleteFilePositionList.get(i) + ",";
                    }
                    delMessageModel.Ids = ids;
                    // The progress view stays up until showDelResult hides it or shows the failure
                    // message.
                    progressView.show();
                    getP().delAlertExceptionList(sp.getString("Access_Token", ""), delMessageModel);
                }
                // Runs after both branches so the rows redraw with or without their delete
                // controls.
                quickAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }

    public void getData() {
        if (isAdded()) {  //确保Fragment已依托于Activity
            NetApi.RequestList(requestListRequestModel, new JsonCallback<RequestListReturnModel>() {
                @Override
                public void onFail(Call call, Exception e, int id) {
                    // The callback can arrive after the fragment is detached, when getString and
                    // the views are no longer usable, so it returns early.
                    if (!isAdded()) {
                        return;
                    }
                    progressActivity.showError(context.getResources().getDrawable(R.mipmap.network_error),
                            getString(R.string.App_Tips_NetWorkFailed),
                            getString(R.string.App_Tips_CheckNetWork),
                            getString(R.string.App_ReRefres),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getData();
                                }
                            });
                    // Stops the refresh animation on failure too, otherwise the header would keep
                    // spinning.
                    springview.onFinishFreshAndLoad();
                }

                @Override
                public void onResponse(RequestListReturnModel response, int id) {
                    Log.e("lcq", "信息 onResponse===>>>> " + new Gson().toJson(response));
                    showData(response);
                }
            });
        }
    }

    @Override
    public NotificationPresent newP() {
        return new NotificationPresent();
    }

    /**
     * Same error screen and retry as the failure path inside getData, for errors reported through
     * this method.
     */
    public void showError(NetError error) {
        progressActivity.showError(context.getResources().getDrawable(R.mipmap.network_error),
                getString(R.string.App_Tips_NetWorkFailed),
                getString(R.string.App_Tips_CheckNetWork),
                getString(R.string.App_ReRefres),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
        springview.onFinishFreshAndLoad();
    }

    public void showData(RequestListReturnModel resultData) {
        //未绑定仪器
        if (sp.getInt("DeviceCount", -1) == 0) {
            // A stored DeviceCount of exactly 0 shows a no-device screen whose button opens
            // AddDviceActivity; a missing count reads as -1 and does not match.
            progressActivity.showError(context.getResources().getDrawable(R.mipmap.loading_failed),
                    context.getString(R.string.App_NoBinding),  //无绑定仪器
                    context.getString(R.string.HealthVC_PlaceAdd),
                    context.getString(R.string.DeviceListVC_AddDevice),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router.newIntent(context).to(AddDviceActivity.class).launch();
                        }
                    });
        }
        springview.onFinishFreshAndLoad();
        //有数据
        if (resultData.State == 0 && sp.getInt("DeviceCount", -1) != 0) {
            // State 0 with a nonzero device count shows the content screen.
            progressActivity.showContent();
            if (resultData.State == 0 || resultData.State == 100) {
                // The list is cleared before Items is added, so a refresh replaces rows instead of
                // appending duplicates.
                notificationList.clear();
                notificationList.addAll(resultData.Items);
                quickAdapter.setNewData(notificationList);
            }
        } else if (resultData.State == 100 && sp.getInt("DeviceCount", -1) != 0) {
            if (context != null || getActivity() != null || isAdded()) {
                progressActivity.showEmpty(context.getResources().getDrawable(R.mipmap.loading_failed),
                        "", context.getString(R.string.App_NoData));
            }
        }
        // Only when the host is MessageActivity: the notification tab is made visible and, if it
        // is checked, edit_tv is hidden for an empty Items list, shown otherwise, and then
        // configured by listener.
        if (getActivity() != null && getActivity() instanceof MessageActivity) {
            ((MessageActivity) getActivity()).notificationRadioBtn.setVisibility(View.VISIBLE);
            if (((MessageActivity) getActivity()).notificationRadioBtn.isChecked()) {
                if (resultData.Items.isEmpty()) {
                    ((MessageActivity) getActivity()).edit_tv.setVisibility(View.INVISIBLE);
                } else {
                    ((MessageActivity) getActivity()).edit_tv.setVisibility(View.VISIBLE);
                }
                listener();
            }
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Load-more does nothing; only pull-to-refresh reloads the list.
     */
    @Override
    public void onLoadmore() {
    }

    /**
     * Called with the delete response: on State 0 it removes each row whose RequestId matches a
     * selected id and clears the selection; otherwise the progress view shows the server Message.
     */
    public void showDelResult(StateModel resultData) {
        if (resultData.State == 0) {
            progressView.hide();
            for (int i = 0; i < deleteFilePositionList.size(); i++) {
                for (int j = 0; j < notificationList.size(); j++) {
                    if (Integer.parseInt(deleteFilePositionList.get(i)) == notificationList.get(j).RequestId) {
                        notificationList.remove(j);
                    }
                }
            }
            deleteFilePositionList.clear();
            quickAdapter.notifyDataSetChanged();
        } else {
            progressView.failed(resultData.Message);
        }
    }
}
