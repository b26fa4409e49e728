package com.calvemex.adlibrary.entity

/**
 * 自有广告素材，imageUrl 为服务器路径
 */
data class AdImage(
    val imageUrl: String,
    val linkUrl: String = ""
)
