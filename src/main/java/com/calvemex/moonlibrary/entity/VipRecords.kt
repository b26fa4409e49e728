/*
 * VipRecord entries plus a total count; list may be null, while total is required.
 */
package com.calvemex.moonlibrary.entity

data class VipRecords(
    var list: List<VipRecord>? = null,
    var total: Int
)
