/*
 * Lists time periods as "start-end" rows with a second line whose content depends on the command
 * code: hidden, an interval in seconds, or repeat days. For three codes each row also gets a
 * switch bound to MainSwitch. A user toggle writes "1" or "0" into the model, remembers the row
 * and, through setAlarmWatch, sends the whole list as JSON under the command code. A failed send
 * flips that row's MainSwitch back and redraws.
 */
package com.valderia.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.model.ClassTimeModel;
import com.valderia.com.utils.CaseData;
import com.valderia.com.utils.DeviceListUtil;
import com.google.gson.Gson;

import java.util.List;

public class ClassTimeListAdapter extends BaseAdapter {
    private Context context;
    private List<ClassTimeModel> list;
    private String CmdCode;
    /**
     * Row of the last user toggle, read later by the send callback to know which MainSwitch to
     * revert.
     */
    private int selectorPosition = -1;
    private final DeviceListUtil deviceListUtil;

    public ClassTimeListAdapter(Context context, List<ClassTimeModel> list, String CmdCode) {
        this.context = context;
        this.list = list;
        this.CmdCode = CmdCode;
        deviceListUtil = new DeviceListUtil(context);
    }


    /**
     * Replaces the list and redraws; switches and sends then use the new list.
     */
    public void updateListView(List<ClassTimeModel> list) {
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
     * Rebinds every row from list at position, reusing the ItemView holder kept in the view tag.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemView itemView = null;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.command_class_time_list_item_layout, null);
            itemView.Time_TextView = convertView.findViewById(R.id.Time_TextView);
            itemView.Weeks_TextView = convertView.findViewById(R.id.Weeks_TextView);
            itemView.classTimeSwitch = convertView.findViewById(R.id.classTimeSwitch);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        // For example, StartTime "08:00" and EndTime "09:30" show as "08:00-09:30".
        itemView.Time_TextView.setText(list.get(position).StartTime + "-" + list.get(position).EndTime);
        if (CmdCode.equals("1107") || CmdCode.equals("9019") || CmdCode.equals("2812") || CmdCode.equals("9110") || CmdCode.equals("4242") || CmdCode.equals("2755")) {
            itemView.Weeks_TextView.setVisibility(View.GONE);
        } else {
            itemView.Weeks_TextView.setVisibility(View.VISIBLE);
            // This code shows Interval followed by the seconds label, for example 30 plus that
            // label. Other codes show repeat days built from Weeks.
            if (CmdCode.equals("4278")) {
                itemView.Weeks_TextView.setText(list.get(position).Interval + context.getString(R.string.App_Second));
            } else {
                itemView.Weeks_TextView.setText(new CaseData().getWeekStr("" + list.get(position).Weeks, context));
            }
        }
        // Only these three codes get a switch and listener. Other codes keep the layout's hidden
        // switch.
        if (CmdCode.equals("2812") || CmdCode.equals("9110") || CmdCode.equals("9706")) {
            itemView.classTimeSwitch.setVisibility(View.VISIBLE);
            // MainSwitch is compared as a string, so it must be non-null here. Any value other
            // than "1" shows as off.
            if (list.get(position).MainSwitch.equals("1")) {
                itemView.classTimeSwitch.setChecked(true);
            } else {
                itemView.classTimeSwitch.setChecked(false);
            }
            // A recycled view carries the previous row's listener, which the setChecked above
            // would fire. The new listener captures position per bind, so it always targets the
            // row now shown.
            itemView.classTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //判断是isPressed()是否为true,判断只有用户手动点击时才执行
                    if (buttonView.isPressed()){
                        selectorPosition = position;
                        if (isChecked) {
                            list.get(selectorPosition).MainSwitch = "1";
                        } else {
                            list.get(selectorPosition).MainSwitch = "0";
                        }

                        setAlarmWatch();
                    }
                }
            });
        }

        return convertView;
    }

    static final class ItemView {
        TextView Time_TextView;
        TextView Weeks_TextView;
        Switch classTimeSwitch;
    }

    /**
     * Sends the full list with the new MainSwitch already written. States 0 and 1803 are taken as
     * success. Any other state flips selectorPosition's MainSwitch (for example, "1" back to "0"),
     * and notifyDataSetChanged redraws the switch without a send because the redraw is not a
     * press.
     */
    public void setAlarmWatch() {
        deviceListUtil.sendCommand(CmdCode, new Gson().toJson(list)).setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
            @Override
            public void SendState(int intState) {
                if (intState != 0 && intState != 1803) {
                    if (list.get(selectorPosition).MainSwitch.equals("1")) {
                        list.get(selectorPosition).MainSwitch = "0";
                    } else {
                        list.get(selectorPosition).MainSwitch = "1";
                    }
                    notifyDataSetChanged();

                }
            }
        });
    }
}
