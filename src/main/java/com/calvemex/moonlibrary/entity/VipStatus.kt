/*
 * Mutable pair of a VIP flag and a non-nullable expiry time string.
 */
package com.calvemex.moonlibrary.entity

data class VipStatus(
    var isVip: Boolean,
    var expireTime: String,
)
