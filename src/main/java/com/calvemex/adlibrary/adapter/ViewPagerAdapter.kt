/*
 * Turns a list of ad images into a looping ViewPager: any non-empty list reports a fixed page
 * count, and each page index is mapped onto an image by modulo. Each page inflates a layout and
 * loads its image through Glide. A tap calls the optional listener, then opens the image's link
 * with a browsable VIEW intent. Two link templates are rewritten so they carry the uid and
 * Base64-encoded tokens stored in MMKVManageAd.
 */
package com.calvemex.adlibrary.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.calvemex.adlibrary.MMKVManageAd
import com.calvemex.adlibrary.R
import com.calvemex.adlibrary.entity.AdImage
import com.calvemex.adlibrary.utils.CalculateUtil

class ViewPagerAdapter(private val adImages: List<AdImage>, private val context: Context) :
    PagerAdapter() {

    /**
     * Called on every tap before the link is opened, whether or not the launch succeeds.
     */
    var imageClickListener: (() -> Unit)? = null

    // 非空时返回一个很大的数量，以便循环轮播
    override fun getCount(): Int {
        // The loop is finite: with 3 images, pages 0 to 999 show images 0, 1, 2, 0, and so on, and
        // swiping stops at page 999.
        return if (adImages.isEmpty()) 0 else 1000
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The pager requests no pages when the count is 0, and this guard also keeps the modulo
        // below from dividing by zero.
        if (adImages.isEmpty()) {
            // 返回一个空视图或占位视图
            val view = View(context)
            container.addView(view)
            return view
        }
        // For example, position 7 with 3 images gives index 1.
        val realPosition = position % adImages.size
        val view = View.inflate(context, R.layout.pager_item, null)
        val imageView: ImageView = view.findViewById(R.id.image_view)
        loadImage(imageView, adImages[realPosition])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because both branches of instantiateItem return a View.
        container.removeView(`object` as View)
    }

    fun loadImage(image: ImageView, adImage: AdImage) {
        // The headers are empty, so Glide fetches the URL without adding any request headers.
        val glideUrl = GlideUrl(
            CalculateUtil.getDownLoadUrl(adImage.imageUrl),
            LazyHeaders.Builder()
                .build()
        )
        Glide.with(context).load(glideUrl).into(image)
        image.setOnClickListener {
            imageClickListener?.invoke()
            try {
                val intent = Intent("android.intent.action.VIEW").apply {
                    addCategory("android.intent.category.BROWSABLE")
                }
                // Only the exact placeholder query is recognised. Everything after the first
                // question mark is dropped and rebuilt, with uid inserted as it is.
                val url = if (adImage.linkUrl.contains("?uid={uid}&appToken={appToken}&wwsToken={wwsToken}")) {
                    val baseUrl = adImage.linkUrl.split("?")[0]
                    val uid = MMKVManageAd.uid
                    // Tokens are UTF-8 Base64 without line breaks, then URI-encoded so that plus,
                    // slash and equals signs survive in the query. A missing token is treated as
                    // an empty string.
                    val appToken = Uri.encode(Base64.encodeToString(MMKVManageAd.appToken.orEmpty().toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
                    val wwsToken = Uri.encode(Base64.encodeToString(MMKVManageAd.wwsToken.orEmpty().toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
                    "$baseUrl?uid=$uid&appToken=$appToken&wwsToken=$wwsToken"
                } else if (adImage.linkUrl.contains("&type=question")) {
                    val baseUrl = adImage.linkUrl.replace("&type=question", "")
                    val wwsToken = Uri.encode(Base64.encodeToString(MMKVManageAd.wwsToken.orEmpty().toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
                    val uid = MMKVManageAd.uid
                    "$baseUrl&userId=$uid&token=$wwsToken"
                } else {
                    adImage.linkUrl
                }
                intent.data = Uri.parse(url)
                context.startActivity(intent)
            } catch (e: Exception) {
                // Any launch failure, such as no activity handling the intent, is only logged, so
                // the tap otherwise does nothing.
                Log.d("ljt", "当前手机未安装浏览器")
            }
        }
    }
}
