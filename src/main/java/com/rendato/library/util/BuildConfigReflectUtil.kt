/*
 * Reads the FLAVOR constant from the host app's BuildConfig by reflection, finding the Application
 * through ActivityThread. Only a successful read is cached; any failure returns "" and is retried
 * on the next call.
 */
package com.rendato.library.util

import android.app.Application

object BuildConfigReflectUtil {

    private var flavorCache: String? = null

    fun getHostFlavor(): String {
        flavorCache?.let { return it }
        val app = getGlobalApp() ?: return ""
        return try {
            val clazz = Class.forName("${app.packageName}.BuildConfig")
            val field = clazz.getField("FLAVOR")
            val value = field.get(null) as String
            flavorCache = value
            value
        } catch (_: Exception) {
            ""
        }
    }

    private fun getGlobalApp(): Application? {
        return try {
            // Uses the ActivityThread API by reflection; any exception, including a missing method
            // or a null thread, yields null.
            val at = Class.forName("android.app.ActivityThread")
            val currentMethod = at.getDeclaredMethod("currentActivityThread")
            val thread = currentMethod.invoke(null)
            val getApp = at.getDeclaredMethod("getApplication")
            getApp.invoke(thread) as Application
        } catch (_: Exception) {
            null
        }
    }
}
