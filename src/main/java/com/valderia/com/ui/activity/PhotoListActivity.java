/*
 * Shows a three-column grid of a watch's photos and opens a full-screen pager on tap. initData
 * sends one GetPicture request for the IMEI passed in the "SerialNumber" extra, with the token and
 * user id from SharedPref. The reply fills the shared photos list, which backs the adapter. open
 * later reads that same list to build the pager's URL array, so the grid and the pager always
 * agree on order.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valderia.com.R;
import com.valderia.com.adapter.ImagePagerActivity;
import com.valderia.com.model.GetPictureModel;
import com.valderia.com.model.GetPictureReturnModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/** Photos the watch took, newest first; a tap opens them full screen. */
public class PhotoListActivity extends XActivity<Object> {
    /**
     * Backing list shared by the adapter and open; refilled in place on every reply, never
     * replaced.
     */
    private final List<GetPictureReturnModel.ItemsBean> photos = new ArrayList<>();
    private BaseQuickAdapter<GetPictureReturnModel.ItemsBean> adapter;
    private TextView emptyTv;

    @Override
    public void initView() {
        emptyTv = findViewById(R.id.empty_tv);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new BaseQuickAdapter<GetPictureReturnModel.ItemsBean>(R.layout.item_photo, photos) {
            @Override
            protected void convert(final BaseViewHolder helper, GetPictureReturnModel.ItemsBean item) {
                Glide.with(context).load(item.FileUrl).into((ImageView) helper.getView(R.id.photo_img));
                // The position is read when the click happens, not when the cell is bound, so it
                // matches the cell's current place in the list.
                helper.getConvertView().setOnClickListener(v -> open(helper.getAdapterPosition()));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SharedPref sp = SharedPref.getInstance(context);
        GetPictureModel model = new GetPictureModel();
        model.Imei = getIntent().getStringExtra("SerialNumber");
        // Asks for up to 30 days per page.
        model.DayPerPage = 30;
        model.MinDate = "";
        model.Token = sp.getString("Access_Token", "");
        // Falls back to -1 when no user id is stored.
        model.UserId = sp.getInt("UserId", -1);
        NetApi.GetPicture(model, new JsonCallback<GetPictureReturnModel>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // A failed request leaves the grid as it was and only puts the network error text
                // in the empty view.
                emptyTv.setText(R.string.App_Tips_NetWorkFailed);
            }

            @Override
            public void onResponse(GetPictureReturnModel response, int id) {
                // Cleared first, so a reply with a non-zero State shows an empty grid and the
                // no-data text rather than stale photos.
                photos.clear();
                if (response.State == 0) photos.addAll(response.Items);
                // The empty view is blanked once at least one photo is present.
                emptyTv.setText(photos.isEmpty() ? getString(R.string.App_NoData) : "");
                adapter.setNewData(photos);
            }
        });
    }

    private void open(int index) {
        String[] urls = new String[photos.size()];
        // Copies every URL in list order; e.g. tapping the third of five cells passes index 2 with
        // all five URLs, so the pager can swipe through the whole set.
        for (int i = 0; i < urls.length; i++) urls[i] = photos.get(i).FileUrl;
        startActivity(new Intent(context, ImagePagerActivity.class)
                .putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, index)
                .putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, urls));
    }

    @Override
    protected boolean useToolbar() {
        return true;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.Chat_Photos);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_list;
    }

    @Override
    public Object newP() {
        return null;
    }
}
