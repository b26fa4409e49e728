/*
 * Covers the older chat entry points and how HomeChatAdapter binds a row. The first two tests sign
 * in and wait for the seeded chat to load, once into HomeChatActivity opened with push extras and
 * once into NewChatFragment hosted by a bare FragmentActivity. The other two build an adapter over
 * hand-made voice items in a standalone RecyclerView, lay it out, and read the bound row views.
 * Those two need no sign-in because nothing is fetched.
 */
package com.valderia.com.chat;

import static com.valderia.com.chat.ChatTestSupport.WATCH;
import static com.valderia.com.chat.ChatTestSupport.laidOut;
import static com.valderia.com.chat.ChatTestSupport.login;
import static com.valderia.com.chat.ChatTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valderia.com.R;
import com.valderia.com.adapter.HomeChatAdapter;
import com.valderia.com.model.HomeChatModel;
import com.valderia.com.ui.activity.HomeChatActivity;
import com.valderia.com.ui.activity.HomeChatExpressionActivity;
import com.valderia.com.ui.fragment.NewChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LegacyChatTest {
    @Test
    public void theVoiceChatFromAPushListsTheFamilyChatAndSwitchesInput() {
        login();
        // jump_intent set to true together with JUMP_IMEI is how the screen is opened for the
        // watch from a push.
        HomeChatActivity activity = Robolectric.buildActivity(HomeChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeChatActivity.class)
                        .putExtra("jump_intent", true).putExtra(HomeChatExpressionActivity.JUMP_IMEI, WATCH)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // At least three items means the seeded chat has loaded.
        waitUntil(() -> list.getAdapter().getItemCount() >= 3);
        // The right-hand button swaps the voice recorder for the text input.
        activity.findViewById(R.id.home_chat_right_img).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_chat_text_edt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.home_chat_recorder_button).getVisibility());
    }

    @Test
    public void theChatFragmentListsTheSelectedWatchsChat() {
        login();
        // A plain FragmentActivity is enough as a host. commitNow attaches the fragment at once,
        // so its view exists on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewChatFragment fragment = new NewChatFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 3);
    }

    @Test
    public void aKnownRelationGetsItsFixedAvatar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        List<HomeChatModel.ItemsBean> items = new ArrayList<>();
        // This nickname equals the localized "Dad" relation label, which is the one that should
        // map to a fixed avatar.
        items.add(voice(activity.getString(R.string.AddDevice_Relation_Dad)));
        items.add(voice("Lin Wei"));
        list.setAdapter(new HomeChatAdapter(list, activity, items));
        laidOut(list);
        assertEquals(R.mipmap.icon_dad, avatarRes(list.getChildAt(0)));
        // avatarRes gives 0 when nothing is drawn, so this holds whether the other row shows a
        // different image or none.
        assertNotEquals(R.mipmap.icon_dad, avatarRes(list.getChildAt(1)));
    }

    @Test
    public void aLongVoiceBarIsCappedAtSixTenthsOfTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        List<HomeChatModel.ItemsBean> items = new ArrayList<>();
        items.add(voice("Lin Wei"));
        // A 60-second voice item makes the computed bar longer than the cap. For example, on a
        // screen 1080 pixels wide the bar is limited to 648.
        items.get(0).Long = 60;
        list.setAdapter(new HomeChatAdapter(list, activity, items));
        laidOut(list);
        int bar = list.getChildAt(0).findViewById(R.id.item_home_chat_left_length_rl).getLayoutParams().width;
        // The cap is truncated to an int, as the adapter's width would be.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.6f), bar);
    }

    /**
     * Builds a minimal voice message that renders without network data: it has a 2-second length,
     * an empty avatar and a file link.
     */
    private static HomeChatModel.ItemsBean voice(String nickname) {
        HomeChatModel.ItemsBean item = new HomeChatModel.ItemsBean();
        item.Type = HomeChatAdapter.VOICE;
        item.Long = 2;
        item.Nickname = nickname;
        item.Avatar = "";
        item.FileUrl = "https://api.cloud-host.example/files/voice/6002.amr";
        // Item type 0 gives the left-hand row layout, whose ids avatarRes and the width check
        // read.
        item.setItemType(0);
        return item;
    }

    private static int avatarRes(View row) {
        ImageView avatar = row.findViewById(R.id.item_home_chat_left_circleImageView);
        // The shadow remembers which resource the drawable was loaded from, so the avatar can be
        // compared by resource id.
        return avatar.getDrawable() == null ? 0 : shadowOf(avatar.getDrawable()).getCreatedFromResId();
    }
}
