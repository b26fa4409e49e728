/*
 * Runs the app's main screen: a four-page pager of home, location, message and mine fragments
 * switched by a radio group, a 10-second timer that reloads the device list while the activity is
 * resumed, an interstitial ad overlay, a cloud-album authorization panel and a version check.
 * Device data flows from deviceListUtil into mainDeviceList, and refreshAllFragment passes the
 * selected device to the fragments by index. The FRAGMENT_ constants only work because initView
 * fills contentList in that same order. init must run before the listener, timer and network
 * methods, because it creates sp, progressView and deviceListUtil. EventBus events and adCallback
 * together decide when the ad views are shown or hidden.
 */
package com.valderia.com.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.SuperButton;
import com.blankj.utilcode.util.LogUtils;
import com.valderia.com.R;
import com.valderia.com.adapter.MainTabAdapter;
import com.valderia.com.model.CheckVersionRequestModel;
import com.valderia.com.model.CheckVersionReturnModel;
import com.valderia.com.model.CloudAlbumModel;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.present.CheckVersionPresent;
import com.valderia.com.ui.fragment.HomeFragment;
import com.valderia.com.ui.fragment.LocationFragment;
import com.valderia.com.ui.fragment.MessageListFragment;
import com.valderia.com.ui.fragment.MyFragment;
import com.valderia.com.utils.ActivityControl;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.utils.ToolsClass;
import com.valderia.com.view.NoSlidingViewPager;
import com.valderia.com.view.ProgressView;
import com.gyf.immersionbar.ImmersionBar;
import com.calvemex.adlibrary.AdApp;
import com.calvemex.adlibrary.AdCallback;
import com.calvemex.adlibrary.AdConst;
import com.calvemex.adlibrary.MMKVManageAd;
import com.calvemex.adlibrary.entity.NewAdConfig;
import com.calvemex.adlibrary.entity.NoAdEvent;
import com.calvemex.adlibrary.utils.InterstitialAdUtil;
import com.calvemex.adlibrary.view.CloseView;
import com.calvemex.adlibrary.view.MoonAdLayout;
import com.calvemex.moonlibrary.MoonManager;
import com.calvemex.moonlibrary.entity.BindListChange;
import com.calvemex.moonlibrary.entity.VipEvent;
import com.calvemex.moonlibrary.entity.VipStatus;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

@AndroidEntryPoint
public class MainActivity extends BaseMVPActivity<CheckVersionPresent> {
    /**
     * Pager positions and contentList indices; casts such as (HomeFragment)
     * contentList.get(FRAGMENT_HOME) fail with ClassCastException if initView adds the fragments
     * in another order.
     */
    public static final int FRAGMENT_HOME = 0;
    public static final int FRAGMENT_LOCATION = 1;
    public static final int FRAGMENT_MESSAGE = 2;
    public static final int FRAGMENT_MINE = 3;

    @BindView(R.id.viewPager)
    NoSlidingViewPager viewPager;
    @BindView(R.id.content_rg)
    public RadioGroup contentRg;
    @BindView(R.id.tab_rb_home)
    public RadioButton tab_rb_home;
    @BindView(R.id.tab_rb_location)
    public RadioButton tab_rb_location;
    @BindView(R.id.tab_rb_message)
    public RadioButton tab_rb_message;
    @BindView(R.id.tab_rb_mine)
    public RadioButton tab_rb_mine;
    @BindView(R.id.photoDialogLinear)
    public LinearLayout photoDialogLinear;
    @BindView(R.id.photoDialogClose)
    public ImageView photoDialogClose;
    @BindView(R.id.contentText)
    public TextView contentText;
    @BindView(R.id.confirmSbt)
    public SuperButton confirmSbt;
    @BindView(R.id.messageBtn)
    public Button messageBtn;
    /**
     * Created in initView with a count of 0 and bound to messageBtn.
     */
    public Badge badge;
    @BindView(R.id.moon_ad_layout)
    MoonAdLayout moonAdLayout;
    @BindView(R.id.close_view)
    CloseView closeView;
    @BindView(R.id.ad_back)
    View adBack;
    /**
     * Holds the four page fragments. onDestroy empties it, so every contentList.size() > 0 check
     * stops a late callback from touching fragments that are gone.
     */
    protected ArrayList<Fragment> contentList = new ArrayList<>();
    //页面数据源
    private MainTabAdapter adapter;
    /**
     * Replaced as a whole on each device-list result; deviceListUtil.getPosition() picks the
     * selected entry from it.
     */
    public List<DeviceListModel.ItemsBean> mainDeviceList = new ArrayList<>();
    private boolean isCheck = true;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Index of the visible page, set by both the radio listener and onPageSelected. The function
     * interstitial is only set up while this equals FRAGMENT_HOME.
     */
    public int currentSelect = 0;
    private ProgressView progressView;
    private DeviceListUtil deviceListUtil;
    private SharedPref sp;
    /**
     * Runs the delayed ad-dismiss runnables on the main thread. goToNext and onDestroy remove
     * everything posted here, so they don't run after a manual close or after destroy.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last device given to refreshAllFragment; it stays null until the first refresh.
     */
    public DeviceListModel.ItemsBean currentDeviceModel = null;

    @Inject
    MoonManager moonManager;
    @Inject
    InterstitialAdUtil interstitialUtil;
    /**
     * Stops the function interstitial from being set up twice by init and newAdConfig. noAdEvent
     * clears it, so a later NewAdConfig can set it up again.
     */
    private boolean functionInterstitialAdInit = false;

    /**
     * Stops any running timer first, so repeated onResume calls never stack timers. A delay of 0
     * makes the first fetch immediate, then one every 10000 ms. The task runs on the Timer's
     * background thread, so it moves to the UI thread because getData ends in fragment updates.
     */
    public void startTimer() {
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //更新UI
                        getData();
                    }
                });
            }
        };
        timer.schedule(timerTask, 0L, 10 * 1000L);//开启定时器，每10秒更新一次
    }

    /**
     * A cancelled Timer can't be scheduled again, so both references are nulled and startTimer
     * builds new ones. Exceptions here are printed and swallowed.
     */
    public void stopTimer() {
        try {
            if (timer != null || timerTask != null) {
                timer.purge();
                timer.cancel();//取消定时器
                timerTask.cancel();
                timer = null;
                timerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when contentList is empty, which is the case after onDestroy. Otherwise it
     * stores the device, passes it to the location and home fragments, and reloads the message and
     * home data. The mine fragment is not touched.
     */
    public void refreshAllFragment(DeviceListModel.ItemsBean deviceModel) {
        if (contentList.size() > 0) {
            currentDeviceModel = deviceModel;
            ((LocationFragment) contentList.get(FRAGMENT_LOCATION)).refreshDeviceInfo(deviceModel);
            ((MessageListFragment) contentList.get(FRAGMENT_MESSAGE)).getData();
            ((HomeFragment) contentList.get(FRAGMENT_HOME)).getData();
            ((HomeFragment) contentList.get(FRAGMENT_HOME)).refreshDeviceInfo(deviceModel);
        }
    }

    /**
     * Gives no result directly. The list arrives later through onDeviceListListener, which is
     * attached again on each call to the object personDeviceList() returns.
     */
    public void getData() {
        deviceListUtil.setShow(false);
        deviceListUtil.personDeviceList().setOnDeviceListListener(onDeviceListListener);
    }

    /**
     * Copies the new list into mainDeviceList. If the list is non-empty, it refreshes every
     * fragment with the entry at deviceListUtil.getPosition(); for example, 3 devices and position
     * 1 give the second device. If the list is empty, it clears the location info and reloads the
     * message and home pages instead.
     */
    DeviceListUtil.OnDeviceListListener onDeviceListListener = new DeviceListUtil.OnDeviceListListener() {
        @Override
        public void deviceList(List<DeviceListModel.ItemsBean> items) {
            mainDeviceList.clear();
            mainDeviceList.addAll(items);
            if (mainDeviceList.size() > 0) {
                refreshAllFragment(mainDeviceList.get(deviceListUtil.getPosition()));
            } else if (contentList.size() > 0) {
                ((LocationFragment) contentList.get(FRAGMENT_LOCATION)).clearDeviceInfo();
                ((MessageListFragment) contentList.get(FRAGMENT_MESSAGE)).getData();
                ((HomeFragment) contentList.get(FRAGMENT_HOME)).getData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handles the launch intent; a later intent to the same instance arrives through
        // onNewIntent instead.
        setIntentBundle(getIntent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    // 在onNewIntent中处理参数（重要）
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onCreate is not called again for an intent delivered to an existing instance, so the
        // same handling is repeated here.
        setIntentBundle(intent);
    }

    /**
     * Returns at once on a null intent. If the data Uri carries a zfburl query parameter, it opens
     * WebViewActivity on that value with a fixed title; a Uri without it opens nothing. Every
     * extra is then logged as key and value, with "null" for null values.
     */
    private void setIntentBundle(Intent intent) {
        if (intent == null)
            return;

        Uri uri = intent.getData(); // 或者 getIntent().getData();
        if (uri != null) {
            Log.d("AlipayCallback", "完整回调 Uri = " + uri.toString());
            String zfburl = uri.getQueryParameter("zfburl");
            Log.d("AlipayCallback", "zfburl = " + zfburl);
            if (zfburl != null) {
                Router.newIntent(context)
                        .to(WebViewActivity.class)
                        .putString("URL", zfburl)
                        .putString("TitleStr", "支付宝零花钱")
                        .launch();
            }
        }

        // 获取额外数据
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                LogUtils.e("onNewIntent - " + key + ": " + (value != null ? value.toString() : "null"));
            }
        }
    }

    @Override
    public void init() {
        // Registered here and unregistered in onDestroy; the @Subscribe methods only receive
        // events in between.
        EventBus.getDefault().register(this);

        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        deviceListUtil = new DeviceListUtil(context, false);
        MMKVManageAd.INSTANCE.setConcur(true);
        // The haveInit check means the ad library is initialised at most once, even if this
        // activity is created again.
        if (!AdApp.Companion.getHaveInit()) {
            AdApp.Companion.initAd("", "");
        }
        // A missing token logs in with the default ""; a missing UserId becomes the uid "0".
        moonManager.vvsLogin(sp.getString("Access_Token", ""));
        MMKVManageAd.INSTANCE.setUid(String.valueOf(sp.getInt("UserId", 0)));
        // Only set up while the home page is selected and not already done; newAdConfig repeats
        // this check for ad config that arrives later.
        if (!functionInterstitialAdInit && currentSelect == FRAGMENT_HOME) {
            interstitialUtil.initAd(this, AdConst.Companion.getPLACEMENT_ID_INTERSTITIAL_FUNCTION(), adCallback, moonAdLayout, "function_interstitial");
            functionInterstitialAdInit = true;
        }
    }

    /**
     * Drives the ad overlay made of adBack, closeView and moonAdLayout. Every close path ends in
     * goToNextOperate, which hides all three views.
     */
    AdCallback adCallback = new AdCallback() {
        @Override
        public void show(int flag) {
            super.show(flag);
            // Flag 2 shows the overlay with closeView's own countdown; its jump button hides the
            // overlay.
            if (flag == 2) {  // 图片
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

        // Removes all pending handler runnables after hiding the overlay, so a queued auto-dismiss
        // can't fire later.
        @Override
        public void goToNext() {
            super.goToNext();
            goToNextOperate();
            handler.removeCallbacksAndMessages(null);
        }

        // i3 picks the ad kind, i1 of 0 means the ad can't be skipped, and i is a delay in
        // seconds. For example, i = 5 posts the runnable 5000 ms later.
        @Override
        public void show(int i, int i1, int i2, int i3) {
            super.show(i, i1, i2, i3);
            if (i3 == 1) {  // 开屏广告
                if (i1 == 0) { // 不可跳过
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped once this activity is finishing, so no ad screen is closed
                            // during teardown.
                            if (!isFinishing())
                                ActivityControl.getInstance().finishTopAdActivity();
                        }
                    }, i * 1000L);
                }
            } else if (i3 == 2) { // 弹窗
                // The popup kind shows the overlay at once. If it can't be skipped, it hides
                // itself after i seconds; closeView's countdown gets i and i2.
                adBack.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.VISIBLE);
                if (i1 == 0) { // 不可跳过
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToNextOperate();
                        }
                    }, i * 1000L);
                }
                closeView.startTvTimer(i, i2);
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

    /**
     * The thread mode is MAIN, so this runs on the main thread. It fetches the bind list again
     * with the stored token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindListChangeEvent(BindListChange event) {
        Log.d("ljt", "bindListChangeEvent: ");
        moonManager.vvsBindList(sp.getString("Access_Token", ""));
    }

    /**
     * Covers ad config that arrives after init already ran and skipped setup; the guard still
     * allows only one setup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newAdConfig(NewAdConfig event) {
        Log.d("ljt", "newAdConfig: ");
        if (!functionInterstitialAdInit && currentSelect == FRAGMENT_HOME) {
            interstitialUtil.initAd(this, AdConst.Companion.getPLACEMENT_ID_INTERSTITIAL_FUNCTION(), adCallback, moonAdLayout, "function_interstitial");
            functionInterstitialAdInit = true;
        }
    }

    /**
     * Clears the setup flag and hides the overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noAdEvent(NoAdEvent event) {
        Log.d("ljt", "noAdEvent: ");
        functionInterstitialAdInit = false;
        goToNextOperate();
    }

    /**
     * Hides all three ad views. Calling it again is harmless, which matters because several close
     * paths can reach it for the same ad.
     */
    private void goToNextOperate() {
        adBack.setVisibility(View.GONE);
        moonAdLayout.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        // viewPager顶部留出状态栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // The pager's layout params object is changed in place, so page content starts below the
        // status bar height.
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(context);
        //创建主页面Fragment
        contentList.clear();
        // The order here must match FRAGMENT_HOME, FRAGMENT_LOCATION, FRAGMENT_MESSAGE and
        // FRAGMENT_MINE.
        contentList.add(new HomeFragment());
        contentList.add(new LocationFragment());
        contentList.add(new MessageListFragment());
        contentList.add(new MyFragment());
        if (adapter == null) {
            adapter = new MainTabAdapter(getSupportFragmentManager(), contentList);
        }
        // The offscreen limit below equals the page count (4), which keeps every fragment alive,
        // so index calls like refreshAllFragment reach all pages and not only the visible one.
        viewPager.setAdapter(adapter);
        //设置缓存的页面个数
        viewPager.setOffscreenPageLimit(contentList.size());
        // Maps each radio id to its page index and jumps with no animation (false). The jump
        // raises onPageSelected, which does the loading for each page.
        contentRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.e("setOnCheckedChangeListener onCheckedChanged:" + checkedId);
                switch (checkedId) {
                    case R.id.tab_rb_home:
                        currentSelect = FRAGMENT_HOME;
                        // 过滤空指针
                        if (viewPager != null && viewPager.getAdapter() != null) {
                            viewPager.setCurrentItem(FRAGMENT_HOME, false);
                        }
                        break;
                    case R.id.tab_rb_location:
                        currentSelect = FRAGMENT_LOCATION;
                        if (viewPager != null && viewPager.getAdapter() != null) {
                            viewPager.setCurrentItem(FRAGMENT_LOCATION, false);
                        }
                        break;
                    case R.id.tab_rb_message:
                        currentSelect = FRAGMENT_MESSAGE;
                        if (viewPager != null && viewPager.getAdapter() != null) {
                            viewPager.setCurrentItem(FRAGMENT_MESSAGE, false);
                        }
                        break;
                    case R.id.tab_rb_mine:
                        currentSelect = FRAGMENT_MINE;
                        if (viewPager != null && viewPager.getAdapter() != null) {
                            viewPager.setCurrentItem(FRAGMENT_MINE, false);
                        }
                        break;
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Leaves currentSelect and the data alone while the target fragment isn't resumed.
                // In that case the radio listener has already set currentSelect.
                if (!contentList.get(arg0).isResumed())
                    return;

                currentSelect = arg0;

                switch (arg0) {
                    // Home reloads its data and, when a device exists, shows the one at
                    // deviceListUtil.getPosition().
                    case FRAGMENT_HOME:
                        ((HomeFragment) contentList.get(0)).getData();
                        if (mainDeviceList.size() > 0) {
                            ((HomeFragment) contentList.get(FRAGMENT_HOME)).refreshDeviceInfo(mainDeviceList.get(deviceListUtil.getPosition()));
                        }
                        break;
                    case FRAGMENT_LOCATION:
                        // With no devices, the stale location info is cleared before the list is
                        // fetched again.
                        if (mainDeviceList.size() == 0) {
                            ((LocationFragment) contentList.get(1)).clearDeviceInfo();
                        }
                        getData();
                        break;
                    case FRAGMENT_MESSAGE:
                        ((MessageListFragment) contentList.get(FRAGMENT_MESSAGE)).getData();
                        break;
                    case FRAGMENT_MINE:
                        ((MyFragment) contentList.get(FRAGMENT_MINE)).setData();
                        break;
                }
            }
        });
        // Set only after both listeners are registered, so checking it selects page 0 through the
        // normal path.
        tab_rb_home.setChecked(true);

        // Starts at 0. The text color and background color are the same color resource.
        badge = addBadgeAt(0)
                .setBadgeTextSize(12, false)
                .setBadgeTextColor(getColor(R.color.primary_red))
                .setBadgeBackgroundColor(getColor(R.color.primary_red));
    }

    /**
     * add Badge
     *
     * @param number number
     * @return Badge
     */
    public Badge addBadgeAt(int number) {
        // Builds a new QBadgeView on each call, bound to messageBtn. The drag listener only logs
        // the target view.
        return new QBadgeView(this)
                .setBadgeNumber(number)
                .setGravityOffset(25, 2, true)
                .bindTarget(messageBtn)
                .setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                    @Override
                    public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                        LogUtils.e("onDragStateChanged:" + targetView);
                    }
                });
    }

    @Override
    protected void initListener() {
        // The close icon only hides the authorization panel; it sends nothing to the server.
        photoDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialogLinear.setVisibility(View.GONE);
            }
        });

        setAuthorizeText(contentText);
        confirmSbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() makes a Sim of only whitespace count as missing. In that case the user is
                // offered DeviceInfoActivity instead of the Open139Yun request.
                if (sp.getString("Sim", "").trim().isEmpty()) {
                    new MaterialDialog.Builder(context)
                            .content(R.string.HealthVC_NoSIMCard)
                            .positiveText(R.string.App_Confirm)
                            .negativeText(R.string.App_Cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Router.newIntent(context).to(DeviceInfoActivity.class).launch();
                                }
                            })
                            .show();
                } else {
                    Open139Yun();
                }
            }
        });
    }

    /**
     * Written by the two ClickableSpan classes just before they open the web page.
     * showUpdateDialog uses its own parameter of the same name, not this field.
     */
    private String urlStr = "";

    /**
     * Formats CloudAlbum_Authorize with the agreement and policy names, finds each name with
     * indexOf, and gives it a color span and a click span over its length. For example, a name at
     * index 9 with length 4 covers 9 to 13. The span flags only matter for text typed at a span
     * edge, and this text is never edited.
     */
    private void setAuthorizeText(TextView contentText) {
        String str = getResources().getString(R.string.CloudAlbum_Authorize, getResources().getString(R.string.UserAgreement),
                getResources().getString(R.string.PrivacyPolicy));
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        int startIndex = str.indexOf(getResources().getString(R.string.UserAgreement));
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), startIndex, startIndex + getResources().getString(R.string.UserAgreement).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new UserServicesClick(), startIndex, startIndex + getResources().getString(R.string.UserAgreement).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        int startIndex2 = str.indexOf(getResources().getString(R.string.PrivacyPolicy));
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), startIndex2, startIndex2 + getResources().getString(R.string.PrivacyPolicy).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new PrivacyPolicyClick(), startIndex2, startIndex2 + getResources().getString(R.string.PrivacyPolicy).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        contentText.setText(style);
        // A transparent highlight hides the tap flash. LinkMovementMethod is needed for
        // ClickableSpan clicks to reach onClick at all.
        contentText.setHighlightColor(Color.TRANSPARENT);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //开通云相册
    public void Open139Yun() {
        // Sends the stored SerialNumber as Imei; an empty default is sent as "".
        CloudAlbumModel model = new CloudAlbumModel();
        model.Imei = sp.getString("SerialNumber", "");
        progressView.show();
        NetApi.Open139Yun(model, new JsonCallback<StateModel>() {
            @Override
            public void onFail(Call call, Exception e, int i) {
                progressView.failedNetError();
            }

            @Override
            public void onResponse(StateModel returnModel, int i) {
                // Both State 0 and State 200 count as success: the panel is hidden and the home
                // page reloads. Any other state shows the server's Message through progressView.
                if (returnModel.State == 0 || returnModel.State == 200) {
                    progressView.success();
                    photoDialogLinear.setVisibility(View.GONE);
                    if (contentList.size() > 0) {
                        ((HomeFragment) contentList.get(FRAGMENT_HOME)).getData();
                    }
                } else {
                    progressView.failed(returnModel.Message);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sends the installed version name with the stored token to the presenter's checkVersion.
        CheckVersionRequestModel model = new CheckVersionRequestModel();
        model.VersionNo = new ToolsClass().getVersionName(context);
        getP().checkVersion(sp.getString("Access_Token", ""), model);
    }

    @Override
    public CheckVersionPresent newP() {
        return new CheckVersionPresent();
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    public void showData(CheckVersionReturnModel returnModel) {
        // A dialog appears only when State is 0 and HasNewVersion is true. The message is a fixed
        // string; only the download URL comes from the response.
        if (returnModel.State == 0) {
            String version = getString(R.string.MyInfoVC_NewVersion);
            if (returnModel.HasNewVersion) {
                showUpdateDialog(version, returnModel.DownloadUrl);
            }
        }
    }

    /**
     * Confirm opens the given URL with an ACTION_VIEW intent; cancel only dismisses the dialog.
     */
    public void showUpdateDialog(String message, String urlStr) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.App_Confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(urlStr);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.App_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    public void showError(NetError error) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 0 with a result intent. The device is read from the
        // serializable extra "DeviceMode" and passed to every fragment.
        if (requestCode == 0 && data != null) {
            DeviceListModel.ItemsBean deviceModel = (DeviceListModel.ItemsBean) data.getSerializableExtra("DeviceMode");
            refreshAllFragment(deviceModel);
        }
    }

    /**
     * Stays true for 2 seconds after the first back press; the exit timer's thread resets it.
     */
    private boolean isExit;

    /**
     * Returns false for every key and never calls super.onKeyDown; back goes only to exitBy2Click.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * On the first press it sets isExit, shows a toast and starts a one-off Timer that clears the
     * flag after 2000 ms and then cancels itself. A second press inside that window finishes the
     * activity and ends the process with System.exit(0).
     */
    private void exitBy2Click() {
        Timer tExit = null;
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, R.string.App_DoubleClick, Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            final Timer exitTimer = tExit;
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    exitTimer.cancel();
                }
            }, 2000); // 2秒后取消退出状态
        } else {
            finish();
            System.exit(0);
        }
    }

    //开始定时刷新
    @Override
    public void onResume() {
        // Starts polling, with the first fetch right away, on every resume; onPause stops it, so
        // no refresh runs while the screen is hidden.
        super.onResume();
        startTimer();
        // Requests the VIP status; the answer arrives as the VipEvent handled below.
        moonManager.vipStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vipEvent(VipEvent event) {
        Log.d("ljt", "VipEvent: My" + event.getVipStatus());
        VipStatus vipStatus = event.getVipStatus();
        // A null status counts as not VIP. A VIP clears the stored ad config list and hides any ad
        // showing now.
        if (vipStatus == null) {
            MMKVManageAd.INSTANCE.setVip(false);
        } else {
            if (vipStatus.isVip()) {
                MMKVManageAd.INSTANCE.setVip(true);
                MMKVManageAd.INSTANCE.setAdConfigList(null);
                goToNextOperate();
            } else {
                MMKVManageAd.INSTANCE.setVip(false);
            }
        }
    }

    //结束定时刷新
    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the activity is not in the foreground.
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the list makes late device or network callbacks skip their fragment calls.
        // Pending handler runnables are removed so delayed ad closes don't run after destroy, and
        // EventBus is unregistered to match init.
        contentList.clear();
        stopTimer();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The empty updateDrawState replaces ClickableSpan's default underline and link color, so only
     * the ForegroundColorSpan color shows.
     */
    private class UserServicesClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View v) {
            // Stores the agreement page address in urlStr and opens it in WebViewActivity, titled
            // with the agreement name.
            urlStr = "https://caiyun.feixin.10086.cn:7071/portal/templateView/initve.html?id=143&marketName=hcy_yhxy";
            Router.newIntent(context).to(WebViewActivity.class)
                    .putString("URL", urlStr)
                    .putString("TitleStr", getString(R.string.UserAgreement))
                    .launch();
        }
    }

    /**
     * Same pattern as UserServicesClick, with no link styling, for the privacy policy text.
     */
    private class PrivacyPolicyClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View v) {
            // Stores the policy page address in urlStr and opens it with the policy name as title.
            urlStr = "https://caiyun.feixin.10086.cn:7071/portal/templateView/initve.html?id=144&marketName=hcy_yhxy";
            Router.newIntent(context).to(WebViewActivity.class)
                    .putString("URL", urlStr)
                    .putString("TitleStr", getString(R.string.PrivacyPolicy))
                    .launch();
        }
    }

}
