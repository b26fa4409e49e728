/*
 * Builds one SelectModel per string in the options array, using its index as the value, and shows
 * them with the current CmdValue marked. A tap sends that index at once. Only a reply state of 0
 * or 1803 updates CmdValue and rebuilds the list with the new mark, so a refused send leaves the
 * old tick in place.
 */
package com.valderia.com.ui.activity;

import android.widget.ListView;

import com.valderia.com.R;
import com.valderia.com.adapter.SelectListAdapter;
import com.valderia.com.model.SelectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the options of command_select_options (9722); the value is the option's index
 * ("0", "1", ...). A tap sends it at once and ticks the row.
 */
public class Command_Select_Activity extends CommandBaseActivity {

    private final List<SelectModel> options = new ArrayList<>();
    private SelectListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_list;
    }

    @Override
    protected void initView() {
        super.initView();
        String[] names = getResources().getStringArray(R.array.command_select_options);
        for (int i = 0; i < names.length; i++) {
            SelectModel model = new SelectModel();
            model.Name = names[i];
            // The value is the position as text, so options.get(position).Value below equals
            // String.valueOf(position).
            model.Value = String.valueOf(i);
            options.add(model);
        }
        adapter = new SelectListAdapter(context, options, CmdValue);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            final String value = options.get(position).Value;
            deviceListUtil.sendCommand(CmdCode, value).setOnSendCommandListener(state -> {
                if (state == 0 || state == 1803) {
                    CmdValue = value;
                    // A new adapter is built because the marked value is handed to the adapter
                    // only through its constructor.
                    adapter = new SelectListAdapter(context, options, value);
                    listView.setAdapter(adapter);
                }
            });
        });
    }
}
