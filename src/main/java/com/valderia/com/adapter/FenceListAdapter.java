/*
 * Binds geofence records into rows with a type marker, name, address and an on/off switch, and
 * reports user switch changes to the hosting FenceListActivity.
 */
package com.valderia.com.adapter;

import android.widget.CompoundButton;

import com.valderia.com.R;
import com.valderia.com.model.GeoFenceModel;
import com.valderia.com.ui.activity.FenceListActivity;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class FenceListAdapter extends BaseQuickAdapter<GeoFenceModel> {
    public FenceListAdapter(int layoutResId, List<GeoFenceModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GeoFenceModel item) {
        // AlarmType values outside 1 to 3 match no case, so the marker keeps whatever image the
        // recycled view last had.
        switch (item.AlarmType) {
            // 围栏类型：1.进入 2.离开 3.进入+离开
            case 1:
                helper.setImageResource(R.id.GeoFenceMark, R.mipmap.geofence_mark_in);
                break;
            case 2:
                helper.setImageResource(R.id.GeoFenceMark, R.mipmap.geofence_mark_out);
                break;
            case 3:
                helper.setImageResource(R.id.GeoFenceMark, R.mipmap.geofence_mark_in_out);
                break;
        }
        helper.setText(R.id.GeoFenceName, item.FenceName);

        helper.setText(R.id.GeoFenceAddress, item.Address);

        // Setting the state here can fire a listener left on the recycled switch by an earlier
        // bind, which is why the listener below checks isPressed.
        helper.setChecked(R.id.GeoFenceSwitch, item.InUse);

        helper.setOnCheckedChangeListener(R.id.GeoFenceSwitch, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Programmatic setChecked calls fail this test, so only a user's toggle reaches
                // geoFenceSwitch; mContext must be a FenceListActivity for the cast.
                if (buttonView.isPressed()) {
                    // The row's model keeps the switched state, so the editor and delete see it.
                    item.InUse = isChecked;
                    ((FenceListActivity) mContext).geoFenceSwitch(item.FenceId, isChecked);
                }
            }
        });
    }
}
