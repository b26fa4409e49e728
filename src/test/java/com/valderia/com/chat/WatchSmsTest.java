/*
 * Exercises the watch SMS screens after a login that runs before every test. openSms opens
 * MessageListActivity for WATCH and one sender number, and each test waits on the RecyclerView
 * until the expected row count loads. text lays the list out before reading a field from a row.
 * The tests check newest-first order, deletion of a selected message (confirmed by querying the
 * message list API directly), and that the phone list shows each sender once with its latest
 * message and opens that sender's list.
 */
package com.valderia.com.chat;

import static com.valderia.com.chat.ChatTestSupport.WATCH;
import static com.valderia.com.chat.ChatTestSupport.login;
import static com.valderia.com.chat.ChatTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valderia.com.Constant;
import com.valderia.com.R;
import com.valderia.com.model.MessageListModel;
import com.valderia.com.model.MessageListRequestModel;
import com.valderia.com.net.Api;
import com.valderia.com.ui.activity.MessageListActivity;
import com.valderia.com.ui.activity.MessagePhoneListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class WatchSmsTest {
    @Before
    public void setUp() {
        login();
    }

    /**
     * Both extras are needed: SerialNumber picks the watch and Phone picks the sender whose
     * messages are listed.
     */
    private static MessageListActivity openSms(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)
                .putExtra("SerialNumber", WATCH).putExtra("Phone", phone);
        return Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
    }

    private static RecyclerView list(MessageListActivity activity) {
        return activity.findViewById(R.id.Fence_RecyclerView);
    }

    /**
     * Measure and layout run on every call because RecyclerView has no child rows until it is laid
     * out. The row argument is a visible child index, which matches the adapter position while the
     * list is unscrolled.
     */
    private static String text(RecyclerView list, int row, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void readsTheSmsOneNumberSentNewestFirst() {
        RecyclerView list = list(openSms("13800000002"));
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Dad here, pick-up at 5.", text(list, 0, R.id.Content_TextView));
        assertEquals("Good morning!", text(list, 1, R.id.Content_TextView));
    }

    @Test
    public void deletesTheSelectedSms() {
        MessageListActivity activity = openSms("10086");
        RecyclerView list = list(activity);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // The first tap on the toolbar's right text switches the list into selection. The call to
        // text right after lays the list out, which is what makes child 0 exist for the click that
        // selects it.
        activity.rightText.performClick();
        text(list, 0, R.id.Content_TextView);
        list.getChildAt(0).performClick();
        // With a row selected, the right text reads the delete label, and the second tap on it
        // performs the deletion.
        assertEquals(activity.getString(R.string.App_Delete), activity.rightText.getText().toString());
        activity.rightText.performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);

        // The server is asked directly, using the token from login and a JSON body naming the
        // watch and sender, so the check does not rely on the screen's own list.
        // toBlocking().first() waits for the single response.
        MessageListRequestModel request = new MessageListRequestModel();
        request.KeyWord = WATCH;
        request.FromPhoneNum = "10086";
        MessageListModel left = Api.getGankService().getMessageList(Constant.User.Token, RequestBody.create(
                MediaType.parse("application/json"), new Gson().toJson(request))).toBlocking().first();
        assertEquals(0, left.Items.size());
    }

    @Test
    public void phoneListShowsEachNumberOnceWithItsNewestSmsAndOpensIt() {
        MessagePhoneListActivity activity = Robolectric.buildActivity(MessagePhoneListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessagePhoneListActivity.class).putExtra("SerialNumber", WATCH))
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        int row = -1;
        // The loop scans the visible rows for the number. Finding it a second time trips the
        // assertion that row is still -1, which is how the test checks that each number appears
        // once.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.phone_tv)).getText().toString().equals("13800000002")) {
                assertEquals(-1, row);
                row = i;
            }
        }
        assertEquals("Dad here, pick-up at 5.", text(list, row, R.id.content_tv));
        list.getChildAt(row).performClick();
        // The started intent must target MessageListActivity and carry both the tapped number and
        // the watch serial, the same two extras openSms supplies.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000002", next.getStringExtra("Phone"));
        assertEquals(WATCH, next.getStringExtra("SerialNumber"));
    }
}
