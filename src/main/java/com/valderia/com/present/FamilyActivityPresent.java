/*
 * Sends the family-sharing requests for the current device and passes each reply to the
 * FamilyActivity view. Each public method turns its request model into a JSON body with json and
 * passes it, with the caller's auth string, to the matching Api service call. Every call then runs
 * the same chain: the library's API transformer, its scheduler, and the view's lifecycle binding.
 * A failure from any of the three calls goes to the shared showError. A success goes to a view
 * method that belongs to that call, so the view can tell the replies apart only by which callback
 * fires.
 */
package com.valderia.com.present;

import com.valderia.com.model.ChangeMasterUserModel;
import com.valderia.com.model.ShareListModel;
import com.valderia.com.model.ShareListRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.model.UpdateRelationNameModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.ui.activity.FamilyActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Family members of the current device: list, rename a relation, hand the admin role over.
 */
public class FamilyActivityPresent extends XPresent<FamilyActivity> {

    /**
     * Serializes any model into a UTF-8 JSON request body with the shared Gson instance. Every
     * request in this class is built here, so a change to the content type only needs to be made
     * in one place.
     */
    private static RequestBody json(Object model) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(model));
    }

    /**
     * Asks for the share list and hands the whole ShareListModel reply to showData.
     */
    public void getShareList(String paramAuth, ShareListRequestModel requestModel) {
        Api.getGankService().getShareList(paramAuth, json(requestModel))
                .compose(XApi.<ShareListModel>getApiTransformer())
                .compose(XApi.<ShareListModel>getScheduler())
                .compose(getV().<ShareListModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<ShareListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(ShareListModel model) {
                        getV().showData(model);
                    }
                });
    }

    /**
     * Its StateModel reply goes to showUpdateRelationNameData, not to showData, so it cannot be
     * mistaken for the list reply.
     */
    public void updateRelationName(String paramAuth, UpdateRelationNameModel requestModel) {
        Api.getGankService().updateRelationName(paramAuth, json(requestModel))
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
                        getV().showUpdateRelationNameData(model);
                    }
                });
    }

    /**
     * Its StateModel reply goes to showChangeMasterUserData, so the view handles the result of the
     * role change apart from the rename result.
     */
    public void changeMasterUser(String paramAuth, ChangeMasterUserModel requestModel) {
        Api.getGankService().changeMasterUser(paramAuth, json(requestModel))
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
                        getV().showChangeMasterUserData(model);
                    }
                });
    }
}
