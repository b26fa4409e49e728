/*
 * Shows one SMS per row with sender number, time and body, and lets the user tick rows for
 * deletion while delete mode is on. The selection lives in the activity's deleteFilePositionList
 * as SMSID strings. On each bind, convert rebuilds the item's isDelete flag and tick image from
 * that list. click toggles both and updates the list, and the activity's rightText then reads
 * Cancel or Delete depending on whether anything is selected.
 */
package com.valderia.com.adapter;

import android.view.View;

import com.valderia.com.R;
import com.valderia.com.model.MessageListModel;
import com.valderia.com.ui.activity.MessageListActivity;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<MessageListModel.ItemsBean> {
    /**
     * Set from outside; while false, the tick icons are hidden and row taps do nothing.
     */
    public boolean isShowDelete = false;
    private MessageListActivity messageListActivity;

    public MessageListAdapter(int layoutResId, List<MessageListModel.ItemsBean> data, MessageListActivity messageListActivity) {
        super(layoutResId, data);
        this.messageListActivity = messageListActivity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MessageListModel.ItemsBean item) {
        helper.setText(R.id.Number_TextView, item.FromPhoneNumber);
        helper.setText(R.id.Time_TextView, item.AddTime);
        helper.setText(R.id.Content_TextView, item.SMSBody);

        //删除框可见性
        if (isShowDelete) {
            helper.setVisible(R.id.delete_img, true);
        } else {
            helper.setVisible(R.id.delete_img, false);
        }

        // The activity's list decides the tick, not item.isDelete; the flag is overwritten on
        // every bind to match the list.
        if (messageListActivity.deleteFilePositionList.contains(String.valueOf(item.SMSID))) {
            item.isDelete = true;
            helper.setImageResource(R.id.delete_img, R.mipmap.circle_selected);
        } else {
            item.isDelete = false;
            helper.setImageResource(R.id.delete_img, R.mipmap.circle_noseleted);
        }

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowDelete)
                    click(helper, item);
            }
        });
    }

    //点击条目
    private void click(BaseViewHolder helper, MessageListModel.ItemsBean item) {
        //更换标识
        item.isDelete = !item.isDelete;

        //更换标识后更新UI
        if (item.isDelete) {
            helper.setImageResource(R.id.delete_img, R.mipmap.circle_selected);
            // Keys are the SMSID converted to text, so add and remove match by String equality.
            messageListActivity.deleteFilePositionList.add(String.valueOf(item.SMSID));
        } else {
            helper.setImageResource(R.id.delete_img, R.mipmap.circle_noseleted);
            messageListActivity.deleteFilePositionList.remove(String.valueOf(item.SMSID));
        }

        // An empty selection shows Cancel, and any selection shows Delete.
        if (messageListActivity.deleteFilePositionList.isEmpty()) {
            messageListActivity.rightText.setText(R.string.App_Cancel);
        } else {
            messageListActivity.rightText.setText(R.string.App_Delete);
        }
    }
}
