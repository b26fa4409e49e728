/*
 * Shows, for each device held by the hosting MainActivity, the messages fetched from the server,
 * and sets the activity's badge to 1 or 0 depending on whether any message is unread. initView
 * builds the adapter over currentDeviceList, so it has to run before initData calls getData, which
 * fills that same list in place. getData copies the activity's devices, requests all messages, and
 * attaches each message to the device whose SerialNumber equals its Imei. Two ad callbacks show
 * and hide the interstitial and banner layouts, and they share one main-thread handler for delayed
 * closing.
 */
package com.valderia.com.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valderia.com.R;
import com.valderia.com.adapter.MessageFunctionAdapter;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.model.MessageRequestModel;
import com.valderia.com.model.MessageReturnModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.ui.activity.AddDviceActivity;
import com.valderia.com.ui.activity.MainActivity;
import com.valderia.com.ui.activity.WebViewActivity;
import com.valderia.com.utils.ActivityControl;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.utils.DialogUtil;
import com.valderia.com.view.ProgressView;
import com.calvemex.adlibrary.AdCallback;
import com.calvemex.adlibrary.AdConst;
import com.calvemex.adlibrary.utils.BannerAdUtil;
import com.calvemex.adlibrary.utils.InterstitialAdUtil;
import com.calvemex.adlibrary.view.CloseView;
import com.calvemex.adlibrary.view.MoonAdLayout;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.DefaultHeader;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.Call;

@AndroidEntryPoint
public class MessageListFragment extends Hilt_MessageListFragment {
    /**
     * Filled by MessageListFragment_ViewBinding after the layout is inflated, and set back to null
     * by its unbind.
     */
    @BindView(R.id.complaints_tv)
    TextView complaints_tv;
    @BindView(R.id.springview)
    SpringView springview;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progress_activity)
    ProgressActivity progressActivity;
    private SharedPref globalVariablesp;
    /**
     * The same instance is handed to messageFunctionAdapter in initView, so getData refills it
     * with clear and addAll rather than replacing the reference.
     */
    public List<DeviceListModel.ItemsBean> currentDeviceList = new ArrayList<>();
    private ProgressView progressView;
    private DialogUtil dialogUtil;
    private DeviceListUtil deviceListUtil;
    private MessageFunctionAdapter messageFunctionAdapter;
    @BindView(R.id.moon_ad_layout_message)
    MoonAdLayout moonAdLayout;
    @BindView(R.id.moon_banner_ad_layout_banner_message)
    MoonAdLayout moonAdLayoutBanner;
    @BindView(R.id.ad_back_message)
    View adBack;
    @BindView(R.id.close_view_message)
    CloseView closeView;
    /**
     * Assigned by Hilt through MessageListFragment_MembersInjector, and it must be set before
     * initView reaches adInitialization.
     */
    @Inject
    InterstitialAdUtil interstitialUtil;
    @Inject
    BannerAdUtil  bannerAdUtil;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    public void init() {
        globalVariablesp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        dialogUtil = new DialogUtil();
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    public void initView() {
        springview.setType(SpringView.Type.FOLLOW);
        springview.setHeader(new DefaultHeader(context));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(context);
        mLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);
        // The adapter gets the very list that getData mutates, plus this fragment.
        messageFunctionAdapter = new MessageFunctionAdapter(context, R.layout.item_message_view, currentDeviceList,this);
        recyclerView.setAdapter(messageFunctionAdapter);
        adInitialization();

    }
    /**
     * Each ad helper reports back through its own callback: adCallback drives the interstitial
     * overlay and adCallback2 drives the banner. The trailing string is a tag passed to the
     * helper.
     */
    private void adInitialization() {
        interstitialUtil.initAd(requireActivity(), AdConst.Companion.getPLACEMENT_ID_INTERSTITIA_MESSAGE(), adCallback, moonAdLayout,"chat_interstitial");
        bannerAdUtil.initAd(requireActivity(), AdConst.Companion.getPLACEMENT_ID_BANNER_MESSAGE(), adCallback2, moonAdLayoutBanner,"chat_banner");
    }

    /**
     * A single main-looper handler holds every delayed close. removeCallbacksAndMessages(null) in
     * adCallback's goToNext therefore also cancels a pending banner close that adCallback2 posted.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    AdCallback adCallback = new AdCallback() {
        @Override
        public void goToNext() {
            // Hides the interstitial overlay, then drops all pending delayed runnables so none of
            // them fires again after the ad has already moved on.
            super.goToNext();
            goToNextOperate();
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void show(int adType) {
            super.show(adType);
            // Only adType 2 shows the backdrop and close view and starts the default countdown.
            // Any other type leaves the views unchanged.
            switch (adType) {
                case 2:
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
                    break;
            }
        }

        @Override
        public void show(int delayTime, int closeType, int timerType, int adType) {
            super.show(delayTime, closeType, timerType, adType);
            // adType 1 with closeType 0 finishes the top ad activity after delayTime seconds, so
            // delayTime 5 posts the runnable at 5000 ms. adType 2 always shows the overlay and
            // starts the countdown, and closeType 0 additionally schedules goToNextOperate.
            if (adType == 1) {
                if (closeType == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityControl.getInstance().finishTopAdActivity();
                        }
                    }, delayTime * 1000L);
                }
            } else if (adType == 2) {
                adBack.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.VISIBLE);
                //延时自动关闭
                if (closeType == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToNextOperate();
                        }
                    }, delayTime * 1000L);
                }
                //设置自动关闭的倒计时
                closeView.startTvTimer(delayTime, timerType);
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
     * The banner callback auto-hides only when closeType is 2, not 0 as in the interstitial
     * callback, hiding the banner after delayTime seconds.
     */
    AdCallback adCallback2 = new AdCallback() {
        @Override
        public void goToNext() {
            super.goToNext();
            goToNextOperate2();
        }

        @Override
        public void show(int delayTime, int closeType) {
            super.show(delayTime, closeType);
            if (closeType == 2) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToNextOperate2();
                    }
                }, delayTime * 1000L);
            }
        }
    };
    /**
     * Hides only the banner layout and leaves the interstitial overlay as it is.
     */
    private void goToNextOperate2() {
        moonAdLayoutBanner.setVisibility(View.GONE);

    }
    /**
     * Hides the backdrop, interstitial layout and close view together. The timer, the jump
     * listener and goToNext can each call it, and setting GONE again does no harm.
     */
    private void goToNextOperate() {
        adBack.setVisibility(View.GONE);
        moonAdLayout.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);
    }
    @Override
    public void initListener() {
        // Pull-down refresh reloads everything through getData. Load-more does nothing.
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadmore() {
            }
        });
        complaints_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the complaints page in WebViewActivity, passing the title and page address
                // as extras named TitleStr and URL.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("TitleStr",getString(R.string.MyInfoVC_ComplaintsReport));
                intent.putExtra("URL","https://cloud.example/complain/index.html");
                startActivity(intent);
            }
        });

    }
    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }

    /**
     * Returns early when the fragment is not added, because it casts getActivity() to MainActivity
     * and reads its mainDeviceList and badge. The host must be a MainActivity.
     */
    public void getData() {
        if (isAdded()){
            // 加载本地设备
            currentDeviceList.clear();
            // With devices, it shows the content and requests messages. Without devices, it clears
            // the badge and shows an error view whose button opens AddDviceActivity.
            if (((MainActivity)getActivity()).mainDeviceList.size()>0) {
                progressActivity.showContent();
                currentDeviceList.addAll(((MainActivity)getActivity()).mainDeviceList);
                MessageRequestModel messageRequestModel = new MessageRequestModel();
                NetApi.GetMessage(messageRequestModel, new JsonCallback<MessageReturnModel>() {
                    @Override
                    public void onFail(Call call, Exception e, int id) {
                        // A response can arrive after the fragment is hidden or detached. It then
                        // returns at once, which also skips ending the refresh animation and
                        // updating the badge.
                        if (!isVisible()){
                            return;
                        }
                        springview.onFinishFreshAndLoad();
                        ((MainActivity)getActivity()).badge.setBadgeNumber(0);
                    }

                    @Override
                    public void onResponse(MessageReturnModel response, int id) {
                        if (!isVisible()){
                            return;
                        }
                        springview.onFinishFreshAndLoad();
                        // Each device's message list is cleared and refilled with the items whose
                        // Imei equals its SerialNumber, and Unread is summed over the matched
                        // items. Items matching no device are dropped. Example: devices A and B
                        // with items (A, Unread 2), (A, Unread 0) and (unknown, Unread 4) give A
                        // two items, B none, and UnreadCount 2.
                        int UnreadCount = 0;
                        // Lists are rebuilt only when State is 0. Otherwise UnreadCount stays 0
                        // and the badge is cleared.
                        if (response.State == 0) {
                            for (int i = 0; i < currentDeviceList.size(); i++) {
                                currentDeviceList.get(i).messageItemsBean.clear();
                                for (int j = 0; j < response.Item.size(); j++) {
                                    if (response.Item.get(j).Imei.equals(currentDeviceList.get(i).SerialNumber)) {
                                        UnreadCount += response.Item.get(j).Unread;
                                        currentDeviceList.get(i).messageItemsBean.add(response.Item.get(j));
                                    }
                                }
                            }
                            messageFunctionAdapter.setNewData(currentDeviceList);
                        }
                        // The badge works as a flag, not a count: any positive sum becomes 1, so 7
                        // unread messages still shows 1.
                        if (UnreadCount > 0) {
                            UnreadCount = 1;
                        }
                        ((MainActivity)getActivity()).badge.setBadgeNumber(UnreadCount);
                    }
                });
            }else {
                ((MainActivity)getActivity()).badge.setBadgeNumber(0);
                // The error view is built from the empty-device image, three strings and a button.
                // The button routes to AddDviceActivity through Router.
                progressActivity.showError(context.getResources().getDrawable(R.mipmap.device_empty), getString(R.string.App_NoBinding), getString(R.string.HealthVC_PlaceAdd), getString(R.string.DeviceListVC_AddDevice), new  View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.newIntent(context)
                                .to(AddDviceActivity.class)
                                .launch();
                    }
                });
            }
            // Runs right after the request is started and before its response. The list first
            // redraws with each device's message lists from the previous load, which onResponse
            // clears only later.
            messageFunctionAdapter.setNewData(currentDeviceList);
        }
    }

    /**
     * Returns null, so the fragment supplies no object from this hook.
     */
    @Override
    public Object newP() {

        return null;
    }

}
