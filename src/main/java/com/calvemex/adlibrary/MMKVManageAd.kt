/*
 * Stores account credentials, a per-account VIP flag, per-placement ad count and interval rules, a
 * last-ad timestamp and ad configurations in the default MMKV store. Each property reads or writes
 * MMKV directly on every access, so values survive restarts and there is no in-memory copy to keep
 * in sync. The VIP key is built from the current uid, so uid must be set before isVip is read or
 * written, and changing uid changes which flag is seen. The config list is stored as Gson JSON,
 * while the splash config is stored as a Parcelable.
 */
package com.calvemex.adlibrary

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvemex.adlibrary.entity.AdConfig
import com.tencent.mmkv.MMKV

object MMKVManageAd {
    /**
     * Keys live in the shared default MMKV instance, so other code that uses that instance with
     * the same names reads and overwrites these values. Renaming a key leaves data already stored
     * under the old name behind.
     */
    private const val KEY_AID = "key_AID"
    private const val LINK_APP_TOKEN = "link_app_token"
    private const val LINE_WWS_TOKEN = "link_wws_token"
    private const val LINK_UID = "link_uid"
    /**
     * Used only as a prefix: isVip appends uid to it, so each account gets its own flag. While uid
     * is unset, the key ends in the text null.
     */
    private const val ad_VIp = "ad_VIp"

    // 设置 "是否在通话页面时关闭广告"
    private const val KEY_DISABLE_ADS_IN_CALL_ACTIVITY = "key_disable_ads_in_call_activity"

    // 开屏广告 次数规则
    private const val KEY_SPLASH_AD_TIMES = "key_splash_ad_times"

    // 开屏广告 时间间隔规则
    private const val KEY_SPLASH_AD_INTERVAL_TIMES = "key_splash_ad_interval_times"

    // 接收消息 Banner 广告 次数规则
    private const val KEY_MESSAGE_TIMES_BANNER = "key_message_times_banner"

    // 接收消息 Banner 广告 时间间隔规则
    private const val KEY_MESSAGE_INTERVAL_BANNER = "key_message_interval_banner"

    // 接收消息 插屏 广告 次数规则
    private const val KEY_MESSAGE_TIMES_INTERSTITIAL = "key_message_times_interstitial"

    // 接收消息 插屏 广告 时间间隔规则
    private const val KEY_MESSAGE_INTERVAL_INTERSTITIAL = "key_message_interval_interstitial"

    // AppStore Banner广告 次数规则
    private const val KEY_APP_STORE_TIMES_BANNER = "key_app_store_times_banner"

    // AppStore Banner广告 时间间隔规则
    private const val KEY_APP_STORE_INTERVAL_BANNER = "key_app_store_interval_banner"

    // AppStore 插屏广告 次数规则
    private const val KEY_APP_STORE_TIMES_INTERSTITIAL = "key_banner_app_store_times_interstitial"

    // AppStore 插屏广告 时间间隔规则
    private const val KEY_APP_STORE_INTERVAL_INTERSTITIAL = "key_banner_app_store_interval_interstitial"

    // 功能页 跳转插屏广告 次数规则
    private const val KEY_INTERSTITIAL_AD_TIMES_FUNCTION = "key_interstitial_ad_times_function"

    // 功能页 跳转插屏广告 时间间隔规则
    private const val KEY_INTERSTITIAL_AD_INTERVAL_TIMES_FUNCTION = "key_interstitial_ad_interval_times_function"

    // 功能页 Banner广告 次数规则
    private const val KEY_BANNER_AD_TIMES_FUNCTION = "key_banner_ad_times_function"

    // 功能页 Banner广告 时间间隔规则
    private const val KEY_BANNER_AD_INTERVAL_TIMES_FUNCTION = "key_banner_ad_interval_times_function"

    // 健康页 跳转插屏广告 次数规则
    private const val KEY_INTERSTITIAL_AD_TIMES_HEALTH = "key_interstitial_ad_times_health"

    // 健康页 跳转插屏广告 时间间隔规则
    private const val KEY_INTERSTITIAL_AD_INTERVAL_TIMES_HEALTH = "key_interstitial_ad_interval_times_health"

    // 个人中心页 Banner广告 次数规则
    private const val KEY_BANNER_AD_TIMES_MINE = "key_banner_ad_times_mine"

    // 个人中心页 Banner广告 时间间隔规则
    private const val KEY_BANNER_AD_INTERVAL_TIMES_MINE = "key_banner_ad_interval_times_mine"

    // 广告配置列表 (JSON)
    private const val KEY_AD_CONFIGS = "key_ad_configs"

    // 是否为并发状态 默认为 false
    private const val KEY_CONCUR = "key_concur"

    // 上次广告时间
    private const val KEY_LAST_AD_TIME = "key_last_ad_time"

    // 开屏广告 mmkv
    private const val KEY_SPLASH_AD_CONFIG = "key_splash_ad_config"

    /**
     * Fetched once, when the object is first touched, so MMKV must already be initialized by then
     * or that first access fails.
     */
    private val mmkv = MMKV.defaultMMKV()
    private val gson = Gson()

    /**
     * Each credential reads back as null until it is first stored.
     */
    var AID: String?
        get() = mmkv.decodeString(KEY_AID)
        set(value) = mmkv.encode(KEY_AID, value)

    var uid: String?
        get() = mmkv.decodeString(LINK_UID)
        set(value) = mmkv.encode(LINK_UID, value)

    var appToken: String?
        get() = mmkv.decodeString(LINK_APP_TOKEN)
        set(value) = mmkv.encode(LINK_APP_TOKEN, value)

    var wwsToken: String?
        get() = mmkv.decodeString(LINE_WWS_TOKEN)
        set(value) = mmkv.encode(LINE_WWS_TOKEN, value)

    // 用户是否为VIP，按账户 (uid) 单独存储
    var isVip: Boolean
        get() = mmkv.decodeBool(ad_VIp + uid, false) // 默认为false属于非会员
        set(value) = mmkv.encode(ad_VIp + uid, value)

    /**
     * Reads false unless it has been enabled explicitly.
     */
    var disableAdsInCallActivity: Boolean
        get() = mmkv.decodeBool(KEY_DISABLE_ADS_IN_CALL_ACTIVITY, false)
        set(value) = mmkv.encode(KEY_DISABLE_ADS_IN_CALL_ACTIVITY, value)

    /**
     * An unset count rule reads 0 for the splash, function, health and mine placements, but -1 for
     * the message and app store placements. Code that compares against these defaults must know
     * which placement it is reading.
     */
    var splashAdTimes: Int
        get() = mmkv.decodeInt(KEY_SPLASH_AD_TIMES, 0)
        set(value) = mmkv.encode(KEY_SPLASH_AD_TIMES, value)

    /**
     * Every interval rule defaults to -1, so a caller can tell an interval that was never stored
     * from a stored 0.
     */
    var splashAdIntervalTimes: Int
        get() = mmkv.decodeInt(KEY_SPLASH_AD_INTERVAL_TIMES, -1)
        set(value) = mmkv.encode(KEY_SPLASH_AD_INTERVAL_TIMES, value)

    /**
     * Unlike the splash count, an unset message banner count reads -1.
     */
    var messageAdTimesBanner: Int
        get() = mmkv.decodeInt(KEY_MESSAGE_TIMES_BANNER, -1)
        set(value) = mmkv.encode(KEY_MESSAGE_TIMES_BANNER, value)

    var messageAdIntervalBanner: Int
        get() = mmkv.decodeInt(KEY_MESSAGE_INTERVAL_BANNER, -1)
        set(value) = mmkv.encode(KEY_MESSAGE_INTERVAL_BANNER, value)

    var messageAdTimeInterstitial: Int
        get() = mmkv.decodeInt(KEY_MESSAGE_TIMES_INTERSTITIAL, -1)
        set(value) = mmkv.encode(KEY_MESSAGE_TIMES_INTERSTITIAL, value)

    var messageAdIntervalInterstitial: Int
        get() = mmkv.decodeInt(KEY_MESSAGE_INTERVAL_INTERSTITIAL, -1)
        set(value) = mmkv.encode(KEY_MESSAGE_INTERVAL_INTERSTITIAL, value)

    var appStoreTimeBanner: Int
        get() = mmkv.decodeInt(KEY_APP_STORE_TIMES_BANNER, -1)
        set(value) = mmkv.encode(KEY_APP_STORE_TIMES_BANNER, value)

    var appStoreIntervalBanner: Int
        get() = mmkv.decodeInt(KEY_APP_STORE_INTERVAL_BANNER, -1)
        set(value) = mmkv.encode(KEY_APP_STORE_INTERVAL_BANNER, value)

    var appStoreTimeInterstitial: Int
        get() = mmkv.decodeInt(KEY_APP_STORE_TIMES_INTERSTITIAL, -1)
        set(value) = mmkv.encode(KEY_APP_STORE_TIMES_INTERSTITIAL, value)

    var appStoreIntervalInterstitial: Int
        get() = mmkv.decodeInt(KEY_APP_STORE_INTERVAL_INTERSTITIAL, -1)
        set(value) = mmkv.encode(KEY_APP_STORE_INTERVAL_INTERSTITIAL, value)

    var functionInterstitialAdTimes: Int
        get() = mmkv.decodeInt(KEY_INTERSTITIAL_AD_TIMES_FUNCTION, 0)
        set(value) = mmkv.encode(KEY_INTERSTITIAL_AD_TIMES_FUNCTION, value)

    var functionInterstitialAdIntervalTimes: Int
        get() = mmkv.decodeInt(KEY_INTERSTITIAL_AD_INTERVAL_TIMES_FUNCTION, -1)
        set(value) = mmkv.encode(KEY_INTERSTITIAL_AD_INTERVAL_TIMES_FUNCTION, value)

    var functionBannerAdTimes: Int
        get() = mmkv.decodeInt(KEY_BANNER_AD_TIMES_FUNCTION, 0)
        set(value) = mmkv.encode(KEY_BANNER_AD_TIMES_FUNCTION, value)

    var functionBannerAdIntervalTimes: Int
        get() = mmkv.decodeInt(KEY_BANNER_AD_INTERVAL_TIMES_FUNCTION, -1)
        set(value) = mmkv.encode(KEY_BANNER_AD_INTERVAL_TIMES_FUNCTION, value)

    var healthInterstitialAdTimes: Int
        get() = mmkv.decodeInt(KEY_INTERSTITIAL_AD_TIMES_HEALTH, 0)
        set(value) = mmkv.encode(KEY_INTERSTITIAL_AD_TIMES_HEALTH, value)

    var healthInterstitialAdIntervalTimes: Int
        get() = mmkv.decodeInt(KEY_INTERSTITIAL_AD_INTERVAL_TIMES_HEALTH, -1)
        set(value) = mmkv.encode(KEY_INTERSTITIAL_AD_INTERVAL_TIMES_HEALTH, value)

    var mineBannerAdTimes: Int
        get() = mmkv.decodeInt(KEY_BANNER_AD_TIMES_MINE, 0)
        set(value) = mmkv.encode(KEY_BANNER_AD_TIMES_MINE, value)

    var mineBannerAdIntervalTimes: Int
        get() = mmkv.decodeInt(KEY_BANNER_AD_INTERVAL_TIMES_MINE, -1)
        set(value) = mmkv.encode(KEY_BANNER_AD_INTERVAL_TIMES_MINE, value)

    var concur: Boolean
        get() = mmkv.decodeBool(KEY_CONCUR, false)
        set(value) = mmkv.encode(KEY_CONCUR, value)

    /**
     * Reads 0 until a time is stored; the unit is whatever the writer uses.
     */
    var lastAdTime: Long
        get() = mmkv.decodeLong(KEY_LAST_AD_TIME, 0L)
        set(value) = mmkv.encode(KEY_LAST_AD_TIME, value)

    /**
     * decodeParcelable needs AdConfig to be Parcelable, and it returns null when nothing has been
     * stored under the key.
     */
    var splashAdConfig: AdConfig?
        get() = mmkv.decodeParcelable(KEY_SPLASH_AD_CONFIG, AdConfig::class.java)
        set(value) = mmkv.encode(KEY_SPLASH_AD_CONFIG, value)

    /**
     * The list is kept as one JSON string, so each assignment replaces the whole list and each
     * read builds a new list.
     */
    var adConfigList: List<AdConfig>?
        get() {
            // This is null when the key was never set, and Gson returns null for null input, so a
            // missing list reads back as null without an exception.
            val json = mmkv.decodeString(KEY_AD_CONFIGS)
            return try {
                // The anonymous TypeToken subclass carries the element type, so entries are built
                // as AdConfig rather than as generic maps.
                gson.fromJson(json, object : TypeToken<List<AdConfig>>() {}.type)
            } catch (e: Exception) {
                // Malformed JSON is printed and swallowed, so corrupt data reads the same as no
                // data.
                e.printStackTrace()
                null
            }
        }
        set(value) {
            // 如果 value 为 null，则将 json 设置为 null；否则，将 value 转换为 JSON 字符串
            val json = value?.let { gson.toJson(it) }
            mmkv.encode(KEY_AD_CONFIGS, json)
        }


    // 清除广告相关的缓存数据
    fun clearAdCache() {
        // Only the splash, function, health and mine rules are removed. After this, their counts
        // read 0 and their intervals read -1. Message and app store rules, credentials, VIP flags,
        // concur, lastAdTime and both configs are kept.
        mmkv.apply {
            remove(KEY_SPLASH_AD_TIMES)
            remove(KEY_SPLASH_AD_INTERVAL_TIMES)
            remove(KEY_INTERSTITIAL_AD_TIMES_FUNCTION)
            remove(KEY_INTERSTITIAL_AD_INTERVAL_TIMES_FUNCTION)
            remove(KEY_INTERSTITIAL_AD_TIMES_HEALTH)
            remove(KEY_INTERSTITIAL_AD_INTERVAL_TIMES_HEALTH)
            remove(KEY_BANNER_AD_TIMES_FUNCTION)
            remove(KEY_BANNER_AD_INTERVAL_TIMES_FUNCTION)
            remove(KEY_BANNER_AD_TIMES_MINE)
            remove(KEY_BANNER_AD_INTERVAL_TIMES_MINE)
        }
    }


}
