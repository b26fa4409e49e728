/*
 * Wraps each server action in a static method that names its path and reply type; all of them
 * funnel through post, which prefixes the configured base URL, and then send, which serializes the
 * model with the shared Gson, attaches the token, enqueues the call and routes the outcome to the
 * caller's Callback. send maps every failure, whether transport error, non-2xx status or parse
 * exception, to one of three int codes and hands it to onFail, while a parsed result goes to
 * onResponse; both are posted through OkHttpUtils' delivery executor rather than run on the OkHttp
 * thread. The reply type comes from the JsonCallback subclass's type argument, so each wrapper's
 * signature fixes what the JSON is parsed into.
 */
package com.valderia.com.net;

import android.text.TextUtils;

import com.valderia.com.Constant;
import com.valderia.com.model.AddressModel;
import com.valderia.com.model.AddressRequestModel;
import com.valderia.com.model.AppListModel;
import com.valderia.com.model.CheckCallRequestModel;
import com.valderia.com.model.CheckCallReturnModel;
import com.valderia.com.model.CheckCloudStatusReturnModel;
import com.valderia.com.model.CheckSsoModel;
import com.valderia.com.model.CloudAlbumModel;
import com.valderia.com.model.CommandListRequestModel;
import com.valderia.com.model.CommandListReturnModel;
import com.valderia.com.model.CommandModel;
import com.valderia.com.model.CommandReturnModel;
import com.valderia.com.model.CorrectionGetListModel;
import com.valderia.com.model.CorrectionListModel;
import com.valderia.com.model.CorrectionModel;
import com.valderia.com.model.DeleteCorrectionRequestModel;
import com.valderia.com.model.DeleteSmsRequestModel;
import com.valderia.com.model.DeviceRequestProcessModel;
import com.valderia.com.model.ExceptionMessageListModel;
import com.valderia.com.model.ExceptionMessageListRequestModel;
import com.valderia.com.model.FloorCorrectionReportModel;
import com.valderia.com.model.GetPictureModel;
import com.valderia.com.model.GetPictureReturnModel;
import com.valderia.com.model.HUAHAIREQUESTModel;
import com.valderia.com.model.ChangePasswordRequestModel;
import com.valderia.com.model.HealthDayStepModel;
import com.valderia.com.model.HealthDayStepRequestModel;
import com.valderia.com.model.HealthInfoModle;
import com.valderia.com.model.HealthSleepModel;
import com.valderia.com.model.HealthSleepRequestModel;
import com.valderia.com.model.HealthStandardRequestModel;
import com.valderia.com.model.HealthStandardReturnModel;
import com.valderia.com.model.HeartrateAndBloodModel;
import com.valderia.com.model.HeartrateAndBloodRequestModel;
import com.valderia.com.model.UserInfoModel;
import com.valderia.com.model.UserInfoReturnModel;
import com.valderia.com.model.HealthInfoRequestModel;
import com.valderia.com.model.HistoryListModel;
import com.valderia.com.model.HistoryRequestModel;
import com.valderia.com.model.LoginModel;
import com.valderia.com.model.LoginUserInfoModel;
import com.valderia.com.model.MessageRequestModel;
import com.valderia.com.model.MessageReturnModel;
import com.valderia.com.model.MobModel;
import com.valderia.com.model.RequestListRequestModel;
import com.valderia.com.model.RequestListReturnModel;
import com.valderia.com.model.SendCommandModel;
import com.valderia.com.model.StateModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's direct JSON calls: each posts its model as JSON to the API (the partner calls to
 * Api.API_HUAHAI_URL) with the signed-in token, on the OkHttpUtils client (so ProgressView's Back
 * cancels them), and delivers the parsed reply or the failure on the main thread.
 */
public class NetApi {
    /**
     * onFail codes: no connection to the server, time-out, anything else (HTTP error status,
     * unreadable reply, cancelled).
     */
    public static final int NO_NETWORK = 3;
    /**
     * Cancellation reports SERVER_ERROR as well, so a caller cannot tell a cancelled request from
     * a server failure by the code alone.
     */
    public static final int SERVER_ERROR = 4;
    /**
     * Given when the IOException is an InterruptedIOException, which covers socket time-outs since
     * SocketTimeoutException extends it.
     */
    public static final int TIME_OUT = 5;

    /**
     * Every body is sent with this UTF-8 JSON content type, including the partner calls.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Each wrapper below only fixes a path and a reply type; the JsonCallback's type argument must
     * match the declared reply type, since that argument is what the body is parsed into.
     */
    public static void SendCommand(SendCommandModel model, JsonCallback<StateModel> callback) {
        post("Command/SendCommand", model, callback);
    }

    public static void CommandList(CommandListRequestModel model, JsonCallback<CommandListReturnModel> callback) {
        post("Command/CommandList", model, callback);
    }

    public static void CommandValue(CommandModel model, JsonCallback<CommandReturnModel> callback) {
        post("Command/CommandValue", model, callback);
    }

    public static void CheckSso(CheckSsoModel model, JsonCallback<StateModel> callback) {
        post("User/CheckSso", model, callback);
    }

    public static void Logout(CheckSsoModel model, JsonCallback<StateModel> callback) {
        post("User/Logout", model, callback);
    }

    public static void RefreshRegId(LoginModel model, JsonCallback<LoginUserInfoModel> callback) {
        post("User/RefreshRegId", model, callback);
    }

    public static void LoginWechat(LoginModel model, JsonCallback<LoginUserInfoModel> callback) {
        post("User/LoginWechat", model, callback);
    }

    public static void SendMsg(MobModel model, JsonCallback<StateModel> callback) {
        post("User/SendSms", model, callback);
    }

    public static void CheckCall(CheckCallRequestModel model, JsonCallback<CheckCallReturnModel> callback) {
        post("Call/CheckCall", model, callback);
    }

    public static void ProcessCall(CheckCallRequestModel model, JsonCallback<StateModel> callback) {
        post("Call/ProcessCall", model, callback);
    }

    public static void DeviceRequestProcess(DeviceRequestProcessModel model, JsonCallback<StateModel> callback) {
        post("AuthShare/DeviceRequestProcess", model, callback);
    }

    public static void CheckCloudStatus(CloudAlbumModel model, JsonCallback<CheckCloudStatusReturnModel> callback) {
        post("CloudAlbum/CheckCloudStatus", model, callback);
    }

    public static void CloudAuthorization(CloudAlbumModel model, JsonCallback<StateModel> callback) {
        post("CloudAlbum/Authorization", model, callback);
    }

    public static void ConfirmInvitation(CloudAlbumModel model, JsonCallback<StateModel> callback) {
        post("CloudAlbum/ConfirmInvitation", model, callback);
    }

    public static void Open139Yun(CloudAlbumModel model, JsonCallback<StateModel> callback) {
        post("CloudAlbum/Open", model, callback);
    }

    public static void Address(AddressRequestModel model, JsonCallback<AddressModel> callback) {
        post("Location/Address", model, callback);
    }

    public static void History(HistoryRequestModel model, JsonCallback<HistoryListModel> callback) {
        post("Location/History", model, callback);
    }

    public static void Correction(CorrectionModel model, JsonCallback<StateModel> callback) {
        post("Location/Correction", model, callback);
    }

    public static void SetCorrection(CorrectionModel model, JsonCallback<StateModel> callback) {
        post("Location/SetCorrection", model, callback);
    }

    public static void GetCorrectionList(CorrectionGetListModel model, JsonCallback<CorrectionListModel> callback) {
        post("Location/CorrectionList", model, callback);
    }

    public static void DelCorrection(DeleteCorrectionRequestModel model, JsonCallback<StateModel> callback) {
        post("Location/DelCorrection", model, callback);
    }

    public static void ReportFloorCorrection(FloorCorrectionReportModel model, JsonCallback<StateModel> callback) {
        post("Location/ReportFloorCorrection", model, callback);
    }

    public static void GetMessage(MessageRequestModel model, JsonCallback<MessageReturnModel> callback) {
        post("Message/GetMessage", model, callback);
    }

    public static void RequestList(RequestListRequestModel model, JsonCallback<RequestListReturnModel> callback) {
        post("AuthShare/RequestList", model, callback);
    }

    public static void ExcdeptionListWhitoutCode(ExceptionMessageListRequestModel model, JsonCallback<ExceptionMessageListModel> callback) {
        post("ExceptionMessage/ExcdeptionListWhitoutCode", model, callback);
    }

    public static void DeleteSms(DeleteSmsRequestModel model, JsonCallback<StateModel> callback) {
        post("SMS/Delete", model, callback);
    }

    public static void GetPicture(GetPictureModel model, JsonCallback<GetPictureReturnModel> callback) {
        post("Files/GetPicture", model, callback);
    }

    public static void HealthInfo(HealthInfoRequestModel model, JsonCallback<HealthInfoModle> callback) {
        post("Health/HealthInfo", model, callback);
    }

    public static void HeartrateAndBlood(HeartrateAndBloodRequestModel model, JsonCallback<HeartrateAndBloodModel> callback) {
        post("Health/HeartrateAndBlood", model, callback);
    }

    public static void HealthStandard(HealthStandardRequestModel model, JsonCallback<HealthStandardReturnModel> callback) {
        post("Health/HealthStandard", model, callback);
    }

    public static void DayStep(HealthDayStepRequestModel model, JsonCallback<HealthDayStepModel> callback) {
        post("Health/DayStep", model, callback);
    }

    public static void Sleep(HealthSleepRequestModel model, JsonCallback<HealthSleepModel> callback) {
        post("Health/Sleep", model, callback);
    }

    public static void GetUserInfo(UserInfoModel model, JsonCallback<UserInfoReturnModel> callback) {
        post("User/GetUserInfo", model, callback);
    }

    public static void SaveUserInfo(UserInfoModel model, JsonCallback<StateModel> callback) {
        post("User/SaveUserInfo", model, callback);
    }

    public static void ChangePassword(ChangePasswordRequestModel model, JsonCallback<StateModel> callback) {
        post("User/ChangePassword", model, callback);
    }

    /**
     * No model class here: the body is the one-entry map serialized by Gson, e.g. imei "123" is
     * sent as {"Imei":"123"}, with the key spelled exactly as written.
     */
    public static void GetAppList(String imei, JsonCallback<AppListModel> callback) {
        post("App/GetAppList", Collections.singletonMap("Imei", imei), callback);
    }

    public static void SaveAppList(AppListModel model, JsonCallback<StateModel> callback) {
        post("App/SaveAppList", model, callback);
    }

    /**
     * The partner calls skip post and go straight to send with a full URL under
     * Api.API_HUAHAI_URL, so they ignore the main base URL but still carry the same token header
     * and error codes.
     */
    public static void QueryVoiceWhiteList(HUAHAIREQUESTModel model, JsonCallback<StateModel> callback) {
        send(Api.API_HUAHAI_URL + "voiceWhiteList/query", model, callback);
    }

    public static void AddOrDelVoiceWhiteManager(HUAHAIREQUESTModel model, JsonCallback<StateModel> callback) {
        send(Api.API_HUAHAI_URL + "voiceWhiteList/manage", model, callback);
    }

    public static void DeleteVoiceWhiteList(HUAHAIREQUESTModel model, JsonCallback<StateModel> callback) {
        send(Api.API_HUAHAI_URL + "voiceWhiteList/delete", model, callback);
    }

    public static void UpdateWhiteUserName(HUAHAIREQUESTModel model, JsonCallback<StateModel> callback) {
        send(Api.API_HUAHAI_URL + "voiceWhiteList/updateUserName", model, callback);
    }

    /**
     * Api.getApiBaseUrl() is read on every call, so whatever it returns at send time is used;
     * joining is plain string concatenation, e.g. a base ending in "/" plus "User/CheckSso" gives
     * .../User/CheckSso, so no slash is added or removed.
     */
    private static void post(String path, Object model, Callback<?> callback) {
        send(Api.getApiBaseUrl() + path, model, callback);
    }

    private static <T> void send(String url, Object model, final Callback<T> callback) {
        // The model is serialized on the calling thread before enqueueing, so a change to the
        // model after this call does not affect the body sent.
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(GsonProvider.getInstance().getGson().toJson(model), JSON));
        // The token is read when the request is built, not when it runs; a null or empty token
        // sends no Authorization header, so calls made before a token is stored go out without
        // one.
        String token = Constant.User.Token;
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", token);
        }
        // enqueue runs the call on OkHttp's dispatcher threads, so neither callback below runs on
        // the delivery thread itself, hence the hop through getDelivery().
        OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Order matters: a cancelled call is checked first because cancellation also
                // arrives here as an IOException. Example: a read time-out
                // (SocketTimeoutException) gives TIME_OUT; an unknown host or refused connection
                // gives NO_NETWORK.
                int code = call.isCanceled() ? SERVER_ERROR : e instanceof InterruptedIOException ? TIME_OUT : NO_NETWORK;
                fail(call, e, code, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the failure
                // ones, which releases its connection; parsing finishes before the close, so the
                // body is still readable then.
                try (Response r = response) {
                    // A non-2xx status is turned into an exception so it takes the same catch
                    // path; e.g. a 500 reply becomes IOException("HTTP 500") and reaches onFail
                    // with SERVER_ERROR.
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    // Parsing runs here on the background thread, so a malformed body throws into
                    // the catch below; the id argument is always 0 for these calls.
                    final T result = callback.parseNetworkResponse(r, 0);
                    // Only the parsed value crosses to the delivery thread; an exception thrown
                    // later by onResponse there is not caught by this try.
                    OkHttpUtils.getInstance().getDelivery().execute(() -> callback.onResponse(result, 0));
                } catch (Exception e) {
                    // Any exception from the status check or parsing ends here, so a bad reply
                    // never reaches onResponse.
                    fail(call, e, SERVER_ERROR, callback);
                }
            }
        });
    }

    /**
     * Shared by both failure paths so onFail always runs on the delivery executor, passing through
     * the original Call and the exception alongside the code.
     */
    private static void fail(final Call call, final Exception e, final int code, final Callback<?> callback) {
        OkHttpUtils.getInstance().getDelivery().execute(() -> callback.onFail(call, e, code));
    }
}
