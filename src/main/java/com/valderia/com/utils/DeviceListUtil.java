/*
 * Wraps one screen's device-list, binding, sharing and command requests, and mirrors the selected
 * device into the SharedPref keys that other code reads. Each request method fills one of the
 * request models kept as fields and sends it with the stored Access_Token. It reports the outcome
 * through a ProgressView and, where one is set, a listener. personDeviceList keeps deviceList in
 * step with the server and hands it to refreshDeviceList, which picks the current device and has
 * saveDeviceInfo copy its fields into preferences; clearDeviceInfo resets them when nothing is
 * bound. Callbacks read the listener fields when the reply arrives, so a listener must be set
 * before that point.
 */
package com.valderia.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.valderia.com.Constant;
import com.valderia.com.R;
import com.valderia.com.event.MessageUnreadEvent;
import com.valderia.com.kotlin.CompareUtil;
import com.valderia.com.model.AddDeviceAndUserGroupModel;
import com.valderia.com.model.CheckDeviceModel;
import com.valderia.com.model.CheckDeviceResultModel;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.model.PersonDeviceListRequestModel;
import com.valderia.com.model.PersonTrackingModel;
import com.valderia.com.model.RemoveShareModel;
import com.valderia.com.model.SendCommandModel;
import com.valderia.com.model.ShareListModel;
import com.valderia.com.model.ShareListRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.model.WifiConnectedModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.ui.activity.AddDeviceNextActivity;
import com.valderia.com.ui.activity.AddDviceActivity;
import com.valderia.com.ui.activity.DeviceInfoActivity;
import com.valderia.com.ui.activity.MainActivity;
import com.valderia.com.view.ProgressView;
import com.google.gson.Gson;
import com.zenrimex.cloud.duo.helper.JCDuo;
import com.calvemex.moonlibrary.entity.BindListChange;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * The request models are created once in the constructor and reused. Each call therefore
 * overwrites the fields that the previous call of the same kind set.
 */
public class DeviceListUtil {
    private Context context;
    private SharedPref globalVariablesp;
    private PersonDeviceListRequestModel personDeviceListRequestModel;
    private RemoveShareModel removeShareModel;
    private CheckDeviceModel checkDeviceModel;
    private AddDeviceAndUserGroupModel addDeviceAndUserGroupModel;
    private ShareListRequestModel shareListRequestModel;
    /**
     * Holds the last list accepted by personDeviceList. It is cleared and refilled in place, so
     * OnDeviceListListener receives the same list object on every refresh.
     */
    private List<DeviceListModel.ItemsBean> deviceList = new ArrayList<>();
    /**
     * This is null when the util is built through the shorter constructors. personDeviceList then
     * skips both the network error view and the empty-list view.
     */
    private ProgressActivity progressActivity;
    private SendCommandModel sendCommandModel;
    private OnUnBindDeviceListener onUnBindDeviceListener;
    /**
     * Set by refreshDeviceList. getPosition reads the persisted "position" key instead of this
     * field.
     */
    private int selectorPosition;
    private OnDeviceListListener onDeviceListListener;
    private ProgressView progressView;
    /**
     * Only send consults this flag. When it is false, send shows no progress view and reports the
     * state straight to the listener.
     */
    private Boolean show = true;
    private OnRealTimeTrackingListener onRealTimeTrackingListener;
    private OnShareListListener onShareListListener;
    private OnWifiListListener onWifiListListener;
    /**
     * This field has the same name as the nested interface. In expressions inside this class, the
     * bare name OnSendCommandListener resolves to the field, not the type.
     */
    private OnSendCommandListener OnSendCommandListener;

    /**
     * Keeps every instance tied to a Context.
     */
    private DeviceListUtil() {

    }

    /**
     * The "UserId" value (default -1) is copied into three of the models only here. A login change
     * after construction is therefore not seen by personDeviceList or checkDevice. send and
     * addDevice reread "UserId" on each call, and unBindDevice sets its own user each time.
     */
    public DeviceListUtil(Context context, ProgressActivity progressActivity, boolean show) {
        this.context = context;
        this.show = show;
        this.progressActivity = progressActivity;
        progressView = new ProgressView(this.context);
        globalVariablesp = SharedPref.getInstance(context);
        personDeviceListRequestModel = new PersonDeviceListRequestModel();
        personDeviceListRequestModel.UserId = globalVariablesp.getInt("UserId", -1);
        deviceList = new ArrayList<>();
        removeShareModel = new RemoveShareModel();
        removeShareModel.UserId = globalVariablesp.getInt("UserId", -1);
        checkDeviceModel = new CheckDeviceModel();
        checkDeviceModel.UserId = globalVariablesp.getInt("UserId", -1);
        addDeviceAndUserGroupModel = new AddDeviceAndUserGroupModel();
        shareListRequestModel = new ShareListRequestModel();
        sendCommandModel = new SendCommandModel();
    }

    /**
     * Defaults to showing progress and to no ProgressActivity.
     */
    public DeviceListUtil(Context context) {
        this(context, true);
    }

    /**
     * show is unboxed when it is passed to the boolean constructor, so a null Boolean throws
     * NullPointerException here.
     */
    public DeviceListUtil(Context context, Boolean show) {
        this(context, null, show);
    }

    /**
     * The cast is applied before the instanceof test. A non-Activity context therefore throws
     * ClassCastException, while a null context yields false.
     */
    private boolean isMainActivity() {
        return (Activity) context instanceof MainActivity;

    }

    /**
     * Targets the device stored under "Id" and passes an empty msg, so a success shows the
     * server's own message.
     */
    public DeviceListUtil sendCommand(String CmdCode, String Params) {
        sendCommand(CmdCode, Params, "");
        return this;
    }

    /**
     * The device id is read from preferences at call time, so it follows the latest saveDeviceInfo
     * or saveCheckDeviceInfo.
     */
    public DeviceListUtil sendCommand(String CmdCode, String Params, String msg) {
        send(CmdCode, Params, globalVariablesp.getInt("Id", -1), msg);
        return this;
    }

    /**
     * Lets the caller target a device other than the one currently selected.
     */
    public DeviceListUtil sendCommand(String CmdCode, String Params, Integer DeviceId) {
        sendCommand(CmdCode, Params, DeviceId, "");
        return this;
    }

    public DeviceListUtil sendCommand(String CmdCode, String Params, Integer DeviceId, String msg) {
        send(CmdCode, Params, DeviceId, msg);
        return this;
    }


    /**
     * Fills the shared command model, posts it, and turns the reply into a progress animation and
     * one SendState call. Network failures report -1. Any other reply reports the server's State,
     * after the animation ends when show is set.
     */
    public void send(final String CmdCode, final String Params, Integer DeviceId, final String msg) {

        sendCommandModel.DeviceId = DeviceId;
        sendCommandModel.UserId = globalVariablesp.getInt("UserId", -1);
        // TypeValue is stored as an int and sent as text. When no device is selected, DeviceModel
        // becomes "-1".
        sendCommandModel.DeviceModel = globalVariablesp.getInt("TypeValue", -1) + "";
        sendCommandModel.CmdCode = CmdCode;
        sendCommandModel.Params = Params;
        sendCommandModel.IsNewCmdFormat = 1;

        if (show) {
            progressView.show();
        }
        NetApi.SendCommand(sendCommandModel, new JsonCallback<StateModel>() {
            @Override
            public void onFail(Call call, Exception e, int errorCode) {
                if (show) {
                    // A network failure has no server state, so the listener gets -1 right away,
                    // without waiting for the animation.
                    progressView.failedNetError(errorCode);
                }
                if (OnSendCommandListener != null) {
                    OnSendCommandListener.SendState(-1);
                }

            }

            @Override
            public void onResponse(final StateModel results, int statusCode) {
                // Server states 0 and 1803 both take the success path. Every other state goes to
                // the failure branch below.
                if (results.State == 0 || results.State == 1803) {

                    // Only command code 4018 forwards the reply's WifiItem list. It is delivered
                    // before the success animation and before SendState.
                    if (CmdCode.equals("4018")) {
                        if (onWifiListListener != null) {
                            onWifiListListener.WifiList(results.WifiItem);
                        }

                    }
                    if (show) {
                        // An empty msg falls back to the server text. For example, msg "" shows
                        // results.Message, while msg "Saved" shows "Saved".
                        final String msgText = TextUtils.isEmpty(msg) ? results.Message : msg;
                        // With show set, the listener hears the state only after the animation
                        // finishes. It therefore runs later than in the show-false branch.
                        progressView.success(msgText).setOnAnimationEndListener(new ProgressView.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                if (OnSendCommandListener != null) {
                                    OnSendCommandListener.SendState((int) results.State);
                                }
                            }
                        });
                    } else {
                        if (OnSendCommandListener != null) {
                            OnSendCommandListener.SendState((int) results.State);
                        }
                    }

                    // Records the last accepted command and its params. A MessageUnreadEvent(100)
                    // is then posted after every accepted command, whatever its code.
                    globalVariablesp.putString("CmdCode", CmdCode);
                    globalVariablesp.putString("Params", Params);
                    BusProvider.getBus().post(new MessageUnreadEvent(100));
                } else {
                    // The SMS fallback sits inside the show branch. An instance built with show
                    // false never sends it, even for type 1349 devices.
                    if (show) {
                        // Type 1349 devices also get the command by SMS when the server call fails
                        if (globalVariablesp.getInt("TypeValue", -1) == 1349) {
                            // Only codes 0039, 0120, 0031 and 0048 have an SMS form. Any other
                            // failed code just shows the failure animation.
                            if (CmdCode.equals("0039")) {
                                ToolsClass toolsClass = new ToolsClass();
                                toolsClass.sendSmsWithBody(context, globalVariablesp.getString("Sim", ""), "#cmd#=location#");
                            } else if (CmdCode.equals("0120")) {
                                // If "1349Type" is not "1", "2" or "3", smsBody stays empty and an
                                // SMS with an empty body is still sent to the stored Sim.
                                String smsBody = "";
                                if (globalVariablesp.getString("1349Type", "").equals("1")) {
                                    smsBody = "#cmd#=Model_1#";
                                } else if (globalVariablesp.getString("1349Type", "").equals("2")) {
                                    smsBody = "#cmd#=Model_2#";
                                } else if (globalVariablesp.getString("1349Type", "").equals("3")) {
                                    smsBody = "#cmd#=Model_3#";
                                }
                                ToolsClass toolsClass = new ToolsClass();
                                toolsClass.sendSmsWithBody(context, globalVariablesp.getString("Sim", ""), smsBody);
                            } else if (CmdCode.equals("0031")) {
                                ToolsClass toolsClass = new ToolsClass();
                                toolsClass.sendSmsWithBody(context, globalVariablesp.getString("Sim", ""), "#cmd#=Take_Photo#");
                            } else if (CmdCode.equals("0048")) {
                                ToolsClass toolsClass = new ToolsClass();
                                toolsClass.sendSmsWithBody(context, globalVariablesp.getString("Sim", ""), "#cmd#=ShutDown#");
                            }
                        }
                        // Failure uses the server's Message, not the caller's msg, and reports the
                        // failing State to the listener once the animation ends.
                        progressView.failed(results.Message).setOnAnimationEndListener(new ProgressView.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                if (OnSendCommandListener != null) {
                                    OnSendCommandListener.SendState((int) results.State);
                                }
                            }
                        });
                    } else {
                        if (OnSendCommandListener != null) {
                            OnSendCommandListener.SendState((int) results.State);
                        }
                    }
                }
            }
        });


    }

    /**
     * The callbacks in send read show when the reply arrives. Changing it while a command is in
     * flight therefore changes how that reply is shown.
     */
    public void setShow(Boolean show) {
        this.show = show;
    }

    /**
     * Fetches the user's devices and keeps deviceList, Constant.deviceListModel and the cached
     * JSON in step with them. Returns this so a listener can be chained after the call, before the
     * reply arrives.
     */
    public DeviceListUtil personDeviceList() {
        if (!isMainActivity()) {
            // MainActivity never gets the spinner from this method, and the matching hide below is
            // skipped for it too.
            progressView.show();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(personDeviceListRequestModel));
        Api.getGankService().personDeviceList(globalVariablesp.getString("Access_Token", ""), body).compose(XApi.<DeviceListModel>getApiTransformer()).compose(XApi.<DeviceListModel>getScheduler()).subscribe(new ApiSubcriber<DeviceListModel>() {
            @Override
            protected void onFail(NetError e) {
                if (progressView != null) {
                    progressView.failed(R.string.App_Tips_NetWorkFailed);
                    // The retry view appears only when no list has been loaded yet and a
                    // ProgressActivity with a live context exists. Its click runs personDeviceList
                    // again.
                    if (deviceList.size() == 0 && progressActivity != null && progressActivity.getContext() != null) {
                        ErrorViewUtil.getsInstance().showError(e, progressActivity).setOnErrorViewListener(new ErrorViewUtil.OnErrorViewListener() {
                            @Override
                            public void onClick() {
                                personDeviceList();
                            }
                        });
                    }
                }
            }

            @Override
            public void onNext(final DeviceListModel deviceListModel) {
                try {
                    // The old list is compared with the new items before any replacement. A
                    // BindListChange is posted whenever they differ, whatever the State.
                    if (!CompareUtil.INSTANCE.compareBindList(deviceList, deviceListModel.Items)) {
                        Log.d("ljt列表————————", "onNext: ");
                        EventBus.getDefault().post(new BindListChange());
                    }
                    // State 0 replaces the list in place, reselects a device, and caches the whole
                    // reply both in Constant and as JSON under "DeviceListJason".
                    if (deviceListModel.State == 0) {

                        deviceList.clear();
                        deviceList.addAll(deviceListModel.Items);
                        refreshDeviceList(deviceList);
                        Constant.deviceListModel = deviceListModel;
                        globalVariablesp.putString("DeviceListJason", new Gson().toJson(deviceListModel));
                    } else if (deviceListModel.State == 100) {
                        clearDeviceInfo();
                        deviceList.clear();
                        if (progressActivity != null) {
                            progressActivity.showError(context.getResources().getDrawable(R.mipmap.loading_failed), context.getString(R.string.App_NoBinding), context.getString(R.string.HealthVC_PlaceAdd), context.getString(R.string.DeviceListVC_AddDevice), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The add button casts context to Activity, so it needs an
                                    // Activity context.
                                    Router.newIntent((Activity) context).to(AddDviceActivity.class).launch();
                                }
                            });
                        }
                        refreshDeviceList(deviceList);
                    }
                    if (!isMainActivity()) {
                        progressView.hide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return this;
    }

    /**
     * Looks up a serial number before binding. Both accepted states persist the result and open
     * AddDeviceNextActivity, and the saved "AddDeviceID" feeds addDevice.
     */
    public void checkDevice(String IMEI) {
        progressView.show();
        checkDeviceModel.SerialNumber = IMEI;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(checkDeviceModel));
        Api.getGankService().checkDevice(globalVariablesp.getString("Access_Token", ""), body).compose(XApi.<CheckDeviceResultModel>getApiTransformer()).compose(XApi.<CheckDeviceResultModel>getScheduler()).subscribe(new ApiSubcriber<CheckDeviceResultModel>() {

            @Override
            protected void onFail(NetError e) {
                progressView.failed(R.string.App_Tips_NetWorkFailed);
            }

            @Override
            public void onNext(CheckDeviceResultModel checkDeviceResultModel) {
                // States 0 and 1107 lead to the same saving and navigation; only the order of hide
                // and save differs. Every other state shows the server message.
                if (checkDeviceResultModel.State == 0) {
                    saveCheckDeviceInfo(checkDeviceResultModel);
                    progressView.hide();
                } else if (checkDeviceResultModel.State == 1107) {
                    progressView.hide();
                    saveCheckDeviceInfo(checkDeviceResultModel);
                } else {
                    progressView.failed(checkDeviceResultModel.Message);
                }
            }
        });
    }

    /**
     * Binds the device found by checkDevice. It reads "AddDeviceID", which saveCheckDeviceInfo
     * writes, so checkDevice must succeed first or DeviceId is -1.
     */
    public void addDevice(String NickName, String UserIdList) {

        addDeviceAndUserGroupModel.DeviceId = globalVariablesp.getInt("AddDeviceID", -1);
        addDeviceAndUserGroupModel.UserId = globalVariablesp.getInt("UserId", -1);
        addDeviceAndUserGroupModel.RelationName = NickName;
        addDeviceAndUserGroupModel.Info = UserIdList;
        progressView.show();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(addDeviceAndUserGroupModel));
        Api.getGankService().addDevice(globalVariablesp.getString("Access_Token", ""), body).compose(XApi.<StateModel>getApiTransformer()).compose(XApi.<StateModel>getScheduler()).subscribe(new ApiSubcriber<StateModel>() {

            @Override
            protected void onFail(NetError e) {
                progressView.failed(R.string.App_Tips_NetWorkFailed);
            }

            @Override
            public void onNext(final StateModel model) {
                // On success the new device becomes the selected one: DeviceCount goes up by one,
                // IsShared is false, and Avatar is blank. DeviceInfoActivity opens with mark 100
                // and the current Activity finishes, so context must be an Activity.
                if (model.State == 0) {
                    progressView.hide();
                    int deviceCount = globalVariablesp.getInt("DeviceCount", 0);
                    globalVariablesp.putBoolean("IsShared", false);
                    globalVariablesp.putInt("DeviceCount", deviceCount + 1);
                    globalVariablesp.putString("Avatar", "");
                    globalVariablesp.putInt("Id", addDeviceAndUserGroupModel.DeviceId);
                    Intent intent = new Intent(context, DeviceInfoActivity.class);
                    intent.putExtra("DeviceInfoFormMark", 100);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else if (model.State == 1500) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressView.failed(model.Message);
                                }
                            });
                            SystemClock.sleep(1000);
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                    }).start();

                } else {
                    progressView.failed(model.Message);
                }
            }
        });
    }

    /**
     * Removes the given user's link to the device. On success it lowers DeviceCount, calls
     * UnBindSuccess, and reloads the list so the selection moves to a remaining device or is
     * cleared.
     */
    public DeviceListUtil unBindDevice(int DeviceId, int UserGroupId, int UserId) {
        removeShareModel.DeviceId = DeviceId;
        removeShareModel.UserGroupId = UserGroupId;
        removeShareModel.UserId = UserId;
        progressView.show(context.getString(R.string.App_untying));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(removeShareModel));
        Api.getGankService().unBindDevice(globalVariablesp.getString("Access_Token", ""), body).compose(XApi.<StateModel>getApiTransformer()).compose(XApi.<StateModel>getScheduler()).subscribe(new ApiSubcriber<StateModel>() {

            @Override
            protected void onFail(NetError e) {
                progressView.failed(R.string.App_Tips_NetWorkFailed);
            }

            @Override
            public void onNext(StateModel model) {
                if (model.State == 0) {
                    int deviceCount = globalVariablesp.getInt("DeviceCount", 0);
                    // The count never goes below zero: a stored 0 is left as 0.
                    if (deviceCount != 0) {
                        globalVariablesp.putInt("DeviceCount", deviceCount - 1);
                    }

                    progressView.hide();

                    if (onUnBindDeviceListener != null) {
                        onUnBindDeviceListener.UnBindSuccess();
                    }
                    // The reload also refreshes DeviceCount to the new list size through
                    // saveDeviceInfo, or to 0 through clearDeviceInfo.
                    personDeviceList();
                } else {
                    progressView.failed(model.Message);
                }
            }
        });
        return this;
    }

    /**
     * Uses the "UserId" read at call time as the user whose link is removed.
     */
    public DeviceListUtil unBindDevice(int DeviceId, int UserGroupId) {
        unBindDevice(DeviceId, UserGroupId, globalVariablesp.getInt("UserId", -1));
        return this;
    }

    /**
     * Picks the list entry whose Id equals the stored "Id" and saves it. If there is no match, it
     * saves index 0. For example, a stored Id of 42 with ids [7, 42, 9] selects index 1, while a
     * stored Id of 5 selects index 0. With duplicate ids, the last match wins.
     */
    public void refreshDeviceList(List<DeviceListModel.ItemsBean> deviceList) {

        if (deviceList.size() > 0) {
            int positionTemp = -1;
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).Id == (globalVariablesp.getInt("Id", -1))) {
                    // Also caches the matched device's nickname under its serial number plus
                    // "NickName".
                    globalVariablesp.putString(deviceList.get(i).SerialNumber + "NickName", deviceList.get(i).NickName);
                    positionTemp = i;
                }
            }
            if (positionTemp == -1) {
                selectorPosition = 0;
                saveDeviceInfo(deviceList, 0);
            } else {
                selectorPosition = positionTemp;
                saveDeviceInfo(deviceList, positionTemp);
            }

        } else {
            clearDeviceInfo();
        }

        // The listener gets the field deviceList, not the parameter. These are the same object
        // when called from personDeviceList.
        if (onDeviceListListener != null) {
            onDeviceListListener.deviceList(this.deviceList);
        }


    }

    /**
     * Loads the users sharing device id. Only a State 0 reply reaches the listener; network
     * failures and other states are dropped without any feedback.
     */
    public DeviceListUtil getShareList(int id) {
        RequestBody body;
        shareListRequestModel.DeviceId = id;
        String accessToken = globalVariablesp.getString("Access_Token", "");
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(shareListRequestModel));
        Api.getGankService().getShareList(accessToken, body).compose(XApi.<ShareListModel>getApiTransformer()).compose(XApi.<ShareListModel>getScheduler()).subscribe(new ApiSubcriber<ShareListModel>() {
            @Override
            protected void onFail(NetError e) {

            }

            @Override
            public void onNext(ShareListModel shareListModel) {
                if (shareListModel.State == 0) {
                    if (onShareListListener != null) {
                        onShareListListener.ShareList(shareListModel.Items);
                    }

                }

            }
        });
        return this;
    }


    /**
     * Resets the selected-device keys to "none" values: Id -1, coordinates "0.0", IsShared true,
     * DeviceCount 0. Keys that saveDeviceInfo also writes, such as IMSI, IllegalSim, WechatType
     * and ThirdType, keep their old values.
     */
    public void clearDeviceInfo() {
        globalVariablesp.putInt("Id", -1);
        globalVariablesp.putInt("Status", -1);
        globalVariablesp.putInt("PositionType", -1);
        globalVariablesp.putString("NickName", "");
        globalVariablesp.putString("Name", "");
        globalVariablesp.putString("SerialNumber", "");
        // "PositionType" is written first as an int and then as a string, the same order
        // saveDeviceInfo uses, so the string write is the last one.
        globalVariablesp.putString("PositionType", "");
        globalVariablesp.putString("Avatar", "");
        globalVariablesp.putString("Latitude", "0.0");
        globalVariablesp.putString("Longitude", "0.0");
        globalVariablesp.putBoolean("IsShared", true);
        globalVariablesp.putString("DeviceParams", "");
        globalVariablesp.putString("Sim", "");
        globalVariablesp.putString("MainPhone", "");
        globalVariablesp.putBoolean("IsNeedSwitch", true);
        globalVariablesp.putBoolean("IsMonitor", false);
        globalVariablesp.putBoolean("IsNetCall", false);
        globalVariablesp.putInt("position", -1);
        globalVariablesp.putInt("Battery", -1);
        globalVariablesp.putInt("TypeValue", -1);
        globalVariablesp.putInt("DeviceType", -1);
        globalVariablesp.putInt("DeviceCount", 0);
        globalVariablesp.putInt("VideoMode", -1);
        globalVariablesp.putString("HomeFx", "");
        globalVariablesp.putString("Resolution", "");
        globalVariablesp.putString("Functions", "");
        globalVariablesp.putString("CheckImei", "");
        globalVariablesp.putInt("CheckDeviceID", -1);
    }

    /**
     * Stores the check result and makes the checked device the current "Id" before it opens
     * AddDeviceNextActivity. CheckIMEI comes from the model's SerialNumber set in checkDevice.
     */
    private void saveCheckDeviceInfo(CheckDeviceResultModel checkDevice) {
        globalVariablesp.putInt("AddDeviceID", checkDevice.DeviceId);
        globalVariablesp.putInt("CheckIMEIState", checkDevice.State);
        globalVariablesp.putString("CheckIMEI", checkDeviceModel.SerialNumber);
        globalVariablesp.putBoolean("NeedPhone", checkDevice.NeedPhone);
        globalVariablesp.putInt("DeviceType", checkDevice.DeviceType);
        globalVariablesp.putInt("Id", checkDevice.DeviceId);
        AppKit.startNewAcyivity(context, AddDeviceNextActivity.class);
    }

    /**
     * Copies one entry into the selected-device keys. position must be a valid index, and
     * FenceConfig and ThirdVideoList must be non-null, or this method throws partway through after
     * some keys are already written.
     */
    public void saveDeviceInfo(List<DeviceListModel.ItemsBean> deviceList, int position) {
        new JCDuo().setVideoMode(deviceList.get(position).VideoMode);
        globalVariablesp.putInt("Id", deviceList.get(position).Id);
        globalVariablesp.putInt("Status", deviceList.get(position).Status);
        globalVariablesp.putInt("PositionType", deviceList.get(position).PositionType);
        globalVariablesp.putString("NickName", deviceList.get(position).NickName);
        globalVariablesp.putString("Name", deviceList.get(position).Name);
        globalVariablesp.putString("SerialNumber", deviceList.get(position).SerialNumber);
        // TypeValue here comes from the field list, not from the parameter. The two agree when
        // refreshDeviceList passes the field, as personDeviceList does.
        globalVariablesp.putString("PositionType", this.deviceList.get(position).TypeValue + "");
        globalVariablesp.putString("Avatar", deviceList.get(position).Avatar);
        globalVariablesp.putString("Latitude", deviceList.get(position).Latitude + "");
        globalVariablesp.putString("Longitude", deviceList.get(position).Longitude + "");
        globalVariablesp.putBoolean("IsShared", deviceList.get(position).IsShared);
        globalVariablesp.putString("DeviceParams", deviceList.get(position).DeviceParams);
        globalVariablesp.putString("Sim", deviceList.get(position).Sim);
        globalVariablesp.putString("MainPhone", deviceList.get(position).MainPhone);
        globalVariablesp.putString("IMSI", deviceList.get(position).IMSI);
        globalVariablesp.putBoolean("IllegalSim", deviceList.get(position).IllegalSim);
        globalVariablesp.putBoolean("IsNeedSwitch", deviceList.get(position).FenceConfig.IsNeedSwitch);

        globalVariablesp.putBoolean("IsMonitor", deviceList.get(position).IsMonitor);
        globalVariablesp.putBoolean("IsNetCall", deviceList.get(position).IsNetCall);
        globalVariablesp.putInt("position", position);
        globalVariablesp.putInt("Battery", deviceList.get(position).Battery);
        globalVariablesp.putInt("TypeValue", deviceList.get(position).TypeValue);
        globalVariablesp.putInt("DeviceType", deviceList.get(position).DeviceType);
        // DeviceCount becomes the size of the whole list, not a running count.
        globalVariablesp.putInt("DeviceCount", deviceList.size());
        globalVariablesp.putString("HomeFx", deviceList.get(position).HomeFx);
        globalVariablesp.putString("Resolution", deviceList.get(position).Resolution);
        globalVariablesp.putString("Functions", deviceList.get(position).Functions);
        globalVariablesp.putInt("VideoMode", deviceList.get(position).VideoMode);

        globalVariablesp.putInt("WechatType", deviceList.get(position).WechatType);
        // The Rong and Zenrimex ids for this device are blanked first, so an id missing from this
        // response does not survive from an earlier one.
        globalVariablesp.putInt("ThirdType", -1);
        globalVariablesp.putString("Third_RongID" + deviceList.get(position).Id, "");
        globalVariablesp.putString("Third_ZenrimexID" + deviceList.get(position).Id, "");

        // The type-5 key is not blanked beforehand, so a value saved from an earlier reply stays
        // if no type-5 entry arrives.
        if (deviceList.get(position).ThirdVideoList.size() > 0) {
            // ThirdType ends as the last entry's type. For example, entries typed 3 then 4 store
            // ThirdType 4 and keep both the Rong and Zenrimex ids.
            for (int i = 0; i < deviceList.get(position).ThirdVideoList.size(); i++) {
                globalVariablesp.putInt("ThirdType", deviceList.get(position).ThirdVideoList.get(i).ThirdType);
                if (deviceList.get(position).ThirdVideoList.get(i).ThirdType == 3) {
                    globalVariablesp.putString("Third_RongID" + deviceList.get(position).Id, deviceList.get(position).ThirdVideoList.get(i).ClientId);
                } else if (deviceList.get(position).ThirdVideoList.get(i).ThirdType == 4) {
                    globalVariablesp.putString("Third_ZenrimexID" + deviceList.get(position).Id, deviceList.get(position).ThirdVideoList.get(i).ClientId);
                } else if (deviceList.get(position).ThirdVideoList.get(i).ThirdType == 5) {
                    globalVariablesp.putString("Third_AgoraID" + deviceList.get(position).Id, deviceList.get(position).ThirdVideoList.get(i).ClientId);
                }
            }
        }

    }

    /**
     * Returns the index last saved by saveDeviceInfo, or -1 before any save and after
     * clearDeviceInfo.
     */
    public int getPosition() {
        return globalVariablesp.getInt("position", -1);
    }

    public void setOnUnBindDeviceListener(OnUnBindDeviceListener onUnBindDeviceListener) {
        this.onUnBindDeviceListener = onUnBindDeviceListener;
    }

    public void setOnRealTimeTrackingListener(OnRealTimeTrackingListener onRealTimeTrackingListener) {
        this.onRealTimeTrackingListener = onRealTimeTrackingListener;
    }

    public void setOnShareListListener(OnShareListListener onShareListListener) {
        this.onShareListListener = onShareListListener;
    }

    public void setOnDeviceListListener(OnDeviceListListener onDeviceListListener) {
        this.onDeviceListListener = onDeviceListListener;
    }

    /**
     * Assigns the field named OnSendCommandListener, which send reads on each reply.
     */
    public void setOnSendCommandListener(OnSendCommandListener listener) {
        OnSendCommandListener = listener;

    }

    public interface OnRealTimeTrackingListener {
        void RealTimeTracking(PersonTrackingModel results);
    }

    /**
     * Receives the server State for any reply, or -1 when the request itself failed.
     */
    public interface OnSendCommandListener {
        void SendState(int state);
    }

    /**
     * Receives the util's own deviceList object, which later refreshes clear and refill.
     */
    public interface OnDeviceListListener {
        void deviceList(List<DeviceListModel.ItemsBean> list);
    }

    /**
     * Called only for a State 0 reply from getShareList.
     */
    public interface OnShareListListener {
        void ShareList(List<ShareListModel.ItemsBean> list);
    }

    /**
     * Called only from send, and only when command 4018 is accepted.
     */
    public interface OnWifiListListener {
        void WifiList(List<WifiConnectedModel.WIFIItemBean> list);
    }

    /**
     * Called after a successful unbind, before the list is reloaded.
     */
    public interface OnUnBindDeviceListener {
        void UnBindSuccess();
    }

    /**
     * Must be set before sending 4018, because the reply reads the field when it arrives.
     */
    public void setOnWifiListListener(OnWifiListListener onListListener) {
        this.onWifiListListener = onListListener;
    }
}
