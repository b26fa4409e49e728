/*
 * Shows one device's health readings as tappable rows on a pull-to-refresh page. A caller passes a
 * device to getData, which stores it and checks the saved DeviceCount. With no devices it shows an
 * error page that offers to add one; otherwise updateHealthView shows or hides each row from the
 * device's HealthConfig and requests readings through NetApi.HealthInfo. A response with State 0
 * is kept in healthInfoModle and written into the rows by showHealInfoData. Pull-to-refresh and
 * the network retry button both run getData again with the stored device, and row taps open detail
 * screens.
 */
package com.valderia.com.ui.fragment;

import android.os.Bundle;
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
import com.valderia.com.ui.activity.AddDviceActivity;
import com.valderia.com.ui.activity.HealthActivity;
import com.valderia.com.ui.activity.HealthSleepNewActivity;
import com.valderia.com.ui.activity.HealthStepActivity;
import com.google.gson.Gson;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.DefaultHeader;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import okhttp3.Call;

public class HealthFragment extends XFragment implements SpringView.OnFreshListener {
    /**
     * Device currently shown; it only ever receives non-null values, because getData returns on
     * null, so onRefresh never passes null to getData.
     */
    private DeviceListModel.ItemsBean deviceModel = new DeviceListModel.ItemsBean();

    @Override
    public Object newP() {
        // There is no presenter; the fragment calls NetApi itself.
        return null;
    }

    /**
     * Preferences holding DeviceCount; they are fetched in init and fetched again in getData
     * before each use.
     */
    private SharedPref sp;
    //健康详情获取
    private HealthInfoRequestModel healthInfoRequestModel = new HealthInfoRequestModel();
    /**
     * Last response with State 0, which is passed to HealthActivity on row taps; until a request
     * succeeds, the initial empty model is what gets passed.
     */
    private HealthInfoModle healthInfoModle = new HealthInfoModle();

    @BindView(R.id.progress_activity)
    ProgressActivity progressActivity;
    @BindView(R.id.Fence_SpringView)
    SpringView FenceSpringView;
    @BindView(R.id.step_stv)
    SuperTextView stepStv;
    @BindView(R.id.heartrate_stv)
    SuperTextView heartrateStv;
    @BindView(R.id.bloodpressure_stv)
    SuperTextView bloodpressureStv;
    @BindView(R.id.sleep_stv)
    SuperTextView sleepStv;
    @BindView(R.id.temperature_stv)
    SuperTextView temperatureStv;
    @BindView(R.id.bloodoO2_stv)
    SuperTextView bloodO2;

    @Override
    public void init() {
        sp = SharedPref.getInstance(context);
        healthInfoRequestModel = new HealthInfoRequestModel();
    }

    @Override
    public void initListener() {
        FenceSpringView.setType(SpringView.Type.FOLLOW);
        FenceSpringView.setHeader(new DefaultHeader(context));
        // Routes pull-down gestures to onRefresh, which reloads through getData.
        FenceSpringView.setListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Nothing is loaded here; data only arrives when something calls getData.
        LogUtils.e("initData");
    }

    public void getData(DeviceListModel.ItemsBean deviceModel) {
        LogUtils.e("getData:isAdded()=" + isAdded() + ",isVisible()=" + isVisible() + ",isHidden()=" + isHidden() + ",isStateSaved()=" + isStateSaved());
        // A null device is ignored, so the previously stored device stays in use.
        if (deviceModel == null) {
            return;
        }
        // Stored before the isAdded check, so a later refresh or retry uses this device even if
        // the fragment was not attached when it was called.
        this.deviceModel = deviceModel;
        if (isAdded()) {
            LogUtils.e(new Gson().toJson(deviceModel));
            sp = SharedPref.getInstance(context);
            // A missing key also reads as 0, so with no bound device the spinner is stopped and
            // the error page offers a button that opens AddDviceActivity.
            if (sp.getInt("DeviceCount", 0) == 0) {
                FenceSpringView.onFinishFreshAndLoad();
                progressActivity.showError(context.getResources().getDrawable(R.mipmap.loading_failed),
                        getString(R.string.App_NoBinding),
                        getString(R.string.HealthVC_PlaceAdd),
                        getString(R.string.DeviceListVC_AddDevice),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Router.newIntent(context).to(AddDviceActivity.class).launch();
                            }
                        });
            } else {
                // At least one device is recorded, so the content is shown and the rows are
                // refreshed for the stored device.
                progressActivity.showContent();
                updateHealthView();
            }
        }
    }

    /*健康界面更新********************************************************************************************************/
    public void updateHealthView() {
        // Without a config, only the spinner is stopped; row visibility and previously shown
        // values stay as they were.
        if (deviceModel.HealthConfig == null) {
            FenceSpringView.onFinishFreshAndLoad();
            return;
        }
        LogUtils.e("updateHealthView=" + new Gson().toJson(deviceModel));
        // Each HealthConfig flag shows or hides one row; the BloodSugar flag controls the
        // temperature row.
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
        // A request is made only when at least one row is visible; with every flag false, the
        // refresh simply ends.
        if (deviceModel.HealthConfig.BloodOxygen
                || deviceModel.HealthConfig.BloodPressure
                || deviceModel.HealthConfig.BloodSugar
                || deviceModel.HealthConfig.HeartRate
                || deviceModel.HealthConfig.Sleep
                || deviceModel.HealthConfig.Step) {
            // The same request object is reused for each call, with only DeviceId overwritten.
            healthInfoRequestModel.DeviceId = deviceModel.Id;
            NetApi.HealthInfo(healthInfoRequestModel, new JsonCallback<HealthInfoModle>() {
                @Override
                public void onFail(Call call, Exception e, int id) {
                    // The reply can arrive after the fragment is detached, and getString on a
                    // detached fragment throws, so the UI is left alone then.
                    if (!isAdded()) {
                        return;
                    }
                    FenceSpringView.onFinishFreshAndLoad();
                    progressActivity.showError(
                            context.getResources().getDrawable(R.mipmap.network_error),
                            getString(R.string.App_Tips_NetWorkFailed),
                            getString(R.string.App_Tips_CheckNetWork),
                            getString(R.string.App_ReRefres),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry goes back through getData, so the DeviceCount check is
                                    // repeated before a new request.
                                    getData(HealthFragment.this.deviceModel);
                                }
                            });
                }

                @Override
                public void onResponse(HealthInfoModle response, int id) {
                    if (!isAdded()) {
                        return;
                    }
                    FenceSpringView.onFinishFreshAndLoad();
                    // Only State 0 updates the rows and the stored model; any other state just
                    // stops the spinner and keeps the old readings.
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
     * Joins a label and a value, making the label part (characters 0 to content1.length()) black
     * and 1.2 times larger; for example, the label plus ": 1200" styles only the label, and the
     * value keeps the row's default style.
     */
    private SpannableString changTVsize(String content1, String content2) {
        SpannableString spannableString = new SpannableString(content1 + content2);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_black)), 0, content1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan((float) 1.2), 0, content1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Writes every row, visible or not; a null or empty time string becomes "" so that row's
     * bottom line is blank.
     */
    public void showHealInfoData(HealthInfoModle response) {
        String BloodTime = "";
        BloodTime = TextUtils.isEmpty(response.BloodOxygenTime) ? "" : response.BloodOxygenTime;
        bloodO2.setLeftString(changTVsize(getString(R.string.HealthVC_Bloodoxygen), ": " + response.BloodOxygen + "%"));
        bloodO2.setLeftBottomString(BloodTime);

        String HealthHeartTime = "";
        HealthHeartTime = TextUtils.isEmpty(response.HealthHeartTime) ? "" : response.HealthHeartTime;
        heartrateStv.setLeftString(changTVsize(getString(R.string.HealthVC_Heatrate), ": " + response.HeartRate + " " + getString(R.string.App_HeartrateUnit)));
        heartrateStv.setLeftBottomString(HealthHeartTime);

        String BloodTimes = "";
        BloodTimes = TextUtils.isEmpty(response.HealthBloodTime) ? "" : response.HealthBloodTime;
        // Values are printed as BloodMin/BloodMax, for example 80/120, followed by the unit
        // string.
        bloodpressureStv.setLeftString(changTVsize(getString(R.string.HealthVC_BloodPressure), ": " + response.BloodMin + "/" + response.BloodMax + " " + getString(R.string.App_BPUnit)));
        bloodpressureStv.setLeftBottomString(BloodTimes);

        String TempBloodTime = "";
        TempBloodTime = !TextUtils.isEmpty(response.HealthTempTime) ? response.HealthTempTime : "";
        temperatureStv.setLeftString(changTVsize(getString(R.string.HealthVC_Temperature), ": " + response.Temperature + " " + getString(R.string.App_TemperatureUnit)));
        temperatureStv.setLeftBottomString(TempBloodTime);

        // The step and sleep rows get no time line.
        stepStv.setLeftString(changTVsize(getString(R.string.HealthVC_Step), ": " + response.Step + " " + context.getString(R.string.App_StepUnit)));
        // The sleep row shows the Roll and Quality values on one line, separated by spaces.
        sleepStv.setLeftString(changTVsize(getString(R.string.HealthVC_Sleep), ": " + context.getString(R.string.HealthVC_Roll) + ": " + response.Roll + "       " + context.getString(R.string.HealthVC_Qualti) + ": " + response.Quality));
    }

    /**
     * The four reading rows open HealthActivity with the last stored response and a Mark that
     * selects the reading; sleep and step open their own screens without data.
     */
    @OnClick({R.id.bloodoO2_stv, R.id.heartrate_stv, R.id.bloodpressure_stv, R.id.temperature_stv, R.id.sleep_stv, R.id.step_stv})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.bloodoO2_stv:
                Router.newIntent(context).to(HealthActivity.class).putSerializable("HealthModel", healthInfoModle).putInt("Mark", HealthActivity.BLOOD_OXYGEN).launch();
                break;
            case R.id.heartrate_stv:
                Router.newIntent(context).to(HealthActivity.class).putSerializable("HealthModel", healthInfoModle).putInt("Mark", HealthActivity.HEART_RATE).launch();
                break;
            case R.id.bloodpressure_stv:
                Router.newIntent(context).to(HealthActivity.class).putSerializable("HealthModel", healthInfoModle).putInt("Mark", HealthActivity.BLOOD_PRESSURE).launch();
                break;
            case R.id.temperature_stv:
                Router.newIntent(context).to(HealthActivity.class).putSerializable("HealthModel", healthInfoModle).putInt("Mark", HealthActivity.TEMPERATURE).launch();
                break;
            case R.id.sleep_stv:
                Router.newIntent(context).to(HealthSleepNewActivity.class).launch();
                break;
            case R.id.step_stv:
                Router.newIntent(context).to(HealthStepActivity.class).launch();
                break;
        }
    }

    @Override
    public void onLoadmore() {

    }

    @Override
    public void onRefresh() {
        // Reloads the stored device through the same checks as the first load.
        getData(deviceModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_health;
    }
}
