/*
 * Persists a login token and a MoonConfig in the default MMKV store, keeping the config as a Gson
 * JSON string that is parsed again on every read.
 */
package com.calvemex.moonlibrary

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvemex.moonlibrary.entity.MoonConfig
import com.tencent.mmkv.MMKV

object MMKVManageMoon {

    private const val KEY_TOKEN = "token"
    private const val KEY_MOON_CONFIG = "key_moon_config"

    private val mmkv = MMKV.defaultMMKV()
    private val gson = Gson()

    fun setToken(value: String) {
        mmkv.encode(KEY_TOKEN, value)
    }

    fun getToken(): String {
        // An unset token reads back as an empty string rather than null.
        return mmkv.decodeString(KEY_TOKEN) ?: ""
    }

    var moonConfig: MoonConfig?
        set(config) {
            // Assigning null stores a null string under the config key.
            mmkv.encode(KEY_MOON_CONFIG, if (config == null) {
                null
            } else {
                gson.toJson(config)
            })
        }
        get() {
            val json = mmkv.decodeString(KEY_MOON_CONFIG)
            // Stored JSON that fails to parse is logged and read back as null instead of throwing.
            return try {
                gson.fromJson(json, object : TypeToken<MoonConfig>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
}
