/*
 * A view that shows one ad: a single image or round image loaded through Glide, or a ViewPager of
 * images that can advance on its own. It also offers several skip countdowns. The Handler-based
 * countdowns share handlerAd and currentTime, so two running at once decrement the same counter,
 * and stopping one clears the others. Callers learn about skips, clicks, load results and the end
 * of the CloseView countdown through lambdas they assign. The carousel coroutine is restarted on
 * attach and cancelled on detach.
 */
package com.calvemex.adlibrary.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.calvemex.adlibrary.MMKVManageAd
import com.calvemex.adlibrary.R
import com.calvemex.adlibrary.adapter.ViewPagerAdapter
import com.calvemex.adlibrary.entity.AdImage
import com.calvemex.adlibrary.extensions.beGone
import com.calvemex.adlibrary.extensions.beVisible
import com.calvemex.adlibrary.utils.CalculateUtil

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MoonAdLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Bound to the looper of the thread that builds the view; the !! throws if that thread has
     * none, so the view must be created on a looper thread such as the main thread.
     */
    var handlerAd = Handler(Looper.myLooper()!!)
    lateinit var clAdContainer: FrameLayout
    lateinit var ivAd: ImageView
    lateinit var ivRoundAd: ImageView
    lateinit var progressBarView: ProgressBarView
    lateinit var tvClose: TextView
    lateinit var tvClose2: TextView
    lateinit var ivClose2: ImageView
    lateinit var closeView: CloseView
    lateinit var vp: androidx.viewpager.widget.ViewPager
    lateinit var dotView: DotSelectView

    /**
     * Remaining countdown shared by startTimer and the Handler-based startTvTimer overloads.
     * startTimer counts in the units of its time argument; the text timers count in seconds.
     */
    var currentTime = 0

    /**
     * carouselJob is the running auto-advance coroutine. carouselDelayMs is non-null only after
     * showViewPager enabled auto-advance, and startCarousel does nothing while it is null.
     */
    private var carouselJob: Job? = null
    private var carouselDelayMs: Long? = null


    /**
     * Called when the user skips: by ivClose2, by a skip label or progress bar once its countdown
     * allows it, or by CloseView.
     */
    var jumpListener: (() -> Unit)? = null

    /**
     * 点击回调
     */
    var imageClickListener: (() -> Unit)? = null

    /**
     * 加载错误回调
     */
    var imageLoadedErrorListener: (() -> Unit)? = null

    /**
     * 加载完成回调
     */
    var imageLoadedListener: (() -> Unit)? = null

    /**
     * Called by startTvTimer2 when the CloseView countdown finishes, after ivClose2 has been
     * shown.
     */
    var endListener: (() -> Unit)? = null

    /**
     * inflate attaches the layout to this view and returns this view, so every lateinit child is
     * found and assigned before any method can run.
     */
    init {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.layout_moon_ad, this, true)
        clAdContainer = inflate.findViewById(R.id.cl_ad_container)
        ivAd = inflate.findViewById(R.id.iv_ad)
        ivRoundAd = inflate.findViewById(R.id.iv_round_ad)
        progressBarView = inflate.findViewById(R.id.pb_progress)
        tvClose = inflate.findViewById(R.id.tv_close)
        tvClose2 = inflate.findViewById(R.id.tv_close2)
        ivClose2 = inflate.findViewById(R.id.iv_close2)
        closeView = inflate.findViewById(R.id.close_view)
        ivClose2.setOnClickListener {
            jumpListener?.invoke()
        }
        vp = inflate.findViewById(R.id.vp)
        dotView = inflate.findViewById(R.id.dot_view)
    }

    /**
     * Counts the bar down in steps of time/100, one step every time/100 ms. For time=5000 the step
     * is 50; after 100 ticks currentTime is 0, which is not below zero, so one more tick reaches
     * -50 and makes the bar clickable, about 5050 ms in. time must be at least 100, or the step
     * and the delay are both 0.
     */
    fun startTimer(time: Int) {
        progressBarView.beVisible()
        progressBarView.setMax(time)
        progressBarView.setProgress(time)
        currentTime = time

        handlerAd.postDelayed(object : Runnable {
            override fun run() {
                currentTime -= time / 100
                progressBarView.setProgress(currentTime)
                if (currentTime < 0) {
                    progressBarView.setOnClickListener {
                        jumpListener?.invoke()
                    }
                    // Clears every pending runnable on handlerAd, including those of any other
                    // timer that is running.
                    handlerAd.removeCallbacksAndMessages(null)
                } else {
                    handlerAd.postDelayed(this, time / 100.toLong())
                }
            }
        }, time / 100.toLong())

    }

    /**
     * The label reads the jump text plus the remaining seconds and drops by one each second. The
     * click listener is set only at zero, so the label cannot skip before then. For time=3 it
     * shows 3s, 2s, 1s, then the bare jump text after three seconds.
     */
    fun startTvTimer(time: Int) {
        tvClose.beVisible()
        currentTime = time
        tvClose.text = "${resources.getString(R.string.jump)} ${currentTime}s"
        handlerAd.postDelayed(object : Runnable {
            override fun run() {
                currentTime -= 1
                if (currentTime <= 0) {
                    tvClose.text = resources.getString(R.string.jump)
                    tvClose.setOnClickListener {
                        jumpListener?.invoke()
                    }
                    handlerAd.removeCallbacksAndMessages(null)
                } else {
                    tvClose.text = "${resources.getString(R.string.jump)} ${currentTime}s"
                    handlerAd.postDelayed(this, 1000)
                }
            }
        }, 1000)

    }

    /**
     * For the first countDownCloseTime seconds the label shows only the seconds; after that the
     * jump text is added. For 5 and 2 the label shows 5s, then 4s, then the jump text with 3s, and
     * so on until the bare jump text at zero. With countDownCloseTime 0 the jump text shows from
     * the start.
     */
    fun startTvTimer(countDownTime: Int, countDownCloseTime: Int) {
        tvClose.beVisible()
        currentTime = countDownTime
        // Mutable int holder captured by the runnable to count the seconds that have passed.
        val isClose = Ref.IntRef()
        if (countDownCloseTime == 0) {
            tvClose.text = "${resources.getString(R.string.jump)} ${currentTime}s"
        } else {
            tvClose.text = "${currentTime}s"
        }
        handlerAd.postDelayed(object : Runnable {
            override fun run() {
                currentTime -= 1
                // Seconds elapsed; the jump label appears once countDownCloseTime has passed
                isClose.element += 1
                if (currentTime <= 0) {
                    tvClose.text = resources.getString(R.string.jump)
                    // The click listener is already set below, so at zero only the label changes.
                    handlerAd.removeCallbacksAndMessages(null)
                } else {
                    if (isClose.element >= countDownCloseTime) {
                        tvClose.text = "${resources.getString(R.string.jump)} ${currentTime}s"
                    } else {
                        tvClose.text = "${currentTime}s"
                    }
                    handlerAd.postDelayed(this, 1000)
                }
            }
        }, 1000)
        // Clicks are accepted only while the label contains the jump text, so the seconds-only
        // phase cannot skip.
        tvClose.setOnClickListener {
            //倒计时过程中外部不能点击
            if (tvClose.text.toString().contains(resources.getString(R.string.jump))) {
                jumpListener?.invoke()
            }
        }
    }

    /**
     * Hands the countdown to CloseView. When it ends, ivClose2 appears, and its click from init
     * calls jumpListener.
     */
    fun startTvTimer2(countDownTime: Int, countDownCloseTime: Int) {
        closeView.beVisible()
        closeView.startTvTimer(countDownTime, countDownCloseTime)
        closeView.endListener = {
            ivClose2.beVisible()
            closeView.beGone()
            endListener?.invoke()
        }
        closeView.jumpListener = {
            jumpListener?.invoke()
        }
    }

    /**
     * No countdown: the label shows the jump text and can skip at once.
     */
    fun startTvTimer() {
        tvClose.beVisible()
        tvClose.text = resources.getString(R.string.jump)
        tvClose.setOnClickListener {
            jumpListener?.invoke()
        }
    }

    /**
     * 加载ImageView
     */
    fun showIvAd(adImage: AdImage) {
        ivAd.beVisible()
        loadImage(ivAd, adImage)
    }

    fun showIvRoundAd(adImage: AdImage){
        ivRoundAd.beVisible()
        loadImage(ivRoundAd, adImage)
    }

    /**
     * 加载图片
     */
    fun loadImage(image: ImageView, adImage: AdImage) {
        val imgUrl = CalculateUtil.getDownLoadUrl(adImage.imageUrl)
        val glideUrl = GlideUrl(imgUrl, LazyHeaders.Builder().build())
        Glide.with(context)
            .load(glideUrl)
            .listener(object : RequestListener<Drawable?> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    Log.d("ljt", "onResourceReady:")
                    imageLoadedListener?.invoke()
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    Log.d("ljt", "onLoadFailed: $e")
                    imageLoadedErrorListener?.invoke()
                    return false
                }
            })
            .into(ImageViewTarget(image))

        // A click first notifies imageClickListener, then opens linkUrl as a browsable VIEW
        // intent.
        image.setOnClickListener {
            imageClickListener?.invoke()
            try {
                Log.d("ljt", "adImage.linkUrl = ${adImage.linkUrl}")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                // With the placeholder query, everything after the first '?' is dropped and
                // rebuilt. The tokens are encoded as UTF-8, Base64 without line breaks, then
                // URL-escaped; a null token becomes an empty string.
                val url: String = if (adImage.linkUrl.contains("?uid={uid}&appToken={appToken}&wwsToken={wwsToken}")) {
                    var httpHeardUrl = adImage.linkUrl.split("?")[0]
                    val uid = MMKVManageAd.uid
                    val token = Uri.encode(android.util.Base64.encodeToString(
                        MMKVManageAd.appToken.orEmpty().toByteArray(charset("UTF-8")), android.util.Base64.NO_WRAP
                    ))
                    val wws = Uri.encode(android.util.Base64.encodeToString(
                        MMKVManageAd.wwsToken.orEmpty().toByteArray(charset("UTF-8")),
                        android.util.Base64.NO_WRAP
                    ))
                    "$httpHeardUrl?uid=${uid}&appToken=${token}&wwsToken=${wws}"
                }else if (adImage.linkUrl.contains("&type=question")){
                    // For question links the marker is removed and userId and an encoded wwsToken
                    // are appended.
                    val url = adImage.linkUrl.replace("&type=question", "")
                    val wws = Uri.encode(android.util.Base64.encodeToString(
                        MMKVManageAd.wwsToken.orEmpty().toByteArray(charset("UTF-8")),
                        android.util.Base64.NO_WRAP
                    ))
                    "$url&userId=${MMKVManageAd.uid}&token=${wws}"
                } else {
                    adImage.linkUrl
                }
                intent.data = Uri.parse(url)
                context.startActivity(intent)
            } catch (e: java.lang.Exception) {
                Log.d("ljt", "当前手机未安装浏览器")
            }
        }
    }

    /**
     * 加载viewpager
     */
    fun showViewPager(sources: List<AdImage>, carousel: Int?, carouselInterval: Int) {
        // Stops any earlier carousel and clears its delay, so a later attach cannot restart an old
        // interval.
        carouselJob?.cancel()
        carouselDelayMs = null
        // An empty list hides the whole layout and leaves the pager untouched.
        if (sources.isEmpty()) {
            visibility = GONE
            return
        }
        val adapter = ViewPagerAdapter(sources, context)
        vp.beVisible()
        vp.adapter = adapter
        vp.offscreenPageLimit = 2
        if (carousel != null) {
            // Only carousel == 0 with more than one image turns on auto-advance; null, any other
            // value, or a single image shows page 0 and does not move.
            if (carousel == 0) {
                if (sources.size > 1) {
                    // Position 100 leaves pages on both sides of the start; the adapter decides
                    // which image each position shows.
                    vp.currentItem = 100
                    // carouselInterval is in seconds, so 3 becomes 3000 ms.
                    carouselDelayMs = carouselInterval * 1000L
                    startCarousel()
                } else {
                    vp.currentItem = 0
                }
            } else {
                vp.currentItem = 0
            }
        } else {
            vp.currentItem = 0
        }

        adapter.imageClickListener = {
            imageClickListener?.invoke()
        }
    }


    /**
     * 关闭handle
     */
    fun removeCallback() {
        // Stops only the Handler countdowns; the carousel coroutine runs until it is cancelled.
        handlerAd.removeCallbacksAndMessages(null)
    }

    private fun startCarousel() {
        val delayMs = carouselDelayMs ?: return
        carouselJob?.cancel()
        // Runs on the main thread in a new scope, until showViewPager, another start or detachment
        // cancels it.
        carouselJob = CoroutineScope(Dispatchers.Main).launch {
            // Advance one page every carouselInterval seconds
            while (true) {
                delay(delayMs)
                // Moves one page forward on each tick, with no upper bound on the index.
                vp.currentItem = vp.currentItem + 1
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // startCarousel returns at once when auto-advance was never enabled, so attaching without
        // it does nothing.
        if (carouselJob?.isActive != true) {
            startCarousel()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelled on detach so that no page changes happen while the view is off screen;
        // onAttachedToWindow restarts it.
        carouselJob?.cancel()
        super.onDetachedFromWindow()
    }

}
