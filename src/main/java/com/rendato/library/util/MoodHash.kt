/*
 * Hashes a string's UTF-8 bytes with SHA-256 into 64 lowercase hex characters.
 */
package com.rendato.library.util

import java.security.MessageDigest

fun sha256Lower(value: String): String {
    val digest = MessageDigest.getInstance("SHA-256")
    val hash = digest.digest(value.toByteArray())
    return hash.joinToString(separator = "") { "%02x".format(it) }
}
