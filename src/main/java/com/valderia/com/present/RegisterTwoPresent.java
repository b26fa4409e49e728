/*
 * Sends the registration, password-reset and e-mail-code requests, and none of them carries an
 * auth string. Each public method turns its model into a JSON body with json. It then hands the
 * service call and a view callback to send, which runs the shared transformer, scheduler and
 * lifecycle chain. A failure of any request goes to showError. A success goes to the callback
 * given for that request.
 */
package com.valderia.com.present;

import com.valderia.com.model.ChangePasswordNeedSMSCodeModel;
import com.valderia.com.model.RegisterEmailRequestModel;
import com.valderia.com.model.RegisterRequestModel;
import com.valderia.com.model.RegisterReturnModel;
import com.valderia.com.model.SendCodeForEmailRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.ui.activity.RegisterTwoActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.functions.Action1;

/**
 * Presenter for registration and password reset, by phone (SMS code) or e-mail (e-mail code).
 */
public class RegisterTwoPresent extends XPresent<RegisterTwoActivity> {
    public void registerPhone(RegisterRequestModel requestModel) {
        // Phone registration is the one reply routed to the plain showData. Each of the others has
        // a view method of its own.
        send(Api.getGankService().registerPhone(json(requestModel)), model -> getV().showData(model));
    }

    public void registerEmail(RegisterEmailRequestModel requestModel) {
        send(Api.getGankService().registerEmail(json(requestModel)), model -> getV().showRegisterEmailData(model));
    }

    public void forgotPwdPhone(ChangePasswordNeedSMSCodeModel requestModel) {
        send(Api.getGankService().forgotPwdPhone(json(requestModel)), model -> getV().showForgotPwdData(model));
    }

    public void forgotPwdEmail(RegisterEmailRequestModel requestModel) {
        send(Api.getGankService().forgotPwdEmail(json(requestModel)), model -> getV().showForgotPwdEmailData(model));
    }

    public void sendCodeForEmail(SendCodeForEmailRequestModel requestModel) {
        send(Api.getGankService().sendCodeForEmail(json(requestModel)), model -> getV().showCodeData(model));
    }

    private static RequestBody json(Object model) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(model));
    }

    /**
     * T is whatever the service call emits, and onData receives it unchanged, so each caller's
     * lambda decides which view method gets which reply type. Adding a request needs only a
     * service call and a lambda here, with no cast or branch.
     */
    private <T> void send(Observable<T> call, Action1<T> onData) {
        call.compose(XApi.<T>getApiTransformer())
                .compose(XApi.<T>getScheduler())
                .compose(getV().<T>bindToLifecycle())
                .subscribe(new ApiSubcriber<T>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(T model) {
                        onData.call(model);
                    }
                });
    }
}
