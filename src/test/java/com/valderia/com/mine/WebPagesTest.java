package com.valderia.com.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valderia.com.R;
import com.valderia.com.ui.activity.ShowHtmlActivity;
import com.valderia.com.utils.AndroidJsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebPagesTest {

    @Test
    public void h5PageLoadsAndItsBackBridgeClosesIt() {
        String url = "https://www.watch-site.example/h5/feedback.html";
        ShowHtmlActivity a = Robolectric.buildActivity(ShowHtmlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowHtmlActivity.class).putExtra("webUrl", url)).setup().get();
        WebView web = a.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        ((AndroidJsUtils) shadowOf(web).getJavascriptInterface("AndroidJs")).h5GoBackButton();
        assertTrue(a.isFinishing());
    }
}
