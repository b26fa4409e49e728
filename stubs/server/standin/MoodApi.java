// Stand-in for the mood algorithm server (com.rendato.library, MOOD_API.md): signed API, records per device, two H5 pages.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static standin.Store.num;
import static standin.Store.str;

/** Keys and records in seed.json "Mood"; an RRI upload adds a record derived from its intervals. */
class MoodApi extends Area {
    private static final String[] MOODS = {"", "紧张", "低落", "安静", "活力", "平和"};

    MoodApi(Store store) {
        super(store);
    }

    @Override
    boolean owns(Call call) {
        return call.host.equals("mood.rendato.example") || call.host.equals("mood-test.rendato.example");
    }

    @Override
    Reply handle(Call c) {
        JsonObject mood = store.obj("Mood");
        String secret = str(mood.getAsJsonObject("Keys"), c.path.startsWith("/app-h5/") ? c.str("x-appid") : nz(c.header("x-appid")));
        if (c.path.startsWith("/app-h5/hrv-openapi-h5/")) {
            if (secret.isEmpty() || !c.has("deviceId")) return Reply.text(403, "unknown x-appid or no deviceId");
            return page(c, c.path.substring(c.path.lastIndexOf('/') + 1));
        }
        if (secret.isEmpty() || !sign(c, secret).equals(c.header("x-sign"))) return Reply.json(result(401, "signature check failed", null));
        String device = c.str("deviceId");
        if (device.isEmpty()) return Reply.json(result(422, "deviceId required", null));
        switch (c.method + " " + c.path) {
            case "GET /openapi/hrv-data/starByDate":
            case "GET /openapi/hrv-data/metricByDate":
                return Reply.json(day(device, c.str("startDate"), c.str("endDate"), c.str("metrics").split(",")));
            case "GET /openapi/hrv-test/simple/start": {
                JsonObject test = new JsonObject();
                test.addProperty("testId", "t" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
                test.addProperty("deviceId", device);
                test.addProperty("status", 1);
                store.list("MoodTests").add(test);
                return Reply.json(result(0, null, test));
            }
            case "GET /openapi/hrv-test/simple/stop":
            case "GET /openapi/hrv-test/simple/status": {
                JsonObject test = store.first("MoodTests", t -> str(t, "testId").equals(c.str("testId")) && str(t, "deviceId").equals(device));
                if (test == null) return Reply.json(result(404, "no such test", null));
                if (c.path.endsWith("stop")) test.addProperty("status", 2);
                return Reply.json(result(0, null, test));
            }
            case "POST /iot-api/openapi/rri":
                return Reply.json(upload(c, device));
            default:
                return Reply.notFound();
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** The client's x-sign: sorted decoded query (lower-cased names, first values), raw body, app headers, secret. */
    private static String sign(Call c, String secret) {
        Map<String, String> query = new TreeMap<>();
        String raw = c.rawQuery();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        StringBuilder sb = new StringBuilder();
        query.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : "&").append(k.toLowerCase()).append('=').append(v));
        sb.append(new String(c.body, StandardCharsets.UTF_8)).append("x-appid=").append(nz(c.header("x-appid")))
                .append("&x-nonce=").append(nz(c.header("x-nonce"))).append("&x-timestamp=").append(nz(c.header("x-timestamp"))).append(secret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data);
        return r;
    }

    /** Records of [start, end) (yyyyMMdd), only the asked metrics; 400 while the device never synced. */
    private JsonObject day(String device, String start, String end, String[] metrics) {
        if (!start.matches("\\d{8}") || !end.matches("\\d{8}") || start.compareTo(end) >= 0) return result(422, "bad date range", null);
        if (store.where("MoodRecords", r -> str(r, "deviceId").equals(device)).isEmpty()) return result(400, "watch data not synced", null);
        JsonArray out = new JsonArray();
        for (JsonObject r : store.where("MoodRecords", r -> str(r, "deviceId").equals(device))) {
            String key = str(r, "time").replaceAll("\\D", "").substring(0, 8);
            if (key.compareTo(start) < 0 || key.compareTo(end) >= 0) continue;
            JsonObject row = new JsonObject();
            for (String f : new String[]{"time", "startTime", "duration"}) row.add(f, r.get(f));
            for (String m : metrics) {
                if (m.equals("mood")) {
                    row.add("moodValue", r.get("moodValue"));
                    row.addProperty("moodText", MOODS[num(r, "moodValue")]);
                } else if (r.has(m)) {
                    row.add(m, r.get(m));
                }
            }
            out.add(row);
        }
        return result(0, null, out);
    }

    /** Derives one record from 140 RR intervals: heart rate from the mean, stress from their spread. */
    private JsonObject upload(Call c, String device) {
        JsonElement rri = c.fields().get("rri");
        long at = (long) Double.parseDouble("0" + c.str("timestamp"));
        if (rri == null || !rri.isJsonArray() || rri.getAsJsonArray().size() < 20 || at <= 0) return result(422, "timestamp and rri required", null);
        double sum = 0, sq = 0;
        int n = rri.getAsJsonArray().size();
        for (JsonElement e : rri.getAsJsonArray()) sum += e.getAsDouble();
        double mean = sum / n;
        for (JsonElement e : rri.getAsJsonArray()) sq += (e.getAsDouble() - mean) * (e.getAsDouble() - mean);
        double sdnn = Math.sqrt(sq / n);
        int stress = (int) Math.max(0, Math.min(100, 100 - sdnn));
        JsonObject r = new JsonObject();
        r.addProperty("deviceId", device);
        r.addProperty("time", LocalDateTime.ofInstant(Instant.ofEpochMilli(at), ZoneId.systemDefault()).format(Store.TIME));
        r.addProperty("startTime", at);
        r.addProperty("duration", (int) Math.round(sum / 1000));
        r.addProperty("hr", (int) Math.round(60000 / mean));
        r.addProperty("moodValue", 5 - stress * 5 / 101);
        r.addProperty("stress", stress);
        r.addProperty("fatigue", (int) Math.min(100, Math.round(mean / 10)));
        r.addProperty("anxiety", stress * 4 / 5);
        r.addProperty("relax", 100 - stress);
        r.addProperty("arousal", (int) Math.min(100, Math.round(6000 / mean * 10) % 101));
        store.list("MoodRecords").add(r);
        return result(0, null, null);
    }

    private Reply page(Call c, String name) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (name.equals("test")) {
            html.append("情绪测试</title></head><body><h1>情绪测试</h1><p>").append(esc(c.str("name"))).append(" · ")
                    .append(c.num("duration")).append(" 分钟</p><button onclick=\"window.AndroidJs.close()\">完成</button>");
        } else if (name.equals("history")) {
            html.append("测试记录</title></head><body><h1>测试记录</h1><ul>");
            for (JsonObject r : store.where("MoodRecords", r -> str(r, "deviceId").equals(c.str("deviceId")))) {
                html.append("<li>").append(str(r, "time")).append(' ').append(MOODS[num(r, "moodValue")]).append("</li>");
            }
            html.append("</ul>");
        } else {
            return Reply.notFound();
        }
        if (c.str("enableBack").equals("true")) html.append("<button onclick=\"window.AndroidJs.goBack()\">返回</button>");
        return new Reply(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
