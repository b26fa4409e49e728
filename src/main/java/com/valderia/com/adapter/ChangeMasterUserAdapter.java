/*
 * Binds share-list entries for the change-master-user screen into a BaseQuickAdapter row built
 * around one SuperTextView.
 */
package com.valderia.com.adapter;

import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.valderia.com.R;
import com.valderia.com.model.ShareListModel;
import com.valderia.com.ui.activity.ChangeMasterUserActivity;
import com.valderia.com.utils.DialogUtil;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class ChangeMasterUserAdapter extends BaseQuickAdapter<ShareListModel.ItemsBean> {
    private final ChangeMasterUserActivity familyFragment;
    private final DialogUtil dialogUtil;

    public ChangeMasterUserAdapter(int layoutResId, List data, ChangeMasterUserActivity familyFragment) {
        super(layoutResId, data);
        this.familyFragment = familyFragment;
        dialogUtil = new DialogUtil();
    }

    /**
     * Loads Avatar into the left icon with Glide, falling back to the default head icon when
     * loading fails. The top line combines relation and user name: RelationName "Dad" and Username
     * "user1" give "Dad(user1)". LoginName goes on the line underneath.
     */
    @Override
    protected void convert(BaseViewHolder helper, ShareListModel.ItemsBean item) {
        SuperTextView superTextView = helper.getView(R.id.item_family_stv);
        Glide.with(mContext).load(item.Avatar).error(R.mipmap.head_default_icon).into(superTextView.getLeftIconIV());
        superTextView.setLeftTopString(item.RelationName + "(" + item.Username + ")");
        superTextView.setLeftBottomString(item.LoginName);
    }

}
