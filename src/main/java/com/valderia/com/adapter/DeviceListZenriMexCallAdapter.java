/*
 * Binds device records into rows for picking a device to call, showing name, online state, a
 * call-type icon, the serial number and the avatar. The call-type icon comes from the "CallType"
 * preference rather than from the item, so every row shows the same icon, and a changed preference
 * shows after the rows are rebound.
 */
package com.valderia.com.adapter;

import android.content.Context;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.valderia.com.R;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.utils.DialogUtil;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import java.util.List;

public class DeviceListZenriMexCallAdapter extends BaseQuickAdapter<DeviceListModel.ItemsBean> {
    private int position = -1;

    private final DialogUtil dialogUtil;
    private ProgressView progressView;
    private SharedPref globalVariablesp;

    public DeviceListZenriMexCallAdapter(Context context, int layoutResId, List<DeviceListModel.ItemsBean> data) {
        super(layoutResId, data);

        globalVariablesp = SharedPref.getInstance(context);

        dialogUtil = new DialogUtil();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DeviceListModel.ItemsBean item) {

        // An empty nickname falls back to the serial number.
        if (item.NickName.isEmpty()) {
            helper.setText(R.id.name_tv, item.SerialNumber);
        } else {
            helper.setText(R.id.name_tv, item.NickName);
        }
        // Status 1 and 2 count as online; any other value shows the offline text, colour and icon.
        if (item.Status == 1 || item.Status == 2) {
            helper.setText(R.id.state_tv, mContext.getString(R.string.HealthVC_Online));
            helper.setTextColor(R.id.state_tv, mContext.getResources().getColor(R.color.colorAccent));
            helper.setImageResource(R.id.state_img, R.mipmap.online);
        } else {
            helper.setText(R.id.state_tv, mContext.getString(R.string.HealthVC_Outline));
            helper.setTextColor(R.id.state_tv, mContext.getResources().getColor(R.color.color_black_shallow));
            helper.setImageResource(R.id.state_img, R.mipmap.offline);
        }
        int call_type = globalVariablesp.getInt("CallType", -1);
        // Only a stored value of 115 selects the voice-call icon; any other value, including the
        // -1 default when the key is absent, selects the video-call icon.
        if (call_type == 115) {
            helper.setImageResource(R.id.call_type_image, R.drawable.ic_meeting_voicecall);
        } else {
            helper.setImageResource(R.id.call_type_image, R.drawable.ic_meeting_videoecall);
        }
        // The date slot holds the serial number in this list, not a time.
        helper.setText(R.id.date_tv, item.SerialNumber);

        Glide.with(mContext).load(item.Avatar).error(R.mipmap.head_default_icon).into((CircleImageView) helper.getView(R.id.circle_img));
    }
}
