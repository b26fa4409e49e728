/*
 * Binds exception messages into rows and, while isShowDelete is true, lets taps mark rows for
 * deletion. The marked set is kept in the fragment's deleteFilePositionList as ExceptionID
 * strings, not in the adapter. Each bind therefore copies membership into item.isDelete and the
 * matching icon. click toggles both and relabels the host MessageActivity's edit button.
 */
package com.valderia.com.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valderia.com.R;
import com.valderia.com.model.ExceptionMessageListModel;
import com.valderia.com.ui.activity.MessageActivity;
import com.valderia.com.ui.fragment.InfoFragment;
import com.valderia.com.utils.ToolsClass;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class ExceptionMessageAdapter extends BaseQuickAdapter<ExceptionMessageListModel.ItemsBean> {
    public boolean isShowDelete = false;
    private InfoFragment fragment;
    private List<ExceptionMessageListModel.ItemsBean> itemsBeen;

    public ExceptionMessageAdapter(int layoutId, List<ExceptionMessageListModel.ItemsBean> data, InfoFragment mActivity) {
        super(layoutId, data);
        this.fragment = mActivity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ExceptionMessageListModel.ItemsBean item) {
        // Using the view's current drawable as the placeholder, with dontAnimate, keeps a recycled
        // row showing its previous picture until the new one loads, with no fade.
        Glide.with(mContext).load(item.Avatar)
                .dontAnimate()
                .placeholder(((ImageView) helper.getView(R.id.header_img)).getDrawable())
                .error(R.mipmap.head_default_icon)
                .into((ImageView) helper.getView(R.id.header_img));
        if (item.Nickname.isEmpty()) {
            helper.setText(R.id.name_tv, item.SerialNumber);
        } else {
            helper.setText(R.id.name_tv, item.Nickname);
        }
        helper.setText(R.id.info_tv, item.Message);
        helper.setText(R.id.date_tv, ToolsClass.getStringToCal(item.CreateDate));
        if (isShowDelete) {
            helper.setVisible(R.id.delete_img, true);
        } else {
            helper.setVisible(R.id.delete_img, false);
        }

        // Membership is by string equality, so ExceptionID 42 matches the entry "42" whatever
        // position the row now has.
        if (fragment.deleteFilePositionList.contains(String.valueOf(item.ExceptionID))) {
            item.isDelete = true;
            helper.setImageResource(R.id.delete_img, R.mipmap.circle_selected);
        } else {
            item.isDelete = false;
            helper.setImageResource(R.id.delete_img, R.mipmap.circle_noseleted);
        }
        // The listener is attached on every bind but does nothing unless delete mode is on.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowDelete) {
                    click(helper, item);
                }
            }
        });
    }

    private void click(BaseViewHolder helper, ExceptionMessageListModel.ItemsBean item) {
        item.isDelete = !item.isDelete;
        if (item.isDelete) {
            helper.setImageResource(R.id.delete_img, R.mipmap.circle_selected);
            fragment.deleteFilePositionList.add(String.valueOf(item.ExceptionID));
        } else {
            helper.setImageResource(R.id.delete_img, R.mipmap.circle_noseleted);
            fragment.deleteFilePositionList.remove(String.valueOf(item.ExceptionID));
        }
        // The button reads Cancel once nothing is marked and Delete while at least one id is
        // marked; for example, unmarking the last marked row turns it back to Cancel.
        if (fragment.deleteFilePositionList.isEmpty()) {
            ((MessageActivity) fragment.getActivity()).edit_tv.setText(R.string.App_Cancel);
        } else {
            ((MessageActivity) fragment.getActivity()).edit_tv.setText(R.string.App_Delete);
        }
    }
}
