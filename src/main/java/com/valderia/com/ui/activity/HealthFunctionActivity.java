/*
 * Shows a health overview for one device, which arrives as JSON in the intent, with one row per
 * measurement and an interstitial ad overlay. The first load and pull-to-refresh both go through
 * getData. If no device is bound, it shows an error page. Otherwise updateHealthView sets each
 * row's visibility from the device's HealthConfig, requests the latest readings, and hands them to
 * showHealInfoData. A response with State 0 is stored in healthInfoModle and passed to
 * HealthActivity when a measurement row is clicked. Ad callbacks show a close view and schedule
 * dismissals on the main-thread handler, which onDestroy clears.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.LogUtils;
import com.valderia.com.R;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.model.HealthInfoModle;
import com.valderia.com.model.HealthInfoRequestModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.utils.ActivityControl;
import com.google.gson.Gson;
import com.calvemex.adlibrary.AdCallback;
import com.calvemex.adlibrary.AdConst;
import com.calvemex.adlibrary.utils.InterstitialAdUtil;
import com.calvemex.adlibrary.view.CloseView;
import com.calvemex.adlibrary.view.MoonAdLayout;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.DefaultHeader;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.Call;

@AndroidEntryPoint
public class HealthFunctionActivity extends Hilt_HealthFunctionActivity implements SpringView.OnFreshListener {
    @BindView(R.id.step_stv)
    SuperTextView stepStv;
    @BindView(R.id.sleep_stv)
    SuperTextView sleepStv;
    @BindView(R.id.bloodoO2_stv)
    SuperTextView bloodO2;
    @BindView(R.id.heartrate_stv)
    SuperTextView heartrateStv;
    @BindView(R.id.bloodpressure_stv)
    SuperTextView bloodpressureStv;
    @BindView(R.id.temperature_stv)
    SuperTextView temperatureStv;
    @BindView(R.id.Fence_SpringView)
    SpringView FenceSpringView;

    /**
     * Runs the delayed ad dismissals on the main thread. onDestroy removes its pending callbacks
     * so that they cannot run after the activity is gone.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Inject
    InterstitialAdUtil interstitialUtil;

    @BindView(R.id.moon_ad_layout)
    MoonAdLayout moonAdLayout;

    @BindView(R.id.ad_back)
    View adBack;

    @BindView(R.id.close_view)
    CloseView closeView;
    private DeviceListModel.ItemsBean deviceModel = new DeviceListModel.ItemsBean();
    private HealthInfoRequestModel healthInfoRequestModel = new HealthInfoRequestModel();
    private SharedPref sp;
    /**
     * Last response whose State was 0. Until the first such response it is an empty instance, and
     * that empty instance is what row clicks pass to HealthActivity.
     */
    private HealthInfoModle healthInfoModle = new HealthInfoModle();

    @BindView(R.id.progress_activity)
    ProgressActivity progressActivity;

    /**
     * Receives ad events. goToNext, the close view's jump listener and the timed runnables all end
     * in goToNextOperate, which hides the overlay.
     */
    AdCallback adCallback = new AdCallback() {
        @Override
        public void goToNext() {
            super.goToNext();
            goToNextOperate();
        }

        @Override
        public void show(int result) {
            super.show(result);
            // Only result 2 changes anything here. It shows the backdrop and a countdown close
            // view, and a tap on that view hides the overlay.
            if(result== 2){
                adBack.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.VISIBLE);
                closeView.startTvTimer();
                closeView.setJumpListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        goToNextOperate();
                        return null;
                    }
                });

            }
        }

        @Override
        public void show(int time, int isFloat,int skipTime,int result) {
            super.show(time, isFloat,skipTime,result);
            if(result== 1){
                if(isFloat==0){
                    //需要自动关闭

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //进入到一级界面
                            ActivityControl.getInstance().finishTopAdActivity();
                        }
                    }, time*1000L);
                }
            }else if(result==2){
                adBack.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.VISIBLE);
                if(isFloat==0){
                    //需要自动关闭
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToNextOperate();
                        }
                    }, time*1000L);
                }

                closeView.startTvTimer(time,skipTime);
                closeView.setJumpListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        goToNextOperate();
                        return null;
                    }
                });

            }
        }
    };

    @Override
    protected void init() {
        // The device comes in as JSON under the "DeviceModel" extra and is logged back as JSON.
        deviceModel = new Gson().fromJson(getIntent().getStringExtra("DeviceModel"),DeviceListModel.ItemsBean.class);

        LogUtils.e("deviceModel="+ new Gson().toJson(deviceModel));

        sp = SharedPref.getInstance(context);
        // A fresh request object is created here. DeviceId is filled in each time updateHealthView
        // sends a request.
        healthInfoRequestModel = new HealthInfoRequestModel();
    }



    @Override
    protected String setToolbarTitle() {
        return getResources().getString(R.string.Main_Health);
    }

    @Override
    protected void initListener() {
        FenceSpringView.setType(SpringView.Type.FOLLOW);
        FenceSpringView.setHeader(new DefaultHeader(context));
        // Pull-down gestures on the FOLLOW-style header call this activity's onRefresh.
        FenceSpringView.setListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        LogUtils.e("initData");
        getData();


        // The ad is set up after getData starts loading, with the health placement id, the
        // callback above, the overlay layout and the "health_interstitial" key.
        interstitialUtil.initAd(this, AdConst.Companion.getPLACEMENT_ID_INTERSTITIAL_HEALTH(),adCallback,moonAdLayout,"health_interstitial");

    }

    /**执行下一步操作**/
    private void goToNextOperate() {
        moonAdLayout.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);
        adBack.setVisibility(View.GONE);
    }

    public void getData() {
        // A DeviceCount of 0, or a missing count (which defaults to 0), means no device is bound.
        // The refresh is stopped and an error page is shown whose button opens AddDviceActivity.
        if (sp.getInt("DeviceCount", 0) == 0) {
            FenceSpringView.onFinishFreshAndLoad();
            progressActivity.showError(context.getResources().getDrawable(R.mipmap.loading_failed), getString(R.string.App_NoBinding), getString(R.string.HealthVC_PlaceAdd), getString(R.string.DeviceListVC_AddDevice), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Router.newIntent(context).to(AddDviceActivity.class).launch();
                }
            });
        } else {
            progressActivity.showContent();
            updateHealthView();
        }
    }

    public void updateHealthView() {
        // Every exit from this method stops the refresh spinner, including this early return when
        // there is no HealthConfig. In that case no row changes and no request is sent.
        if (deviceModel.HealthConfig == null) {
            FenceSpringView.onFinishFreshAndLoad();
            return;
        }
        LogUtils.e("updateHealthView=" + new Gson().toJson(deviceModel));

        // Each row's visibility follows one HealthConfig flag: VISIBLE when true, GONE when false.
        if (deviceModel.HealthConfig.Step) {
            stepStv.setVisibility(View.VISIBLE);
        } else {
            stepStv.setVisibility(View.GONE);
        }

        if (deviceModel.HealthConfig.Sleep) {
            sleepStv.setVisibility(View.VISIBLE);
        } else {
            sleepStv.setVisibility(View.GONE);
        }

        if (deviceModel.HealthConfig.HeartRate) {
            heartrateStv.setVisibility(View.VISIBLE);
        } else {
            heartrateStv.setVisibility(View.GONE);
        }

        if (deviceModel.HealthConfig.BloodPressure) {
            bloodpressureStv.setVisibility(View.VISIBLE);
        } else {
            bloodpressureStv.setVisibility(View.GONE);
        }

        if (deviceModel.HealthConfig.BloodSugar) {
            temperatureStv.setVisibility(View.VISIBLE);
        } else {
            temperatureStv.setVisibility(View.GONE);
        }

        if (deviceModel.HealthConfig.BloodOxygen) {
            bloodO2.setVisibility(View.VISIBLE);
        } else {
            bloodO2.setVisibility(View.GONE);
        }
        // A request is sent only when at least one flag is true. With every flag false, the method
        // just stops the refresh.
        if (deviceModel.HealthConfig.BloodOxygen || deviceModel.HealthConfig.BloodPressure || deviceModel.HealthConfig.BloodSugar || deviceModel.HealthConfig.HeartRate || deviceModel.HealthConfig.Sleep ||
                deviceModel.HealthConfig.Step) {

            healthInfoRequestModel.DeviceId = deviceModel.Id;
            NetApi.HealthInfo(healthInfoRequestModel, new JsonCallback<HealthInfoModle>() {
                @Override
                public void onFail(Call call, Exception e, int id) {
                    FenceSpringView.onFinishFreshAndLoad();
                    // A network failure replaces the content with an error page whose button runs
                    // getData again.
                    progressActivity.showError(context.getResources().getDrawable(R.mipmap.network_error), getString(R.string.App_Tips_NetWorkFailed), getString(R.string.App_Tips_CheckNetWork),getString(R.string.App_ReRefres), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }

                @Override
                public void onResponse(HealthInfoModle response, int id) {
                    FenceSpringView.onFinishFreshAndLoad();
                    // Only State 0 is accepted. Any other State leaves the rows and
                    // healthInfoModle as they were.
                    if (response.State == 0) {
                        healthInfoModle = response;
                        showHealInfoData(response);
                    }
                }
            });
        } else {
            FenceSpringView.onFinishFreshAndLoad();
        }
    }

    /**
     * Styles only the label part, so the value keeps the default look. For example, a slot of
     * length 10 gets the black color and the 1.2× size over characters 0–9, and the value text
     * starts at index 10.
     */
    private SpannableString changTVsize(String slot, String value) {
        SpannableString spanString = new SpannableString(slot + value);
        //设置字体颜色，并从0开始，到标题末尾
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_black)), 0, slot.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);//1.2f是以原有字体为基础的1.2倍字体
        spanString.setSpan(sizeSpan,0,slot.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    /**
     * Fills each row's main text with a styled label followed by the value and its unit. For blood
     * pressure, BloodMin 80 and BloodMax 120 give ": 80/120 " plus the unit. The bottom line shows
     * the reading's time, or an empty string when the time is null or empty. The step and sleep
     * rows get no time line.
     */
    public void showHealInfoData(HealthInfoModle response) {
        String dateTime = "";

        dateTime = TextUtils.isEmpty(response.BloodOxygenTime) ? "" : (response.BloodOxygenTime);
        bloodO2.setLeftString(changTVsize(getString(R.string.HealthVC_Bloodoxygen), ": " + response.BloodOxygen + "%"));
        bloodO2.setLeftBottomString(dateTime);

        dateTime = TextUtils.isEmpty(response.HealthHeartTime) ? "" : (response.HealthHeartTime);
        heartrateStv.setLeftString(changTVsize(getString(R.string.HealthVC_Heatrate), ": " + (response.HeartRate) + " " + getString(R.string.App_HeartrateUnit)));
        heartrateStv.setLeftBottomString(dateTime);

        dateTime = TextUtils.isEmpty(response.HealthBloodTime) ? "" : response.HealthBloodTime;
        bloodpressureStv.setLeftString(changTVsize(getString(R.string.HealthVC_BloodPressure), ": " + response.BloodMin + "/" + response.BloodMax + " " + getString(R.string.App_BPUnit)));
        bloodpressureStv.setLeftBottomString(dateTime);

        dateTime = TextUtils.isEmpty(response.HealthTempTime) ? "" : response.HealthTempTime;
        temperatureStv.setLeftString(changTVsize(getString(R.string.HealthVC_Temperature), ": " + response.Temperature + " " + getString(R.string.App_TemperatureUnit)));
        temperatureStv.setLeftBottomString(dateTime);

        stepStv.setLeftString(changTVsize(getString(R.string.HealthVC_Step), ": " + response.Step + " " + context.getString(R.string.App_StepUnit)));
        sleepStv.setLeftString(changTVsize(getString(R.string.HealthVC_Sleep), ": " + context.getString(R.string.HealthVC_Roll) + ": " + response.Roll + "       " + context.getString(R.string.HealthVC_Qualti) + ": " + response.Quality));
    }

    @Override
    public void initView() {

    }

    /**
     * Step and sleep open their own screens without extras. The other four rows open
     * HealthActivity with the stored healthInfoModle, plus a Mark constant that selects which
     * measurement to show.
     */
    @OnClick({R.id.step_stv, R.id.sleep_stv, R.id.bloodpressure_stv, R.id.temperature_stv, R.id.heartrate_stv, R.id.bloodoO2_stv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.step_stv:
                Router.newIntent(context).to(HealthStepActivity.class).launch();
                break;
            case R.id.sleep_stv:
                Router.newIntent(context).to(HealthSleepNewActivity.class).launch();
                break;
            case R.id.bloodpressure_stv:
                Router.newIntent(context).to(HealthActivity.class).putSerializable("HealthModel",healthInfoModle).putInt("Mark",HealthActivity.BLOOD_PRESSURE).launch();
                break;
            case R.id.temperature_stv:
                Router.newIntent(context).to(HealthActivity.class).putSerializable("HealthModel",healthInfoModle).putInt("Mark",HealthActivity.TEMPERATURE).launch();
                break;
            case R.id.heartrate_stv:
                Router.newIntent(context).to(HealthActivity.class).putSerializable("HealthModel",healthInfoModle).putInt("Mark",HealthActivity.HEART_RATE).launch();
                break;
            case R.id.bloodoO2_stv:
                Router.newIntent(context).to(HealthActivity.class).putSerializable("HealthModel",healthInfoModle).putInt("Mark",HealthActivity.BLOOD_OXYGEN).launch();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending ad runnables are cancelled before the base class tears the activity down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void onRefresh() {
        // Pull-down refresh reruns the same path as the first load.
        getData();
    }

    @Override
    public void onLoadmore() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_function;
    }
}
