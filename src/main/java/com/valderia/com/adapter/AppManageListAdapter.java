/*
 * Shows a list of app entries, each with a name and an enable switch bound to its IsEnable field.
 * Toggling a switch only edits the in-memory model and remembers the row. Nothing is sent until a
 * caller invokes setAlarmWatch, which posts the whole list as JSON under the command code. On a
 * failing send state, the last toggled row's IsEnable is flipped back and the list redrawn.
 */
package com.valderia.com.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.model.AppManageModel;
import com.valderia.com.utils.DeviceListUtil;
import com.google.gson.Gson;

import java.util.List;

public class AppManageListAdapter extends BaseAdapter {
    private Context context;
    private List<AppManageModel> list;
    private String CmdCode;
    /**
     * False only while getView sets the switch programmatically, so the listener inherited from a
     * recycled view ignores that change.
     */
    private Boolean isChange = true;
    /**
     * Last row the user toggled. The failure path in setAlarmWatch reverts only this row, even if
     * several rows were toggled before sending.
     */
    private int selectorPosition = -1;
    private final DeviceListUtil deviceListUtil;
    private ProgressDialog progressDialog;

    public AppManageListAdapter(Context context, List<AppManageModel> list, String CmdCode) {
        this.context = context;
        this.list = list;
        this.CmdCode = CmdCode;
        deviceListUtil = new DeviceListUtil(context);
    }

    /**
     * Replaces the list reference and redraws; edits made to the old list are not carried over.
     */
    public void updateListView(List<AppManageModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds the holder's name and switch from list at position. The switch is set under the
     * isChange guard before the new listener is attached.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemView itemView = null;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app_manage_list, null);
            itemView.Name_TextView = convertView.findViewById(R.id.Name_TextView);
            itemView.Switch_CheckBox = convertView.findViewById(R.id.Switch_CheckBox);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }

        itemView.Name_TextView.setText(list.get(position).Name);

        if (list.get(position).IsEnable == 1) {
            isChange = false;
            itemView.Switch_CheckBox.setChecked(true);
            isChange = true;
        } else {
            isChange = false;
            itemView.Switch_CheckBox.setChecked(false);
            isChange = true;
        }
        // Writes 1 or 0 into the model. The user's choice lives only in list until setAlarmWatch
        // sends it.
        itemView.Switch_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChange) {
                    selectorPosition = position;
                    if (isChecked) {
                        list.get(selectorPosition).IsEnable = 1;
                    } else {
                        list.get(selectorPosition).IsEnable = 0;
                    }
                }
            }
        });

        return convertView;
    }

    static final class ItemView {
        TextView Name_TextView;
        Switch Switch_CheckBox;
    }

    /**
     * Serialises the entire list, not just the changed row. States 0 and 1803 count as success;
     * any other state reverts selectorPosition's IsEnable (for example, 1 back to 0) and redraws.
     */
    public void setAlarmWatch() {
        deviceListUtil.sendCommand(CmdCode, new Gson().toJson(list)).setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
            @Override
            public void SendState(int intState) {
                if (intState != 0 && intState != 1803) {
                    if (list.get(selectorPosition).IsEnable == 1) {
                        list.get(selectorPosition).IsEnable = 0;
                    } else {
                        list.get(selectorPosition).IsEnable = 1;
                    }
                    notifyDataSetChanged();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }
}
