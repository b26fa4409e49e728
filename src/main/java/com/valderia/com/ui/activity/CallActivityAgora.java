/*
 * Runs one audio or video call screen on top of an RTC engine. init reads the call direction,
 * media type, channel and sender screen size from the intent and creates the engine. initData
 * reports the call to the server and checks microphone and camera permissions; an outgoing call
 * then joins the channel at once, while an incoming call waits for the answer button. When a
 * remote user arrives, the engine's event handler sets joined, starts a one-second timer that
 * redraws the buttons and the elapsed time, and attaches the remote video. A remote user going
 * offline, a remote state reason of 7, bus flag 4, permission denial or the end button each go
 * through leaveChannel, which records the outcome on App and finishes the screen.
 */
package com.valderia.com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.allen.library.CircleImageView;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.valderia.com.App;
import com.valderia.com.R;
import com.valderia.com.event.MessageUnreadEvent;
import com.valderia.com.model.CheckCallRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.view.VideoReportLayout;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.yanzhenjie.permission.AndPermission;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

public class CallActivityAgora extends XActivity {

    private static final String TAG = CallActivityAgora.class.getSimpleName();

    /**
     * The remote and local containers also receive the engine's statistics callbacks and the uid
     * to report against.
     */
    @BindView(R.id.fl_remote)
    VideoReportLayout fl_remote;
    @BindView(R.id.fl_local)
    VideoReportLayout fl_local;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_displayName)
    TextView tvDisplayName;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.btn_answerCall)
    ImageView btn_answerCall;
    @BindView(R.id.btn_endCall)
    ImageView btn_endCall;
    @BindView(R.id.btn_switch_camera)
    ImageView btn_switch_camera;
    @BindView(R.id.btn_mute)
    ImageView btn_mute;
    @BindView(R.id.btn_speaker)
    ImageView btn_speaker;
    // 本地语音是否静音
    private boolean mMuted;
    /**
     * ID of this user
     */
    private int myUid;
    /**
     * 是否连接
     */
    private boolean joined = false;

    /**
     * 创建的房间号
     */
    private String channelId;
    /**
     * Supplies UserId for processCall and stores IsHangUp when the user ends the call or denies
     * permissions.
     */
    private SharedPref sp;
    /**
     * Parsed in init and used both as the encoder resolution and to size the remote container; the
     * pattern check in init keeps both above zero.
     */
    private int screenWitch, screenHeight;//屏幕的宽和高

    /**
     * Maps each remote uid to the container that shows it, so a repeated onUserJoined for the same
     * uid does not add a second surface.
     */
    private Map<Integer, ViewGroup> remoteViews = new ConcurrentHashMap<Integer, ViewGroup>();//远端预览视频集合

    // 语音模式，开始是扬声器
    private boolean mSpeaker = true;

    // 判断是主动呼叫还是被解叫标志位
    public static final int CALL = 0;
    /**
     * CALLED shows the answer button in setView and delays joining until onAnswerCallClicked.
     */
    public static final int CALLED = 1;

    // 通话状态 0 主动呼叫 1 被动接听 默认：0
    private int callType = CALL;

    // 接入视频/音频类型 1 视频 默认：1
    private int videoType = 1;

    // Engine 配置
    private RtcEngine engine;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Whole seconds since the epoch, set when the remote user joins; setView subtracts it from the
     * current second count.
     */
    private long talkingBeginTime;
    /**
     * Cancelled in onDestroy so bus events stop reaching a finished screen.
     */
    private Subscription unreadSubscription;

    /**
     * Stopping first means a repeat call replaces the old timer instead of leaving two running.
     * The task runs on the Timer's own thread, so it posts setView to the UI thread, which alone
     * may touch views.
     */
    public void startTimer() {
        // 启动定时器
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                CallActivityAgora.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setView();
                    }
                });
            }
        };
        // First tick at once, then every 1000 ms, so the elapsed time advances each second.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancels and drops both objects so startTimer can make fresh ones; a cancelled Timer cannot
     * be scheduled again.
     */
    public void stopTimer() {
        if (timer != null || timerTask != null) {
            try {
                timer.purge();
                timer.cancel();
                timerTask.cancel();
                timer = null;
                timerTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void init() {
        // Keeps the display awake for the whole call.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        sp = SharedPref.getInstance(context);
        Intent intent = getIntent();
        // 获取通话状态
        callType = intent.getIntExtra("CallType", CallActivityAgora.CALL);
        // 获取接触的视频状态
        videoType = intent.getIntExtra("VideoType", 1);
        // Used unchanged as the channel name in joinChannel.
        channelId = intent.getStringExtra("ChannelId");
        // ScreenSize is "W*H", e.g. "720*1280" gives 720 and 1280; a missing or malformed size (no
        // cached device) falls back to 720*1280. The '*' is escaped because split takes a regex.
        String size = intent.getStringExtra("ScreenSize");
        String[] screenSize = (size != null && size.matches("[1-9]\\d*\\*[1-9]\\d*") ? size : "720*1280").split("\\*");
        LogUtils.e("ScreenSize screenSize[0]:" + screenSize[0] + ",screenSize[1]:" + screenSize[1]);
        screenWitch = Integer.parseInt(screenSize[0]);
        screenHeight = Integer.parseInt(screenSize[1]);
        // Must come after the size is parsed, because the encoder configuration reads screenWitch
        // and screenHeight.
        initRtcEngine();
    }

    @Override
    protected void initView() {

        // If the avatar fails to load, the default voice head image is shown.
        Glide.with(this).load(getIntent().getStringExtra("Avatar")).error(R.drawable.ic_meeting_voice_head).into(ivHead);
        tvDisplayName.setText(getIntent().getStringExtra("NickName"));
        // Sets the button state before any join; once joined, the timer keeps it current.
        setView();
        // Takes the full physical display width from system resources, not the width of the
        // container.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl_remote.getLayoutParams();
        // Keeps the sender's aspect ratio at full display width. For example, width 1080 with
        // 720*1280 gives 1080*1280/720 = 1920. Multiplying before dividing avoids integer
        // truncation.
        layoutParams.height = width * screenHeight / screenWitch;
        fl_remote.setLayoutParams(layoutParams);
    }

    /**
     * Recomputes visibility from callType and joined on every call, so repeated calls from the
     * timer just reapply the same state.
     */
    public void setView() {
        if (callType == CALLED) {
            // 被动接听
            btn_answerCall.setVisibility(View.VISIBLE);
            btn_endCall.setVisibility(View.VISIBLE);
        } else {
            // 主动呼叫
            btn_answerCall.setVisibility(View.GONE);
            btn_endCall.setVisibility(View.VISIBLE);
        }

        if (joined) {
            // 如果joined为true说明通话正式开始
            btn_answerCall.setVisibility(View.GONE);
            btn_endCall.setVisibility(View.VISIBLE);
            btn_mute.setVisibility(View.VISIBLE);
            btn_speaker.setVisibility(View.VISIBLE);
            // 判断是否是视频接听
            if (videoType == 1) {
                fl_local.setVisibility(View.VISIBLE);
                btn_switch_camera.setVisibility(View.VISIBLE);// 切换摄像头
            }
            // 显示通话时长
            long duration = System.currentTimeMillis() / 1000 - talkingBeginTime;
            // For example, 125 seconds gives 125/60 = 2 and 125%60 = 5, shown as 02:05; minutes
            // are not capped at 59, so one hour reads 60:00.
            String tt = String.format(Locale.getDefault(), "%02d:%02d", duration / 60, duration % 60);
            tvInfo.setText(tt);
        } else {
            // Before joining, the camera and mute buttons are hidden but keep their space; the
            // speaker button keeps the visibility set in the layout.
            btn_switch_camera.setVisibility(View.INVISIBLE);
            btn_mute.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initListener() {
        // A MessageUnreadEvent with flag 4 ends the call through leaveChannel, like the end button
        // but without storing IsHangUp.
        unreadSubscription = BusProvider.getBus().toObservable(MessageUnreadEvent.class).subscribe(new Action1<MessageUnreadEvent>() {
            @Override
            public void call(MessageUnreadEvent messageUnreadEvent) {
                if (messageUnreadEvent.getFlag() == 4) {
                    leaveChannel();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_agora;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 通知后台通话开始
        processCall();
        LogUtils.e("ChannelId:" + channelId);
        // Both permissions are requested even for an audio-only call.
        List<String> permissions = new ArrayList<>();
        permissions.add("android.permission.RECORD_AUDIO");
        permissions.add("android.permission.CAMERA");
        String[] per = new String[permissions.size()];
        permissions.toArray(per);
        // With permissions already granted, an outgoing call joins now; an incoming call still
        // waits for onAnswerCallClicked.
        if (AndPermission.hasPermissions(CallActivityAgora.this, per)) {
            if (callType == CALL) {
                joinChannel();
            }
        } else {
            if (!context.isFinishing()) {
                context.isDestroyed();
            }
            // Asks at run time; a grant continues with the same outgoing-call join, and a denial
            // stores IsHangUp as the end button does and leaves.
            AndPermission.with(context).runtime().permission(per).onGranted(permissions1 -> {
                if (callType == CALL) {
                    joinChannel();
                }
            }).onDenied(permissions12 -> {
                Log.d(TAG, "initData ===>>> 权限被拒绝  挂断电话");
                sp.putBoolean("IsHangUp", true);
                leaveChannel();
            }).start();
        }
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    public Object newP() {
        // No presenter; this screen calls the engine and NetApi directly.
        return null;
    }

    /**
     * Builds the engine once per activity with iRtcEngineEventHandler, then applies the reporting,
     * private-cloud, codec and audio parameters and the encoder settings.
     */
    public void initRtcEngine() {
        try {
            // Passes the application context rather than the activity so that the engine does not
            // hold the screen itself.
            RtcEngineConfig config = new RtcEngineConfig();
            config.mContext = context.getApplicationContext();
            config.mAppId = "YOUR_AGORA_APP_ID";
            config.mChannelProfile = 1;
            config.mEventHandler = iRtcEngineEventHandler;
            config.mAudioScenario = Constants.AudioScenario.getValue(Constants.AudioScenario.DEFAULT);
            // The area code and the private cloud access point both come from App's global
            // settings.
            config.mAreaCode = ((App) getApplication()).getGlobalSettings().getAreaCode();

            // 音视频载体
            engine = RtcEngine.create(config);
            // 上报应用场景、服务类型和版本号
            engine.setParameters("{\"rtc.report_app_scenario\":"
                    + "{\"appScenario\":100"
                    + ",\"serviceType\":11"
                    + ",\"appVersion\":\"" + RtcEngine.getSdkVersion() + "\"}}");
            // 设置私有云地址
            engine.setLocalAccessPoint(((App) getApplication()).getGlobalSettings().getPrivateCloudConfig());
            // json格式 选择编码格式
            engine.setParameters("{\"engine.video.codec_type\":\"20\"}");
            // json格式 选择音频帧长
            engine.setParameters("{\"che.audio.acm_ptime\":60}");
            // json格式 选择自定义负载类型
            engine.setParameters("{\"che.audio.custom_payload_type\":9}");
            // 设置视频参数，
            // * VideoDimensions 视频分辨率(宽，高)
            // * FRAME_RATE 视频帧率
            // * videoBitrate 视频码率
            // * orientationMode 视频方向
            engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    new VideoEncoderConfiguration.VideoDimensions(screenWitch, screenHeight),
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7,
                    1000,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            ));
        } catch (Exception e) {
            // Any failure in creating or configuring the engine closes the screen; engine may then
            // be null, and joinChannel checks for that.
            e.printStackTrace();
            onBackPressed();
        }
    }

    /**
     * 回调函数
     */
    private final IRtcEngineEventHandler iRtcEngineEventHandler = new IRtcEngineEventHandler() {
        // Errors 110 and 109 only make the engine leave the channel; unlike leaveChannel below,
        // the screen stays open and App is not told.
        @Override
        public void onError(int err){
            super.onError(err);
            LogUtils.e("Error code:" + err + ", msg:" + RtcEngine.getErrorDescription(err));
            switch (err) {
                case 110:
                case 109:
                    engine.leaveChannel();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            // Only logs; the caller of leaveChannel does any cleanup.
            LogUtils.e(TAG, String.format("local user %d leaveChannel!", myUid));
        }

        /**
         * 成功加入后的回调
         * @param channel 通道Id
         * @param uid 用户Id
         * @param elapsed 加入耗时
         */
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            // 本地用户加入房间成功
            LogUtils.e(String.format("onJoinChannelSuccess channel %s uid %d", channel, uid));
            // This callback runs on the engine's thread, so the view update below is posted to the
            // UI thread.
            myUid = uid;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 设置本地统计对应的用户Id
                    fl_local.setReportUid(uid);
                }
            });
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            LogUtils.e("onRemoteAudioStateChanged->" + uid + ", state->" + state + ", reason->" + reason);
            // A reason code of 7 on the remote audio state ends the call; the video callback below
            // does the same.
            if (reason == 7) {
                leaveChannel();
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            LogUtils.e("onRemoteVideoStateChanged->" + uid + ", state->" + state + ", reason->" + reason);
            if (reason == 7) {
                leaveChannel();
            }
        }

        /**
         * 远端用户加入房间后，显示远端视频
         *
         * @param uid 远端用户的 userId
         */
        @Override
        public void onUserJoined(int uid, int elapsed) {
            // The remote user's arrival, not our own join, starts the call: talkingBeginTime and
            // joined are set here, and setView reads both.
            super.onUserJoined(uid, elapsed);
            LogUtils.e("onUserJoined->" + uid);
            Context context = getBaseContext();
            // Without a context no surface can be built, so the method returns before joined is
            // set.
            if (context == null) {
                return;
            }
            // Stored in seconds to match the currentTimeMillis()/1000 arithmetic in setView.
            talkingBeginTime = System.currentTimeMillis() / 1000;
            joined = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 初始化预览
                    setView();
                    // 启动了计数器
                    startTimer();
                    // 停止响铃
                    App.getInstance().stopRingTone();

                    // A uid that is already shown returns here, after the timer has been restarted
                    // and the ringtone stopped.
                    if (remoteViews.containsKey(uid)) {
                        return;
                    }
                    SurfaceView surfaceV = new SurfaceView(context);
                    surfaceV.setZOrderMediaOverlay(false);
                    fl_remote.setReportUid(uid);
                    // Each remote uid is mapped to the same fl_remote container.
                    remoteViews.put(uid, fl_remote);
                    // Add to the remote container
                    fl_remote.addView(surfaceV, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Setup remote video to render
                    engine.setupRemoteVideo(new VideoCanvas(surfaceV, 1, uid));
                }
            });
        }

        /**
         * 远端用户掉线的回调
         */
        @Override
        public void onUserOffline(final int uid, int reason) {
            // A remote user going offline, whatever the reason, ends the local call too.
            LogUtils.e(String.format("user %d offline! reason:%d", uid, reason));
            // 远端用户下线后，本地也退出房间
            leaveChannel();
        }

        @Override
        public void onLocalAudioStats(LocalAudioStats stats) {
            super.onLocalAudioStats(stats);
            // Each statistics callback passes its data straight on, the local stats to fl_local
            // and the remote stats to fl_remote.
            fl_local.setLocalAudioStats(stats);
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            super.onRemoteAudioStats(stats);
            fl_remote.setRemoteAudioStats(stats);
        }

        @Override
        public void onLocalVideoStats(Constants.VideoSourceType source, LocalVideoStats stats) {
            super.onLocalVideoStats(source, stats);
            fl_local.setLocalVideoStats(stats);
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
            fl_remote.setRemoteVideoStats(stats);
        }
    };

    /**
     * 进入房间
     */
    private void joinChannel() {
        // Called for an outgoing call from initData and for an incoming one from
        // onAnswerCallClicked; it returns without effect if the engine was not built.
        Log.d(TAG, "joinChannel: 进入房间");
        Context context = getBaseContext();
        if (context == null || engine == null) {
            return;
        }

        // 设置本地预览窗口，置于最上层
        SurfaceView surface = new SurfaceView(context);
        // Putting the local preview on top keeps it above the remote surface, which onUserJoined
        // sets to a lower layer.
        surface.setZOrderOnTop(true);
        // 防止前台多次显示
        if (fl_local.getChildCount() > 0) {
            fl_local.removeAllViews();
        }
        fl_local.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The local canvas is set up and the preview started before joining, so the user sees
        // their own camera while the call connects.
        engine.setupLocalVideo(new VideoCanvas(surface, 1, 0));
        engine.setDefaultAudioRoutetoSpeakerphone(true);// 打开扬声器
        // 以主播身份加入
        engine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        engine.enableVideo();
        // 开启了预览
        engine.startPreview();
        // 创建房间频道选项，订阅并发布音视频
        ChannelMediaOptions options = new ChannelMediaOptions();
        options.autoSubscribeAudio = true;
        options.autoSubscribeVideo = true;
        options.publishMicrophoneTrack = true;
        options.publishCameraTrack = true;
        // Joins with uid 0; the uid actually used comes back in onJoinChannelSuccess and is stored
        // in myUid.
        engine.joinChannel("", channelId, 0, options);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes, leaves the channel if an engine exists, destroys the engine and stops the
        // timer, so no callback or tick reaches the destroyed screen.
        super.onDestroy();
        if (unreadSubscription != null) {
            unreadSubscription.unsubscribe();
        }
        if (engine != null) {
            engine.leaveChannel();
        }
        // Static, so it runs even when creation failed and engine is null.
        RtcEngine.destroy();
        engine = null;
        stopTimer();
    }

    /**
     * The shared hang-up path. It tells App whether the call ever connected, which device and type
     * it was, and its media type. It then asks App to send the end-call command and closes the
     * screen.
     */
    private void leaveChannel() {
        // 离开频道
        if (engine != null) {
            engine.leaveChannel();
        }
        if (joined) {
            App.getInstance().isAnswer = true;
        } else {
            App.getInstance().isAnswer = false;
        }
        // Reads the same Id extra that processCall sent as DeviceId; both default to -1 when the
        // extra is missing.
        App.getInstance().deviceId = getIntent().getIntExtra("Id", -1);
        App.getInstance().typeValue = getIntent().getIntExtra("TypeValue", -1);
        App.getInstance().videoType = videoType;
        App.getInstance().endCallCommand();
        finish();
    }

    public void onLocalAudioMuteClicked(View view) {
        // mMuted starts false, so the first tap mutes, and the icon follows the new state.
        mMuted = !mMuted;
        engine.muteLocalAudioStream(mMuted);
        int res = mMuted ? R.drawable.ic_meeting_mute_selected : R.drawable.ic_meeting_mute_unselected;
        btn_mute.setImageResource(res);
    }

    public void onSpeakerClicked(View v) {
        // mSpeaker starts true to match the speakerphone route set in joinChannel, so the first
        // tap turns the speaker off.
        mSpeaker = !mSpeaker;
        engine.setEnableSpeakerphone(mSpeaker);
        int res = mSpeaker ? R.drawable.ic_meeting_speaker_selected : R.drawable.ic_meeting_speaker_unselected;
        btn_speaker.setImageResource(res);
    }

    public void onSwitchCameraClicked(View v) {
        // setView shows this button only once joined on a video call.
        engine.switchCamera();
    }

    public void onAnswerCallClicked(View v) {
        // Stops the ring before joining; the call counts as connected only when the caller appears
        // in onUserJoined.
        App.getInstance().stopRingTone();
        joinChannel();
    }

    public void onEndCallClicked(View v) {
        // Records that this side hung up; a permission denial in initData stores the same flag.
        sp.putBoolean("IsHangUp", true);
        leaveChannel();
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the call ends only through leaveChannel.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return false;
    }

    /**
     * 和服务端进行连接通知后台通话开始
     */
    public void processCall() {
        // Reports the call to the server with the stored UserId and the device Id from the intent
        // (-1 when missing). A response is only logged and a failure is ignored, so the call goes
        // on either way.
        CheckCallRequestModel data = new CheckCallRequestModel();
        data.UserId = sp.getInt("UserId", -1);
        // 设置设备的Id
        data.DeviceId = getIntent().getIntExtra("Id", -1);
        NetApi.ProcessCall(data, new JsonCallback<StateModel>() {

            @Override
            public void onResponse(StateModel response, int id) {
                LogUtils.e("ProcessCall onResponse:" + new Gson().toJson(response));
            }

            @Override
            public void onFail(Call call, Exception e, int id) {

            }
        });
    }
}
