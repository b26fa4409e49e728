/*
 * Creates the two view models whose constructors take the service repository, for screens that ask
 * a ViewModelProvider for them. The Provider is read once for each instance created.
 */
package com.calvemex.moonlibrary.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calvemex.moonlibrary.http.MoonAppServiceRepo
import com.calvemex.moonlibrary.ui.vm.VipVM
import com.calvemex.moonlibrary.ui.vm.ZfbVM
import javax.inject.Inject
import javax.inject.Provider

/**
 * 创建构造注入的 ViewModel（无注解处理时代替 HiltViewModel）
 */
class MoonViewModelFactory @Inject constructor(
    private val repo: Provider<MoonAppServiceRepo>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This compares exact classes, so a subclass of VipVM or ZfbVM reaches the exception.
        return when (modelClass) {
            VipVM::class.java -> VipVM(repo.get())
            ZfbVM::class.java -> ZfbVM(repo.get())
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        } as T
    }
}
