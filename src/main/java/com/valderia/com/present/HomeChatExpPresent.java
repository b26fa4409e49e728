/*
 * Sends the requests of the chat screen with text and emoji, and passes each reply to
 * HomeChatExpressionActivity. Each public method serializes its request model with the shared
 * Gson, posts it with the auth string, and runs the transformer, scheduler and lifecycle chain.
 * All five calls share showError for failures. Each success goes to its own view method, so the
 * view knows which request answered only from the callback that fires. Only getHomeChat returns
 * chat content, as a HomeChatModel. The other four return a StateModel.
 */
package com.valderia.com.present;

import com.valderia.com.model.ChatTextModel;
import com.valderia.com.model.DelChatLogModel;
import com.valderia.com.model.DeleteFileByIdsModel;
import com.valderia.com.model.HomeChatModel;
import com.valderia.com.model.HomeChatRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.model.VoiceUploadModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.ui.activity.HomeChatExpressionActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Presenter for the chat screen with text and emoji: HomeChatPresent's calls plus sendText. */
public class HomeChatExpPresent extends XPresent<HomeChatExpressionActivity> {
    /**
     * Loads the chat log and passes the HomeChatModel reply to showChatListData.
     */
    public void getHomeChat(String paramAuth, HomeChatRequestModel requestModel) {
        // The body is the request model as UTF-8 JSON. This line is repeated in each method of the
        // class, so a change to the content type must be made in all five places.
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        Api.getGankService().getHomeChat(paramAuth, bodyJson)
                .compose(XApi.<HomeChatModel>getApiTransformer())
                .compose(XApi.<HomeChatModel>getScheduler())
                .compose(getV().<HomeChatModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<HomeChatModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(HomeChatModel model) {
                        getV().showChatListData(model);
                    }
                });
    }

    /**
     * Clears the chat log. Its StateModel reply goes to showclearChatLogData.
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
                        // Only the server's state object arrives here. The view must refresh its
                        // list itself if it needs to.
                        getV().showclearChatLogData(model);
                    }
                });
    }

    /**
     * Deletes files by their ids. The reply goes to showdeleteFileByIdsData.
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
     * Sends a recorded voice message as part of the JSON body, not as a multipart upload. The
     * reply goes to showupLoadRecordVoicetData.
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

    /**
     * Sends a text message. Its success handler is showUpLoadTextData, which is the name to look
     * for when tracing this reply in the view.
     */
    public void sendText(String paramAuth, ChatTextModel requestModel) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        Api.getGankService().sendText(paramAuth, bodyJson)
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
                        getV().showUpLoadTextData(model);
                    }
                });
    }
}
