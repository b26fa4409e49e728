/*
 * Holds nine required, mutable, non-null strings; data-class equality and copy cover all nine.
 */
package com.calvemex.moonlibrary.entity

data class PayInfo(
    var appid: String,
    var partnerId: String,
    var prepayId: String,
    var packageValue: String,
    var noncestr: String,
    var timestamp: String,
    var sign: String,
    var outTradeNo: String,
    var createTime: String,
) {}
