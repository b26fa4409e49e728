/*
 * Shows a fixed, non-zoomable guide image and one button whose look and clickability follow an
 * activation state for the device named by the "imei" intent extra. initData asks ZfbVM to check
 * that state and observes activeMld, and each value it delivers restyles the button through
 * active(). Tapping the button asks the view model to activate and locks the button meanwhile, and
 * the refresh menu item re-runs the check.
 */
package com.calvemex.moonlibrary.ui

import android.graphics.Color
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import com.davemorrissey.labs.subscaleview.ImageSource
import com.calvemex.moonlibrary.R
import com.calvemex.moonlibrary.databinding.ActivityZfbGuideBinding
import com.calvemex.moonlibrary.kotlin.WindowUtils
import com.calvemex.moonlibrary.ui.vm.ZfbVM
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ZfbGuideActivity : BaseTitleActivity<ActivityZfbGuideBinding>() {

    private val viewModel by viewModels<ZfbVM>()
    /**
     * Read once from the launching intent on first use; it stays null when the extra is missing.
     */
    val imei by lazy<String?> {
        intent.getStringExtra("imei")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zfb_guide
    }

    override fun initView() {
        super.initView()
        WindowUtils.setLightStatusBar(window)

        dataBinding.ivBig.setImage(ImageSource.resource(R.mipmap.zfb_guide))
        dataBinding.ivBig.setZoomEnabled(false)
    }

    override fun initData() {
        super.initData()
        // With no imei nothing is checked and no observer is registered, so the button keeps its
        // layout state and the refresh item does nothing.
        if (imei.isNullOrEmpty()) {
            Log.d("ljt", "找不到手表")
            return
        }
        viewModel.checkActive(imei!!)
        viewModel.activeMld.observe(this) {
            active(it.active)
        }
    }

    override fun initListener() {
        super.initListener()
        dataBinding.tvActive.setOnClickListener {
            viewModel.active(imei ?: return@setOnClickListener)
            // The button stays locked with the tip3 text until active() next runs from an observed
            // activeMld value.
            dataBinding.tvActive.text = getString(R.string.zfb_tip3)
            dataBinding.tvActive.isClickable = false
        }
    }

    /**
     * true gives the tip2 style and disables the button; false gives the tip1 style with white
     * text and enables it.
     */
    private fun active(active: Boolean) {
        if (active) {
            dataBinding.tvActive.setBackgroundResource(R.drawable.shape_corner25_b7d5ff_bg)
            dataBinding.tvActive.setTextColor(resources.getColor(R.color.color_428ffc))
            dataBinding.tvActive.text = getString(R.string.zfb_tip2)
            dataBinding.tvActive.isClickable = false
        } else {
            dataBinding.tvActive.setBackgroundResource(R.drawable.select_zfb_bt)
            dataBinding.tvActive.setTextColor(Color.WHITE)
            dataBinding.tvActive.text = getString(R.string.zfb_tip1)
            dataBinding.tvActive.isClickable = true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_refresh, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.refresh) {
            imei?.let { viewModel.checkActive(it) }
        }
        return super.onOptionsItemSelected(item)
    }

}
