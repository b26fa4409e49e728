/*
 * Wires a singleton chain for Hilt: one RetrofitFactory2 from the injected OkHttpClient and a new
 * Gson, its Retrofit bound under Retrofit2, and the MoonApi service built from that.
 */
package com.calvemex.moonlibrary.di

import com.google.gson.Gson
import com.calvemex.moonlibrary.http.MoonApi
import com.calvemex.moonlibrary.http.RetrofitFactory2
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object MoonAppModule {
    @Provides
    @Singleton
    fun provideDefaultRetrofit2(okHttpClient: OkHttpClient): RetrofitFactory2 {
        return RetrofitFactory2(okHttpClient, Gson())
    }
    @Provides
    @Singleton
    @Retrofit2
    fun provideRetrofit(factory: RetrofitFactory2):Retrofit{
        return  factory.retrofit
    }


    @Provides
    @Singleton
    fun provideMoonAppServiceApi(@Retrofit2 retrofit: Retrofit): MoonApi {
        return retrofit.create(MoonApi::class.java)
    }


}
