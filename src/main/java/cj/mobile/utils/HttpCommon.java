package cj.mobile.utils;

/**
 * Addresses of the ad configuration server.
 */
public class HttpCommon {
    public static final String BASE_URL = "https://ad.cloud-host.example/";
    /** POST {appKey}: channel list of the app. */
    public static String Http_init = BASE_URL + "sdk/init";
    /** POST {appKey, advertId}: sources of one ad slot. */
    public static String Http_getAd = BASE_URL + "sdk/getAd";
    /** POST report events (init, request, success, error, show, click, task). */
    public static String Http_report = BASE_URL + "sdk/report";
}
