/*
 * Lists every phone number that has sent SMS to one device, showing the newest message from each
 * number, and opens that number's thread when a row is tapped. initData clears the per-number map
 * and starts at page 1. load() then fetches pages one after another, adding each number's first
 * message to the map until a short page, a non-zero state or a failure. show() then replaces the
 * adapter data with the map's values. An SMS unread event on the bus repeats the whole reload, and
 * a generation counter makes an older, still-running chain drop its responses.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valderia.com.R;
import com.valderia.com.event.MessageUnreadEvent;
import com.valderia.com.model.MessageListModel;
import com.valderia.com.model.MessageListRequestModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.utils.ToolsClass;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The numbers that sent SMS to the watch, newest message of each; a row opens that number's SMS. */
public class MessagePhoneListActivity extends XActivity<Object> {
    private RecyclerView recyclerView;

    /**
     * Insertion order is kept, so rows appear in the order each number was first met while paging.
     */
    private final Map<String, MessageListModel.ItemsBean> latest = new LinkedHashMap<>();
    private final MessageListRequestModel requestModel = new MessageListRequestModel();
    /**
     * Increased by each reload. A response whose captured value no longer matches is ignored.
     */
    private int generation;
    private BaseQuickAdapter<MessageListModel.ItemsBean> adapter;

    @Override
    public void initView() {
        // The device serial is the search keyword and is also passed on to MessageListActivity.
        requestModel.KeyWord = getIntent().getStringExtra("SerialNumber");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<MessageListModel.ItemsBean>(R.layout.item_message_phone, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, MessageListModel.ItemsBean item) {
                helper.setText(R.id.phone_tv, item.FromPhoneNumber);
                helper.setText(R.id.content_tv, item.SMSBody);
                helper.setText(R.id.date_tv, ToolsClass.getStringToCal(item.AddTime));
                helper.getConvertView().setOnClickListener(v -> startActivity(new Intent(context, MessageListActivity.class)
                        .putExtra("SerialNumber", requestModel.KeyWord).putExtra("Phone", item.FromPhoneNumber)));
            }
        };
        recyclerView.setAdapter(adapter);
        // bindToLifecycle ends the subscription with the activity. Only the SMS flag triggers a
        // reload.
        BusProvider.getBus().toObservable(MessageUnreadEvent.class).compose(this.<MessageUnreadEvent>bindToLifecycle())
                .subscribe(event -> {
                    if (event.getFlag() == MessageUnreadEvent.SMSMESSAGE) initData(null);
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Clearing before the generation changes means responses from the old chain can no longer
        // add entries.
        latest.clear();
        generation++;
        load(1);
    }

    /** Pages are newest first, so the first message seen from a number is its latest. */
    private void load(final int page) {
        requestModel.Page = page;
        // Captured for the callbacks, so this page's response can be checked against later
        // reloads.
        final int gen = generation;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonProvider.getInstance().getGson().toJson(requestModel));
        Api.getGankService().getMessageList(SharedPref.getInstance(context).getString("Access_Token", ""), body)
                .compose(XApi.<MessageListModel>getApiTransformer())
                .compose(XApi.<MessageListModel>getScheduler())
                .compose(this.<MessageListModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<MessageListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A failed page still shows whatever was collected so far.
                        show();
                    }

                    @Override
                    public void onNext(MessageListModel model) {
                        if (gen != generation) return;
                        for (MessageListModel.ItemsBean item : model.Items) {
                            // The first item seen for a number wins. If number A appears on pages
                            // 1 and 2, the page-1 item is kept.
                            if (!latest.containsKey(item.FromPhoneNumber)) latest.put(item.FromPhoneNumber, item);
                        }
                        // A page of 20 or more items asks for the next one. For example, pages of
                        // 20, 20 and 7 items make three requests and then one show().
                        if (model.State == 0 && model.Items.size() >= 20) {
                            load(page + 1);
                        } else {
                            show();
                        }
                    }
                });
    }

    private void show() {
        // The adapter gets a new list built from the map values.
        List<MessageListModel.ItemsBean> rows = new ArrayList<>(latest.values());
        adapter.setNewData(rows);
    }

    @Override
    protected boolean useToolbar() {
        return true;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.Chat_WatchSms);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_phone_list;
    }

    @Override
    public Object newP() {
        return null;
    }
}
