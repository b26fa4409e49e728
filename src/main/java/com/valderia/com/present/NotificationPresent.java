/*
 * Loads and deletes entries for the notification fragment. The list comes from the requestList
 * endpoint and deletion goes through the same delAlertException endpoint the info fragment uses.
 * Both calls post their model as JSON with the caller's auth string, bind to the fragment's
 * lifecycle, and send a failure to showError. The presenter holds no state.
 */
package com.valderia.com.present;

import com.valderia.com.model.DelMessageModel;
import com.valderia.com.model.RequestListRequestModel;
import com.valderia.com.model.RequestListReturnModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.ui.fragment.NotificationFragment;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NotificationPresent extends XPresent<NotificationFragment> {
    /**
     * The RequestListReturnModel reply goes straight to showData without checks.
     */
    public void requestList(String paramAuth, RequestListRequestModel requestModel) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        Api.getGankService().requestList(paramAuth, bodyJson)
                .compose(XApi.<RequestListReturnModel>getApiTransformer())
                .compose(XApi.<RequestListReturnModel>getScheduler())
                .compose(getV().<RequestListReturnModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<RequestListReturnModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(RequestListReturnModel model) {
                        getV().showData(model);
                    }
                });
    }
    /**
     * Despite its name, this method is called with a DelMessageModel and reports the StateModel
     * outcome through showDelResult.
     */
    public void delAlertExceptionList(String paramAuth, DelMessageModel requestModel) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        // This is the same endpoint and body type as the info fragment's delete, so a change to
        // that request format affects both screens.
        Api.getGankService().delAlertException(paramAuth, bodyJson)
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
                        getV().showDelResult(model);
                    }
                });


    }
}
