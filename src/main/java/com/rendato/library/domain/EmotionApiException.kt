/*
 * Carries a numeric code with its message as an IllegalStateException.
 */
package com.rendato.library.domain

class EmotionApiException(
    val code: Int,
    override val message: String
) : IllegalStateException(message)
