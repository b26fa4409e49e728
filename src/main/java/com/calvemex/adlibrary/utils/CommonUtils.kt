/*
 * Works out a country code once and keeps it in memory for getCOUNTYRY. It also converts dp to
 * pixels and gives the screen size, all read from the system display metrics rather than the app's
 * own resources.
 */
package com.calvemex.adlibrary.utils

import android.content.Context
import android.content.res.Resources
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Empty until country() runs; getCOUNTYRY then falls back to the default locale's country.
 */
private var countryCode = ""

/**
 * 获取地区：SIM 卡、网络，最后是系统语言地区（MMKV 初始化前调用，只存内存）
 */
fun country(context: Context) {
    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    // listOfNotNull drops the nulls left when there is no TelephonyManager. The first non-empty
    // value of SIM, network and locale wins; for example, an empty SIM and a network of "us" give
    // "US".
    val code = listOfNotNull(tm?.simCountryIso, tm?.networkCountryIso, Locale.getDefault().country)
        .firstOrNull { it.isNotEmpty() } ?: ""
    countryCode = code.uppercase(Locale.ROOT)
}

fun getCOUNTYRY(): String = countryCode.ifEmpty { Locale.getDefault().country }

/**
 * Adds 0.5 so the cast rounds to nearest; for example, 10 at density 2.75 is 27.5 + 0.5, giving
 * 28.
 */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
