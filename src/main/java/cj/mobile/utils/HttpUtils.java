/*
 * Sends JSON POST requests to the ad server and reports SDK events. httpPost serializes the
 * parameter map on Common_2.fixedThreadPool and passes either the reply body or the IOException to
 * an HttpCallback. Each httpTask method, and sendHttpTask, builds a map (all but httpTaskInit
 * through fields) and hands it to report. report adds the event name, shared values read from
 * Common_2 and a device id, then posts to HttpCommon.Http_report with no callback.
 */
package cj.mobile.utils;

import android.content.Context;

import cj.mobile.CJMobileAd;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * Posts params as a JSON object on a pool thread. cb.onSuccess gets the body of a 2xx reply,
     * cb.onError any I/O failure or other status; both run on that pool thread.
     */
    public static void httpPost(Context context, final String url, final Map<String, Object> params, final HttpCallback cb) {
        // Work runs on the shared pool, so httpPost returns before the request is sent.
        Common_2.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                // Only IOException is caught; a runtime exception here ends run without any
                // callback.
                try {
                    body = post(url, new JSONObject(params).toString());
                } catch (IOException e) {
                    LogUtils.logV("http-error", url + " " + e);
                    if (cb != null) cb.onError(e);
                    // Returning keeps onSuccess from firing after onError, so cb sees at most one
                    // outcome.
                    return;
                }
                // onSuccess sits outside the try, so an exception thrown by the callback is not
                // turned into onError.
                if (cb != null) cb.onSuccess(body);
            }
        });
    }

    private static String post(String url, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read may each wait up to 10000 ms; a timeout throws an IOException
            // subclass, which httpPost routes to onError.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            // For example, 200 or 204 passes, while 404 or 500 becomes an IOException naming the
            // status and the url.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                // Bytes are gathered first and decoded once, so a UTF-8 character split across two
                // 4096-byte reads still decodes whole.
                for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
                return buf.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Fire-and-forget report; off when the init reply turned the log service off ("ls"). */
    private static void report(Context context, String event, Map<String, Object> fields) {
        // When the flag is off, nothing is added or sent.
        if (!Common_2.isLogService) {
            return;
        }
        // Shared keys are put after the caller's keys, so any same-named key from the caller is
        // overwritten.
        fields.put("event", event);
        fields.put("appKey", Common_2.appKey);
        fields.put("sdkVersion", Common_2.versionName);
        fields.put("userId", Common_2.userId);
        fields.put("token", Common_2.TOKEN);
        // Null callers, such as the request, success and error reports, fall back to
        // CJMobileAd.context; if both are null, deviceId is left out.
        Context c = context != null ? context : CJMobileAd.context;
        if (c != null) {
            fields.put("deviceId", PhoneUtils.getDeviceId(c));
        }
        // There is no callback, so a failure is only logged by httpPost; the original context,
        // possibly null, is passed on.
        httpPost(context, HttpCommon.Http_report, fields, null);
    }

    private static Map<String, Object> fields(String requestId) {
        // A new map per call matters because report writes into it; a shared map would carry keys
        // from one event into the next.
        Map<String, Object> map = new HashMap<>();
        map.put("requestId", requestId);
        return map;
    }

    public static void httpTaskInit(Context context) {
        report(context, "init", new HashMap<String, Object>());
    }

    public static void httpTaskRequest(String platform, String adType, String requestId) {
        Map<String, Object> map = fields(requestId);
        map.put("adType", adType);
        map.put("platform", platform);
        report(null, "request", map);
    }

    public static void httpTaskSuccess(String platform, int price, int mId, String adType, String requestId, String adKey, String ext) {
        Map<String, Object> map = fields(requestId);
        map.put("adType", adType);
        map.put("platform", platform);
        map.put("price", price);
        map.put("mId", mId);
        map.put("adKey", adKey);
        map.put("ext", ext);
        report(null, "success", map);
    }

    public static void httpTaskError(String platform, String adType, String requestId, String code) {
        Map<String, Object> map = fields(requestId);
        map.put("adType", adType);
        map.put("platform", platform);
        map.put("code", code);
        report(null, "error", map);
    }

    public static void httpTaskShowTo(Context context, String posId, String platform, String adKey, String ext, String requestId) {
        Map<String, Object> map = fields(requestId);
        map.put("posId", posId);
        map.put("platform", platform);
        map.put("adKey", adKey);
        map.put("ext", ext);
        report(context, "show", map);
    }

    public static void httpTaskClickLyRegister(Context context, String posId, String platform, String adKey, int price, int mId, String ext, String requestId) {
        Map<String, Object> map = fields(requestId);
        map.put("posId", posId);
        map.put("platform", platform);
        map.put("adKey", adKey);
        map.put("price", price);
        map.put("mId", mId);
        map.put("ext", ext);
        report(context, "click", map);
    }

    public static void sendHttpTask(Context context, String posId, int mId, String requestId, long cost) {
        Map<String, Object> map = fields(requestId);
        map.put("posId", posId);
        map.put("mId", mId);
        map.put("cost", cost);
        report(context, "task", map);
    }
}
