/*
 * Declares the Retrofit endpoints for IMEI activation, VVS login and binding, behaviour reports,
 * VIP status, packages and records, and payment orders. Each is a suspend function returning
 * HttpResult, which httpFlow2 can turn into a Result flow. The POST calls take a ready-made
 * RequestBody, so callers choose its content and media type.
 */
package com.calvemex.moonlibrary.http

import com.calvemex.adlibrary.http.HttpResult
import com.calvemex.moonlibrary.entity.MoonConfig
import com.calvemex.moonlibrary.entity.MoonLogin
import com.calvemex.moonlibrary.entity.OrderInfo
import com.calvemex.moonlibrary.entity.PayOrder
import com.calvemex.moonlibrary.entity.VipPackage
import com.calvemex.moonlibrary.entity.VipRecords
import com.calvemex.moonlibrary.entity.VipStatus
import com.calvemex.moonlibrary.entity.ZfbActive

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MoonApi {

    /**
     * active returns a plain string, while checkActive below returns the typed ZfbActive flag.
     */
    @POST("/app-api/open/app/active/imei")
    suspend fun active(@Body requestBody: RequestBody): HttpResult<String>

    @POST("/app-api/open/app/check/active/imei")
    suspend fun checkActive(@Body requestBody: RequestBody): HttpResult<ZfbActive>

    /**
     * Sent as a GET with type as a query parameter, so nothing goes in the body.
     */
    @GET("/app-api/mall/behavior/send")
    suspend fun report(@Query("type") type: String): HttpResult<String>

    @POST("/app-api/login/bind/vvs-get")
    suspend fun vvsBindList(@Body requestBody: RequestBody): HttpResult<MoonConfig>

    @POST("/app-api/login/open/vvs-login")
    suspend fun vvsLogin(@Body requestBody: RequestBody): HttpResult<MoonLogin>

    /**
     * This is the only call here with neither a body nor a query parameter.
     */
    @GET("/app-api/pay/vip/status")
    suspend fun vipStatus(): HttpResult<VipStatus>

    @POST("/app-api/pay/vip/getItemInfoByType")
    suspend fun vipPackage(@Body requestBody: RequestBody): HttpResult<List<VipPackage>>

    /**
     * Returns a PayOrder, and the order's state is fetched separately through getOrderStatus.
     */
    @POST("/app-api/pay/order/createOrder")
    suspend fun getOrder(@Body requestBody: RequestBody): HttpResult<PayOrder>

    @POST("/app-api/pay/order/status")
    suspend fun getOrderStatus(@Body requestBody: RequestBody): HttpResult<OrderInfo>

    @POST("/app-api/pay/vip/record")
    suspend fun getRecord(@Body requestBody: RequestBody): HttpResult<VipRecords>
}
