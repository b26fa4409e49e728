/*
 * Checks the app's web screens: the About screen's links, how the WebView screen loads and treats
 * links, and the H5 screen's JavaScript back bridge and file upload. Screens are built with
 * Robolectric. The WebView's client, chrome client and registered JavaScript interface are taken
 * from its shadow and called directly, the way the WebView itself would call them.
 */
package com.valderia.com.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.valderia.com.R;
import com.valderia.com.testing.Waits;
import com.valderia.com.ui.activity.AboutActivity;
import com.valderia.com.ui.activity.ServerEnvironmentActivity;
import com.valderia.com.ui.activity.ShowHtmlActivity;
import com.valderia.com.ui.activity.WebViewActivity;
import com.valderia.com.utils.AndroidJsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void aboutOpensThePolicyPageAndTheServerSwitch() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The view with id yin opens the web screen with the English privacy policy URL as its URL
        // extra.
        a.findViewById(R.id.yin).performClick();
        Intent page = Waits.started(WebViewActivity.class);
        assertEquals(a.getString(R.string.PrivacyPolicy_URL_EN), page.getStringExtra("URL"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The web screen loads exactly the URL it was given.
        assertEquals(page.getStringExtra("URL"), shadowOf((WebView) web.findViewById(R.id.web_View)).getLastLoadedUrl());
        // a file page may read neither other origins nor other local files
        assertFalse(((WebView) web.findViewById(R.id.web_View)).getSettings().getAllowUniversalAccessFromFileURLs());
        assertFalse(((WebView) web.findViewById(R.id.web_View)).getSettings().getAllowFileAccessFromFileURLs());
        // A long press on the version text opens the server environment screen.
        a.findViewById(R.id.version_tv).performLongClick();
        Waits.started(ServerEnvironmentActivity.class);
    }

    @Test
    public void linkWithABarePercentIsLoadedByTheWebView() {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("URL", "https://x.example/").putExtra("TitleStr", "")).setup().get();
        WebView view = web.findViewById(R.id.web_View);
        // A dynamic proxy implements the request. getUrl returns a URL ending in a bare percent
        // sign, and every other method returns false, so only getUrl and boolean methods can be
        // called on it; any other method fails with a ClassCastException.
        WebResourceRequest link = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse("https://x.example/p?rate=100%") : false);
        // false means the WebView loads the link itself, so the bare percent sign must not turn
        // the link away.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
    }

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

    @Test // the page's upload field opens the picker; backing out of it answers the page with nothing, so the field works again
    public void h5UploadBackedOutAnswersThePage() {
        ShowHtmlActivity a = Robolectric.buildActivity(ShowHtmlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowHtmlActivity.class).putExtra("webUrl", "https://www.watch-site.example/h5/feedback.html")).setup().get();
        WebView web = a.findViewById(R.id.web_view);
        // A one-element array lets the callback lambda record the answer.
        boolean[] answered = {false};
        // Minimal parameters for a single image pick; createIntent supplies the picker intent.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // true means the chrome client took the request. The callback records whether it was
        // answered with null.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> answered[0] = uris == null, params));
        // Returns RESULT_CANCELED with no data for the picker that the chooser started, as backing
        // out would.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(answered[0]);
    }
}
