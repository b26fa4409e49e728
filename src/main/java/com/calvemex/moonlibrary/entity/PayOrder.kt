/*
 * Immutable payment order value; createTime and displayMode default to null when omitted.
 */
package com.calvemex.moonlibrary.entity

data class PayOrder(
    val createTime: String? = null,
    val displayContent: String,
    val displayMode: String? = null,
    val outTradeNo: String,
    val status: Int
)
