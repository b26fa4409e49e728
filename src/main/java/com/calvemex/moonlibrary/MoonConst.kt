/*
 * Holds the current MoonLogin in process memory, null until something assigns it.
 */
package com.calvemex.moonlibrary

import com.calvemex.moonlibrary.entity.MoonLogin

object MoonConst{

    var moonLogin: MoonLogin? = null
}
