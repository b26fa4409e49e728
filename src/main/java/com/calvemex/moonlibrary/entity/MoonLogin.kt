package com.calvemex.moonlibrary.entity

/**
 * 登录appInfo
 */
data class MoonLogin(
    val email: String? = null,
    val expiresTime: String? = null,
    val id: Long? = null,
    val mobile: String? = null,
    val pushToken: String? = null,
    val secretKey: AESKey? = null,
    val tcpAddr: String? = null,
    val timeAxis: Long? = null,
    val token: String
)
