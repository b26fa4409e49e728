/*
 * Adds an observerData hook that runs after all three base onCreate hooks. It also adds one
 * progress dialog, built lazily and not cancellable. setupWithProgress passes a status LiveData to
 * DialogObserver with this activity as its callback. The dialog is built on first show, reused
 * after that, and dismissed when the activity is destroyed.
 */
package com.calvemex.moonlibrary.ui.vip

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import com.calvemex.moonlibrary.databinding.ProgressDialogBinding
import com.calvemex.moonlibrary.kotlin.BaseCommonActivity
import com.calvemex.moonlibrary.kotlin.DialogCallback
import com.calvemex.moonlibrary.widget.dialog.DialogObserver

/**
 * 在 BaseCommonActivity 之后调用 observerData，并提供加载框
 */
abstract class BaseVBActivity<VB : ViewDataBinding> : BaseCommonActivity<VB>(), DialogCallback {

    private var progressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observerData()
    }

    open fun observerData() {}

    fun setupWithProgress(status: LiveData<Boolean>) {
        status.observe(this, DialogObserver(this))
    }

    override fun showDialog() {
        // Reusing the dialog keeps at most one per activity. The transparent window background
        // leaves only the inflated layout visible.
        val dialog = progressDialog ?: Dialog(this).also {
            it.setContentView(ProgressDialogBinding.inflate(layoutInflater).root)
            it.setCancelable(false)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            progressDialog = it
        }
        // Skips show when the dialog is already on screen, so repeated calls are harmless.
        if (!dialog.isShowing) dialog.show()
    }

    override fun dismissDialog() {
        progressDialog?.dismiss()
    }

    override fun onDestroy() {
        // Dismissing before the activity goes away avoids leaking the dialog's window.
        progressDialog?.dismiss()
        super.onDestroy()
    }
}
