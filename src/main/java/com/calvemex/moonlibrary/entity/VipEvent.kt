/*
 * Mutable holder of a nullable VipStatus that can be reassigned after construction.
 */
package com.calvemex.moonlibrary.entity

class VipEvent(vipStatus: VipStatus?) {

    var vipStatus: VipStatus? = vipStatus
}
