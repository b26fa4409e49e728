/*
 * Converts between strings and Base64 byte arrays with Android's Base64, using NO_WRAP so encoded
 * text has no line breaks.
 */
package com.calvemex.moonlibrary.extension

import android.util.Base64

fun String.decodeToBase64ByteArray(): ByteArray {
    return Base64.decode(this.toByteArray(), Base64.NO_WRAP)
}

fun ByteArray.encodeToBase64String(): String {
    return Base64.encodeToString(this, Base64.NO_WRAP)
}
