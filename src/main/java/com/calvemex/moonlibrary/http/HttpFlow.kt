/*
 * Wraps one suspending HTTP call in a Flow that emits a single Result: data when the code is zero,
 * otherwise the code and message, or the thrown error.
 */
package com.calvemex.moonlibrary.http

import com.calvemex.adlibrary.http.CodeResult
import com.calvemex.adlibrary.http.DataResult
import com.calvemex.adlibrary.http.ErrorResult
import com.calvemex.adlibrary.http.HttpResult
import com.calvemex.adlibrary.http.Result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

const val SUCCESS_CODE_0 = 0

fun <T : Any> httpFlow2(
    block: (suspend () -> HttpResult<T>)
): Flow<Result<T>> {
    return flow {
        emit(block.invoke())
    }.map {
        if (it.code == SUCCESS_CODE_0) {
            DataResult(it.data)
        } else {
            CodeResult(it.code,it.msg)
        }
    }.catch {
        it.printStackTrace()
        emit(ErrorResult(it))
    }.flowOn(Dispatchers.IO)
}
