/*
 * Hilt module in the singleton component that builds the network stack. It provides one
 * OkHttpClient, one Retrofit on BASE_URL with Gson conversion that uses that client, and the AdApi
 * created from it. It also supplies the dispatcher that requests run on.
 */
package com.calvemex.adlibrary.di

import com.calvemex.adlibrary.http.AdApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * 广告服务地址，自有广告图片路径也相对于它
     */
    const val BASE_URL = "https://service.example"

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {
        // Connect and read timeouts are both 15 seconds, so a stalled request fails after about
        // that long and reaches callers as an ErrorResult through AppServiceRepo.
        return OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Not scoped, but it always returns Dispatchers.IO; AppServiceRepo runs each request on it.
     */
    @Provides
    fun provideDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @Singleton
    fun provideDefaultRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
    }

    @Provides
    @Singleton
    fun provideAppServiceApi(retrofit: Retrofit): AdApi = retrofit.create(AdApi::class.java)
}
