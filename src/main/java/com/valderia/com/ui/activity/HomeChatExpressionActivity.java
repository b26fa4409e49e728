/*
 * Runs a chat screen for one device, identified by the IMEI and device ID in the launching intent,
 * that switches between single and group chat, pages through history, and sends text or recorded
 * voice. Each user action fills one of several request models built in init and passes it, with
 * the stored access token, to the presenter returned by getP. Results arrive through the public
 * show methods, which update the shared items list and the adapter. Picking a chat type copies it
 * into every request model and restarts loading at page 1. After each successful send, a local row
 * is appended at once and a full reload is queued ten seconds later.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valderia.com.R;
import com.valderia.com.adapter.HomeChatAdapter;
import com.valderia.com.event.MessageUnreadEvent;
import com.valderia.com.model.ChatTextModel;
import com.valderia.com.model.CloudAlbumModel;
import com.valderia.com.model.DelChatLogModel;
import com.valderia.com.model.DeleteFileByIdsModel;
import com.valderia.com.model.HomeChatModel;
import com.valderia.com.model.HomeChatRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.model.VoiceUploadModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.present.HomeChatExpPresent;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.utils.DialogUtil;
import com.valderia.com.utils.ToolsClass;
import com.valderia.com.utils.VoiceTimeUtil;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.AliFooter;
import com.xiaochao.lcrapiddeveloplibrary.container.AliHeader;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;
import com.zejian.emotionkeyboard.fragment.EmotionMainFragment;
import com.zejian.emotionkeyboard.utils.LogUtils;
import com.zejian.emotionkeyboard.utils.SoftHideKeyBoardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

public class HomeChatExpressionActivity extends XActivity<HomeChatExpPresent>
        implements SpringView.OnFreshListener {

    /**
     * Log tag for the voice upload messages; MARK is also the intent extra key that carries the
     * starting chat type.
     */
    private static final String TAG = "ExpressionActivity";
    public static final String MARK = "HomeChatExpressionActivity";

    /**
     * Values sent as ChatType in every request model and also read from the MARK extra; any other
     * value leaves both radio buttons unchecked.
     */
    public static final int SingleChat = 1, GroupChat = 2;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_bq)
    LinearLayout ll_bq;
    @BindView(R.id.springView)
    SpringView springView;
    /**
     * Shared by this screen and the adapter, ordered oldest first: older pages are inserted at
     * index 0 and locally sent rows are appended at the end.
     */
    private List<HomeChatModel.ItemsBean> items = new ArrayList<>();
    private HomeChatAdapter homeChatAdapter;

    private EmotionMainFragment emotionMainFragment;

    private VoiceTimeUtil voiceTimeUtil;

    private HomeChatRequestModel homeChatRequestModel;
    private VoiceUploadModel voiceUploadModel;
    private ChatTextModel chatTextModel;

    private DelChatLogModel delChatLogModel;

    private DeleteFileByIdsModel deleteFileByIdsModel;

    private ToolsClass toolsClass;
    /**
     * True only while a pull for an older page is in progress, so that showError knows whether to
     * roll pageNo back.
     */
    private boolean isLoad;
    private File voiceFile;
    private int voiceRound;
    private String base64Voice;
    private Timer timer;

    private int deviceID;
    private String imei;
    private int userID;
    private boolean isShowHomeMemberDialog;
    private SharedPref globalVariablesp;

    public static final String JUMP_TITLE = "jump_title";
    public static final String JUMP_IMEI = "jump_imei";
    public static final String JUMP_DEVICEID = "jump_DeviceID";

    private ProgressView progressView;
    private DeviceListUtil deviceListUtil;
    private DialogUtil dialogUtil;
    /**
     * Adapter index of the row awaiting a delete result; -1 until the first delete request.
     */
    private int deletePosition = -1;
    private Subscription busSubscription;

    /**
     * Starts as the MARK extra, or -1 if it is absent, and is overwritten whenever the radio group
     * changes.
     */
    private int chatType;

    @BindView(R.id.chat_radio_group)
    RadioGroup chat_radio_group;
    @BindView(R.id.group_chat_radio_btn)
    RadioButton group_chat_radio_btn;
    @BindView(R.id.single_chat_radio_btn)
    RadioButton single_chat_radio_btn;

    @Override
    public void init() {
        // Every request model below is built once here and reused for the screen's lifetime; only
        // the fields that vary are overwritten per request.
        globalVariablesp = SharedPref.getInstance(context);

        progressView = new ProgressView(context);
        voiceTimeUtil = new VoiceTimeUtil();
        dialogUtil = new DialogUtil();
        deviceListUtil = new DeviceListUtil(context);
        toolsClass = new ToolsClass();

        // The same IMEI is copied into all four request models, so the screen talks about one
        // device for its whole life.
        chatType = getIntent().getIntExtra(MARK, -1);
        deviceID = getIntent().getIntExtra(JUMP_DEVICEID, -1);
        imei = getIntent().getStringExtra(JUMP_IMEI);

        LogUtils.e("chatType=" + chatType + ",deviceID=" + deviceID + ",imei=" + imei);

        // ChatType and pageNo are not set here; the radio group listener fills them before the
        // first list request.
        homeChatRequestModel = new HomeChatRequestModel();
        homeChatRequestModel.Imei = imei;
        userID = globalVariablesp.getInt("UserId", -1);
        homeChatRequestModel.UserId = userID;

        voiceUploadModel = new VoiceUploadModel();
        voiceUploadModel.Token = globalVariablesp.getString("Access_Token", "");
        voiceUploadModel.SerialNumber = imei;
        voiceUploadModel.UserId = globalVariablesp.getInt("UserId", -1);

        chatTextModel = new ChatTextModel();
        chatTextModel.Token = globalVariablesp.getString("Access_Token", "");
        chatTextModel.SerialNumber = imei;

        delChatLogModel = new DelChatLogModel();
        delChatLogModel.Token = globalVariablesp.getString("Access_Token", "");
        delChatLogModel.Imei = imei;
        delChatLogModel.UserId = globalVariablesp.getInt("UserId", -1);

        deleteFileByIdsModel = new DeleteFileByIdsModel();

        // Adjusts the window so the emoji and voice panel and the keyboard do not hide the input
        // area.
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    @Override
    public void initView() {
        // Header and footer are attached the other way round from their names; the pull directions
        // map to onRefresh (older page) and onLoadmore (reload page 1).
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new AliFooter(context, true));
        springView.setFooter(new AliHeader(context, true));
        springView.setListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 设置固定大小
        recyclerView.setHasFixedSize(true);
        // 创建适配器，并且设置
        homeChatAdapter = new HomeChatAdapter(recyclerView, context, items);
        // Lets the adapter show its own load-more state.
        homeChatAdapter.openLoadMore(true);
        recyclerView.setAdapter(homeChatAdapter);

        initEmotionMainFragment();
    }

    @Override
    public void initListener() {
        // The right-hand toolbar text opens a web page for complaints and reports.
        getToolbarRightText().setText(getString(R.string.MyInfoVC_ComplaintsReport));
        getToolbarRightText().setTextColor(getColor(R.color.x_red));
        getToolbarRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("TitleStr", getString(R.string.MyInfoVC_ComplaintsReport));
                intent.putExtra("URL", "https://api.chatcloud.example/complain/index.html");
                startActivity(intent);
            }
        });

        // Every change of chat type resets paging and reloads, so rows of the two chat types never
        // mix in items.
        chat_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.single_chat_radio_btn:
                        chatType = SingleChat;
                        break;
                    case R.id.group_chat_radio_btn:
                        chatType = GroupChat;
                        break;
                }

                // Copied into all four request models, because each request is sent with its own
                // model.
                homeChatRequestModel.ChatType = chatType;
                voiceUploadModel.ChatType = chatType;
                chatTextModel.ChatType = chatType;
                delChatLogModel.ChatType = chatType;

                // Cleared before loading so that getHomeChatList shows the progress view.
                items.clear();
                isLoad = false;
                homeChatRequestModel.pageNo = 1;
                getHomeChatList();
            }
        });

        /*回调监听*/
        homeChatAdapter.setViewLongClickListener(new HomeChatAdapter.ViewLongClickListener() {
            @Override
            public void viewLongClickListener(int position) {
                // Deletes by the long-pressed row's FileId, keeping the position for the result
                // handler.
                showDelSingleChatLogDialog(String.valueOf(items.get(position).FileId), position);
            }
        });

        // A MessageUnreadEvent with flag 0 reloads the newest page; other flags are ignored.
        busSubscription = BusProvider.getBus().toObservable(MessageUnreadEvent.class)
                .subscribe(new Action1<MessageUnreadEvent>() {
                    @Override
                    public void call(final MessageUnreadEvent event) {

                        // Events can arrive while the activity is closing; no request is started
                        // then.
                        if (HomeChatExpressionActivity.this.context.isFinishing ()) {
                            return;
                        }
                        if (event.getFlag() ==0){
                            isLoad = false;
                            homeChatRequestModel.pageNo = 1;
                            getHomeChatList();
                        }

                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Checking a button fires the radio group listener, which does the first load, so
        // initListener must already have run; with chatType -1 nothing is checked and no list is
        // requested.
        if (chatType == GroupChat) {
                group_chat_radio_btn.setChecked(true);
        } else if (chatType == SingleChat) {
                single_chat_radio_btn.setChecked(true);
        }
    }

    /*设置右上角删除按钮*/
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The third menu item gets the delete icon; onRight2ItemClick shows the clear-all dialog
        // for it.
        menu.getItem(2).setIcon(R.mipmap.delete_black);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        super.onRight2ItemClick();
        showClearChatLogDialog();
    }

    @Override
    protected String setToolbarTitle() {
        // The title comes straight from the JUMP_TITLE extra, so it is null if the caller did not
        // set one.
        return getIntent().getStringExtra(JUMP_TITLE);
    }

    @Override
    protected boolean useToolbar() {
        return true;
    }

    /**
     * 初始化表情面板
     */
    public void initEmotionMainFragment() {
        //构建传递参数
        Bundle bundle = new Bundle();
        //绑定主内容编辑框
        bundle.putBoolean("bind_to_edittext", true);
        //隐藏控件
        bundle.putBoolean("hide bar's editText and btn", false);
        //替换fragment
        //创建修改实例
        emotionMainFragment = (EmotionMainFragment) EmotionMainFragment.newInstance(EmotionMainFragment.class, bundle);
        // Links the panel to ll_bq so that opening the panel can resize the content above it.
        emotionMainFragment.bindToContentView(ll_bq);

        // Replaces the panel container with the fragment and adds it to the back stack.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, emotionMainFragment);
        //提交修改
        transaction.addToBackStack(null);
        transaction.commit();


        //1.获取文件路径
        String userId = globalVariablesp.getInt("Id", -1) + "";
        // Recorded voice files are stored under a directory derived from the stored "Id" value.
        String mAudioSecondDirectory = ToolsClass.getVoiceSecondDirectoryPath(userId);

        //2.设置语音存储目录
        emotionMainFragment.setVoiceSecondDirectoryPath(mAudioSecondDirectory);

        //3.设置发送监听
        emotionMainFragment.setOnSendListener(new EmotionMainFragment.OnSendListener() {
            @Override
            public void onSendText(String content) {
                sendText(content);
            }

            @Override
            public void onSendEditTextClick() {
                // Scrolls to the newest row when the input is tapped; skipped on an empty list,
                // where size() - 1 would be -1.
                if (items.size() > 0) {
                    recyclerView.smoothScrollToPosition(items.size() - 1);
                }
            }


            @Override
            public void onAudioStartRecorder() {
                // Stops any playing voice message before recording starts.
                homeChatAdapter.stopPlayVoice();
            }

            @Override
            public void onAudioFinishRecorder(float time, String filePath) {
                // The fractional duration is cut off by the int cast, for example 3.7 seconds is
                // sent as 3.
                upLoadVoiceFile((int) time, new File(filePath));
            }
        });
    }

    /**
     * 获取当前fragment的类型:语音？文字表情？更多
     */
    public int getEmotionType() {
        // Reads the panel mode straight from the fragment, which is created in initView.
        return emotionMainFragment.getEmotionType();
    }

    @Override
    public HomeChatExpPresent newP() {
        return new HomeChatExpPresent();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback, cancels any queued ten-second reloads, and ends the bus subscription so
        // no callback reaches a destroyed screen.
        homeChatAdapter.stopPlayVoice();
        if (timer != null) timer.cancel();
        if (busSubscription != null) busSubscription.unsubscribe();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_chat_exp_show;
    }

    @Override
    protected boolean fitsSystemWindows() {
        return true;
    }


    /*--------------------------------以下为业务代码--------------------------------------*/

    public void CloudAuthorization(int homeChatId, final int position) {
        // Sends the message's FileId and the stored "Id" as DeviceId.
        CloudAlbumModel cloudAlbumModel = new CloudAlbumModel();
        cloudAlbumModel.FileId = homeChatId;
        cloudAlbumModel.DeviceId = globalVariablesp.getInt("Id", -1);
        progressView.show();
        NetApi.CloudAuthorization(cloudAlbumModel, new JsonCallback<StateModel>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                progressView.failedNetError();
            }

            @Override
            public void onResponse(StateModel response, int id) {
                // On State 0, every row with that FileId is marked read and the whole list is
                // redrawn.
                if (response.State == 0) {
                    progressView.success();
                    //修改点击item的UI样式
                    for (HomeChatModel.ItemsBean item : items) {
                        // Matches by FileId rather than position, so it still works if the list
                        // has changed since the tap.
                        if (item.FileId == homeChatId) {
                            item.IsRead = true;
                        }
                    }
                    homeChatAdapter.notifyDataSetChanged();
                } else {
                    progressView.failed(response.Message);
                }

            }
        });
    }

    public void ConfirmInvitation(int homeChatId, final int position) {
        CloudAlbumModel cloudAlbumModel = new CloudAlbumModel();
        cloudAlbumModel.FileId = homeChatId;
        cloudAlbumModel.DeviceId = globalVariablesp.getInt("Id", -1);
        progressView.show();
        // Sends the same request shape as CloudAuthorization, but to the invitation endpoint.
        NetApi.ConfirmInvitation(cloudAlbumModel, new JsonCallback<StateModel>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                progressView.failedNetError();
            }

            @Override
            public void onResponse(StateModel response, int id) {
                if (response.State == 0) {
                    progressView.success();
                    //修改点击item的UI样式
                    for (HomeChatModel.ItemsBean item : items) {
                        if (item.FileId == homeChatId) {
                            item.IsRead = true;
                        }
                    }
                    homeChatAdapter.notifyDataSetChanged();
                }else if(response.State ==200){
                    progressView.hide();
                    Router.newIntent(HomeChatExpressionActivity.this
                            .context).to(WebViewActivity.class)
                            .putString("URL",response.Item)
                            .putString("TitleStr","云相册")
                            .launch();
                } else {
                    progressView.failed(response.Message);
                }

            }
        });
    }

    /*删除单个聊天记录*/
    private void delSingleChatLog(String FileIds, int position) {
        // The result callback carries no position, so showdeleteFileByIdsData reads this index
        // back, checking it against FileIds in case items changed before the result arrives.
        deletePosition = position;
        // The same model is reused, so FileIds also serves showdeleteFileByIdsData as the key for
        // the row to remove.
        deleteFileByIdsModel.FileIds = FileIds;
        progressView.show();
        getP().deleteFileByIds(globalVariablesp.getString("Access_Token", ""),
                deleteFileByIdsModel);
    }

    /*删除单条聊天消息*/
    private void showDelSingleChatLogDialog(final String FileIds, final int position) {
        // The delete runs only from the dialog's positive callback.
        dialogUtil.showDialog(context, getResources().getString(R.string.RecordVC_SureToDelete), null,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        delSingleChatLog(FileIds, position);
                    }
                });
    }


    /*删除聊天记录*/
    private void showClearChatLogDialog() {
        // Clearing all history also waits for confirmation.
        dialogUtil.showDialog(context, getResources().getString(R.string.RecordVC_SureToClean), null,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        clearChatLog();
                    }
                });
    }

    /*清除聊天记录*/
    private void clearChatLog() {
        // The newest row sits last, so its Created time is sent as the cut-off; on an empty list
        // DelTime keeps its previous value.
        if (items.size() > 0) {
            //获取清除时间
            delChatLogModel.DelTime = items.get(items.size() - 1).Created;
        }
        // The result comes back through showclearChatLogData.
        progressView.show();
        getP().clearChatLog(globalVariablesp.getString("Access_Token", ""),
                delChatLogModel);
    }

    /*获取chat列表*/
    public void getHomeChatList() {
        // Progress is shown only for an empty list, so background reloads after sending or on
        // events do not cover the chat.
        if (items.size() == 0) {
            progressView.show();
        }
        getP().getHomeChat(globalVariablesp.getString("Access_Token", ""),
                homeChatRequestModel);
    }

    private void sendText(String str) {
        // The text stays in chatTextModel so that showUpLoadTextData can build the local row from
        // it after success.
        chatTextModel.Content = str;
        getP().sendText(globalVariablesp.getString("Access_Token", ""), chatTextModel);
    }

    /*上传录音文件*/
    public void upLoadVoiceFile(int round, File file) {
        // Kept so that showupLoadRecordVoicetData can build the local row from this file and
        // duration.
        this.voiceFile = file;
        this.voiceRound = round;
        // If the path is not a regular file, nothing is sent and no progress is shown.
        if (file.isFile()) {
            base64Voice = toolsClass.VoiceToBase64String(file);
            voiceUploadModel.ChatType = chatType;
            voiceUploadModel.Long = round;
            // The part of the file name before its first dot, for example "abc.amr" becomes "abc";
            // the same ID is reused for the local row.
            voiceUploadModel.IdentityID = file.getName().split("\\.")[0];
            voiceUploadModel.Command = base64Voice;
            voiceUploadModel.VoiceTime = toolsClass.getUTCTimeStr();
            Log.i(TAG, "IdentityID=" + voiceUploadModel.IdentityID + ",VoiceTime=" + voiceUploadModel.VoiceTime);
            Log.i(TAG, "voiceUploadModel.Long=" + voiceUploadModel.Long + "   voiceRound=" + round);
            progressView.show();
            // The whole recording is sent Base64-encoded in Command, in a single request.
            getP().upLoadRecordVoice(globalVariablesp.getString("Access_Token", ""),
                    voiceUploadModel);
        }
    }

    /*------------------------------回调赋值---------------------------*/

    public void showError(NetError e) {
        // Any network error shows the generic failure text, whatever request failed.
        progressView.failed(R.string.App_Tips_NetWorkFailed);

        // Undoes the page step made by onRefresh, so the next pull asks for the same older page
        // again; page 1 is never lowered.
        if (isLoad) {
            if (homeChatRequestModel.pageNo != 1) {
                homeChatRequestModel.pageNo--;
            }
        }
    }

    /*删除文件*/
    public void showdeleteFileByIdsData(StateModel stateModel) {
        // The row is removed only after the server confirms the delete.
        if (stateModel.State == 0) {
            progressView.hide();
            // Removes the row at the index saved by delSingleChatLog, or the row with the same
            // FileId if the list changed meanwhile.
            int index = deletePosition;
            // The saved index is used only if it is still in range and its FileId still matches,
            // for example index 3 after a reload has shifted rows is rejected and the list is
            // searched instead.
            if (index >= items.size() || !String.valueOf(items.get(index).FileId).equals(deleteFileByIdsModel.FileIds)) {
                index = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (String.valueOf(items.get(i).FileId).equals(deleteFileByIdsModel.FileIds)) {
                        index = i;
                        break;
                    }
                }
            }
            // If no row matches any more, nothing is removed but the adapter is still refreshed.
            if (index >= 0) items.remove(index);
            homeChatAdapter.upData(items);
        } else {
            progressView.failed(stateModel.Message);
        }
    }

    /*清除聊天记录*/
    public void showclearChatLogData(StateModel stateModel) {
        // Hidden first so that failed can show the server message in the else branch.
        progressView.hide();
        if (stateModel.State == 0) {
            items.clear();
        } else {
            progressView.failed(stateModel.Message);
        }
        // Runs on both outcomes; on failure the list is passed unchanged.
        homeChatAdapter.upData(items);
    }

    /*获取聊天信息*/
    public void showChatListData(HomeChatModel model) {
        // Ends the pull animation whether or not the request succeeded.
        springView.onFinishFreshAndLoad();
        if (model.State == 0) {
            progressView.hide();

            // Page 1 replaces the whole list; higher pages keep the rows already shown.
            if (homeChatRequestModel.pageNo == 1) {
                items.clear();
            }
            List<HomeChatModel.ItemsBean> list = model.Items;
            // The page is inserted in front, because higher page numbers hold older messages and
            // items is oldest first.
            items.addAll(0,list);

            // Every row is re-tagged: type 1 for the current user's messages, type 0 for others.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).UserId == userID) {
                    items.get(i).setItemType(1);
                } else {
                    items.get(i).setItemType(0);
                }
            }

            // Hands the list and adapter to voiceTimeUtil after the rows are tagged.
            voiceTimeUtil.setVoiceTime(context, items, homeChatAdapter);
        } else {
            // State 100 means no data: on page 1 the empty state is shown, on later pages pageNo
            // is moved back so the next pull retries that page.
            if (homeChatRequestModel.pageNo == 1 && model.State == 100) {
                progressView.failed(getString(R.string.App_NoData));
                homeChatAdapter.setNewData(items);
            } else if (homeChatRequestModel.pageNo != 1 && model.State == 100) {
                // For example, pulling from page 2 to page 3 with no older messages returns 100
                // and leaves pageNo at 2.
                homeChatRequestModel.pageNo--;
                progressView.hide();
            } else {
                progressView.hide();
            }

            // On failure the adapter is redrawn from the unchanged list.
            homeChatAdapter.notifyDataSetChanged();
        }
    }

    /*上传录音文件结果*/
    public void showupLoadRecordVoicetData(StateModel model) {
        // On success the sent voice is shown at once from the fields saved in upLoadVoiceFile,
        // before the server list has it.
        if (model.State == 0) {
            progressView.hide();
            //发送成功，本地添加数据
            HomeChatModel.ItemsBean itemsBean = new HomeChatModel.ItemsBean();
            // Uses the same ID that was sent in the upload, so the local row can be told apart
            // from the reloaded one.
            itemsBean.IdentityID = voiceFile.getName().split("\\.")[0];
            itemsBean.Long = voiceRound;
            itemsBean.Created = toolsClass.getUTCTimeStr();
            itemsBean.IsRead = true;
            itemsBean.Type = 1;
            itemsBean.UserId = globalVariablesp.getInt("UserId", -1);
            itemsBean.Avatar = globalVariablesp.getString("UserHeadImage", "");
            //1 表示自己发送的消息
            itemsBean.setItemType(1);
            // Appended at the end, where the newest messages live.
            items.add(items.size(), itemsBean);
            voiceTimeUtil.setVoiceTime(context, items, homeChatAdapter);

            // Cleared so that a later showError does not roll back pageNo for this reload.
            isLoad = false;

            //10秒后刷新聊天列表
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's background thread, so the reload is posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            homeChatRequestModel.pageNo = 1;
                            getHomeChatList();
                        }
                    });
                }
            };
            // Each successful send queues its own reload on the screen's timer; onDestroy cancels them.
            if (timer == null) timer = new Timer();
            // 10000 ms is ten seconds; each send schedules its own task, so two quick sends reload
            // twice.
            timer.schedule(timerTask, 10000);

        } else {
            progressView.failed(model.Message);
        }
    }

    /*发送textMSG*/
    public void showUpLoadTextData(StateModel model) {
        // Follows the same steps as the voice result, but builds a text row from
        // chatTextModel.Content.
        if (model.State == 0) {
            progressView.hide();
            //发送成功，本地添加数据
            HomeChatModel.ItemsBean itemsBean = new HomeChatModel.ItemsBean();
            // Gets a random ID because no upload ID exists for text.
            itemsBean.IdentityID = UUID.randomUUID().toString();
            itemsBean.Created = toolsClass.getUTCTimeStr();
            itemsBean.Type = 2;
            itemsBean.Content = chatTextModel.Content;
            itemsBean.UserId = globalVariablesp.getInt("UserId", -1);
            itemsBean.Avatar = globalVariablesp.getString("UserHeadImage", "");
            //1 表示自己发送的消息
            itemsBean.setItemType(1);
            // Appended as the newest row and tagged as the user's own message.
            items.add(items.size(), itemsBean);
            voiceTimeUtil.setVoiceTime(context, items, homeChatAdapter);

            // The ten-second reload below then starts from page 1 with isLoad false.
            isLoad = false;

            //10秒后刷新聊天列表
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            homeChatRequestModel.pageNo = 1;
                            getHomeChatList();
                        }
                    });
                }
            };
            // Reuses the timer created by an earlier send, if any.
            if (timer == null) timer = new Timer();
            timer.schedule(timerTask, 10000);

        } else {
            progressView.failed(model.Message);
        }
    }

    /**
     * Exposes whether an older-page pull is in progress.
     */
    public boolean isLoad() {
        return isLoad;
    }

    /*------------------------------ RecyclerVier Refresh -----------------------------*/

    @Override
    public void onRefresh() {
        // Pulling for older history moves to the next page; showChatListData or showError undoes
        // the step if that page is empty or fails.
        isLoad = true;
        homeChatRequestModel.pageNo++;
        getHomeChatList();
    }

    @Override
    public void onLoadmore() {
        // The other pull direction drops the paging and reloads the newest page.
        isLoad = false;
        homeChatRequestModel.pageNo = 1;
        getHomeChatList();
    }

    @Override
    public void onBackPressed() {
        //拦截事件的处理
        if (emotionMainFragment.isInterceptBackPress()) {
            // Returns while the panel handles back itself, so the screen stays open.
            return;
        }
        super.onBackPressed();
        // finish runs after the default back handling, so the screen closes even though the panel
        // fragment is on the back stack.
        finish();
    }
}
