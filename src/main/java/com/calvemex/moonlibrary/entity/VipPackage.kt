/*
 * Immutable VIP package description, with prices kept as strings and flags and types as integers.
 */
package com.calvemex.moonlibrary.entity

data class VipPackage(
    val createTime: String? = null,
    val deleted: Long? = null,
    val extra: String? = null,
    val id: String,
    val isRecommend: Int,
    val itemActivityPrice: String,
    val itemCategory: Long? = null,
    val itemDescription: String? = null,
    val itemName: String? = null,
    val itemPoint: Int,
    val itemPrice: String,
    val itemTitle: String? = null,
    val itemType: Int,
    val status: Int,
    val vipItemType: Int
)
