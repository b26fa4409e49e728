/*
 * Fills each device row of the message list with its broadcast, watch SMS, family group chat and
 * single chat panels, avatar and call icons, and starts audio or video calls to the device. A tap
 * on the call or video icon sets the shared isVideoCall field and runs call. call checks camera
 * and microphone permission and hands off to commandSend. commandSend may first send a device
 * command through NetApi, then AudioAndVideo dials through JCDuo or opens CallActivityAgora.
 * ThirdType, thirdID, ticket and RoomId are fields written early on that path and read at its end,
 * so the steps must run in that order.
 */
package com.valderia.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.CircleImageView;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.valderia.com.App;
import com.valderia.com.R;
import com.valderia.com.model.DeviceListModel;
import com.valderia.com.model.SendCommandModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.ui.activity.CallActivityAgora;
import com.valderia.com.ui.activity.HomeChatExpressionActivity;
import com.valderia.com.ui.activity.MainActivity;
import com.valderia.com.ui.activity.MessageActivity;
import com.valderia.com.ui.activity.MessagePhoneListActivity;
import com.valderia.com.ui.fragment.MessageListFragment;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.utils.ToolsClass;
import com.valderia.com.view.ProgressView;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.duo.helper.JCDuo;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import rx.functions.Action1;

public class MessageFunctionAdapter extends BaseQuickAdapter<DeviceListModel.ItemsBean> {

    /**
     * Must be a MainActivity: every panel click handler casts it to one, and AudioAndVideo casts
     * it to Activity to launch the call screen.
     */
    private Context mContext;
    /**
     * Preferences store holding the user id, the room and channel names read for a call, and the
     * IsDial flag written once a call is placed.
     */
    private SharedPref globalVariablesp;
    private int position = -1;
    /**
     * Call target picked by AudioAndVideo from the device's ThirdVideoList; call resets both
     * first, so a device with an empty list matches no switch case and places no call.
     */
    private int ThirdType = -1;
    private String thirdID = "";
    private String RoomId = "";
    /**
     * Millisecond time taken in commandSend; it goes into the command Params and is reused as text
     * for both CallParam arguments in the JCDuo branch.
     */
    private Long ticket;
    /**
     * Set by the call and video icon handlers just before call runs, and read later by commandSend
     * and AudioAndVideo; one field serves every row, so the latest tap decides.
     */
    private Boolean isVideoCall = true;
    /**
     * Supplies the RxPermissions instance used to check and request camera and microphone access.
     */
    private MessageListFragment fragment;
    /**
     * Shown while the device command is in flight, hidden on success, switched to a failure
     * message otherwise.
     */
    private ProgressView progressView;
    private DeviceListUtil deviceListUtil;

    public MessageFunctionAdapter(Context mContext, int layoutResId, List<DeviceListModel.ItemsBean> data, MessageListFragment fragment) {
        super(layoutResId, data);
        globalVariablesp = SharedPref.getInstance(mContext);
        this.mContext = mContext;
        this.fragment = fragment;
        deviceListUtil = new DeviceListUtil(mContext, isVideoCall);
        progressView = new ProgressView(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListModel.ItemsBean item) {
        // Without "102" in HomeFx, both chat panels and both call icons are hidden whatever else
        // HomeFx holds; with it, the video and call icons each still need their own code.
        if (item.HomeFx.contains("102")) {
            helper.setVisible(R.id.groupChatRelative, true);
            helper.setVisible(R.id.singleChatRelative, true);

            //视频 && 语音
            if (item.HomeFx.contains("114")) {
                helper.setVisible(R.id.videoImage, true);
            } else {
                helper.setVisible(R.id.videoImage, false);
            }
            if (item.HomeFx.contains("115")) {
                helper.setVisible(R.id.callImage, true);
            } else {
                helper.setVisible(R.id.callImage, false);
            }
        } else {
            helper.setVisible(R.id.groupChatRelative, false);
            helper.setVisible(R.id.singleChatRelative, false);
            helper.setVisible(R.id.videoImage, false);
            helper.setVisible(R.id.callImage, false);
        }

        // An empty NickName falls back to SerialNumber for the title and every panel label;
        // NickName must not be null, since isEmpty is called on it directly.
        if (item.NickName.isEmpty()) {
            helper.setText(R.id.name_tv, item.SerialNumber);
            helper.setText(R.id.nameText, item.SerialNumber);
            helper.setText(R.id.broadcastText, item.SerialNumber + "的小广播");
            helper.setText(R.id.messageText, item.SerialNumber + "的手表短信");
            helper.setText(R.id.chatText, item.SerialNumber + "的家庭群聊");
        } else {
            helper.setText(R.id.name_tv, item.NickName);
            helper.setText(R.id.nameText, item.NickName);
            helper.setText(R.id.broadcastText, item.NickName + "的小广播");
            helper.setText(R.id.messageText, item.NickName + "的手表短信");
            helper.setText(R.id.chatText, item.NickName + "的家庭群聊");
        }

        // Entries are applied in list order, so when two share a Type, the later one overwrites
        // the panel and is what shows.
        for (int i = 0; i < item.messageItemsBean.size(); i++) {
            // Both of these Types feed the same broadcast panel.
            if (item.messageItemsBean.get(i).Type.equals("ExceptionMessage/ExcdeptionListWhitoutCode") || item.messageItemsBean.get(i).Type.equals("AuthShare/RequestList")) {
                helper.setText(R.id.broadcastContentText, item.messageItemsBean.get(i).Content);
                // A Time containing this prefix is treated as having no date, and the label is
                // left blank instead of being formatted.
                if (item.messageItemsBean.get(i).Time.contains("0001-01-01")) {
                    helper.setText(R.id.broadcastDateText, "");
                } else {
                    helper.setText(R.id.broadcastDateText, formatTime(item.messageItemsBean.get(i).Time));
                }

                // The badge appears with its count only for a positive Unread; zero or less hides
                // it.
                if (item.messageItemsBean.get(i).Unread > 0) {
                    helper.setVisible(R.id.broadcastUnreadText, true);
                    helper.setText(R.id.broadcastUnreadText, "" + item.messageItemsBean.get(i).Unread);
                } else {
                    helper.setVisible(R.id.broadcastUnreadText, false);
                }
            } else if (item.messageItemsBean.get(i).Type.equals("SMS/GetCategoryList")) {
                helper.setText(R.id.messageContentText, item.messageItemsBean.get(i).Content);
                if (item.messageItemsBean.get(i).Time.contains("0001-01-01")) {
                    helper.setText(R.id.messageDateText, "");
                } else {
                    helper.setText(R.id.messageDateText, formatTime(item.messageItemsBean.get(i).Time));
                }

                if (item.messageItemsBean.get(i).Unread > 0) {
                    helper.setVisible(R.id.messageUnreadText, true);
                    helper.setText(R.id.messageUnreadText, "" + item.messageItemsBean.get(i).Unread);
                } else {
                    helper.setVisible(R.id.messageUnreadText, false);
                }
            } else if (item.messageItemsBean.get(i).Type.equals("Files/VoiceFileListByTime/Group")) {//family chat

                if (item.messageItemsBean.get(i).Time.contains("0001-01-01")) {
                    helper.setText(R.id.chatDateText, "");
                } else {
                    helper.setText(R.id.chatDateText, formatTime(item.messageItemsBean.get(i).Time));
                }

                // Text and colour are reset first because the red colour below is set only for
                // unread voice entries, and a recycled view would otherwise keep an earlier row's
                // colour or text.
                helper.setText(R.id.chatContentText, "");
                helper.setTextColor(R.id.chatContentText, mContext.getColor(R.color.color_black_deep));
                // These invitation labels are later replaced whenever MessageType is 1 or 2, so
                // they survive only for other types; for example, Content YdAuthorize with
                // MessageType 2 ends up showing the raw Content.
                if (item.messageItemsBean.get(i).Content.equals("YdAuthorize")) {
                    helper.setText(R.id.chatContentText, "[邀请开通家庭云]");
                } else if (item.messageItemsBean.get(i).Content.equals("YdInviteUsers")) {
                    helper.setText(R.id.chatContentText, "[邀请加入家庭云]");
                }

                if (item.messageItemsBean.get(i).Unread > 0) {
                    // Only an unread voice entry (MessageType 1) turns red; read entries keep the
                    // default colour set above.
                    if (item.messageItemsBean.get(i).MessageType == 1) {
                        helper.setTextColor(R.id.chatContentText, mContext.getColor(R.color.color_red));
                        helper.setText(R.id.chatContentText, "[语音]");
                    } else if (item.messageItemsBean.get(i).MessageType == 2) {
                        helper.setText(R.id.chatContentText, item.messageItemsBean.get(i).Content);
                    }

                    helper.setVisible(R.id.groupChatUnreadText, true);
                    helper.setText(R.id.groupChatUnreadText, "" + item.messageItemsBean.get(i).Unread);
                } else {
                    if (item.messageItemsBean.get(i).MessageType == 1) {
                        helper.setText(R.id.chatContentText, "[语音]");
                    } else if (item.messageItemsBean.get(i).MessageType == 2) {
                        helper.setText(R.id.chatContentText, item.messageItemsBean.get(i).Content);
                    }

                    helper.setVisible(R.id.groupChatUnreadText, false);
                }
            } else if (item.messageItemsBean.get(i).Type.equals("Files/VoiceFileListByTime/Single")) {//single chat

                // Same steps as the group chat branch, written to the single-chat views instead.
                if (item.messageItemsBean.get(i).Time.contains("0001-01-01")) {
                    helper.setText(R.id.date_tv, "");
                } else {
                    helper.setText(R.id.date_tv, formatTime(item.messageItemsBean.get(i).Time));
                }

                helper.setText(R.id.deviceContentText, "");
                helper.setTextColor(R.id.deviceContentText, mContext.getColor(R.color.color_black_deep));
                if (item.messageItemsBean.get(i).Content.equals("YdAuthorize")) {
                    helper.setText(R.id.deviceContentText, "[邀请开通家庭云]");
                } else if (item.messageItemsBean.get(i).Content.equals("YdInviteUsers")) {
                    helper.setText(R.id.deviceContentText, "[邀请加入家庭云]");
                }

                if (item.messageItemsBean.get(i).Unread > 0) {
                    if (item.messageItemsBean.get(i).MessageType == 1) {
                        helper.setTextColor(R.id.deviceContentText, mContext.getColor(R.color.color_red));
                        helper.setText(R.id.deviceContentText, "[语音]");
                    } else if (item.messageItemsBean.get(i).MessageType == 2) {
                        helper.setText(R.id.deviceContentText, item.messageItemsBean.get(i).Content);
                    }

                    helper.setVisible(R.id.singleChatUnreadText, true);
                    helper.setText(R.id.singleChatUnreadText, "" + item.messageItemsBean.get(i).Unread);
                } else {
                    if (item.messageItemsBean.get(i).MessageType == 1) {
                        helper.setText(R.id.deviceContentText, "[语音]");
                    } else if (item.messageItemsBean.get(i).MessageType == 2) {
                        helper.setText(R.id.deviceContentText, item.messageItemsBean.get(i).Content);
                    }

                    helper.setVisible(R.id.singleChatUnreadText, false);
                }
            }
        }

        // Loads the avatar into the row's CircleImageView, with the default head icon used while
        // loading and when loading fails.
        Glide.with(mContext)
                .load(item.Avatar)
                .placeholder(R.mipmap.head_default_icon)
                .error(R.mipmap.head_default_icon)
                .skipMemoryCache(false)
                .dontAnimate()
                .into((CircleImageView) helper.getView(R.id.circle_img));


        //Family chat
        helper.setOnClickListener(R.id.groupChatRelative, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title matches the chatText label shown in the row; the group handler passes
                // mode 2 to HomeChatExpressionActivity, while the single-chat handler below passes
                // 1 with just the name.
                String groupChatTitle = "";
                if (item.NickName.isEmpty()) {
                    groupChatTitle = item.SerialNumber + "的家庭群聊";
                } else {
                    groupChatTitle = item.NickName + "的家庭群聊";
                }

                Router.newIntent(((MainActivity) mContext))
                        .to(HomeChatExpressionActivity.class)
                        .putInt("HomeChatExpressionActivity", 2)
                        .putInt("jump_DeviceID", item.Id)
                        .putString("jump_imei", item.SerialNumber)
                        .putString("jump_title", groupChatTitle)
                        .launch();
            }
        });

        //Single chat
        helper.setOnClickListener(R.id.singleChatRelative, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String singleChat = "";
                if (item.NickName.isEmpty()) {
                    singleChat = item.SerialNumber;
                } else {
                    singleChat = item.NickName;
                }

                Router.newIntent(((MainActivity) mContext))
                        .to(HomeChatExpressionActivity.class)
                        .putInt("HomeChatExpressionActivity", 1)
                        .putInt("jump_DeviceID", item.Id)
                        .putString("jump_imei", item.SerialNumber)
                        .putString("jump_title", singleChat)
                        .launch();
            }
        });

        //小广播
        helper.setOnClickListener(R.id.alarmRelative, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.newIntent(((MainActivity) mContext))
                        .putInt("jump_DeviceID", item.Id)
                        .putString("SerialNumber", item.SerialNumber)
                        .to(MessageActivity.class)
                        .putInt("jump", 0)
                        .launch();
            }
        });

        //手表短信
        helper.setOnClickListener(R.id.messageRelative, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.newIntent(((MainActivity) mContext))
                        .to(MessagePhoneListActivity.class)
                        .putString("SerialNumber", item.SerialNumber)
                        .launch();
            }
        });

        //语音通话
        helper.setOnClickListener(R.id.callImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before call, because commandSend and AudioAndVideo read the
                // field, not a parameter.
                isVideoCall = false;
                call(item);
            }
        });

        //视频通话
        helper.setOnClickListener(R.id.videoImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVideoCall = true;
                call(item);
            }
        });
    }

    /**
     * Goes straight to commandSend only when CAMERA and RECORD_AUDIO are both granted. Otherwise
     * an explanation dialog opens, and its confirm button requests both. RxPermissions' request
     * emits one combined result, so granting only one still counts as a denial. A denial opens a
     * second dialog that can open the app settings page.
     */
    public void call(DeviceListModel.ItemsBean ItemsBean) {
        thirdID = "";
        ThirdType = -1;

        if (fragment.getRxPermissions().isGranted("android.permission.CAMERA") && fragment.getRxPermissions().isGranted("android.permission.RECORD_AUDIO")) {
            commandSend(ItemsBean);
        } else {
            new MaterialDialog.Builder(mContext)
                    .title(mContext.getResources().getString(R.string.App_WarmTips))
                    .content(mContext.getResources().getString(R.string.VideoCall_Tips1))
                    .positiveText(mContext.getResources().getString(R.string.App_Confirm))
                    .positiveColor(mContext.getResources().getColor(R.color.colorPrimary))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            fragment.getRxPermissions()
                                    .request("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean granted) {
                                            if (granted) {
                                                commandSend(ItemsBean);
                                            } else {
                                                // The second tip is formatted with the application
                                                // name as its argument.
                                                String content = mContext.getResources().getString(R.string.VideoCall_Tips2, mContext.getResources().getString(R.string.Application_Name1));
                                                new MaterialDialog.Builder(mContext)
                                                        .title(mContext.getResources().getString(R.string.App_WarmTips))
                                                        .content(content)
                                                        .positiveText(mContext.getResources().getString(R.string.App_GoToSetting))
                                                        .positiveColor(mContext.getResources().getColor(R.color.colorPrimary))
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                                ToolsClass.goToSettings(mContext);
                                                            }
                                                        })
                                                        .negativeText(mContext.getResources().getString(R.string.App_IGotIt))
                                                        .negativeColor(Color.BLACK)
                                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                                            }
                                                        })
                                                        .show();
                                            }
                                        }
                                    });
                        }
                    })
                    .negativeText(mContext.getResources().getString(R.string.App_Cancel))
                    .negativeColor(Color.BLACK)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Takes a fresh ticket and RoomId. For a device whose Functions contain "9999", command 0315
     * is sent first, and the call proceeds only when the server answers State 0. Other devices go
     * straight to AudioAndVideo. A network failure or a non-zero State shows the failure text in
     * progressView and places no call.
     */
    public void commandSend(DeviceListModel.ItemsBean ItemsBean) {
        ticket = new Date().getTime();
        // RoomId is empty when ThirdUserName was never stored.
        RoomId = globalVariablesp.getString("ThirdUserName", "");

        if (ItemsBean.Functions.contains("9999")) {
            progressView.show();

            SendCommandModel sendCommandModel = new SendCommandModel();
            sendCommandModel.IsNewCmdFormat = 1;
            sendCommandModel.UserId = globalVariablesp.getInt("UserId", -1);
            sendCommandModel.CmdCode = "0315";
            sendCommandModel.DeviceId = ItemsBean.Id;
            sendCommandModel.DeviceModel = ItemsBean.TypeValue + "";
            // Params joins ticket, RoomId and the call kind as comma-separated text; for example,
            // room abc gives ticket,abc,1 for video or ticket,abc,0 for audio.
            sendCommandModel.Params = ticket + "," + RoomId + "," + (isVideoCall ? 1 : 0);
            NetApi.SendCommand(sendCommandModel, new JsonCallback<StateModel>() {
                @Override
                public void onFail(Call call, Exception e, int id) {
                    progressView.failed(mContext.getString(R.string.App_Tips_NetWorkFailed));
                }

                @Override
                public void onResponse(StateModel response, int id) {
                    if (response.State == 0) {
                        progressView.hide();
                        AudioAndVideo(ItemsBean);
                    } else {
                        progressView.failed(response.Message);
                    }
                }
            });
        } else {
            AudioAndVideo(ItemsBean);
        }
    }

    /**
     * Picks the backend from ThirdType. 4 dials thirdID through JCDuo, and 5 opens
     * CallActivityAgora. Any other value, including the -1 that call leaves for an empty
     * ThirdVideoList, does nothing.
     */
    public void AudioAndVideo(final DeviceListModel.ItemsBean ItemsBean) {
        Log.e(TAG, "手表拨打过来 ===>>> 222 ");
        if (ItemsBean.ThirdVideoList.size() > 0) {
            // Each pass overwrites both fields, so the last entry in ThirdVideoList alone decides
            // the backend and the callee.
            for (int i = 0; i < ItemsBean.ThirdVideoList.size(); i++) {
                ThirdType = ItemsBean.ThirdVideoList.get(i).ThirdType;

                thirdID = ItemsBean.ThirdVideoList.get(i).ClientId;
            }
        }

        switch (ThirdType) {
            case 4:
                // TypeValue 1106 gets angle 90, and every other model gets -1. Angle and video
                // mode are set on JCDuo before the call is dialled.
                if (ItemsBean.TypeValue == 1106) {
                    new JCDuo().setVideoAngle(90);
                } else {
                    new JCDuo().setVideoAngle(-1);
                }

                new JCDuo().setVideoMode(ItemsBean.VideoMode);
                // The ticket as text fills both CallParam arguments, matching the ticket already
                // sent in commandSend's Params.
                new JCDuo().getCall().call(thirdID, isVideoCall, new JCCall.CallParam(ticket + "", ticket + ""));

                // IsDial is stored as true after either backend starts a call.
                globalVariablesp.putBoolean("IsDial", true);
                break;
            case 5:
                LogUtils.e("Third_AgoraID:" + thirdID);

                // The channel comes from the stored ThirdName_Agora, not from thirdID, which is
                // only logged here. The display name falls back to SerialNumber as the row labels
                // do.
                Router.newIntent(((Activity) mContext))
                        .putString("ChannelId", globalVariablesp.getString("ThirdName_Agora", ""))
                        .putString("ScreenSize", ItemsBean.Resolution)//分辨率
                        .putInt("VideoType", isVideoCall ? 1 : 0)//是视频还是语音
                        .putString("Avatar", ItemsBean.Avatar)
                        .putString("NickName", ItemsBean.NickName.isEmpty() ? ItemsBean.SerialNumber : ItemsBean.NickName)
                        .putInt("Id", ItemsBean.Id)
                        .putInt("TypeValue", ItemsBean.TypeValue)
                        .putInt("CallType", 0)
                        .to(CallActivityAgora.class)
                        .launch();

                globalVariablesp.putBoolean("IsDial", true);
                // The ring tone is stopped before it is played again, with the timer (passed 45)
                // and vibration started in between.
                App.getInstance().stopRingTone();
                App.getInstance().startTime(45);
                App.getInstance().startVibrate();
                App.getInstance().playRingTone();
                break;
        }
    }

    /**
     * Reformats a yyyy-MM-dd HH:mm:ss string as MM-dd HH:mm, dropping the year and seconds. Null
     * or empty input gives an empty string. Text that fails to parse is returned unchanged after
     * its stack trace is printed.
     */
    private String formatTime(String timeStamp) {
        if (timeStamp != null && !timeStamp.isEmpty()) {
            // Both formats use the default time zone, so parsing and formatting cancel out and the
            // clock time shown is the one received.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = sdf1.parse(timeStamp);

                SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
                timeStamp = sdf2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return timeStamp;
        } else {
            return "";
        }
    }
}
