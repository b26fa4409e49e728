/*
 * Shows TemperatureModel entries as rows, each with a time text and a type label. The label comes
 * from CaseData.getTemperatureTypeStr, which is given the string form of the entry's Type and the
 * context. A row is inflated once, and its two text views are kept in an ItemView tag so recycled
 * rows can reuse them. updateListView replaces the list and triggers a redraw.
 */
package com.valderia.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.model.TemperatureModel;
import com.valderia.com.utils.CaseData;

import java.util.List;

public class TemperatureListAdapter extends BaseAdapter {
    private Context context;
    private List<TemperatureModel> list;

    public TemperatureListAdapter(Context context, List<TemperatureModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来刷新ListView
     *
     * @param list
     */
    public void updateListView(List<TemperatureModel> list) {
        this.list = list;
        // Without this the list keeps showing rows built from the previous list.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.temperature_list_item_layout, null);
            IV.Time_TextView = (TextView) convertView.findViewById(R.id.Time_TextView);
            IV.Type_TextView = (TextView) convertView.findViewById(R.id.Type_TextView);
            // The holder stays on the row so the else branch can fetch both text views without
            // looking them up again.
            convertView.setTag(IV);
        } else {
            IV = (ItemView) convertView.getTag();
        }
        try {
            IV.Time_TextView.setText(list.get(position).Time);
            // Type + "" gives the string form of Type, which is what getTemperatureTypeStr is
            // passed here, and a new CaseData is made on each call.
            IV.Type_TextView.setText(new CaseData().getTemperatureTypeStr(list.get(position).Type + "", context));
        } catch (Exception ex) {
            // Any failure while filling a row is only printed. The row is still returned and may
            // keep text from its previous position.
            ex.printStackTrace();
        }

        return convertView;
    }

    final static class ItemView {
        TextView Time_TextView;
        TextView Type_TextView;
    }
}
