/*
 * Serves the chat fragment with a subset of the chat activity's calls: loading the chat list,
 * deleting files by id, and uploading recorded voice. Each method serializes its model to a JSON
 * body with the shared Gson instance, calls the endpoint with the caller's auth string, binds the
 * reply to the fragment's lifecycle, and routes a success to a method-specific callback. Every
 * failure goes to showError. The methods share no state.
 */
package com.valderia.com.present;

import com.valderia.com.model.DeleteFileByIdsModel;
import com.valderia.com.model.HomeChatModel;
import com.valderia.com.model.HomeChatRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.model.VoiceUploadModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.ui.fragment.NewChatFragment;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewHomChatPresent extends XPresent<NewChatFragment> {
    /**
     * This is the same chat-list request as in the activity presenter, but its reply goes to this
     * fragment's showChatListData.
     */
    public void getHomeChat(String paramAuth, HomeChatRequestModel requestModel) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        Api.getGankService().getHomeChat(paramAuth, bodyJson)
                .compose(XApi.<HomeChatModel>getApiTransformer())
                .compose(XApi.<HomeChatModel>getScheduler())
                .compose(getV().<HomeChatModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<HomeChatModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A single error callback serves all three methods, so the failing call
                        // cannot be told apart here.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(HomeChatModel model) {
                        getV().showChatListData(model);
                    }
                });


    }

    /**
     * The ids to delete travel in the DeleteFileByIdsModel body, and only the StateModel outcome
     * is reported back.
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
     * The voice is sent inside the JSON body built from VoiceUploadModel, and the StateModel reply
     * goes to showupLoadRecordVoicetData.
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
