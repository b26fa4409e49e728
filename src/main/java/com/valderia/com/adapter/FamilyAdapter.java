/*
 * Binds family member records into SuperTextView rows. Each row shows an avatar on the left, the
 * relation with username and the login name as its two left lines, and an admin label on the
 * right. A right-hand menu icon opens a bottom dialog whose choices call back into the hosting
 * FamilyActivity to delete a relation, change a relation or change the master user. Admin rows get
 * a smaller dialog layout that only offers changing the relation. The "IsShared" preference hides
 * the menu icon on every row.
 */
package com.valderia.com.adapter;

import android.view.View;

import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.valderia.com.App;
import com.valderia.com.R;
import com.valderia.com.model.ShareListModel;
import com.valderia.com.ui.activity.FamilyActivity;
import com.valderia.com.utils.DialogUtil;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import java.util.List;

public class FamilyAdapter extends BaseQuickAdapter<ShareListModel.ItemsBean> {
    private final SharedPref sp;
    private final FamilyActivity familyFragment;
    private final DialogUtil dialogUtil;
    private boolean isShare;

    public FamilyAdapter(int layoutId, List data, FamilyActivity fragment) {
        super(layoutId, data);
        familyFragment = fragment;
        dialogUtil = new DialogUtil();
        sp = SharedPref.getInstance(App.getContext());
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShareListModel.ItemsBean item) {
        final SuperTextView stv = (SuperTextView) helper.getView(R.id.item_family_stv);
        // The left icon's current drawable serves as the placeholder, so a recycled row keeps its
        // old picture until the new avatar loads.
        Glide.with(mContext).load(item.Avatar).dontAnimate().placeholder(stv.getLeftIconIV().getDrawable())
                .error(R.mipmap.head_default_icon)
                .into(stv.getLeftIconIV());
        stv.setRightString(item.IsAdmin ? mContext.getString(R.string.GuardianListVC_GM) : "");
        // The flag is read on each bind, so a change takes effect when rows are rebound; INVISIBLE
        // rather than GONE keeps the icon's space in the layout.
        isShare = sp.getBoolean("IsShared", false);
        if (isShare) {
            stv.getRightIconIV().setVisibility(View.INVISIBLE);
        } else {
            stv.getRightIconIV().setVisibility(View.VISIBLE);
            stv.setRightIcon(R.mipmap.app_more_vertical);
        }
        // For example, RelationName "Mother" and Username "user01" give "Mother(user01)".
        stv.setLeftTopString(item.RelationName + "(" + item.Username + ")");
        stv.setLeftBottomString(item.LoginName);
        // A recycled icon view keeps its last click listener until it is replaced, so both the
        // non-admin and the admin branch set their own.
        if (!item.IsAdmin) {
            stv.getRightIconIV().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon switches to its horizontal form while the dialog is open, and every
                    // handled choice switches it back to vertical.
                    stv.getRightIconIV().setImageResource(R.mipmap.app_more_horizontal);
                    dialogUtil.showInBottom(true);
                    dialogUtil.showDialog(mContext, R.layout.dialog_show_bottom_view, null, mContext.getString(R.string.App_camera_selected)).setOnClickListener(new DialogUtil.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                // "set" only restores the icon and leaves the dialog open; the
                                // numbered items dismiss the dialog before calling the activity.
                                case R.id.set:
                                    stv.getRightIconIV().setImageResource(R.mipmap.app_more_vertical);
                                    break;
                                case R.id.dialog_item1:
                                    stv.getRightIconIV().setImageResource(R.mipmap.app_more_vertical);
                                    dialogUtil.getDialog().dismiss();
                                    // The position is read at click time rather than captured at
                                    // bind time, so the callback gets the row's current position.
                                    familyFragment.deleteRelation(helper.getAdapterPosition(), item.UserGroupId, item.UserId);
                                    break;
                                case R.id.dialog_item2:
                                    stv.getRightIconIV().setImageResource(R.mipmap.app_more_vertical);
                                    dialogUtil.getDialog().dismiss();
                                    familyFragment.changeRelation(helper.getAdapterPosition(), item.UserId);
                                    break;
                                case R.id.dialog_item3:
                                    stv.getRightIconIV().setImageResource(R.mipmap.app_more_vertical);
                                    dialogUtil.getDialog().dismiss();
                                    familyFragment.changeMasterUser(item.UserId);
                                    break;

                            }
                        }
                    });
                }
            });

        } else if (item.IsAdmin) {
            stv.getRightIconIV().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stv.getRightIconIV().setImageResource(R.mipmap.app_more_horizontal);
                    dialogUtil.showInBottom(true);
                    // Admin rows use this layout, and only dialog_item2 is handled, so taps on
                    // other views in it do nothing here.
                    dialogUtil.showDialog(mContext, R.layout.dialog_show_bottom_view_new, null, mContext.getString(R.string.App_camera_selected)).setOnClickListener(new DialogUtil.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.set:
                                    stv.getRightIconIV().setImageResource(R.mipmap.app_more_vertical);
                                    break;
                                case R.id.dialog_item2:
                                    stv.getRightIconIV().setImageResource(R.mipmap.app_more_vertical);
                                    dialogUtil.getDialog().dismiss();
                                    familyFragment.changeRelation(helper.getAdapterPosition(), item.UserId);
                                    break;

                            }
                        }
                    });
                }
            });
        }
    }

}
