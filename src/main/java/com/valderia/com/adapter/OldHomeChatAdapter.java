/*
 * Renders a chat history in a RecyclerView using two row layouts, one per side. Each row shows a
 * text, voice, image or cloud-album message depending on the item's Type. Tapping a voice bubble
 * records its position, starts the bubble animation, marks the clip read on the server, and runs a
 * background lookup for a cached .amr file. A second task then plays the cached file or downloads
 * the clip first. The tap handler, the tasks and stopPlayVoice coordinate through shared fields:
 * position, VoiceType, fileAudioName and mMediaPlayer. stopPlayVoice resets position to -1, which
 * stops a pending lookup from starting playback.
 */
package com.valderia.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.CircleImageView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.valderia.com.R;
import com.valderia.com.model.HomeChatModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.model.UpdateFileForReadModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.ui.activity.DeviceInfoActivity;
import com.valderia.com.ui.activity.HomeChatActivity;
import com.valderia.com.ui.activity.HomeChatExpressionActivity;
import com.valderia.com.ui.activity.WebViewActivity;
import com.valderia.com.utils.DownloadUtil;
import com.valderia.com.utils.ToolsClass;
import com.valderia.com.utils.VoicePlayingBgUtil;
import com.xiaochao.lcrapiddeveloplibrary.BaseMultiItemQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OldHomeChatAdapter extends BaseMultiItemQuickAdapter<HomeChatModel.ItemsBean> {

    /**
     * Read by setView on every bind to show or hide the selection circles, so a change takes
     * effect only once rows are rebound.
     */
    public boolean isShowDelete = false;
    /**
     * These values serve two purposes. As view types, IMG (0) picks the left layout and VOICE (1)
     * picks the right layout. As message Type values, they mean image, voice, text and cloud-album
     * card.
     */
    public static final int IMG = 0, VOICE = 1, TEXT = 2, CLOUD_ALBUM = 9;

    private static final List<String> RELATION_DEFAULT = Arrays.asList(StringUtils.getString(R.string.AddDevice_Relation_Dad)
            , StringUtils.getString(R.string.AddDevice_Relation_Mom), StringUtils.getString(R.string.AddDevice_Relation_Sister)
            , StringUtils.getString(R.string.AddDevice_Relation_Grandpa), StringUtils.getString(R.string.AddDevice_Relation_Grandma)
            , StringUtils.getString(R.string.AddDevice_Relation_Brother), StringUtils.getString(R.string.AddDevice_Relation_Grandfather)
            ,StringUtils.getString(R.string.AddDevice_Relation_Grandmother));
    private LayoutInflater mInflater;
    /**
     * Bubble width bounds in pixels, set in the constructor to 60% and 15% of the screen width and
     * used by changeViewLength.
     */
    private int mMaxWidth, mMinWidth;
    /**
     * The adapter's own copy of the rows, filled only by upData. The playback code indexes this
     * list, so it stays empty until the first upData, and startVoiceService returns early before
     * that.
     */
    List<HomeChatModel.ItemsBean> list = new ArrayList<>();
    private VoicePlayingBgUtil voicePlayingBgUtil;
    /**
     * Adapter position of the clip being played, or -1 when nothing plays. The tap handler sets
     * it, stopPlayVoice clears it, and the bind code and the notice task compare against it.
     */
    private int position = -1;
    /**
     * While true, playImageView draws the idle voice icon on every bind. stopPlayVoice sets it
     * back to true.
     */
    private boolean isStop = true;
    /**
     * Created lazily by playVoice and reused through reset(). stopPlayVoice releases it and nulls
     * it once playback has actually begun.
     */
    public MediaPlayer mMediaPlayer;
    private RecyclerView recyclerView;
    private Context context;
    private String urlStr = "";
    /**
     * One request model reused for every mark-as-read call; its Token and FileId are overwritten
     * before each request.
     */
    private final UpdateFileForReadModel updateFileForReadModel;
    private AnimationDrawable animationDrawable;
    private ViewLongClickListener viewLongClickListener;
    private final SharedPref globalVariablesp;
    /**
     * Absolute path of the last downloaded clip, written by the download callbacks and cleared at
     * the start of each download.
     */
    String pathStr = "";
    private AsyncTaskDown asyncTaskDown;
    /**
     * Base name, without ".amr", of the clip file chosen by the lookup task. It is used both to
     * play a cached file and to name a downloaded one.
     */
    private String fileAudioName;
    private AsyncTaskGetAudionByName asyncTaskGetAudionByName;
    private String IdentityID;
    /**
     * Set by the lookup task and read by the notice task: 4 means a cached file was found and 3
     * means the clip must be downloaded.
     */
    private int VoiceType;

    public OldHomeChatAdapter(RecyclerView recyclerView, Context context, List<HomeChatModel.ItemsBean> items) {
        super(items);
        this.recyclerView = recyclerView;
        this.context = context;
        // convert switches on these view types: 0 binds the left layout ids and 1 binds the right
        // layout ids.
        addItemType(IMG, R.layout.item_home_chat_left);
        addItemType(VOICE, R.layout.item_home_chat_right);
        updateFileForReadModel = new UpdateFileForReadModel();
        globalVariablesp = SharedPref.getInstance(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // On a 1080px-wide screen this gives 648 and 162; the int cast truncates any fraction.
        mMaxWidth = (int) (dm.widthPixels * 0.6f);
        mMinWidth = (int) (dm.widthPixels * 0.15f);
        mInflater = LayoutInflater.from(context);
        // A Handler created without a Looper argument binds to the constructing thread's looper,
        // so the bubble animation runs there.
        voicePlayingBgUtil = new VoicePlayingBgUtil(new Handler());
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeChatModel.ItemsBean item) {
        switch (holder.getItemViewType()) {
            case IMG: {
                // Logs a warning only; the row is still bound, and the missing URL is handled when
                // the clip is tapped.
                if (item.Type == 1 && TextUtils.isEmpty(item.FileUrl)) {
                    Log.w("OldHomeChatAdapter", "条目 Nickname=" + item.Nickname + " URL为空");
                }
                CircleImageView avatarView = (CircleImageView) holder.getView(R.id.item_home_chat_left_circleImageView);
                // A nickname equal to one of the localized relation labels gets a bundled icon
                // instead of the remote avatar.
                int defaultResId = getRelationDefaultAvatar(item.Nickname);
                if (defaultResId != -1) {
                    // Clearing the view in Glide first stops a load still pending from the
                    // recycled row's previous item from overwriting the local icon.
                    Glide.with(context).clear(avatarView);
                    avatarView.setImageResource(defaultResId);
                } else {
                    // The default head icon is both the placeholder and the error image, so an
                    // empty or failing Avatar URL still shows an icon.
                    Glide.with(context)
                            .load(item.Avatar)
                                    .dontAnimate()
                                    .placeholder(R.mipmap.head_default_icon)
                                    .error(R.mipmap.head_default_icon)
                                    .into(avatarView);
                }

                setView(holder, item, R.id.item_home_chat_left_deleteImageView, R.id.item_home_chat_left_tv, R.id.item_home_chat_left_sos_tv,
                        R.id.item_home_chat_left_img, R.id.item_home_chat_left_voice_img, R.id.item_home_chat_long_left_tv, R.id.item_home_chat_time_left_tv,
                        R.id.item_home_chat_unreadred_left_img, R.id.item_home_chat_left_nickName, R.id.item_home_chat_left_cloud, R.id.item_home_chat_left_cloud_title,
                        R.id.item_home_chat_left_cloud_text, R.id.item_home_chat_left_cloud_sbt);

                // The row's view type goes in as the last argument; playImageView uses it to
                // choose the left or right idle icon.
                playImageView(holder, item, (ImageView) holder.getView(R.id.item_home_chat_left_voice_img), holder.getView(R.id.item_home_chat_left_length_rl), holder.getItemViewType());

                // Runs after setView, so the bubble width is recalculated on every bind.
                changeViewLength(holder.getView(R.id.item_home_chat_left_length_rl), item);
                break;
            }
            case VOICE: {
                if (item.Type == 1 && TextUtils.isEmpty(item.FileUrl)) {
                    Log.w("OldHomeChatAdapter", "条目 Nickname=" + item.Nickname + " URL为空");
                }
                CircleImageView avatarView = (CircleImageView) holder.getView(R.id.item_home_chat_right_circleImageView);
                int defaultResId = getRelationDefaultAvatar(item.Nickname);
                if (defaultResId != -1) {
                    Glide.with(context).clear(avatarView);
                    avatarView.setImageResource(defaultResId);
                } else {
                    Glide.with(context)
                            .load(item.Avatar)
                                    .dontAnimate()
                                    .placeholder(R.mipmap.head_default_icon)
                                    .error(R.mipmap.head_default_icon)
                                    .into(avatarView);
                }

                setView(holder, item, R.id.item_home_chat_right_deleteImageView, R.id.item_home_chat_right_tv, R.id.item_home_chat_right_sos_tv,
                        R.id.item_home_chat_right_img, R.id.item_home_chat_right_voice_img, R.id.item_home_chat_long_right_tv, R.id.item_home_chat_time_right_tv,
                        R.id.item_home_chat_unreadred_right_img, R.id.item_home_chat_right_nickName, 0, 0, 0, 0);

                playImageView(holder, item, (ImageView) holder.getView(R.id.item_home_chat_right_voice_img), holder.getView(R.id.item_home_chat_right_length_rl), holder.getItemViewType());
                changeViewLength(holder.getView(R.id.item_home_chat_right_length_rl), item);

                break;
            }
        }
    }

    /**
     * 改变view的长短
     */
    private void changeViewLength(View view, HomeChatModel.ItemsBean itemsBean) {
        // The bubble is reset to wrap_content first, so a recycled row does not keep the width of
        // the clip it showed before.
        ViewGroup.LayoutParams linearParams = view.getLayoutParams();
        linearParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(linearParams);

        // Only voice and image rows are stretched. The width reaches mMaxWidth at 15 seconds on
        // any screen, because 0.15W + 0.03W × 15 = 0.6W.
        if (itemsBean.Type != TEXT && itemsBean.Type != CLOUD_ALBUM) {
            int voiceLength = view.getLayoutParams().width;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Width grows linearly with the clip length in seconds, up to mMaxWidth. On a 1080px
            // screen mMinWidth is 162 and mMaxWidth / 20 is 32.4, so Long 5 gives 324 and Long 20
            // gives 648.
            params.width = (int) Math.min(mMaxWidth, mMinWidth + mMaxWidth / 20f * itemsBean.Long);
            view.setLayoutParams(params);
        }
    }

    /**
     * Replaces the rows only when the host is one of the two chat activities and is not finishing;
     * any other host leaves the data unchanged.
     */
    public void upData(List<HomeChatModel.ItemsBean> list) {


        if ((Activity) context instanceof HomeChatActivity) {
            if (((HomeChatActivity)context).isFinishing()){
                return;
            }
            // The elements are copied into the adapter's own list, so later changes to the
            // caller's list do not reach the rows.
            this.list.clear();
            this.list.addAll(list);
            setNewData(this.list);
            boolean isLoad = ((HomeChatActivity) context).isLoad();
            // Scrolls to the newest row unless the host reports it is loading, for example to row
            // 29 when 30 items arrive.
            if (this.list.size() != 0 && !isLoad)
                recyclerView.smoothScrollToPosition(this.list.size() - 1);
        } else if ((Activity) context instanceof HomeChatExpressionActivity) {
            if (((HomeChatExpressionActivity)context).isFinishing()){
                return;
            }
            this.list.clear();
            this.list.addAll(list);
            setNewData(this.list);
            boolean isLoad = ((HomeChatExpressionActivity) context).isLoad();
            if (this.list.size() != 0 && !isLoad)
                recyclerView.smoothScrollToPosition(this.list.size() - 1);
        }
    }

    /**
     * Every optional view is hidden first and then only the views for the item's Type are shown,
     * because rows are recycled and each bind must undo the previous one. Text messages get their
     * content only when the host is HomeChatExpressionActivity; in any other host a text row shows
     * just the nickname and time.
     */
    private void setView(final BaseViewHolder helper, final HomeChatModel.ItemsBean item, final int deleteImageView, final int tv, final int sos_tv, final int img, final int voiceImg, final int longText, final int timeTv,
                         final int unreadRedImg, final int nameTv, final int cloud, final int cloudTitle, final int cloudText, final int cloudSBT) {
        helper.setVisible(deleteImageView, false);
        helper.setVisible(tv, false);
        helper.setVisible(sos_tv, false);
        helper.setVisible(img, false);
        helper.setVisible(voiceImg, false);
        helper.setVisible(longText, false);
        helper.setVisible(timeTv, false);
        helper.setVisible(unreadRedImg, false);
        helper.setVisible(nameTv, true);
        helper.setText(nameTv, item.Nickname);
        if (helper.getItemViewType() == IMG) {
            // 识别警报布局
            try {
                helper.setVisible(R.id.SOS_Mark_RelativeLayout, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            helper.setVisible(cloud, false);
            helper.setVisible(cloudTitle, false);
        }

        if (item.Type == TEXT) {

            helper.setVisible(img, false);
            helper.setVisible(voiceImg, false);
            helper.setVisible(longText, false);

            if ((Activity) context instanceof HomeChatExpressionActivity) {
                // Event 1 marks an alarm message. It uses the separate SOS text view and, on the
                // left layout, the alarm mark. Emoticon codes in Content are turned into images
                // with the host's emotion type.
                if (item.Event == 1) {
                    if (helper.getItemViewType() == IMG) {
                        try {
                            helper.setVisible(R.id.SOS_Mark_RelativeLayout, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    helper.setVisible(sos_tv, true);
                    helper.setText(sos_tv, SpanStringUtils.getEmotionContent(((HomeChatExpressionActivity) context).getEmotionType(), mContext, (TextView) helper.getView(sos_tv), item.Content));
                } else {
                    helper.setVisible(tv, true);
                    helper.setText(tv, SpanStringUtils.getEmotionContent(((HomeChatExpressionActivity) context).getEmotionType(), mContext, (TextView) helper.getView(tv), item.Content));
                }
            }

        } else if (item.Type == VOICE) {
            helper.setVisible(img, false);
            helper.setVisible(voiceImg, true);

            helper.setVisible(nameTv, true);
            helper.setText(nameTv, item.Nickname);

            helper.setVisible(longText, true);
            // Shows the clip length in seconds followed by two quote marks; Long 7 gives "7''".
            helper.setText(longText, String.valueOf(item.Long) + "''");
            // The red dot stays on until updateFileForRead succeeds and sets IsRead.
            if (item.IsRead) {
                helper.setVisible(unreadRedImg, false);
            } else {
                helper.setVisible(unreadRedImg, true);
            }
        } else if (item.Type == IMG) {
            helper.setVisible(img, true);
            Glide.with(context).load(item.FileUrl).into((ImageView) helper.getView(img));
        } else if (item.Type == CLOUD_ALBUM) {
            helper.setVisible(cloud, true);
            if (item.IsRead) {
                helper.setVisible(cloudSBT, false);
            } else {
                helper.setVisible(cloudSBT, true);
            }
            if (item.FileUrl.equals("YdAuthorize")) {
                setAuthorizeText((TextView) helper.getView(cloudText));
                helper.setText(cloudSBT, "确认");
                helper.setOnClickListener(cloudSBT, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A stored SIM value that is missing or only whitespace opens a dialog
                        // that leads to device info. Otherwise the host handles the authorization
                        // with the file id and the row's current adapter position.
                        if (globalVariablesp.getString("Sim", "").trim().isEmpty()) {
                            new MaterialDialog.Builder(context)
                                    .content(R.string.HealthVC_NoSIMCard)
                                    .positiveText(R.string.App_Confirm)
                                    .negativeText(R.string.App_Cancel)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            Router.newIntent((Activity) mContext).to(DeviceInfoActivity.class).launch();
                                        }
                                    }).show();
                        } else {
                            ((HomeChatExpressionActivity) mContext).CloudAuthorization(item.FileId, helper.getAdapterPosition());
                        }
                    }
                });
            } else if (item.FileUrl.equals("YdInviteUsers")) {
                helper.setVisible(cloudTitle, true);
                String name = item.Nickname;
                // Falls back to the device serial number when the nickname is empty.
                name = name.isEmpty() ? item.SerialNumber : name;
                String userName = name;
                helper.setText(cloudText, mContext.getResources().getString(R.string.CloudAlbum_InviteUsers, userName));
                helper.setText(cloudSBT, "立即加入");
                helper.setOnClickListener(cloudSBT, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Same SIM check as the authorize card; with a SIM present, the host
                        // confirms the invitation for this file id and row.
                        if (globalVariablesp.getString("Sim", "").trim().isEmpty()) {
                            new MaterialDialog.Builder(context)
                                    .content(R.string.HealthVC_NoSIMCard)
                                    .positiveText(R.string.App_Confirm)
                                    .negativeText(R.string.App_Cancel)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            Router.newIntent((Activity) mContext).to(DeviceInfoActivity.class).launch();
                                        }
                                    }).show();
                        } else {
                            ((HomeChatExpressionActivity) mContext).ConfirmInvitation(item.FileId, helper.getAdapterPosition());
                        }
                    }
                });
            }
        }

        // The time label appears only when the item carries a non-empty time string.
        if (item.VoiceTimeChange.isEmpty()) {
            helper.setVisible(timeTv, false);
        } else {
            helper.setVisible(timeTv, true);
            helper.setText(timeTv, item.VoiceTimeChange);
        }

        if (isShowDelete) {
            helper.setVisible(deleteImageView, true);
        } else {
            helper.setVisible(deleteImageView, false);
        }
        // The circle image always reflects item.isDelete, even while the circle is hidden, so
        // showing the circles later shows the right selection.
        if (item.isDelete) {
            helper.setImageResource(deleteImageView, R.mipmap.circle_selected);
        } else {
            helper.setImageResource(deleteImageView, R.mipmap.circle_noseleted);
        }
        // Tapping anywhere on the row flips the item's selection and redraws the circle directly
        // without notifying the adapter. The flag lives on the item, so a rebind restores it.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.isDelete = !item.isDelete;
                if (item.isDelete) {
                    helper.setImageResource(deleteImageView, R.mipmap.circle_selected);
                } else {
                    helper.setImageResource(deleteImageView, R.mipmap.circle_noseleted);
                }
            }
        });
    }

    /**
     * Builds the invite sentence with the nickname, or the serial number when the nickname is
     * empty. The service name inside it is drawn at 1.5 times the normal text size.
     */
    private void setInviteUsersText(TextView textView, HomeChatModel.ItemsBean item) {
        String name = item.Nickname;
        name = name.isEmpty() ? item.SerialNumber : name;
        String userName = name;
        String InviteUsers = mContext.getResources().getString(R.string.CloudAlbum_InviteUsers, userName);
        int service_start = InviteUsers.indexOf(mContext.getResources().getString(R.string.CloudAlbum_Service));
        SpannableString inviteUsersSpanString = new SpannableString(InviteUsers);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        int length = mContext.getResources().getString(R.string.CloudAlbum_Service).length();
        inviteUsersSpanString.setSpan(sizeSpan, service_start, service_start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(inviteUsersSpanString);
    }

    /**
     * Fills the two names into the authorize template, then colours each name and makes it
     * clickable. indexOf finds each name's start, and the name's length gives the span end.
     */
    private void setAuthorizeText(TextView textView) {
        String authorizeUsr = mContext.getResources().getString(R.string.CloudAlbum_Authorize,
                mContext.getResources().getString(R.string.UserAgreement),
                mContext.getResources().getString(R.string.PrivacyPolicy));

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(authorizeUsr);
        int userServices_start = authorizeUsr.indexOf(mContext.getResources().getString(R.string.UserAgreement));
        ForegroundColorSpan userServicesSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
        spanBuilder.setSpan(userServicesSpan, userServices_start, userServices_start + mContext.getResources().getString(R.string.UserAgreement).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UserServicesClick userServicesClick = new UserServicesClick();
        spanBuilder.setSpan(userServicesClick, userServices_start, userServices_start + mContext.getResources().getString(R.string.UserAgreement).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        int privacy_start = authorizeUsr.indexOf(mContext.getResources().getString(R.string.PrivacyPolicy));
        ForegroundColorSpan privacySpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
        spanBuilder.setSpan(privacySpan, privacy_start, privacy_start + mContext.getResources().getString(R.string.PrivacyPolicy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        PrivacyPolicyClick privacyPolicyClick = new PrivacyPolicyClick();
        spanBuilder.setSpan(privacyPolicyClick, privacy_start, privacy_start + mContext.getResources().getString(R.string.PrivacyPolicy).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spanBuilder);
        // A highlight colour of 0 removes the tint shown while a span is pressed.
        // LinkMovementMethod is what lets ClickableSpans receive taps at all.
        textView.setHighlightColor(0);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens the user agreement in WebViewActivity, passing the page address and title as extras.
     */
    private class UserServicesClick extends ClickableSpan {
        @Override
        public void onClick(View view) {
            urlStr = "https://caiyun.feixin.10086.cn:7071/portal/templateView/initve.html?id=143&marketName=hcy_yhxy";
            Router.newIntent((Activity) mContext).to(WebViewActivity.class)
                    .putString("URL", urlStr)
                    .putString("TitleStr", mContext.getResources().getString(R.string.UserAgreement)).launch();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * Opens the privacy policy page in WebViewActivity, the same way UserServicesClick opens the
     * agreement.
     */
    private class PrivacyPolicyClick extends ClickableSpan {
        @Override
        public void onClick(View view) {
            urlStr = "https://caiyun.feixin.10086.cn:7071/portal/templateView/initve.html?id=144&marketName=hcy_yhxy";
            Router.newIntent((Activity) mContext).to(WebViewActivity.class)
                    .putString("URL", urlStr)
                    .putString("TitleStr", mContext.getResources().getString(R.string.PrivacyPolicy)).launch();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * The parameter VOICE holds the row's view type. Rows other than the playing one get the idle
     * icon for their side. The playing row hands its ImageView to the animation helper, so the
     * animation follows whichever view now shows that position; model type 1 is the left side and
     * 2 is the right.
     */
    private void playImageView(final BaseViewHolder helper, final HomeChatModel.ItemsBean item, final ImageView imageView, final View voiceTimeLength, final int VOICE) {
        if (position != helper.getAdapterPosition()) {
            if (VOICE == IMG) {
                imageView.setImageResource(R.mipmap.voice_play0_left);
            } else if (VOICE == 1) {
                imageView.setImageResource(R.mipmap.voice_play0_right);
            }
        } else {
            voicePlayingBgUtil.setImageView(imageView);
            if (helper.getItemViewType() == IMG) {
                voicePlayingBgUtil.setModelType(1);
            } else if (helper.getItemViewType() == 1) {
                voicePlayingBgUtil.setModelType(2);
            }
            Log.i("voiceplay", "positoin=" + position + "播放了");
        }

        // When playback is stopped, the idle icon overrides whatever the block above chose.
        if (isStop) {
            if (VOICE == IMG) {
                imageView.setImageResource(R.mipmap.voice_play0_left);
            } else if (VOICE == 1) {
                imageView.setImageResource(R.mipmap.voice_play0_right);
            }
        }

        // Returning false leaves the long press unconsumed, so the click listener below can still
        // run when the finger lifts.
        voiceTimeLength.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (viewLongClickListener != null)
                    viewLongClickListener.viewLongClickListener(helper.getAdapterPosition());
                return false;
            }
        });

        voiceTimeLength.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (viewLongClickListener != null)
                    viewLongClickListener.viewLongClickListener(helper.getAdapterPosition());
                return false;
            }
        });

        // Only voice items (Type 1) react. The old animation is stopped and a new one started on
        // this row's icon before the lookup and playback chain begins.
        voiceTimeLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.Type == 1) {
                    position = helper.getAdapterPosition();
                    voicePlayingBgUtil.setImageView(imageView);
                    if (helper.getItemViewType() == IMG) {
                        voicePlayingBgUtil.setModelType(1);
                    } else if (helper.getItemViewType() == 1) {
                        voicePlayingBgUtil.setModelType(2);
                    }
                    voicePlayingBgUtil.stopPlay();
                    voicePlayingBgUtil.voicePlay();
                    startVoiceService();
                }
            }
        });
    }

    /**
     * Returns without doing anything when position is -1 or beyond the list. A voice item with
     * neither a URL nor an IdentityID cannot be found or downloaded, so the user gets a toast and
     * playback is reset.
     */
    private void startVoiceService() {
        if (position == -1 || position >= list.size()) {
            return;
        }
        
        HomeChatModel.ItemsBean item = list.get(position);
        String url = item.FileUrl;
        
        if (item.Type == 1 && TextUtils.isEmpty(url) && TextUtils.isEmpty(item.IdentityID)) {
            Toast.makeText(context, "语音文件不存在", Toast.LENGTH_SHORT).show();
            stopPlayVoice();
            return;
        }

        // Unread clips are marked read on the server as soon as playback is requested.
        if (!list.get(position).IsRead)
            updateFileForRead();
        try {
            // Cancels any earlier lookup. The catch also covers the first call, when no lookup
            // task exists yet.
            asyncTaskGetAudionByName.cancel(true);
        } catch (Exception e) {

        }

        if (position >= 0 && position < list.size()) {
            asyncTaskGetAudionByName = new AsyncTaskGetAudionByName();
            // Argument 4 makes the lookup try the IdentityID file name before the FileId name.
            // Each call runs on a new cached thread pool.
            asyncTaskGetAudionByName.executeOnExecutor(Executors.newCachedThreadPool(), 4);
        } else {
            Log.e("OldHomeChatAdapter", "Invalid position when starting voice service: " + position);
        }
    }

    /**
     * The access token goes both into the JSON body and into the call's token argument. readItem
     * is captured now, so the reply marks the clip that was tapped even if position changes first.
     */
    private void updateFileForRead() {
        updateFileForReadModel.Token = globalVariablesp.getString("Access_Token", "");
        final HomeChatModel.ItemsBean readItem = list.get(position);
        updateFileForReadModel.FileId = readItem.FileId;
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , GsonProvider.getInstance().getGson().toJson(updateFileForReadModel));

        Api.getGankService()
                .updateFileForRead(globalVariablesp.getString("Access_Token", ""), body)
                .compose(XApi.<StateModel>getApiTransformer())
                .compose(XApi.<StateModel>getScheduler())
                .subscribe(new ApiSubcriber<StateModel>() {

                    @Override
                    protected void onFail(NetError error) {
                        Toast.makeText(context, R.string.App_Tips_NetWorkFailed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(StateModel stateModel) {
                        // State 0 counts as success: the item becomes read and a full refresh
                        // hides its red dot. On failure only a toast appears, the item stays
                        // unread, and the next tap tries again.
                        if (stateModel.State == 0) {
                            readItem.IsRead = true;
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 判断该文件是否存在
     */
    private Boolean GetAudionByName(String IMEI) {
        File file = new File(ToolsClass.getVoiceSecondDirectoryPath("" + globalVariablesp.getInt("Id", -1)));
        Log.i("voiceplay", "查找文件名fileAudioName=" + IMEI + "  查找的目录=" + file.getAbsolutePath());
        try {
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
        }
        try {
            for (File f : file.listFiles()) {
                if (f.getName().equals(IMEI + ".amr")) {
                    Log.i("voiceplay", "找到FileName=" + f.getName());
                    return true;
                } else {
                    Log.i("voiceplay", "FileName=" + f.getName());
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    public void setViewLongClickListener(ViewLongClickListener viewLongClickListener) {
        this.viewLongClickListener = viewLongClickListener;
    }

    /**
     * Receives the adapter position of the voice bubble that was long-pressed.
     */
    public interface ViewLongClickListener {
        void viewLongClickListener(int position);
    }

    /**
     * playIndex is fixed when the task is created, which is the tapped row. It goes to the notice
     * task so that task can tell whether another row was tapped or playback stopped meanwhile.
     */
    class AsyncTaskGetAudionByName extends AsyncTask<Integer, Integer, Boolean> {
        private final int playIndex = position;
        @Override
        protected Boolean doInBackground(Integer... params) {

            // Returns false when position is out of range, for example -1 after stopPlayVoice, and
            // then no notice task is started.
            if (position >= 0 && position < list.size()) {
                // Example: IdentityID "abc" has no file but FileId 57 has "57.amr", so
                // fileAudioName becomes "57" and VoiceType 4. If neither exists, the download will
                // be saved as "57.amr" with VoiceType 3.
                if (params[0] == 4) {
                    IdentityID = list.get(position).IdentityID;
                    if (GetAudionByName(IdentityID)) {
                        fileAudioName = IdentityID;
                        VoiceType = 4;
                    } else {
                        if (GetAudionByName("" + list.get(position).FileId)) {
                            fileAudioName = "" + list.get(position).FileId;
                            VoiceType = 4;
                        } else {
                            fileAudioName = "" + list.get(position).FileId;
                            VoiceType = 3;
                        }
                    }
                } else {
                    fileAudioName = "" + list.get(position).FileId;
                    if (GetAudionByName(fileAudioName)) {
                        VoiceType = 4;
                    } else {
                        VoiceType = 3;
                    }
                }
                return true;
            } else {
                Log.e("OldHomeChatAdapter", "Invalid position: " + position + ", list size: " + list.size());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                new AsyncNoticeVoiceService().executeOnExecutor(Executors.newCachedThreadPool(), playIndex, VoiceType);
            }
        }
    }

    /**
     * 通知语音服务
     */
    class AsyncNoticeVoiceService extends AsyncTask<Integer, Integer, String> {
        /**
         * In the background, only the item at the given index gets isPlay set and every other item
         * is cleared. On the main thread, the task then plays the cached file or starts the
         * download.
         */
        private int playIndex;
        @Override
        protected String doInBackground(Integer... params) {
            playIndex = params[0];
            for (int i = 0; i < list.size(); i++) {
                if (i == params[0]) {
                    list.get(i).isPlay = true;
                } else {
                    list.get(i).isPlay = false;
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String aBoolean) {
            // Stopped (position -1) or another row tapped while the lookup ran.
            if (playIndex != position) {
                return;
            }
            LogUtils.e("VoiceType=" + VoiceType);
            // A cached file is played straight from the user's voice directory.
            if (VoiceType == 4) {
                String path = ToolsClass.getVoiceFilePath(globalVariablesp.getInt("Id", -1) + "", fileAudioName);
                playVoice(path);
            } else if (VoiceType == 3) {
                String url = list.get(playIndex).FileUrl;
                if (TextUtils.isEmpty(url)) {
                    LogUtils.e("语音下载失败：URL 为空");
                    Toast.makeText(context, "语音地址无效", Toast.LENGTH_SHORT).show();
                    stopPlayVoice();
                    return;
                }

                try {
                    // Only one download runs at a time; a newer tap cancels the previous one.
                    if (asyncTaskDown != null) {
                        asyncTaskDown.cancel(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                asyncTaskDown = new AsyncTaskDown();
                asyncTaskDown.executeOnExecutor(Executors.newCachedThreadPool(), url);
            }
            // A full refresh redraws every row, so only the current position shows the playing
            // state.
            notifyDataSetChanged();
        }
    }

    /**
     * 下载语音AsyncTask
     */
    class AsyncTaskDown extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return downLoadVoice(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }

    /**
     * Saves the clip as fileAudioName + ".amr" in the user's voice directory, so a later tap finds
     * it through GetAudionByName and skips the download. Success plays the file directly; failure
     * resets the playback state.
     */
    private String downLoadVoice(String urlStr) {
        pathStr = "";
        if (TextUtils.isEmpty(urlStr)) {
            LogUtils.e("downLoadVoice: 传入的 urlStr 为空，取消下载");
            return "";
        }
        LogUtils.e("downLoadVoice urlStr:" + urlStr + "");
        DownloadUtil downloadUtil;
        String voicePath = ToolsClass.getVoiceFilePath(globalVariablesp.getInt("Id", -1) + "");
        String voiceName = fileAudioName + ".amr";
        LogUtils.e("voicePath:" + voicePath + ",voiceName:" + voiceName);
        downloadUtil = new DownloadUtil();
        downloadUtil.download(urlStr, voicePath, voiceName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                LogUtils.e("onDownloadSuccess=" + file.getAbsolutePath());
                pathStr = file.getAbsolutePath();
                playVoice(file.getAbsolutePath());
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                pathStr = "";
                stopPlayVoice();
                LogUtils.e("onDownloadFailed=" + e.toString());
            }
        });
        return pathStr;
    }

    /**
     * A reused player must be reset before setDataSource, because MediaPlayer accepts a new data
     * source only in the idle state. Playback starts from the prepared callback once prepareAsync
     * finishes.
     */
    public void playVoice(String urlStr) {
        LogUtils.e("playVoice urlStr:" + urlStr + "");
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setDataSource(urlStr);
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtils.e(TAG, "onError," + "what=" + what + ",extra=" + extra + "");
                    stopPlayVoice();
                    // Returning false from the error listener makes MediaPlayer also call the
                    // completion listener, so stopPlayVoice runs again through that path.
                    return false;
                }
            });
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtils.e(TAG, "onPrepared");
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtils.e(TAG, "onCompletion");
                    // At the end of a clip, the animation is stopped, position is reset and the
                    // rows are redrawn with idle icons.
                    stopPlayVoice();
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting position to -1 also makes any pending notice task skip playback, because its
     * onPostExecute compares playIndex with position. The refresh puts idle icons back on every
     * row.
     */
    public void stopPlayVoice() {
        try {
            if(voicePlayingBgUtil !=null)
            {
                voicePlayingBgUtil.stopPlay();
                isStop=true;
                position=-1;
                notifyDataSetChanged();
            }
        }catch (Exception e){

        }
        if (mMediaPlayer != null) {
            try {
                // A player that never started (still preparing or idle) is reset here, which
                // cancels a pending prepare. It stays in mMediaPlayer for the next playVoice call.
                if (mMediaPlayer.isPlaying() || mMediaPlayer.getCurrentPosition() > 0) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                } else {
                    mMediaPlayer.reset();
                }
            } catch (IllegalStateException e) {
                Log.w(TAG, "stopPlayVoice: MediaPlayer not in valid state", e);
            }
        }
    }

    /**
     * 根据关系文本返回对应的默认头像资源
     * @param relationText 关系文字，可能是多语言的本地字符串
     * @return 默认头像的资源ID，如果没有匹配则返回 -1
     */
    private int getRelationDefaultAvatar(String relationText) {
        if (relationText == null) return -1;

        // 根据多语言的关系字符串返回相应的默认图标
        if (TextUtils.equals(relationText, mContext.getString(R.string.AddDevice_Relation_Dad))) {
            return R.mipmap.icon_dad;
        }
        if (TextUtils.equals(relationText, mContext.getString(R.string.AddDevice_Relation_Mom))) {
            return R.mipmap.icon_mom;
        }
        if (TextUtils.equals(relationText, mContext.getString(R.string.AddDevice_Relation_Sister))) {
            return R.mipmap.icon_sister;
        }
        if (TextUtils.equals(relationText, mContext.getString(R.string.AddDevice_Relation_Grandpa))) {
            return R.mipmap.icon_grandpa;
        }
        if (TextUtils.equals(relationText, mContext.getString(R.string.AddDevice_Relation_Grandma))) {
            return R.mipmap.icon_grandma;
        }
        if (TextUtils.equals(relationText, mContext.getString(R.string.AddDevice_Relation_Brother))) {
            return R.mipmap.icon_brother;
        }
        if (TextUtils.equals(relationText, mContext.getString(R.string.AddDevice_Relation_Grandfather))) {
            return R.mipmap.icon_grandfather;
        }
        if (TextUtils.equals(relationText, mContext.getString(R.string.AddDevice_Relation_Grandmother))) {
            return R.mipmap.icon_grandmother;
        }
        if (TextUtils.equals(relationText, mContext.getString(R.string.AddDevice_Relation_Son))) {
            return R.mipmap.icon_son;
        }
        if (TextUtils.equals(relationText, mContext.getString(R.string.AddDevice_Relation_Daughter))) {
            return R.mipmap.icon_daughter;
        }
        if (TextUtils.equals(relationText, mContext.getString(R.string.AddDevice_Relation_Daughterinlaw))) {
            return R.mipmap.icon_erxi;
        }
        if (TextUtils.equals(relationText, mContext.getString(R.string.AddDevice_Relation_Soninlaw))) {
            return R.mipmap.icon_nvxu;
        }
        if (TextUtils.equals(relationText, mContext.getString(R.string.AddDevice_Relation_Grandson))) {
            return R.mipmap.icon_sunzi;
        }
        if (TextUtils.equals(relationText, mContext.getString(R.string.AddDevice_Relation_Grandsonwai))) {
            return R.mipmap.icon_sunnv;
        }
        if (TextUtils.equals(relationText, mContext.getString(R.string.AddDevice_Relation_Granddaughterwai))) {
            return R.mipmap.icon_waisun;
        }
        if (TextUtils.equals(relationText, mContext.getString(R.string.AddDevice_Relation_Granddaughterwai))) {
            return R.mipmap.icon_waisunnv;
        }
        return -1;
    }
}
