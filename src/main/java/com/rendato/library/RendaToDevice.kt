package com.rendato.library

/**
 * The watch the mood screens show: id is the host's device id, serialNumber the IMEI the mood
 * server knows it by.
 */
data class RendaToDevice(
    val id: String,
    val serialNumber: String,
    val model: String = "",
    val company: String = ""
)
