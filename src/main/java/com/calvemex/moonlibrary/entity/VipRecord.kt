/*
 * Mutable record of one VIP period, with every field held as a string.
 */
package com.calvemex.moonlibrary.entity

data class VipRecord(
    var vipItemType: String,
    var openTime: String,
    var effectiveTime: String,
    var expireTime: String,
    var status: String,
    var price: String
)
