/*
 * Registers a Wi-Fi list listener on deviceListUtil and then sends the command with an empty
 * value. Each list that arrives replaces the rows in the adapter and names the linked network in
 * the tip. Tapping a row opens a password dialog, and confirming sends that network's value.
 */
package com.valderia.com.ui.activity;

import android.text.InputType;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valderia.com.R;
import com.valderia.com.adapter.WifiListAdapter;
import com.valderia.com.model.WifiConnectedModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi for the watch (4018): an empty 4018 asks the watch for the networks it sees; picking one
 * and typing its password sends "ssid,password,mac". The network the watch is linked to is named above the list.
 */
public class Command_WIFI_Activity extends CommandBaseActivity {

    /**
     * This is the same list instance the adapter holds, so it is only cleared and refilled, never
     * reassigned.
     */
    private final List<WifiConnectedModel.WIFIItemBean> networks = new ArrayList<>();
    private WifiListAdapter adapter;
    private ListView listView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_list;
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new WifiListAdapter(context, networks);
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            final WifiConnectedModel.WIFIItemBean item = networks.get(position);
            new MaterialDialog.Builder(context)
                    .title(item.WifiName)
                    .input(getString(R.string.wifi_password_hint), "", false, (dialog, input) ->
                            send(item.Ssid + "," + input + "," + item.Mac))
                    .positiveText(R.string.App_Confirm)
                    .negativeText(R.string.App_Cancel)
                    .show().getInputEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        });
        deviceListUtil.setOnWifiListListener(list -> {
            networks.clear();
            // A null list just empties the rows.
            if (list != null) networks.addAll(list);
            adapter.notifyDataSetChanged();
            for (WifiConnectedModel.WIFIItemBean network : networks) {
                // Each linked network rewrites the same tip, so the last flagged one is shown;
                // with none, the tip is left as it was.
                if (network.IsCurrentLink) {
                    TextView tips = findViewById(R.id.Tips_TextView);
                    tips.setVisibility(View.VISIBLE);
                    tips.setText(getString(R.string.wifi_linked, network.WifiName));
                }
            }
        });
        deviceListUtil.sendCommand(CmdCode, "");
    }
}
