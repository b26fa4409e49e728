/*
 * Shows a two-tab message screen, with InfoFragment on pager page 0 and NotificationFragment on
 * page 1, switched by a radio group. initView builds the fragment list, and initData hands that
 * list to the pager adapter, stores the device ID and IMEI from the intent in SharedPref and
 * checks the starting tab. The radio buttons and the pager drive each other: checking a button
 * moves the pager, and selecting a page checks its button and reloads that fragment's data. A bus
 * subscription to MessageUnreadEvent switches to or refreshes the matching tab, and it is released
 * in onDestroy.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valderia.com.R;
import com.valderia.com.adapter.MainTabAdapter;
import com.valderia.com.event.MessageUnreadEvent;
import com.valderia.com.ui.fragment.InfoFragment;
import com.valderia.com.ui.fragment.NotificationFragment;
import com.valderia.com.view.ChildViewPager;
import com.gyf.immersionbar.ImmersionBar;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class MessageActivity extends XActivity implements ViewPager.OnPageChangeListener {


    @BindView(R.id.titleRelative)
    public RelativeLayout titleRelative;
    @BindView(R.id.edit_tv)
    public TextView edit_tv;
    @BindView(R.id.backImage)
    ImageView backImage;
    @BindView(R.id.message_radio_btn)
    public RadioButton messageRadioBtn;
    @BindView(R.id.notification_radio_btn)
    public RadioButton notificationRadioBtn;
    @BindView(R.id.message_radio_group)
    RadioGroup messageRadioGroup;
    @BindView(R.id.viewPager)
    ChildViewPager viewPager;

    private MainTabAdapter adapter;
    /**
     * The index order must match pager positions 0 and 1, because onPageSelected and the bus
     * handler cast by index. Swapping the two entries would throw ClassCastException.
     */
    public ArrayList<Fragment> contentList = new ArrayList<>();
    /**
     * Receives CheckDeviceID and CheckImei in initData.
     */
    private SharedPref messageCheckImeisp;
    /**
     * Kept so onDestroy can unsubscribe from the bus.
     */
    private Subscription unreadSubscription;
    public static final int FRAGMENT_INFO = 0;    // 消息过来的flag
    public static final int FRAGMENT_NOTIFICATION = 1; // 通知过来的flag
    public static final String JUMP_DEVICEID = "jump_DeviceID"; // 通过tag 进行跳转
    public int fragmentFlag = 0; //  消息页面可以通过flag 检查是通知进来的还是 消息进来的
    /**
     * 初始化组件
     */
    @Override
    public void initView() {
        // Pushes the title bar down by the status bar height. The cast assumes the title's parent
        // is a LinearLayout.
        LinearLayout.LayoutParams top =(LinearLayout.LayoutParams) titleRelative.getLayoutParams();
        top.topMargin= ImmersionBar.getStatusBarHeight(context);
        messageCheckImeisp = SharedPref.getInstance(context);
        // Clearing first stops a repeated initView from adding duplicate fragments to the list the
        // adapter holds.
        contentList.clear();
        contentList.add(new InfoFragment());
        contentList.add(new NotificationFragment());
    }
    /**
     * 初始化监听
     */
    @Override
    protected void initListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Swipes come back to onPageSelected, which keeps the radio buttons in step.
        viewPager.addOnPageChangeListener(MessageActivity.this);
        messageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.message_radio_btn:
                        fragmentFlag = FRAGMENT_INFO;
                        // Jumps without animation. When the page changes, onPageSelected then
                        // loads that fragment's data.
                        viewPager.setCurrentItem(0,false);
                        break;
                    case R.id.notification_radio_btn:
                        fragmentFlag = FRAGMENT_NOTIFICATION;
                        viewPager.setCurrentItem(1,false);
                        break;
                }
            }
        });
        // Bus events may arrive off the main thread, so all view work is posted with
        // runOnUiThread.
        unreadSubscription = BusProvider.getBus().toObservable(MessageUnreadEvent.class).subscribe(new Action1<MessageUnreadEvent>() {
            @Override
            public void call(MessageUnreadEvent event) {
                int flag = event.getFlag();
                // 1: 消息, 2: 通知
                if(flag==1){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (messageRadioBtn.isChecked()){
                                if (contentList.size() > 0) {
                                    // Setting the page that is already shown does not trigger
                                    // onPageSelected, so the data is reloaded directly here.
                                    viewPager.setCurrentItem(0);
                                    ((InfoFragment) (contentList.get(0))).getData(1);
                                }

                            }else {
                                // Checking the button goes through the radio listener and the
                                // pager to onPageSelected, which loads the data.
                                messageRadioBtn.setChecked(true);
                            }
                        }
                    });
                }else if (flag == 2){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (notificationRadioBtn.isChecked()){
                                if (contentList.size() > 0) {
                                    viewPager.setCurrentItem(1);
                                    ((NotificationFragment) (contentList.get(1))).getData();
                                }
                            }else{
                                notificationRadioBtn.setChecked(true);
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Reuses the adapter if initData runs again. The adapter is built on contentList, which
        // initView must fill first.
        if(adapter == null){
            adapter = new MainTabAdapter(getSupportFragmentManager(),contentList);
        }
        viewPager.setAdapter(adapter);
        // Missing "jump" gives 0, the info tab.
        fragmentFlag = getIntent().getIntExtra("jump",0);
        // Prefers "jumpDeviceID" and otherwise falls back to the "jump_DeviceID" key. If both are
        // absent, -1 is stored and replaces any earlier value.
        int DeviceID = getIntent().getIntExtra("jumpDeviceID", -1);
        if (DeviceID != -1){
            messageCheckImeisp.putInt("CheckDeviceID",DeviceID);
        }else{
            messageCheckImeisp.putInt("CheckDeviceID",getIntent().getIntExtra(JUMP_DEVICEID, -1));
        }

        String DeviceIMEI = getIntent().getStringExtra("jumpImei");
        // An empty or missing "jumpImei" falls back to the SerialNumber extra, which is stored as
        // is even when absent.
        if (!TextUtils.isEmpty(DeviceIMEI)) {
            messageCheckImeisp.putString("CheckImei",String.valueOf(DeviceIMEI));
        }else{
            messageCheckImeisp.putString("CheckImei",getIntent().getStringExtra("SerialNumber"));
        }
        // Any flag other than 0 opens notifications, so a jump value of 2 also selects that tab.
        if (fragmentFlag == FRAGMENT_INFO){
            messageRadioGroup.check(R.id.message_radio_btn);
        }else{
            messageRadioGroup.check(R.id.notification_radio_btn);
        }
    }

    /**
     * This screen uses no presenter.
     */
    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }
    /**
     * 获取当前布局的LayoutId
     *
     * @return
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs after both swipes and radio clicks, so each visit to a page reloads its fragment.
        switch (position){
            case 0:
                messageRadioBtn.setChecked(true);
                ((InfoFragment) (contentList.get(0))).getData(1);
                break;
            case 1:
                notificationRadioBtn.setChecked(true);
                ((NotificationFragment) (contentList.get(1))).getData();
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops the bus from calling into a destroyed
        // activity.
        if (unreadSubscription != null) {
            unreadSubscription.unsubscribe();
            unreadSubscription = null;
        }
        super.onDestroy();
    }
}
