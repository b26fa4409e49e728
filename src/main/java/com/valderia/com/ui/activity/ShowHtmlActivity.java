/*
 * Web page screen loaded from the webUrl intent extra. The back arrow closes it, and the back key
 * first steps through the page history. onCreate binds views, then initViews() sets zoom, layout,
 * storage and JavaScript, loads the URL and exposes an AndroidJsUtils object as AndroidJs.
 * initData() then replaces the WebViewClient and WebChromeClient. File inputs in the page are
 * answered through two pending callbacks: uploadMessage for the Uri-array chooser and
 * mUploadMessage for the single-Uri one. onActivityResult fills or cancels each of them and then
 * clears it.
 */
package com.valderia.com.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valderia.com.R;
import com.valderia.com.utils.AndroidJsUtils;
import com.valderia.com.view.H5WebView;

public class ShowHtmlActivity extends Activity {


    /**
     * Request codes that tell onActivityResult which chooser returned: 100 for the array callback
     * and 2 for the single-Uri one.
     */
    public final static int REQUEST_SELECT_FILE = 100;
    private static final int FILECHOOSER_RESULTCODE = 2;

    @BindView(R.id.iv_common_title_back)
    ImageView ivCommonTitleBack;

    @BindView(R.id.web_view)
    H5WebView webView;

    private String webUrl;
    /**
     * Held between onShowFileChooser and onActivityResult; it is null when no chooser is open.
     */
    public ValueCallback<Uri[]> uploadMessage;
    private ValueCallback<Uri> mUploadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_show);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initViews() {
        webUrl = getIntent().getStringExtra("webUrl");

        // Starts at 20 percent scale; wide viewport and overview mode then fit the page to the
        // screen width.
        webView.setInitialScale(20);
        webView.getSettings().setSupportZoom(true);          //支持缩放，默认为true。是下面那个的前提。
        webView.getSettings().setBuiltInZoomControls(true);  //设置内置的缩放控件。若为false，则该WebView不可缩放
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowContentAccess(true);
        // 设置自适应屏幕，两者合用
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //隐藏webview缩放按钮
        webView.getSettings().setDisplayZoomControls(false);
        // 应用可以有数据库
        webView.getSettings().setDomStorageEnabled(true);
        // This plain chrome client is replaced in initData(), which runs after initViews(), so
        // only the file-chooser client stays active.
        webView.setWebChromeClient(new WebChromeClient());
        // webView加载网页
        webView.loadUrl(webUrl);


        // JavaScript and the bridge are set in the same call that started the load. Page scripts
        // reach the AndroidJsUtils object under the name AndroidJs.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        AndroidJsUtils androidJsUtils = new AndroidJsUtils(this);
        webView.addJavascriptInterface(androidJsUtils, "AndroidJs");

        ivCommonTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.getTitle();
            }

            //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL stays inside this WebView, and true is returned so no outside browser
                // opens. Http or https URLs containing ykpay are swallowed and not loaded at all;
                // for example, an https URL whose path includes ykpay returns true with nothing
                // loaded.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (url.contains("ykpay")) {
                        // 这里自己拦截url请求，执行自己的逻辑，不要让webview再去加载
                        return true;
                    }
                    view.loadUrl(url);
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // URLs with the app scheme are swallowed. Other URLs fall to the default, which in
                // the platform WebViewClient forwards to the String overload above.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    if (request.getUrl().getScheme().contentEquals("app")) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

        });


        // The openFileChooser overloads carry no @Override because WebChromeClient does not
        // declare them publicly. Each stores the single-Uri callback and opens an image picker
        // with request code 2.
        webView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Choose"), FILECHOOSER_RESULTCODE );
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A callback that is still pending is answered with null first, since the new
                // request replaces it and it would otherwise never get a reply.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;

                // createIntent builds a picker from the page's accept types. If no app handles it,
                // the callback is dropped and false tells WebView that no chooser was shown.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    return false;
                }
                return true;
            }


        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On success the branch follows the API level: on 21 and later only REQUEST_SELECT_FILE is
        // handled, and on older levels only FILECHOOSER_RESULTCODE.
        if (resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= 21) {//上传图片
                if (requestCode == REQUEST_SELECT_FILE) {
                    if (null == this.uploadMessage) {
                        return;
                    }
                    // parseResult turns the returned intent's data into a Uri array, or null when
                    // nothing usable came back.
                    Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                    uploadMessage.onReceiveValue(results);
                    uploadMessage = null;
                }

            } else {
                if (requestCode == FILECHOOSER_RESULTCODE) {
                    if (null == mUploadMessage) {
                        return;
                    }
                    // A missing result intent answers the page with null.
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }

            }
        } else if (requestCode == REQUEST_SELECT_FILE && uploadMessage != null) {
            // a cancelled chooser still answers the page, or its file input never opens again
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            // Same cancel rule for the single-Uri callback used by the openFileChooser path.
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    /**
     * 如果按下的是回退键且历史记录里确实还有页面
     * 则回退到上一个页面，而不是结束activitiy
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs before webView.destroy, and an exception from either is only
        // printed, so teardown does not crash.
        try {
            super.onDestroy();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
