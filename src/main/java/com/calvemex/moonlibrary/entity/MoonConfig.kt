/*
 * Only adMainSwitch is required; bindInfo, hsman and hstype default to null.
 */
package com.calvemex.moonlibrary.entity

data class MoonConfig(
    val adMainSwitch: Boolean,
    val bindInfo: List<WatchInfo>? = null,
    val hsman: String? = null,
    val hstype: String? = null
)
