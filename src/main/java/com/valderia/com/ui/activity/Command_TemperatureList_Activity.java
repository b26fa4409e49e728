/*
 * Keeps the intent's list of TemperatureModel in an adapter-backed ListView. Adding or editing
 * takes two steps: edit opens a time picker and then TypeSelectActivity, and onActivityResult puts
 * the finished entry into the list. A deletion removes the row at once. Every change goes through
 * sendList, which shows the new list, sends it, and runs the caller's undo to restore the list
 * when the reply state is neither 0 nor 1803.
 */
package com.valderia.com.ui.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.valderia.com.R;
import com.valderia.com.adapter.TemperatureListAdapter;
import com.valderia.com.model.TemperatureModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Temperature measuring times (9112). Add or tap a row: pick the time, then daily/once in
 * TypeSelectActivity; a long press deletes the row. Each change sends the whole list as JSON and
 * is undone when the watch does not take it.
 */
public class Command_TemperatureList_Activity extends CommandBaseActivity {

    private static final int REQUESTTYPE = 101;

    private List<TemperatureModel> list;
    private TemperatureListAdapter adapter;
    /**
     * Entry being built between the time picker and TypeSelectActivity's result; null means no
     * edit is pending.
     */
    private TemperatureModel editing;
    /**
     * Row being edited, or -1 for a new entry that goes to the top.
     */
    private int editPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_list;
    }

    @Override
    protected void initView() {
        super.initView();
        list = (List<TemperatureModel>) getIntent().getSerializableExtra("TemperatureList");
        if (list == null) list = new ArrayList<>();
        adapter = new TemperatureListAdapter(context, list);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> edit(position));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            final TemperatureModel removed = list.remove(position);
            // The undo puts the removed row back at its old index.
            sendList(() -> list.add(position, removed));
            return true;
        });
    }

    @Override
    protected void initListener() {
        getToolbarRightText().setText(getString(R.string.App_Add));
        getToolbarRightText().setOnClickListener(v -> edit(-1));
    }

    /** position -1 adds a new time. */
    private void edit(final int position) {
        editPosition = position;
        editing = new TemperatureModel();
        TemperatureModel old = position < 0 ? null : list.get(position);
        // A new entry starts the picker at 08:00; an existing one splits its "HH:mm" Time, e.g.
        // "07:30" gives hour 7 and minute 30.
        String[] hm = old == null ? new String[]{"8", "0"} : old.Time.split(":");
        new TimePickerDialog(context, (view, hour, minute) -> {
            // Locale.US keeps ASCII digits; 7:05 becomes "07:05".
            editing.Time = String.format(Locale.US, "%02d:%02d", hour, minute);
            startActivityForResult(new Intent(context, TypeSelectActivity.class)
                    .putExtra("CmdCode", CmdCode).putExtra("CmdName", CmdName)
                    .putExtra("TypeStr", old == null ? "0" : old.Type + ""), REQUESTTYPE);
        }, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // editing is null when no time was picked or the result was already used, so a stray
        // result cannot add or change a row.
        if (requestCode != REQUESTTYPE || data == null || editing == null) return;
        editing.Type = Integer.parseInt(data.getStringExtra("TypeStr"));
        final int position = editPosition;
        if (position < 0) {
            // New entries go in at index 0, so their undo only has to remove index 0.
            list.add(0, editing);
            sendList(() -> list.remove(0));
        } else {
            // set returns the replaced entry, which the undo puts back.
            final TemperatureModel old = list.set(position, editing);
            sendList(() -> list.set(position, old));
        }
        editing = null;
    }

    /**
     * The changed list is shown before the reply arrives. State 0 or 1803 counts as taken and the
     * JSON becomes CmdValue; any other state runs undo and redraws.
     */
    private void sendList(final Runnable undo) {
        adapter.updateListView(list);
        final String value = new Gson().toJson(list);
        deviceListUtil.sendCommand(CmdCode, value).setOnSendCommandListener(state -> {
            if (state == 0 || state == 1803) {
                CmdValue = value;
            } else {
                undo.run();
                adapter.updateListView(list);
            }
        });
    }
}
