/*
 * Binds each device record into a list row showing its name, online state, device time, avatar and
 * whether it matches the device id saved in shared preferences under "Id". Each check sets the
 * same views in both branches, so a recycled row never keeps another device's text, colour or
 * icon. The unbind control routes to the hosting DeviceListActivity. Shared devices and devices
 * with one watching user go straight to its unbind dialog. Other devices first get a bottom dialog
 * that offers either unbinding or handing the device to another user through
 * ChangeMasterUserActivity.
 */
package com.valderia.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.allen.library.CircleImageView;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.valderia.com.R;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.ui.activity.ChangeMasterUserActivity;
import com.valderia.com.ui.activity.DeviceListActivity;
import com.valderia.com.utils.DialogUtil;
import com.valderia.com.utils.ToolsClass;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<DeviceListModel.ItemsBean> {
    private int position = -1;

    private final DialogUtil dialogUtil;
    private ProgressView progressView;
    private SharedPref globalVariablesp;

    public DeviceListAdapter(Context context, int layoutResId, List<DeviceListModel.ItemsBean> data) {
        super(layoutResId, data);

        globalVariablesp = SharedPref.getInstance(context);

        dialogUtil = new DialogUtil();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DeviceListModel.ItemsBean item) {
        LogUtils.e(item.NickName);
        // An empty nickname falls back to the serial number, so the row always shows some name.
        if (item.NickName.isEmpty()) {
            helper.setText(R.id.name_tv, item.SerialNumber);
        } else {
            helper.setText(R.id.name_tv, item.NickName);
        }
        // Status 1 and 2 both count as online; any other value, such as 0 or 3, takes the offline
        // text, shallow black colour and offline icon.
        if (item.Status == 1 || item.Status == 2) {
            helper.setText(R.id.state_tv, mContext.getString(R.string.HealthVC_Online));
            helper.setTextColor(R.id.state_tv, mContext.getResources().getColor(R.color.colorAccent));
            helper.setImageResource(R.id.state_img, R.mipmap.online);
        } else {
            helper.setText(R.id.state_tv, mContext.getString(R.string.HealthVC_Outline));
            helper.setTextColor(R.id.state_tv, mContext.getResources().getColor(R.color.color_black_shallow));
            helper.setImageResource(R.id.state_img, R.mipmap.offline);
        }
        // The empty case writes "" explicitly so a recycled row does not keep the previous
        // device's date.
        if (!item.DeviceUtcTime.isEmpty()) {
            helper.setText(R.id.date_tv, ToolsClass.getStringToCal(item.DeviceUtcTime));
        } else {
            helper.setText(R.id.date_tv, "");
        }
        Glide.with(mContext).load(item.Avatar)
                .error(R.mipmap.head_default_icon)
                .into((CircleImageView) helper.getView(R.id.circle_img));
        // The saved id is read on every bind, so a new selection shows once rows are rebound; with
        // the -1 default and a saved Id of 7, only the row whose Id is 7 is highlighted.
        int deviceId = globalVariablesp.getInt("Id", -1);
        Log.i("123", "deviceId=" + deviceId);
        if (deviceId == item.Id) {
            helper.setImageResource(R.id.selete_iv, R.mipmap.circle_selected);
            helper.setTextColor(R.id.selecte_tv, mContext.getResources().getColor(R.color.colorAccent));
        } else {
            helper.setImageResource(R.id.selete_iv, R.mipmap.circle_noseleted);
            helper.setTextColor(R.id.selecte_tv, mContext.getResources().getColor(R.color.color_black_deep));
        }

        /*
         *  解绑设备
         * */
        helper.setOnClickListener(R.id.unbind_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to DeviceListActivity, so this adapter must be built with that
                // activity as its context; the row position is read when the click happens, not
                // captured at bind time.
                if (item.IsShared) {
                    ((DeviceListActivity) mContext).unBindDialog(helper.getAdapterPosition(), item.Id, item.UserGroupId);
                } else {
                    // The choice dialog is skipped only when WatchUserCount is exactly 1; any
                    // other count, including 0, shows it.
                    if (item.WatchUserCount == 1) {
                        ((DeviceListActivity) mContext).unBindDialog(helper.getAdapterPosition(), item.Id, item.UserGroupId);
                    } else {
                        // 弹出解绑/转移选择框
                        dialogUtil.showInBottom(true);
                        // The one DialogUtil shared by all rows is set to bottom placement before
                        // the dialog opens, and each handled choice dismisses it after acting.
                        dialogUtil.showDialog(mContext, R.layout.dialog_show_bottom_changemaster_view, null, mContext.getString(R.string.DeviceListVC_UnbindSelectTips)).setOnClickListener(new DialogUtil.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    case R.id.dialog_item1://解绑
                                        ((DeviceListActivity) mContext).unBindDialog(helper.getAdapterPosition(), item.Id, item.UserGroupId);
                                        dialogUtil.getDialog().dismiss();
                                        break;
                                    case R.id.dialog_item2://转移联系人
                                        Intent intent = new Intent(mContext, ChangeMasterUserActivity.class);
                                        // The device id travels as the "DeviceId" extra, and the
                                        // screen is started for result with request code 0, so
                                        // DeviceListActivity receives the outcome in its result
                                        // callback.
                                        intent.putExtra("DeviceId", item.Id);
                                        ((DeviceListActivity) mContext).startActivityForResult(intent, 0);
                                        dialogUtil.getDialog().dismiss();
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
