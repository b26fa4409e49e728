/*
 * Launch screen that decides where the app goes next. init() parses an optional push payload from
 * the launching intent's data URI or its JMessageExtra extra into jpushModelShow. initData() then
 * either shows a splash ad or goes straight to goToNextPage(). goToNextPage() clears the ad and
 * picks a login route from stored values: a saved name and password go to the presenter through
 * oldLogin(), a saved third-party id goes to NetApi.LoginWechat, and otherwise LoginActivity
 * opens. A login response reaching showData() stores the account, opens MainActivity and then
 * calls pushShow() to open the screen the payload asks for.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.LogUtils;
import com.valderia.com.App;
import com.valderia.com.Constant;
import com.valderia.com.R;
import com.valderia.com.event.MessageUnreadEvent;
import com.valderia.com.model.JpushModelShow;
import com.valderia.com.model.LoginModel;
import com.valderia.com.model.LoginUserInfoModel;
import com.valderia.com.model.UpgradeModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.present.ShowPresent;
import com.valderia.com.utils.ActivityControl;
import com.google.gson.Gson;
import com.zenrimex.cloud.duo.helper.JCDuo;
import com.calvemex.adlibrary.AdCallback;
import com.calvemex.adlibrary.AdConst;
import com.calvemex.adlibrary.MMKVManageAd;
import com.calvemex.adlibrary.utils.SplashAdUtil;
import com.calvemex.adlibrary.view.MoonAdLayout;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import okhttp3.Call;

/**
 * Startup Page
 */


@AndroidEntryPoint
public class ShowActivity extends Hilt_ShowActivity<ShowPresent> {

    /**
     * Main-looper handler that holds the delayed hand-off posted by show(). goToNextPage() and
     * onDestroy() drop all its pending posts, so a waiting timer cannot start navigation again
     * after the page has moved on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Splash-ad loader supplied by injection. initData() starts the ad with it, and onDestroy()
     * clears it.
     */
    @Inject
    SplashAdUtil splashAdUtil;

    @BindView(R.id.tl_container)
    RelativeLayout tlContainer;

    /**
     * View the splash ad is drawn into. goToNextPage() hides and empties it before navigating.
     */
    @BindView(R.id.moon_ad_layout)
    MoonAdLayout moonAdLayout;

    /**
     * Assigned in init(). initData(), goToNextPage() and the login methods read it, so they rely
     * on init() having run first.
     */
    private SharedPref sp;

    /**
     * Push payload from the launch intent, or null for a normal launch. It decides whether the ad
     * is skipped and which screen pushShow() opens.
     */
    private JpushModelShow jpushModelShow;

    @Override
    public void init() {
        sp = SharedPref.getInstance(context);

        // The data URI takes priority: when both sources are present, only the URI's string form
        // is parsed. Either text is read as JSON of the JpushModelShow shape, and malformed text
        // makes Gson throw.
        if (getIntent().getData() != null) {
            LogUtils.e("getIntent().getData()=" + getIntent().getData().toString());
            jpushModelShow = new Gson().fromJson(getIntent().getData().toString(), JpushModelShow.class);
        } else if (getIntent().getExtras() != null && getIntent().getExtras().getString("JMessageExtra") != null) {
            LogUtils.e("getIntent().getExtras().getString(\"JMessageExtra\")=" + getIntent().getExtras().getString("JMessageExtra"));
            jpushModelShow = new Gson().fromJson(getIntent().getExtras().getString("JMessageExtra"), JpushModelShow.class);
        }
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // setNavigationBarColor exists only from API 21, hence the version guard.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }
        sp.getBoolean("FirstApp", true);
        if (jpushModelShow != null) {
            Log.e("lcq", "initData===>>> " + jpushModelShow.n_extras.DataType + "===>>> " + jpushModelShow.n_extras.T);
        }
        //开屏广告
        if(MMKVManageAd.INSTANCE.getConcur()) {
            // When MMKVManageAd's getConcur() is false, no ad is tried and goToNextPage() runs at
            // once. When it is true, payloads with DataType 110 or 111 still skip the ad, because
            // pushShow() handles those types without opening a screen.
            if(jpushModelShow != null && (jpushModelShow.n_extras.DataType.equals("111") || jpushModelShow.n_extras.DataType.equals("110"))){
                goToNextPage();
            } else {
                // Passes 3000 as the third argument. The outcome arrives through adCallback, which
                // ends in goToNextPage().
                splashAdUtil.initAd(ShowActivity.this, AdConst.Companion.getPLACEMENT_ID_SPLASH_ALL(), 3000, adCallback, moonAdLayout);
            }
        } else {
            goToNextPage();
        }

    }

    /**
     * goToNext() moves on immediately, and show() with type 2 moves on after the ad's display
     * time. click() only logs, and other show types schedule nothing.
     */
    AdCallback adCallback = new AdCallback() {

        @Override
        public void goToNext() {
            super.goToNext();
            LogUtils.d("goToNext");
            goToNextPage();
        }

        @Override
        public void show(int time, int type) {
            super.show(time, type);
            if (type == 2) {
                // Delay is time in seconds times 1000L, computed as a long; for example, time 5
                // posts after 5000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("show");


                        goToNextPage();
                    }
                }, time * 1000L);

            }
        }

        @Override
        public void click() {
            super.click();
            Log.d("sssss", "click");

        }
    };

    /**
     * Several ad callbacks can reach this method. The ad cleanup sits in its own try so that a
     * failure there still lets the routing below run.
     */
    private void goToNextPage() {
        try {
            // clear the splash ads
            moonAdLayout.setVisibility(View.GONE);
            moonAdLayout.getClAdContainer().removeAllViews();
            moonAdLayout.removeCallback();

            ActivityControl.getInstance().finishTopAdActivity();
        } catch (Exception e) {
            Log.e("ShowActivity", "Failed to clear splash ad", e);
        }

        try {
            // Cancels a delay posted by show(), so a later timer does not start a second login
            // after this one.
            handler.removeCallbacksAndMessages(null);

            // check login status
            String thirdId = sp.getString("ThirdID", "");
            String loginName = sp.getString("LoginName", "");
            String pwd = sp.getString("pwd", "");

            // A saved name and password win over a saved third-party id. For example, non-empty
            // LoginName and pwd lead to login() even if ThirdID is also set; with neither, the
            // user logs in by hand.
            if (!loginName.isEmpty() && !pwd.isEmpty()) {
                // login by old account
                login();
            } else if (!thirdId.isEmpty()) {
                // login by third party id
                loginWeChat(thirdId);
            } else {
                // show login page
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception ex) {
            // Any exception while routing falls back to LoginActivity, so the splash screen still
            // closes.
            ex.printStackTrace();
            // something error, just show login page
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * login by wechat info
     */
    public void loginWeChat(String thirdId) {

        // The push registration id comes from preferences first, and from JPushInterface only when
        // none is stored.
        LoginModel model = new LoginModel();
        model.RegId = sp.getString("JPUSH_REGISTRATION_ID", "");

        if (model.RegId.isEmpty()) {
            model.RegId = JPushInterface.getRegistrationID(context);
        }
        model.ThirdId = thirdId;

        // A response goes to showData(), which acts on its state code. A network failure opens
        // LoginActivity and closes the splash.
        NetApi.LoginWechat(model, new JsonCallback<LoginUserInfoModel>() {

            @Override
            public void onResponse(LoginUserInfoModel response, int id) {
                showData(response);
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                startActivity(new Intent(ShowActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * login by old account
     */
    public void login() {
        // Repeats goToNextPage()'s credential check, so a direct call with a missing name or
        // password still falls back to LoginActivity.
        String loginName = sp.getString("LoginName", "");
        String pwd = sp.getString("pwd", "");

        if (!loginName.isEmpty() && !pwd.isEmpty()) {
            oldLogin();
            return;
        }


        // show login page
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * old account login
     */
    public void oldLogin() {
        // Builds the request from the stored name, password and push id, and passes it to the
        // presenter with the stored access token; an empty string is sent when no token is stored.
        LoginModel model = new LoginModel();
        model.Name = sp.getString("LoginName", "");
        model.Pass = sp.getString("pwd", "");
        model.RegId = sp.getString("JPUSH_REGISTRATION_ID", "");

        if (model.RegId.isEmpty())
            model.RegId = JPushInterface.getRegistrationID(context);

        SharedPref sharedPref = SharedPref.getInstance(context);
        getP().loadData(sharedPref.getString("Access_Token", ""), model);
    }

    /**
     * open the page for the push message
     */
    public void pushShow() {

        // Does nothing without a payload. Apart from the 110 and 111 cases, it does not finish the
        // splash itself; showData() calls finish() right after it.
        if (jpushModelShow == null)
            return;

        // DataType picks the target. Types 1 and 3 open MessageActivity with jump 0 or 1, type 2
        // opens HomeChatActivity, type 4 opens PhotoListActivity, type 114 opens
        // CommandUpgradeActivity and type 13 opens HomeChatExpressionActivity. Any other value
        // opens nothing. Each case posts a MessageUnreadEvent with its own index.
        switch (jpushModelShow.n_extras.DataType) {
            case "1":
                Intent intent = new Intent(context, MessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("jump", 0);
                intent.putExtra("jumpImei", jpushModelShow.n_extras.IMEI);
                // DeviceID arrives as text, and Integer.parseInt throws NumberFormatException if
                // it is empty or not numeric.
                intent.putExtra("jumpDeviceID", Integer.parseInt(jpushModelShow.n_extras.DeviceID));
                startActivity(intent);
                BusProvider.getBus().post(new MessageUnreadEvent(1));
                break;
            case "2":
                intent = new Intent(context, HomeChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("jump_intent", true);
                intent.putExtra("jump_DeviceID", Integer.parseInt(jpushModelShow.n_extras.DeviceID));
                intent.putExtra("jump_imei", jpushModelShow.n_extras.IMEI);
                startActivity(intent);
                BusProvider.getBus().post(new MessageUnreadEvent(0));
                break;
            case "3":
                intent = new Intent(context, MessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("jump", 1);
                intent.putExtra("jumpImei", jpushModelShow.n_extras.IMEI);
                intent.putExtra("jumpDeviceID", Integer.parseInt(jpushModelShow.n_extras.DeviceID));
                startActivity(intent);
                BusProvider.getBus().post(new MessageUnreadEvent(2));
                break;
            case "4":
                intent = new Intent(context, PhotoListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("SerialNumber", jpushModelShow.n_extras.IMEI);
                startActivity(intent);
                BusProvider.getBus().post(new MessageUnreadEvent(3));
                break;
            case "114":
                intent = new Intent(context, CommandUpgradeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("CmdName", jpushModelShow.n_extras.CmdName);
                intent.putExtra("CmdCode", jpushModelShow.n_extras.CmdCode);
                intent.putExtra("Id", Integer.valueOf(jpushModelShow.n_extras.DeviceID));

                UpgradeModel upgradeModel = new UpgradeModel();
                upgradeModel.currentVersion = jpushModelShow.n_extras.Version;
                upgradeModel.latestVersion = jpushModelShow.n_extras.NewVersion;

                intent.putExtra("UpgradeModel", upgradeModel);
                startActivity(intent);
                break;
            case "110":
            case "111":
                // Opens no screen: it retries the JCDuo login when the client state is not 3, then
                // closes the splash.
                int state = new JCDuo().getClient().getState();
                if (state != 3) {
                    new JCDuo().tryLogin();
                }
                finish();
                break;
            case "13":
                intent = new Intent(context, HomeChatExpressionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("jump_DeviceID", Integer.parseInt(jpushModelShow.n_extras.DeviceID));
                intent.putExtra("jump_imei", jpushModelShow.n_extras.IMEI);
                intent.putExtra("jump_title", jpushModelShow.n_extras.IMEI);
                // T sets the extra: 3 or 4 sends 2, 5 or 6 sends 1, and any other value sends no
                // HomeChatExpressionActivity extra.
                if (jpushModelShow.n_extras.T.equals("3") || jpushModelShow.n_extras.T.equals("4")) {
                    intent.putExtra("HomeChatExpressionActivity", 2);
                } else if (jpushModelShow.n_extras.T.equals("5") || jpushModelShow.n_extras.T.equals("6")) {
                    intent.putExtra("HomeChatExpressionActivity", 1);
                }

                startActivity(intent);
                BusProvider.getBus().post(new MessageUnreadEvent(0));
                break;
        }
    }

    @Override
    public ShowPresent newP() {
        return new ShowPresent();
    }

    /**
     * 登录成功处理数据
     *
     * @param model
     */
    public void showData(LoginUserInfoModel model) {
        // State 0 is success, state 99 clears the session, and any other value shows a failure
        // toast; all three paths end in finish(). A success whose LoginType is not
        // Constant.LoginType_User stores and opens nothing before finishing.
        if (model.State == 0) {
            if (model.LoginType == Constant.LoginType_User) {
                sp.putInt("UserId", model.Item.UserId);
                sp.putString("UserName", model.Item.Username);
                sp.putString("LoginName", model.Item.LoginName);
                sp.putString("UserHeadImage", model.Item.Avatar);
                sp.putString("AppDownloadURL", model.Item.CodeUrl);
                sp.putString("UserEmail", model.Item.Email);
                sp.putString("TimeZone", model.Item.Timezone);
                sp.putInt("DeviceCount", model.Item.DeviceCount);
                sp.putInt("LoginType", model.LoginType);
                sp.putString("Access_Token", model.AccessToken);
                // The token is kept both in preferences for later launches and in memory in
                // Constant.User.Token.
                Constant.User.Token = model.AccessToken;
                App.getInstance().thirdPartyCompliance();
                App.getInstance().setPush();

                // ThirdType 4 stores the JCDuo user name and logs JCDuo in when its state is not
                // 3. ThirdType 5 stores its name under ThirdName_Agora. Other types are ignored,
                // and with repeated types the last entry wins.
                for (int i = 0; i < model.ThirdVideoList.size(); i++) {
                    if (model.ThirdVideoList.get(i).ThirdType == 4) {
                        sp.putString("ThirdUserName", model.ThirdVideoList.get(i).ThirdUserName);
                        int state = new JCDuo().getClient().getState();
                        if (state != 3) {
                            new JCDuo().tryLogin();
                        }
                    } else if (model.ThirdVideoList.get(i).ThirdType == 5) {
                        sp.putString("ThirdName_Agora", model.ThirdVideoList.get(i).ThirdUserName);
                    }
                }

                // MainActivity is started before pushShow(), so a push target launches after the
                // main screen.
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                pushShow();
            }
        } else if (model.State == 99) {
            // State 99 wipes the token, notifications, the JCDuo session, push and custom
            // preferences, then opens LoginActivity with Type LoginOut in a cleared task.
            sp.putString("Access_Token", "");
            Constant.User.Token = "";
            JPushInterface.clearAllNotifications(context);
            new JCDuo().getClient().logout();
            App.getInstance().stopJPush();
            SharedPref.getInstance(context).customClear();
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("Type", "LoginOut");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.LoginVC_Tips_LoginFail), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(context, LoginActivity.class));
        }
        finish();
    }

    public void showError(NetError error) {
        startActivity(new Intent(ShowActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the splash ad and drops any pending delayed hand-off, so it cannot run against
        // a destroyed activity.
        splashAdUtil.clearSplashAd();
        handler.removeCallbacksAndMessages(null);
    }
}
