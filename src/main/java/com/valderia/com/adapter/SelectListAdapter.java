/*
 * Binds a list of SelectModel entries to list rows. Each row shows the entry's Name and a check
 * box that is ticked only when the entry's Value equals the select string given to the
 * constructor. getView inflates a row once, keeps its two child views in an ItemView tag and
 * reuses them when the row is recycled. updateListView swaps in a new list and asks the list to
 * redraw.
 */
package com.valderia.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.model.SelectModel;

import java.util.List;

public class SelectListAdapter extends BaseAdapter {
    private Context context;
    private List<SelectModel> list;
    /**
     * The value compared against each entry's Value. It is set only in the constructor, so showing
     * a different selection needs a new adapter.
     */
    private String select;

    public SelectListAdapter(Context context, List<SelectModel> list,String select) {
        this.context = context;
        this.list = list;
        this.select=select;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来刷新ListView
     *
     * @param list
     */
    public void updateListView(List<SelectModel> list) {
        this.list = list;
        // Without this call the list keeps drawing rows from the old list.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView IV = null;
        if (convertView == null) {
            IV = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_list_item_layout, null);
            IV.Name_TextView = (TextView) convertView.findViewById(R.id.Name_TextView);
            IV.Right_CheckBox=(CheckBox)convertView.findViewById(R.id.Right_CheckBox);
            // Storing the holder on the row lets the else branch skip both findViewById lookups
            // when a row is recycled.
            convertView.setTag(IV);
        } else {
            IV = (ItemView) convertView.getTag();
        }
        IV.Name_TextView.setText(list.get(position).Name);
        // An entry whose Value is null makes this call throw. A null select leaves every box
        // unticked.
        if(list.get(position).Value.equals(select)){
            // Both branches set the box explicitly because a recycled row can still carry the
            // check state of its previous position.
            IV.Right_CheckBox.setChecked(true);
        }else{
            IV.Right_CheckBox.setChecked(false);
        }


        return convertView;
    }

    final static class ItemView {
        TextView Name_TextView;
        CheckBox Right_CheckBox;
    }
}
