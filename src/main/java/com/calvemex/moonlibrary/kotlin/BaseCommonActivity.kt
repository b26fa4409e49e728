/*
 * Sets the activity content from the layout id a subclass returns and keeps the binding in
 * dataBinding. The setup hooks run only after the binding exists, so they can touch views. Default
 * ViewModel creation uses the application's factory when the application offers one, and otherwise
 * the activity's own.
 */
package com.calvemex.moonlibrary.kotlin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

/**
 * DataBinding 基类，依次调用 initView、initData、initListener
 */
abstract class BaseCommonActivity<VB : ViewDataBinding> : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var dataBinding: VB

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        // Lets LiveData used by the layout's expressions refresh the views while this activity is
        // active.
        dataBinding.lifecycleOwner = this
        initView()
        initData()
        initListener()
    }

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    /**
     * 带注入构造的 ViewModel 由应用（依赖注入组件）提供工厂
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: super.defaultViewModelProviderFactory
}
