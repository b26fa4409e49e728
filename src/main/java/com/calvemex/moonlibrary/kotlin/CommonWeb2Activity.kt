/*
 * Hosts a WebView that loads a page URL taken from the launching intent, shows an optional
 * toolbar, and exposes a JavaScript bridge to the page. Page loading is driven by a connectivity
 * broadcast receiver registered in initData: each broadcast either loads the URL or swaps the
 * WebView for an error view. SettingWebViewClient records the URL of each page as it starts
 * loading in currentPageUrl, and getUserInfo compares that URL with the intent URL before
 * returning login data as JSON. Links with schemes other than HTTP or HTTPS are consumed by the
 * client, and two payment schemes are handed to external apps. The back key and the toolbar's
 * navigation button step back through WebView history before finishing the activity.
 */
package com.calvemex.moonlibrary.kotlin

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.gson.Gson
import com.calvemex.adlibrary.extensions.beGone
import com.calvemex.adlibrary.extensions.beVisible
import com.calvemex.adlibrary.utils.ToastUtils
import com.calvemex.moonlibrary.MoonConst
import com.calvemex.moonlibrary.R
import com.calvemex.moonlibrary.databinding.ActivityCommonWebKtBinding

class CommonWeb2Activity : BaseCommonActivity<ActivityCommonWebKtBinding>() {
    companion object {

        private const val PERMISSION_CAMERA = 10001
        private const val REQUEST_CODE_LOCAL = 1001
        private const val REQUEST_CODE_CAMERA = 1002
    }

    private lateinit var mContext: Context
    /**
     * Read on first access; it is null if the extra is absent, and the !! in loadUrl and onResume
     * then throws.
     */
    val url by lazy { intent.getStringExtra("url") }
    /**
     * Stays -1 when the launching intent carries no watchId extra.
     */
    val watchId by lazy { intent.getIntExtra("watchId", -1) }
    val isAdmin by lazy { intent.getBooleanExtra("isAdmin", false) }
    val needTitleBar by lazy { intent.getBooleanExtra("need_title", false) }
    val title1 by lazy { intent.getStringExtra("title1") }

    /**
     * Volatile because onPageStarted writes it on the UI thread while the JavascriptInterface
     * methods read it on the WebView's bridge thread.
     */
    @Volatile
    private var currentPageUrl: String? = null

    private fun isSameOrigin(first: String?, second: String?): Boolean {
        if (first == null || second == null) return false
        val a = Uri.parse(first)
        val b = Uri.parse(second)
        return a.scheme != null && a.host != null &&
                a.scheme.equals(b.scheme, ignoreCase = true) &&
                a.host.equals(b.host, ignoreCase = true) &&
                a.port == b.port
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_web_kt
    }

    override fun initView() {
        super.initView()
        WindowUtils.setLightStatusBar(window)
        mContext = this

        if (needTitleBar) {
            dataBinding.toolbar.visibility = View.VISIBLE
            dataBinding.toolbar.title = title1
        } else {
            // With no toolbar, the WebView's top margin is pushed below the status bar instead.
            fixStatusBarMargin(dataBinding.webView)
        }
        dataBinding.webView.webChromeClient = SettingWebChromeClient()
        dataBinding.webView.settings.javaScriptEnabled = true
        dataBinding.webView.webViewClient = SettingWebViewClient()
        dataBinding.webView.settings.domStorageEnabled = true
        // The page's JavaScript reaches JsInterface through the global name "android".
        dataBinding.webView.addJavascriptInterface(JsInterface(mContext), "android")
    }

    override fun initData() {
        super.initData()
        // The page is loaded only from this receiver, so nothing is shown until a connectivity
        // broadcast arrives.
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(netWorkReceiver, filter)

    }

    private val netWorkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val mConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null here means no active network, which is treated the same as an unavailable
            // one.
            val mNetworkInfo = mConnectivityManager.activeNetworkInfo
            if (mNetworkInfo != null && mNetworkInfo.isAvailable) {
                loadUrl(true)
            } else {
                loadUrl(false)
            }
        }
    }

    private fun loadUrl(isNetUsable: Boolean) {
        if (isNetUsable) {
            dataBinding.netError.beGone()
            dataBinding.webView.beVisible()
            // Each broadcast reporting an available network reloads the intent URL from the start
            // and discards the current navigation.
            dataBinding.webView.loadUrl(url!!)
        } else {
            dataBinding.netError.beVisible()
            dataBinding.webView.beGone()
            ToastUtils.toast(R.string.net_connect_error_please_try_again)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only when there is back history and the intent URL contains the pay path does it load a
        // fixed reload URL on return to the activity.
        if (dataBinding.webView.canGoBack() && url!!.contains("/pages/pay/index")) {
            dataBinding.webView.loadUrl("https://gateway.example/#/pages/pay/index?action=reload")
        }
    }

    override fun onDestroy() {
        // The WebView is destroyed before the superclass teardown, and the receiver is
        // unregistered last.
        dataBinding.webView.destroy()
        super.onDestroy()
        unregisterReceiver(netWorkReceiver)
    }

    override fun initListener() {
        super.initListener()
        dataBinding.toolbar.setNavigationOnClickListener {
            if (dataBinding.webView.canGoBack()) {
                dataBinding.webView.goBack()
            } else {
                finish()
            }

        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back consumes the key while history exists; otherwise the default handling finishes the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && dataBinding.webView.canGoBack()) {
            dataBinding.webView.goBack()//返回上个页面
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        // Passing false clears the WebView's resource cache without deleting disk files.
        dataBinding.webView.clearCache(false)
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * l以上选择文件
     */
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Returns early on a cancelled result or a missing intent. With multiple selections,
        // clipData supplies one Uri per item.
        if (resultCode != Activity.RESULT_OK || intent == null)
            return
        var results: Array<Uri>? = null
        val dataString = intent.dataString
        val clipData = intent.clipData
        if (clipData != null) {
            results = Array(clipData.itemCount) { i ->
                val path = clipData.getItemAt(i).uri
                path
            }
        }
        if (dataString != null) {
            val results1 = Uri.parse(dataString)
        }
    }

    fun getStatusBarHeight(): Int {
        // Looks up the platform's status bar dimension. It depends on mContext, which is set in
        // initView.
        val resourceId = mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        return mContext.resources.getDimensionPixelSize(resourceId)
    }

    private fun fixStatusBarMargin(vararg views: View) {
        for (view in views) {
            val lp = view.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                // The height is added to the existing margin, so each call adds it again.
                lp.topMargin += getStatusBarHeight()
                view.requestLayout() // 重新布局
            }
        }
    }

    inner class SettingWebChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)

        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            return true
        }
    }

    inner class SettingWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Updated before the superclass call so that bridge calls made during the load see the
            // new page.
            currentPageUrl = url
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {

            // A null request returns false, which lets the WebView handle the navigation itself.
            if (request == null) {
                return false
            }
            val intentUrl =
                request.url.toString()
            // Ordinary web links stay inside the WebView.
            if (intentUrl.startsWith("http:") || intentUrl.startsWith("https:")) {
                return false
            } else {

                // This deep link is opened with ACTION_VIEW. When no app can handle it,
                // startActivity throws, and the exception is caught and reported with a toast.
                if (intentUrl.startsWith("alipays://platformapi/startApp?")) {
                    try {
                        val intent1 = Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl))
                        startActivity(intent1)
                    } catch (e: Exception) {
                        ToastUtils.toast(R.string.not_install_alipay)
                        e.printStackTrace()
                    }
                }

                if (intentUrl.startsWith("weixin://wap/pay?")) {
                    try {
                        val intent1 = Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl))
                        startActivity(intent1)
                    } catch (e: Exception) {
                        // For this scheme a failure also steps the WebView back a page.
                        view?.goBack()
                        ToastUtils.toast(R.string.not_install_wechat)
                        e.printStackTrace()
                    }
                }
            }
            // Every non-HTTP URL, including unrecognised schemes, is reported as handled so that
            // the WebView never tries to load it.
            return true
        }
    }

    /**
     * Gson serialises these properties by name. Nullable fields left null are omitted, because
     * Gson skips nulls by default.
     */
    data class UserInfo(
        val userId: Long,
        val watchId: Int?,
        val token: String,
        val key: String?,
        val iv: String?,
        val isAdmin: Boolean?
    )

    inner class JsInterface(val mContext: Context) {

        @JavascriptInterface
        fun toLocationTrack() {
        }

        @JavascriptInterface
        fun getUserInfo(): String {
            if (!isSameOrigin(currentPageUrl, url)) {
                return ""
            }

            // Each !! throws if there is no login or it has no id, and the exception propagates
            // out of the bridge call.
            val data = UserInfo(
                MoonConst.moonLogin!!.id!!,
                watchId,
                MoonConst.moonLogin!!.token,
                MoonConst.moonLogin!!.secretKey?.key,
                MoonConst.moonLogin!!.secretKey?.iv,
                isAdmin
            )
            return Gson().toJson(data)
        }

        @JavascriptInterface
        fun finishPage() {
            // Lets the page close the activity.
            finish()
        }

    }

}
