/*
 * Runs the home tab for the selected device: it shows the device header, fetches the device's
 * command list from the server and sorts it into health, device-management and function grids, and
 * turns each grid tap into a settings screen, web page or direct action. refreshDeviceInfo must
 * set currentDeviceModel before getHealthList builds any grid; getData refills commandList from
 * NetApi.CommandList and then calls getHealthList, which clears and refills the three grid lists
 * in place. Device Id, token, SIM number and call identifiers are read from SharedPref when needed
 * rather than cached. A call always passes through permissionTips, commandSend and AudioAndVideo
 * in that order, after isVideoCall has been set. A banner ad is set up in initData and is set up
 * again or hidden in response to EventBus events and AdCallback calls.
 */
package com.valderia.com.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.CircleImageView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.valderia.com.App;
import com.valderia.com.R;
import com.valderia.com.adapter.CommandGridViewAdapter;
import com.valderia.com.adapter.CommandListAdapter;
import com.valderia.com.event.MessageUnreadEvent;
import com.valderia.com.model.AlarmWatchesModel;
import com.valderia.com.model.AppManageModel;
import com.valderia.com.model.ClassTimeModel;
import com.valderia.com.model.CommandListRequestModel;
import com.valderia.com.model.CommandListReturnModel;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.model.HealthInfoModle;
import com.valderia.com.model.HeartRateIntervalModel;
import com.valderia.com.model.HeartRateSettingModel;
import com.valderia.com.model.PhoneBookModel;
import com.valderia.com.model.SOSModel;
import com.valderia.com.model.SedentaryModel;
import com.valderia.com.model.SendCommandModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.model.TemperatureModel;
import com.valderia.com.model.UpgradeModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.ui.activity.AddDviceActivity;
import com.valderia.com.ui.activity.CallActivityAgora;
import com.valderia.com.ui.activity.ChangeMasterUserActivity;
import com.valderia.com.ui.activity.CommandSendSMSActivity;
import com.valderia.com.ui.activity.CommandUpgradeActivity;
import com.valderia.com.ui.activity.CommandUpgradeSettingActivity;
import com.valderia.com.ui.activity.Command_APN_Activity;
import com.valderia.com.ui.activity.Command_AlarmWatchList_Activity;
import com.valderia.com.ui.activity.Command_AlipayActivity;
import com.valderia.com.ui.activity.Command_AppManageList_Activity;
import com.valderia.com.ui.activity.Command_ClassTimeList_Activity;
import com.valderia.com.ui.activity.Command_FamilyNumber_Activity;
import com.valderia.com.ui.activity.Command_HeartRateInterval_Activity;
import com.valderia.com.ui.activity.Command_HeartRateSetting_Activity;
import com.valderia.com.ui.activity.Command_LanguageTimeZone_Activity;
import com.valderia.com.ui.activity.Command_PhoneBookList_Activity;
import com.valderia.com.ui.activity.Command_RewardSafflower_Activity;
import com.valderia.com.ui.activity.Command_SOSNumber_Activity;
import com.valderia.com.ui.activity.Command_Sedentary_Activity;
import com.valderia.com.ui.activity.Command_SeekBarSwitch_Activity;
import com.valderia.com.ui.activity.Command_Select_Activity;
import com.valderia.com.ui.activity.Command_SetNumber_Activity;
import com.valderia.com.ui.activity.Command_SetSwitchInterval_Activity;
import com.valderia.com.ui.activity.Command_SetSwitch_Activity;
import com.valderia.com.ui.activity.Command_SetTips_Activity;
import com.valderia.com.ui.activity.Command_StepTimeList_Activity;
import com.valderia.com.ui.activity.Command_TemperatureList_Activity;
import com.valderia.com.ui.activity.Command_TextPush_Activity;
import com.valderia.com.ui.activity.Command_TimeInterval_Activity;
import com.valderia.com.ui.activity.Command_TimeSwitch_Activity;
import com.valderia.com.ui.activity.Command_WIFI_Activity;
import com.valderia.com.ui.activity.Command_tempertimenew;
import com.valderia.com.ui.activity.DeviceInfoActivity;
import com.valderia.com.ui.activity.DeviceListActivity;
import com.valderia.com.ui.activity.HealthActivity;
import com.valderia.com.ui.activity.HealthFunctionActivity;
import com.valderia.com.ui.activity.HealthSleepNewActivity;
import com.valderia.com.ui.activity.HealthStepActivity;
import com.valderia.com.ui.activity.MainActivity;
import com.valderia.com.ui.activity.PhotoListActivity;
import com.valderia.com.ui.activity.QrCodeActivity;
import com.valderia.com.ui.activity.ScheduleActivity;
import com.valderia.com.ui.activity.SetPasswordActivity;
import com.valderia.com.ui.activity.TypeSelectActivity;
import com.valderia.com.ui.activity.WebViewActivity;
import com.valderia.com.utils.CaseData;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.utils.DialogUtil;
import com.valderia.com.utils.ToolsClass;
import com.valderia.com.view.MyGridView;
import com.valderia.com.view.ProgressView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.duo.helper.JCDuo;
import com.rendato.library.RendaTo;
import com.calvemex.adlibrary.AdCallback;
import com.calvemex.adlibrary.AdConst;
import com.calvemex.adlibrary.MMKVManageAd;
import com.calvemex.adlibrary.entity.NewAdConfig;
import com.calvemex.adlibrary.entity.NoAdEvent;
import com.calvemex.adlibrary.utils.BannerAdUtil;
import com.calvemex.adlibrary.view.MoonAdLayout;
import com.calvemex.moonlibrary.MMKVManageMoon;
import com.calvemex.moonlibrary.MoonConst;
import com.calvemex.moonlibrary.entity.MoonConfig;
import com.calvemex.moonlibrary.entity.MoonLogin;
import com.calvemex.moonlibrary.entity.WatchInfo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import okhttp3.Call;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

@AndroidEntryPoint
public class HomeFragment extends Hilt_HomeFragment {
    private static final Log log = LogFactory
            .getLog(HomeFragment.class);

    /**
     * Grid items with this code open the RendaTo home screen and pass the item's CmdValue to
     * it.
     */
    private static final String CMD_MOOD_WELLNESS = "9995";

    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.status_iv)
    ImageView status_iv;
    @BindView(R.id.electricity_iv)
    ImageView electricity_iv;
    @BindView(R.id.electricity_tv)
    TextView electricity_tv;
    /**
     * Visible only while the current device's HomeFx string contains "114". getHealthList sets
     * this on every rebuild.
     */
    @BindView(R.id.videoLinear)
    LinearLayout videoLinear;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.watchManageLinear)
    LinearLayout watchManageLinear;
    @BindView(R.id.watchManageGridView)
    MyGridView watchManageGridView;
    @BindView(R.id.healthLinear)
    LinearLayout healthLinear;
    @BindView(R.id.healthGridView)
    MyGridView healthGridView;
    @BindView(R.id.functionSettingLinear)
    LinearLayout functionSettingLinear;
    @BindView(R.id.functionSettingGridView)
    MyGridView functionSettingGridView;
    /**
     * getData switches this between the normal content and the error page that offers to add a
     * device.
     */
    @BindView(R.id.progress_activity)
    ProgressActivity progressActivity;
    /**
     * Visible only while HomeFx contains "102". Tapping it switches MainActivity to its message
     * tab.
     */
    @BindView(R.id.weChatLinear)
    LinearLayout weChatLinear;
    @BindView(R.id.header_img)
    CircleImageView header_img;
    @Inject
    BannerAdUtil bannerAdUtil;
    /**
     * Holds the banner ad. goToNextOperate sets it to GONE, so a hidden ad also gives up its
     * layout space.
     */
    @BindView(R.id.moon_banner_ad_layout)
    MoonAdLayout moonAdLayout;

    /**
     * initView resizes this image to the screen width minus 20 dp at a fixed height-to-width
     * ratio.
     */
    @BindView(R.id.adImage)
    ImageView adImage;
    @BindView(R.id.callText)
    TextView callText;
    @BindView(R.id.codeText)
    TextView codeText;
    @BindView(R.id.titleRelative)
    RelativeLayout titleRelative;

    /**
     * Backs recyclerView with the same commandList instance that getData and getHealthList change,
     * so notifyDataSetChanged is enough to refresh it.
     */
    private CommandListAdapter commandListAdapter;
    private SharedPref sp;
    private DialogUtil dialogUtil;
    /**
     * Shows progress while the call command is sent and shows failure text from the server or the
     * network.
     */
    private ProgressView progressView;
    /**
     * Kept so onDestroy can end the MessageUnreadEvent subscription that initListener starts.
     */
    private Subscription unreadSubscription;

    /**
     * Stays null until refreshDeviceInfo receives a device. getHealthList and the unbind button do
     * nothing while it is null.
     */
    private DeviceListModel.ItemsBean currentDeviceModel = null;
    /**
     * Holds every command item for the current device. Besides the server items it gains the album
     * entry from getHealthList and, in debuggable builds, the mood entry from
     * ensureDevRendaToCommand, so it must be rebuilt from the server before these checks run
     * again.
     */
    List<CommandListReturnModel.ItemsBean> commandList = new ArrayList<>();
    /**
     * This list and the two below are partitions of commandList. Each grid adapter holds one of
     * these exact instances, so they are cleared and refilled and never reassigned.
     */
    List<CommandListReturnModel.ItemsBean> healthList = new ArrayList<>();
    List<CommandListReturnModel.ItemsBean> functionCommandList = new ArrayList<>();
    List<CommandListReturnModel.ItemsBean> watchManageList = new ArrayList<>();
    /**
     * getData replaces this with a fresh request carrying the current token and device Id on each
     * load.
     */
    CommandListRequestModel commandListRequestModel = new CommandListRequestModel();
    /**
     * Copied from the "Functions" preference at each commandSend. Only its "9999" substring is
     * tested.
     */
    private String functionsStr;
    /**
     * Copy of currentDeviceModel.HomeFx. getHealthList tests it with substring checks such as
     * "107", "114" and "102".
     */
    private String homeFx;
    private CommandGridViewAdapter healthGridViewAdapter;
    private CommandGridViewAdapter functionGridViewAdapter;
    private CommandGridViewAdapter watchManageGridViewAdapter;
    /**
     * Decides the call path: 4 places the call through JCDuo, and 5 opens CallActivityAgora and
     * uses the "ThirdName_Agora" room. Any other value makes AudioAndVideo do nothing. It is
     * re-read from SharedPref in init and getData.
     */
    private Integer ThirdType = -1;
    /**
     * Milliseconds from new Date().getTime(). The same value goes into the server command's Params
     * and into the JCDuo call parameters, which ties the two together.
     */
    private Long ticket;
    private DeviceListUtil deviceListUtil;
    /**
     * Name of the most recently tapped grid item, set at the start of clickItem.
     */
    private String commandName = "";
    /**
     * Whether the next call is video (true) or audio only (false). The call dialog and the
     * "114"/"115" grid items set it before permissionTips runs.
     */
    private Boolean isVideoCall = true;
    /**
     * Main-looper handler, so delayed ad hiding runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Room or user name sent as the second field of the call command's Params, chosen in
     * commandSend by ThirdType.
     */
    private String RoomId = "";


    /**
     * Sets up helpers and adapters before any data arrives. Each grid's click listener passes its
     * own backing list to clickItem, so the tapped position indexes the same list that grid shows.
     */
    @Override
    public void init() {
        sp = SharedPref.getInstance(context);
        dialogUtil = new DialogUtil();
        deviceListUtil = new DeviceListUtil(context);
        // Defaults to -1 when unset, which matches neither call branch in AudioAndVideo.
        ThirdType = sp.getInt("ThirdType", -1);

        progressView = new ProgressView(context);
        //命令集合
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        commandListAdapter = new CommandListAdapter(R.layout.activity_command_list_item, commandList);
        recyclerView.setAdapter(commandListAdapter);


        //监控设置
        healthGridViewAdapter = new CommandGridViewAdapter(context, healthList);
        // Health grid: the "health" tile plus items with SMSType 1.
        healthGridView.setAdapter(healthGridViewAdapter);
        healthGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickItem(position, healthList);
            }
        });

        //功能设置
        functionGridViewAdapter = new CommandGridViewAdapter(context, functionCommandList);
        // Function grid: items whose SMSType is neither 1 nor 2, except code "0039", plus any
        // "zhifubao" tile.
        functionSettingGridView.setAdapter(functionGridViewAdapter);
        functionSettingGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickItem(position, functionCommandList);
            }
        });

        watchManageGridViewAdapter = new CommandGridViewAdapter(context, watchManageList);
        // Device-management grid: items with SMSType 2.
        watchManageGridView.setAdapter(watchManageGridViewAdapter);
        watchManageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickItem(position, watchManageList);
            }
        });
        // Needed for the @Subscribe handlers newAdConfig and noAdEvent. onDestroy undoes it.
        EventBus.getDefault().register(this);


    }


    /**
     * Sets the ad image to the full screen width minus 20 dp, with a height of 0.42666667 times
     * that width. Example: width 1080 px at density 3 gives 1080 - 60 = 1020 px wide and (int)
     * 435.2 = 435 px high.
     */
    @Override
    public void initView() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int width = dm.widthPixels;
        // The cast requires adImage's parent to be a LinearLayout. Otherwise a ClassCastException
        // is thrown here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adImage.getLayoutParams();
        layoutParams.height = (int) ((width - dip2px(context, 20)) * 0.42666667f);
        layoutParams.width = width - dip2px(context, 20);
        adImage.setLayoutParams(layoutParams);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example: 20
        // dp at density 2.625 gives 52.5 + 0.5 = 53.0, so 53 px instead of a truncated 52.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Listens for unread-message events on the RxBus. Only flag 100 is acted on, and it means a
     * command value has been saved and the grids need rebuilding.
     */
    @Override
    public void initListener() {


        // The subscription has no scheduler set here, so the callback runs on whatever thread
        // posts the event.
        unreadSubscription = BusProvider.getBus().toObservable(MessageUnreadEvent.class)
                .subscribe(new Action1<MessageUnreadEvent>() {
                    @Override
                    public void call(MessageUnreadEvent messageUnreadEvent) {
                        if (messageUnreadEvent.getFlag() == 100) {
                            // Finds items whose Code equals the saved "CmdCode" preference and
                            // copies the saved "Params" into their CmdValue, so the next tap opens
                            // the editor with the new value without a server round trip.
                            for (CommandListReturnModel.ItemsBean item : commandList) {
                                if (item.Code.equals(sp.getString("CmdCode", ""))) {
                                    item.CmdValue = sp.getString("Params", "");
                                }
                            }
                            // Rebuilds the grids from the updated commandList. It returns early
                            // when no device has been set yet.
                            getHealthList();
                        }
                    }
                });

    }

    /**
     * Handles taps on the fixed header and action views. Each case either launches a screen, opens
     * a dialog or forwards to a helper. No case keeps state except the call dialog, which sets
     * isVideoCall.
     */
    @OnClick({R.id.videoLinear, R.id.callLinear, R.id.changeDeviceLinear, R.id.deviceInfoLinear, R.id.unBindSbt, R.id.weChatLinear, R.id.codeLinear, R.id.addDeviceImage, R.id.adImage})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.adImage:
                // Opens a fixed web page in WebViewActivity, with the title passed as "TitleStr".
                Router.newIntent(context)
                        .to(WebViewActivity.class)
                        .putString("URL", "https://qyspcl.migu.cn/qysch/#/home/D4p4b1C3U6Q0Q")
                        .putString("TitleStr", "详情")
                        .launch();
                break;
            case R.id.addDeviceImage:
                Router.newIntent(context)
                        .to(AddDviceActivity.class)
                        .launch();
                break;
            case R.id.callLinear:
                // The SIM number is trimmed, so a value of only spaces counts as missing and the
                // user is sent to DeviceInfoActivity to fill it in.
                if (sp.getString("Sim", "").trim().isEmpty()) {
                    new MaterialDialog.Builder(context)
                            .content(R.string.HealthVC_NoSIMCard)
                            .positiveText(R.string.App_Confirm)
                            .negativeText(R.string.App_Cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Router.newIntent(context)
                                            .to(DeviceInfoActivity.class)
                                            .launch();
                                }
                            })
                            .show();
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call, so no call permission is needed.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sp.getString("Sim", ""))));
                }
                break;
            case R.id.videoLinear:
                // Bottom sheet with video, audio and cancel choices. Only the first two go on to
                // permissionTips.
                Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_call_options, null);
                
                dialogView.findViewById(R.id.tv_video_call).setOnClickListener(v -> {
                    // isVideoCall is set before permissionTips because commandSend and
                    // AudioAndVideo read it later, possibly after the permission prompt or a
                    // network reply.
                    isVideoCall = true;
                    dialog.dismiss();
                    permissionTips();
                });
                
                dialogView.findViewById(R.id.tv_audio_call).setOnClickListener(v -> {
                    isVideoCall = false;
                    dialog.dismiss();
                    permissionTips();
                });
                
                dialogView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                    dialog.dismiss();
                });
                
                dialog.setContentView(dialogView);
                // Pins the dialog to the bottom at full width. The transparent window background
                // lets the inflated layout supply its own background.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    window.setAttributes(layoutParams);
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                dialog.show();
                break;
            case R.id.changeDeviceLinear:
                Intent deviceListIntent = new Intent(context, DeviceListActivity.class);
                // Request code 0, the same code used for ChangeMasterUserActivity below.
                startActivityForResult(deviceListIntent, 0);
                break;
            case R.id.deviceInfoLinear:
                Router.newIntent(context)
                        .to(DeviceInfoActivity.class)
                        .putInt("DeviceInfoFormMark", 101)
                        .launch();
                break;
            case R.id.unBindSbt:
                // Unbinding needs the device Id and group, so nothing happens before
                // refreshDeviceInfo has supplied a device.
                if (currentDeviceModel == null) {
                    return;
                }
                // A shared device, or an owned device with exactly one user, goes straight to the
                // confirmation. A device with several users first offers a choice between
                // unbinding and handing the device to another user.
                if (currentDeviceModel.IsShared) {
                    //如果是共享设备，跳过自动转移逻辑，直接解绑
                    unBindDevices();
                } else if (currentDeviceModel.WatchUserCount == 1) {
                    //只有自己一个用户，规则：直接解绑
                    unBindDevices();
                } else {
                    dialogUtil.showInBottom(true);
                    dialogUtil.showDialog(context,
                            R.layout.dialog_show_bottom_changemaster_view,
                            null,
                            context.getString(R.string.DeviceListVC_UnbindSelectTips)).setOnClickListener(new DialogUtil.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                // First choice: confirm and unbind. The bottom sheet is dismissed
                                // after unBindDevices has shown its own confirmation dialog.
                                case R.id.dialog_item1:
                                    unBindDevices();
                                    dialogUtil.getDialog().dismiss();
                                    break;
                                case R.id.dialog_item2:
                                    // Second choice: open ChangeMasterUserActivity for this device
                                    // Id, for result with request code 0.
                                    Intent intent = new Intent(context, ChangeMasterUserActivity.class);
                                    intent.putExtra("DeviceId", currentDeviceModel.Id);
                                    startActivityForResult(intent, 0);
                                    dialogUtil.getDialog().dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
                break;
            case R.id.weChatLinear:
                // Assumes the host activity is MainActivity. Any other host makes the cast throw.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.tab_rb_message.setChecked(true);
                break;
            case R.id.codeLinear:
                Router.newIntent(context)
                    .to(QrCodeActivity.class)
                    .launch();
                break;
            default:
                break;
        }
    }

    /**
     * Starts a call only when both CAMERA and RECORD_AUDIO are granted. Otherwise it explains why,
     * requests both, and on refusal offers the system settings. Every cancel path calls
     * App.getInstance().endCallCommand(), so a refused call is also ended at the application
     * level.
     */
    public void permissionTips() {
        if(getRxPermissions().isGranted(Manifest.permission.CAMERA) && getRxPermissions().isGranted(Manifest.permission.RECORD_AUDIO)){
            commandSend();
        }else{
            new MaterialDialog.Builder(context)
                    .title(getString(R.string.App_WarmTips))
                    .content(getString(R.string.VideoCall_Tips1))
                    .positiveText(getString(R.string.App_Confirm))
                    .positiveColor(getContext().getColor(R.color.colorPrimary))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The request emits one Boolean that is true only if every listed
                            // permission was granted, so a single refusal leads to the settings
                            // dialog.
                            getRxPermissions().request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        commandSend();
                                    } else {
                                        // The explanation string is formatted with the app name
                                        // resource as its argument.
                                        String content = getString(R.string.VideoCall_Tips2, getString(R.string.Application_Name1));
                                        new MaterialDialog.Builder(context)
                                                .title(getString(R.string.App_WarmTips))
                                                .content(content)
                                                .positiveText(getString(R.string.App_GoToSetting))
                                                .positiveColor(getContext().getColor(R.color.colorPrimary))
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        // The activity can be gone by the time the user
                                                        // taps, so the settings jump is skipped and the
                                                        // failure is logged.
                                                        FragmentActivity activity = getActivity();
                                                        if (activity != null) {
                                                            ToolsClass.goToSettings(activity);
                                                        } else {
                                                            android.util.Log.e("HomeFragment", "Activity 为 null，无法跳转设置");
                                                        }
                                                    }
                                                })
                                                .negativeText(getString(R.string.App_IGotIt))
                                                .negativeColor(Color.BLACK)
                                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        App.getInstance().endCallCommand();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            });
                        }
                    })
                    .negativeText(getString(R.string.App_Cancel))
                    .negativeColor(Color.BLACK)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            App.getInstance().endCallCommand();
                        }
                    })
                    .show();
        }
    }

    /**
     * Prepares call identifiers and, for devices whose Functions contain "9999", first sends
     * command "0315" to the device and starts the call only after the server accepts it with State
     * 0. Other devices go straight to AudioAndVideo.
     */
    public void commandSend() {
        functionsStr = sp.getString("Functions", "");
        ticket = new Date().getTime();

        // ThirdType 5 uses the "ThirdName_Agora" room name, and every other type uses
        // "ThirdUserName".
        if (ThirdType == 5) {
            RoomId = sp.getString("ThirdName_Agora", "");
        } else {
            RoomId = sp.getString("ThirdUserName", "");
        }
        LogUtils.d("command", "functionsStr=" + functionsStr);
        ticket = new Date().getTime();
        // This is a substring test, so any Functions value containing "9999" anywhere, such as a
        // comma-separated list, takes the command path.
        if (functionsStr.contains("9999")) {
            progressView.show();
            SendCommandModel sendCommandModel = new SendCommandModel();
            sendCommandModel.IsNewCmdFormat = 1;
            sendCommandModel.UserId = sp.getInt("UserId", -1);
            // The device and user ids come from the preferences, not from currentDeviceModel, so
            // they follow whatever device was last stored there.
            sendCommandModel.CmdCode = "0315";
            sendCommandModel.DeviceId = sp.getInt("Id", -1);
            sendCommandModel.DeviceModel = "" + sp.getInt("TypeValue", -1);
            // Params is "ticket,room,mode", where mode is 1 for video and 0 for audio. Example:
            // ticket 123456, room "abc", audio call gives "123456,abc,0".
            sendCommandModel.Params = ticket + "," + RoomId + "," + (isVideoCall ? 1 : 0);
            NetApi.SendCommand(sendCommandModel, new JsonCallback<StateModel>() {
                @Override
                public void onFail(Call call, Exception e, int id) {
                    progressView.failed(getString(R.string.App_Tips_NetWorkFailed));
                }

                @Override
                public void onResponse(StateModel response, int id) {
                    // The call starts only on State 0. Any other state shows the server's Message
                    // in progressView, and no call is made.
                    if (response.State == 0) {
                        progressView.hide();
                        AudioAndVideo();
                    } else {
                        progressView.failed(response.Message);
                    }
                }
            });
        } else {
            AudioAndVideo();
        }
    }

    /**
     * Starts the call itself. For ThirdType 4 it sets JCDuo orientation and video mode and dials
     * the device's stored id. For ThirdType 5 it opens CallActivityAgora as the caller and starts
     * ring feedback. Other types do nothing.
     */
    public void AudioAndVideo() {
        android.util.Log.d("lcq", "手机 拨打 手表  ===>>>  ");
        // Device type 1106 gets a video angle of 90, and all others get -1. The "VideoMode"
        // preference falls back to -1 when unset.
        if (ThirdType == 4) {
            if (sp.getInt("TypeValue", -1) == 1106) {
                new JCDuo().setVideoAngle(90);
            } else {
                new JCDuo().setVideoAngle(-1);
            }

            new JCDuo().setVideoMode(sp.getInt("VideoMode", -1));
            LogUtils.e("菊风呼叫");
            // "IsDial" is set to true on both call paths to mark this side as the one that dialed.
            sp.putBoolean("IsDial", true);
            // The callee ID is stored per device under "Third_ZenrimexID" plus the device Id. The
            // same ticket string is passed as both call parameters.
            new JCDuo().getCall().call(sp.getString("Third_ZenrimexID" + sp.getInt("Id", -1), ""), isVideoCall, new JCCall.CallParam(ticket + "", ticket + ""));
        } else if (ThirdType == 5) {
            LogUtils.e("Third_AgoraID:" + sp.getString("Third_AgoraID" + sp.getInt("Id", -1), ""));
            // Passes the room, screen size (default "128*128"), call kind and device identity.
            // NickName falls back to SerialNumber when empty, and CallType 0 is the outgoing case
            // opened from here.
            Router.newIntent(context)
                    .putString("ChannelId", sp.getString("ThirdName_Agora", ""))
                    .putString("ScreenSize", sp.getString("Resolution", "128*128"))
                    .putInt("VideoType", isVideoCall ? 1 : 0)
                    .putString("Avatar", sp.getString("Avatar", ""))
                    .putString("NickName", sp.getString("NickName", "").isEmpty() ? sp.getString("SerialNumber", "") : sp.getString("NickName", ""))
                    .putInt("Id", sp.getInt("Id", -1))
                    .putInt("TypeValue", sp.getInt("TypeValue", -1))
                    .putInt("CallType", 0)
                    .to(CallActivityAgora.class)
                    .launch();
            sp.putBoolean("IsDial", true);

            // The tone is stopped before a new ring sequence starts. Then startTime(45), vibration
            // and the ring tone run on the App instance while the call screen opens.
            App.getInstance().stopRingTone();
            App.getInstance().startTime(45);
            App.getInstance().startVibrate();
            App.getInstance().playRingTone();
        }
    }

    /**
     * Asks for confirmation and then unbinds through DeviceListUtil, using currentDeviceModel's Id
     * and UserGroupId as they are when Confirm is tapped. On success MainActivity.startTimer is
     * called, which again assumes the host is MainActivity.
     */
    public void unBindDevices() {
        new MaterialDialog.Builder(context)
                .content(R.string.DeviceListVC_SureToRemove)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deviceListUtil.unBindDevice(currentDeviceModel.Id, currentDeviceModel.UserGroupId)
                                .setOnUnBindDeviceListener(new DeviceListUtil.OnUnBindDeviceListener() {
                                    @Override
                                    public void UnBindSuccess() {
                                        ((MainActivity) getActivity()).startTimer();
                                    }
                                });
                    }
                })
                .positiveText(R.string.App_Confirm)
                .negativeText(R.string.App_Cancel)
                .show();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Returns no presenter, so this fragment works without a presenter object.
     */
    @Override
    public Object newP() {
        return null;
    }

    /**
     * Loads the command list first and then starts the banner ad in moonAdLayout with the
     * function-banner placement and the "function_banner" event name.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        LogUtils.e("initData");
        getData();

        bannerAdUtil.initAd(requireActivity(),//Activity
                AdConst.Companion.getPLACEMENT_ID_BANNER_FUNCTION(),//广告位ID
                adCallback,//回调
                moonAdLayout,//自定义view，用来承载广告
                "function_banner");//自定义埋点事件
    }

    /**
     * Runs on the main thread when a new ad configuration is posted, and repeats the banner setup
     * from initData with the same arguments so the new configuration takes effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newAdConfig(NewAdConfig newAdConfig) {
        android.util.Log.d("ljt", "newAdConfig: Function");
        bannerAdUtil.initAd(requireActivity(),//Activity
                AdConst.Companion.getPLACEMENT_ID_BANNER_FUNCTION(),//广告位ID
                adCallback,//回调
                moonAdLayout,//自定义view，用来承载广告
                "function_banner");//自定义埋点事件
    }

    /**
     * When no ad is to be shown, the banner container is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noAdEvent(NoAdEvent noAdEvent) {
        android.util.Log.d("ljt", "noAdEvent: ");
        goToNextOperate();
    }

    /**
     * Unregisters from EventBus only if registered, so this is harmless when init never ran, and
     * then ends the unread-message subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unreadSubscription != null) {
            unreadSubscription.unsubscribe();
        }
    }


    /**
     * Banner callbacks. goToNext hides the container. show with type 2 hides it after the ad's
     * duration in seconds. Example: time 5 hides it after 5000 ms.
     */
    AdCallback adCallback = new AdCallback() {
        @Override
        public void goToNext() {
            super.goToNext();
            goToNextOperate();
        }

        @Override
        public void show(int time, int type) {
            super.show(time, type);
            // 类型为2时，按广告时长延迟后隐藏广告位
            if (type == 2) {
                // Posted on the main-looper handler. time * 1000L keeps the multiplication in long
                // arithmetic.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToNextOperate();
                    }
                }, time * 1000L);
            }
        }
    };


    private void goToNextOperate() {
        moonAdLayout.setVisibility(View.GONE);
    }


    /**
     * Lets the ad helper react to each return to the screen. VIP users then have the banner
     * hidden, even if it was just shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        android.util.Log.d("广告功能", "onResume: ");
        bannerAdUtil.onOwnAdShow();
        if (MMKVManageAd.INSTANCE.isVip()) {
            goToNextOperate();
        }
    }

    /**
     * Reloads the command list for the device stored under "Id". Nothing runs while the fragment
     * is detached, and with no bound devices the add-device error page replaces the content.
     */
    public void getData() {
        if (isAdded()) {

            // Refreshed here so a device switch that changed "ThirdType" is used by the next call.
            ThirdType = sp.getInt("ThirdType", -1);

            // 检查设备数量，如果没有绑定设备，显示添加设备的提示
            if(sp.getInt("DeviceCount",0) == 0){
                progressActivity.showError(context.getResources().getDrawable(R.mipmap.device_empty), getString(R.string.App_NoBinding),
                        getString(R.string.HealthVC_PlaceAdd),
                        getString(R.string.DeviceListVC_AddDevice),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Router.newIntent(context)
                                        .to(AddDviceActivity.class)
                                        .launch();
                            }
                        }
                );
            }else {
                // showContent restores the normal layout, including after an earlier no-device
                // page.
                progressActivity.showContent();
                commandListRequestModel = new CommandListRequestModel();
                commandListRequestModel.Token = sp.getString("Access_Token", "");
                commandListRequestModel.DeviceId = sp.getInt("Id", -1);
                // A network failure is ignored, so commandList keeps its previous contents.
                NetApi.CommandList(commandListRequestModel, new JsonCallback<CommandListReturnModel>() {
                    @Override
                    public void onFail(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(CommandListReturnModel response, int id) {
                        if (response.State == 0) {
                            // Both branches replace commandList and rebuild the grids. An empty
                            // reply also shows the no-data message, and the grids then hold only
                            // locally added tiles.
                            if (response.Items.size() == 0) {
                                progressView.failed(R.string.App_NoData);
                                commandList.clear();
                                getHealthList();
                            } else {
                                commandList.clear();
                                commandList.addAll(response.Items);
                                getHealthList();
                            }
                            // The recycler list is refreshed after getHealthList, so it also shows
                            // the album and mood entries that were appended to commandList.
                            commandListAdapter.notifyDataSetChanged();
                        } else {
                            // A non-zero State only hides the progress view, and the lists are
                            // left unchanged.
                            progressView.hide();
                        }
                    }
                });

            }
        }
    }


    /**
     * Stores the device and fills the header: avatar, name, online state and battery. A detached
     * fragment or a null device is ignored, and the previous device stays current.
     */
    public void refreshDeviceInfo(DeviceListModel.ItemsBean itemsBean) {
        if (!isAdded() || itemsBean == null) {
            return;
        }
        //显示基本信息
        currentDeviceModel = itemsBean;

        // The default head icon is shown while loading and on error. Memory caching is kept on,
        // and dontAnimate shows the image without a fade.
        Glide.with((Activity) context).load(currentDeviceModel.Avatar).placeholder(R.mipmap.head_default_icon).error(R.mipmap.head_default_icon).skipMemoryCache(false).dontAnimate().into(header_img);
        // An empty or null NickName falls back to "IMEI:" followed by the serial number.
        if (!TextUtils.isEmpty(currentDeviceModel.NickName)) {
            name_tv.setText(currentDeviceModel.NickName);
        } else {
            name_tv.setText("IMEI:" + currentDeviceModel.SerialNumber);
        }
        // Status 1 and 2 count as online and show the battery. Every other value shows the offline
        // icon and hides both battery views.
        switch (currentDeviceModel.Status) {
            case 1:
            case 2:
                status_iv.setImageResource(R.mipmap.online);
                electricity_iv.setVisibility(View.VISIBLE);
                electricity_tv.setVisibility(View.VISIBLE);
                break;
            default:
                status_iv.setImageResource(R.mipmap.offline);
                electricity_iv.setVisibility(View.GONE);
                electricity_tv.setVisibility(View.GONE);
                break;
        }
        // The battery text is written even when hidden. Example: Battery 80 gives "80%", and
        // CaseData picks the icon for that level.
        electricity_tv.setText(currentDeviceModel.Battery + "%");
        electricity_iv.setImageResource(new CaseData().returnBattryIconID_Home(currentDeviceModel.Battery));
    }

    /**
     * Rebuilds the three grids from commandList and the current device. It adds local tiles,
     * toggles the video and chat entries from HomeFx, sorts items by SMSType, adds an Alipay tile
     * for bound devices with that ability, and shows only sections that have at least one item. It
     * does nothing until refreshDeviceInfo has set a device.
     */
    public void getHealthList() {
        if (currentDeviceModel == null) {
            return;
        }
        
        // Runs before the partition loop so that the injected mood entry, with SMSType 1, lands in
        // the health grid in the same pass.
        ensureDevRendaToCommand();
        
        // Cleared rather than replaced, because each adapter holds one of these list instances.
        watchManageList.clear();
        healthList.clear();
        functionCommandList.clear();
        homeFx = currentDeviceModel.HomeFx;
        CommandListReturnModel.ItemsBean model = new CommandListReturnModel.ItemsBean();

        // 相册项只添加一次，避免重复刷新时出现多个
        if (homeFx.contains("107") && !containsCommand("107")) {
            // Added to commandList instead of a grid list, so the partition loop below places it
            // with the other commands.
            model.Code = "107";
            model.Name = getString(R.string.App_Album);
            commandList.add(model);
        }

        if (homeFx.contains("114")) {
            videoLinear.setVisibility(View.VISIBLE);
        } else {
            videoLinear.setVisibility(View.GONE);
        }

        if (homeFx.contains("102")) {
            weChatLinear.setVisibility(View.VISIBLE);
        } else {
            weChatLinear.setVisibility(View.GONE);
        }

        homeFx.contains("115");

        //健康显示
        CommandListReturnModel.ItemsBean healthModel = new CommandListReturnModel.ItemsBean();
        // One "health" tile is added when any of the nine HealthConfig flags is set. It is added
        // before the loop, so it always comes first in the health grid.
        if (currentDeviceModel.HealthConfig.Step
                || currentDeviceModel.HealthConfig.Sleep
                || currentDeviceModel.HealthConfig.HeartRate
                || currentDeviceModel.HealthConfig.BloodPressure
                || currentDeviceModel.HealthConfig.BloodSugar
                || currentDeviceModel.HealthConfig.BloodOxygen
                || currentDeviceModel.HealthConfig.Sugar
                || currentDeviceModel.HealthConfig.Dose
                || currentDeviceModel.HealthConfig.AccrueDose) {
            healthModel.Code = "health";
            healthModel.Name = getString(R.string.Main_Health);
            healthList.add(healthModel);
        }


        // SMSType 1 goes to health and 2 to device management. Everything else goes to the
        // function grid except "0039", which therefore appears only when it carries SMSType 1 or
        // 2.
        for (int i = 0; i < commandList.size(); i++) {
            if (commandList.get(i).SMSType == 1) {
                healthList.add(commandList.get(i));
            } else if (commandList.get(i).SMSType == 2) {
                watchManageList.add(commandList.get(i));
            } else {
                if (!commandList.get(i).Code.equals("0039"))
                    functionCommandList.add(commandList.get(i));
            }
        }
        
        // Reads the locally stored bind list and matches entries to this device by comparing IMEI
        // with SerialNumber.
        MoonConfig moonConfig = MMKVManageMoon.INSTANCE.getMoonConfig();
        android.util.Log.d("ljt", "getHealthList: " + moonConfig);
        if (moonConfig != null) {
            List<WatchInfo> bindInfo = moonConfig.getBindInfo();
            if (bindInfo != null && bindInfo.size() > 0) {
                for (WatchInfo info : bindInfo) {
                    if (TextUtils.equals(info.getImei(), currentDeviceModel.SerialNumber)) {
                        // One "zhifubao" tile is added for each matching entry with the
                        // Alipay-activate ability, so two matching entries would give two tiles.
                        if (info.getAbilityInfo().getAlipayActivateEnabled()) {
                            CommandListReturnModel.ItemsBean itemsBean = new CommandListReturnModel.ItemsBean();
                            itemsBean.Code = "zhifubao";
                            itemsBean.Name = "支付宝";
                            functionCommandList.add(itemsBean);
                        }
                    }
                }
            }
        }

        // The adapters get the refilled lists. Section visibility below follows list size, so an
        // empty section is hidden instead of showing an empty grid.
        functionGridViewAdapter.updateListView(functionCommandList);
        watchManageGridViewAdapter.updateListView(watchManageList);
        healthGridViewAdapter.updateListView(healthList);


        if (healthList.size() > 0) {
            healthLinear.setVisibility(View.VISIBLE);
        } else {
            healthLinear.setVisibility(View.GONE);
        }


        if (functionCommandList.size() > 0) {
            functionSettingLinear.setVisibility(View.VISIBLE);
        } else {
            functionSettingLinear.setVisibility(View.GONE);
        }

        if (watchManageList.size() > 0) {
            watchManageLinear.setVisibility(View.VISIBLE);
        } else {
            watchManageLinear.setVisibility(View.GONE);
        }
    }

    
    /**
     * Linear search of commandList by Code. TextUtils.equals treats two nulls as equal and a
     * single null as unequal, so items without a Code do not throw.
     */
    private boolean containsCommand(String code) {
        for (CommandListReturnModel.ItemsBean item : commandList) {
            if (TextUtils.equals(item.Code, code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides what a tapped grid item opens, by its Code. Local tiles are checked first. A
     * CmdValue containing "http" opens a web page. Remaining server codes open an editor screen
     * with CmdValue, name, code, Ctg, SMSType and SMSContent as extras, parsing CmdValue first
     * where that screen expects a list or model.
     */
    public void clickItem(int position, List<CommandListReturnModel.ItemsBean> list) {
        // Stored before dispatch, whichever branch is taken.
        commandName = list.get(position).Name;

        if (list.get(position).Code.equals("107")) {
            Router.newIntent(context)
                    .to(PhotoListActivity.class)
                    .putString("SerialNumber", sp.getString("SerialNumber", ""))
                    .launch();
        } else if (list.get(position).Code.equals("114") || list.get(position).Code.equals("115")) {
            // "114" starts a video call and "115" an audio call, through the same permission and
            // command path as the header button.
            if (list.get(position).Code.equals("114")) {
                isVideoCall = true;
            } else {
                isVideoCall = false;
            }
            permissionTips();
        } else if (list.get(position).Code.equals("health")) {
            // The whole current device is passed as JSON in "DeviceModel".
            Router.newIntent(context)
                    .to(HealthFunctionActivity.class)
                    .putString("DeviceModel", new Gson().toJson(currentDeviceModel))
                    .launch();
        } else if (list.get(position).Code.equals(CMD_MOOD_WELLNESS)) {
            // Falls back to the stored "Id" and "SerialNumber" when no device model is set. The
            // item's CmdValue goes to RendaTo.INSTANCE.launchHome unchanged.
            String curDeviceId = currentDeviceModel == null
                    ? String.valueOf(sp.getInt("Id", -1))
                    : String.valueOf(currentDeviceModel.Id);
            String imei = currentDeviceModel == null
                    ? sp.getString("SerialNumber", "")
                    : currentDeviceModel.SerialNumber;
            RendaTo.INSTANCE.launchHome(context, curDeviceId, imei, list.get(position).CmdValue);
        } else if (list.get(position).Code.equals("healthStep")) {
            Router.newIntent(context)
                    .to(HealthStepActivity.class)
                    .launch();
        } else if (list.get(position).Code.equals("healthHR")) {
            // Each health shortcut opens HealthActivity with an empty HealthInfoModle and a Mark
            // constant for the measure to show.
            Router.newIntent(context)
                    .to(HealthActivity.class)
                    .putSerializable("HealthModel", new HealthInfoModle())
                    .putInt("Mark", HealthActivity.HEART_RATE)
                    .launch();
        } else if (list.get(position).Code.equals("healthBP")) {
            Router.newIntent(context)
                    .to(HealthActivity.class)
                    .putSerializable("HealthModel", new HealthInfoModle())
                    .putInt("Mark", HealthActivity.BLOOD_PRESSURE)
                    .launch();
        } else if (list.get(position).Code.equals("healthBO")) {
            Router.newIntent(context)
                    .to(HealthActivity.class)
                    .putSerializable("HealthModel", new HealthInfoModle())
                    .putInt("Mark", HealthActivity.BLOOD_OXYGEN)
                    .launch();
        } else if (list.get(position).Code.equals("healthTP")) {
            Router.newIntent(context)
                    .to(HealthActivity.class)
                    .putSerializable("HealthModel", new HealthInfoModle())
                    .putInt("Mark", HealthActivity.TEMPERATURE)
                    .launch();
        } else if (list.get(position).Code.equals("healthSleep")) {
            Router.newIntent(context)
                    .to(HealthSleepNewActivity.class)
                    .launch();
        } else if (list.get(position).Code.equals("zhifubao")) {
            Router.newIntent(context)
                    .to(Command_AlipayActivity.class)
                    .launch();
        } else {
            // Any CmdValue containing "http" is treated as a link, and this check comes before
            // every code-specific branch below.
            if (list.get(position).CmdValue.contains("http")) {
                Router.newIntent(context)
                        .to(WebViewActivity.class)
                        .putString("URL", list.get(position).CmdValue)
                        .putString("TitleStr", list.get(position).Name)
                        .launch();
            } else {
                // Common extras shared by every editor launched below. Each branch then sets the
                // target class and may add a parsed list.
                Intent intent = new Intent();
                intent.putExtra("CmdValue", list.get(position).CmdValue);
                intent.putExtra("CmdName", list.get(position).Name);
                intent.putExtra("CmdCode", list.get(position).Code);
                intent.putExtra("Ctg", list.get(position).Ctg);
                intent.putExtra("SMSType", list.get(position).SMSType);
                intent.putExtra("SMSContent", list.get(position).SMSContent);
                // The SOS editor always gets at least three entries. An empty CmdValue gives three
                // blank SOSModel objects, and a parsed list is padded. Example: one parsed entry
                // plus two blanks makes three. A list of three or more is passed unchanged.
                if (list.get(position).Code.equals("0001")) {
                    List<SOSModel> sosModelList = new ArrayList();
                    if (list.get(position).CmdValue.equals("")) {
                        sosModelList.add(new SOSModel());
                        sosModelList.add(new SOSModel());
                        sosModelList.add(new SOSModel());
                    } else {
                        // Parsed without a try block, so malformed JSON here throws
                        // JsonSyntaxException.
                        sosModelList = new Gson().fromJson(list.get(position).CmdValue, new TypeToken<List<SOSModel>>() {
                        }.getType());

                        if (sosModelList.size() == 0) {
                            sosModelList.add(new SOSModel());
                            sosModelList.add(new SOSModel());
                            sosModelList.add(new SOSModel());
                        } else if (sosModelList.size() == 1) {
                            sosModelList.add(new SOSModel());
                            sosModelList.add(new SOSModel());
                        } else if (sosModelList.size() == 2) {
                            sosModelList.add(new SOSModel());
                        }
                    }
                    intent.putExtra("SOSModelList", (Serializable) sosModelList);
                    intent.setClass(context, Command_SOSNumber_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("0003") || list.get(position).Code.equals("1012") || list.get(position).Code.equals("0307") || list.get(position).Code.equals("1508") || list.get(position).Code.equals("9115") || list.get(position).Code.equals("9116") || list.get(position).Code.equals("4237") || list.get(position).Code.equals("4238") || list.get(position).Code.equals("4239") || list.get(position).Code.equals("4240")) {
                    // Codes that edit a time interval share one screen, which tells them apart
                    // through the "CmdCode" extra.
                    intent.setClass(context, Command_TimeInterval_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("1516") || list.get(position).Code.equals("9723")) {
                    intent.setClass(context, Command_TextPush_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("0009") || "9027".equals(list.get(position).Code) || list.get(position).Code.equals("0084") || list.get(position).Code.equals("0072")
                        || list.get(position).Code.equals("9027")
                        || list.get(position).Code.equals("9105")
                        || list.get(position).Code.equals("6001")
                        || list.get(position).Code.equals("9107")
                        || list.get(position).Code.equals("9108")) {
                    // Codes that set a single number share Command_SetNumber_Activity.
                    intent.setClass(context, Command_SetNumber_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("0052") || list.get(position).Code.equals("0056") || list.get(position).Code.equals("0079") || list.get(position).Code.equals("0087") || list.get(position).Code.equals("9114") || list.get(position).Code.equals("2807") || list.get(position).Code.equals("9203")
                        || list.get(position).Code.equals("2006")
                        || list.get(position).Code.equals("9601")
                        || list.get(position).Code.equals("4231")
                        || list.get(position).Code.equals("4232")
                        || list.get(position).Code.equals("4233")
                        || list.get(position).Code.equals("4235")
                        || list.get(position).Code.equals("4236")
                        || list.get(position).Code.equals("4243")
                        || list.get(position).Code.equals("4290")
                        || list.get(position).Code.equals("9500")
                        || list.get(position).Code.equals("9730")
                        || list.get(position).Code.equals("9703")) {
                    // On/off setting codes share Command_SetSwitch_Activity.
                    intent.setClass(context, Command_SetSwitch_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("2755")) {
                    intent.setClass(context, Command_StepTimeList_Activity.class);
                    List<ClassTimeModel> classTimeList = new ArrayList<>();
                    if (!list.get(position).CmdValue.equals("")) {
                        try {
                            // Malformed JSON is caught and logged, and the empty list is passed
                            // instead, so the screen still opens.
                            classTimeList = new Gson().fromJson(list.get(position).CmdValue, new TypeToken<List<ClassTimeModel>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    intent.putExtra("ClassTimeList", (Serializable) classTimeList);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("2815") || list.get(position).Code.equals("9725") || list.get(position).Code.equals("9726")) {
                    List<HeartRateIntervalModel> heartRateIntervalList = new ArrayList<>();
                    if (!list.get(position).CmdValue.equals("")) {
                        try {
                            heartRateIntervalList = new Gson().fromJson(list.get(position).CmdValue, new TypeToken<List<HeartRateIntervalModel>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    // The interval editor always gets at least one entry. An empty or unparseable
                    // value gives one default HeartRateIntervalModel.
                    if (heartRateIntervalList.size() == 0) {
                        heartRateIntervalList.add(new HeartRateIntervalModel());
                    }
                    intent.putExtra("HeartRateIntervalList", (Serializable) heartRateIntervalList);
                    intent.setClass(context, Command_HeartRateInterval_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("0124")) {
                    intent.setClass(context, Command_LanguageTimeZone_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("0125")) {
                    intent.setClass(context, Command_RewardSafflower_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("0314") || list.get(position).Code.equals("9999")) {
                    List<HeartRateSettingModel> heartRateSettingList = new ArrayList<>();
                    // An empty value gives one default setting. Malformed JSON is caught, and the
                    // empty list from before parsing is passed.
                    if (list.get(position).CmdValue.equals("")) {
                        heartRateSettingList.add(new HeartRateSettingModel());
                    } else {
                        try {
                            heartRateSettingList = new Gson().fromJson(list.get(position).CmdValue, new TypeToken<List<HeartRateSettingModel>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    intent.putExtra("HeartRateSettingList", (Serializable) heartRateSettingList);
                    intent.setClass(context, Command_HeartRateSetting_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("0117") || list.get(position).Code.equals("1107") || list.get(position).Code.equals("9019") || list.get(position).Code.equals("2812")
                        || list.get(position).Code.equals("9106")
                        || list.get(position).Code.equals("4242")
                        || list.get(position).Code.equals("4278")
                        || list.get(position).Code.equals("9706")
                        || list.get(position).Code.equals("9110")) {
                    List<ClassTimeModel> classTimeList = new ArrayList<>();
                    if (!list.get(position).CmdValue.equals("")) {
                        // Code "4242" stores plain text rather than JSON: comma-separated HHMM
                        // values taken as start/end pairs. Example: "0800,0930,1400,1530" gives
                        // 08:00-09:30 and 14:00-15:30. An odd trailing value has no partner and is
                        // skipped, because a model is built only at every second index.
                        if (list.get(position).Code.equals("4242")) {
                            String[] count = list.get(position).CmdValue.split(",");
                            for (int i = 0; i < count.length; i++) {
                                if ((i + 1) % 2 == 0) {
                                    ClassTimeModel model = new ClassTimeModel();
                                    model.StartTime = count[i - 1].substring(0, 2) + ":" + count[i - 1].substring(2, 4);
                                    model.EndTime = count[i].substring(0, 2) + ":" + count[i].substring(2, 4);
                                    classTimeList.add(model);
                                }
                            }
                        } else {
                            try {
                                classTimeList = new Gson().fromJson(list.get(position).CmdValue, new TypeToken<List<ClassTimeModel>>() {
                                }.getType());
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    intent.putExtra("ClassTimeList", (Serializable) classTimeList);
                    intent.setClass(context, Command_ClassTimeList_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("0120") || list.get(position).Code.equals("0078") || list.get(position).Code.equals("1116") || list.get(position).Code.equals("9109") || list.get(position).Code.equals("0305")) {
                    // The raw CmdValue goes unparsed to TypeSelectActivity as "TypeStr".
                    intent.putExtra("TypeStr", list.get(position).CmdValue);
                    intent.setClass(context, TypeSelectActivity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("0133") || list.get(position).Code.equals("1106") || list.get(position).Code.equals("3306") || list.get(position).Code.equals("1315") || list.get(position).Code.equals("0081") || list.get(position).Code.equals("0304") || list.get(position).Code.equals("0142") || list.get(position).Code.equals("4230")
                        || list.get(position).Code.equals("4228")
                        || list.get(position).Code.equals("9016")) {
                    List<PhoneBookModel> phoneBookList = new ArrayList<>();
                    // An empty value gives an empty list. Any other value is parsed without a try
                    // block, so malformed JSON throws.
                    intent.putExtra("PhoneBookList", (Serializable) (list.get(position).CmdValue.equals("") ? phoneBookList : new Gson().fromJson(list.get(position).CmdValue, new TypeToken<List<PhoneBookModel>>() {
                    }.getType())));
                    intent.setClass(context, Command_PhoneBookList_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("0031") || list.get(position).Code.equals("0039") || list.get(position).Code.equals("0048") || list.get(position).Code.equals("9012") || list.get(position).Code.equals("9013") || list.get(position).Code.equals("9015") || list.get(position).Code.equals("9018") || list.get(position).Code.equals("0011") || list.get(position).Code.equals("9102")
                        || list.get(position).Code.equals("0010")
                        || list.get(position).Code.equals("9111")
                        || list.get(position).Code.equals("0308")
                        || list.get(position).Code.equals("9510")
                        || list.get(position).Code.equals("9511")
                        || list.get(position).Code.equals("4253")
                        || list.get(position).Code.equals("9202")) {
                    // Prompt-style codes share Command_SetTips_Activity. "0039" reaches here only
                    // from the health or management grid, because the function grid leaves it out.
                    intent.setClass(context, Command_SetTips_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("1319")) {
                    // The family-number editor gets at least three entries, padded the same way as
                    // the SOS list.
                    List<PhoneBookModel> family = new ArrayList<>();
                    if (list.get(position).CmdValue.equals("")) {
                        family.add(new PhoneBookModel());
                        family.add(new PhoneBookModel());
                        family.add(new PhoneBookModel());
                    } else {
                        family = new Gson().fromJson(list.get(position).CmdValue, new TypeToken<List<PhoneBookModel>>() {
                        }.getType());

                        if (family.size() == 0) {
                            family.add(new PhoneBookModel());
                            family.add(new PhoneBookModel());
                            family.add(new PhoneBookModel());
                        } else if (family.size() == 1) {
                            family.add(new PhoneBookModel());
                            family.add(new PhoneBookModel());
                        } else if (family.size() == 2) {
                            family.add(new PhoneBookModel());
                        }
                    }
                    intent.putExtra("PhoneBookList", (Serializable) family);
                    intent.setClass(context, Command_FamilyNumber_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("9017") || list.get(position).Code.equals("0116") || list.get(position).Code.equals("0057") || list.get(position).Code.equals("0146") || list.get(position).Code.equals("0302") || list.get(position).Code.equals("9602") || list.get(position).Code.equals("9603") || list.get(position).Code.equals("9604") || list.get(position).Code.equals("9605")) {
                    List<AlarmWatchesModel> alarmWatchesList = new ArrayList<>();
                    // Same empty-or-parse rule as the phone book: an empty value gives an empty
                    // list, and parsing is not wrapped in a try block.
                    intent.putExtra("AlarmWatchsList", (Serializable) (list.get(position).CmdValue.equals("") ? alarmWatchesList : new Gson().fromJson(list.get(position).CmdValue, new TypeToken<List<AlarmWatchesModel>>() {
                    }.getType())));
                    intent.setClass(context, Command_AlarmWatchList_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("9112")) {
                    List<TemperatureModel> temperatureList = new ArrayList<>();
                    intent.putExtra("TemperatureList", (Serializable) (list.get(position).CmdValue.equals("") ? temperatureList : new Gson().fromJson(list.get(position).CmdValue, new TypeToken<List<TemperatureModel>>() {
                    }.getType())));
                    intent.setClass(context, Command_TemperatureList_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("9101")) {
                    intent.setClass(context, Command_APN_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("4018")) {
                    intent.setClass(context, Command_WIFI_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("9036")) {
                    // Code "9036" opens no screen. The command is sent at once with the
                    // "ThirdUserName" preference as its value.
                    deviceListUtil.sendCommand(list.get(position).Code, sp.getString("ThirdUserName", ""));
                } else if (list.get(position).Code.equals("9113")) {
                    intent.setClass(context, Command_tempertimenew.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("9300")) {
                    UpgradeModel upgradeModel = new UpgradeModel();
                    if (!list.get(position).CmdValue.isEmpty()) {
                        // A non-empty value is split on commas into four fields in order. Example:
                        // "1.0,1.1,1,0" gives current 1.0, latest 1.1, download switch 1, checkbox
                        // 0. An empty value passes an UpgradeModel with no fields set.
                        String[] str = list.get(position).CmdValue.split(",");
                        upgradeModel.currentVersion = str[0];
                        upgradeModel.latestVersion = str[1];
                        upgradeModel.downLoadSwitch = str[2];
                        upgradeModel.downLoadCheckBox = str[3];
                    }
                    intent.putExtra("UpgradeModel", upgradeModel);
                    intent.setClass(context, CommandUpgradeSettingActivity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("9301")) {
                    UpgradeModel upgradeModel = new UpgradeModel();
                    if (!list.get(position).CmdValue.isEmpty()) {
                        // Three fields here: current version, latest version and the upgrade flag.
                        // The stored device "Id" is also passed.
                        String[] str = list.get(position).CmdValue.split(",");
                        upgradeModel.currentVersion = str[0];
                        upgradeModel.latestVersion = str[1];
                        upgradeModel.upgrade = str[2];
                    }
                    intent.putExtra("Id", sp.getInt("Id", -1));
                    intent.putExtra("UpgradeModel", upgradeModel);
                    intent.setClass(context, CommandUpgradeActivity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("0085")) {
                    intent.setClass(context, CommandSendSMSActivity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("9503")) {//定时开关机
                    intent.setClass(context, Command_TimeSwitch_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("9611")) {//久坐提醒
                    // Only the first sedentary entry is passed. An empty or unparseable value
                    // gives one default SedentaryModel.
                    List<SedentaryModel> sedentaryList = new ArrayList<>();
                    if (!list.get(position).CmdValue.equals("")) {
                        try {
                            sedentaryList = new Gson().fromJson(list.get(position).CmdValue, new TypeToken<List<SedentaryModel>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    if (sedentaryList.size() == 0) {
                        sedentaryList.add(new SedentaryModel());
                    }
                    intent.setClass(context, Command_Sedentary_Activity.class);
                    intent.putExtra("SedentaryModel", (Serializable) sedentaryList.get(0));
                    startActivity(intent);
                } else if (list.get(position).Code.equals("9513")) {//课程表
                    intent.setClass(context, ScheduleActivity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("4252")) {
                    intent.setClass(context, Command_SetSwitchInterval_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("9722")) {
                    intent.setClass(context, Command_Select_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("9727")) {
                    intent.setClass(context, Command_SeekBarSwitch_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("9514") || list.get(position).Code.equals("9515")) {
                    List<AppManageModel> appList = new ArrayList<>();
                    intent.putExtra("AppManageList", (Serializable) (list.get(position).CmdValue.equals("") ? appList : new Gson().fromJson(list.get(position).CmdValue, new TypeToken<List<AppManageModel>>() {
                    }.getType())));
                    intent.setClass(context, Command_AppManageList_Activity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("0403")) {
                    ((MainActivity) getActivity()).photoDialogLinear.setVisibility(View.VISIBLE);
                } else if (list.get(position).Code.equals("0410")) {
                    intent.setClass(context, Command_AlipayActivity.class);
                    startActivity(intent);
                } else if (list.get(position).Code.equals("9996")) {
                    Intent setPasswordIntent = new Intent(context, SetPasswordActivity.class);
                    // The whole command item is passed as "commandItem" instead of the separate
                    // extras built above.
                    setPasswordIntent.putExtra("commandItem", list.get(position));
                    startActivity(setPasswordIntent);
                } else if (list.get(position).Code.equals("9997")) {
                    // présenter une boîte de dialogue d'avertissement avant d'entrer dans le paiement Alipay
                    if (!"1".equals(list.get(position).CmdValue) && !SPUtils.getInstance().getBoolean("alipay_no_remind", false)) {
                        // The warning is skipped when CmdValue is "1" or when the user has chosen
                        // not to be reminded. The checkbox choice is saved only when the positive
                        // button is tapped, and the negative button just closes the dialog.
                        new MaterialDialog.Builder(context)
                                .content(R.string.alipay_install_tips)
                                .positiveText(R.string.App_Confirm)
                                .checkBoxPrompt(getString(R.string.no_remind), false, (buttonView, isChecked) -> {
                                })
                                .positiveText(R.string.continue_go)
                                .negativeText(R.string.ok)
                                .negativeColor(ContextCompat.getColor(this.getContext(), R.color.color_edt_gray))
                                .onNegative((materialDialog, dialogAction) -> {
                                })
                                .onPositive((dialog1, which1) -> {
                                    // The checkbox state is read when the button is tapped, so
                                    // ticking and then cancelling saves nothing.
                                    if (dialog1.isPromptCheckBoxChecked()) {
                                        SPUtils.getInstance().put("alipay_no_remind", true);
                                    }
                                    startAlipayPocketMoney(list.get(position).Name);
                                })
                                .show();
                    } else {
                        startAlipayPocketMoney(list.get(position).Name);
                    }
                } else if (list.get(position).Code.equals("7001")) {
                    // Registers the app id with the WeChat SDK and then sends a request to open a
                    // mini program.
                    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    //kleine Programm gh_Originalausgabe lesen
                    req.userName = "YOUR_MINI_PROGRAM_ID";
                    req.path = "addModule/index/index";
                    // The login name from the preferences is appended as the "tel" query value of
                    // the mini program path.
                    req.path = "addModule/index/index?source=samplevendor&tel=" + sp.getString("LoginName", "");
                    req.miniprogramType = 0;
                    api.sendReq(req);

                }
            }
        }
    }

    /**
     * Builds the Alipay page address for the current device and opens it in WebViewActivity with
     * the item's name as title. Nothing opens unless a login is present and the stored bind list
     * has an entry for this device.
     */
    private void startAlipayPocketMoney(String name) {
        StringBuilder alipayUrl = new StringBuilder("https://render.alipay.com/p/c/180020570000084626/loading.html");
        MoonLogin moonLogin = MoonConst.INSTANCE.getMoonLogin();
        MoonConfig moonConfig = MMKVManageMoon.INSTANCE.getMoonConfig();
        WatchInfo target = null;
        if (moonConfig != null && moonConfig.getBindInfo() != null) {
            List<WatchInfo> bindInfo = moonConfig.getBindInfo();
            if (bindInfo != null && bindInfo.size() > 0) {
                // The loop does not stop at the first match, so when several entries share the
                // IMEI, the last one is used.
                for (WatchInfo info : bindInfo) {
                    if (TextUtils.equals(info.getImei(), currentDeviceModel.SerialNumber)) {
                        target = info;
                    }
                }
            }
        }

        if (moonLogin != null && target != null) {
            String deviceId = target.getImei();
            // The first parameter starts with "?", and each later one with "&". Several parameters
            // are sent with empty values.
            alipayUrl.append("?").append("device_id=").append(deviceId);
            alipayUrl.append("&device_brand=").append("SampleBrand");
            alipayUrl.append("&solutionVendor=").append("SampleBrand");
            alipayUrl.append("&user_id=").append(moonLogin.getId());
            String appLink = "valderia://com.app";
            alipayUrl.append("&jumpBackSchema=").append(encodeURIComponent(appLink));
            alipayUrl.append("&device_type=").append("");
            alipayUrl.append("&deviceOsType=").append("Android");
            alipayUrl.append("&deviceOsVersion=").append("");
            alipayUrl.append("&deviceAlipayVersion=").append("");
            alipayUrl.append("&vendorAppVersion=").append("");
            alipayUrl.append("&vendorOsType=").append("");
            android.util.Log.d("TAG", "alipayUrl = " + alipayUrl.toString());
            Router.newIntent(context)
                    .to(WebViewActivity.class)
                    .putString("URL", alipayUrl.toString())
                    .putString("TitleStr", name)
                    .launch();
        }
    }

    /**
     * Percent-encodes a string in UTF-8. URLEncoder's form encoding is then adjusted so spaces
     * become %20, "*" is encoded and "~" is left as is. A null input returns an empty string.
     */
    public static String encodeURIComponent(String uri) {
        if (uri == null) return "";

        try {
            String res = URLEncoder.encode(uri, "UTF-8");
            // Example: "a b*~" comes out of URLEncoder as "a+b*%7E" and is rewritten to
            // "a%20b%2A~".
            res = res.replace("+", "%20").replace("*", "%2A").replace("%7E", "~");

            return res;
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is always supported on Java, so this fallback returns the input unchanged and
            // in practice is not reached.
            return uri;
        }
    }

    private void ensureDevRendaToCommand() {
        // Development builds only: offer the mood entry in the health grid when the backend's
        // command list lacks it.
        boolean debuggable = (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // FLAG_DEBUGGABLE is set only in debuggable builds, so release builds return at once. The
        // containsCommand check stops the entry from being added again when getHealthList runs
        // repeatedly.
        if (!debuggable || containsCommand(CMD_MOOD_WELLNESS)) {
            return;
        }
        CommandListReturnModel.ItemsBean model = new CommandListReturnModel.ItemsBean();
        model.Code = CMD_MOOD_WELLNESS;
        model.Name = getString(R.string.mood_wellness_title);
        // This value is handed unchanged to RendaTo.INSTANCE.launchHome when the tile is tapped.
        model.CmdValue = "0-10,0-30,0-60";
        // SMSType 1 makes the partition loop in getHealthList put this entry in the health grid.
        model.SMSType = 1;
        commandList.add(model);
    }
}
