package com.rendato.library

/**
 * Outcome of RendaToHostProvider.sendDeviceCommand: state 0 is success, anything else a failure.
 */
data class RendaToCommandResult(
    val state: Int,
    val message: String?
) {
    fun displayMessage(): String = message?.trim().orEmpty()
}
