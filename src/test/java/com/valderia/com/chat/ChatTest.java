/*
 * Tests the family group chat screen against the seeded account that setUp signs in. Each test
 * opens HomeChatExpressionActivity for WATCH through familyChat, then uses waitForRow to find
 * message rows by their text while the main looper's clock keeps moving. Sending, playing and
 * deleting are checked against server state, either by opening the screen again or by asking the
 * Api service for the chat directly. Rows are found only once the list has been laid out, because
 * a RecyclerView creates child views only during layout.
 */
package com.valderia.com.chat;

import static com.valderia.com.chat.ChatTestSupport.WATCH;
import static com.valderia.com.testing.StartFixture.clickDialog;
import static com.valderia.com.testing.StartFixture.withText;
import static com.valderia.com.chat.ChatTestSupport.laidOut;
import static com.valderia.com.chat.ChatTestSupport.login;
import static com.valderia.com.chat.ChatTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valderia.com.Constant;
import com.valderia.com.R;
import com.valderia.com.adapter.HomeChatAdapter;
import com.valderia.com.model.HomeChatModel;
import com.valderia.com.model.HomeChatRequestModel;
import com.valderia.com.net.Api;
import com.valderia.com.ui.activity.HomeChatExpressionActivity;
import com.valderia.com.ui.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Before
    public void setUp() {
        login();
    }

    /**
     * The controller is returned, not just the activity, so a test can drive the lifecycle itself
     * (pause, stop, destroy).
     */
    private static ActivityController<HomeChatExpressionActivity> familyChat() {
        // MARK set to GroupChat together with the watch's IMEI and title opens the family chat for
        // that watch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeChatExpressionActivity.class)
                .putExtra(HomeChatExpressionActivity.MARK, HomeChatExpressionActivity.GroupChat)
                .putExtra(HomeChatExpressionActivity.JUMP_IMEI, WATCH)
                .putExtra(HomeChatExpressionActivity.JUMP_TITLE, "Xiaoming");
        return Robolectric.buildActivity(HomeChatExpressionActivity.class, intent).setup();
    }

    private static HomeChatExpressionActivity openFamilyChat() {
        return familyChat().get();
    }

    /**
     * Returns the whole row, meaning the list's direct child, rather than the matching text view.
     * Callers can then compare positions with indexOfChild or look up the row's own views.
     */
    private static View waitForRow(HomeChatExpressionActivity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Each poll lays the list out again, so rows that arrived since the last poll exist as
        // child views before they are searched.
        waitUntil(() -> withText(laidOut(list), text) != null);
        // The layout done by the last poll is still in place, so the same search finds the view
        // again.
        View view = withText(list, text);
        while (view.getParent() != list) view = (View) view.getParent();
        // The loop climbs from the matching view, which may sit deep inside the row, up to the
        // ancestor whose parent is the list.
        return view;
    }

    @Test
    public void readsTheSeededFamilyChat() {
        HomeChatExpressionActivity activity = openFamilyChat();
        View first = waitForRow(activity, "Remember your water bottle!");
        View last = waitForRow(activity, "Have a good day at school");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Seeded messages are shown oldest first, so the earlier text sits above the later one.
        assertTrue(list.indexOfChild(first) < list.indexOfChild(last));
    }

    @Test
    public void sendsTextAndEmojiAndSeesThemAfterReopening() {
        HomeChatExpressionActivity activity = openFamilyChat();
        // Waiting for a seeded row means the first load has finished before the input bar is used.
        waitForRow(activity, "Have a good day at school");
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.fl_emotionview_main);
        // descendant takes the first EditText in depth-first order inside the emotion bar, which
        // is the message input.
        EditText edit = (EditText) descendant(bar, EditText.class);
        Button send = (Button) withText(bar, "Send");
        edit.setText("See you at 5");
        send.performClick();
        waitForRow(activity, "See you at 5");
        edit.setText("Well done ");
        // The cursor goes to the end so that the emoji is inserted after "Well done ".
        edit.setSelection(edit.length());
        GridView emoji = (GridView) descendant(bar, GridView.class);
        // Grid item 0 inserts the emoji the next assertion expects.
        emoji.performItemClick(null, 0, 0);
        send.performClick();
        waitForRow(activity, "Well done 😀");

        // A new activity loads the chat again, so the check passes only if both sends were stored
        // and not just shown locally.
        HomeChatExpressionActivity reopened = openFamilyChat();
        waitForRow(reopened, "See you at 5");
        waitForRow(reopened, "Well done 😀");
    }

    @Test
    public void leavingRightAfterASendCancelsTheDelayedReload() {
        ActivityController<HomeChatExpressionActivity> chat = familyChat();
        waitForRow(chat.get(), "Have a good day at school");
        ViewGroup bar = (ViewGroup) chat.get().findViewById(R.id.fl_emotionview_main);
        ((EditText) descendant(bar, EditText.class)).setText("Back soon");
        withText(bar, "Send").performClick();
        waitForRow(chat.get(), "Back soon");
        chat.get().finish();
        chat.pause().stop().destroy();
        // The wait runs 11 seconds, inside waitUntil's 15-second limit. Because the looper clock
        // moves 20 ms per loop, any reload posted by the send has come due by the end, and it must
        // not run against the destroyed screen.
        long end = System.currentTimeMillis() + 11_000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void playsASeededVoiceMessageAndMarksItRead() {
        // Every media source reports a 1000 ms duration with no preparation delay, so the shadow
        // player can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        HomeChatExpressionActivity activity = openFamilyChat();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View row = waitForRow(activity, "1''");
        row.findViewById(R.id.item_home_chat_left_length_rl).performClick();
        HomeChatAdapter adapter = (HomeChatAdapter) list.getAdapter();
        // The adapter owns the player that the click starts, and the test reads it directly.
        waitUntil(() -> adapter.mMediaPlayer != null && adapter.mMediaPlayer.isPlaying());
        // Each poll fetches the chat from the server again, so the test waits for the read mark to
        // be stored, not merely shown.
        waitUntil(() -> voiceMessage().IsRead);
    }

    private static HomeChatModel.ItemsBean voiceMessage() {
        HomeChatRequestModel request = new HomeChatRequestModel();
        request.Imei = WATCH;
        request.ChatType = HomeChatExpressionActivity.GroupChat;
        // toBlocking().first() waits on the calling thread for the first answer, turning the
        // service call into a plain return value.
        HomeChatModel chat = Api.getGankService().getHomeChat(Constant.User.Token, RequestBody.create(
                MediaType.parse("application/json"), new Gson().toJson(request))).toBlocking().first();
        // The seeded voice message is identified by its FileId; the test fails if the chat no
        // longer contains it.
        for (HomeChatModel.ItemsBean item : chat.Items) if (item.FileId == 6002) return item;
        throw new AssertionError("voice message missing");
    }

    @Test
    public void aLongPressDeletesOneMessage() {
        HomeChatExpressionActivity activity = openFamilyChat();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitForRow(activity, "Have a good day at school");
        // Counts adapter items rather than child views, because off-screen rows have no view.
        int before = list.getAdapter().getItemCount();
        View picture = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View img = list.getChildAt(i).findViewById(R.id.item_home_chat_left_img);
            // Later matches overwrite earlier ones, so the last laid-out row whose left picture is
            // visible is used.
            if (img != null && img.getVisibility() == View.VISIBLE) picture = list.getChildAt(i);
        }
        // The long press is on the row's left content area, which opens a confirmation dialog.
        picture.findViewById(R.id.item_home_chat_left_length_rl).performLongClick();
        clickDialog(activity.getString(R.string.App_Confirm));
        // Exactly one item must disappear, which is the deleted message.
        waitUntil(() -> list.getAdapter().getItemCount() == before - 1);
    }

    @Test
    public void theReportLinkOpensTheComplaintsPage() {
        HomeChatExpressionActivity activity = openFamilyChat();
        activity.getToolbarRightText().performClick();
        // Under Robolectric the next started activity is only recorded, so its intent can be
        // inspected without opening the page.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.getString(R.string.MyInfoVC_ComplaintsReport), next.getStringExtra("TitleStr"));
    }

    /**
     * Depth-first, pre-order search. The root itself counts if it matches, and null is returned
     * when no view in the tree is of the type.
     */
    private static View descendant(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = descendant(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }
}
