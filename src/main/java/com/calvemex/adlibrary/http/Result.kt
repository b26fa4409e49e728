/*
 * Sealed outcome of one request: server data, a non-zero server code with its message, or a thrown
 * exception.
 */
package com.calvemex.adlibrary.http

sealed class Result<out T>

class DataResult<out T>(val data: T?) : Result<T>()

class CodeResult(val code: Int, val msg: String?) : Result<Nothing>()

class ErrorResult(val throwable: Throwable) : Result<Nothing>()
