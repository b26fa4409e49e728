/*
 * Base activity that inflates layoutId with data binding and makes itself the binding's lifecycle
 * owner. It then calls initView, initData, initListener and observerData in that order, and each
 * does nothing unless overridden. It can tie a loading dialog to a LiveData flag, and it takes its
 * default ViewModel factory from the application when the application offers one.
 */
package com.calvemex.adlibrary.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider

/**
 * DataBinding 基类，依次调用 initView、initData、initListener、observerData
 */
abstract class BaseActivity<VB : ViewDataBinding> : AppCompatActivity() {

    abstract val layoutId: Int

    /**
     * Assigned in onCreate before the init hooks run; reading it before that throws because it is
     * lateinit.
     */
    lateinit var dataBinding: VB

    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, layoutId)
        // Without a lifecycle owner, LiveData used in the layout's bindings would not update the
        // views.
        dataBinding.lifecycleOwner = this
        initView()
        initData()
        initListener()
        observerData()
    }

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    open fun observerData() {}

    /**
     * true 显示加载框，false 关闭
     */
    fun setupWithProgress(status: LiveData<Boolean>) {
        status.observe(this) { show ->
            if (show) {
                // The dialog is built on the first true and reused afterwards; a later true only
                // shows it again if it is hidden.
                val dialog = loadingDialog ?: Dialog(this).also {
                    it.setContentView(ProgressBar(this))
                    it.setCancelable(false)
                    it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    loadingDialog = it
                }
                if (!dialog.isShowing) dialog.show()
            } else {
                // A false that arrives before any true does nothing, because no dialog exists yet.
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     * 带注入构造的 ViewModel 由应用（依赖注入组件）提供工厂
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: super.defaultViewModelProviderFactory

    override fun onDestroy() {
        // Dismissed before super.onDestroy so a showing dialog does not outlive the activity's
        // window.
        loadingDialog?.dismiss()
        super.onDestroy()
    }
}
