/*
 * Makes the fence list's three network calls and passes each reply to the FenceListActivity view.
 * The public methods only build the service call and tag it with a kind number. call then runs
 * each request through the same transformer, scheduler and lifecycle chain and sends failures to
 * showError. It uses the kind to pick the view method and cast the reply.
 */
package com.valderia.com.present;

import com.valderia.com.model.FenceStatusChangeModel;
import com.valderia.com.model.GeoFenceModel;
import com.valderia.com.model.GeofenceListModel;
import com.valderia.com.model.GeofenceListRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.ui.activity.FenceListActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import rx.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the fence list: loads, switches and deletes the device's geofences.
 */
public class FenceListPresent extends XPresent<FenceListActivity> {

    public void getGeofenceList(String paramAuth, GeofenceListRequestModel requestModel) {
        call(Api.getGankService().getGeofenceList(paramAuth, body(requestModel)), 0);
    }

    public void geofenceSwitch(String paramAuth, FenceStatusChangeModel requestModel) {
        call(Api.getGankService().geofenceSwitch(paramAuth, body(requestModel)), 1);
    }

    public void deleteGeofence(String paramAuth, GeoFenceModel requestModel) {
        call(Api.getGankService().deleteGeofence(paramAuth, body(requestModel)), 2);
    }

    private static RequestBody body(Object model) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(model));
    }

    /**
     * kind chooses the handler. 0 casts the reply to GeofenceListModel for showData, and 1 casts
     * it to StateModel for showFenceStatusResult. Any other value, such as the 2 from
     * deleteGeofence, casts it to StateModel for showSaveData. Each cast must match the type that
     * the service call emits, so a new request needs both a kind number and a branch here.
     */
    private <T> void call(Observable<T> observable, final int kind) {
        observable.compose(XApi.<T>getApiTransformer())
                .compose(XApi.<T>getScheduler())
                .compose(getV().<T>bindToLifecycle())
                .subscribe(new ApiSubcriber<T>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(T model) {
                        if (kind == 0) getV().showData((GeofenceListModel) model);
                        else if (kind == 1) getV().showFenceStatusResult((StateModel) model);
                        else getV().showSaveData((StateModel) model);
                    }
                });
    }
}
