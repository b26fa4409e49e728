package com.calvemex.moonlibrary.entity

/**
 * 订单状态，10 为已支付
 */
data class OrderInfo(
    val status: Int
)
