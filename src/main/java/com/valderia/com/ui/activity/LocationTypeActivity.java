/*
 * Shows a list of location options followed by one untitled tips row. initView reads the title and
 * content string arrays, pairs them by index with a fixed icon array into ItemBean rows, and hands
 * those rows to LocationTypeAdapter. The adapter renders each row through a recycled ViewHolder.
 */
package com.valderia.com.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.valderia.com.R;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;

public class LocationTypeActivity extends XActivity {

    @BindView(R.id.lv_location_type)
    ListView lvLocationType;
    @BindView(R.id.tv_location_tips)
    TextView tvLocationTips;

    /**
     * These are parallel arrays: entry i of each one describes row i, so all three must stay in
     * the same order.
     */
    private String[] titles;
    private String[] contents;
    private int[] icons;

    /**
     * Rows in display order. initView only appends to this list, so running it twice would add
     * every row a second time.
     */
    private List<ItemBean> itemList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_location_type;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        titles = getResources().getStringArray(R.array.location_item_title);
        contents = getResources().getStringArray(R.array.location_item_content);
        icons = new int[] {R.mipmap.command_gps_interval,
                R.mipmap.command_wifi, R.mipmap.command_location};

        // The loop count follows titles, while contents[i] and icons[i] are read at the same
        // index. With three titles, rows 0 to 2 get command_gps_interval, command_wifi and
        // command_location in that order.
        for (int i = 0; i < titles.length; i++) {
            itemList.add(ItemBean.createItem(titles[i], contents[i], icons[i]));
        }
        // Trailing tips row without a title
        itemList.add(ItemBean.createItem("", getString(R.string.location_tips), 0));

        // The adapter copies itemList into its own list, so rows added here later are not shown
        // until a new adapter is set.
        lvLocationType.setAdapter(new LocationTypeAdapter(context, itemList));
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.location_type_title);
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * An empty title marks a row whose title view is hidden, and icon holds a drawable resource
     * id.
     */
    public static class ItemBean {
        public String title;
        public String content;
        public int icon;

        public static ItemBean createItem(String title, String content, int icon) {
            ItemBean itemBean = new ItemBean();
            itemBean.title = title;
            itemBean.content = content;
            itemBean.icon = icon;

            return itemBean;
        }
    }

    private static class LocationTypeAdapter extends BaseAdapter {
        private final Context context;
        private final List<ItemBean> items = new ArrayList<>();

        LocationTypeAdapter(Context context, List<ItemBean> items) {
            this.context = context;
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public ItemBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when the ListView offers no recycled view. The holder is
            // stored as the tag so that later reuses skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_location_type_view, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ItemBean itemBean = items.get(position);
            // Visibility is set in both branches because a recycled view may come from a row in
            // the other state. For example, reusing the tips row's view for a titled row needs the
            // title made VISIBLE again.
            if (!TextUtils.isEmpty(itemBean.title)) {
                holder.tvTitle.setText(itemBean.title);
                holder.tvTitle.setVisibility(View.VISIBLE);
            } else {
                holder.tvTitle.setVisibility(View.GONE);
            }
            holder.tvContent.setText(itemBean.content);
            // The icon is set on every bind so a reused view never keeps the previous row's image.
            // For the tips row it is 0, which leaves no image.
            holder.ivIcon.setImageResource(itemBean.icon);

            return convertView;
        }


        static class ViewHolder {
            ImageView ivIcon;
            TextView tvTitle;
            TextView tvContent;

            ViewHolder(View view) {
                ivIcon = view.findViewById(R.id.iv_location_type_icon);
                tvTitle = view.findViewById(R.id.tv_location_type_title);
                tvContent = view.findViewById(R.id.tv_location_type_content);
            }
        }
    }
}
