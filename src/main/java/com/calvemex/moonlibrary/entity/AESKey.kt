/*
 * Holds an optional iv and key pair; both default to null.
 */
package com.calvemex.moonlibrary.entity

data class AESKey(
    val iv: String? = null,
    val key: String? = null
)
