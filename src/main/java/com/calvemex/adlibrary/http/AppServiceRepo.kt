/*
 * Runs each AdApi call as a one-item Flow on the injected dispatcher, turns the reply into a
 * Result and hands it to the CommonHandler in the calling coroutine. Code 0 becomes a DataResult,
 * any other code a CodeResult, and an exception from the call or the mapping an ErrorResult. One
 * handler method therefore runs per request, and the public methods suspend until it has returned.
 */
package com.calvemex.adlibrary.http

import com.calvemex.adlibrary.entity.AdConfig
import com.calvemex.adlibrary.entity.AdImage
import com.calvemex.adlibrary.entity.Report
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * 广告接口仓库：请求在 dispatcher 上执行，结果分发给 handler
 */
class AppServiceRepo @Inject constructor(
    private val service: AdApi,
    private val dispatcher: CoroutineDispatcher
) {

    suspend fun getConfig(
        appId: String, country: String, hsman: String, hstype: String,
        handler: CommonHandler<List<AdConfig>>
    ) = request { service.getConfig(appId, country, hsman, hstype) }.dispatch(handler)

    suspend fun report(report: Report, handler: CommonHandler<String>) =
        request { service.report(report) }.dispatch(handler)

    suspend fun sources(id: String, handler: CommonHandler<List<AdImage>>) =
        request { service.sources(id) }.dispatch(handler)

    private fun <T> request(block: suspend () -> HttpResult<T>): Flow<Result<T>> {
        // The block runs once inside the flow. The catch below also sees exceptions thrown by map,
        // and flowOn moves both steps onto the dispatcher while collection stays where it was.
        return flow { emit(block()) }
            .map<HttpResult<T>, Result<T>> {
                // Success depends only on code: code 0 with null data still reaches
                // onDataResult(null), and a non-zero code keeps the server's msg.
                if (it.code == 0) DataResult(it.data) else CodeResult(it.code, it.msg)
            }
            .catch { emit(ErrorResult(it)) }
            .flowOn(dispatcher)
    }

    private suspend fun <T> Flow<Result<T>>.dispatch(handler: CommonHandler<T>) {
        // Collection runs in the caller's context, since flowOn only moves the steps above it, so
        // the handler runs where the repo method was called.
        collect { result ->
            when (result) {
                is DataResult -> handler.onDataResult(result.data)
                is CodeResult -> handler.onCodeResult(result.code, result.msg)
                is ErrorResult -> handler.onErrorResult(result.throwable)
            }
        }
    }
}
