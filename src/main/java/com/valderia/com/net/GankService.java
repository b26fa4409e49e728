/*
 * Declares the Retrofit endpoints the presenters call: each method maps one server path to a POST
 * whose body is an already-built JSON RequestBody, so serialization happens in the caller (the
 * presenters use the shared GsonProvider Gson). Each call returns an rx Observable, so no request
 * is sent until something subscribes, and the reply JSON is turned into the declared model type by
 * the converter Retrofit was built with. Paths carry no leading slash, so Retrofit resolves them
 * relative to the base URL's path rather than the host root.
 */
package com.valderia.com.net;

import com.valderia.com.model.AddressModel;
import com.valderia.com.model.CheckDeviceResultModel;
import com.valderia.com.model.CheckVersionReturnModel;
import com.valderia.com.model.DeviceInformationReturnModel;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.model.ExceptionMessageListModel;
import com.valderia.com.model.GeofenceListModel;
import com.valderia.com.model.GetCodeReturnModel;
import com.valderia.com.model.HomeChatModel;
import com.valderia.com.model.LanguageTimeZoneModel;
import com.valderia.com.model.LoginUserInfoModel;
import com.valderia.com.model.MessageListModel;
import com.valderia.com.model.RegisterReturnModel;
import com.valderia.com.model.RequestListReturnModel;
import com.valderia.com.model.ShareListModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.model.WifiFusionMatchModel;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The API calls the presenters make, under Api.getApiBaseUrl(): each posts its JSON body with the
 * access token in the Authorization header (the sign-up calls have none).
 */
public interface GankService {

    /**
     * Every method taking a token passes it as a plain Authorization header value; with Retrofit a
     * null value omits the header rather than sending an empty one.
     */
    @POST("Device/PersonDeviceList")
    Observable<DeviceListModel> personDeviceList(@Header("Authorization") String token, @Body RequestBody body);

    @POST("Device/CheckDevice")
    Observable<CheckDeviceResultModel> checkDevice(@Header("Authorization") String token, @Body RequestBody body);

    @POST("Device/AddDeviceAndUserGroup")
    Observable<StateModel> addDevice(@Header("Authorization") String token, @Body RequestBody body);

    @POST("Device/LanguageTimeZoneList")
    Observable<LanguageTimeZoneModel> languageZoneList(@Header("Authorization") String token, @Body RequestBody body);

    @POST("Device/GetPersonProfile")
    Observable<DeviceInformationReturnModel> getPersonProfile(@Header("Authorization") String token, @Body RequestBody body);

    @POST("Device/SavePersonProfile")
    Observable<StateModel> savePersonProfile(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * The Java name and the server path differ here (unBindDevice posts to AuthShare/RemoveShare),
     * so match on the path string, not the method name, when tracing server calls.
     */
    @POST("AuthShare/RemoveShare")
    Observable<StateModel> unBindDevice(@Header("Authorization") String token, @Body RequestBody body);

    @POST("AuthShare/ShareList")
    Observable<ShareListModel> getShareList(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * NetApi.RequestList posts to this same path through its own client, so both routes reach one
     * endpoint and must agree on the request shape.
     */
    @POST("AuthShare/RequestList")
    Observable<RequestListReturnModel> requestList(@Header("Authorization") String token, @Body RequestBody body);

    @POST("AuthShare/ChangeMasterUser")
    Observable<StateModel> changeMasterUser(@Header("Authorization") String token, @Body RequestBody body);

    @POST("AuthShare/UpdateRelationName")
    Observable<StateModel> updateRelationName(@Header("Authorization") String token, @Body RequestBody body);

    @POST("Files/VoiceFileListByTime")
    Observable<HomeChatModel> getHomeChat(@Header("Authorization") String token, @Body RequestBody body);

    @POST("Files/DelChatLog")
    Observable<StateModel> clearChatLog(@Header("Authorization") String token, @Body RequestBody body);

    @POST("Files/DeleteFileByIds")
    Observable<StateModel> deleteFileByIds(@Header("Authorization") String token, @Body RequestBody body);

    @POST("Files/UploadVoice")
    Observable<StateModel> upLoadRecordVoice(@Header("Authorization") String token, @Body RequestBody body);

    @POST("Files/UpdateFileForRead")
    Observable<StateModel> updateFileForRead(@Header("Authorization") String token, @Body RequestBody body);

    @POST("Files/SendText")
    Observable<StateModel> sendText(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * Also reached through NetApi.Address with the same AddressModel reply, so a change to this
     * endpoint's body or reply affects both callers.
     */
    @POST("Location/Address")
    Observable<AddressModel> address(@Header("Authorization") String token, @Body RequestBody body);

    @POST("Location/WifiFusionMatch")
    Observable<WifiFusionMatchModel> wifiFusionMatch(@Header("Authorization") String token, @Body RequestBody body);

    @POST("ExceptionMessage/ExcdeptionList")
    Observable<ExceptionMessageListModel> getAlertExceptionList(@Header("Authorization") String token, @Body RequestBody body);

    @POST("ExceptionMessage/Delete")
    Observable<StateModel> delAlertException(@Header("Authorization") String token, @Body RequestBody body);

    @POST("SMS/GetList")
    Observable<MessageListModel> getMessageList(@Header("Authorization") String token, @Body RequestBody body);

    @POST("Geofence/List")
    Observable<GeofenceListModel> getGeofenceList(@Header("Authorization") String token, @Body RequestBody body);

    @POST("Geofence/SetStatus")
    Observable<StateModel> geofenceSwitch(@Header("Authorization") String token, @Body RequestBody body);

    @POST("Geofence/Delete")
    Observable<StateModel> deleteGeofence(@Header("Authorization") String token, @Body RequestBody body);

    @POST("Geofence/Save")
    Observable<StateModel> saveGeofence(@Header("Authorization") String token, @Body RequestBody body);

    @POST("App/CheckVersion")
    Observable<CheckVersionReturnModel> checkVersion(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * login and newLogin return the same LoginUserInfoModel and differ only in the path they post
     * to.
     */
    @POST("User/Login")
    Observable<LoginUserInfoModel> login(@Header("Authorization") String token, @Body RequestBody body);

    @POST("User/NewLogin")
    Observable<LoginUserInfoModel> newLogin(@Header("Authorization") String token, @Body RequestBody body);

    @POST("User/GetCode")
    Observable<GetCodeReturnModel> getCode(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * From here down the calls carry no Authorization parameter, so they can be made before a
     * token exists; the caller only supplies the JSON body.
     */
    @POST("User/SendEmailCode")
    Observable<StateModel> sendCodeForEmail(@Body RequestBody body);

    /**
     * registerPhone alone among the sign-up calls returns RegisterReturnModel; the email and
     * password-reset calls return a plain StateModel.
     */
    @POST("User/Register")
    Observable<RegisterReturnModel> registerPhone(@Body RequestBody body);

    @POST("User/RegisterByEmail")
    Observable<StateModel> registerEmail(@Body RequestBody body);

    @POST("User/ForgotPassword")
    Observable<StateModel> forgotPwdPhone(@Body RequestBody body);

    @POST("User/ForgotPasswordByEmail")
    Observable<StateModel> forgotPwdEmail(@Body RequestBody body);
}
