/*
 * Sends the chat screen's requests and hands each reply back to the activity that owns this
 * presenter. Each public method turns its request model into a JSON body with the shared Gson
 * instance and calls the matching service endpoint with the caller's auth string. It runs the
 * reply through the library's API and scheduler transformers and the view's lifecycle binding,
 * then subscribes. A success goes to a view callback specific to that method, while every failure
 * goes to the same showError, so the view cannot tell from that callback which call failed. The
 * methods share no state, so they can be called in any order and each call starts its own request.
 */
package com.valderia.com.present;

import com.valderia.com.model.DelChatLogModel;
import com.valderia.com.model.DeleteFileByIdsModel;
import com.valderia.com.model.HomeChatModel;
import com.valderia.com.model.HomeChatRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.model.VoiceUploadModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.ui.activity.HomeChatActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeChatPresent extends XPresent<HomeChatActivity> {
    public void getHomeChat(String paramAuth, HomeChatRequestModel requestModel) {
        // The model is serialized to JSON text and wrapped as a UTF-8 application/json body, and
        // the endpoint receives only this body plus paramAuth.
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        // The three compose steps apply in this order before subscribe: the API transformer, then
        // scheduling, then the lifecycle binding, which wraps the already scheduled stream.
        Api.getGankService().getHomeChat(paramAuth, bodyJson)
                .compose(XApi.<HomeChatModel>getApiTransformer())
                .compose(XApi.<HomeChatModel>getScheduler())
                .compose(getV().<HomeChatModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<HomeChatModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A failed request is passed on as the NetError the subscriber received,
                        // with no retry and no fallback.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(HomeChatModel model) {
                        // The reply is not checked here, not even for null or its state, before it
                        // reaches the view.
                        getV().showChatListData(model);
                    }
                });


    }
    /**
     * Works like getHomeChat, but serializes a DelChatLogModel and routes the StateModel reply to
     * showclearChatLogData.
     */
    public void clearChatLog(String paramAuth, DelChatLogModel requestModel) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        Api.getGankService().clearChatLog(paramAuth, bodyJson)
                .compose(XApi.<StateModel>getApiTransformer())
                .compose(XApi.<StateModel>getScheduler())
                .compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel model) {
                        getV().showclearChatLogData(model);
                    }
                });


    }
    /**
     * Works like getHomeChat, but the StateModel reply goes to showdeleteFileByIdsData.
     */
    public void deleteFileByIds(String paramAuth, DeleteFileByIdsModel requestModel) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        Api.getGankService().deleteFileByIds(paramAuth, bodyJson)
                .compose(XApi.<StateModel>getApiTransformer())
                .compose(XApi.<StateModel>getScheduler())
                .compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel model) {
                        getV().showdeleteFileByIdsData(model);
                    }
                });


    }
    /**
     * The voice data travels inside the JSON body like every other model, not as a multipart
     * upload, and the StateModel reply goes to showupLoadRecordVoicetData.
     */
    public void upLoadRecordVoice(String paramAuth, VoiceUploadModel requestModel) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        Api.getGankService().upLoadRecordVoice(paramAuth, bodyJson)
                .compose(XApi.<StateModel>getApiTransformer())
                .compose(XApi.<StateModel>getScheduler())
                .compose(getV().<StateModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<StateModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StateModel model) {
                        getV().showupLoadRecordVoicetData(model);
                    }
                });


    }
}
