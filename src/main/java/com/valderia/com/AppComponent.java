/*
 * Builds the app's object graph by hand. An OkHttpClient feeds a Retrofit, which feeds the ad API,
 * which feeds the network manager that the ad helpers and AdManager share. The moon library gets
 * its own Retrofit chain on top of the same client. Providers wrapped in DoubleCheck create their
 * object once per component and hand back that instance afterwards; the ad utilities, AdManager
 * and MoonManager providers are not wrapped, so nothing caches them here. Callers reach a
 * component through of(Context), which prefers the one held by a Hilt_App application.
 */
package com.valderia.com;

import android.content.Context;

import com.calvemex.adlibrary.AdManager;
import com.calvemex.adlibrary.AdManager_Factory;
import com.calvemex.adlibrary.di.AppModule;
import com.calvemex.adlibrary.di.AppModule_ProvideAppServiceApiFactory;
import com.calvemex.adlibrary.di.AppModule_ProvideDefaultRetrofitFactory;
import com.calvemex.adlibrary.http.AdApi;
import com.calvemex.adlibrary.http.AppServiceRepo_Factory;
import com.calvemex.adlibrary.http.NetManager;
import com.calvemex.adlibrary.http.NetManager_Factory;
import com.calvemex.adlibrary.utils.BannerAdUtil;
import com.calvemex.adlibrary.utils.BannerAdUtil_Factory;
import com.calvemex.adlibrary.utils.InterstitialAdUtil;
import com.calvemex.adlibrary.utils.InterstitialAdUtil_Factory;
import com.calvemex.adlibrary.utils.SplashAdUtil;
import com.calvemex.adlibrary.utils.SplashAdUtil_Factory;
import com.calvemex.moonlibrary.MoonManager;
import com.calvemex.moonlibrary.MoonManager_Factory;
import com.calvemex.moonlibrary.di.MoonAppModule;
import com.calvemex.moonlibrary.http.MoonAppServiceRepo;
import com.calvemex.moonlibrary.http.MoonNetManager;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The singleton component Hilt would generate: builds the injected classes through the hand-kept
 * factories and the library modules. The Hilt_X base classes inject their entry points from it.
 */
public final class AppComponent {
    /**
     * Fallback component for when the application is not a Hilt_App; of() creates it on first need
     * and is synchronized, so only one is ever made.
     */
    private static AppComponent shared;

    private final Provider<OkHttpClient> okHttpClient = DoubleCheck.provider(AppModule.INSTANCE::provideOkHttpClient);
    private final Provider<Retrofit> retrofit = DoubleCheck.provider(AppModule_ProvideDefaultRetrofitFactory.create(okHttpClient));
    private final Provider<AdApi> adApi = DoubleCheck.provider(AppModule_ProvideAppServiceApiFactory.create(retrofit));
    /**
     * Package-private so that Hilt_App can hand the manager to AdApp, and every ad helper below is
     * built from this same cached instance.
     */
    final Provider<NetManager> netManager = DoubleCheck.provider(
            NetManager_Factory.create(AppServiceRepo_Factory.create(adApi, AppModule.INSTANCE::provideDispatcher)));
    /**
     * Built lazily inside a lambda that runs at most once, reusing the shared OkHttpClient;
     * Hilt_App also passes this provider to MoonViewModelFactory.
     */
    final Provider<MoonAppServiceRepo> moonRepo = DoubleCheck.provider(() -> new MoonAppServiceRepo(
            MoonAppModule.INSTANCE.provideMoonAppServiceApi(MoonAppModule.INSTANCE.provideRetrofit(
                    MoonAppModule.INSTANCE.provideDefaultRetrofit2(okHttpClient.get())))));
    private final Provider<MoonNetManager> moonNetManager = DoubleCheck.provider(() -> new MoonNetManager(moonRepo.get()));
    /**
     * Not wrapped in DoubleCheck, so this provider is not cached here; MoonManager's provider
     * reads it.
     */
    private final Provider<AdManager> adManager = AdManager_Factory.create(netManager);

    public final Provider<SplashAdUtil> splashAdUtil = SplashAdUtil_Factory.create(netManager);
    public final Provider<BannerAdUtil> bannerAdUtil = BannerAdUtil_Factory.create(netManager);
    public final Provider<InterstitialAdUtil> interstitialAdUtil = InterstitialAdUtil_Factory.create(netManager);
    public final Provider<MoonManager> moonManager = MoonManager_Factory.create(moonNetManager, adManager);

    /** The application's component; one shared component when the application is not the app's own. */
    public static synchronized AppComponent of(Context context) {
        // Resolving through the application context means any Activity, Service or receiver
        // context leads to the same component.
        Context app = context.getApplicationContext();
        if (app instanceof Hilt_App) {
            return ((Hilt_App) app).component();
        }
        // Reached only when the application is not a Hilt_App; later calls return this same
        // instance.
        if (shared == null) {
            shared = new AppComponent();
        }
        return shared;
    }
}
