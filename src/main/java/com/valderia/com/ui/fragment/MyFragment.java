/*
 * A profile/settings tab that shows the user's avatar, name, map choice, membership state and a
 * banner ad, and routes each row tap to another screen. Avatar, name and map type are read from
 * SharedPref in setData, which runs from initData and again on every ModifyHeadEvent from the Rx
 * bus. Membership, ad and device-binding changes arrive as EventBus events on the main thread and
 * toggle view visibility. Logout clears tokens, push, the session and stored preferences before
 * opening the login screen in a fresh task. onDestroy drops pending handler work, the Rx
 * subscription and the EventBus registration.
 */
package com.valderia.com.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.CircleImageView;
import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.valderia.com.App;
import com.valderia.com.Constant;
import com.valderia.com.R;
import com.valderia.com.event.ModifyHeadEvent;
import com.valderia.com.model.CheckSsoModel;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.ui.activity.AboutActivity;
import com.valderia.com.ui.activity.ChangePasswordActivity;
import com.valderia.com.ui.activity.CustomerServiceActivity;
import com.valderia.com.ui.activity.DeviceInfoActivity;
import com.valderia.com.ui.activity.DeviceListActivity;
import com.valderia.com.ui.activity.FamilyActivity;
import com.valderia.com.ui.activity.LoginActivity;
import com.valderia.com.ui.activity.MainActivity;
import com.valderia.com.ui.activity.MessageActivity;
import com.valderia.com.ui.activity.MultiLanguageActivity;
import com.valderia.com.ui.activity.NotifyCenterActivity;
import com.valderia.com.ui.activity.PersonalInfoActivity;
import com.valderia.com.ui.activity.WebViewActivity;
import com.valderia.com.view.MyPickerView;
import com.zenrimex.cloud.duo.helper.JCDuo;
import com.calvemex.adlibrary.AdCallback;
import com.calvemex.adlibrary.AdConst;
import com.calvemex.adlibrary.entity.BindList;
import com.calvemex.adlibrary.entity.NewAdConfig;
import com.calvemex.adlibrary.entity.NoAdEvent;
import com.calvemex.adlibrary.entity.NoBindList;
import com.calvemex.adlibrary.utils.BannerAdUtil;
import com.calvemex.adlibrary.view.MoonAdLayout;
import com.calvemex.moonlibrary.MMKVManageMoon;
import com.calvemex.moonlibrary.MoonManager;
import com.calvemex.moonlibrary.entity.MoonConfig;
import com.calvemex.moonlibrary.entity.VipEvent;
import com.calvemex.moonlibrary.entity.VipStatus;
import com.calvemex.moonlibrary.entity.WatchInfo;
import com.calvemex.moonlibrary.kotlin.CommonWebActivity;
import com.calvemex.moonlibrary.ui.vip.VipActivity;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;

import javax.inject.Inject;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

@AndroidEntryPoint
public class MyFragment extends Hilt_MyFragment {

  @BindView(R.id.titleRelative) RelativeLayout titleRelative;
  @BindView(R.id.header_img) CircleImageView headerImg;
  @BindView(R.id.name_tv) TextView name_tv;
  @BindView(R.id.switch_map_stv) SuperTextView switch_map_stv;
  @BindView(R.id.switch_language) SuperTextView switch_language_stv;
  @BindView(R.id.tv_vip_open) TextView tvVipOpen;
  @BindView(R.id.tv_vip_time) TextView tvVipTime;
  @BindView(R.id.tv_vip_next) TextView tvVipNext;
  @BindView(R.id.iv_is_vip) ImageView ivIsVip;
  @BindView(R.id.cl_vip_close) ConstraintLayout vipClose;
  @BindView(R.id.cl_vip_open) ConstraintLayout vipOpen;
  @BindView(R.id.moon_banner_ad_layout) MoonAdLayout moonAdLayout;
  @BindView(R.id.help_feedback_stv) SuperTextView help_feedback_stv;
  @BindView(R.id.ll_score) LinearLayout llScore;

  private MyPickerView singlePicker;
  private SharedPref sp;
  /**
   * Labels for the map picker, indexed by the stored "MapType" value, so the order they are added
   * in init sets which map each number means.
   */
  private ArrayList<String> mapList = new ArrayList<>();
  /**
   * Current map index, either 0 or 1 as written by the picker; it is kept in memory and in
   * SharedPref.
   */
  private int mapType;

  /**
   * Main-thread handler used only for the delayed banner hide; its queue is emptied in onDestroy.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Kept so onDestroy can unsubscribe from the ModifyHeadEvent stream.
   */
  private Subscription headSubscription;
  /**
   * Filled by MyFragment_MembersInjector before init runs.
   */
  @Inject BannerAdUtil bannerAdUtil;
  @Inject MoonManager moonManager;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_my;
  }

  @Override
  public void init() {

    //数据初始化
    mapList.add(getString(R.string.DeviceLocationVC_IosAMaps));
    mapList.add(getString(R.string.DeviceLocationVC_GoogleMaps));
    sp = SharedPref.getInstance(context);
    // Index 0 picks the first label and 1 picks the Google Maps label; a stored value of 2 or more
    // would make mapList.get throw IndexOutOfBoundsException.
    mapType = sp.getInt("MapType", 0);
    switch_map_stv.setLeftString(getString(R.string.MyInfoVC_SwitchMap));
    switch_map_stv.setRightString(mapList.get(mapType));
    switch_language_stv.setLeftString(getString(R.string.language_title));
    help_feedback_stv.setLeftString(getString(R.string.MyInfoVC_Feedback));

    LogUtils.e("able=" + getResources().getConfiguration().locale.getCountry());

    // Registration is needed for the @Subscribe handlers below to receive events; it is undone in
    // onDestroy.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.d("广告我的", "onResume: ");
    bannerAdUtil.onOwnAdShow();
    // Asks for a fresh membership status on every resume, so the tab reflects changes made on
    // other screens.
    moonManager.vipStatus();
  }

  @Override
  public boolean useEventBus() {
    return true;
  }

  @Override
  public Object newP() {
    return null;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    setData();

    //监听头像，名字改变.退出登录
    headSubscription = BusProvider.getBus().toObservable(ModifyHeadEvent.class).subscribe(new Action1<ModifyHeadEvent>() {
      @Override
      public void call(ModifyHeadEvent msg) {
        setData();
      }
    });

    // Loads the banner into moonAdLayout; adCallback decides when the layout is hidden.
    bannerAdUtil.initAd(requireActivity(),AdConst.Companion.getPLACEMENT_ID_BANNER_MY(),adCallback,moonAdLayout,"home_banner");
  }


  /**
   * The single place the banner is hidden; it is reached from the ad callback, the timed hide, a
   * VIP status and NoAdEvent.
   */
  private void goToNextOperate() {
    moonAdLayout.setVisibility(View.GONE);
  }

  AdCallback adCallback = new AdCallback() {
    @Override
    public void goToNext() {
      super.goToNext();
      goToNextOperate();
    }

    @Override
    public void show(int time, int style) {
      super.show(time, style);
      // Style 2 hides the banner after a delay of time seconds, for example time 5 gives 5000 ms;
      // the 1000L multiplier keeps the product a long.
      if (style == 2) {
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            goToNextOperate();
          }
        }, time * 1000L);
      }
    }
  };

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void newAdConfig(NewAdConfig newAdConfig) {
    Log.d("ljt", "newAdConfig: My");
    // A new ad configuration reloads the banner with the same placement and callback as initData.
    bannerAdUtil.initAd(requireActivity(), AdConst.Companion.getPLACEMENT_ID_BANNER_MY(), adCallback, moonAdLayout,"home_banner");
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void vipEvent(VipEvent vipEvent) {
    Log.d("ljt", "VipEvent: My" + vipEvent.getVipStatus());
    VipStatus vipStatus = vipEvent.getVipStatus();
    // No status is shown the same way as a non-member: the "open membership" card is visible and
    // the badge is hidden.
    if (vipStatus == null) {
      vipClose.setVisibility(View.VISIBLE);
      vipOpen.setVisibility(View.GONE);
      ivIsVip.setVisibility(View.GONE);
    } else {
      if (vipStatus.isVip()) {
        vipClose.setVisibility(View.GONE);
        vipOpen.setVisibility(View.VISIBLE);
        ivIsVip.setVisibility(View.VISIBLE);
        tvVipTime.setText(getString(R.string.vip_time, vipStatus.getExpireTime()));
        // Members see no banner, so it is hidden as soon as VIP status is confirmed.
        goToNextOperate();
      } else {
        vipClose.setVisibility(View.VISIBLE);
        vipOpen.setVisibility(View.GONE);
        ivIsVip.setVisibility(View.GONE);
      }
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops any pending delayed hide so it cannot touch the banner view after the fragment is
    // gone.
    handler.removeCallbacksAndMessages(null);
    if (headSubscription != null) headSubscription.unsubscribe();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void noAdEvent(NoAdEvent noAdEvent) {
    Log.d("ljt", "noAdEvent: ");
    goToNextOperate();
  }

  /**
   * 设置数据
   */
  public void setData() {
    // Guards the resource and view access below, since the Rx bus can call this while the fragment
    // is detached.
    if (!isAdded()) return;

    if (mapType == 0) switch_map_stv.setRightString(getString(R.string.DeviceLocationVC_IosAMaps));
    else switch_map_stv.setRightString(getString(R.string.DeviceLocationVC_GoogleMaps));

    String url = sp.getString("UserHeadImage", "");

    // The cast needs the fragment's context to be an Activity; an empty or failing URL shows the
    // default head icon instead.
    Glide.with((Activity) context).load(url).error(R.mipmap.head_default_icon).into(headerImg);

    name_tv.setText(sp.getString("UserName", ""));
  }

  /**
   * One handler serves every listed view and branches on its ID.
   */
  @OnClick({R.id.deviceinformation_stv, R.id.notification_stv, R.id.message_stv, R.id.about_stv, R.id.switch_map_stv, R.id.switching_user_sbt,
      R.id.complaints_stv, R.id.headerRelativeLayout, R.id.switch_language, R.id.customerService_stv, R.id.help_feedback_stv, R.id.family_stv,
      R.id.device_list_stv, R.id.change_pwd_stv, R.id.cl_vip_open, R.id.cl_vip_close, R.id.ll_score})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.notification_stv: //通知中心
        Router.newIntent(context).to(NotifyCenterActivity.class).launch();
        break;
      case R.id.message_stv://消息
        Router.newIntent(context).to(MessageActivity.class).putInt("jump", 0).launch();
        break;
      case R.id.headerRelativeLayout:
        // Request code 21 makes onActivityResult reload the avatar when the personal info screen
        // returns.
        startActivityForResult(new Intent(context, PersonalInfoActivity.class), 21);
        break;
      case R.id.deviceinformation_stv://设备信息
        Router.newIntent(context).to(DeviceInfoActivity.class).putInt("DeviceInfoFormMark", 101).launch();
        break;
      case R.id.about_stv://关于我们
        Router.newIntent(context).to(AboutActivity.class).launch();
        break;
      case R.id.switch_map_stv://切换地图
        singlePicker = new MyPickerView<String>(context);
        singlePicker.setTitle(getString(R.string.MyInfoVC_SwitchMap));
        singlePicker.setPicker(mapList);
        singlePicker.setCyclic(false);
        // Opens the picker on the map that is currently in use.
        singlePicker.setSelectOptions(mapType);
        // 设置联动监听
        singlePicker.setOnoptionsSelectListener(new MyPickerView.OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int options1, int options2, int options3) {
            // options1 is the chosen index into mapList; it is saved before MainActivity is
            // relaunched.
            switch_map_stv.setRightString(mapList.get(options1));
            mapType = options1;
            sp.putInt("MapType", options1);

            Intent in = new Intent(context, MainActivity.class);
            // CLEAR_TASK with NEW_TASK rebuilds the whole task, so every screen is recreated with
            // the new map type.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
          }
        });
        singlePicker.show();
        break;
      case R.id.switching_user_sbt://退出登录
        // Logout only runs after the user confirms in this dialog.
        new MaterialDialog.Builder(context).content(R.string.MyInfoVC_ChangeAccount).onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            LoginOut();
          }
        }).positiveText(R.string.App_Confirm).negativeText(R.string.App_Cancel).show();

        break;
      case R.id.complaints_stv: //投诉举报
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("TitleStr", getString(R.string.MyInfoVC_ComplaintsReport));
        intent.putExtra("URL", "https://api.tracker-cloud.example/complain/index.html");
        startActivity(intent);
        break;
      case R.id.help_feedback_stv:
        Intent intent1 = new Intent(context, WebViewActivity.class);
        intent1.putExtra("TitleStr", getString(R.string.MyInfoVC_Feedback));
        intent1.putExtra("URL", "https://www.watch-site.example/h5/feedback.html");
        startActivity(intent1);
        break;
      case R.id.switch_language:
        Router.newIntent(context).to(MultiLanguageActivity.class).launch();
        break;
      case R.id.customerService_stv:
        Router.newIntent(context).to(CustomerServiceActivity.class).launch();// 联系客服
        break;
      case R.id.family_stv: // 家庭成员
        Router.newIntent(context).to(FamilyActivity.class).launch();
        break;
      case R.id.device_list_stv: //设置添加使用界面
        startActivityForResult(new Intent(context, DeviceListActivity.class), 0);
        break;
      case R.id.change_pwd_stv://修改密码
        Router.newIntent(context).to(ChangePasswordActivity.class).launch();
        break;
      case R.id.cl_vip_open:
      case R.id.cl_vip_close:
        // The VIP screen gets the stored avatar URL and name, or empty strings if none are stored.
        String head = sp.getString("UserHeadImage", "");
        String name = sp.getString("UserName", "");
        Intent intent2 = new Intent(context, VipActivity.class);
        intent2.putExtra("head", head);
        intent2.putExtra("userName", name);
        startActivity(intent2);
        break;
      case R.id.ll_score:
        // The host must be MainActivity; if no device is selected, the tap does nothing.
        DeviceListModel.ItemsBean currentDeviceModel = ((MainActivity) requireActivity()).currentDeviceModel;
        if (currentDeviceModel == null) return;
        Intent intent3 = new Intent(context, CommonWebActivity.class);
        intent3.putExtra("url", "https://gateway-app.tracker-cloud.example/#/pages/pay/index");
        // The current user counts as admin when the device is not shared with them.
        intent3.putExtra("isAdmin", currentDeviceModel.IsShared == false);
        intent3.putExtra("watchId", currentDeviceModel.Id);
        startActivity(intent3);
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void bindNoBindList(NoBindList list) {
    // When there is no bound-device list, the score entry is hidden.
    llScore.setVisibility(View.GONE);

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void bindBindList(BindList bindList) {
    // The score entry stays visible only if some bound watch has an IMEI equal to the current
    // device's serial number and that watch has its mall menu enabled. For example, a matching
    // watch with the menu disabled hides the entry, and no match at all also hides it. Any
    // exception, such as a null config or device, is caught, which leaves the visibility as it
    // was.
    MoonConfig moonConfig = MMKVManageMoon.INSTANCE.getMoonConfig();

    try {
      DeviceListModel.ItemsBean currentDeviceModel = ((MainActivity) requireActivity()).currentDeviceModel;
      boolean b = false;
      for (WatchInfo bind : moonConfig.getBindInfo()) {
        if (TextUtils.equals(bind.getImei(), currentDeviceModel.SerialNumber)) {
          b = true;
          if (bind.getAbilityInfo().getMallMenuEnabled()) continue;
          llScore.setVisibility(View.GONE);
        }
      }
      if (!b) {
        llScore.setVisibility(View.GONE);
      }

    } catch (Exception e) {

    }
  }

  private void openWeChat() {
    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("公众号", "gh_placeholder");
    cmb.setPrimaryClip(clip);
    Toast.makeText(context, "已复制公众号名称", Toast.LENGTH_SHORT).show();

    try {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setComponent(cmp);
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 退出登陆时注销自定义推送。
   */
  public void LoginOut() {
    CheckSsoModel loginModel = new CheckSsoModel();
    // The stored push registration ID is used first; the SDK is queried only when that is empty.
    loginModel.RegId = sp.getString("JPUSH_REGISTRATION_ID", "");
    if (loginModel.RegId.isEmpty()) {
      loginModel.RegId = JPushInterface.getRegistrationID(context);
    }
    // The user ID falls back to -1 when none is stored.
    loginModel.UserId = SharedPref.getInstance(context).getInt("UserId", -1);

    NetApi.Logout(loginModel, new JsonCallback<StateModel>() {
      @Override
      public void onResponse(StateModel model, int index) {

        // Local logout happens only when the server reports State 0; any other state or a failed
        // request keeps the user signed in with no message.
        if (model.State == 0) {
          moonManager.loginOut();
          sp.putString("Access_Token", "");
          // The in-memory token is cleared as well as the stored one, so requests made before
          // restart carry no token.
          Constant.User.Token = "";

          JPushInterface.clearAllNotifications(context);//删除全部推送消息

          //登出极光推送
          App.getInstance().stopJPush();

          new JCDuo().getClient().logout();

          // Clears the stored preferences once the push and session steps above have read what
          // they need.
          sp.customClear();

          Intent intent = new Intent(context, LoginActivity.class);
          // NEW_TASK with CLEAR_TASK removes every screen of the signed-in session, so Back cannot
          // return to it.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          // The callback can arrive after the fragment is detached; in that case the cleanup still
          // happens but no navigation does.
          if (isAdded()) {
            startActivity(intent);
            requireActivity().finish();
          }
        }
      }

      @Override
      public void onFail(Call call, Exception e, int index) {

      }
    });

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 21 is handled; it reloads the avatar URL, which the personal info screen
    // may have changed.
    switch (requestCode) {
      case 21: //查询用户信息
        sp = SharedPref.getInstance(context);
        String url = sp.getString("UserHeadImage", "");

        Glide.with((Activity) context).load(url).error(R.mipmap.head_default_icon).into(headerImg);
        break;
    }
  }

}
