package com.valderia.com.ui.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.LogUtils;
import com.valderia.com.App;
import com.valderia.com.R;
import com.valderia.com.utils.DownloadUtil;
import com.valderia.com.utils.ToolsClass;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class WebViewActivity extends XActivity {

    /**
     * Static so the static save helpers can read the stored "Id"; it stays null until init runs.
     */
    private static SharedPref sp;

    @BindView(R.id.web_View)
    WebView webview;
    @BindView(R.id.bottomLinear)
    LinearLayout bottomLinear;
    @BindView(R.id.unAgreeSbt)
    SuperButton unAgreeSbt;
    @BindView(R.id.agreeSbt)
    SuperButton agreeSbt;
    @BindView(R.id.webProgressBar)
    ProgressBar webProgressBar;
    private ProgressView progressView;
    /**
     * Set once in initData and read by every client callback to decide whether the special page
     * handling applies.
     */
    private boolean isEmotionH5Page;
    /**
     * Cleared when each page starts and set by a main-frame error, so onPageFinished knows whether
     * that load failed.
     */
    private boolean emotionMainPageLoadFailed;
    /**
     * Latch that lets the failure toast and finish be scheduled only once for the activity's life.
     */
    private boolean emotionLoadFailureHandled;
    /**
     * Main-looper handler for the delayed finish; onDestroy removes its pending callbacks.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Turns %XX escapes into characters and '+' into a space, e.g. "a%20b+c" becomes "a b c"; a
     * malformed escape throws IllegalArgumentException, which the caller catches.
     */
    public static String decodeUriComponent(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new AssertionError("UTF-8 is not supported?", e);
        }
    }

    /**
     * A null bitmap returns false before anything is written; below Android 10 the file is written
     * directly, otherwise it goes through MediaStore.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String picName) {
        if (bitmap == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveImageToGallery(context, bitmap, picName);
        } else {
            return saveImageToGalleryQ(context, bitmap, picName);
        }
    }

    private static boolean saveImageToGallery(Context context, Bitmap bitmap, String picName) {
        // The directory is keyed by the stored "Id"; with no stored value the key is the string
        // "-1".
        String imagePath = ToolsClass.getVoiceFilePath(sp.getInt("Id", -1) + "");

        File imagePathDir = new File(imagePath);
        if (!imagePathDir.exists()) {
            // mkdir creates only the last directory level, so its parent must already exist for
            // the write below to succeed.
            imagePathDir.mkdir();
        }

        boolean isSuccess = false;
        File file = new File(imagePathDir, picName);
        try {
            File canonicalParent = file.getCanonicalFile().getParentFile();
            // Rejects names that resolve outside the directory: "../x.jpg" or "sub/x.jpg" give a
            // canonical parent other than the directory itself, so false is returned before
            // anything is written.
            if (canonicalParent == null || !canonicalParent.equals(imagePathDir.getCanonicalFile())) {
                return false;
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; compress reports whether the image was
            // written.
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Uri uri = Uri.fromFile(file);
            // Asks the media scanner to index the new file so gallery apps can see it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (isSuccess) {
            return true;
        }
        return false;
    }

    /**
     * Inserts the row as pending under Pictures/img, so other apps don't see the image until the
     * bytes are written and the row is published.
     */
    private static boolean saveImageToGalleryQ(Context context, Bitmap bitmap, String displayName) {
        long dateTaken = System.currentTimeMillis();
        ContentValues contentValuesForPending = new ContentValues();
        contentValuesForPending.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/img");
        contentValuesForPending.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        contentValuesForPending.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        contentValuesForPending.put(MediaStore.MediaColumns.DATE_ADDED, dateTaken / 1000);
        contentValuesForPending.put(MediaStore.MediaColumns.DATE_MODIFIED, dateTaken / 1000);
        // The expiry is one day ahead (86400000 ms), stored in seconds like the other dates; it is
        // cleared again on success.
        contentValuesForPending.put(MediaStore.MediaColumns.DATE_EXPIRES, (dateTaken + 86400000L) / 1000);
        contentValuesForPending.put(MediaStore.MediaColumns.IS_PENDING, 1);

        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri uri = resolver.insert(insertUri, contentValuesForPending);
        try {
            boolean insertSuccess;
            // try-with-resources closes the stream before the row is published.
            try (OutputStream stream = resolver.openOutputStream(uri)) {
                insertSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            }
            if (!insertSuccess) {
                return false;
            }
            // Clearing first means the update touches only IS_PENDING and DATE_EXPIRES, which
            // makes the finished image visible.
            contentValuesForPending.clear();
            contentValuesForPending.put(MediaStore.MediaColumns.IS_PENDING, 0);
            contentValuesForPending.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(uri, contentValuesForPending, null, null);
            return true;
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // ContentResolver.delete(Uri, Bundle) exists only from Android 11, so older
                // versions leave the partial row in place.
                resolver.delete(uri, null);
            }
            return false;
        }
    }

    @Override
    protected void init() {
        // Must run before any save, since the static save path reads sp.
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
    }


    @Override
    public void initView() {
        // 初始化WebView设置
        initWebViewSettings();
        // The name AndroidJs is the one the injected back script looks up on window.
        webview.addJavascriptInterface(new WebBackJsBridge(), "AndroidJs");
        webview.setWebViewClient(new CustomWebViewClient());
        webview.setWebChromeClient(new CustomWebChromeClient());
        hideLeftIcon();
    }

    @Override
    protected String setToolbarTitle() {
        // Returns null when the Intent has no "TitleStr" extra.
        return getIntent().getStringExtra("TitleStr");
    }

    @Override
    protected void initListener() {
        unAgreeSbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining closes the page without setting a result.
                WebViewActivity.this.finish();
            }
        });

        agreeSbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreeing runs the app's third-party setup, stores IsAgree=true and returns
                // result code 200 to the caller.
                App.getInstance().thirdPartyCompliance();
                sp.putBoolean("IsAgree", true);
                Intent intent = new Intent();
                setResult(200, intent);
                Router.pop(context);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("URL");
        // The flag must be set before the toolbar call and the load, because both read it.
        isEmotionH5Page = isEmotionH5Url(url);
        setEmotionToolbarVisible(true);
        LogUtils.e("URL:" + url);
        loadUrlWithCacheRevalidation(url);
    }

    private boolean isEmotionH5Url(String url) {
        return url != null && url.contains("/app-h5/hrv-openapi-h5/");
    }

    private void loadUrlWithCacheRevalidation(String url) {
        // Null or empty URLs load nothing and leave a blank page.
        if (url == null || url.length() == 0) {
            return;
        }
        // Only http(s) loads carry the no-cache headers; other schemes load without extra headers.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webview.loadUrl(url, cacheRevalidationHeaders());
        } else {
            webview.loadUrl(url);
        }
    }

    /**
     * Asks servers and caches to revalidate the first document, while the cache mode for later
     * requests stays LOAD_DEFAULT.
     */
    private Map<String, String> cacheRevalidationHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Cache-Control", "no-cache");
        headers.put("Pragma", "no-cache");
        return headers;
    }

    private void setEmotionToolbarVisible(boolean visible) {
        // Pages outside the special path keep the toolbar exactly as the base activity set it.
        if (!isEmotionH5Page) {
            return;
        }
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible && getToolbarTitle() != null) {
            // Showing the toolbar again resets its text to the Intent title, overriding any page
            // title set in between.
            getToolbarTitle().setText(setToolbarTitle());
        }
    }

    private void handleEmotionH5LoadFailed() {
        // Repeated failures after the first one schedule nothing, because the flag is never reset.
        if (!isEmotionH5Page || emotionLoadFailureHandled) {
            return;
        }
        emotionLoadFailureHandled = true;
        // The one-second delay lets the toast appear before the activity closes.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WebViewActivity.this, "加载失败，请重试！", Toast.LENGTH_SHORT).show();
                finish();
            }
        }, 1000);
    }

    private void injectEmotionBackBridge(WebView view) {
        // evaluateJavascript exists only from API 19.
        if (view == null || Build.VERSION.SDK_INT < 19) {
            return;
        }
        // The window flag makes the hook run once per document. history.back, and history.go with
        // a missing or negative delta, are wrapped: if no popstate fires and the URL is unchanged
        // after 350 ms, AndroidJs.close is called. On the first history entry, for example, back
        // does nothing in the page, so after 350 ms the activity finishes. window.close is also
        // routed to the bridge when it exists.
        String js = "(function(){" +
                "if(window.__emotionAndroidBackHooked){return;}" +
                "window.__emotionAndroidBackHooked=true;" +
                "var rawBack=history.back.bind(history);" +
                "var rawGo=history.go.bind(history);" +
                "var closeNative=function(){try{if(window.AndroidJs&&typeof window.AndroidJs.close==='function'){window.AndroidJs.close();}}catch(e){}};" +
                "var backOrClose=function(action){" +
                "var before=location.href;" +
                "var popped=false;" +
                "var onPop=function(){popped=true;};" +
                "window.addEventListener('popstate',onPop,{once:true});" +
                "action();" +
                "setTimeout(function(){window.removeEventListener('popstate',onPop);if(!popped&&location.href===before){closeNative();}},350);" +
                "};" +
                "history.back=function(){backOrClose(function(){rawBack();});};" +
                "history.go=function(delta){if(delta===undefined||delta<0){backOrClose(function(){rawGo(delta);});return;}rawGo(delta);};" +
                "var rawClose=window.close;" +
                "window.close=function(){try{if(window.AndroidJs&&typeof window.AndroidJs.close==='function'){window.AndroidJs.close();return;}}catch(e){}if(rawClose){rawClose.call(window);}};" +
                "})();";
        view.evaluateJavascript(js, null);
    }


    /**
     * 初始化 WebSettings
     * 启用 JavaScript 和 DOM Storage
     */
    private void initWebViewSettings() {
        WebSettings webSettings = webview.getSettings();
        // 启动javascript支持
        webSettings.setJavaScriptEnabled(true);
        // 启用JS的对话框允许打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 启用JS允许访问文件系统
        webSettings.setAllowFileAccess(true);
        // 开启缩放功能
        webSettings.setSupportZoom(true);
        // Pinch zoom stays available, but no on-screen zoom buttons are shown.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowContentAccess(true);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, this scales the page so its full width fits the screen.
        webSettings.setLoadWithOverviewMode(true);
        //设置是否支持多窗口。如果设置为true，主程序要实现 onCreateWindow(webView，boolean，boolean，Message)，默认false
        webSettings.setSupportMultipleWindows(true);
        // 开启DOM Storage
        webSettings.setDomStorageEnabled(true);
        //开启定位功能
        webSettings.setGeolocationEnabled(true);
        // 开启databases
        webSettings.setDatabaseEnabled(true);
        // 缓存策略
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // file协议页面不可跨域访问，也不可读其他本地文件
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // 允许媒体无需用户手势自动播放
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // 追加支付宝客户端 UserAgent
        String ua = webSettings.getUserAgentString() + " AlipayClient/10.2.0";
        // Pages that inspect the user agent see the appended client token.
        webSettings.setUserAgentString(ua);
        LogUtils.e("WebView UA: " + ua);
        // 允许HTTPS页面加载HTTP混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 开启Cookie及第三方Cookie
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies can only be enabled per WebView from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(webview, true);
        }
    }


    @Override
    protected void onLeftItemClick() {
        // The toolbar's left button uses the same history-skipping back as the system back key.
        goBackSmart();
    }

    /**
     * 拦截系统返回键，执行 WebView 历史回退
     */
    @Override
    public void onBackPressed() {
        goBackSmart();
    }

    // 发生跳转时的来源页，返回时跳过
    private Set<String> redirectSourceUrls = new HashSet<>();
    /**
     * Set when a redirect is recorded and cleared in onPageFinished; redirectSourceUrls only grows
     * during the activity and matches history entries by exact URL string.
     */
    private boolean isRedirecting = false;

    /**
     * 回退到历史中第一个不是跳转来源页的条目，没有则执行默认返回
     */
    private void goBackSmart() {
        if (webview != null && canGoBackSmart()) {
            // The history is copied fresh on each call, because the WebView changes it as pages
            // load.
            WebBackForwardList backForwardList = webview.copyBackForwardList();
            int currentIndex = backForwardList.getCurrentIndex();
            int i = currentIndex - 1;
            // Walks backwards from the entry before the current one and stops at the first URL
            // that is not a recorded redirect source.
            while (i >= 0) {
                String itemUrl = backForwardList.getItemAtIndex(i).getUrl();
                if (!redirectSourceUrls.contains(itemUrl)) {
                    break;
                }
                LogUtils.e("goBackSmart skip redirect source: " + itemUrl);
                i--;
            }
            // Example: history [A, B, C] with C current and B a redirect source: i stops at 0,
            // steps = 2, and goBackOrForward(-2) lands on A, skipping B.
            int steps = currentIndex - i;
            if (i < 0 || steps <= 0) {
                // If the scan runs out of entries, the activity's default back runs instead, which
                // normally closes the screen.
                super.onBackPressed();
                return;
            }
            webview.goBackOrForward(-steps);
            LogUtils.e("goBackSmart: go back " + steps + " steps");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 判断WebView历史中是否有不是跳转来源页的可返回条目
     * @return true表示可以返回，false表示不可以
     */
    private boolean canGoBackSmart() {
        // Same scan as goBackSmart but without moving, so a history made only of redirect sources
        // counts as having nothing to go back to.
        if (webview == null || !webview.canGoBack()) {
            return false;
        }
        WebBackForwardList backForwardList = webview.copyBackForwardList();
        for (int i = backForwardList.getCurrentIndex() - 1; i >= 0; i--) {
            String itemUrl = backForwardList.getItemAtIndex(i).getUrl();
            if (!redirectSourceUrls.contains(itemUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The background step only starts DownloadUtil with the arguments (url, directory, file name);
     * the outcome is reported through the listener callbacks, not through the return value.
     */
    class AsyncTaskDown extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {

            new DownloadUtil().download(strings[0], strings[1], strings[2], new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    LogUtils.e("onDownloadSuccess=" + file.getAbsolutePath());
                    // decodeFile gives null for an undecodable file, which makes saveBitmap return
                    // false and the progress view show failure.
                    Bitmap mBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // The sanitised content name becomes the saved file or gallery display name.
                    if (saveBitmap(context, mBitmap, strings[2])) {
                        progressView.success();
                    } else {
                        progressView.failed();
                    }
                }

                @Override
                public void onDownloading(int progress) {

                }

                @Override
                public void onDownloadFailed(Exception e) {
                    LogUtils.e("onDownloadFailed=" + e.toString());
                    progressView.failed();
                }
            });
            // The result is not used; onPostExecute does nothing.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }






    public class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The decoded form is used for logging and for parsing mcloudalbum links; scheme
            // checks use the raw URL. If decoding throws, the raw URL is used for both.
            String url = request.getUrl().toString();
            String charsetName;
            try {
                charsetName = decodeUriComponent(url);
            } catch (IllegalArgumentException e) {
                charsetName = url;
            }
            LogUtils.e("shouldOverrideUrlLoading:" + charsetName);

            // 支付宝scheme交给支付宝客户端处理
            if (url.startsWith("alipay://") || url.startsWith("alipays://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        // 没有安装支付宝，跳转到应用商店下载
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.eg.android.AlipayGphone"));
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(marketIntent);
                    }
                } catch (Exception e) {
                    LogUtils.e("alipay scheme error: " + e.getMessage());
                }
                return true;
            }

            // 处理intent://等自定义scheme
            if (url.startsWith("intent://")) {
                try {
                    // Adding CATEGORY_BROWSABLE and clearing the component and selector restrict
                    // the intent to browsable activities found by implicit matching. true is
                    // returned even when nothing resolves.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // 页面只能打开可浏览的外部Activity，不能指定组件
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    LogUtils.e("intent scheme error: " + e.getMessage());
                }
                return true;
            }

            // 拨打电话，仅限指定的隐私政策页面
            if (url.startsWith("tel:")) {
                // tel: links only open the dialer, with the number filled in but not dialled, when
                // the current page is the one fixed privacy page; otherwise they fall through to
                // the default handling at the end.
                String currentUrl = view.getUrl();
                if (currentUrl != null && currentUrl.contains("https://cloud.zenrimex.com/cn/privacy-cloud.html")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    return true;
                }
            }

            if (charsetName.startsWith("mcloudalbum://")) {
                String downLoadUrl = charsetName.substring(charsetName.indexOf("http"), charsetName.indexOf("&contentId="));
                LogUtils.e("downLoadUrl:" + downLoadUrl);

                String key = "&contentName=";
                String substring = charsetName.substring(charsetName.indexOf(key), charsetName.indexOf("&contentType="));
                // Splitting on "=" takes the text after the first '=', and getName keeps only the
                // last path part, so "dir/a.jpg" becomes "a.jpg".
                String contentName = new File(substring.split("=")[1]).getName();
                LogUtils.e("contentName:" + contentName);
                // Empty, "." or ".." names start no download but are still consumed.
                if (contentName.isEmpty() || ".".equals(contentName) || "..".equals(contentName)) {
                    return true;
                }

                String imagePath = ToolsClass.getVoiceFilePath(sp.getInt("Id", -1) + "");
                LogUtils.e("imagePath:" + imagePath);
                progressView.show("保存中...");
                // Each download gets its own new cached thread pool.
                new AsyncTaskDown().executeOnExecutor(Executors.newCachedThreadPool(),
                        new String[]{downLoadUrl, imagePath, contentName});
                return true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // 记录跳转来源页，返回时跳过
                String currentUrl = view.getUrl();
                // An http(s) navigation to a different URL without a user gesture counts as a
                // redirect, and the page it leaves is recorded so that going back skips it.
                if (currentUrl != null && !currentUrl.equals(url) && !request.hasGesture()) {
                    isRedirecting = true;
                    redirectSourceUrls.add(currentUrl);
                    LogUtils.e("redirect detected, source: " + currentUrl + " -> target: " + url);
                }
                return false; // 交由WebView加载
            }
            // Other schemes use WebViewClient's default handling.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url,Bitmap favicon) {
            // Each new page restarts the bar at 0, clears the failure flag and shows the toolbar
            // while loading.
            super.onPageStarted(view, url, favicon);
            webProgressBar.setVisibility(View.VISIBLE);
            webProgressBar.setProgress(0);
            if (isEmotionH5Page) {
                emotionMainPageLoadFailed = false;
                setEmotionToolbarVisible(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 隐藏加载进度条
            webProgressBar.setVisibility(View.GONE);
            // 重跳转结束标志
            isRedirecting = false;
            if (isEmotionH5Page) {
                // After a successful load the toolbar is hidden and the back script injected;
                // after a failure the toolbar stays visible and no script is added.
                setEmotionToolbarVisible(emotionMainPageLoadFailed);
                if (!emotionMainPageLoadFailed) {
                    injectEmotionBackBridge(view);
                }
            }
            // 持久化Cookie
            CookieManager.getInstance().flush();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame errors count; failures of images or scripts in the page are ignored.
            if (isEmotionH5Page && request != null && request.isForMainFrame()) {
                emotionMainPageLoadFailed = true;
                setEmotionToolbarVisible(true);
                handleEmotionH5LoadFailed();
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (isEmotionH5Page && isEmotionH5Url(failingUrl)) {
                emotionMainPageLoadFailed = true;
                setEmotionToolbarVisible(true);
                handleEmotionH5LoadFailed();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // An HTTP error status, e.g. 404, on the main document is handled like a network
            // failure.
            if (isEmotionH5Page && request != null && request.isForMainFrame()) {
                emotionMainPageLoadFailed = true;
                setEmotionToolbarVisible(true);
                handleEmotionH5LoadFailed();
            }
        }
    }

    public class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // 新进度加载
            if (newProgress == 100) {
                webProgressBar.setVisibility(View.GONE);
            } else {
                webProgressBar.setVisibility(View.VISIBLE);
                webProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // 标题非空且不是URL时设置Activity标题
            if (title != null && !title.isEmpty() && !title.startsWith("http")) {
                setTitle(title);
            }
        }

        @Override
        public void onCloseWindow(WebView view) {
            super.onCloseWindow(view);
            // A page calling window.close ends the activity only for the special path.
            if (isEmotionH5Page) {
                finish();
            }
        }
    }


    /**
     * JavascriptInterface methods run on a WebView background thread, so each one hands its work
     * to the UI thread, where WebView history must be read.
     */
    private class WebBackJsBridge {
        @JavascriptInterface
        public boolean canGoBack() {
            // Runs the history check on the UI thread and blocks the JS thread until it finishes;
            // any exception, including interruption, answers false.
            FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return canGoBackSmart();
                }
            });
            runOnUiThread(task);
            try {
                return task.get();
            } catch (Exception e) {
                return false;
            }
        }

        @JavascriptInterface
        public void goBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goBackSmart();
                }
            });
        }

        @JavascriptInterface
        public void h5GoBackButton() {
            // Alias kept for pages that call this name; it behaves the same as goBack.
            goBack();
        }

        @JavascriptInterface
        public void close() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }


    @Override
    protected boolean userLeftIcon() {
        // Returning false here and in hideLeftIcon keeps the base activity's default left-icon
        // behaviour.
        return false;
    }

    @Override
    public Object newP() {
        // No presenter is used.
        return null;
    }

    @Override
    protected boolean hideLeftIcon() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onDestroy() {
        // Drops a pending delayed finish so it doesn't run after the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
