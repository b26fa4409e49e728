/*
 * Handles the newer login screen: requesting a code and logging in with a NewLoginRequestModel.
 * Both methods post their model as a UTF-8 JSON body with the caller's auth string through the
 * library's API and scheduler transformers, without lifecycle binding. A login reply goes to
 * showData and a failure of either call goes to showError. The presenter keeps no state between
 * the code request and the login.
 */
package com.valderia.com.present;

import com.valderia.com.model.GetCodeRequestModel;
import com.valderia.com.model.GetCodeReturnModel;
import com.valderia.com.model.LoginUserInfoModel;
import com.valderia.com.model.NewLoginRequestModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.ui.activity.LoginNewActivity;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewLoginPresent extends XPresent<LoginNewActivity> {


    /**
     * The LoginUserInfoModel reply is passed to the view unchanged, with no check on its contents.
     */
    public void newLogin(String paramAuth, NewLoginRequestModel requestModel) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        Api.getGankService().newLogin(paramAuth, bodyJson)
                .compose(XApi.<LoginUserInfoModel>getApiTransformer())
                .compose(XApi.<LoginUserInfoModel>getScheduler())
                .subscribe(new ApiSubcriber<LoginUserInfoModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(LoginUserInfoModel loginUserInfoModel) {
                        getV().showData(loginUserInfoModel);
                    }
                });
    }
    /**
     * Requests a code with a GetCodeRequestModel body and uses the same transformer chain as
     * newLogin.
     */
    public void getCode(String paramAuth, GetCodeRequestModel requestModel) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        Api.getGankService().getCode(paramAuth, bodyJson)
                .compose(XApi.<GetCodeReturnModel>getApiTransformer())
                .compose(XApi.<GetCodeReturnModel>getScheduler())
                .subscribe(new ApiSubcriber<GetCodeReturnModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Code-request failures share showError with login failures, so the view
                        // gets no signal about which call failed.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetCodeReturnModel getCodeReturnModel) {

                    }
                });
    }
}
