/*
 * Retrofit suspend endpoints of the ad service. It fetches ad-slot configs for an app id, a
 * country and the hsman and hstype values, posts one Report, and lists the own-ad images for a
 * slot id. Every reply is wrapped in HttpResult.
 */
package com.calvemex.adlibrary.http

import com.calvemex.adlibrary.entity.AdConfig
import com.calvemex.adlibrary.entity.AdImage
import com.calvemex.adlibrary.entity.Report
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 广告服务接口
 */
interface AdApi {

    @GET("/app-api/ad/config")
    suspend fun getConfig(
        @Query("appId") appId: String,
        @Query("country") country: String,
        @Query("hsman") hsman: String,
        @Query("hstype") hstype: String
    ): HttpResult<List<AdConfig>>

    @POST("/app-api/ad/report")
    suspend fun report(@Body report: Report): HttpResult<String>

    @GET("/app-api/ad/sources")
    suspend fun sources(@Query("id") id: String): HttpResult<List<AdImage>>
}
