/*
 * Fetches the language and time zone list for the command activity by posting the request model as
 * JSON with the caller's auth string and passing the reply or the error to the view. There is a
 * single request and no shared state.
 */
package com.valderia.com.present;

import com.valderia.com.model.LanguageTimeZoneModel;
import com.valderia.com.model.LanguageTimeZoneRequestModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.ui.activity.Command_LanguageTimeZone_Activity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LanguageTimeZonePresent extends XPresent<Command_LanguageTimeZone_Activity> {

    public void loadData(String paramAuth,LanguageTimeZoneRequestModel requestModel) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        // Unlike most presenters here, this chain has no bindToLifecycle step, so its callbacks
        // are not tied to the activity's lifecycle.
        Api.getGankService().languageZoneList(paramAuth,bodyJson)
                .compose(XApi.<LanguageTimeZoneModel>getApiTransformer())
                .compose(XApi.<LanguageTimeZoneModel>getScheduler())
                .subscribe(new ApiSubcriber<LanguageTimeZoneModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Errors reach the view unchanged as the subscriber's NetError, and the
                        // reply on success is passed without checks.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(LanguageTimeZoneModel languageTimeZoneModel) {
                        getV().showData(languageTimeZoneModel);
                    }
                });
    }
}
