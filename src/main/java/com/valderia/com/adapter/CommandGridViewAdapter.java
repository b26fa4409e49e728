/*
 * Fills a grid with command tiles, each showing an icon looked up from the command Code, the
 * command Name and a red dot for unread items. Cells are reused through an ItemView holder kept in
 * the view tag, and updateListView swaps the data and redraws.
 */
package com.valderia.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.model.CommandListReturnModel;
import com.valderia.com.utils.CaseData;

import java.util.List;

public class CommandGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<CommandListReturnModel.ItemsBean> list;

    public CommandGridViewAdapter(Context context, List<CommandListReturnModel.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }


    public void updateListView(List<CommandListReturnModel.ItemsBean> list) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemView itemView = null;
        if (convertView == null) {
            itemView = new ItemView();
            // Inflating against parent without attaching lets the grid's layout params apply to
            // the cell; the adapter view attaches the cell itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.command_gridview_item_layout, parent, false);
            itemView.GridView_ImageView = convertView.findViewById(R.id.GridView_ImageView);
            itemView.redPointImage = convertView.findViewById(R.id.redPointImage);
            itemView.Title_TextView = convertView.findViewById(R.id.Title_TextView);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        // CaseData maps the Code to a drawable id, and a new CaseData is built for each bind.
        itemView.GridView_ImageView.setImageResource(new CaseData().returnCommandIconID(list.get(position).Code));
        itemView.Title_TextView.setText(list.get(position).Name);
        // The dot is set both ways because recycled cells keep their previous state. An Unread
        // count of 3 shows it; 0 or a negative count hides it.
        if (list.get(position).Unread > 0) {
            itemView.redPointImage.setVisibility(View.VISIBLE);
        } else {
            itemView.redPointImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    static final class ItemView {
        ImageView GridView_ImageView;
        TextView Title_TextView;
        ImageView redPointImage;
    }


}
