/*
 * Holds the single active flag that MoonApi's checkActive endpoint returns.
 */
package com.calvemex.moonlibrary.entity

data class ZfbActive(
    var active: Boolean
)
