/*
 * Shows a list of integer area codes as one text line per row, reusing rows through a ChildView
 * holder stored in the view tag.
 */
package com.valderia.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valderia.com.R;

import java.util.List;

public class AreaCodeAdapter extends BaseAdapter {
    private List<Integer> list;
    private Context mContext;

    public AreaCodeAdapter(Context mContext, List<Integer> list) {
        this.mContext = mContext;
        this.list = list;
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
     * Inflates with a null parent on first use, then only rebinds the text on reuse. The integer
     * is turned into text by concatenation, so 86 shows as "86". Passing a bare int to setText
     * would instead be read as a string resource id.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildView holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext
                    .getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.areacode_list_item_view, null);
            holder = new ChildView();
            holder.AreaCode_Tv = convertView.findViewById(R.id.AreaCode_Tv);
            convertView.setTag(holder);
        } else {
            holder = (ChildView) convertView.getTag();
        }
        holder.AreaCode_Tv.setText(list.get(position) + "");
        return convertView;
    }

    static class ChildView {
        TextView AreaCode_Tv;
    }
}
