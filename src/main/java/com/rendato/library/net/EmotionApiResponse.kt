/*
 * Wraps an API reply with code, message and data; only code zero means success.
 */
package com.rendato.library.net

//人类情绪通用响应体
data class EmotionApiResponse<T>(
    val code: Int = -1,
    val msg: String? = null,
    val data: T? = null
) {
    val isSuccess: Boolean get() = code == 0
}
