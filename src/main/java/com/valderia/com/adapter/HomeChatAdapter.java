/*
 * Binds a list of chat messages to a RecyclerView in two layouts: view type 0 uses the left-hand
 * row and view type 1 the right-hand row. Within a row, item.Type chooses which content to show:
 * text or SOS text, a voice bar, an image, or a cloud-album card. Tapping a voice bar records its
 * adapter position in `position` and starts the bar animation. It marks the message read on the
 * server if needed, then starts a background lookup for a cached .amr file in the per-user voice
 * directory. The file is played with MediaPlayer, or downloaded first and then played. The tasks
 * share `position`, `VoiceType` and `fileAudioName`, and stopPlayVoice resets `position` to -1 so
 * that pending steps give up.
 */
package com.valderia.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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

import androidx.annotation.NonNull;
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

public class HomeChatAdapter extends BaseMultiItemQuickAdapter<HomeChatModel.ItemsBean> {
    /**
     * These constants have two roles. convert compares them with the view type, where 0 picks the
     * left layout and 1 the right layout. setView compares them with item.Type, the content kind:
     * 0 image, 1 voice, 2 text, 9 cloud album.
     */
    public static final int IMG = 0;//图片
    public static final int VOICE = 1;//语音
    public static final int TEXT = 2;//文字
    public static final int CLOUD_ALBUM = 9;//云相册
    /**
     * Eight relation labels, resolved from string resources with StringUtils when the class is
     * first loaded.
     */
    private static final List<String> RELATION_DEFAULT = Arrays.asList(new String[]{StringUtils.getString(R.string.AddDevice_Relation_Dad),
            StringUtils.getString(R.string.AddDevice_Relation_Mom),
            StringUtils.getString(R.string.AddDevice_Relation_Sister),
            StringUtils.getString(R.string.AddDevice_Relation_Grandpa),
            StringUtils.getString(R.string.AddDevice_Relation_Grandma),
            StringUtils.getString(R.string.AddDevice_Relation_Brother),
            StringUtils.getString(R.string.AddDevice_Relation_Grandfather),
            StringUtils.getString(R.string.AddDevice_Relation_Grandmother)});
    /**
     * When true, setView shows the selection circle on every bound row; changing it takes effect
     * only when rows are bound again.
     */
    public boolean isShowDelete = false;
    /**
     * The adapter's own copy of the rows, filled only by upData. Playback and read-marking index
     * into it by adapter position, so a voice tap does nothing until upData has filled it.
     */
    List<HomeChatModel.ItemsBean> list = new ArrayList<>();
    /**
     * One request object reused for every read-mark call; updateFileForRead overwrites Token and
     * FileId before each send.
     */
    private final UpdateFileForReadModel updateFileForReadModel;
    /**
     * Pixel limits for the voice bar width, fixed from the screen width at construction.
     */
    private final int mMaxWidth;
    private final int mMinWidth;
    private final LayoutInflater mInflater;
    private final SharedPref globalVariablesp;
    /**
     * Created on first use by playVoice, reset when switching clips, and released and set to null
     * by stopPlayVoice.
     */
    public MediaPlayer mMediaPlayer;
    private VoicePlayingBgUtil voicePlayingBgUtil; //播放动画控制类
    /**
     * Adapter position of the voice row being played, or -1 for none. A tap sets it and
     * stopPlayVoice clears it; the background tasks compare against it.
     */
    private int position = -1;//当前播放的位置
    /**
     * While true, playImageView draws the idle frame on each voice row it binds; stopPlayVoice
     * sets it back to true.
     */
    private boolean isStop = true;
    private AsyncTaskDown asyncTaskDown; //下载语音文件任务
    /**
     * Web page address, assigned by the two clickable spans just before they open WebViewActivity.
     */
    private String urlStr = "";
    private String IdentityID;//文件的识别ID
    private AsyncTaskGetAudionByName asyncTaskGetAudionByName;//查找指定文件
    /**
     * Written by AsyncTaskGetAudionByName on a worker thread and read later by
     * AsyncNoticeVoiceService on the UI thread.
     */
    private int VoiceType;//语音播放方式 3是下载后播放，4是播放本地文件
    /**
     * Base name without the .amr suffix. It is used both to find the cached file and to name a
     * downloaded one.
     */
    private String fileAudioName;//待播放的音频名称
    private AnimationDrawable animationDrawable; //动画
    /**
     * `context` must be an Activity: upData, the cloud-card buttons and the link spans all cast
     * it. Only view types 0 and 1 get a layout here.
     */
    public HomeChatAdapter(RecyclerView recyclerView, Context context, List<HomeChatModel.ItemsBean> data) {
        super(data);
        this.recyclerView = recyclerView;
        this.context = context;
        addItemType(IMG, R.layout.item_home_chat_left);
        addItemType(VOICE, R.layout.item_home_chat_right);
        updateFileForReadModel = new UpdateFileForReadModel();
        // Shared preferences that supply Access_Token, the user Id used in voice paths, and the
        // Sim value checked by the cloud-card buttons.
        globalVariablesp = SharedPref.getInstance(context);
        /*
         * 获得当屏幕的大小
         */
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills outMetrics with the display size in pixels, which the two width limits below are
        // derived from.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Voice bars span from 15% to at most 60% of the screen width.
        mMaxWidth = (int) (outMetrics.widthPixels * 0.6f);
        mMinWidth = (int) (outMetrics.widthPixels * 0.15f);
        mInflater = LayoutInflater.from(context);

        //播放条动画
        voicePlayingBgUtil = new VoicePlayingBgUtil(new Handler());
    }

    /**
     * Both branches bind a row the same way with their own view IDs. They set the avatar, then the
     * shared content through setView, then the voice icon state and click handlers, and finally
     * the bar width.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final HomeChatModel.ItemsBean item) {
        switch (helper.getItemViewType()) {
            case IMG:
                // Only logs a voice item that has no URL; the row is still bound, and
                // startVoiceService decides later whether it can play.
                if (item.Type == 1 && TextUtils.isEmpty(item.FileUrl)) {
                    Log.w("HomeChatAdapter", "条目 Nickname=" + item.Nickname + " URL为空");
                }
                final CircleImageView leftImg = helper.getView(R.id.item_home_chat_left_circleImageView);
                // A nickname that equals a known relation label gets a bundled icon instead of the
                // Avatar URL; -1 means no match.
                final int leftResId = getRelationDefaultAvatar(item.Nickname);
                if (leftResId != -1) {
                    // Clearing Glide's request first stops an earlier load on this recycled view
                    // from finishing later and replacing the local icon.
                    Glide.with(context).clear(leftImg);
                    leftImg.setImageResource(leftResId);
                } else {
                    // dontAnimate skips Glide's transition; the default head icon shows while
                    // loading and also when loading fails.
                    Glide.with(context).load(item.Avatar).dontAnimate().placeholder(R.mipmap.head_default_icon)
                            .error(R.mipmap.head_default_icon).into(leftImg);
                }
                setView(helper, item, R.id.item_home_chat_left_deleteImageView, R.id.item_home_chat_left_tv, R.id.item_home_chat_left_sos_tv, R.id.item_home_chat_left_img, R.id.item_home_chat_left_voice_img, R.id.item_home_chat_long_left_tv, R.id.item_home_chat_time_left_tv, R.id.item_home_chat_unreadred_left_img, R.id.item_home_chat_left_nickName, R.id.item_home_chat_left_cloud, R.id.item_home_chat_left_cloud_title, R.id.item_home_chat_left_cloud_text, R.id.item_home_chat_left_cloud_sbt); //公共的布局部分
                ImageView img = (helper.getView(R.id.item_home_chat_left_voice_img));
                View left_right_rl = helper.getView(R.id.item_home_chat_left_length_rl);
                // Must run after setView. It picks the idle or animated voice icon and attaches
                // the tap and long-press handlers to the bar.
                playImageView(helper, item, img, left_right_rl, helper.getItemViewType());
                changeViewLength(helper.getView(R.id.item_home_chat_left_length_rl), item);
                break;
            case VOICE:
                if (item.Type == 1 && TextUtils.isEmpty(item.FileUrl)) {
                    Log.w("HomeChatAdapter", "条目 Nickname=" + item.Nickname + " URL为空");
                }
                final CircleImageView rightImg = helper.getView(R.id.item_home_chat_right_circleImageView);
                final int rightResId = getRelationDefaultAvatar(item.Nickname);
                if (rightResId != -1) {
                    Glide.with(context).clear(rightImg);
                    rightImg.setImageResource(rightResId);
                } else {
                    Glide.with(context).load(item.Avatar).dontAnimate().placeholder(R.mipmap.head_default_icon)
                            .error(R.mipmap.head_default_icon).into(rightImg);
                }
                // The right-hand layout has no cloud-album views, so it passes 0 for the last four
                // IDs.
                setView(helper, item, R.id.item_home_chat_right_deleteImageView, R.id.item_home_chat_right_tv, R.id.item_home_chat_right_sos_tv, R.id.item_home_chat_right_img, R.id.item_home_chat_right_voice_img, R.id.item_home_chat_long_right_tv, R.id.item_home_chat_time_right_tv, R.id.item_home_chat_unreadred_right_img, R.id.item_home_chat_right_nickName, 0, 0, 0, 0);//公共的布局部分
                ImageView img2 = (helper.getView(R.id.item_home_chat_right_voice_img));
                View right_right_rl = helper.getView(R.id.item_home_chat_right_length_rl);
                playImageView(helper, item, img2, right_right_rl, helper.getItemViewType());
                changeViewLength(helper.getView(R.id.item_home_chat_right_length_rl), item);
                break;
            default:
                break;

        }

    }//数据源设置

    /**
     * 根据语音的长度改变，播放条皮肤的长度
     *
     * @param view 长度的那个view
     * @param item 每个条目的数据
     */
    private void changeViewLength(View view, HomeChatModel.ItemsBean item) {
        // Resets to WRAP_CONTENT first so a recycled view does not keep a fixed width from an
        // earlier voice row. Text and cloud rows return right after this reset.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);

        /**
         * 若为文字和云相册，则不进行宽度设置，避免其显示不全
         */
        if (item.Type == TEXT || item.Type == CLOUD_ALBUM)
            return;

        int width = view.getLayoutParams().width;
        // Because mMinWidth is a quarter of mMaxWidth, the bar reaches the cap at a Long of 15 on
        // any screen: 0.25 + 15 / 20 = 1.0 of mMaxWidth.
        params = view.getLayoutParams();
        // Bar width grows linearly with the clip length (Long), up to mMaxWidth. On a 1080 px wide screen,
        // mMinWidth is 162 and mMaxWidth is 648, so a 10-unit clip gives 162 + 648 / 20 * 10 = 486
        // px.
        params.width = (int) Math.min(mMaxWidth, mMinWidth + mMaxWidth / 20f * item.Long);//Long:语音时长
        view.setLayoutParams(params);
    }

    /**
     * 更新数据设置list
     *
     * @param mList 新数据
     */
    public void upData(List<HomeChatModel.ItemsBean> mList) {
        // The cast throws if the context is not an Activity. Data is applied only when the host is
        // one of the two chat activities and is not finishing; in every other case the new list is
        // dropped.
        Activity activity = (Activity) context;
        if (activity instanceof HomeChatActivity) {
            if (!((HomeChatActivity) context).isFinishing()) {
                //未被销毁或未处于finishing,执行逻辑代码
                list.clear();
                list.addAll(mList);
                setNewData(list);
                boolean is_load = ((HomeChatActivity) context).isLoad();
                // Scrolls to the newest row unless the host's isLoad() is true; the size check
                // avoids scrolling to -1 on an empty list.
                if (list.size() != 0 && !is_load) {
                    recyclerView.smoothScrollToPosition(list.size() - 1);
                }
            }
        } else if (activity instanceof HomeChatExpressionActivity) {
            if (!((HomeChatExpressionActivity) context).isFinishing()) {
                //未被销毁或未处于finishing,执行逻辑代码
                list.clear();
                list.addAll(mList);
                setNewData(list);
                boolean is_load = ((HomeChatExpressionActivity) context).isLoad();
                if (list.size() != 0 && !is_load) {
                    recyclerView.smoothScrollToPosition(list.size() - 1);
                }
            }
        }

    }

    /**
     * recyclerView is used only for the scroll in upData; context is cast to the host activity in
     * several places.
     */
    private RecyclerView recyclerView;
    private Context context;

    /**
     * 一些子类的布局设置
     *
     * @param helper          数据
     * @param item            条目
     * @param viewDeleteRes   删除图标
     * @param viewTvRes       文字ID
     * @param viewTvSosRes    SOS文字ID
     * @param viewImRes       图片ID（表情包）
     * @param voiceImgRes     播放动画资源ID
     * @param voiceLengthRes  语音长度ID
     * @param voiceTimeRes    具体时间ID
     * @param voiceUnreadyRes 未读语音
     */
    private void setView(BaseViewHolder helper, final HomeChatModel.ItemsBean item, int viewDeleteRes, int viewTvRes, int viewTvSosRes, int viewImRes, int voiceImgRes, int voiceLengthRes, int voiceTimeRes, int voiceUnreadyRes, int viewNickName, int viewCloudRes, int viewCloudTitleRes, int viewCloudTextRes, int viewCloudSbtRes) {
        //初始化所有显示效果
        helper.setVisible(viewDeleteRes, false);
        // Every content view is hidden first because holders are recycled. Each Type branch below
        // then turns on only its own views.
        helper.setVisible(viewTvRes, false);
        helper.setVisible(viewTvSosRes, false);
        helper.setVisible(viewImRes, false);
        helper.setVisible(voiceImgRes, false);
        helper.setVisible(voiceLengthRes, false);
        helper.setVisible(voiceTimeRes, false);
        helper.setVisible(voiceUnreadyRes, false);
        helper.setVisible(viewNickName, true);
        helper.setText(viewNickName, item.Nickname);

        //接收（左侧）隐藏SOS标记和云相册样式
        if (helper.getItemViewType() == IMG) {
            try {
                helper.setVisible(R.id.SOS_Mark_RelativeLayout, false);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            helper.setVisible(viewCloudRes, false);
            helper.setVisible(viewCloudTitleRes, false);
        }

        // Text is rendered only inside HomeChatExpressionActivity, which supplies the emotion
        // type; in other hosts a text row stays without content. Event 1 selects the SOS text
        // view, and on left rows it also shows the SOS mark.
        if (item.Type == TEXT) {//文字/红色警报
            helper.setVisible(viewImRes, false);
            helper.setVisible(voiceImgRes, false);
            helper.setVisible(voiceLengthRes, false);
            //解析表情内容
            if ((Activity) context instanceof HomeChatExpressionActivity) {
                if (item.Event == 1) {
                    if (helper.getItemViewType() == IMG) {
                        try {
                            helper.setVisible(R.id.SOS_Mark_RelativeLayout, true);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                    helper.setVisible(viewTvSosRes, true);
                    // getEmotionContent builds the displayed text from item.Content using the
                    // host's emotion type and the target TextView.
                    helper.setText(viewTvSosRes, SpanStringUtils.getEmotionContent(((HomeChatExpressionActivity) context).getEmotionType(), mContext, (TextView) helper.getView(viewTvSosRes), item.Content));
                } else {
                    helper.setVisible(viewTvRes, true);
                    helper.setText(viewTvRes, SpanStringUtils.getEmotionContent(((HomeChatExpressionActivity) context).getEmotionType(), mContext, (TextView) helper.getView(viewTvRes), item.Content));
                }
            }
        } else if (item.Type == VOICE) {//语音
            helper.setVisible(viewImRes, false);
            helper.setVisible(voiceImgRes, true);
            helper.setVisible(viewNickName, true);
            helper.setText(viewNickName, item.Nickname);
            helper.setVisible(voiceLengthRes, true);
            // Shows Long followed by two apostrophes, the same Long value that sets the bar width.
            helper.setText(voiceLengthRes, item.Long + "''");
            // The unread dot stays visible until IsRead becomes true, which updateFileForRead sets
            // after the server answers.
            if (item.IsRead) {
                helper.setVisible(voiceUnreadyRes, false);
            } else {
                helper.setVisible(voiceUnreadyRes, true);
            }
        } else if (item.Type == IMG) {//图片/表情
            helper.setVisible(viewImRes, true);
            // Image and emoji messages load FileUrl straight into the image view; Glide replaces
            // the previous image in that view.
            Glide.with(context).load(item.FileUrl).into((ImageView) helper.getView(viewImRes));
        } else if (item.Type == CLOUD_ALBUM) {//云相册
            helper.setVisible(viewCloudRes, true);
            // The action button is shown only while the card is unread.
            if (item.IsRead) {
                helper.setVisible(viewCloudSbtRes, false);
            } else {
                helper.setVisible(viewCloudSbtRes, true);
            }
            if (item.FileUrl.equals("YdAuthorize")) {//授权
                setAuthorizeText((TextView) helper.getView(viewCloudTextRes));
                helper.setText(viewCloudSbtRes, "确认");
                helper.setOnClickListener(viewCloudSbtRes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a stored Sim value the user is asked to go to
                        // DeviceInfoActivity. Otherwise the host handles authorization with FileId
                        // and the row's position, read at click time so it is current.
                        if (globalVariablesp.getString("Sim", "").trim().isEmpty()) {
                            new MaterialDialog.Builder(context)
                                    .content(R.string.HealthVC_NoSIMCard)
                                    .positiveText(R.string.App_Confirm)
                                    .negativeText(R.string.App_Cancel)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            Router.newIntent((Activity) mContext)
                                                    .to(DeviceInfoActivity.class)
                                                    .launch();
                                        }
                                    })
                                    .show();
                        } else {
                            ((HomeChatExpressionActivity) mContext).CloudAuthorization(item.FileId, helper.getAdapterPosition());
                        }
                    }
                });
            } else if (item.FileUrl.equals("YdInviteUsers")) {//邀请加入
                // An empty Nickname falls back to SerialNumber in the invite text; Nickname itself
                // must be non-null for isEmpty.
                helper.setVisible(viewCloudTitleRes, true);
                String s = item.Nickname;
                if (s.isEmpty()) {
                    s = item.SerialNumber;
                }
                helper.setText(viewCloudTextRes, mContext.getResources().getString(R.string.CloudAlbum_InviteUsers, s));
                helper.setText(viewCloudSbtRes, "立即加入");
                helper.setOnClickListener(viewCloudSbtRes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same SIM check as the authorize button, but confirming calls
                        // ConfirmInvitation on the host instead.
                        if (globalVariablesp.getString("Sim", "").trim().isEmpty()) {
                            new MaterialDialog.Builder(context)
                                    .content(R.string.HealthVC_NoSIMCard)
                                    .positiveText(R.string.App_Confirm)
                                    .negativeText(R.string.App_Cancel)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            Router.newIntent((Activity) mContext)
                                                    .to(DeviceInfoActivity.class)
                                                    .launch();
                                        }
                                    })
                                    .show();
                        } else {
                            ((HomeChatExpressionActivity) mContext).ConfirmInvitation(item.FileId, helper.getAdapterPosition());
                        }
                    }
                });
            }
        }

        //消息时间更新
        if (item.VoiceTimeChange.isEmpty()) {
            helper.setVisible(voiceTimeRes, false);
        } else {
            helper.setVisible(voiceTimeRes, true);
            helper.setText(voiceTimeRes, item.VoiceTimeChange);
        }

        //判断编辑模式
        if (isShowDelete) {
            helper.setVisible(viewDeleteRes, true);
        } else {
            helper.setVisible(viewDeleteRes, false);
        }

        //选中或未选中
        if (item.isDelete) {
            // Shows the selection state that item.isDelete held when the row was bound.
            helper.setImageResource(viewDeleteRes, R.mipmap.circle_selected);
        } else {
            helper.setImageResource(viewDeleteRes, R.mipmap.circle_noseleted);
        }

        // Each click on the row flips item.isDelete, even when the circles are hidden. The icon is
        // changed in place without rebinding the row.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中或未选中
                item.isDelete = !item.isDelete;
                if (item.isDelete) {
                    helper.setImageResource(viewDeleteRes, R.mipmap.circle_selected);
                } else {
                    helper.setImageResource(viewDeleteRes, R.mipmap.circle_noseleted);
                }
            }
        });
    }

    /**
     * 初始化邀请共享
     */
    private void setInviteUsersText(TextView helper, HomeChatModel.ItemsBean item) {
        // Builds the invite text and enlarges the service name inside it 1.5 times. The formatted
        // message must contain the CloudAlbum_Service text, or indexOf returns -1 and the span
        // range is invalid.
        String s = item.Nickname;
        if (s.isEmpty()) {
            s = item.SerialNumber;
        }
        String msg = mContext.getResources().getString(R.string.CloudAlbum_InviteUsers, s);
        int strOneLength = mContext.getResources().getString(R.string.CloudAlbum_Service).length();
        int startOne = msg.indexOf(mContext.getResources().getString(R.string.CloudAlbum_Service));
        int endOne = startOne + strOneLength;
        SpannableString msp = new SpannableString(msg);
        //放大服务名称的字体
        msp.setSpan(new RelativeSizeSpan(1.5f), startOne, endOne, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(msp);
    }

    /**
     * 初始化授权
     */
    private void setAuthorizeText(TextView helper) {
        // The message is formatted with the agreement and policy titles. Each title is then found
        // by indexOf and given the primary colour and a click span.
        String msg = mContext.getResources().getString(R.string.CloudAlbum_Authorize, mContext.getResources().getString(R.string.UserAgreement), mContext.getResources().getString(R.string.PrivacyPolicy));
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        int start = msg.indexOf(mContext.getResources().getString(R.string.UserAgreement));
        //设置前景色，前景色就是字体的颜色
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)), start, start + mContext.getResources().getString(R.string.UserAgreement).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // EXCLUSIVE_INCLUSIVE means text typed right after the title would join the clickable
        // range; the colour span uses EXCLUSIVE_EXCLUSIVE.
        builder.setSpan(new UserServicesClick(), start, start + mContext.getResources().getString(R.string.UserAgreement).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        int start2 = msg.indexOf(mContext.getResources().getString(R.string.PrivacyPolicy));
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)), start2, start2 + mContext.getResources().getString(R.string.PrivacyPolicy).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new PrivacyPolicyClick(), start2, start2 + mContext.getResources().getString(R.string.PrivacyPolicy).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        helper.setText(builder);
        //高亮色
        helper.setHighlightColor(Color.TRANSPARENT);
        helper.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 播放图片
     *
     * @param helper       数据
     * @param item         条目
     * @param itemView     语音动画框子View
     * @param lengthView   长度数据
     * @param itemViewType 数据类型
     */
    private void playImageView(final BaseViewHolder helper, final HomeChatModel.ItemsBean item, final ImageView itemView, View lengthView, final int itemViewType) {
        //语音动画
        if (position != helper.getAdapterPosition()) {
            if (itemViewType == IMG) {
                itemView.setImageResource(R.mipmap.voice_play0_left);
            } else if (VOICE == itemViewType) {
                itemView.setImageResource(R.mipmap.voice_play0_right);
            }
        } else {
            voicePlayingBgUtil.setImageView(itemView);
            if (helper.getItemViewType() == IMG) {
                voicePlayingBgUtil.setModelType(1);
            } else if (VOICE == helper.getItemViewType()) {
                voicePlayingBgUtil.setModelType(2);
            }
            Log.i("voiceplay","positoin="+position+"播放了");
        }
        // While isStop is true, the idle frame is set even on the playing row, after the helper
        // has been attached.
        if (isStop) {
            if (itemViewType == IMG) {
                itemView.setImageResource(R.mipmap.voice_play0_left);
            } else if (VOICE == itemViewType) {
                itemView.setImageResource(R.mipmap.voice_play0_right);
            }
        }

        // Forwards the row's current adapter position to the listener. Returning false leaves the
        // long press unconsumed, so Android still delivers the click on release.
        lengthView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (viewLongClickListener != null) {
                    viewLongClickListener.viewLongClickListener(helper.getAdapterPosition());
                }
                return false;
            }
        });
        lengthView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (viewLongClickListener != null) {
                    viewLongClickListener.viewLongClickListener(helper.getAdapterPosition());
                }
                return false;
            }
        });
        // Only voice items react. The tap records the position, moves the animation to this icon
        // and restarts it, then begins the lookup-and-play chain.
        lengthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.Type == VOICE) {
                    position = helper.getAdapterPosition();
                    voicePlayingBgUtil.setImageView(itemView);
                    if (helper.getItemViewType() == IMG) {
                        voicePlayingBgUtil.setModelType(1);
                    } else if (VOICE == helper.getItemViewType()) {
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
     * 启动语音服务
     */
    private void startVoiceService() {
        // -1 means stopPlayVoice ran or nothing was tapped; a position past the end can occur when
        // list was never filled.
        if (position == -1) {
            // 未选中任何语音，直接返回
            return;
        }

        if (position >= list.size()) {
            // 避免越界
            return;
        }

        HomeChatModel.ItemsBean currentItem = list.get(position);
        // A voice item with neither a URL nor an IdentityID can be neither downloaded nor found
        // locally. It gets a toast and a full stop.
        if (currentItem.Type == 1
                && TextUtils.isEmpty(currentItem.FileUrl)
                && TextUtils.isEmpty(currentItem.IdentityID)) {
            Toast.makeText(context, "语音文件不存在", Toast.LENGTH_SHORT).show();
            stopPlayVoice();
            return;
        }

        // 如果未读则标记已读
        if (!list.get(position).IsRead) {
            updateFileForRead();
        }

        // 取消旧任务
        try {
            // Cancels a lookup still running from an earlier tap. On the first tap the field is
            // null, and the catch absorbs the exception.
            asyncTaskGetAudionByName.cancel(true);
        } catch (Exception ignored) {}

        // 安全检查再创建任务
        if (position >= 0 && position < list.size()) {
            asyncTaskGetAudionByName = new AsyncTaskGetAudionByName();
            // The argument 4 makes the lookup try IdentityID before FileId. A new cached thread
            // pool is created for each tap.
            asyncTaskGetAudionByName.executeOnExecutor(Executors.newCachedThreadPool(), 4);
        } else {
            Log.e("HomeChatAdapter", "Invalid position when starting voice service: " + position);
        }
    }

    /**
     * 更新文件已读状态
     */
    private void updateFileForRead() {
        // The item is captured now, so the reply marks the right message even if `position`
        // changes before it arrives.
        final HomeChatModel.ItemsBean readItem = list.get(position);
        updateFileForReadModel.Token = globalVariablesp.getString("Access_Token", "");
        updateFileForReadModel.FileId = readItem.FileId;

        // The body carries Token and FileId as JSON; the same token is also passed as a separate
        // argument to updateFileForRead.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(updateFileForReadModel));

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
                    public void onNext(StateModel hurtRecordListModelBase) {
                        // Only State 0 marks the item read; any other state leaves it unread, so
                        // the next tap sends the request again.
                        if (hurtRecordListModelBase.State == 0) {
                            readItem.IsRead = true;
                            notifyDataSetChanged();
                        }
                    }
                });

    }

    /**
     * 标记播放条目，并播放本地语音或下载语音
     */
    class AsyncNoticeVoiceService extends AsyncTask<Integer, Integer, String> {//播放数据
        private int playIndex;

        @Override
        protected String doInBackground(Integer... viewType) {
            playIndex = viewType[0];
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Stopped (position -1) or another row tapped while the lookup ran.
            if (playIndex < 0 || playIndex != position) {
                return;
            }
            //播放指定
            for (int i = 0; i < list.size(); i++) {
                if (i == playIndex) {
                    list.get(i).isPlay = true;
                } else {
                    list.get(i).isPlay = false;
                }
            }
            //本地有无文件则进行相应操作
            LogUtils.e("VoiceType=" + VoiceType);
            if (VoiceType == 4) {
                // VoiceType 4: the cached file is played from the user's voice path, using the Id
                // from preferences or -1 when none is stored.
                playVoice(ToolsClass.getVoiceFilePath(globalVariablesp.getInt("Id", -1) + "", fileAudioName));
            } else if (VoiceType == 3) {
                // VoiceType 3: the URL is read from the current row, and any earlier download is
                // cancelled so only the latest tap starts one.
                String url = list.get(position).FileUrl;

                if (TextUtils.isEmpty(url)) {
                    LogUtils.e("语音下载失败：URL 为空");
                    Toast.makeText(context, "语音地址无效", Toast.LENGTH_SHORT).show();
                    stopPlayVoice();
                    return;
                }

                try {
                    if (asyncTaskDown != null) {
                        asyncTaskDown.cancel(true); // true 表示中断线程
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                asyncTaskDown = new AsyncTaskDown();
                asyncTaskDown.executeOnExecutor(Executors.newCachedThreadPool(), url);
            }

            // Rebinds every row so icons and isPlay flags match the new playing row.
            notifyDataSetChanged();
        }

    }

    /**
     * 查找指定文件
     */
    class AsyncTaskGetAudionByName extends AsyncTask<Integer, Integer, Boolean> { //查找指定音频文件
        @Override
        protected Boolean doInBackground(Integer... viewType) {
            // 检查 position 是否有效
            if (position < 0 || position >= list.size()) {
                Log.e("HomeChatAdapter", "Invalid position: " + position + ", list size: " + list.size());
                return false;
            }

            // Example with FileId 57: if "<IdentityID>.amr" exists, that name plays with VoiceType
            // 4. Else if "57.amr" exists, it plays with VoiceType 4. Otherwise the name is "57"
            // and VoiceType 3, so the download is saved as 57.amr and the next tap finds it.
            if (viewType[0] == 4) {
                IdentityID = list.get(position).IdentityID;
                if (GetAudionByName(IdentityID)) {
                    fileAudioName = IdentityID;
                    VoiceType = 4;
                } else if (GetAudionByName(list.get(position).FileId + "")) {
                    fileAudioName = list.get(position).FileId + "";
                    VoiceType = 4;
                } else {
                    fileAudioName = list.get(position).FileId + "";
                    VoiceType = 3;
                }
            } else {
                fileAudioName = list.get(position).FileId + "";
                if (GetAudionByName(fileAudioName)) {
                    VoiceType = 4;
                } else {
                    VoiceType = 3;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                // Passes position and VoiceType, but the next task reads only the position and
                // takes VoiceType from the field.
                new AsyncNoticeVoiceService().executeOnExecutor(Executors.newCachedThreadPool(), position, VoiceType);
            }
        }
    }


    /**
     * 在语音目录中寻找指定名称的音频
     */
    private Boolean GetAudionByName(String fileExtensionName) {
        // 语音文件所在目录
        File file = new File(ToolsClass.getVoiceSecondDirectoryPath(globalVariablesp.getInt("Id", -1) + ""));

        Log.i("voiceplay", "查找文件名fileAudioName=" + fileExtensionName + "  查找的目录=" + file.getAbsolutePath());

        try {
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception ignored) {

        }

        try {
            // listFiles returns null when the path is not a readable directory; the resulting
            // exception is caught, and the method returns false, the same as not found.
            for (File f : file.listFiles()) {
                if (f.getName().equals(fileExtensionName + ".amr")) {
                    Log.i("voiceplay", "找到FileName=" + f.getName());
                    return true;
                } else {
                    Log.i("voiceplay", "FileName=" + f.getName());
                }
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }


    /**
     * The listener receives the adapter position of a long-pressed voice bar, read at the moment
     * of the press.
     */
    public void setViewLongClickListener(ViewLongClickListener viewLongClickListener) {
        this.viewLongClickListener = viewLongClickListener;
    }

    private ViewLongClickListener viewLongClickListener;//长按监听

    public interface ViewLongClickListener {//长按监听
        void viewLongClickListener(int position);
    }

    // 下载后的语音文件路径
    String pathStr = "";

    /**
     * Runs downLoadVoice off the UI thread. Playback starts from the download callback, so
     * onPostExecute has nothing to do.
     */
    class AsyncTaskDown extends AsyncTask<String, Integer, String> {//下载语音文件
        @Override
        protected String doInBackground(String... urlStr) {
            return downLoadVoice(urlStr[0]);
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    /**
     * The file is saved as fileAudioName plus ".amr" under the user's voice path, which is the
     * name the lookup searches for next time. An empty URL returns "" without downloading.
     */
    private String downLoadVoice(String urlStr) {
        pathStr = "";

        // 校验 urlStr
        if (TextUtils.isEmpty(urlStr)) {
            LogUtils.e("downLoadVoice: 传入的 urlStr 为空，取消下载");
            return "";
        }

        LogUtils.e("downLoadVoice urlStr:" + urlStr);

        String voicePath = ToolsClass.getVoiceFilePath(globalVariablesp.getInt("Id", -1) + "");
        String voiceName = fileAudioName + ".amr";

        LogUtils.e("voicePath:" + voicePath + ",voiceName:" + voiceName);

        new DownloadUtil().download(urlStr, voicePath, voiceName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                LogUtils.e("onDownloadSuccess=" + file.getAbsolutePath());
                pathStr = file.getAbsolutePath();
                // Playback starts straight from the success callback with the saved file's path.
                playVoice(file.getAbsolutePath());
            }

            @Override
            public void onDownloading(int progress) {
                // 下载进度处理（可选）
            }

            @Override
            public void onDownloadFailed(Exception e) {
                pathStr = "";
                // A failed download also stops the animation and clears `position`, so the row
                // returns to idle.
                stopPlayVoice();
                LogUtils.e("onDownloadFailed=" + e.toString());
            }
        });

        return pathStr;
    }


    // 播放语音文件
    public void playVoice(String urlStr) {
        // The player is created once and then reset, because setDataSource is accepted only from
        // the idle state. Errors while setting up are only printed.
        LogUtils.e("playVoice urlStr:" + urlStr);
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();//切换下一首，需要重置
        }
        try {
            mMediaPlayer.setDataSource(urlStr);//设置播放资源
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer also call the completion listener after an
                    // error, so stopPlayVoice can run twice; the second call is harmless.
                    LogUtils.e(TAG, "onError,what=" + what + ",extra=" + extra);//错误回调
                    stopPlayVoice();
                    return false;
                }
            });
            // Preparation runs asynchronously; playback begins in onPrepared.
            mMediaPlayer.prepareAsync();//异步准备播放器
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtils.e(TAG, "onPrepared");//准备结束回调
                    mMediaPlayer.start();//开始播放
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtils.e(TAG, "onCompletion");//播放完毕回调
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
     * 关闭音乐播放服务和动画
     */
    public void stopPlayVoice() {
        // 停止动画
        try {
            if (voicePlayingBgUtil != null) {
                voicePlayingBgUtil.stopPlay();
                isStop = true;
                position = -1; // 重置位置标识
                notifyDataSetChanged(); // 刷新列表
            }
        } catch (Exception ignored) {}

        if (mMediaPlayer == null) return;

        try {
            // The player is released only if it is playing or has advanced. One that never started
            // stays allocated, and playVoice resets it for reuse.
            if (mMediaPlayer.isPlaying() || mMediaPlayer.getCurrentPosition() > 0) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            Log.w(TAG, "stopPlayVoice: MediaPlayer not in valid state", e);
        }
    }





    /**
     * 关系设置默认头像
     */
    private int getRelationDefaultAvatar(String relation) {
        // Maps a nickname to a bundled relation icon by comparing it with the localized labels;
        // null or no match returns -1, which convert takes as "load the Avatar URL".
        if (relation == null) {
            return -1;
        }
        if (TextUtils.equals(relation, mContext.getString(R.string.AddDevice_Relation_Dad))) {
            return R.mipmap.icon_dad;
        } else if (TextUtils.equals(relation, mContext.getString(R.string.AddDevice_Relation_Mom))) {
            return R.mipmap.icon_mom;
        } else if (TextUtils.equals(relation, mContext.getString(R.string.AddDevice_Relation_Sister))) {
            return R.mipmap.icon_sister;
        } else if (TextUtils.equals(relation, mContext.getString(R.string.AddDevice_Relation_Grandpa))) {
            return R.mipmap.icon_grandpa;
        } else if (TextUtils.equals(relation, mContext.getString(R.string.AddDevice_Relation_Grandma))) {
            return R.mipmap.icon_grandma;
        } else if (TextUtils.equals(relation, mContext.getString(R.string.AddDevice_Relation_Brother))) {
            return R.mipmap.icon_brother;
        } else if (TextUtils.equals(relation, mContext.getString(R.string.AddDevice_Relation_Grandfather))) {
            return R.mipmap.icon_grandfather;
        } else if (TextUtils.equals(relation, mContext.getString(R.string.AddDevice_Relation_Grandmother))) {
            return R.mipmap.icon_grandmother;
        } else if (TextUtils.equals(relation, mContext.getString(R.string.AddDevice_Relation_Son))) {
            return R.mipmap.icon_son;
        } else if (TextUtils.equals(relation, mContext.getString(R.string.AddDevice_Relation_Daughter))) {
            return R.mipmap.icon_daughter;
        } else if (TextUtils.equals(relation, mContext.getString(R.string.AddDevice_Relation_Daughterinlaw))) {
            return R.mipmap.icon_erxi;
        } else if (TextUtils.equals(relation, mContext.getString(R.string.AddDevice_Relation_Soninlaw))) {
            return R.mipmap.icon_nvxu;
        } else if (TextUtils.equals(relation, mContext.getString(R.string.AddDevice_Relation_Grandson))) {
            return R.mipmap.icon_sunzi;
        } else if (TextUtils.equals(relation, mContext.getString(R.string.AddDevice_Relation_Grandsonwai))) {
            return R.mipmap.icon_sunnv;
        } else if (TextUtils.equals(relation, mContext.getString(R.string.AddDevice_Relation_Granddaughterwai))) {
            return R.mipmap.icon_waisun;
        } else if (TextUtils.equals(relation, mContext.getString(R.string.AddDevice_Relation_Granddaughterwai))) {
            return R.mipmap.icon_waisunnv;
        }
        return -1;
    }


    /**
     * 用户协议内点击事件
     */
    private class UserServicesClick extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            urlStr = "https://caiyun.feixin.10086.cn:7071/portal/templateView/initve.html?id=143&marketName=hcy_yhxy";
            Router.newIntent((Activity) mContext)
                    .to(WebViewActivity.class)
                    .putString("URL", urlStr)
                    .putString("TitleStr", mContext.getResources().getString(R.string.UserAgreement))
                    .launch();
        }

        /**
         * Not calling super leaves the link without an underline and without the default link
         * colour; the colour comes from the ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            //去掉下划线
        }
    }

    /**
     * Opens the privacy policy page the same way, with the policy's localized title.
     */
    private class PrivacyPolicyClick extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            urlStr = "https://caiyun.feixin.10086.cn:7071/portal/templateView/initve.html?id=144&marketName=hcy_yhxy";
            Router.newIntent((Activity) mContext)
                    .to(WebViewActivity.class)
                    .putString("URL", urlStr)
                    .putString("TitleStr", mContext.getResources().getString(R.string.PrivacyPolicy))
                    .launch();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            //去掉下划线
        }
    }

}
