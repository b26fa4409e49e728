/*
 * Central string keys for ad scenes and scenarios, plus the TopOn credentials and placement IDs
 * the ad code loads with. The scene and scenario keys are compile-time constants. The credentials,
 * placement IDs and fetched configs are mutable, so the host can assign them at runtime before ads
 * load.
 */
package com.calvemex.adlibrary

import com.calvemex.adlibrary.entity.AdConfig

class AdConst {
    companion object {
        /**
         * AdManager.getAdConfig sends this ID with every config request.
         */
        const val APP_ID = "900011"

        /**
         * Each scene comes as a banner and interstitial pair. The string value, not the constant's
         * name, is the key that gets passed around.
         */
        const val FUNCTION_BANNER = "function_banner" //  功能场景 banner

        const val FUNCTION_INTERSTITIAL = "function_interstitial" //  功能场景 插屏

        const val MINE_BANNER = "home_banner" //  启动-首页-信息流 banner

        const val MINE_INTERSTITIAL = "my_interstitial" //  启动-首页-信息流 插屏

        const val HEALTH_BANNER = "health_banner" //  健康

        const val HEALTH_INTERSTITIAL = "health_interstitial" //  健康 插屏

        const val MESSAGE_BANNER = "chat_banner" //  消息聊天 banner

        const val MESSAGE_INTERSTITIAL = "chat_interstitial" //  消息聊天 插屏

        const val SPECIFIC_STORE_BANNER = "specific_store_banner"  //  特色商店 banner

        const val SPECIFIC_STORE_INTERSTITIAL = "specific_store_interstitial"  //  特色商店 插屏

        const val APP_STORE_BANNER = "AppManagement_banner" //  应用商店 banner

        const val APP_STORE_INTERSTITIAL = "AppManagement_interstitial" //  应用商店 插屏

        const val SPLASH = "splash" //  启动-启动页 开屏

        /**
         * Stays null until something assigns the fetched ad configuration; readers must handle
         * null.
         */
        var configs: List<AdConfig>? = null

        /**
         * AdApp.initAd reads these two when calling ATSDK.init, so any override has to happen
         * before that call.
         */
        var topOnAppID = "YOUR_TOPON_APP_ID"
        var topOnAppKey = "YOUR_TOPON_APP_KEY"
        /**
         * Placement IDs are vars, so the host app can assign its own before any ad of that type
         * loads.
         */
        var PLACEMENT_ID_SPLASH_ALL = "YOUR_SPLASH_PLACEMENT_ID"//开屏广告

        var PLACEMENT_ID_INTERSTITIAL_FUNCTION = "YOUR_FUNCTION_INTERSTITIAL_PLACEMENT_ID"//功能场景插屏广告
        var PLACEMENT_ID_BANNER_FUNCTION = "YOUR_FUNCTION_BANNER_PLACEMENT_ID"//功能场景banner类型广告

        var PLACEMENT_ID_BANNER_MY = "YOUR_MY_BANNER_PLACEMENT_ID" //我的横幅广告

        var PLACEMENT_ID_INTERSTITIAL_HEALTH = "YOUR_HEALTH_INTERSTITIAL_PLACEMENT_ID"//健康-插屏横幅广告
        var PLACEMENT_ID_BANNER_APP_STORE = "YOUR_APP_STORE_BANNER_PLACEMENT_ID"//应用商店-横幅广告
        var PLACEMENT_ID_INTERSTITIA_APP_STORE = "YOUR_APP_STORE_INTERSTITIAL_PLACEMENT_ID"//应用商店-插屏横幅广告
        var PLACEMENT_ID_BANNER_MESSAGE = "YOUR_MESSAGE_BANNER_PLACEMENT_ID"//消息聊天-横幅广告
        var PLACEMENT_ID_INTERSTITIA_MESSAGE = "YOUR_MESSAGE_INTERSTITIAL_PLACEMENT_ID"//消息聊天-插频广告

        /**
         * Scenario keys name where an ad is shown, separate from the placement IDs above.
         */
        const val SPLASH_AD_SCENARIO = "moon_splash_ad_show_1" //  启动-启动页 开屏

        const val INTERSTITIAL_AD_SCENARIO = "moon_interstitial_ad_show_1" //  导航-首页-离屏动画 插屏
    }
}
