/*
 * Loads and deletes alert or exception messages for the info fragment. Both methods post a JSON
 * body built from their model with the shared Gson instance, pass the caller's auth string, and
 * bind the reply to the fragment's lifecycle. Failures from either call go to the same showError,
 * and successes go to showData or showDelResult. No state is kept between calls.
 */
package com.valderia.com.present;

import com.valderia.com.model.DelMessageModel;
import com.valderia.com.model.ExceptionMessageListModel;
import com.valderia.com.model.ExceptionMessageListRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.ui.fragment.InfoFragment;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class InfoFragmentPresent extends XPresent<InfoFragment> {
    /**
     * The list reply goes straight to showData, with no state or null check here.
     */
    public void getAlertExceptionList(String paramAuth,ExceptionMessageListRequestModel requestModel) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        Api.getGankService().getAlertExceptionList(paramAuth, bodyJson)
                .compose(XApi.<ExceptionMessageListModel>getApiTransformer())
                .compose(XApi.<ExceptionMessageListModel>getScheduler())
                .compose(getV().<ExceptionMessageListModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<ExceptionMessageListModel>() {
            @Override
            protected void onFail(NetError error) {
                // Both methods report errors here, so the fragment cannot tell a failed load from
                // a failed delete through this callback.
                getV().showError(error);
            }

            @Override
            public void onNext(ExceptionMessageListModel model) {
                getV().showData(model);
            }
        });


    }
    /**
     * Deletes through the delAlertException endpoint with a DelMessageModel body, and the view
     * gets only the StateModel outcome, not a refreshed list.
     */
    public void delAlertExceptionList(String paramAuth,DelMessageModel requestModel) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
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
                        // Whatever the StateModel reports, success or not, it is handed to the
                        // view, which has to read it.
                        getV().showDelResult(model);
                    }
                });


    }
}
