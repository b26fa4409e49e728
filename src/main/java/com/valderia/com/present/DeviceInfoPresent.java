/*
 * Reads and writes one wearer profile for DeviceInfoActivity: getPersonProfile posts the request
 * model and hands the returned profile to showData, and savePersonProfile posts a
 * DeviceInformationReturnModel back and hands the StateModel to showSaveData. Both serialize with
 * the shared Gson, send the caller's token, and route any NetError to showError; the two calls are
 * independent, so a save does not reload the profile.
 */
package com.valderia.com.present;

import com.valderia.com.model.DeviceInformationRequestModel;
import com.valderia.com.model.DeviceInformationReturnModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.ui.activity.DeviceInfoActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Loads and saves the wearer profile shown by DeviceInfoActivity.
 */
public class DeviceInfoPresent extends XPresent<DeviceInfoActivity> {

    /**
     * The reply type doubles as the save body, so a profile loaded here can be edited and passed
     * straight to savePersonProfile.
     */
    public void getPersonProfile(String paramAuth, DeviceInformationRequestModel requestModel) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        Api.getGankService().getPersonProfile(paramAuth, bodyJson)
                .compose(XApi.<DeviceInformationReturnModel>getApiTransformer())
                .compose(XApi.<DeviceInformationReturnModel>getScheduler())
                .compose(getV().<DeviceInformationReturnModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<DeviceInformationReturnModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Load and save failures both land in showError, so the view cannot tell
                        // them apart by callback.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DeviceInformationReturnModel model) {
                        getV().showData(model);
                    }
                });
    }

    /**
     * Sends the same request as DeviceInfoEditPresent.savePersonProfile; null fields in the model
     * are left out of the JSON under the default Gson settings.
     */
    public void savePersonProfile(String paramAuth, DeviceInformationReturnModel requestModel) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        Api.getGankService().savePersonProfile(paramAuth, bodyJson)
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
                        getV().showSaveData(model);
                    }
                });
    }
}
