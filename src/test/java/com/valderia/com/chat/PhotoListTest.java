/*
 * Follows a photo from the watch's photo list into the full-screen pager. After login, the list
 * for WATCH loads two photos, and a tap on the second must start the pager with index 1 and both
 * photo URLs. The pager built from that same intent must then show its position and close on the
 * close button.
 */
package com.valderia.com.chat;

import static com.valderia.com.chat.ChatTestSupport.WATCH;
import static com.valderia.com.chat.ChatTestSupport.login;
import static com.valderia.com.chat.ChatTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valderia.com.R;
import com.valderia.com.adapter.ImagePagerActivity;
import com.valderia.com.ui.activity.PhotoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoListTest {
    @Test
    public void aTappedPhotoOpensFullScreenWithItsPlaceInTheSet() {
        login();
        PhotoListActivity activity = Robolectric.buildActivity(PhotoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoListActivity.class).putExtra("SerialNumber", WATCH)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // RecyclerView creates child views only during layout, so the list is measured and laid
        // out in a phone-sized frame before getChildAt(1) can return a row to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The index is the tapped row's zero-based position. The -1 default makes a missing extra
        // fail instead of passing as row 0.
        assertEquals(1, intent.getIntExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, -1));
        String url = "https://api.cloud-host.example/files/photo/9001.png";
        assertArrayEquals(new String[]{url, url}, intent.getStringArrayExtra(ImagePagerActivity.EXTRA_IMAGE_URLS));

        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        TextView indicator = pager.findViewById(R.id.indicator);
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        // The indicator counts from one, so page index 1 of 2 reads 2/2.
        assertEquals("2/2", indicator.getText().toString());
        pager.findViewById(R.id.closeImage).performClick();
        assertEquals(true, pager.isFinishing());
    }
}
