// Stand-in for the watch cloud API, second half: location, message summary, alarms, SMS, health, chat, fences.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static standin.Store.num;
import static standin.Store.str;
import static standin.WatchApi.noDevice;
import static standin.WatchApi.ok;
import static standin.WatchApi.required;
import static standin.WatchApi.state;

/**
 * Maps each route string to a handler that reads and changes the in-memory rows held by the shared
 * Store, and gives null for a route it does not know. Most handlers first resolve the caller's
 * watch through WatchApi (myDevice, membership or isAdmin) and answer with noDevice, a "Nothing
 * deleted" state or a "not found" state when the caller does not belong to it. Lists are sorted on
 * their time strings as text, and page() slices them 1-based and turns an empty slice into state
 * 100. Listing alarms or SMS sets IsRead on the stored rows themselves, so those reads change what
 * later calls such as summary() count.
 */
final class WatchData {
    private final WatchApi api;
    private final Store store;

    WatchData(WatchApi api) {
        this.api = api;
        this.store = api.store;
    }

    JsonObject handle(String route, JsonObject me, Call c) {
        return switch (route) {
            case "Location/Address" -> address(c);
            case "Location/WifiFusionMatch" -> fusion(c);
            case "Location/Correction", "Location/SetCorrection" -> correction(me, c, route.startsWith("Location/Set") ? 200 : 0);
            case "Location/CorrectionList" -> corrections(me, c);
            case "Location/DelCorrection" -> delCorrections(me, c);
            case "Location/ReportFloorCorrection" -> report(c);
            case "Location/History" -> history(me, c);
            case "Message/GetMessage" -> summary(me);
            case "ExceptionMessage/ExcdeptionListWhitoutCode", "ExceptionMessage/ExcdeptionList" -> alarms(me, c);
            case "ExceptionMessage/Delete" -> deleteAlarms(me, c);
            case "SMS/GetList" -> smsList(me, c);
            case "SMS/Delete" -> smsDelete(me, c);
            case "Health/HealthInfo" -> health(me, c);
            case "Health/HeartrateAndBlood" -> readings(me, c);
            case "Health/HealthStandard" -> standard();
            case "Health/DayStep" -> daySteps(me, c);
            case "Health/Sleep" -> sleep(me, c);
            case "Files/VoiceFileListByTime" -> chat(me, c);
            case "Files/UploadVoice", "Files/SendText" -> post(me, c, route.endsWith("Voice"));
            case "Files/UpdateFileForRead" -> markRead(me, c);
            case "Files/DeleteFileByIds" -> deleteChat(me, c);
            case "Files/DelChatLog" -> clearChat(me, c);
            case "Files/GetPicture" -> pictures(me, c);
            case "Geofence/List" -> fences(me, c);
            case "Geofence/Save" -> saveFence(me, c);
            case "Geofence/SetStatus" -> fenceStatus(me, c);
            case "Geofence/Delete" -> deleteFence(me, c);
            default -> null;
        };
    }

    private static Set<Integer> ids(String csv) {
        Set<Integer> ids = new java.util.HashSet<>();
        for (String s : csv.split("[,\\[\\]\\s]+")) if (!s.isEmpty()) ids.add(Integer.parseInt(s));
        return ids;
    }

    private boolean mine(JsonObject me, int deviceId) {
        return api.membership(deviceId, num(me, "UserId")) != null;
    }

    private static JsonObject page(JsonObject r, String field, List<JsonObject> rows, int page, int size) {
        JsonArray items = new JsonArray();
        int from = Math.max(page - 1, 0) * size;
        for (int i = from; i < Math.min(rows.size(), from + size); i++) items.add(rows.get(i));
        if (items.isEmpty()) r = state(100, "No more data");
        r.add(field, items);
        r.addProperty("Page", page);
        r.addProperty("Total", rows.size());
        return r;
    }

    // ---- location ----

    /** Reverse geocoding plays out over the seed's known places (held in the map's GCJ-02): the nearest one wins. */
    private JsonObject nearest(Call c) {
        return nearest(c, false);
    }

    /** wgs84: the point comes as WGS-84 (Location/Address) and is first shifted into GCJ-02. */
    private JsonObject nearest(Call c, boolean wgs84) {
        double lat = Double.parseDouble(c.has("Lat") ? c.str("Lat") : "0"), lng = Double.parseDouble(c.has("Lng") ? c.str("Lng") : "0");
        double[] at = wgs84 ? toGcj02(lat, lng) : new double[]{lat, lng};
        return store.where("Places", p -> true).stream().min(Comparator.comparingDouble(p ->
                Math.pow(p.get("Lat").getAsDouble() - at[0], 2) + Math.pow(p.get("Lng").getAsDouble() - at[1], 2))).orElseThrow();
    }

    /** WGS-84 to GCJ-02 (the map's datum in China): the published offset series, added at the point. */
    static double[] toGcj02(double lat, double lng) {
        double x = lng - 105.0, y = lat - 35.0, a = 6378245.0, ee = 0.00669342162296594323;
        double common = (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3;
        double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + common
                + (20 * Math.sin(y * Math.PI) + 40 * Math.sin(y / 3 * Math.PI)) * 2 / 3
                + (160 * Math.sin(y / 12 * Math.PI) + 320 * Math.sin(y * Math.PI / 30)) * 2 / 3;
        double dLng = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + common
                + (20 * Math.sin(x * Math.PI) + 40 * Math.sin(x / 3 * Math.PI)) * 2 / 3
                + (150 * Math.sin(x / 12 * Math.PI) + 300 * Math.sin(x / 30 * Math.PI)) * 2 / 3;
        double radLat = lat / 180 * Math.PI, magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat), sqrtMagic = Math.sqrt(magic);
        return new double[]{lat + dLat * 180 / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI),
                lng + dLng * 180 / (a / sqrtMagic * Math.cos(radLat) * Math.PI)};
    }

    /** A place's whole address: its street part ("Address"), then district and city. */
    private static String fullAddress(JsonObject p) {
        return str(p, "Address") + ", " + str(p, "District") + ", " + str(p, "City");
    }

    private JsonObject address(Call c) {
        if (!c.has("Lat") || !c.has("Lng")) return required("Lat, Lng");
        JsonObject r = ok();
        r.addProperty("Address", fullAddress(nearest(c, true)));
        return r;
    }

    private JsonObject fusion(Call c) {
        if (!c.has("Lat") || !c.has("Lng")) return required("Lat, Lng");
        JsonObject p = nearest(c), region = new JsonObject(), poi = new JsonObject(), data = new JsonObject(), item = new JsonObject();
        for (String f : new String[]{"Province", "City", "District", "Address"}) region.add(f.toLowerCase(), p.get(f));
        poi.add("poi_name", p.get("Poi"));
        data.add("region", region);
        data.add("poi", poi);
        data.add("building", p.get("Building"));
        data.add("floor", p.get("Floor"));
        data.add("latitude", p.get("Lat"));
        data.add("longitude", p.get("Lng"));
        data.addProperty("matched", !str(p, "Building").isEmpty());
        item.addProperty("trace_id", "t" + store.nextId());
        item.add("data", data);
        JsonObject r = ok();
        r.add("Item", item);
        return r;
    }

    private JsonObject correction(JsonObject me, Call c, int okState) {
        JsonObject d = api.myDevice(me, c);
        if (d == null) return noDevice();
        if (!c.has("Latitude") || !c.has("Longitude") || !c.has("Address")) return required("Latitude, Longitude, Address");
        JsonObject row = c.num("Id") > 0 ? store.byId("Corrections", "Id", c.num("Id")) : null;
        if (row == null) {
            row = new JsonObject();
            row.addProperty("Id", store.nextId());
            row.addProperty("DeviceId", num(d, "Id"));
            row.addProperty("OldAddress", fullAddress(nearest(c)));
            store.list("Corrections").add(row);
        }
        row.addProperty("Nick", str(me, "Username"));
        row.addProperty("UtcCreated", Store.now());
        row.addProperty("Nlat", c.str("Latitude"));
        row.addProperty("Nlng", c.str("Longitude"));
        row.addProperty("NewAddress", c.str("Address"));
        row.addProperty("Building", c.str("Building"));
        row.addProperty("Floor", c.str("Floor"));
        row.addProperty("IsFloorCorrection", c.str("IsFloorCorrection").equals("true"));
        return state(okState, "Success");
    }

    private JsonObject corrections(JsonObject me, Call c) {
        JsonObject d = api.myDevice(me, c);
        if (d == null) return noDevice();
        JsonObject r = state(200, "Success");
        JsonArray items = new JsonArray();
        store.where("Corrections", x -> num(x, "DeviceId") == num(d, "Id")).forEach(items::add);
        r.add("Item", items);
        return r;
    }

    private JsonObject delCorrections(JsonObject me, Call c) {
        Set<Integer> ids = ids(c.str("Ids"));
        if (ids.isEmpty()) return required("Ids");
        store.remove("Corrections", x -> ids.contains(num(x, "Id")) && mine(me, num(x, "DeviceId")));
        return state(200, "Success");
    }

    private JsonObject report(Call c) {
        if (!c.has("DeviceId") || !c.has("Content")) return required("DeviceId, Content");
        store.list("FloorReports").add(c.fields());
        return ok();
    }

    /** Track points of one watch between StartTime and EndTime ("yyyy-MM-dd HH:mm:ss", UTC). */
    private JsonObject history(JsonObject me, Call c) {
        JsonObject d = api.myDevice(me, c);
        if (d == null) return noDevice();
        String from = c.str("StartTime"), to = c.has("EndTime") ? c.str("EndTime") : "9999";
        JsonArray items = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("Track")) {
            String t = str(e.getAsJsonObject(), "Time");
            if (t.compareTo(from) >= 0 && t.compareTo(to) <= 0) items.add(e);
        }
        JsonObject r = items.isEmpty() ? state(100, "No track in this period") : ok();
        r.add("Items", items);
        r.addProperty("ItemsCount", items.size());
        return r;
    }

    // ---- messages ----

    List<JsonObject> alarmsOf(int userId) {
        return store.where("Alarms", a -> api.membership(num(a, "DeviceID"), userId) != null);
    }

    /** One summary row per watch and kind (alarms, share requests, SMS, single and group chat) that has entries. */
    private JsonObject summary(JsonObject me) {
        int userId = num(me, "UserId");
        JsonArray items = new JsonArray();
        for (JsonObject g : store.where("Groups", g -> num(g, "UserId") == userId)) {
            JsonObject d = api.device(num(g, "DeviceId"));
            int id = num(d, "Id");
            add(items, d, "ExceptionMessage/ExcdeptionListWhitoutCode", store.where("Alarms", a -> num(a, "DeviceID") == id),
                    a -> !a.get("IsRead").getAsBoolean(), "Message", "CreateDate", 0);
            if (g.get("IsAdmin").getAsBoolean()) {
                add(items, d, "AuthShare/RequestList", store.where("Requests", q -> num(q, "DeviceId") == id),
                        q -> num(q, "Status") == 0, "RelationName", "CreateTime", 0);
            }
            List<JsonObject> sms = new ArrayList<>();
            d.getAsJsonArray("Sms").forEach(s -> sms.add(s.getAsJsonObject()));
            add(items, d, "SMS/GetCategoryList", sms, s -> !s.get("IsRead").getAsBoolean(), "SMSBody", "AddTime", 0);
            for (int chatType = 1; chatType <= 2; chatType++) {
                int t = chatType;
                List<JsonObject> chat = store.where("Chat", m -> num(m, "DeviceId") == id && num(m, "ChatType") == t);
                add(items, d, "Files/VoiceFileListByTime/" + (t == 2 ? "Group" : "Single"), chat,
                        m -> num(m, "UserId") != userId && !m.get("IsRead").getAsBoolean(), "Content", "Created",
                        chat.isEmpty() ? 0 : num(chat.get(chat.size() - 1), "Type") == 1 ? 1 : 2);
            }
        }
        JsonObject r = ok();
        r.add("Item", items);
        return r;
    }

    private static void add(JsonArray items, JsonObject d, String type, List<JsonObject> rows, Predicate<JsonObject> unread,
                            String content, String time, int messageType) {
        if (rows.isEmpty()) return;
        JsonObject last = rows.stream().max(Comparator.comparing(x -> str(x, time))).get();
        JsonObject row = new JsonObject();
        row.add("Imei", d.get("SerialNumber"));
        row.addProperty("Type", type);
        row.addProperty("Content", str(last, content));
        row.addProperty("Time", str(last, time));
        row.addProperty("Unread", rows.stream().filter(unread).count());
        row.addProperty("MessageType", messageType);
        items.add(row);
    }

    /** Alarms of the caller's watches (or of Imei), newest first, PageCount a page; listing marks them read. */
    private JsonObject alarms(JsonObject me, Call c) {
        List<JsonObject> rows = alarmsOf(num(me, "UserId"));
        rows.removeIf(a -> c.has("Imei") && !str(api.device(num(a, "DeviceID")), "SerialNumber").equals(c.str("Imei")));
        rows.sort(Comparator.comparing((JsonObject a) -> str(a, "CreateDate")).reversed());
        rows.forEach(a -> a.addProperty("IsRead", true));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows) {
            JsonObject row = a.deepCopy();
            JsonObject d = api.device(num(a, "DeviceID"));
            row.add("SerialNumber", d.get("SerialNumber"));
            row.add("DeviceName", d.get("NickName"));
            row.add("Avatar", d.get("Avatar"));
            out.add(row);
        }
        return page(ok(), "Items", out, Math.max(c.num("PageNo"), 1), c.num("PageCount") > 0 ? c.num("PageCount") : 20);
    }

    /** TypeId 2 deletes decided share requests (notifications), otherwise alarms. */
    private JsonObject deleteAlarms(JsonObject me, Call c) {
        Set<Integer> ids = ids(c.str("Ids"));
        if (ids.isEmpty()) return required("Ids");
        int userId = num(me, "UserId");
        boolean any = c.num("TypeId") == 2
                ? store.remove("Requests", q -> ids.contains(num(q, "RequestId")) && api.isAdmin(num(q, "DeviceId"), userId))
                : store.remove("Alarms", a -> ids.contains(num(a, "ExceptionID")) && mine(me, num(a, "DeviceID")));
        return any ? ok() : state(1, "Nothing deleted");
    }

    /** SMS the watch received (KeyWord = IMEI), newest first, 20 a page, optionally from one number. */
    private JsonObject smsList(JsonObject me, Call c) {
        JsonObject d = api.deviceBySerial(c.str("KeyWord"));
        if (d == null || !mine(me, num(d, "Id"))) return noDevice();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("Sms")) {
            JsonObject s = e.getAsJsonObject();
            if (c.has("FromPhoneNum") && !str(s, "FromPhoneNumber").equals(c.str("FromPhoneNum"))) continue;
            s.addProperty("IsRead", true);
            rows.add(s);
        }
        rows.sort(Comparator.comparing((JsonObject s) -> str(s, "AddTime")).reversed());
        return page(ok(), "Items", rows, Math.max(c.num("Page"), 1), 20);
    }

    private JsonObject smsDelete(JsonObject me, Call c) {
        Set<Integer> ids = ids(c.str("Ids"));
        if (ids.isEmpty()) return required("Ids");
        int n = 0;
        for (JsonObject g : store.where("Groups", g -> num(g, "UserId") == num(me, "UserId"))) {
            JsonArray sms = api.device(num(g, "DeviceId")).getAsJsonArray("Sms");
            for (int i = sms.size() - 1; i >= 0; i--) {
                if (ids.contains(num(sms.get(i).getAsJsonObject(), "SMSID"))) {
                    sms.remove(i);
                    n++;
                }
            }
        }
        return n > 0 ? ok() : state(1, "Nothing deleted");
    }

    private JsonObject health(JsonObject me, Call c) {
        JsonObject d = api.myDevice(me, c);
        if (d == null) return noDevice();
        JsonObject r = d.getAsJsonObject("Health").deepCopy();
        r.add("DeviceId", d.get("Id"));
        r.add("SerialNumber", d.get("SerialNumber"));
        ok().entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        return r;
    }

    /** Stored health rows of the device ("Health".field) whose time field lies in [from, to]. */
    private List<JsonObject> rows(JsonObject d, String field, String time, String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = d.getAsJsonObject("Health").getAsJsonArray(field);
        if (all == null) return out;
        for (JsonElement e : all) {
            String t = str(e.getAsJsonObject(), time);
            if (t.compareTo(from) >= 0 && t.compareTo(to) <= 0) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Heart rate, blood pressure, temperature and SpO2 readings of one watch between Start and End. */
    private JsonObject readings(JsonObject me, Call c) {
        JsonObject d = api.myDevice(me, c);
        if (d == null) return noDevice();
        if (!c.has("Start") || !c.has("End")) return required("Start, End");
        JsonArray items = new JsonArray();
        rows(d, "Readings", "LastUpdate", c.str("Start"), c.str("End")).forEach(items::add);
        JsonObject r = ok();
        r.add("Items", items);
        return r;
    }

    private static JsonObject standard() {
        JsonObject r = ok();
        int[] v = {95, 100, 60, 100, 90, 140, 60, 90};
        String[] f = {"MinBloodOxygen", "MaxBloodOxygen", "MinHeartRate", "MaxHeartRate", "MinSystolic", "MaxSystolic", "MinDiastolic", "MaxDiastolic"};
        for (int i = 0; i < f.length; i++) r.addProperty(f[i], v[i]);
        r.addProperty("MinTemperature", 36.0);
        r.addProperty("MaxTemperature", 37.3);
        return r;
    }

    /** Steps of one day (Date yyyy-MM-dd) by hour, with the day's totals. */
    private JsonObject daySteps(JsonObject me, Call c) {
        JsonObject d = api.myDevice(me, c);
        if (d == null) return noDevice();
        if (!c.has("Date")) return required("Date");
        JsonArray items = new JsonArray();
        int steps = 0;
        double km = 0, kcal = 0;
        for (JsonObject o : rows(d, "Steps", "Time", c.str("Date") + " 00:00:00", c.str("Date") + " 23:59:59")) {
            JsonObject i = new JsonObject();
            i.addProperty("Hour", str(o, "Time").substring(11, 13));
            i.add("Steps", o.get("Steps"));
            i.add("Distance", o.get("Distance"));
            i.add("Cariello", o.get("Cariello"));
            items.add(i);
            steps += num(o, "Steps");
            km += o.get("Distance").getAsDouble();
            kcal += o.get("Cariello").getAsDouble();
        }
        JsonObject r = ok();
        r.addProperty("Step", String.valueOf(steps));
        r.addProperty("Distance", String.valueOf(km));
        r.addProperty("Cariello", String.valueOf(kcal));
        r.add("Items", items);
        return r;
    }

    /** Sleep records of one watch that ended (LastUpdated) between StartTime and EndTime. */
    private JsonObject sleep(JsonObject me, Call c) {
        JsonObject d = api.myDevice(me, c);
        if (d == null) return noDevice();
        if (!c.has("StartTime") || !c.has("EndTime")) return required("StartTime, EndTime");
        JsonArray items = new JsonArray();
        rows(d, "Sleep", "LastUpdated", c.str("StartTime"), c.str("EndTime")).forEach(items::add);
        JsonObject r = ok();
        r.add("SleepItems", items);
        return r;
    }

    // ---- family chat ----

    /** Chat of one watch, newest page first (pageNo, pageCount), each page oldest first. */
    private JsonObject chat(JsonObject me, Call c) {
        JsonObject d = api.myDevice(me, c);
        if (d == null) return noDevice();
        int id = num(d, "Id"), type = c.has("ChatType") ? c.num("ChatType") : -1;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : store.where("Chat", m -> num(m, "DeviceId") == id && (type < 0 || num(m, "ChatType") == type))) {
            JsonObject row = m.deepCopy();
            JsonObject u = store.byId("Users", "UserId", num(m, "UserId"));
            row.add("Avatar", u != null ? u.get("Avatar") : d.get("Avatar"));
            row.add("Nickname", u != null ? api.membership(id, num(u, "UserId")) != null
                    ? api.membership(id, num(u, "UserId")).get("RelationName") : u.get("Username") : d.get("NickName"));
            row.add("SerialNumber", d.get("SerialNumber"));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject m) -> str(m, "Created")).reversed());
        JsonObject r = page(ok(), "Items", rows, Math.max(c.num("pageNo"), 1), c.num("pageCount") > 0 ? c.num("pageCount") : 10);
        List<JsonElement> items = new ArrayList<>();
        r.getAsJsonArray("Items").forEach(items::add);
        JsonArray ordered = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) ordered.add(items.get(i));
        r.add("Items", ordered);
        return r;
    }

    /** Photos the watch took before MinDate (all if empty), newest first, from the DayPerPage newest days. */
    private JsonObject pictures(JsonObject me, Call c) {
        JsonObject d = api.myDevice(me, c);
        if (d == null) return noDevice();
        String before = c.str("MinDate");
        List<JsonObject> rows = store.where("Pictures", p -> num(p, "DeviceId") == num(d, "Id")
                && (before.isEmpty() || str(p, "Created").compareTo(before) < 0));
        rows.sort(Comparator.comparing((JsonObject p) -> str(p, "Created")).reversed());
        Set<String> days = new java.util.HashSet<>();
        int perPage = Math.max(c.num("DayPerPage"), 1);
        JsonArray items = new JsonArray();
        for (JsonObject p : rows) {
            days.add(str(p, "Created").substring(0, 10));
            if (days.size() > perPage) break;
            items.add(p);
        }
        JsonObject r = items.isEmpty() ? state(100, "No pictures") : ok();
        r.add("Items", items);
        return r;
    }

    /** A voice note (base64 AMR in Command, kept as a file) or a text to the watch's family chat. */
    private JsonObject post(JsonObject me, Call c, boolean voice) {
        JsonObject d = api.myDevice(me, c);
        if (d == null) return noDevice();
        if (!c.has(voice ? "Command" : "Content")) return required(voice ? "Command" : "Content");
        JsonObject m = new JsonObject();
        int fileId = store.nextId();
        m.addProperty("FileId", fileId);
        m.add("DeviceId", d.get("Id"));
        m.addProperty("ChatType", c.num("ChatType"));
        m.add("UserId", me.get("UserId"));
        m.addProperty("Type", voice ? 1 : 2);
        m.addProperty("Content", voice ? "" : c.str("Content"));
        m.addProperty("FileUrl", voice ? store.putFile("voice/" + fileId + ".amr", Base64.getMimeDecoder().decode(c.str("Command"))) : "");
        m.addProperty("Long", c.num("Long"));
        m.addProperty("IdentityID", c.str("IdentityID"));
        m.addProperty("Created", Store.now());
        m.addProperty("IsRead", true);
        m.addProperty("SourceType", 1);
        m.addProperty("Event", 0);
        store.list("Chat").add(m);
        return ok();
    }

    private JsonObject markRead(JsonObject me, Call c) {
        JsonObject m = store.byId("Chat", "FileId", c.num("FileId"));
        if (m == null || !mine(me, num(m, "DeviceId"))) return state(1, "Message not found");
        m.addProperty("IsRead", true);
        return ok();
    }

    private JsonObject deleteChat(JsonObject me, Call c) {
        Set<Integer> ids = ids(c.str("FileIds"));
        if (ids.isEmpty()) return required("FileIds");
        return store.remove("Chat", m -> ids.contains(num(m, "FileId")) && mine(me, num(m, "DeviceId"))) ? ok() : state(1, "Nothing deleted");
    }

    /** Clears the chat of one watch (and ChatType) up to DelTime, or all of it. */
    private JsonObject clearChat(JsonObject me, Call c) {
        JsonObject d = api.myDevice(me, c);
        if (d == null) return noDevice();
        String until = c.has("DelTime") ? c.str("DelTime") : "9999";
        store.remove("Chat", m -> num(m, "DeviceId") == num(d, "Id") && str(m, "Created").compareTo(until) <= 0
                && (!c.has("ChatType") || c.num("ChatType") < 0 || num(m, "ChatType") == c.num("ChatType")));
        return ok();
    }

    // ---- geofences ----

    private JsonObject fences(JsonObject me, Call c) {
        JsonObject d = api.myDevice(me, c);
        if (d == null) return noDevice();
        JsonArray items = new JsonArray();
        store.where("Fences", f -> num(f, "DeviceId") == num(d, "Id")).forEach(items::add);
        JsonObject r = items.isEmpty() ? state(100, "No fences") : ok();
        r.add("Items", items);
        return r;
    }

    /** Adds a fence (no FenceId) or replaces the caller's fence with that id; Item carries the fence. */
    private JsonObject saveFence(JsonObject me, Call c) {
        JsonObject f = c.fields().has("Item") ? c.fields().getAsJsonObject("Item") : c.fields();
        if (!mine(me, num(f, "DeviceId"))) return noDevice();
        if (str(f, "FenceName").isEmpty() || !f.has("Lat") || !f.has("Lng") || num(f, "Radius") <= 0) return required("FenceName, Lat, Lng, Radius");
        if (num(f, "FenceId") > 0 && !store.remove("Fences", x -> num(x, "FenceId") == num(f, "FenceId") && num(x, "DeviceId") == num(f, "DeviceId"))) {
            return state(1, "Fence not found");
        }
        if (num(f, "FenceId") <= 0) f.addProperty("FenceId", store.nextId());
        if (!f.has("InUse")) f.addProperty("InUse", true);
        store.list("Fences").add(f);
        JsonObject r = ok();
        r.add("FenceId", f.get("FenceId"));
        return r;
    }

    private JsonObject fenceStatus(JsonObject me, Call c) {
        JsonObject f = store.byId("Fences", "FenceId", c.num("FenceId"));
        if (f == null || !mine(me, num(f, "DeviceId"))) return state(1, "Fence not found");
        if (!c.has("InUse")) return required("InUse");
        f.addProperty("InUse", c.str("InUse").equals("true"));
        return ok();
    }

    private JsonObject deleteFence(JsonObject me, Call c) {
        JsonObject f = c.fields().has("Item") ? c.fields().getAsJsonObject("Item") : c.fields();
        return store.remove("Fences", x -> num(x, "FenceId") == num(f, "FenceId") && mine(me, num(x, "DeviceId")))
                ? ok() : state(1, "Fence not found");
    }
}
