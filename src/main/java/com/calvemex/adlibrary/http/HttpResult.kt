package com.calvemex.adlibrary.http

/**
 * 服务器统一返回，code 0 为成功
 */
class HttpResult<T>(val code: Int, val msg: String?, var data: T?)
