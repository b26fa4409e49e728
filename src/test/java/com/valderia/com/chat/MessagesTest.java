/*
 * Tests the messages screens of the signed-in seeded account. MessageActivity is opened through
 * open(), whose extras choose the tab, the device id and the IMEI. listOf then finds the list
 * inside the fragment of the given type. The alerts tests delete items, page past the end and show
 * the page for an account with no watch; the notification test accepts a share request. Two
 * further tests open MainActivity and check its badge and its per-watch message lists. Changes are
 * confirmed by waiting until item counts reach a value, and "nothing changes" checks first settle
 * for 1.5 seconds so that late answers would have arrived.
 */
package com.valderia.com.chat;

import static com.valderia.com.chat.ChatTestSupport.WATCH;
import static com.valderia.com.testing.StartFixture.clickDialog;
import static com.valderia.com.chat.ChatTestSupport.laidOut;
import static com.valderia.com.chat.ChatTestSupport.login;
import static com.valderia.com.chat.ChatTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valderia.com.R;
import com.valderia.com.ui.activity.MainActivity;
import com.valderia.com.ui.activity.MessageActivity;
import com.valderia.com.ui.fragment.InfoFragment;
import com.valderia.com.ui.fragment.NotificationFragment;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Before
    public void setUp() {
        login();
    }

    /**
     * Tab 0 is alerts and tab 1 is notifications. The device id and IMEI choose which watch's
     * messages are listed.
     */
    private static MessageActivity open(int tab, int deviceId, String imei) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("jump", tab).putExtra("jumpDeviceID", deviceId).putExtra("jumpImei", imei);
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    /**
     * The first fragment of the given type is used, and the test fails if that tab's fragment is
     * not attached.
     */
    private static RecyclerView listOf(MessageActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void deletesTheSelectedAlerts() {
        MessageActivity activity = open(0, 2001, WATCH);
        RecyclerView list = listOf(activity, InfoFragment.class);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        int before = list.getAdapter().getItemCount();
        // The first tap on edit_tv enters selection mode. Once a row is selected, the same view
        // turns into the delete action.
        activity.edit_tv.performClick();
        laidOut(list).getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.App_Delete), activity.edit_tv.getText().toString());
        activity.edit_tv.performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == before - 1);

        // A fresh screen loads from the server, so the smaller count proves that the deletion was
        // stored.
        RecyclerView reopened = listOf(open(0, 2001, WATCH), InfoFragment.class);
        waitUntil(() -> reopened.getAdapter().getItemCount() == before - 1);
    }

    @Test
    public void loadingPastTheLastAlertPageAddsNothing() {
        MessageActivity activity = open(0, 2001, WATCH);
        RecyclerView list = listOf(activity, InfoFragment.class);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        int shown = list.getAdapter().getItemCount();
        // The alerts fragment is expected to be the first one attached when the screen opens on
        // tab 0.
        InfoFragment alerts = (InfoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        alerts.onLoadmore();
        // settle lets any answer to the extra page arrive before the count is compared.
        ChatTestSupport.settle();
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    @Test // an account with no watch bound keeps the no-binding page on the alerts tab
    public void withNoWatchBoundTheAlertsTabOffersToAddOne() {
        // DeviceCount 0 overrides the value stored at sign-in, so the account appears to have no
        // watch.
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).putInt("DeviceCount", 0);
        MessageActivity activity = open(0, 2001, WATCH);
        View alerts = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // The state page's title view exists only once that page has been shown, so the test waits
        // for it rather than for a list.
        waitUntil(() -> alerts.findViewById(R.id.lcr_state_title) != null);
        TextView title = alerts.findViewById(R.id.lcr_state_title);
        assertEquals(activity.getString(R.string.App_NoBinding), title.getText().toString());
        assertTrue(title.isShown());
    }

    @Test
    public void opensOnTheNotificationTabForTheWatchWhereAcceptingAShareRequestTakesItOffTheList() {
        MessageActivity activity = open(1, 2002, "867000000000022");
        assertEquals(true, activity.notificationRadioBtn.isChecked());
        SharedPref sp = SharedPref.getInstance(activity);
        // Opening the screen for a device records it as the checked watch, replacing the IMEI that
        // login() stored.
        assertEquals(2002, sp.getInt("CheckDeviceID", -1));
        assertEquals("867000000000022", sp.getString("CheckImei", ""));
        RecyclerView list = listOf(activity, NotificationFragment.class);
        // One share request is seeded for this watch; accepting it should leave the list empty.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        laidOut(list).getChildAt(0).performClick();
        clickDialog(activity.getString(R.string.MessageVC_agree));
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test // the seeded watches have unread alerts, chats and SMS; the badge is a dot (number clamped to 1)
    public void theMessagesTabBadgeIsOnWhileTheServerHasUnreadMessages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for a nonzero number means the unread counts have arrived from the server.
        waitUntil(() -> main.badge.getBadgeNumber() != 0);
        assertEquals(1, main.badge.getBadgeNumber());
    }

    @Test // the Messages tab selected again lists each watch's messages once, not twice
    public void selectingTheMessagesTabAgainRepeatsNoMessage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> !main.mainDeviceList.isEmpty() && !main.mainDeviceList.get(0).messageItemsBean.isEmpty());
        // settle lets every first-load answer land, so the count taken next is final before the
        // tab is selected again.
        ChatTestSupport.settle();
        int shown = main.mainDeviceList.get(0).messageItemsBean.size();
        main.tab_rb_message.performClick();
        ChatTestSupport.settle();
        // If the tab reloaded and appended instead of replacing, the list would have grown.
        assertEquals(shown, main.mainDeviceList.get(0).messageItemsBean.size());
    }
}
