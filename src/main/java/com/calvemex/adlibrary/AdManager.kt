/*
 * Requests the ad configuration for this app and the detected country on a background coroutine.
 */
package com.calvemex.adlibrary

import com.calvemex.adlibrary.http.NetManager
import com.calvemex.adlibrary.utils.getCOUNTYRY
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdManager @Inject constructor() {

    @Inject
    lateinit var netManager: NetManager

    fun getAdConfig(hsman: String?, hstype: String?) {
        // Fire-and-forget: each call creates a new IO scope tied to no lifecycle and returns
        // before the request finishes. A null hsman or hstype is sent as "default".
        CoroutineScope(Dispatchers.IO).launch { // 可以提前决定协程的上下文，此处开启了一个后台线程
            netManager.getConfig(
                AdConst.APP_ID, getCOUNTYRY(), hsman ?: "default", hstype ?: "default"
            )
        }

    }
}
