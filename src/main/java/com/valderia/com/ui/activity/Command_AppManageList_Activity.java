/*
 * Shows a switchable list of apps for one device command and saves the edited enable flags, while
 * running an interstitial and a banner ad overlay. The command code taken from the intent in
 * initView picks the data path. For "9514" the list arrives as a serializable intent extra and is
 * sent back as JSON through DeviceListUtil. For "9515" it is fetched with NetApi.GetAppList and
 * stored with NetApi.SaveAppList, both keyed by the stored serial number. The adapter, the
 * all-select switch and the save button all work on appManageModelList, and both ad callbacks
 * share one main-thread handler for their delayed steps.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import butterknife.BindView;

import com.valderia.com.R;
import com.valderia.com.adapter.AppManageListAdapter;
import com.valderia.com.model.AppListModel;
import com.valderia.com.model.AppManageModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.utils.ActivityControl;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.view.ProgressView;
import com.google.gson.Gson;
import com.calvemex.adlibrary.AdCallback;
import com.calvemex.adlibrary.AdConst;
import com.calvemex.adlibrary.utils.BannerAdUtil;
import com.calvemex.adlibrary.utils.InterstitialAdUtil;
import com.calvemex.adlibrary.view.CloseView;
import com.calvemex.adlibrary.view.MoonAdLayout;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import okhttp3.Call;

@AndroidEntryPoint
public class Command_AppManageList_Activity extends Hilt_Command_AppManageList_Activity {
    private static final int REQUESTEDIT = 100;
    private ListView listView;
    /**
     * Backing list shared with the adapter. getData may replace this reference with the intent's
     * list, and from then on the switch and save handlers act on that new list.
     */
    private List<AppManageModel> appManageModelList = new ArrayList<>();
    private AppManageListAdapter appManageListAdapter;
    private Switch allSelectSwitch;
    private String CmdValue = "";
    private String CmdName = "";
    private String CmdCode = "";
    private SharedPref globalVariablesp;
    private DeviceListUtil deviceListUtil;
    private ProgressView progressView;
    /**
     * Assigned by Command_AppManageList_Activity_MembersInjector, which writes the field directly,
     * so it must not be private.
     */
    @Inject
    BannerAdUtil bannerAdUtil;
    @Inject
    InterstitialAdUtil interstitialUtil;
    /**
     * Set by Command_AppManageList_Activity_ViewBinding. adInitialization hands it to the
     * interstitial utility as its container.
     */
    @BindView(R.id.moon_ad_layout)
    MoonAdLayout moonAdLayout;
    @BindView(R.id.moon_banner_ad_layout_banner)
    MoonAdLayout moonAdLayoutBanner;
    @BindView(R.id.ad_back)
    View adBack;
    @BindView(R.id.close_view_list)
    CloseView closeView;

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void init() {
        // Creates the preference, command and progress helpers that the load and save paths use,
        // so they must exist before getData runs or the save text is tapped.
        globalVariablesp = SharedPref.getInstance(context);
        deviceListUtil = new DeviceListUtil(context);
        progressView = new ProgressView(context);
    }

    @Override
    protected void initView() {
        // getStringExtra yields null for an absent extra, and CmdCode is later compared with
        // equals, so the intent must carry "CmdCode".
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        // The adapter starts with the still-empty list and the command code. Rows arrive later
        // through updateListView.
        appManageListAdapter = new AppManageListAdapter(context, appManageModelList,CmdCode);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(appManageListAdapter);
        allSelectSwitch = (Switch) findViewById(R.id.allSelectSwitch);
        adInitialization();
    }
    /**
     * The interstitial uses adCallback with moonAdLayout, and the banner uses adCallback2 with
     * moonAdLayoutBanner. Each placement also gets its own text tag.
     */
    private void adInitialization(){
        interstitialUtil.initAd(this,AdConst.Companion.getPLACEMENT_ID_INTERSTITIA_APP_STORE(),adCallback,moonAdLayout,"AppManagement_interstitial");
        bannerAdUtil.initAd(this,AdConst.Companion.getPLACEMENT_ID_BANNER_APP_STORE(),adCallback2,moonAdLayoutBanner,"AppManagement_banner");
    }
    /**
     * Hides only the banner container. It runs when the banner callback finishes or its delayed
     * hide fires.
     */
    private void goToNextOperate2(){
        moonAdLayoutBanner.setVisibility(View.GONE);
    }
    /**
     * Hides the whole interstitial overlay: the backing view, the ad layout and the
     * close/countdown view.
     */
    private void goToNextOperate(){
        adBack.setVisibility(View.GONE);
        moonAdLayout.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);
    }
    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }

    @Override
    protected void initListener() {
        allSelectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a user tap, so setting the switch from code leaves
                // every row's flag untouched.
                if (buttonView.isPressed()) {
                    // Checked sets IsEnable to 1 on every row and unchecked sets it to 0. The
                    // adapter is then refreshed with the same list.
                    if (isChecked) {
                        for (AppManageModel model : appManageModelList
                        ) {
                            model.IsEnable = 1;
                        }
                        appManageListAdapter.updateListView(appManageModelList);
                    } else {
                        for (AppManageModel model : appManageModelList
                        ) {
                            model.IsEnable = 0;
                        }
                        appManageListAdapter.updateListView(appManageModelList);
                    }
                }
            }
        });
        getToolbarRightText().setText(getString(R.string.App_Save));
        getToolbarRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any code other than these two makes the save button do nothing.
                if (CmdCode.equals("9514")) {
                    // The whole list, serialized by Gson, is the command payload. No progress
                    // dialog is shown on this path.
                    deviceListUtil.sendCommand(CmdCode, new Gson().toJson(appManageModelList));
                } else if (CmdCode.equals("9515")) {
                    progressView.show();
                    // Each row becomes one ItemsBean carrying Id, PackageName, ClassName and
                    // IsEnable as Status. For example, rows with IsEnable 1, 0, 1 give Item
                    // statuses 1, 0, 1 in list order.
                    AppListModel params = new AppListModel();
                    params.Imei = globalVariablesp.getString("SerialNumber", "");
                    for (AppManageModel model : appManageModelList) {
                        AppListModel.ItemsBean itemsBean = new AppListModel.ItemsBean();
                        itemsBean.Id = model.Id;
                        itemsBean.Status = model.IsEnable;
                        itemsBean.PackageName = model.PackageName;
                        itemsBean.ClassName = model.ClassName;
                        params.Item.add(itemsBean);
                    }
                    NetApi.SaveAppList(params, new JsonCallback<StateModel>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {
                            progressView.failedNetError();
                        }

                        @Override
                        public void onResponse(StateModel response, int id) {
                            // State 0 counts as success. Any other state shows the server's
                            // Message.
                            if (response.State == 0) {
                                progressView.success();
                            } else {
                                progressView.failed(response.Message);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }

    public void getData() {
        // Clearing first removes rows from an earlier load before new ones are added.
        appManageModelList.clear();
        if (CmdCode.equals("9514")) {
            // Replaces the list object rather than filling it, so the adapter must be handed the
            // new reference through updateListView.
            appManageModelList = (List<AppManageModel>) getIntent().getSerializableExtra("AppManageList");
            appManageListAdapter.updateListView(appManageModelList);
        } else if (CmdCode.equals("9515")) {
            NetApi.GetAppList(globalVariablesp.getString("SerialNumber", ""), new JsonCallback<AppListModel>() {
                @Override
                public void onFail(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(AppListModel response, int id) {
                    // Only State 0 fills the list. Otherwise the list stays empty after the clear
                    // above.
                    if (response.State == 0) {
                        for (AppListModel.ItemsBean model : response.Item
                        ) {
                            AppManageModel entity = new AppManageModel();// 创建项目内容类的对象
                            // Maps Status back to IsEnable and AppName to Name, the reverse of the
                            // save mapping in initListener.
                            entity.IsEnable = model.Status;
                            entity.Name = model.AppName;
                            entity.PackageName = model.PackageName;
                            entity.ClassName = model.ClassName;
                            entity.Id = model.Id;
                            appManageModelList.add(entity);
                        }
                        appManageListAdapter.updateListView(appManageModelList);

                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_appmanage_list;
    }

    /**
     * One main-looper handler holds every delayed step from both ad callbacks, so those runnables
     * touch views on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    AdCallback adCallback = new AdCallback() {
        @Override
        public void goToNext() {
            super.goToNext();
            goToNextOperate();
            // Passing null removes every pending runnable on the shared handler, including a
            // banner hide queued by adCallback2. This keeps a delayed hide or finish from firing
            // after the overlay has already closed.
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void show(int type) {
            super.show(type);
            // Type 2 shows the overlay with an untimed countdown, and the close view's jump action
            // hides it again.
            if (type==2){
                adBack.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.VISIBLE);
                closeView.startTvTimer();
                closeView.setJumpListener(()->{
                    goToNextOperate();
                    return null;
                });
            }
        }
        @Override
        public void show(int time, int jump, int timeOutSecond, int type) {
            super.show(time, jump, timeOutSecond, type);
            if (type == 1) {
                //开屏
                if (jump==0){
                    // With jump 0 the top ad activity is finished after time seconds. For example,
                    // time 5 posts with a 5000 ms delay; 1000L keeps the product in long
                    // arithmetic.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityControl.getInstance().finishTopAdActivity();
                        }
                    },1000L*time);
                }
            } else if (type == 2) {
                //插屏
                adBack.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.VISIBLE);
                // jump 0 schedules an automatic hide after time seconds. Otherwise the overlay
                // stays until the jump action or goToNext hides it.
                if (jump==0){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToNextOperate();
                        }
                    },1000L*time);
                }
                // The countdown receives both the display time and timeOutSecond.
                closeView.startTvTimer(time,timeOutSecond);
                closeView.setJumpListener(()->{
                    goToNextOperate();
                    return null;
                });
            }
        }
    };
    /**
     * Banner callback: it never touches the interstitial overlay and only hides
     * moonAdLayoutBanner.
     */
    AdCallback adCallback2 = new AdCallback() {
        @Override
        public void goToNext() {
            super.goToNext();
            goToNextOperate2();
        }

        @Override
        public void show(int time, int type) {
            super.show(time, type);
            // Type 2 hides the banner after time seconds; for example, time 30 gives a 30000 ms
            // delay. A later adCallback.goToNext clears this pending hide.
            if (type==2){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToNextOperate2();
                    }
                },1000L*time);
            }
        }

    };
}
