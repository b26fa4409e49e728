/*
 * Turns server image paths into full URLs and draws percent chances. getRandomBoolean compares
 * nextInt(100), which is 0 to 99, with the percentage, so 30 is true about 30% of the time, 0
 * never, and 100 or more always.
 */
package com.calvemex.adlibrary.utils

import com.calvemex.adlibrary.di.AppModule
import kotlin.random.Random

object CalculateUtil {

    /**
     * 服务器返回的图片路径补全为完整地址
     */
    fun getDownLoadUrl(path: String): String {
        return if (path.startsWith("http://") || path.startsWith("https://")) {
            path
        } else {
            // Leading slashes are trimmed so exactly one separator follows BASE_URL; for example,
            // "/img/a.png" and "img/a.png" both give BASE_URL + "/img/a.png".
            AppModule.BASE_URL + "/" + path.trimStart('/')
        }
    }

    /**
     * 按百分比概率返回 true
     */
    fun getRandomBoolean(probability: Int): Boolean = Random.nextInt(100) < probability
}
