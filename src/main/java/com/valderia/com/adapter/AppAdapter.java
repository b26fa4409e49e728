/*
 * List adapter that shows each AppInfo as one row of the platform's simple_list_item_1 layout,
 * with the app name as text and the icon drawn to its left. Positions double as item ids, and the
 * list passed in is held by reference, so changes to it show after notifyDataSetChanged.
 */
package com.valderia.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valderia.com.model.AppInfo;

import java.util.List;

/**
 * Rows of installed map apps: icon and name.
 */
public class AppAdapter extends BaseAdapter {
    private final Context context;
    private final List<AppInfo> apps;

    public AppAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; the cast holds because simple_list_item_1's root is a
        // TextView, and any convertView comes from this same inflate.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(apps.get(position).getAppName());
        // The icon is drawn at its own intrinsic size, and a null icon leaves the row with text
        // only.
        row.setCompoundDrawablesWithIntrinsicBounds(apps.get(position).getAppIcon(), null, null, null);
        return row;
    }
}
