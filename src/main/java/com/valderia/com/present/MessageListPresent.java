/*
 * Loads the message list for its activity by posting the request model as JSON with the caller's
 * auth string. The subscription is bound to the activity's lifecycle, and the reply goes to
 * showData while a failure goes to showError.
 */
package com.valderia.com.present;

import com.valderia.com.model.MessageListModel;
import com.valderia.com.model.MessageListRequestModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.ui.activity.MessageListActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MessageListPresent extends XPresent<MessageListActivity> {

    public void getMessageList(String paramAuth, MessageListRequestModel requestModel){
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        // The request model is serialized as a whole with the shared Gson instance, so paging or
        // filter fields travel only if they are set on that model.
        Api.getGankService().getMessageList(paramAuth,bodyJson)
                .compose(XApi.<MessageListModel>getApiTransformer())
                .compose(XApi.<MessageListModel>getScheduler())
                .compose(getV().<MessageListModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<MessageListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(MessageListModel messageListModel) {
                        // The list reply is handed over without any check or transformation.
                        getV().showData(messageListModel);
                    }
                });
    }
}
