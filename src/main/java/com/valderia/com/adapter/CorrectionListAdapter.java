/*
 * Shows correction records with the new and old address, nickname and creation time, and doubles
 * as a multi-select list for deletion. The activity owns the selected Id list and the header text;
 * this adapter reads them on bind and edits them in click. While isShowDelete is true, a row tap
 * toggles selection; otherwise it opens RectifyActivity for that record.
 */
package com.valderia.com.adapter;

import android.content.Intent;
import android.view.View;

import com.valderia.com.R;
import com.valderia.com.model.CorrectionListModel;
import com.valderia.com.ui.activity.CorrectionListActivity;
import com.valderia.com.ui.activity.RectifyActivity;
import com.valderia.com.utils.ToolsClass;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

import java.util.List;

public class CorrectionListAdapter extends BaseQuickAdapter<CorrectionListModel.ItemsBean> {
    public CorrectionListActivity correctionListActivity;
    /**
     * Public so the activity can switch delete mode. convert only reads it on bind, so the icons
     * follow only after a redraw.
     */
    public boolean isShowDelete = false;

    public CorrectionListAdapter(int layoutResId, List<CorrectionListModel.ItemsBean> data, CorrectionListActivity context) {
        super(layoutResId, data);
        this.correctionListActivity = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CorrectionListModel.ItemsBean item) {
        helper.setText(R.id.addressText, item.NewAddress);
        helper.setText(R.id.addressOldText, item.OldAddress);
        helper.setText(R.id.nickNameText, item.Nick);
        // ToolsClass.getStringToCal turns UtcCreated into display text.
        helper.setText(R.id.dateText, ToolsClass.getStringToCal(item.UtcCreated));
        if (isShowDelete) {
            helper.setVisible(R.id.delete_img, true);
        } else {
            helper.setVisible(R.id.delete_img, false);
        }

        // Selection is derived from the activity's Id list on every bind. This resets
        // item.isDelete to match, even when the row was recycled or the item refreshed.
        if (correctionListActivity.deleteFilePositionList.contains(item.Id)) {
            item.isDelete = true;
            helper.setImageResource(R.id.delete_img, R.mipmap.circle_selected);// 选中 状态
        } else {
            item.isDelete = false;
            helper.setImageResource(R.id.delete_img, R.mipmap.circle_noseleted);// 未选中 状态
        }


        // A fresh listener is attached on each bind and captures this helper and item.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowDelete) {
                    click(helper, item);
                }else {
                    // Passes Marker 1, the record Id and the new coordinates as strings; for
                    // example, Nlat 22.5 becomes "22.5".
                    Router.newIntent(correctionListActivity)
                            .to(RectifyActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putInt("Marker", 1)
                            .putInt("ID", item.Id)
                            .putString("Latitude", item.Nlat + "")
                            .putString("Longitude", item.Nlng+"")
                            .launch();
                }
            }
        });
    }

    /**
     * Flips the item's flag, updates its icon, and adds or removes its Id in the activity's list.
     * Removal goes through indexOf, so the entry is removed by its position. The header then reads
     * Cancel when nothing is selected and Delete otherwise.
     */
    private void click(BaseViewHolder holder, CorrectionListModel.ItemsBean bean) {
        bean.isDelete = !bean.isDelete;
        if (bean.isDelete) {
            holder.setImageResource(R.id.delete_img, R.mipmap.circle_selected);
            correctionListActivity.deleteFilePositionList.add(bean.Id);
        } else {
            holder.setImageResource(R.id.delete_img, R.mipmap.circle_noseleted);
            correctionListActivity.deleteFilePositionList.remove(correctionListActivity.deleteFilePositionList.indexOf(bean.Id));
        }
        if (correctionListActivity.deleteFilePositionList.isEmpty()) {
            correctionListActivity.rightText.setText(R.string.App_Cancel);
        } else {
            correctionListActivity.rightText.setText(R.string.App_Delete);
        }
    }
}
