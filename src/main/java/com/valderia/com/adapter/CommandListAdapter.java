/*
 * Binds each command item into a SuperTextView row: an icon looked up from Code on the left, with
 * the command Name beside it.
 */
package com.valderia.com.adapter;

import com.allen.library.SuperTextView;
import com.valderia.com.R;
import com.valderia.com.model.CommandListReturnModel;
import com.valderia.com.utils.CaseData;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class CommandListAdapter extends BaseQuickAdapter<CommandListReturnModel.ItemsBean> {

    public CommandListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    /**
     * A CaseData instance is created for each row to map Code to the icon id.
     */
    @Override
    protected void convert(BaseViewHolder helper, CommandListReturnModel.ItemsBean item) {
        SuperTextView superTextView = helper.getView(R.id.BloodPreTest_stv);
        CaseData caseData = new CaseData();
        superTextView.setLeftIcon(caseData.returnCommandIconID(item.Code));
        superTextView.setLeftString(item.Name);
    }
}
