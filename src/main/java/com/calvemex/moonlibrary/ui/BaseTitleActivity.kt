/*
 * Turns on the action bar's up arrow after the base view setup and finishes the activity when the
 * arrow is tapped. Without an action bar, the arrow step is skipped.
 */
package com.calvemex.moonlibrary.ui

import android.view.MenuItem
import androidx.databinding.ViewDataBinding
import com.calvemex.moonlibrary.kotlin.BaseCommonActivity

/**
 * 带标题栏和返回键的基类（主题需带 ActionBar）
 */
abstract class BaseTitleActivity<VB : ViewDataBinding> : BaseCommonActivity<VB>() {

    override fun initView() {
        super.initView()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        // Any other menu item goes to the default handling.
        return super.onOptionsItemSelected(item)
    }
}
