/*
 * Posts the version-check model as JSON with the caller's token and passes the
 * CheckVersionReturnModel or the NetError to MainActivity.
 */
package com.valderia.com.present;

import com.valderia.com.model.CheckVersionRequestModel;
import com.valderia.com.model.CheckVersionReturnModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.ui.activity.MainActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the main screen: asks whether a newer app version is out.
 */
public class CheckVersionPresent extends XPresent<MainActivity> {
    public void checkVersion(String paramAuth, CheckVersionRequestModel requestModel) {
        // The body holds whatever fields Gson finds on CheckVersionRequestModel, with null fields
        // left out under the default Gson settings.
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        // Nothing is sent until subscribe; the view binding is composed last, after the
        // transformer and scheduler steps.
        Api.getGankService().checkVersion(paramAuth, bodyJson)
                .compose(XApi.<CheckVersionReturnModel>getApiTransformer())
                .compose(XApi.<CheckVersionReturnModel>getScheduler())
                .compose(getV().<CheckVersionReturnModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<CheckVersionReturnModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(CheckVersionReturnModel model) {
                        // Whether an update is offered is decided by MainActivity.showData from
                        // the reply; this presenter does not inspect it.
                        getV().showData(model);
                    }
                });
    }
}
