/*
 * Shows the VIP membership screen. It loads the user's VIP status and the package list through
 * VipVM, lets the user pick a package and a payment channel, and starts a WeChat or Alipay payment
 * for the order the view model returns. Payment success, whether reported by the Alipay result map
 * or by a WeChat broadcast, leads to dealPay, which asks the view model for the order status.
 * orderMld then either refreshes VIP status or retries the query after a one-second wait. Activity
 * fields carry the state between these steps: pay holds the channel, vipPackage the package, and
 * orderNo and repeat the polling. A draggable kefu button snaps to the nearer side edge after a
 * drag and acts as a tap when it barely moved.
 */
package com.calvemex.moonlibrary.ui.vip

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.activity.viewModels
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.AlipayApi
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.calvemex.adlibrary.extensions.beVisibleIf
import com.calvemex.adlibrary.extensions.setTapListener
import com.calvemex.adlibrary.utils.ToastUtils
import com.calvemex.adlibrary.utils.dp
import com.calvemex.moonlibrary.R
import com.calvemex.moonlibrary.databinding.ActivityVipBinding
import com.calvemex.moonlibrary.entity.VipPackage
import com.calvemex.moonlibrary.kotlin.CommonWeb2Activity
import com.calvemex.moonlibrary.kotlin.WindowUtils
import com.calvemex.moonlibrary.ui.adapter.PayAdapter
import com.calvemex.moonlibrary.ui.vm.VipVM
import com.calvemex.moonlibrary.widget.TipDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Hilt-injected activity whose layout id defaults to R.layout.activity_vip; the constructor
 * parameter only feeds getLayoutId.
 */
@AndroidEntryPoint
class VipActivity(@LayoutRes private val layoutId: Int = R.layout.activity_vip) :
    BaseVBActivity<ActivityVipBinding>() {

    /**
     * dX and dY hold the offset between the view's position and the finger's raw screen position
     * at ACTION_DOWN, so the view keeps that offset under the finger while dragging.
     */
    private var dX = 0f
    private var dY = 0f
    /**
     * Screen size is filled in initView and bounds both the drag clamp and snapToEdge.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * lastAction stays ACTION_DOWN until a move passes CLICK_THRESHOLD, which is how ACTION_UP
     * tells a tap from a drag.
     */
    private var lastAction = 0
    /**
     * Start position of the view at ACTION_DOWN, used to measure how far a move has gone.
     */
    private var initialX = 0f
    private var initialY = 0f
    /**
     * Threshold in pixels, checked separately on each axis.
     */
    private var CLICK_THRESHOLD = 10f
    override fun getLayoutId() = layoutId
    val viewModel: VipVM by viewModels()
    /**
     * Selected payment channel: 0 is WeChat and 1 is Alipay, as initPay, pay() and the payOrderMld
     * observer all read it; it starts at WeChat.
     */
    var pay = 0

    /**
     * Shows the packages in a horizontal list; its listener stores the package the user picks.
     */
    var adapter = PayAdapter()

    /**
     * Header image URL and user name come from intent extras and are null when absent; Glide then
     * falls back to R.mipmap.head.
     */
    val headerImg by lazy {
        intent.getStringExtra("head")
    }
    val userName by lazy {
        intent.getStringExtra("userName")
    }

    private val WECHAT_PACKAGE_NAME = "com.tencent.mm"

    /**
     * getPackageInfo throws NameNotFoundException when WeChat is not installed, and that maps to
     * false.
     */
    fun isWeChatInstalled(): Boolean {
        return try {
            packageManager.getPackageInfo(WECHAT_PACKAGE_NAME, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Registers the Alipay app and starts two view model requests; their results reach the screen
     * through vipStatusMld and vipPackageMld in observerData.
     */
    override fun initData() {
        super.initData()
        AlipayApi.registerApp(this, "YOUR_ALIPAY_APP_ID")
        viewModel.vipStatus()
        viewModel.vipPackage()
    }

    /**
     * Screen size is read before setupDraggableFAB so the drag bounds are known; initPay at the
     * end draws the selection icons for the default channel.
     */
    override fun initView() {
        super.initView()
        WindowUtils.setLightStatusBar(window)
        val displayMetrics = resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
        setupDraggableFAB()
        dataBinding.rvPayWay.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        dataBinding.rvPayWay.adapter = adapter
        Glide.with(this).load(headerImg).error(R.mipmap.head).into(dataBinding.headerImg)
        dataBinding.tvName.text = userName
        dataBinding.wx.setLeftIcon(R.drawable.vip_pay_wechat).setLeftString(getString(R.string.vip_pay_wechat))
        dataBinding.zfb.setLeftIcon(R.drawable.vip_pay_alipay).setLeftString(getString(R.string.vip_pay_alipay))
        initPay()
    }

    /**
     * Puts the selected icon on the chosen channel row and the empty icon on the other; a pay
     * value other than 0 or 1 changes neither.
     */
    private fun initPay() {
        when (pay) {
            0 -> {
                dataBinding.zfb.setRightIcon(getDrawable(R.mipmap.pay_none))
                dataBinding.wx.setRightIcon(getDrawable(R.mipmap.pay_select))
            }

            1 -> {
                dataBinding.zfb.setRightIcon(getDrawable(R.mipmap.pay_select))
                dataBinding.wx.setRightIcon(getDrawable(R.mipmap.pay_none))
            }
        }
    }

    override fun initListener() {
        super.initListener()
        dataBinding.tvCall.setTapListener {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"))
            startActivity(intent)
        }
        dataBinding.ivBack.setTapListener {
            finish()
        }

        dataBinding.tvHistory.setTapListener {

        }

        dataBinding.tvService.setTapListener {
            goService()
        }

        dataBinding.tvHistory.setTapListener {
            startActivity(Intent(this, VipHistoryActivity::class.java))
        }

        // Paying needs the agreement checkbox. Otherwise TipDialog offers to tick it and pay at
        // once, or to open the service terms page.
        dataBinding.tvOpen.setTapListener {
            if (dataBinding.checkbox.isChecked) {
                pay()
            } else {
                val dialog = TipDialog(this);
                dialog.redListener = {
                    dataBinding.checkbox.isChecked = true
                    pay()
                }
                dialog.webListener = {
                    goService()
                }
                dialog.show()
            }
        }

        dataBinding.zfb.setTapListener {
            pay = 1
            initPay()
        }

        dataBinding.wx.setTapListener {
            pay = 0
            initPay()
        }

        // The package tapped in the list becomes vipPackage; until one is picked, pay() returns
        // without doing anything.
        adapter.listener = {
            vipPackage = it
        }
        // The WeChat pay result comes back as a broadcast with this action. From API 33 it is not exported, so
        // other apps cannot deliver it. onDestroy unregisters it.
        val filter = IntentFilter("com.timuen.motohud.WX_PAY_RESULT")
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(broadcastReceiver, filter)
    }

    /**
     * Pairs with the receiver registration at the end of initListener.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    override fun observerData() {
        super.observerData()
        setupWithProgress(viewModel.progressStatus)
        // VIP status drives the badge, the expiry text, the open button's label and the kefu icon;
        // onFabClick also reads the latest value of this LiveData.
        viewModel.vipStatusMld.observe(this) {
            dataBinding.ivIsVip.beVisibleIf(it.isVip)
            if (it.isVip) {
                dataBinding.tvTime.text = getString(R.string.vip_time, it.expireTime)
                dataBinding.tvOpen.text = "立即续费"
                dataBinding.kefu.setImageResource(R.mipmap.vip_kefu)
            } else {
                dataBinding.tvTime.text = getString(R.string.vip_null)
                dataBinding.tvOpen.text = "立即开通"
                dataBinding.kefu.setImageResource(R.mipmap.vip_kefu_hui)
            }
        }
        viewModel.vipPackageMld.observe(this) {
            adapter.submitList(it)
        }

        // A new order resets polling: its outTradeNo is kept for status queries and repeat goes
        // back to 0 before the chosen channel takes over.
        viewModel.payOrderMld.observe(this) {
            orderNo = it.outTradeNo
            repeat = 0
            when (pay) {
                0 -> {
                    // Without WeChat the order is dropped with a toast and no payment request is
                    // sent.
                    if (!isWeChatInstalled()) {
                        ToastUtils.toast("请先安装微信")
                        return@observe
                    }
                    // displayContent holds the WeChat payment parameters as JSON, and each field
                    // is copied into a PayReq. The outcome arrives later through
                    // broadcastReceiver, not here.
                    val jsonObject = JSONObject(it.displayContent)
                    val appId = jsonObject.getString("appid");
                    val partnerId = jsonObject.getString("partnerId");
                    val prepayId = jsonObject.getString("prepayId");
                    val packageValue = jsonObject.getString("packageValue");
                    val nonceStr = jsonObject.getString("noncestr");
                    val timeStamp = jsonObject.getString("timestamp");
                    val sign = jsonObject.getString("sign");
                    val iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true) // 传递Activity Context
                    iwxapi.registerApp("YOUR_WECHAT_APP_ID")
                    // 创建支付请求对象
                    val request = PayReq()
                    request.appId = appId
                    request.partnerId = partnerId
                    request.prepayId = prepayId
                    request.packageValue = packageValue
                    request.nonceStr = nonceStr
                    request.timeStamp = timeStamp
                    request.sign = sign
                    request.signType ="RSA"
                    Log.d("dev", "observerData: " + Gson().toJson(request))
                    // 发送支付请求
                    iwxapi.sendReq(request)
                }

                1 -> {
                    // payV2 blocks until the Alipay flow ends, so it runs on the IO dispatcher;
                    // the returned map is read back on Main, where the toasts and the dealPay call
                    // happen.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val result = PayTask(this@VipActivity).payV2(it.displayContent, true)

                        withContext(Dispatchers.Main) {
                            try {
                                var resultStatus = ""
                                var resultInfo = ""
                                var memo = ""

                                // Picks resultStatus, result and memo out of the map. A missing
                                // key leaves its empty string, so an absent status falls through
                                // to the else branch.
                                for (key in result.keys) {
                                    when {
                                        TextUtils.equals(key, "resultStatus") -> {
                                            resultStatus = result[key]!!
                                        }

                                        TextUtils.equals(key, "result") -> {
                                            resultInfo = result[key]!!
                                        }

                                        TextUtils.equals(key, "memo") -> {
                                            memo = result[key]!!
                                        }
                                    }
                                }
                                // 根据支付结果返回码处理不同状态
                                when (resultStatus) {
                                    "9000" -> {
                                        // Only the 9000 branch calls dealPay and starts polling.
                                        // 8000 only logs, so no status query follows, and the
                                        // other codes log and toast.
                                        Log.d("Alipay", "支付成功: $memo")
                                        dealPay()
                                    }

                                    "8000" -> {
                                        Log.d("Alipay", "支付结果确认中: $memo")
                                    }

                                    "4000" -> {
                                        Log.e("Alipay", "支付失败: $memo")
                                        ToastUtils.toast("支付失败")
                                    }

                                    "5000" -> {
                                        Log.w("Alipay", "重复请求: $memo")
                                        ToastUtils.toast("重复请求")
                                    }

                                    "6001" -> {
                                        Log.w("Alipay", "用户取消支付: $memo")
                                        ToastUtils.toast("用户取消支付")
                                    }

                                    "6002" -> {
                                        Log.e("Alipay", "网络错误: $memo")
                                        ToastUtils.toast("网络错误")
                                    }

                                    else -> {
                                        Log.e("Alipay", "未知错误: $resultStatus - $memo")
                                        ToastUtils.toast("未知错误")
                                    }
                                }
                            } catch (e: Exception) {
                                // An exception while reading the map is logged, and the screen is
                                // left unchanged.
                                Log.e("Alipay", "解析支付结果异常", e)
                            }
                        }
                    }
                }
            }
        }


        // A status of 10 ends polling and reloads VIP status, which updates the header through
        // vipStatusMld. Any other value, including null, starts a delayed retry.
        viewModel.orderMld.observe(this) {
            if (it != null && it == 10) {
                repeat = 0
                viewModel.vipStatus()
            } else {
                // The retry runs on IO, so progress is set with postValue and the toast switches
                // to Main. The progress indicator stays on through every retry and is turned off
                // only when polling gives up.
                lifecycleScope.launch(Dispatchers.IO) {
                    viewModel.progressStatus.postValue(true)
                    delay(1000)
                    // Allows three more queries (repeat 0, 1, 2) after the first one, then shows a
                    // toast. repeat is reset by a result of 10 or by a new order.
                    if (repeat < 3) {
                        viewModel.getOrderStatus(orderNo)
                        repeat++
                    } else {
                        viewModel.progressStatus.postValue(false)
                        withContext(Dispatchers.Main) { ToastUtils.toast("订单异常或请延迟一会再看") }
                    }
                }
            }
        }
    }

    var repeat = 0

    lateinit var vipPackage: VipPackage
    var orderNo = ""

    /**
     * Queries the status of the stored orderNo; both payment channels call this on success, and
     * orderMld drives any further queries.
     */
    fun dealPay() {
        viewModel.getOrderStatus(orderNo)
    }

    /**
     * Maps the channel to the pay type string the view model expects and requests an order; the
     * reply comes back through payOrderMld.
     */
    fun pay() {
        if (!::vipPackage.isInitialized) return
        val payType = if (pay == 0) "wx_app" else "alipay_app"
        viewModel.getOrder(vipPackage.id, payType)
    }

    /**
     * Opens the membership service page in CommonWeb2Activity with a title bar and title; it
     * assigns the activity's own intent property before starting it.
     */
    fun goService() {
        intent = Intent(this, CommonWeb2Activity::class.java)
        intent.putExtra("url", "http://protocol.example/")
        intent.putExtra("need_title", true)
        intent.putExtra("title1", "会员服务")
        startActivity(intent)
    }

    /**
     * errCode 0 starts status polling. Any other code, including the -1 used when the extra is
     * absent, shows errMsg as a toast.
     */
    var broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                val errorCode = it.getIntExtra("errCode", -1)
                val errorMessage = it.getStringExtra("errMsg")
                if (errorCode == 0) {
                    dealPay()
                } else {
                    ToastUtils.toast(errorMessage!!)
                }
            }
        }
    }

    /**
     * The listener always returns true, so the view consumes the whole gesture and taps are
     * detected here rather than by a click listener.
     */
    private fun setupDraggableFAB() {
        dataBinding.kefu.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    initialX = view.x
                    initialY = view.y
                    // Example: view.x 100 and rawX 130 give dX of -30, so with the finger at 200
                    // the view goes to 170, keeping the grab point.
                    dX = view.x - event.rawX
                    dY = view.y - event.rawY
                    lastAction = MotionEvent.ACTION_DOWN
                }

                MotionEvent.ACTION_MOVE -> {
                    val newX = event.rawX + dX
                    val newY = event.rawY + dY

                    // 检查是否移动了足够距离来判定为拖动
                    val deltaX = Math.abs(newX - initialX)
                    val deltaY = Math.abs(newY - initialY)

                    // Example: starting at x 100, a move to 105 is under the 10 px threshold on
                    // both axes, so the view stays put and a following UP counts as a tap.
                    if (deltaX > CLICK_THRESHOLD || deltaY > CLICK_THRESHOLD) {
                        // 限制在屏幕范围内
                        val finalX = newX.coerceIn(0f, (screenWidth - view.width).toFloat())
                        val finalY = newY.coerceIn(0f, (screenHeight - view.height).toFloat())

                        view.animate()
                            .x(finalX)
                            .y(finalY)
                            .setDuration(0)
                            .start()

                        lastAction = MotionEvent.ACTION_MOVE
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // An UP with no move past the threshold is a tap; any real drag ends with a
                    // snap to the nearer side.
                    if (lastAction == MotionEvent.ACTION_DOWN) {
                        // 处理点击事件
                        onFabClick()
                    } else {
                        // 处理拖动后的边缘吸附
                        snapToEdge(view)
                    }
                }
            }
            true
        }
    }

    /**
     * Example: with screenWidth 1080, width 150 and x 600, the center is 675, past 540, so the
     * view goes to 1080 - 150 - 20.dp. Y is only clamped, not snapped.
     */
    private fun snapToEdge(view: View) {
        val viewCenterX = view.x + view.width / 2
        val viewCenterY = view.y + view.height / 2

        // 计算最近的左右边缘
        val targetX = if (viewCenterX < screenWidth / 2) {
            // 吸附到左边
            20.dp * 1f
        } else {
            // 吸附到右边
            (screenWidth - view.width - 20.dp).toFloat()
        }

        // Y 坐标限制在屏幕范围内
        val targetY = view.y.coerceIn(0f, (screenHeight - view.height).toFloat())

        view.animate()
            .x(targetX)
            .y(targetY)
            .setDuration(200)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    /**
     * Does nothing until VIP status has loaded. Non-VIP users and users without WeChat get a
     * toast, and everyone else opens the service link with ACTION_VIEW.
     */
    private fun onFabClick() {
        val vipStatus = viewModel.vipStatusMld.value ?: return
        if (!vipStatus.isVip) {
            val tip = getString(R.string.vip_tip)
            ToastUtils.toast(tip)
            return
        }
        if (!isWeChatInstalled()) {
            val tip = getString(R.string.install_wechat)
            ToastUtils.toast(tip)
            return
        }
        val uri = Uri.parse("https://work.weixin.qq.com/kfid/kfcf07c2f4060360f19")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
