/*
 * Lists WIFIItemBean entries from WifiConnectedModel, one row per entry showing its WifiName. A
 * row is inflated once with View.inflate, and its text view is kept in a MyView tag so recycled
 * rows reuse the lookup. The list passed to the constructor is kept as given, and no method here
 * replaces it.
 */
package com.valderia.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.model.WifiConnectedModel;

import java.util.List;

public class WifiListAdapter extends BaseAdapter {
    private Context mContext;
    private List<WifiConnectedModel.WIFIItemBean> list;

    public WifiListAdapter(Context context, List<WifiConnectedModel.WIFIItemBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView myView;
        if (convertView == null) {
            // 加载一个布局文件，转换view对象
            convertView = View.inflate(mContext, R.layout.command_wifi_list_item, null);
            myView = new MyView();
            myView.wifi_name_tv = (TextView) convertView.findViewById(R.id.wifi_name_tv);
            convertView.setTag(myView);// 打tag
        } else {
            myView = (MyView) convertView.getTag();// 拿tag
        }

        // The name is set on every call, for new and recycled rows alike, so a reused row never
        // keeps the previous entry's name.
        myView.wifi_name_tv.setText(list.get(position).WifiName);

        return convertView;
    }

    static class MyView {
        TextView wifi_name_tv;
    }
}
