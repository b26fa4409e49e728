/*
 * Makes the start page's login request and hands the result to ShowActivity. loadData serializes
 * the LoginModel to a JSON body and posts it with the auth string through the shared transformer,
 * scheduler and lifecycle chain. It then passes either a LoginUserInfoModel to showData or a
 * NetError to showError.
 */
package com.valderia.com.present;

import com.valderia.com.model.LoginModel;
import com.valderia.com.model.LoginUserInfoModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.ui.activity.ShowActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the start page: the silent login with the stored account.
 */
public class ShowPresent extends XPresent<ShowActivity> {
    /**
     * Only one of the two view callbacks fires for each call. The view decides what a failed login
     * means for the start page.
     */
    public void loadData(String paramAuth, LoginModel requestModel) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        Api.getGankService().login(paramAuth, bodyJson)
                .compose(XApi.<LoginUserInfoModel>getApiTransformer())
                .compose(XApi.<LoginUserInfoModel>getScheduler())
                .compose(getV().<LoginUserInfoModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<LoginUserInfoModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(LoginUserInfoModel model) {
                        getV().showData(model);
                    }
                });
    }
}
