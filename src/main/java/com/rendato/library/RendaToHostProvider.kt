package com.rendato.library

import android.app.Activity

/**
 * What the host app supplies to the mood library. Blank URLs and keys fall back to the defaults
 * below.
 */
interface RendaToHostProvider {
    fun algorithmBaseUrl(): String?
    fun algorithmAccessKey(): String?
    fun algorithmSecretKey(): String?
    fun h5BaseUrl(): String?

    /** Profile of the wearer of the current device, or null when it cannot be loaded. */
    suspend fun currentWearerProfile(): RendaToWearerProfile?

    fun openWearerInfo(activity: Activity)

    /** Sends a command to the current watch; state 0 means the watch accepted it. */
    suspend fun sendDeviceCommand(cmdCode: String, cmdValue: String): RendaToCommandResult

    /** Called on the main thread after the watch accepted a new value for cmdCode. */
    fun onDeviceCommandValueChanged(cmdCode: String, cmdValue: String)

    /** Opens an H5 page of the mood server in the host's web view. */
    fun openH5(activity: Activity, url: String, title: String?)

    companion object {
        const val MOOD_BASE_URL = "https://mood.rendato.example"
        const val MOOD_ACCESS_KEY = "rendato-mood-ak"
        const val MOOD_SECRET_KEY = "rendato-mood-sk"
    }
}
