/*
 * Shows and edits the profile of the wearer bound to a device, keeping one mutable profile model
 * that every editor writes into before sending it whole to be saved. Each onResume requests the
 * profile through the presenter with the stored access token, and showData fills every row from
 * the result. Tapping a row either opens a picker that saves right away or opens
 * DeviceInfoEditActivity with the model, whose return triggers the next onResume reload. A
 * separate private preferences file records whether the first-launch SIM check has run, both
 * overall and per device id, and a spanned agreement text leads to two web pages and a confirm
 * button.
 */
package com.valderia.com.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.CircleImageView;
import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.valderia.com.R;
import com.valderia.com.model.CloudAlbumModel;
import com.valderia.com.model.DeviceInformationRequestModel;
import com.valderia.com.model.DeviceInformationReturnModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.pictureselector.PictureBean;
import com.valderia.com.pictureselector.PictureSelectUtils;
import com.valderia.com.pictureselector.PictureSelector;
import com.valderia.com.present.DeviceInfoPresent;
import com.valderia.com.utils.AppKit;
import com.valderia.com.utils.DateTimePickDialogUtil;
import com.valderia.com.view.MyPickerView;
import com.valderia.com.view.ProgressView;
import com.valderia.com.view.PullScrollView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.zr.library.StatusBarManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

/**
 * 穿戴者信息
 */

public class DeviceInfoActivity extends XActivity<DeviceInfoPresent> {
    @BindView(R.id.header_img)
    CircleImageView headerImg;
    @BindView(R.id.name_tv)
    AppCompatTextView nameTv;
    @BindView(R.id.header_rl)
    RelativeLayout headerRl;
    @BindView(R.id.nickName_stv)
    SuperTextView nickName_stv;
    @BindView(R.id.sex_stv)
    SuperTextView sex_stv;
    @BindView(R.id.sex_iv)
    AppCompatImageView sexIv;
    @BindView(R.id.blood_stv)
    SuperTextView bloodStv;
    @BindView(R.id.phone_number_stv)
    SuperTextView phoneNumberStv;
    @BindView(R.id.height_stv)
    SuperTextView heightStv;
    @BindView(R.id.weight_stv)
    SuperTextView weightStv;
    @BindView(R.id.birth_day_stv)
    SuperTextView birthDayStv;
    @BindView(R.id.grade_stv)
    SuperTextView gradeStv;
    @BindView(R.id.school_stv)
    SuperTextView schoolStv;
    @BindView(R.id.address_stv)
    SuperTextView addressStv;
    @BindView(R.id.pull_scrollview)
    PullScrollView pullScrollview;
    @BindView(R.id.confirmSbt)
    public SuperButton confirmSbt;
    @BindView(R.id.contentText)
    public TextView contentText;
    @BindView(R.id.photoDialogLinear)
    public LinearLayout photoDialogLinear;
    @BindView(R.id.photoDialogClose)
    public ImageView photoDialogClose;
    private SharedPref sp;
    /**
     * Holds the user id and device id used only to request the profile; it is filled once in init
     * and reused on every onResume reload.
     */
    private DeviceInformationRequestModel deviceInformationRequestModel;
    /**
     * The single copy of the wearer profile that the pickers and the date dialog change and then
     * pass to savePersonProfile. Its Item is replaced on each successful showData, so edits always
     * start from the last fetched state.
     */
    private DeviceInformationReturnModel deviceInformationReturnModel;
    private ProgressView progressView;
    /**
     * Intent extra that says how this screen was opened; ADD_DEVICE changes which preference key
     * supplies the device id and makes leaving the screen restart MainActivity.
     */
    private int deviceInfoFormMark;
    private final ArrayList<String> sexList = new ArrayList<>();
    private int bloodTypeIndex;
    /**
     * Picker position for gender (0 or 1), kept in step with Item.Gender, which is this position
     * plus one, so the gender picker opens on the current value.
     */
    private int sexIndex;
    /**
     * When true, the rows for grade, address, school, birthday, sex, blood, height and weight
     * refuse edits and show a message, while nickname and phone can still be edited.
     */
    private boolean isShared;
    private boolean isFirstLuanch;
    private final ArrayList<String> bloodList = new ArrayList<>();
    private int simInfoJumpMark;
    /**
     * Base64 form of the last avatar picked here; once non-empty it stays set, so every later
     * successful save in showSaveData reloads the header from path.
     */
    private String imageBase64String = "";
    /**
     * File path of the last picked avatar, loaded into the header and stored under the Avatar
     * preference after a successful save.
     */
    private String path;
    Bitmap photo;
    /**
     * Picker columns: heightItems0 is a single empty entry, heightItems1 holds "30" to "199",
     * heightItems2 holds "cm"; for weight, weightItems1 holds "10" to "169", weightItems2 holds
     * ".0" to ".9" and weightItems3 holds "kg". All are filled in init.
     */
    private ArrayList<String> heightItems0 = new ArrayList<>();
    private ArrayList<String> heightItems1 = new ArrayList<>();
    private ArrayList<String> heightItems2 = new ArrayList<>();
    private ArrayList<String> weightItems1 = new ArrayList<>();
    private ArrayList<String> weightItems2 = new ArrayList<>();
    private ArrayList<String> weightItems3 = new ArrayList<>();
    private String urlStr = "";
    /**
     * Value of the DeviceInfoFormMark extra for the add-device flow; it is also sent to
     * QrCodeActivity from onRight2ItemClick.
     */
    public final static int ADD_DEVICE = 100;
    /**
     * Request code for the phone-number edit, which onActivityResult uses to tell that result
     * apart from the picture selector's code 9.
     */
    private static final int EDIT_PHONE = 1;
    /**
     * This preferences file is separate from the SharedPref store used for the token and ids; it
     * only records whether the first SIM check has been done.
     */
    private static final String PREF_NAME = "device_info_pref";
    private static final String KEY_IS_FIRST_LAUNCH = "is_first_launch";
    /**
     * Prefix for the per-device flag; the device id is appended, so device 42 is stored under
     * "device_id_checked_42".
     */
    private static final String KEY_DEVICE_ID_CHECKED = "device_id_checked_";

    /**
     * Reports true until setFirstLaunchCompleted has run once in this app install, because the
     * stored flag defaults to true.
     */
    private boolean isFirstLaunch() {
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        return prefs.getBoolean(KEY_IS_FIRST_LAUNCH, true);
    }

    /**
     * Reports true for any device id with no stored flag, so each newly seen device gets the SIM
     * check once even after the global first launch has passed.
     */
    private boolean isFirstTimeForDeviceId(int deviceId) {
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        return !prefs.getBoolean(KEY_DEVICE_ID_CHECKED + deviceId, false);
    }

    /**
     * Writes the per-device flag with apply, which commits asynchronously, so a read made right
     * after the call still sees the new value in memory.
     */
    private void markDeviceIdAsChecked(int deviceId) {
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_DEVICE_ID_CHECKED + deviceId, true);
        editor.apply();
    }

    /**
     * Clears the global first-launch flag; after this only isFirstTimeForDeviceId decides whether
     * the SIM check in showData runs again.
     */
    private void setFirstLaunchCompleted() {
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_FIRST_LAUNCH, false);
        editor.apply();
    }
    public static final int NORMAL_DEVICE = 101;
    private DateTimePickDialogUtil dateTimePickDialogUtil;

    /**
     * Clickable span over the user-agreement words; it stores the page address in urlStr and opens
     * it in WebViewActivity with the agreement title.
     */
    private class UserServicesClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {//去除连接下划线

        }

        @Override
        public void onClick(View widget) {
            urlStr = "https://caiyun.feixin.10086.cn:7071/portal/templateView/initve.html?id=143&marketName=hcy_yhxy";
            Router.newIntent(context).to(WebViewActivity.class).putString("URL", urlStr).putString("TitleStr", getString(R.string.UserAgreement)).launch();
        }
    }

    /**
     * Clickable span over the privacy-policy words, built the same way as UserServicesClick but
     * with the privacy-policy address and title.
     */
    private class PrivacyPolicyClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {//去除连接下划线

        }

        @Override
        public void onClick(View widget) {
            urlStr = "https://caiyun.feixin.10086.cn:7071/portal/templateView/initve.html?id=144&marketName=hcy_yhxy";
            Router.newIntent(context).to(WebViewActivity.class).putString("URL", urlStr).putString("TitleStr", getString(R.string.PrivacyPolicy)).launch();
        }
    }

    @Override
    protected void init() {
        // Makes the status bar transparent only on API levels above KITKAT.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            StatusBarManager.getsInstance().setColor(context, Color.TRANSPARENT);
        }
        // The order of sexList fixes the mapping used elsewhere: position 0 is male (Gender 1) and
        // position 1 is female (Gender 2).
        sexList.add(getString(R.string.App_Sex_Male));
        sexList.add(getString(R.string.App_Sex_Female));
        // bloodList order is what the blood picker indexes, so a stored BloodType must match one
        // of these strings exactly for the picker to preselect it.
        bloodList.add("A");
        bloodList.add("B");
        bloodList.add("AB");
        bloodList.add("O");
        bloodList.add("RH+");
        bloodList.add("RH-");
        sp = SharedPref.getInstance(context);
        Intent intent = getIntent();
        //身高
        for (int i = 30; i < 200; i++) {
            heightItems1.add(String.valueOf(i));
        }
        heightItems0.add("");
        //体重
        for (int i = 0; i < 170; i++) {
            if (i < 10) {
                weightItems2.add("." + String.valueOf(i));
            } else {
                weightItems1.add(String.valueOf(i));
            }

        }

        weightItems3.add("kg");
        heightItems2.add("cm");

        dateTimePickDialogUtil = new DateTimePickDialogUtil(context);
        progressView = new ProgressView(context);

        deviceInformationRequestModel = new DeviceInformationRequestModel();
        //获取用户Id
        deviceInformationRequestModel.UserId = sp.getInt("UserId", -1);
        deviceInfoFormMark = intent.getIntExtra("DeviceInfoFormMark", -1);


        // The add-device flow reads the id saved under AddDeviceID; every other entry point uses
        // the current device id saved under Id.
        if (deviceInfoFormMark == ADD_DEVICE) {
            deviceInformationRequestModel.DeviceId = sp.getInt("AddDeviceID", -1);
        } else {
            deviceInformationRequestModel.DeviceId = sp.getInt("Id", -1);
        }

        // The return model is made ready before any fetch so that pickers opened before the first
        // reply already have a user id and device id to save with.
        deviceInformationReturnModel = new DeviceInformationReturnModel();
        deviceInformationReturnModel.Item.UserId = sp.getInt("UserId", -1);
        deviceInformationReturnModel.Item.DeviceID = deviceInformationRequestModel.DeviceId;
        // Seeds the date picker with today's date; showData replaces it with the stored birthday
        // when one can be parsed.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH); //获取到的月份是从0开始计数
        Day = calendar.get(Calendar.DAY_OF_MONTH);

        setAuthorizeText(contentText);
    }

    /**
     * Formats the agreement sentence with both document names, then finds each name with indexOf
     * to place a color span and a clickable span on the same range. The formatted resource must
     * contain both names, because indexOf returns -1 otherwise and setSpan rejects a negative
     * start.
     */
    private void setAuthorizeText(TextView contentText) {
        String albumName = getResources().getString(R.string.CloudAlbum_Authorize, getResources().getString(R.string.UserAgreement), getResources().getString(R.string.PrivacyPolicy));
        SpannableStringBuilder style = new SpannableStringBuilder(albumName);
        int textColorKey = albumName.indexOf(getResources().getString(R.string.UserAgreement));
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), textColorKey, textColorKey + getResources().getString(R.string.UserAgreement).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new UserServicesClick(), textColorKey, textColorKey + getResources().getString(R.string.UserAgreement).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        int textColor = albumName.indexOf(getResources().getString(R.string.PrivacyPolicy));
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), textColor, textColor + getResources().getString(R.string.PrivacyPolicy).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new PrivacyPolicyClick(), textColor, textColor + getResources().getString(R.string.PrivacyPolicy).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        contentText.setText(style);
        // A transparent highlight stops the tapped span from being tinted when a link is pressed.
        contentText.setHighlightColor(Color.TRANSPARENT);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());//该方法必须调用，否则点击事件不响应
    }

    /**
     * Sends the IMEI stored under CheckIMEI and shows progress until the reply arrives. Either
     * state 0 or 200 counts as success, and the dialog is hidden only after the success animation
     * ends; any other state shows the server's message and keeps the dialog open.
     */
    public void Open139Yun() {
            CloudAlbumModel cloudAlbumModel = new CloudAlbumModel();
            cloudAlbumModel.Imei = sp.getString("CheckIMEI", "");
            progressView.show();
            NetApi.Open139Yun(cloudAlbumModel, new JsonCallback<StateModel>() {
                @Override
                public void onFail(Call call, Exception e, int id) {
                    progressView.failedNetError();
                }

                @Override
                public void onResponse(StateModel response, int id) {
                    if (response.State == 0 || response.State == 200) {
                        progressView.success().setOnAnimationEndListener(new ProgressView.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                //弹窗关闭
                                photoDialogLinear.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        progressView.failed(response.Message);
                    }
                }
            });
    }

    @Override
    protected void initView() {
        // Read here, so isShared reflects the stored value when the view is set up, not later
        // changes.
        isShared = sp.getBoolean("IsShared", false);
        // Hides rows by device type: type 1 shows grade and school, type 2 hides them, and type 4
        // hides every row except the nickname; any other type leaves the layout as inflated.
        switch (sp.getInt("DeviceType", -1)) {
            case 1:
                gradeStv.setVisibility(View.VISIBLE);
                schoolStv.setVisibility(View.VISIBLE);
                break;
            case 2:
                gradeStv.setVisibility(View.GONE);
                schoolStv.setVisibility(View.GONE);
                break;
            case 4:
                phoneNumberStv.setVisibility(View.GONE);
                sex_stv.setVisibility(View.GONE);
                heightStv.setVisibility(View.GONE);
                weightStv.setVisibility(View.GONE);
                bloodStv.setVisibility(View.GONE);
                birthDayStv.setVisibility(View.GONE);
                gradeStv.setVisibility(View.GONE);
                schoolStv.setVisibility(View.GONE);
                addressStv.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Lets the pull-to-stretch scroll view use the avatar header as its stretching header.
        pullScrollview.setHeader(headerRl);
    }

    /**
     * Fetches the profile with the stored access token; an empty string is sent when no token is
     * stored.
     */
    public void loadData() {
        getP().getPersonProfile(sp.getString("Access_Token", ""), deviceInformationRequestModel);

    }

    /**
     * Reloading on every resume is what refreshes the rows after DeviceInfoEditActivity or the
     * picture selector returns.
     */
    @Override
    protected void onResume() {
        loadData();
        super.onResume();
    }

    @Override
    public DeviceInfoPresent newP() {
        return new DeviceInfoPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected String setToolbarTitle() {
        return getResources().getString(R.string.DeviceInfo);
    }

    @Override
    protected boolean userLeftIcon() {
        return false;
    }

    /**
     * In the add-device flow, after the normal back handling, MainActivity is started on a cleared
     * task so that back does not return to the device-adding screens.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (deviceInfoFormMark == ADD_DEVICE) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }


    /**
     * Same restart of MainActivity as onBackPressed for the add-device flow, without SINGLE_TOP,
     * and the activity then finishes in every case.
     */
    @Override
    protected void onLeftItemClick() {
        if (deviceInfoFormMark == ADD_DEVICE) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Assumes the toolbar menu has at least three items; getItem(2) throws
     * IndexOutOfBoundsException otherwise.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem item = menu.getItem(2);
        item.setIcon(R.mipmap.code);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Opens the QR code screen for the current device, always marking it with ADD_DEVICE whatever
     * the entry point was.
     */
    @Override
    protected void onRight2ItemClick() {
        Router.newIntent(context)
                .to(QrCodeActivity.class)
                .putInt("AddDeviceID", deviceInformationRequestModel.DeviceId)
                .putInt("DeviceInfoFormMark", ADD_DEVICE)
                .launch();
        super.onRight2ItemClick();
    }

    /**
     * Reused for each picker dialog; a new MyPickerView is created on every tap, so no listener
     * carries over between rows.
     */
    private MyPickerView singlePicker;

    /**
     * Single click handler for all editable rows, the avatar and the dialog buttons. Rows that
     * only need text open DeviceInfoEditActivity with a title resource, the current value and the
     * whole model, while sex, blood, height, weight and birthday are edited in place and saved at
     * once.
     */
    @OnClick({R.id.nickName_stv, R.id.sex_stv, R.id.height_stv, R.id.blood_stv, R.id.weight_stv, R.id.phone_number_stv, R.id.birth_day_stv, R.id.grade_stv, R.id.school_stv, R.id.address_stv, R.id.confirmSbt, R.id.photoDialogClose, R.id.header_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.photoDialogClose:
                photoDialogLinear.setVisibility(View.GONE);
                break;
            case R.id.header_img:
                // Request code 9 is the one onActivityResult checks for the picked picture;
                // selectPicture(false) is passed the same way in the retry path.
                PictureSelector.create(this, 9)
                        .selectPicture(false);
                break;
            case R.id.confirmSbt:
                Open139Yun();
                break;
            case R.id.nickName_stv:

                Router.newIntent(context).to(DeviceInfoEditActivity.class).
                        putInt("title", R.string.UserInfoVC_UserName).
                        putString("content", deviceInformationReturnModel.Item.Nickname).
                        putSerializable("model", deviceInformationReturnModel).
                        launch();
                break;
            case R.id.grade_stv:
                if (isShared) {
                    progressView.failed(getString(R.string.WearerVC_Tips_IsSharedChange));
                    return;
                }
                Router.newIntent(context).to(DeviceInfoEditActivity.class).
                        putInt("title", R.string.WearerVC_Grade).
                        putString("content", deviceInformationReturnModel.Item.Grade).
                        putSerializable("model", deviceInformationReturnModel).
                        launch();
                break;
            case R.id.address_stv:
                if (isShared) {
                    progressView.failed(getString(R.string.WearerVC_Tips_IsSharedChange));
                    return;
                }
                Router.newIntent(context).to(DeviceInfoEditActivity.class).
                        putInt("title", R.string.WearerVC_Area).
                        putString("content", deviceInformationReturnModel.Item.Address).
                        putSerializable("model", deviceInformationReturnModel).
                        launch();
                break;
            case R.id.school_stv:
                if (isShared) {
                    progressView.failed(getString(R.string.WearerVC_Tips_IsSharedChange));
                    return;
                }
                Router.newIntent(context).to(DeviceInfoEditActivity.class).
                        putInt("title", R.string.WearerVC_School).
                        putString("content", deviceInformationReturnModel.Item.School).
                        putSerializable("model", deviceInformationReturnModel).
                        launch();
                break;
            // The phone edit is the only editor launched for a result, so onActivityResult can run
            // CheckCloudPhoto when a non-empty number comes back.
            case R.id.phone_number_stv:
                Router.newIntent(context).to(DeviceInfoEditActivity.class).
                        putInt("title", R.string.WearerVC_SIM).
                        putString("content", deviceInformationReturnModel.Item.Sim).
                        putSerializable("model", deviceInformationReturnModel).
                        requestCode(EDIT_PHONE).
                        launch();
                break;
            case R.id.birth_day_stv:
                if (isShared) {
                    progressView.failed(getString(R.string.WearerVC_Tips_IsSharedChange));
                    return;
                }
                DatePopupWindow();
                break;
            case R.id.sex_stv:
                if (isShared) {
                    progressView.failed(getString(R.string.WearerVC_Tips_IsSharedChange));
                    return;
                }

                singlePicker = new MyPickerView(context);
                singlePicker.setTitle(getString(R.string.WearerVC_Gender));
                singlePicker.setPicker(sexList);
                singlePicker.setCyclic(false);
                singlePicker.setSelectOptions(sexIndex);
                singlePicker.setOnoptionsSelectListener(new MyPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        sex_stv.setRightString(sexList.get(options1));
                        // sexIndex is the picker position, Gender is position + 1
                        sexIndex = options1;
                        // Only the two positions in sexList exist, so these branches cover every
                        // option.
                        if (sexIndex == 0) {
                            sexIv.setImageResource(R.mipmap.gender_male);
                        } else if (sexIndex == 1) {
                            sexIv.setImageResource(R.mipmap.gender_female);
                        }
                        // Stores the picker position plus one, so position 0 saves Gender 1 and
                        // position 1 saves Gender 2, matching how showData reads it back.
                        deviceInformationReturnModel.Item.Gender = sexIndex + 1;
                        getP().savePersonProfile(sp.getString("Access_Token", ""), deviceInformationReturnModel);
                    }
                });
                singlePicker.show();
                break;
            case R.id.blood_stv:
                if (isShared) {
                    progressView.failed(getString(R.string.WearerVC_Tips_IsSharedChange));
                    return;
                }
                singlePicker = new MyPickerView(context);
                singlePicker.setTitle(getString(R.string.WearerVC_Bloodtype));
                singlePicker.setPicker(bloodList);
                singlePicker.setCyclic(false);
                // Preselects the stored blood type by its index in bloodList, for example "AB"
                // gives 2.
                singlePicker.setSelectOptions(bloodList.indexOf(deviceInformationReturnModel.Item.BloodType));
                singlePicker.setOnoptionsSelectListener(new MyPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        bloodStv.setRightString(bloodList.get(options1));
                        deviceInformationReturnModel.Item.BloodType = bloodList.get(options1);
                        getP().savePersonProfile(sp.getString("Access_Token", ""), deviceInformationReturnModel);
                    }
                });
                singlePicker.show();
                break;
            case R.id.height_stv:
                if (isShared) {
                    progressView.failed(getString(R.string.WearerVC_Tips_IsSharedChange));
                    return;
                }
                singlePicker = new MyPickerView(context);
                singlePicker.setTitle(getString(R.string.WearerVC_Height));
                singlePicker.setPicker(heightItems0, heightItems1, heightItems2, false);
                singlePicker.setCyclic(false);
                // heightItems0 has one entry, so its middle index is 0; the second index is where
                // the stored height sits in heightItems1, for example "150" gives 120.
                singlePicker.setSelectOptions(heightItems0.size() / 2, heightItems1.indexOf(deviceInformationReturnModel.Item.Height));
                singlePicker.setOnoptionsSelectListener(new MyPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Only the middle column carries a value; the first is the empty entry and
                        // the third is the "cm" unit.
                        heightStv.setRightString(heightItems1.get(option2));
                        deviceInformationReturnModel.Item.Height = heightItems1.get(option2);
                        getP().savePersonProfile(sp.getString("Access_Token", ""), deviceInformationReturnModel);
                    }
                });
                singlePicker.show();
                break;

            case R.id.weight_stv:
                if (isShared) {
                    progressView.failed(getString(R.string.WearerVC_Tips_IsSharedChange));
                    return;
                }
                singlePicker = new MyPickerView(context);
                singlePicker.setPicker(weightItems1, weightItems2, weightItems3, false);
                singlePicker.setTitle(getString(R.string.WearerVC_Weight));
                singlePicker.setCyclic(false);
                // Splits a stored weight such as "45.3" into "45" and "3" and preselects index 35
                // in weightItems1 and index 3 (".3") in weightItems2. A weight without a dot
                // starts at the middle of both lists, index 80 ("90") and index 5 (".5"), which is
                // 90.5 kg.
                if (deviceInformationReturnModel.Item.Weight.contains(".")) {
                    String[] weightArray = deviceInformationReturnModel.Item.Weight.split("\\.");

                    singlePicker.setSelectOptions(weightItems1.indexOf(weightArray[0]), weightItems2.indexOf("." + weightArray[1]));
                } else {
                    singlePicker.setSelectOptions(weightItems1.size() / 2, weightItems2.size() / 2);
                }


                singlePicker.setOnoptionsSelectListener(new MyPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // The saved weight is the whole part joined with its decimal column, for
                        // example "45" and ".3" give "45.3"; the unit column is not included.
                        weightStv.setRightString(weightItems1.get(options1) + weightItems2.get(option2));
                        deviceInformationReturnModel.Item.Weight = weightItems1.get(options1) + weightItems2.get(option2);
                        getP().savePersonProfile(sp.getString("Access_Token", ""), deviceInformationReturnModel);
                    }
                });
                singlePicker.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every handled result reads extras from data, so a result without data is ignored.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case EDIT_PHONE:
                LogUtils.e("EDIT_PHONE:" + data.getStringExtra("content"));
                // Only a non-empty returned phone number leads on to CheckCloudPhoto.
                if (!data.getStringExtra("content").isEmpty()) {
                    CheckCloudPhoto();
                }
                break;

            case 9:
                // Cancelling the picture selector leaves the avatar unchanged.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                photo = pictureBean == null ? null : BitmapFactory.decodeFile(pictureBean.getPath());
                if (null == photo) {
                    // When no bitmap could be decoded, an error prompt offers a retry that reopens
                    // the selector with the same request code; the second action does nothing.
                    PictureSelectUtils.showSelectionError(this, () -> {
                        PictureSelector.create(this, 9)
                                .selectPicture(false);
                    }, () -> {
                    });
                    return;
                }
                // Only an image that is not cut is applied here: it is shown at once, kept as
                // Base64 and path, put into the model as the avatar and saved with progress shown.
                // A cut image returns without any change.
                if (!pictureBean.isCut()) {
                    headerImg.setImageBitmap(photo);
                    imageBase64String = AppKit.bitMaptoString(photo);
                    path = pictureBean.getPath();
                    this.deviceInformationReturnModel.Item.Avatar = imageBase64String;
                    progressView.show();
                    getP().savePersonProfile(sp.getString("Access_Token", ""), deviceInformationReturnModel);
                }
                return;
            default:
                break;
        }
    }

    /**
     * Any network error on fetch or save shows the same generic failure message.
     */
    public void showError(NetError error) {
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    /**
     * Renders a profile reply when its State is 0, replacing the model's Item and restoring the
     * local user id. Each row shows its value or the NotSet label, and the first time overall or
     * for this device id the SIM check runs once, either CheckCloudPhoto or a prompt to add a SIM.
     */
    public void showData(DeviceInformationReturnModel model) {
        if (model.State == 0) {
            deviceInformationReturnModel.Item = model.Item;
            deviceInformationReturnModel.Item.UserId = sp.getInt("UserId", -1);
            Glide.with(context)
                    .load(model.Item.Avatar)
                    .error(R.mipmap.head_default_icon).into(headerImg);
            // The avatar is cleared after loading it into the header, so later savePersonProfile
            // calls from the pickers carry an empty Avatar rather than the fetched value; only a
            // newly picked image sets it again.
            deviceInformationReturnModel.Item.Avatar = "";

            nameTv.setText(model.Item.Nickname);
            if (model.Item.Nickname.isEmpty()) {
                nickName_stv.setRightString(getString(R.string.WearerVC_Tips_NotSet));
            } else {
                nickName_stv.setRightString(model.Item.Nickname);
            }
            // Gender 1 and 2 map to picker positions 0 and 1; any other value leaves sexIndex
            // unchanged and shows NotSet.
            if (deviceInformationReturnModel.Item.Gender == 1) {
                sexIndex = 0;
                sex_stv.setRightString(sexList.get(0));
                sexIv.setImageResource(R.mipmap.gender_male);
            } else if (deviceInformationReturnModel.Item.Gender == 2) {
                sexIndex = 1;
                sex_stv.setRightString(sexList.get(1));
                sexIv.setImageResource(R.mipmap.gender_female);
            } else {
                sex_stv.setRightString(getString(R.string.WearerVC_Tips_NotSet));
            }
            bloodStv.setRightString(model.Item.BloodType);
            if ("A".equals(model.Item.BloodType)) {
                bloodTypeIndex = 0;
            } else if ("B".equals(model.Item.BloodType)) {
                bloodTypeIndex = 1;
            } else if ("AB".equals(model.Item.BloodType)) {
                bloodTypeIndex = 2;
            } else if ("O".equals(model.Item.BloodType)) {
                bloodTypeIndex = 3;
            } else if ("RH+".equals(model.Item.BloodType)) {
                bloodTypeIndex = 4;
            } else if ("RH-".equals(model.Item.BloodType)) {
                bloodTypeIndex = 5;
            } else {
                bloodStv.setRightString(getString(R.string.WearerVC_Tips_NotSet));
            }
            if (model.Item.Sim.isEmpty()) {
                phoneNumberStv.setRightString(getString(R.string.WearerVC_Tips_NotSet));
            } else {
                phoneNumberStv.setRightString(model.Item.Sim);
            }
            // A birthday that contains "1900" or is empty skips parsing, and only the empty case
            // writes NotSet, so Year, Month and Day keep their earlier values for the date picker.
            if (model.Item.Birthday.contains("1900") || TextUtils.isEmpty(model.Item.Birthday)) {
                if (model.Item.Birthday.isEmpty() || model.Item.Birthday.equals("")) {
                    birthDayStv.setRightString(getString(R.string.WearerVC_Tips_NotSet));
                }
            } else {
                // Expects "yyyy-MM-dd" before a space, e.g. "2010-05-07 00:00:00" shows
                // "2010-05-07" and sets Year 2010, Month 4 (0-based, as DatePickerDialog counts), Day 7.
                birthDayStv.setRightString(model.Item.Birthday.substring(0, 10));
                Year=Integer.parseInt(model.Item.Birthday.split(" ")[0].split("-")[0]);
                Month=Integer.parseInt(model.Item.Birthday.split(" ")[0].split("-")[1]) - 1;
                Day=Integer.parseInt(model.Item.Birthday.split(" ")[0].split("-")[2]);
            }
            // Empty, "0.0" and "0" all show NotSet, so a zero height is not displayed as a
            // measurement; weight below follows the same rule.
            if (model.Item.Height.isEmpty() || model.Item.Height.equals("0.0") || model.Item.Height.equals("0")) {
                heightStv.setRightString(getString(R.string.WearerVC_Tips_NotSet));
            } else {
                heightStv.setRightString(model.Item.Height);
            }
            if (model.Item.Weight.isEmpty() || model.Item.Weight.equals("0.0") || model.Item.Weight.equals("0")) {
                weightStv.setRightString(getString(R.string.WearerVC_Tips_NotSet));
            } else {
                weightStv.setRightString(model.Item.Weight);
            }
            if (model.Item.Grade.isEmpty()) {
                gradeStv.setRightString(getString(R.string.WearerVC_Tips_NotSet));
            } else {
                // Grade, school and address are cut to 15 characters plus "...", so a 20-character
                // school name appears as 18 characters.
                gradeStv.setRightString(ellipsizeText(model.Item.Grade, 15));
            }
            if (model.Item.School.isEmpty()) {
                schoolStv.setRightString(getString(R.string.WearerVC_Tips_NotSet));
            } else {
                schoolStv.setRightString(ellipsizeText(model.Item.School, 15));
            }
            if (model.Item.Address.isEmpty()) {
                addressStv.setRightString(getString(R.string.WearerVC_Tips_NotSet));
            } else {
                addressStv.setRightString(ellipsizeText(model.Item.Address, 15));
            }

            // 检查是否是首次进入或首次查看该设备信息
            if (isFirstLaunch() || isFirstTimeForDeviceId(model.Item.DeviceID)) {
                if (!model.Item.Sim.isEmpty()) {
                    CheckCloudPhoto();
                } else {
                    // Without a SIM number, confirming opens the phone editor for a result, so
                    // entering a number there still reaches CheckCloudPhoto through
                    // onActivityResult.
                    new MaterialDialog.Builder(context)
                            .content(R.string.HealthVC_NoSIMCard)
                            .positiveText(R.string.App_Confirm)
                            .negativeText(R.string.App_Cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Router.newIntent(context).to(DeviceInfoEditActivity.class).
                                            putInt("title", R.string.WearerVC_SIM).
                                            putString("content", deviceInformationReturnModel.Item.Sim).
                                            putSerializable("model", deviceInformationReturnModel).
                                            requestCode(EDIT_PHONE).
                                            launch();
                                }
                            }).show();
                }
                // 标记为已经检查过
                setFirstLaunchCompleted();
                markDeviceIdAsChecked(model.Item.DeviceID);
            }

        } else {
            progressView.failed(R.string.WearerVC_Tips_GetPersonProfileFailed);
        }


    }

    /**
     * Only logs how the screen was opened; both the SIM check in showData and a returned phone
     * number call it.
     */
    public void CheckCloudPhoto() {
        LogUtils.e("CheckCloudPhoto:" + deviceInfoFormMark);

    }

    /**
     * Date the birthday dialog opens on, with Month 0-based as DatePickerDialog expects; init
     * overwrites these starting values with today before any dialog can open.
     */
    private int Year = 1995, Month = 0, Day = 1;

    /**
     * Opens a date dialog at Year, Month and Day, then stores the picked date in both the fields
     * and the model and saves it. The date is written as yyyy-MM-dd with no time part, which
     * showData can still read back because it splits on a space and takes the first ten
     * characters.
     */
    public void DatePopupWindow() {
        DatePickerDialog dialog = new DatePickerDialog(context,
                DatePickerDialog.THEME_HOLO_LIGHT,//面板样式，选面板的颜色和样子
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    //选择完成后执行
                    public void onDateSet(DatePicker datePicker, int Y, int M, int D) {
                        Year = Y;
                        Month = M;
                        Day = D;
                        String month;
                        String day;
                        // Month is 0-based, so Month below 9 means a one-digit month; May arrives
                        // as 4 and becomes "05". Days below 10 are padded the same way, so 7
                        // becomes "07".
                        if (Month < 9) {
                            month = "0" + (Month + 1);
                        } else {
                            month = "" + (Month + 1);
                        }

                        if (Day < 10) {
                            day = "0" + Day;
                        } else {
                            day = "" + Day;
                        }
                        birthDayStv.setRightString(Year + "-" + month + "-" + day);
                        deviceInformationReturnModel.Item.Birthday = Year + "-" + month + "-" + day;
                        getP().savePersonProfile(sp.getString("Access_Token", ""), deviceInformationReturnModel);
                    }
                },
                Year, Month, Day);

        try {
            // The upper bound is the current time plus 24*60*60 milliseconds, so dates past that
            // moment cannot be picked.
            dialog.getDatePicker().setMaxDate(new Date().getTime() + (long) 24 * 60 * 60);//设置日期选择范围最大值
            dialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Handles a save reply: on State 0 it shows success and, once an avatar has been picked in
     * this activity, reloads the header from path and stores that path under the Avatar
     * preference. Any other state shows the failure message and leaves the header as it is.
     */
    public void showSaveData(StateModel model) {
        if (model.State == 0) {
            progressView.success(R.string.WearerVC_Tips_SavePersonProfileSuccess);
            if (imageBase64String != null && !imageBase64String.isEmpty()) {
                Glide.with(context)
                        .load(path)
                        .error(R.mipmap.head_default_icon).into(headerImg);
                sp.putString("Avatar", path);
            }
        } else {
            progressView.failed(R.string.SafetyAreaVC_CreateGeofence_fail);
        }
    }

    /**
     * Returns an empty string for null, the text unchanged when it fits, and otherwise the first
     * maxLength characters plus "...", so the result can be up to maxLength plus 3 characters
     * long.
     */
    public static String ellipsizeText(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        if (text.length() <= maxLength) {
            return text;
        }

        return text.substring(0, maxLength) + "...";
    }

}
