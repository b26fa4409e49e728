/*
 * Builds a random string of the given length from 62 letters and digits, drawn with SecureRandom;
 * a length of 0 or less gives "".
 */
package com.calvemex.adlibrary.utils

import java.security.SecureRandom

object AIDUtil {
    private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    fun generateAID(length: Int): String {
        return (1..length).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")
    }
}
