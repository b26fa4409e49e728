package com.calvemex.moonad

import android.app.Application
import android.os.Looper
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import com.calvemex.adlibrary.AdManager_Factory
import com.calvemex.adlibrary.di.AppModule_ProvideAppServiceApiFactory
import com.calvemex.adlibrary.di.AppModule_ProvideDefaultRetrofitFactory
import com.calvemex.adlibrary.di.AppModule
import com.calvemex.adlibrary.http.AppServiceRepo_Factory
import com.calvemex.adlibrary.http.NetManager
import com.calvemex.adlibrary.http.NetManager_Factory
import com.calvemex.moonlibrary.MoonManager
import com.calvemex.moonlibrary.MoonManager_Factory
import com.calvemex.moonlibrary.di.MoonAppModule
import com.calvemex.moonlibrary.di.MoonViewModelFactory
import com.calvemex.moonlibrary.http.MoonAppServiceRepo
import com.calvemex.moonlibrary.http.MoonNetManager
import com.tencent.mmkv.MMKV
import org.robolectric.Shadows.shadowOf

/**
 * Test application: starts MMKV and hands out the ViewModel factory, as the app's component will.
 * The objects are joined the way the component joins them (hand-kept factories, module functions).
 */
class MoonTestApp : Application(), HasDefaultViewModelProviderFactory {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory =
        MoonViewModelFactory { moonRepo() }

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
    }
}

private val okHttp by lazy { AppModule.provideOkHttpClient() }

fun moonRepo(): MoonAppServiceRepo {
    val factory = MoonAppModule.provideDefaultRetrofit2(okHttp)
    return MoonAppServiceRepo(MoonAppModule.provideMoonAppServiceApi(MoonAppModule.provideRetrofit(factory)))
}

fun adNetManager(): NetManager {
    val api = AppModule_ProvideAppServiceApiFactory.provideAppServiceApi(
        AppModule_ProvideDefaultRetrofitFactory.provideDefaultRetrofit(okHttp)
    )
    return NetManager_Factory.newInstance(AppServiceRepo_Factory.newInstance(api, AppModule.provideDispatcher()))
}

fun moonManager(): MoonManager {
    val net = adNetManager()
    return MoonManager_Factory.create({ MoonNetManager(moonRepo()) }, AdManager_Factory.create { net }).get()
}

/** Runs the main looper until the condition holds (work done on other threads posts back to it). */
fun waitUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
