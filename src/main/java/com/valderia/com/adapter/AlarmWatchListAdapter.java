/*
 * Binds a list of alarm entries to rows showing time, repeat days, an optional label and an enable
 * switch, with the row layout varying by the command code given at construction. Flipping a switch
 * writes the new IsEnable into the shared list, records the row in selectorPosition and calls
 * setAlarmWatch, which sends the whole list as JSON under that code. If the send reports a failing
 * state, the same row's IsEnable is flipped back and the list redrawn. The isChange flag is
 * cleared around every programmatic setChecked so redraws do not trigger a send.
 */
package com.valderia.com.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.model.AlarmWatchesModel;
import com.valderia.com.utils.CaseData;
import com.valderia.com.utils.DeviceListUtil;
import com.google.gson.Gson;

import java.util.List;

public class AlarmWatchListAdapter extends BaseAdapter {
    private Context context;
    private List<AlarmWatchesModel> list;
    private String CmdCode;
    /**
     * Gate read by the switch listener. It is false only while getView sets the checked state
     * itself, so that change is not treated as a user toggle.
     */
    private Boolean isChange = true;
    /**
     * Row of the last user toggle. The failure callback in setAlarmWatch reverts this row, so a
     * second toggle made before the reply arrives moves the revert target.
     */
    private int selectorPosition = -1;
    private final DeviceListUtil deviceListUtil;
    private ProgressDialog progressDialog;

    public AlarmWatchListAdapter(Context context, List<AlarmWatchesModel> list, String CmdCode) {
        this.context = context;
        this.list = list;
        this.CmdCode = CmdCode;
        deviceListUtil = new DeviceListUtil(context);
    }

    /**
     * Swaps in a new list reference and redraws; later toggles and sends work on this new list.
     */
    public void updateListView(List<AlarmWatchesModel> list) {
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
     * Reuses the row's ItemView holder when convertView is recycled, then rebinds every field from
     * list. Any exception during binding is printed, and the view is still returned as far as it
     * was bound.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemView itemView = null;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.alarm_watch_list_item_layout, null);
            itemView.Time_TextView = convertView.findViewById(R.id.Time_TextView);
            itemView.Name_TextView = convertView.findViewById(R.id.Name_TextView);
            itemView.Switch_CheckBox = convertView.findViewById(R.id.Switch_CheckBox);
            itemView.Week_TextView = convertView.findViewById(R.id.Week_TextView);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        try {
            itemView.Time_TextView.setText(list.get(position).Time);
            // getWeekStr receives the Weeks value as a string. An empty result means no repeat
            // days, which is shown as the once-only label.
            if (TextUtils.isEmpty(new CaseData().getWeekStr("" + list.get(position).Weeks, context))) {
                itemView.Week_TextView.setText(R.string.App_Once);
            } else {
                itemView.Week_TextView.setText(new CaseData().getWeekStr("" + list.get(position).Weeks, context));
            }
            // For these codes the label is hidden entirely.
            if (CmdCode.equals("0116") || CmdCode.equals("0057") || CmdCode.equals("9602") || CmdCode.equals("9603") || CmdCode.equals("9604") || CmdCode.equals("9605")) {
                itemView.Name_TextView.setVisibility(View.GONE);
            } else {
                itemView.Name_TextView.setVisibility(View.VISIBLE);
                // These two codes show the entry's own Name; all others map Type to a label
                // through CaseData. A trailing comma separates the label from the week text.
                if (CmdCode.equals("0146") || CmdCode.equals("0302")) {
                    itemView.Name_TextView.setText(list.get(position).Name + ",");
                } else {
                    itemView.Name_TextView.setText(new CaseData().getAlarmTypeStr("" + list.get(position).Type, context) + ",");
                }
            }
            if (CmdCode.equals("0302")) {
                itemView.Switch_CheckBox.setVisibility(View.GONE);
            } else {
                if (list.get(position).IsEnable == 1) {
                    // A recycled view still carries the previous row's listener, so setChecked
                    // would fire it. Clearing isChange first turns that call into a no-op.
                    isChange = false;
                    itemView.Switch_CheckBox.setChecked(true);
                    isChange = true;
                } else {
                    isChange = false;
                    itemView.Switch_CheckBox.setChecked(false);
                    isChange = true;
                }
                // A new listener is attached on every bind. It captures position, so it updates
                // the row this view currently shows.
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
                            setAlarmWatch();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static final class ItemView {
        TextView Time_TextView;
        TextView Name_TextView;
        TextView Week_TextView;
        Switch Switch_CheckBox;
    }

    /**
     * The listener has already changed the model value when this runs, so on failure the value is
     * restored by flipping it. Example: the user turns row 2 on, IsEnable becomes 1 and the list
     * is sent. A state other than 0 or 1803 sets it back to 0, and notifyDataSetChanged redraws
     * the switch off while isChange prevents a resend.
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
                    // Dismisses the progress dialog only if one is set and currently showing.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }
}
