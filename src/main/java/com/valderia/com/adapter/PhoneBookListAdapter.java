/*
 * Adapter for a device phone book. The command code fixed at construction decides how rows look.
 * With "0081" the name is hidden and only numbers show; with "0304" each number is followed by its
 * short number in brackets; any other code shows the name and the plain number. updateListView
 * swaps in a new list and redraws, and a null list gives an empty view.
 */
package com.valderia.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.model.PhoneBookModel;

import java.util.List;

/**
 * Phone-book rows: name and number; 0081 lists numbers only, 0304 adds the short number.
 */
public class PhoneBookListAdapter extends BaseAdapter {
    private final Context context;
    private List<PhoneBookModel> list;
    private final String CmdCode;

    public PhoneBookListAdapter(Context context, List<PhoneBookModel> list, String CmdCode) {
        this.context = context;
        this.list = list;
        this.CmdCode = CmdCode;
    }

    public void updateListView(List<PhoneBookModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.phonebook_list_item_layout, parent, false);
        }
        PhoneBookModel model = list.get(position);
        TextView name = convertView.findViewById(R.id.Name_TextView);
        // Visibility is set both ways on every bind, because a recycled row may still carry the
        // other state.
        name.setVisibility("0081".equals(CmdCode) ? View.GONE : View.VISIBLE);
        // Under "0304" the number line below reads Number (ShortNumber), so Number 12345 with
        // ShortNumber 9 shows as "12345 (9)"; other codes show the number alone.
        name.setText(model.Name);
        ((TextView) convertView.findViewById(R.id.Number_TextView)).setText("0304".equals(CmdCode)
                ? model.Number + " (" + model.ShortNumber + ")" : model.Number);
        return convertView;
    }
}
