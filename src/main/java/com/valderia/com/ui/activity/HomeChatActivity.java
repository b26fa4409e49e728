/*
 * Shows a watch's family group voice chat as a paged list and lets the user record and send voice,
 * clear the log or delete one message. Requests go through the HomeChatPresent from getP(), using
 * request models filled in init. The public show methods and showError take results and update
 * items, the adapter and the page number. requestModel.pageNo holds the paging state, and isLoad
 * tells whether the last request went to an older page. An unread-message event, a finished upload
 * and the bottom pull all reload from page 1.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valderia.com.R;
import com.valderia.com.adapter.OldHomeChatAdapter;
import com.valderia.com.event.MessageUnreadEvent;
import com.valderia.com.model.DelChatLogModel;
import com.valderia.com.model.DeleteFileByIdsModel;
import com.valderia.com.model.HomeChatModel;
import com.valderia.com.model.HomeChatRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.model.VoiceUploadModel;
import com.valderia.com.present.HomeChatPresent;
import com.valderia.com.utils.DialogUtil;
import com.valderia.com.utils.ToolsClass;
import com.valderia.com.view.AudioRecorderButton;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.AliFooter;
import com.xiaochao.lcrapiddeveloplibrary.container.AliHeader;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The older family voice chat (opened from chat pushes): list with paging, hold-to-talk upload,
 * clear the log, long press deletes one message.
 */
public class HomeChatActivity extends XActivity<HomeChatPresent> implements SpringView.OnFreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.home_chat_recorder_button)
    AudioRecorderButton homeChatRecorderButton;
    @BindView(R.id.home_chat_delete_button)
    Button homeChatDeleteButton;
    @BindView(R.id.home_chat_text_edt)
    EditText homeChatTextEdt;
    @BindView(R.id.home_chat_left_img)
    ImageView homeChatLeftImg;
    @BindView(R.id.home_chat_right_img)
    ImageView homeChatRightImg;
    @BindView(R.id.springView)
    SpringView springView;
    @BindView(R.id.bottomScrollView)
    ScrollView bottomScrollView;

    /**
     * Messages in display order, shared with the adapter; older pages are put in front, so earlier
     * pages end up lower in the list.
     */
    private final List<HomeChatModel.ItemsBean> items = new ArrayList<>();
    private OldHomeChatAdapter adapter;
    private SharedPref sp;
    private ProgressView progressView;
    private final DialogUtil dialogUtil = new DialogUtil();
    private final ToolsClass toolsClass = new ToolsClass();
    private final HomeChatRequestModel requestModel = new HomeChatRequestModel();
    private final VoiceUploadModel voiceUploadModel = new VoiceUploadModel();
    private final DelChatLogModel delChatLogModel = new DelChatLogModel();
    private final DeleteFileByIdsModel deleteFileByIdsModel = new DeleteFileByIdsModel();
    /**
     * True while the last list request asked for an older page; showError uses it to undo the page
     * step.
     */
    private boolean isLoad;
    /**
     * Saved account id; messages carrying this UserId are typed as the user's own.
     */
    private int userId;

    @Override
    public void init() {
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        // A serial number passed in the intent wins over the saved current watch.
        String imei = getIntent().getStringExtra(HomeChatExpressionActivity.JUMP_IMEI);
        if (imei == null) imei = sp.getString("SerialNumber", "");
        userId = sp.getInt("UserId", -1);
        requestModel.Imei = imei;
        requestModel.UserId = userId;
        requestModel.ChatType = HomeChatExpressionActivity.GroupChat;
        // The list, upload and clear models share the same serial number, user and group chat
        // type; the upload and clear models also carry the saved token.
        voiceUploadModel.Token = sp.getString("Access_Token", "");
        voiceUploadModel.SerialNumber = imei;
        voiceUploadModel.UserId = userId;
        voiceUploadModel.ChatType = HomeChatExpressionActivity.GroupChat;
        delChatLogModel.Token = voiceUploadModel.Token;
        delChatLogModel.Imei = imei;
        delChatLogModel.UserId = userId;
        delChatLogModel.ChatType = HomeChatExpressionActivity.GroupChat;
    }

    @Override
    public void initView() {
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new AliFooter(context, true));
        springView.setFooter(new AliHeader(context, true));
        // A pull at the top calls onRefresh for an older page; a pull at the bottom calls
        // onLoadmore, which goes back to page 1.
        springView.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OldHomeChatAdapter(recyclerView, context, items);
        recyclerView.setAdapter(adapter);
        adapter.setViewLongClickListener(position -> dialogUtil.showDialog(context,
                getString(R.string.RecordVC_SureToDelete), null, (dialog, which) -> {
                    // The position is read when the dialog is confirmed; the file id stays in
                    // deleteFileByIdsModel so the success handler can find the same message.
                    deleteFileByIdsModel.FileIds = String.valueOf(items.get(position).FileId);
                    progressView.show();
                    getP().deleteFileByIds(sp.getString("Access_Token", ""), deleteFileByIdsModel);
                }));
        homeChatRecorderButton.setAudioFinishRecorderListener(
                ToolsClass.getVoiceSecondDirectoryPath(sp.getInt("Id", -1) + ""),
                new AudioRecorderButton.AudioFinishRecorderListener() {
                    @Override
                    public void onStart() {
                        // Playback stops when a recording starts.
                        adapter.stopPlayVoice();
                    }

                    @Override
                    public void onFinish(float seconds, String filePath) {
                        // The duration is cut to whole seconds, so 2.9 s is sent as 2.
                        upLoadVoiceFile((int) seconds, new File(filePath));
                    }
                });
    }

    @Override
    public void initListener() {
        // bindToLifecycle ends the subscription with the activity; events with flag 0 reload from
        // page 1, and other flags are ignored.
        BusProvider.getBus().toObservable(MessageUnreadEvent.class).compose(this.<MessageUnreadEvent>bindToLifecycle())
                .subscribe(event -> {
                    if (!isFinishing() && event.getFlag() == 0) {
                        requestModel.pageNo = 1;
                        isLoad = false;
                        getHomeChatList();
                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getHomeChatList();
    }

    @OnClick({R.id.home_chat_delete_button, R.id.home_chat_left_img, R.id.home_chat_right_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_chat_delete_button:
                dialogUtil.showDialog(context, getString(R.string.RecordVC_SureToClean), null, (dialog, which) -> {
                    // DelTime is the Created time of the last item; with an empty list it keeps
                    // any value set before.
                    if (!items.isEmpty()) delChatLogModel.DelTime = items.get(items.size() - 1).Created;
                    progressView.show();
                    getP().clearChatLog(sp.getString("Access_Token", ""), delChatLogModel);
                });
                break;
            case R.id.home_chat_left_img:
                homeChatRecorderButton.setVisibility(View.VISIBLE);
                homeChatTextEdt.setVisibility(View.GONE);
                break;
            case R.id.home_chat_right_img:
                homeChatRecorderButton.setVisibility(View.GONE);
                homeChatTextEdt.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void getHomeChatList() {
        // The progress view shows only when the list is empty; later pages rely on the spring
        // view's own indicator.
        if (items.isEmpty()) progressView.show();
        getP().getHomeChat(sp.getString("Access_Token", ""), requestModel);
    }

    private void upLoadVoiceFile(int seconds, File file) {
        // A recording path that is not a file sends nothing.
        if (!file.isFile()) return;
        voiceUploadModel.Long = seconds;
        // The id is the file name up to its first dot, so "abc.amr" gives "abc".
        voiceUploadModel.IdentityID = file.getName().split("\\.")[0];
        // The voice file is sent inline as Base64 text, along with the current UTC time.
        voiceUploadModel.Command = toolsClass.VoiceToBase64String(file);
        voiceUploadModel.VoiceTime = toolsClass.getUTCTimeStr();
        progressView.show();
        getP().upLoadRecordVoice(sp.getString("Access_Token", ""), voiceUploadModel);
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void showError(NetError error) {
        springView.onFinishFreshAndLoad();
        progressView.failed(R.string.App_Tips_NetWorkFailed);
        // A failed older-page request steps pageNo back, so a failed page 4 leaves 3 and the next
        // pull asks for 4 again; page 1 is never decremented.
        if (isLoad && requestModel.pageNo != 1) requestModel.pageNo--;
    }

    public void showChatListData(HomeChatModel model) {
        springView.onFinishFreshAndLoad();
        progressView.hide();
        if (model.State == 0) {
            // Page 1 replaces the list; any other page goes in front of the current items.
            if (requestModel.pageNo == 1) items.clear();
            items.addAll(0, model.Items);
            // Item types are recomputed for the whole list: 1 for the user's own messages and 0
            // for others.
            for (HomeChatModel.ItemsBean item : items) item.setItemType(item.UserId == userId ? 1 : 0);
        } else if (model.State == 100 && requestModel.pageNo != 1) {
            requestModel.pageNo--;
        }
        // The adapter is refreshed for every outcome, including an unchanged list.
        adapter.upData(items);
    }

    public void showclearChatLogData(StateModel model) {
        if (model.State == 0) {
            progressView.hide();
            items.clear();
            adapter.upData(items);
        } else {
            progressView.failed(model.Message);
        }
    }

    public void showdeleteFileByIdsData(StateModel model) {
        if (model.State == 0) {
            progressView.hide();
            for (int i = 0; i < items.size(); i++) {
                // Only the first item whose FileId text equals the deleted id is removed.
                if (String.valueOf(items.get(i).FileId).equals(deleteFileByIdsModel.FileIds)) {
                    items.remove(i);
                    break;
                }
            }
            adapter.upData(items);
        } else {
            progressView.failed(model.Message);
        }
    }

    public void showupLoadRecordVoicetData(StateModel model) {
        if (model.State == 0) {
            progressView.hide();
            // After a successful upload the list reloads from page 1.
            requestModel.pageNo = 1;
            isLoad = false;
            getHomeChatList();
        } else {
            progressView.failed(model.Message);
        }
    }

    @Override
    public void onRefresh() {
        isLoad = true;
        // An older page is requested by the next page number; showChatListData puts it in front of
        // the list.
        requestModel.pageNo++;
        getHomeChatList();
    }

    @Override
    public void onLoadmore() {
        isLoad = false;
        // This pull goes back to page 1, and the reply replaces the list.
        requestModel.pageNo = 1;
        getHomeChatList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any playing voice message is stopped when the screen is destroyed.
        adapter.stopPlayVoice();
    }

    @Override
    protected boolean useToolbar() {
        return true;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.Chat_Family);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_chat;
    }

    @Override
    public HomeChatPresent newP() {
        return new HomeChatPresent();
    }
}
