/*
 * Holds two required boolean switches, neither given a default value.
 */
package com.calvemex.moonlibrary.entity

data class AbilityInfo(
    val alipayActivateEnabled: Boolean,
    val mallMenuEnabled: Boolean
)
