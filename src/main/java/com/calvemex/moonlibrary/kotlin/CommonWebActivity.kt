/*
 * Hosts a WebView that shows the URL passed in the launching intent and lets the page's script
 * read login data and close the screen. initView sets up the WebView, its two clients and the
 * JavaScript bridge, and initData registers a connectivity receiver. The page is loaded only from
 * that receiver: each broadcast calls loadUrl, which shows either the WebView or the error view.
 * Back navigation from the toolbar or the back key walks WebView history before finishing the
 * activity. SettingWebViewClient keeps http(s) pages inside the WebView and hands the supported
 * payment schemes to other apps.
 */
package com.calvemex.moonlibrary.kotlin

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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

/**
 * description: 通用WebView界面
 */
class CommonWebActivity : BaseCommonActivity<ActivityCommonWebKtBinding>() {

	private lateinit var mContext: Context
	/**
	 * Read on first access; loadUrl and onResume dereference it with !!, so a missing "url" extra
	 * throws there.
	 */
	val url by lazy { intent.getStringExtra("url") }
	/**
	 * Defaults to -1 when the extra is absent and is passed unchanged to the page through
	 * getUserInfo.
	 */
	val watchId by lazy { intent.getIntExtra("watchId", -1) }
	val isAdmin by lazy { intent.getBooleanExtra("isAdmin", false) }

	/**
	 * 是否需要自定义标题栏
	 */
	val needTitleBar by lazy { intent.getBooleanExtra("need_title", false) }

	override fun getLayoutId(): Int = R.layout.activity_common_web_kt

	override fun initView() {
		super.initView()
		WindowUtils.setLightStatusBar(window)
		mContext = this
		// Without the toolbar, the WebView's top margin grows by the status bar height so the page
		// starts below the status bar.
		if (needTitleBar) {
			dataBinding.toolbar.visibility = View.VISIBLE
		} else {
			fixStatusBarMargin(dataBinding.webView)
		}

		dataBinding.webView.webChromeClient = SettingWebChromeClient()
		dataBinding.webView.settings.javaScriptEnabled = true
		dataBinding.webView.webViewClient = SettingWebViewClient()
		dataBinding.webView.settings.domStorageEnabled = true
		//将js的方法注册到android项目中，此处的“android”为别名，h5项目中，只需要访问android“android”别名就可以访问
		dataBinding.webView.addJavascriptInterface(JsInterface(mContext), "android")
	}

	override fun initData() {
		super.initData()
		//监听网络变化
		val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
		// Stays registered until onDestroy, and every connectivity broadcast reloads the page from
		// scratch through loadUrl.
		registerReceiver(netWorkReceiver, intentFilter)
	}

	/**
	 * 根据网络连接情况加载网页
	 */
	private fun loadUrl(isNetUsable: Boolean) {
		// The error view and the WebView are always toggled as opposites, so only one is visible.
		if (isNetUsable) {
			//有网络
			dataBinding.netError.beGone()
			dataBinding.webView.beVisible()
			dataBinding.webView.loadUrl(url!!)
		} else {
			//没网络
			dataBinding.netError.beVisible()
			dataBinding.webView.beGone()
			ToastUtils.toast(R.string.net_connect_error_please_try_again)
		}
	}

	override fun onResume() {
		super.onResume()
		// Runs on every resume, including the return from an app started by SettingWebViewClient,
		// but only once the WebView has history.
		if (dataBinding.webView.canGoBack() && url!!.contains("/pages/pay/index")) {
			dataBinding.webView.loadUrl("https://gateway.example/#/pages/pay/index?action=reload")
		}
	}

	override fun onDestroy() {
		// The WebView is destroyed before super.onDestroy, and the receiver is unregistered after
		// it.
		dataBinding.webView.destroy()
		super.onDestroy()
		unregisterReceiver(netWorkReceiver)
	}

	override fun initListener() {
		super.initListener()
		dataBinding.toolbar.setNavigationOnClickListener {
			// Matches onKeyDown: step back through page history first, and finish only when there
			// is none.
			if (dataBinding.webView.canGoBack()) {
				dataBinding.webView.goBack()
			} else {
				finish()
			}
		}
	}

	private val netWorkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent?) {
			val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
			val activeNetInfo = connectivityManager.activeNetworkInfo
			// A null activeNetworkInfo means no network and is treated as unavailable.
			if (activeNetInfo != null && activeNetInfo.isAvailable) {
				loadUrl(true)
			} else {
				loadUrl(false)
			}
		}
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		// The back key is consumed only when there is history; otherwise default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && dataBinding.webView.canGoBack()) {
			dataBinding.webView.goBack()
			return true
		}
		return super.onKeyDown(keyCode, event)
	}

	override fun onStop() {
		// With false, only the in-memory cache is cleared and disk files are kept.
		dataBinding.webView.clearCache(false)
		super.onStop()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
	}

	private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
		var results: Array<Uri>? = null
		if (resultCode == Activity.RESULT_OK && intent != null) {
			val dataString = intent.dataString
			val clipData: ClipData? = intent.clipData
			if (clipData != null) {
				results = Array(clipData.itemCount) { i -> clipData.getItemAt(i).uri }
			}
			if (dataString != null) results = arrayOf(Uri.parse(dataString))
		}
	}


	/**
	 * 获取系统状态栏高度px
	 */
	fun getStatusBarHeight(): Int {
		// Relies on mContext, so this must run after initView assigns it.
		val resourceId = mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
		return mContext.resources.getDimensionPixelSize(resourceId)
	}

	private fun fixStatusBarMargin(vararg views: View) {
		for (view in views) {
			// Views without margin params are skipped. The height is added to the existing margin,
			// so a topMargin of 0 with a 72px status bar becomes 72, and a second call would add
			// it again.
			val params = view.layoutParams as? ViewGroup.MarginLayoutParams
			params?.let {
				it.topMargin += getStatusBarHeight()
				view.requestLayout()
			}
		}
	}

	companion object {
		private const val REQUEST_CODE_LOCAL = 1001
		private const val REQUEST_CODE_CAMERA = 1002
		private const val PERMISSION_CAMERA = 10001
	}

	/**
	 * description:设置网页视图，主要用来设置标题等
	 */
	inner class SettingWebChromeClient : WebChromeClient() {
		override fun onReceivedTitle(view: WebView?, title: String?) {
			super.onReceivedTitle(view, title)
			// Updates even when the toolbar is hidden.
			dataBinding.toolbar.title = title
		}

		/**
		 * 拦截文件选择，不做处理
		 */
		override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
			return true
		}

	}

	/**
	 * description:设置网页视图客户端，主要处理页面跳转监听
	 */
	inner class SettingWebViewClient : WebViewClient() {
		override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
			// A null request lets the WebView load normally.
			if (request == null) return false
			val url = request.url.toString()
			// Every non-http(s) URL returns true, so the WebView never loads it. Only the two
			// payment prefixes below are forwarded as VIEW intents, and any other scheme is
			// dropped silently.
			if (!url.startsWith("http:") && !url.startsWith("https:")) {
				//防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
				if (url.startsWith("alipays://platformapi/startApp?")) {
					try {
						val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
						startActivity(intent)
					} catch (e: Exception) {
						ToastUtils.toast(R.string.not_install_alipay)
						e.printStackTrace()
					}
				}
				if (url.startsWith("weixin://wap/pay?")) {
					try {
						val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
						startActivity(intent)
					} catch (e: Exception) {
						// Only a failed WeChat launch also steps the WebView back; a failed Alipay
						// launch just shows a toast.
						view?.goBack()
						ToastUtils.toast(R.string.not_install_wechat)
						e.printStackTrace()
					}
				}
				return true
			}
			return false
		}
	}

	inner class JsInterface(val mContext: Context) {
		@JavascriptInterface
		fun getUserInfo(): String {
			// Throws if moonLogin or its id is null. Bridge methods run on a WebView background
			// thread, not the main thread.
			val userInfo = UserInfo(
				MoonConst.moonLogin!!.id!!,
				watchId,
				MoonConst.moonLogin!!.token,
				MoonConst.moonLogin!!.secretKey?.key,
				MoonConst.moonLogin!!.secretKey?.iv,
				isAdmin
			)
			return Gson().toJson(userInfo)
		}

		@JavascriptInterface
		fun toLocationTrack(){

		}

		@JavascriptInterface
		fun finishPage(){
			// Lets the page close this activity.
			this@CommonWebActivity.finish()
		}
	}

	/**
	 * Gson serializes these under their property names and, by default, omits null fields such as
	 * key or iv.
	 */
	data class UserInfo(
		val userId: Long, val watchId: Int?, val token: String,
		val key: String?, val iv: String?, val isAdmin: Boolean?
	)

}
