/*
 * Wraps calls on MoonApi as suspend functions that build a request, run it inside httpFlow2 and
 * pass each emitted result to a CommonHandler. Most methods pack their arguments into a map, which
 * toJsonRequestBody turns into a request body using the shared gson; report passes its string as
 * is and vipStatus sends no arguments. Each result is dispatched by type: DataResult goes to
 * onDataResult, CodeResult to onCodeResult with its code and message, and ErrorResult to
 * onErrorResult. Because collect suspends until the flow ends, a caller resumes only after every
 * callback for that call has run.
 */
package com.calvemex.moonlibrary.http

import com.google.gson.Gson
import com.calvemex.adlibrary.http.CodeResult
import com.calvemex.adlibrary.http.CommonHandler
import com.calvemex.adlibrary.http.DataResult
import com.calvemex.adlibrary.http.ErrorResult
import com.calvemex.moonlibrary.entity.MoonConfig
import com.calvemex.moonlibrary.entity.MoonLogin
import com.calvemex.moonlibrary.entity.OrderInfo
import com.calvemex.moonlibrary.entity.PayOrder
import com.calvemex.moonlibrary.entity.VipPackage
import com.calvemex.moonlibrary.entity.VipRecords
import com.calvemex.moonlibrary.entity.VipStatus
import com.calvemex.moonlibrary.entity.ZfbActive
import com.calvemex.moonlibrary.toJsonRequestBody
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Marked for injection as a single instance, so every caller shares this repository and its one
 * Gson, which holds no per-call state.
 */
@Singleton
class MoonAppServiceRepo @Inject constructor(private val service: MoonApi) {
    /**
     * Gson is safe to share across threads, so concurrent calls can all serialize their request
     * maps with this one instance.
     */
    private val gson = Gson()

    suspend fun vvsLogin(
        token: String,
        handler: CommonHandler<MoonLogin>
    ) {
        // The block passed to httpFlow2 holds the API call, so the request is sent from within the
        // flow rather than when vvsLogin is entered.
        httpFlow2 {
            service.vvsLogin(
                mapOf(
                    "token" to token
                ).toJsonRequestBody(gson)
            )
        }.collect { result ->
            // Route each emitted result to the matching handler callback
            when (result) {
                is DataResult -> handler.onDataResult(result.data)
                is CodeResult -> handler.onCodeResult(result.code, result.msg)
                is ErrorResult -> handler.onErrorResult(result.throwable)
            }
        }
    }

    /**
     * Sends the token under the "token" key, like vvsLogin, but the handler receives a MoonConfig
     * rather than a MoonLogin.
     */
    suspend fun vvsBindList(
        token: String,
        handler: CommonHandler<MoonConfig>
    ) {
        httpFlow2 {
            service.vvsBindList(
                mapOf(
                    "token" to token
                ).toJsonRequestBody(gson)
            )
        }.collect { result ->
            when (result) {
                is DataResult -> handler.onDataResult(result.data)
                is CodeResult -> handler.onCodeResult(result.code, result.msg)
                is ErrorResult -> handler.onErrorResult(result.throwable)
            }
        }
    }

    /**
     * The IMEI goes under the "imei" key. The result is typed as ZfbActive, while active below
     * posts the same body and yields a plain String.
     */
    suspend fun checkActive(
        imei: String,
        handler: CommonHandler<ZfbActive>
    ) {
        httpFlow2 {
            service.checkActive(
                mapOf(
                    "imei" to imei
                ).toJsonRequestBody(gson)
            )
        }.collect { result ->
            when (result) {
                is DataResult -> handler.onDataResult(result.data)
                is CodeResult -> handler.onCodeResult(result.code, result.msg)
                is ErrorResult -> handler.onErrorResult(result.throwable)
            }
        }
    }

    /**
     * Posts the same one-key "imei" body as checkActive, so the two calls differ only in the
     * endpoint and the result type.
     */
    suspend fun active(
        imei: String,
        handler: CommonHandler<String>
    ) {
        httpFlow2 {
            service.active(
                mapOf(
                    "imei" to imei
                ).toJsonRequestBody(gson)
            )
        }.collect { result ->
            when (result) {
                is DataResult -> handler.onDataResult(result.data)
                is CodeResult -> handler.onCodeResult(result.code, result.msg)
                is ErrorResult -> handler.onErrorResult(result.throwable)
            }
        }
    }

    /**
     * Unlike the map-based methods, type is handed to service.report unchanged, so how it is
     * encoded is decided by MoonApi.
     */
    suspend fun report(
        type: String,
        handler: CommonHandler<String>
    ) {
        httpFlow2 {
            service.report(
                type
            )
        }.collect { result ->
            when (result) {
                is DataResult -> handler.onDataResult(result.data)
                is CodeResult -> handler.onCodeResult(result.code, result.msg)
                is ErrorResult -> handler.onErrorResult(result.throwable)
            }
        }
    }

    /**
     * Takes no request data, so only the handler is passed in and the result arrives as a
     * VipStatus.
     */
    suspend fun vipStatus(
        handler: CommonHandler<VipStatus>
    ) {
        httpFlow2 {
            service.vipStatus()
        }.collect { result ->
            when (result) {
                is DataResult -> handler.onDataResult(result.data)
                is CodeResult -> handler.onCodeResult(result.code, result.msg)
                is ErrorResult -> handler.onErrorResult(result.throwable)
            }
        }
    }

    /**
     * The body is fixed: "type" 0 and "category" 1 are sent on every call, so callers cannot
     * choose a different package list.
     */
    suspend fun vipPackage(
        handler: CommonHandler<List<VipPackage>>
    ) {
        httpFlow2 {
            service.vipPackage(
                mapOf(
                    "type" to 0,
                    "category" to 1
                ).toJsonRequestBody(gson)
            )
        }.collect { result ->
            when (result) {
                is DataResult -> handler.onDataResult(result.data)
                is CodeResult -> handler.onCodeResult(result.code, result.msg)
                is ErrorResult -> handler.onErrorResult(result.throwable)
            }
        }
    }

    /**
     * Maps id to the "itemId" key and adds a constant "clientNo" of 900011 that callers cannot
     * change. The resulting PayOrder goes to onDataResult.
     */
    suspend fun getOrder(
        id: String,
        channelCode: String,
        handler: CommonHandler<PayOrder>
    ) {
        httpFlow2 {
            service.getOrder(
                mapOf(
                    "itemId" to id,
                    "channelCode" to channelCode,
                    "clientNo" to 900011
                ).toJsonRequestBody(gson)
            )
        }.collect { result ->
            when (result) {
                is DataResult -> handler.onDataResult(result.data)
                is CodeResult -> handler.onCodeResult(result.code, result.msg)
                is ErrorResult -> handler.onErrorResult(result.throwable)
            }
        }
    }

    /**
     * pageNo and pageSize are sent as given, with no range check here. For example, (2, 20) yields
     * {"pageNo":2,"pageSize":20}.
     */
    suspend fun getRecord(
        pageNo: Int,
        pageSize: Int,
        handler: CommonHandler<VipRecords>
    ) {
        httpFlow2 {
            service.getRecord(
                mapOf(
                    "pageNo" to pageNo,
                    "pageSize" to pageSize
                ).toJsonRequestBody(gson)
            )
        }.collect { result ->
            when (result) {
                is DataResult -> handler.onDataResult(result.data)
                is CodeResult -> handler.onCodeResult(result.code, result.msg)
                is ErrorResult -> handler.onErrorResult(result.throwable)
            }
        }
    }

    /**
     * The caller's orderNo is sent under the key "outTradeNo", so the parameter name and the wire
     * key differ.
     */
    suspend fun getOrderStatus(
        orderNo: String,
        handler: CommonHandler<OrderInfo>
    ) {
        httpFlow2 {
            service.getOrderStatus(
                mapOf(
                    "outTradeNo" to orderNo
                ).toJsonRequestBody(gson)
            )
        }.collect { result ->
            when (result) {
                is DataResult -> handler.onDataResult(result.data)
                is CodeResult -> handler.onCodeResult(result.code, result.msg)
                is ErrorResult -> handler.onErrorResult(result.throwable)
            }
        }
    }


}
