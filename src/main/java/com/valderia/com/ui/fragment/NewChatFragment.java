/*
 * Shows the selected watch's family chat in a list, deletes a message on long press, and uploads
 * voice clips recorded with a hold-to-talk button. init copies the IMEI and user id from
 * SharedPref into the reusable request and upload models. initView and initData then use those
 * models, so init has to have run first. Requests go through the NewHomChatPresent presenter,
 * which calls back into the show methods. Each successful upload reloads the whole list, and a
 * successful delete removes the remembered row.
 */
package com.valderia.com.ui.fragment;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valderia.com.R;
import com.valderia.com.adapter.OldHomeChatAdapter;
import com.valderia.com.model.DeleteFileByIdsModel;
import com.valderia.com.model.HomeChatModel;
import com.valderia.com.model.HomeChatRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.model.VoiceUploadModel;
import com.valderia.com.present.NewHomChatPresent;
import com.valderia.com.utils.ToolsClass;
import com.valderia.com.view.AudioRecorderButton;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The family chat of the selected watch as a fragment: list, long press deletes, hold-to-talk. */
public class NewChatFragment extends XFragment<NewHomChatPresent> {
    /**
     * Backing list for the adapter; cleared and refilled in place, never replaced.
     */
    private final List<HomeChatModel.ItemsBean> items = new ArrayList<>();
    /**
     * The request and upload models are built once and reused, with only the per-call fields
     * overwritten.
     */
    private final HomeChatRequestModel requestModel = new HomeChatRequestModel();
    private final VoiceUploadModel voiceUploadModel = new VoiceUploadModel();
    private final DeleteFileByIdsModel deleteModel = new DeleteFileByIdsModel();
    private OldHomeChatAdapter adapter;
    private SharedPref sp;
    /**
     * Row chosen by the last long press; -1 until one happens, and read back when the delete reply
     * arrives.
     */
    private int deletePosition = -1;

    @Override
    public void init() {
        sp = SharedPref.getInstance(context);
        requestModel.Imei = sp.getString("SerialNumber", "");
        requestModel.UserId = sp.getInt("UserId", -1);
        // Both models use chat type 2, so listing and uploading address the same conversation.
        requestModel.ChatType = 2;
        voiceUploadModel.SerialNumber = requestModel.Imei;
        voiceUploadModel.UserId = requestModel.UserId;
        voiceUploadModel.ChatType = 2;
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OldHomeChatAdapter(recyclerView, context, items);
        recyclerView.setAdapter(adapter);
        adapter.setViewLongClickListener(position -> {
            deletePosition = position;
            // Only the pressed message's FileId is sent, as a single-id string.
            deleteModel.FileIds = String.valueOf(items.get(position).FileId);
            getP().deleteFileByIds(sp.getString("Access_Token", ""), deleteModel);
        });
        AudioRecorderButton recorder = getView().findViewById(R.id.home_chat_recorder_button);
        // Recordings are saved in a folder named after the stored device "Id".
        recorder.setAudioFinishRecorderListener(ToolsClass.getVoiceSecondDirectoryPath(sp.getInt("Id", -1) + ""),
                new AudioRecorderButton.AudioFinishRecorderListener() {
                    @Override
                    public void onStart() {
                        // Stops any playing clip as soon as recording starts, so the two do not
                        // overlap.
                        adapter.stopPlayVoice();
                    }

                    @Override
                    public void onFinish(float seconds, String filePath) {
                        File file = new File(filePath);
                        // A missing or non-file path ends the upload silently.
                        if (!file.isFile()) return;
                        ToolsClass tools = new ToolsClass();
                        // Seconds are truncated, e.g. 3.8 s is sent as 3.
                        voiceUploadModel.Long = (int) seconds;
                        // The id is the file name up to its first dot, e.g. "a1b2.amr" gives
                        // "a1b2".
                        voiceUploadModel.IdentityID = file.getName().split("\\.")[0];
                        voiceUploadModel.Command = tools.VoiceToBase64String(file);
                        voiceUploadModel.VoiceTime = tools.getUTCTimeStr();
                        getP().upLoadRecordVoice(sp.getString("Access_Token", ""), voiceUploadModel);
                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses the token stored at request time; the reply arrives in showChatListData.
        getP().getHomeChat(sp.getString("Access_Token", ""), requestModel);
    }

    public void showError(NetError error) {
        Toast.makeText(context, R.string.App_Tips_NetWorkFailed, Toast.LENGTH_SHORT).show();
    }

    public void showChatListData(HomeChatModel model) {
        items.clear();
        // A reply with a non-zero State leaves the list empty rather than stale.
        if (model.State == 0) {
            items.addAll(model.Items);
            // Marks each message type 1 when this user sent it and 0 otherwise, so the adapter can
            // lay out own and others' messages differently.
            for (HomeChatModel.ItemsBean item : items) item.setItemType(item.UserId == requestModel.UserId ? 1 : 0);
        }
        adapter.setNewData(items);
    }

    public void showdeleteFileByIdsData(StateModel model) {
        if (model.State == 0) {
            // Removes the row remembered at long press time, and only after the server reports
            // success.
            items.remove(deletePosition);
            adapter.setNewData(items);
        }
    }

    public void showupLoadRecordVoicetData(StateModel model) {
        // Refetches the full list instead of appending the clip locally.
        if (model.State == 0) initData(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_chat;
    }

    @Override
    public NewHomChatPresent newP() {
        return new NewHomChatPresent();
    }
}
