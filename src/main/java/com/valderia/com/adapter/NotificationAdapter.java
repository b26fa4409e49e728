/*
 * Binds the share requests for a watch into rows showing the requester's avatar, name and
 * relation, the requested device and the creation time. The isShowDelete flag gives the rows two
 * modes. Normally a tap on a request with Status 0 opens an agree/disagree dialog; the choice is
 * posted to the server, and the fragment reloads afterwards whatever the outcome. In delete mode a
 * tap toggles the request's id in the fragment's deleteFilePositionList and relabels the host
 * activity's edit button. The fragment owns that selection list, and each bind reads it so
 * recycled rows show the right mark.
 */
package com.valderia.com.adapter;

import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.valderia.com.R;
import com.valderia.com.model.DeviceRequestProcessModel;
import com.valderia.com.model.RequestListModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.ui.activity.MessageActivity;
import com.valderia.com.ui.fragment.NotificationFragment;
import com.valderia.com.utils.ToolsClass;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import java.util.List;

import okhttp3.Call;

/**
 * Share requests of the watch. In delete mode a tap toggles the RequestId in the fragment's
 * deleteFilePositionList; otherwise a tap on a waiting request asks to agree or disagree.
 */
public class NotificationAdapter extends BaseQuickAdapter<RequestListModel> {
    /**
     * Set from outside the adapter. Each bind reads it for the mark's visibility, and the click
     * listener reads it at tap time.
     */
    public boolean isShowDelete = false;
    private final NotificationFragment fragment;

    public NotificationAdapter(int layoutResId, List<RequestListModel> data, NotificationFragment fragment) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RequestListModel item) {
        // When the avatar fails to load, the default head icon is shown instead; dontAnimate skips
        // Glide's transition on rows that are rebound.
        Glide.with(mContext).load(item.Avatar).dontAnimate().error(R.mipmap.head_default_icon)
                .into((ImageView) helper.getView(R.id.header_img));
        helper.setText(R.id.name_tv, item.Username + " (" + item.RelationName + ")");
        helper.setText(R.id.info_tv, mContext.getString(R.string.Notification_ShareRequest, item.DeviceName));
        helper.setText(R.id.date_tv, ToolsClass.getStringToCal(item.CreateTime));
        helper.setVisible(R.id.delete_img, isShowDelete);
        // The id is stored and compared in text form, so RequestId 42 is tracked as "42".
        final String id = String.valueOf(item.RequestId);
        // The mark is set on every bind, selected or not, so a recycled row never keeps the mark
        // of another request.
        helper.setImageResource(R.id.delete_img, fragment.deleteFilePositionList.contains(id)
                ? R.mipmap.circle_selected : R.mipmap.circle_noseleted);
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside delete mode, only waiting requests (Status 0) react; taps on agreed or
                // refused requests are ignored.
                if (!isShowDelete) {
                    if (item.Status == 0) askProcess(item);
                    return;
                }
                // remove returns false when the id was absent, so a single call both unselects and
                // decides whether to add. Tapping "42" twice leaves the list as it was.
                if (!fragment.deleteFilePositionList.remove(id)) {
                    fragment.deleteFilePositionList.add(id);
                }
                helper.setImageResource(R.id.delete_img, fragment.deleteFilePositionList.contains(id)
                        ? R.mipmap.circle_selected : R.mipmap.circle_noseleted);
                ((MessageActivity) fragment.getActivity()).edit_tv.setText(fragment.deleteFilePositionList.isEmpty()
                        ? R.string.App_Cancel : R.string.App_Delete);
            }
        });
    }

    /**
     * Positive sends TypeId 1 and negative sends TypeId 2, the same numbers
     * RequestListModel.Status uses for agreed and refused.
     */
    private void askProcess(final RequestListModel item) {
        new MaterialDialog.Builder(mContext)
                .content(mContext.getString(R.string.Notification_ShareRequest, item.DeviceName))
                .positiveText(R.string.MessageVC_agree)
                .negativeText(R.string.MessageVC_disagree)
                .onPositive((dialog, which) -> process(item, 1))
                .onNegative((dialog, which) -> process(item, 2))
                .show();
    }

    /**
     * FileId carries the RequestId and PushType is fixed at 144. UserId comes from the stored
     * "UserId" pref and falls back to 0 when it is missing.
     */
    private void process(RequestListModel item, int typeId) {
        DeviceRequestProcessModel model = new DeviceRequestProcessModel();
        model.DeviceId = item.DeviceId;
        model.FileId = item.RequestId;
        model.PushType = 144;
        model.TypeId = typeId;
        model.UserId = SharedPref.getInstance(mContext).getInt("UserId", 0);
        // Both outcomes call fragment.getData(), so after a success or a failure the rows are
        // reloaded from the server.
        NetApi.DeviceRequestProcess(model, new JsonCallback<StateModel>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                fragment.getData();
            }

            @Override
            public void onResponse(StateModel response, int id) {
                fragment.getData();
            }
        });
    }
}
