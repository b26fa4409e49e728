/*
 * Receives one request's result. Subclasses must handle data; the code and error cases only log a
 * warning unless overridden.
 */
package com.calvemex.adlibrary.http

import android.util.Log

/**
 * 请求结果回调：成功数据、业务错误码、异常
 */
abstract class CommonHandler<T> {

    abstract suspend fun onDataResult(data: T?)

    open suspend fun onCodeResult(code: Int, msg: String?) {
        Log.w(TAG, "onCodeResult: $code $msg")
    }

    open suspend fun onErrorResult(throwable: Throwable) {
        Log.w(TAG, "onErrorResult: $throwable")
    }

    companion object {
        private const val TAG = "CommonHandler"
    }
}
