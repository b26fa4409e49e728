package com.calvemex.adlibrary.entity

/**
 * 广告事件上报
 */
data class Report(
    val adSource: Int,
    val id: String,
    val type: Int
)
