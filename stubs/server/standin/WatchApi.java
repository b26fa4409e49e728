// Stand-in for the watch cloud API (Api.API_BASE_URL): accounts, devices, sharing, commands, calls.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Random;
import java.util.Set;

import static standin.Store.num;
import static standin.Store.str;

/**
 * The watch API: POST {base}Area/Method with a JSON body, token in a header (see Call.token), answer
 * JSON with State (0 = done) and Message. The watch itself is played plainly: a command sent becomes
 * its stored value, and POST /standin/call {"Imei"} has it call its family. Location, messages, chat, fences
 * and health are in {@link WatchData}.
 */
class WatchApi extends Area {
    /** Device fields the server keeps for itself and never lists. */
    static final Set<String> PRIVATE = Set.of("Commands", "Wifi", "Profile", "Health", "Track", "Apps", "Sms", "Cloud");
    private static final Set<String> OPEN = Set.of("User/Login", "User/LoginWechat", "User/NewLogin", "User/CheckSso", "User/SendSms",
            "User/GetCode", "User/SendEmailCode", "User/Register", "User/RegisterByEmail", "User/ForgotPassword",
            "User/ForgotPasswordByEmail", "App/CheckVersion", "Device/LanguageTimeZoneList");
    private final WatchData data;
    private final Random random = new Random();

    WatchApi(Store store) {
        super(store);
        data = new WatchData(this);
    }

    @Override
    boolean owns(Call call) {
        return (call.host.equals("api.cloud-host.example") || call.host.equals("slb.cloud-host.example"))
                && (call.path.startsWith("/api/") || call.path.equals("/standin/call"));
    }

    @Override
    Reply handle(Call c) {
        if (c.path.equals("/standin/call")) return Reply.json(watchCalls(c));
        String route = c.path.substring("/api/".length()).replaceAll("/+$", "");
        JsonObject me = user(c);
        if (me == null && !OPEN.contains(route)) return Reply.json(state(99, "Please sign in again"));
        JsonObject r = switch (route) {
            case "User/Login" -> login(c, store.first("Users", u -> str(u, "LoginName").equalsIgnoreCase(c.str("Name"))
                    && str(u, "Password").equals(c.str("Pass"))));
            case "User/LoginWechat" -> login(c, c.has("ThirdId") ? store.first("Users", u -> str(u, "ThirdID").equals(c.str("ThirdId"))) : null);
            case "User/NewLogin" -> !c.has("Phone") || !c.has("Code") ? required("Phone, Code") : !c.str("Code").equals(store.codes.get(c.str("Phone")))
                    ? state(2, "Wrong verification code") : login(c, store.first("Users", u -> str(u, "CellPhone").equals(c.str("Phone"))));
            case "User/CheckSso" -> checkSso(c);
            case "User/Logout" -> logout(c);
            case "User/RefreshRegId" -> refreshRegId(me, c);
            case "User/GetUserInfo" -> userInfo(me);
            case "User/SaveUserInfo" -> saveUserInfo(me, c);
            case "User/ChangePassword" -> changePassword(me, c);
            case "User/SendSms" -> sendCode(c.str("Zone") + c.str("Phone"), c.str("Phone"));
            case "User/GetCode" -> sendCode(c.str("phone"), c.str("phone"));
            case "User/SendEmailCode" -> sendCode(c.str("LoginName"), c.str("LoginName"));
            case "User/Register", "User/RegisterByEmail" -> register(c);
            case "User/ForgotPassword", "User/ForgotPasswordByEmail" -> resetPassword(c);
            case "App/CheckVersion" -> checkVersion(c);
            case "App/GetAppList" -> appList(me, c);
            case "App/SaveAppList" -> saveAppList(me, c);
            case "Device/LanguageTimeZoneList" -> languages();
            case "Device/PersonDeviceList" -> deviceList(me);
            case "Device/CheckDevice" -> checkDevice(me, c);
            case "Device/AddDeviceAndUserGroup" -> addDevice(me, c);
            case "Device/GetPersonProfile" -> profile(me, c);
            case "Device/SavePersonProfile" -> saveProfile(me, c);
            case "AuthShare/ShareList" -> shareList(me, c);
            case "AuthShare/RemoveShare" -> removeShare(me, c);
            case "AuthShare/UpdateRelationName" -> relationName(me, c);
            case "AuthShare/ChangeMasterUser" -> changeMaster(me, c);
            case "AuthShare/RequestList" -> requestList(me, c);
            case "AuthShare/DeviceRequestProcess" -> processRequest(me, c);
            case "Command/SendCommand" -> sendCommand(me, c);
            case "Command/CommandList" -> commandList(me, c);
            case "Command/CommandValue" -> commandValue(me, c);
            case "Call/CheckCall" -> checkCall(me);
            case "Call/ProcessCall" -> processCall(me, c);
            case "CloudAlbum/CheckCloudStatus" -> cloudStatus(me, c);
            case "CloudAlbum/Authorization", "CloudAlbum/ConfirmInvitation", "CloudAlbum/Open" -> cloud(me, c, route);
            default -> data.handle(route, me, c);
        };
        return r == null ? Reply.notFound() : Reply.json(r);
    }

    // ---- common pieces ----

    static JsonObject state(int state, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("State", state);
        r.addProperty("Message", message);
        return r;
    }

    static JsonObject ok() {
        return state(0, "Success");
    }

    JsonObject user(Call c) {
        Integer id = store.tokens.get(c.token());
        return id == null ? null : store.byId("Users", "UserId", id);
    }

    JsonObject device(int id) {
        return store.byId("Devices", "Id", id);
    }

    JsonObject deviceBySerial(String serial) {
        return serial.isEmpty() ? null : store.first("Devices", d -> str(d, "SerialNumber").equals(serial));
    }

    JsonObject membership(int deviceId, int userId) {
        return store.first("Groups", g -> num(g, "DeviceId") == deviceId && num(g, "UserId") == userId);
    }

    /** The device the caller names (Imei/SerialNumber, else DeviceId), if the caller's account shares it. */
    JsonObject myDevice(JsonObject me, Call c) {
        String serial = c.has("Imei") ? c.str("Imei") : c.str("SerialNumber");
        JsonObject d = serial.isEmpty() ? device(c.num("DeviceId")) : deviceBySerial(serial);
        return d != null && membership(num(d, "Id"), num(me, "UserId")) != null ? d : null;
    }

    static JsonObject noDevice() {
        return state(1, "Device not found or not bound to this account");
    }

    static JsonObject required(String fields) {
        return state(1, "Missing required field: " + fields);
    }

    // ---- accounts ----

    private JsonObject login(Call c, JsonObject u) {
        if (u == null) return state(1, "Wrong account or password");
        if (u.has("Frozen") && u.get("Frozen").getAsBoolean()) return state(99, "This account has been frozen");
        u.addProperty("RegId", c.str("RegId"));
        if (c.has("ThirdId")) u.addProperty("ThirdID", c.str("ThirdId"));
        JsonObject r = ok();
        r.addProperty("LoginType", 0);
        r.addProperty("AccessToken", store.newToken(num(u, "UserId")));
        JsonObject item = new JsonObject();
        for (String f : new String[]{"UserId", "Username", "LoginName", "Avatar", "CodeUrl", "Email", "CellPhone", "Gender", "Timezone"}) {
            item.add(f, u.get(f));
        }
        item.addProperty("DeviceCount", store.where("Groups", g -> num(g, "UserId") == num(u, "UserId")).size());
        r.add("Item", item);
        r.add("ThirdVideoList", u.has("ThirdVideoList") ? u.get("ThirdVideoList") : new JsonArray());
        return r;
    }

    /** -1 when the account has signed in since on another phone (another push id). */
    private JsonObject checkSso(Call c) {
        JsonObject u = store.byId("Users", "UserId", c.num("UserId"));
        if (u == null) return state(-1, "Account not found");
        String current = str(u, "RegId");
        return !current.isEmpty() && !current.equals(c.str("RegId")) ? state(-1, "Signed in on another phone") : ok();
    }

    private JsonObject logout(Call c) {
        store.tokens.remove(c.token());
        return ok();
    }

    private JsonObject userInfo(JsonObject me) {
        JsonObject info = new JsonObject();
        for (String f : new String[]{"UserId", "Username", "LoginName", "Avatar", "CellPhone", "Email", "Gender", "Timezone", "CodeUrl"}) {
            if (me.has(f)) info.add(f, me.get(f));
        }
        JsonObject r = ok();
        r.add("UserInfo", info);
        return r;
    }

    private JsonObject saveUserInfo(JsonObject me, Call c) {
        if (c.str("Username").trim().isEmpty()) return required("Username");
        me.addProperty("Username", c.str("Username").trim());
        if (c.has("Avatar")) me.addProperty("Avatar", c.str("Avatar"));
        return ok();
    }

    private JsonObject changePassword(JsonObject me, Call c) {
        if (c.str("NewPass").isEmpty()) return required("OldPass, NewPass");
        if (!str(me, "Password").equals(c.str("OldPass"))) return state(3, "The old password is wrong");
        me.addProperty("Password", c.str("NewPass"));
        return ok();
    }

    private JsonObject refreshRegId(JsonObject me, Call c) {
        if (!c.has("RegId")) return required("RegId");
        me.addProperty("RegId", c.str("RegId"));
        return ok();
    }

    /** A code goes to the phone or mailbox; the stand-in's outbox (GET /standin/outbox) plays that. */
    private JsonObject sendCode(String key, String to) {
        if (to.isEmpty()) return required("phone or e-mail");
        String code = String.format("%06d", random.nextInt(1_000_000));
        store.codes.put(key, code);
        store.codes.put(to, code);
        JsonObject mail = new JsonObject();
        mail.addProperty("To", to);
        mail.addProperty("Code", code);
        mail.addProperty("Time", Store.now());
        store.outbox.add(mail);
        System.out.println("verification code for " + to + ": " + code);
        return ok();
    }

    private boolean codeMatches(Call c) {
        String code = store.codes.getOrDefault(c.str("LoginName"), store.codes.get(c.str("Zone") + c.str("LoginName")));
        return code != null && code.equals(c.str("SMSCode"));
    }

    private JsonObject register(Call c) {
        String name = c.str("LoginName"), pass = c.str("Password");
        if (name.isEmpty() || pass.isEmpty() || !c.has("SMSCode")) return required("LoginName, Password, SMSCode");
        if (!codeMatches(c)) return state(2, "Wrong verification code");
        if (store.first("Users", u -> str(u, "LoginName").equalsIgnoreCase(name)) != null) return state(3, "Account already exists");
        JsonObject u = new JsonObject();
        u.addProperty("UserId", store.nextId());
        u.addProperty("LoginName", name);
        u.addProperty("Password", pass);
        u.addProperty("Username", c.has("Username") ? c.str("Username") : name);
        u.addProperty(name.contains("@") ? "Email" : "CellPhone", name);
        u.addProperty("Timezone", "8");
        store.list("Users").add(u);
        store.codes.remove(name);
        return ok();
    }

    private JsonObject resetPassword(Call c) {
        String pass = c.has("NewPass") ? c.str("NewPass") : c.str("Password");
        if (!c.has("LoginName") || pass.isEmpty() || !c.has("SMSCode")) return required("LoginName, NewPass, SMSCode");
        JsonObject u = store.first("Users", x -> str(x, "LoginName").equalsIgnoreCase(c.str("LoginName")));
        if (u == null) return state(4, "Account not found");
        if (!codeMatches(c)) return state(2, "Wrong verification code");
        u.addProperty("Password", pass);
        store.codes.remove(c.str("LoginName"));
        return ok();
    }

    private JsonObject checkVersion(Call c) {
        JsonObject app = store.obj("App");
        JsonObject r = ok();
        r.addProperty("HasNewVersion", compare(str(app, "Version"), c.str("VersionNo")) > 0);
        r.addProperty("DownloadUrl", str(app, "DownloadUrl"));
        return r;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private JsonObject languages() {
        JsonObject r = ok();
        r.add("LanguageItems", store.list("Languages"));
        r.add("ZoneItems", store.list("Zones"));
        return r;
    }

    // ---- devices and sharing ----

    private JsonObject deviceList(JsonObject me) {
        int userId = num(me, "UserId");
        JsonArray items = new JsonArray();
        for (JsonObject g : store.where("Groups", g -> num(g, "UserId") == userId)) {
            JsonObject d = device(num(g, "DeviceId")).deepCopy();
            PRIVATE.forEach(d::remove);
            d.addProperty("UserGroupId", num(g, "UserGroupId"));
            d.addProperty("IsShared", !g.get("IsAdmin").getAsBoolean());
            d.addProperty("WatchUserCount", store.where("Groups", x -> num(x, "DeviceId") == num(d, "Id")).size());
            items.add(d);
        }
        JsonObject r = items.isEmpty() ? state(100, "No device bound") : ok();
        r.add("Items", items);
        r.addProperty("ExceptionCount", data.alarmsOf(userId).size());
        r.addProperty("MessageCount", store.where("Requests", q -> num(q, "Status") == 0 && isAdmin(num(q, "DeviceId"), userId)).size());
        return r;
    }

    boolean isAdmin(int deviceId, int userId) {
        JsonObject g = membership(deviceId, userId);
        return g != null && g.get("IsAdmin").getAsBoolean();
    }

    private JsonObject admin(int deviceId) {
        return store.first("Groups", g -> num(g, "DeviceId") == deviceId && g.get("IsAdmin").getAsBoolean());
    }

    /** 0: free to bind; 1107: has an administrator, binding asks them. */
    private JsonObject checkDevice(JsonObject me, Call c) {
        JsonObject d = deviceBySerial(c.str("SerialNumber"));
        if (d == null) return state(1, "Unknown IMEI");
        int id = num(d, "Id");
        if (membership(id, num(me, "UserId")) != null) return state(2, "This watch is already in your list");
        JsonObject r = admin(id) == null ? ok() : state(1107, "The watch has an administrator; binding sends them a request");
        r.addProperty("DeviceId", id);
        r.addProperty("SN", str(d, "SerialNumber"));
        r.addProperty("Model", num(d, "Model"));
        r.addProperty("ModelName", str(d, "Type"));
        r.addProperty("DeviceType", num(d, "DeviceType"));
        r.addProperty("NeedPhone", false);
        return r;
    }

    private JsonObject addDevice(JsonObject me, Call c) {
        JsonObject d = device(c.num("DeviceId"));
        if (d == null) return state(1, "Unknown device");
        if (!c.has("RelationName")) return required("RelationName");
        int id = num(d, "Id"), userId = num(me, "UserId");
        if (membership(id, userId) != null) return state(2, "This watch is already in your list");
        if (admin(id) != null) {
            JsonObject q = new JsonObject();
            q.addProperty("RequestId", store.nextId());
            q.addProperty("DeviceId", id);
            q.addProperty("UserId", userId);
            q.addProperty("RelationName", c.str("RelationName"));
            q.addProperty("CreateTime", Store.now());
            q.addProperty("Status", 0);
            store.list("Requests").add(q);
            return state(1500, "Request sent to the watch's administrator");
        }
        store.list("Groups").add(group(id, userId, c.str("RelationName"), true));
        return ok();
    }

    JsonObject group(int deviceId, int userId, String relation, boolean admin) {
        JsonObject g = new JsonObject();
        g.addProperty("UserGroupId", store.nextId());
        g.addProperty("DeviceId", deviceId);
        g.addProperty("UserId", userId);
        g.addProperty("RelationName", relation);
        g.addProperty("IsAdmin", admin);
        return g;
    }

    private JsonObject profile(JsonObject me, Call c) {
        JsonObject d = myDevice(me, c);
        if (d == null) return noDevice();
        JsonObject r = ok();
        r.add("Item", d.getAsJsonObject("Profile"));
        return r;
    }

    /** Saves the wearer profile; an Avatar sent as base64 is kept as a file and becomes its URL. */
    private JsonObject saveProfile(JsonObject me, Call c) {
        JsonObject item = c.fields().getAsJsonObject("Item");
        if (item == null) return required("Item");
        int deviceId = num(item, "DeviceID");
        JsonObject d = device(deviceId);
        if (d == null || membership(deviceId, num(me, "UserId")) == null) return noDevice();
        String avatar = str(item, "Avatar");
        if (avatar.isEmpty()) item.remove("Avatar"); // the app sends "" for "unchanged"
        else if (!avatar.startsWith("http")) {
            item.addProperty("Avatar", store.putFile("avatar/d" + deviceId + "-" + store.nextId() + ".png",
                    Base64.getMimeDecoder().decode(avatar.replaceFirst("^data:[^,]*,", ""))));
        }
        item.addProperty("UpdateTime", Store.now());
        d.getAsJsonObject("Profile").entrySet().forEach(e -> { if (!item.has(e.getKey())) item.add(e.getKey(), e.getValue()); });
        d.add("Profile", item);
        if (item.has("Avatar")) d.add("Avatar", item.get("Avatar"));
        if (!str(item, "Nickname").isEmpty()) d.add("NickName", item.get("Nickname"));
        JsonObject r = ok();
        r.add("AvatarUrl", item.get("Avatar"));
        return r;
    }

    private JsonObject shareList(JsonObject me, Call c) {
        JsonObject d = myDevice(me, c);
        if (d == null) return noDevice();
        JsonArray items = new JsonArray();
        for (JsonObject g : store.where("Groups", g -> num(g, "DeviceId") == num(d, "Id"))) {
            JsonObject u = store.byId("Users", "UserId", num(g, "UserId"));
            JsonObject row = g.deepCopy();
            for (String f : new String[]{"Username", "LoginName", "Avatar"}) row.add(f, u.get(f));
            items.add(row);
        }
        JsonObject r = ok();
        r.add("Items", items);
        return r;
    }

    /** Leaving a watch (own group), or the administrator removing a member; the administrator leaving unbinds all. */
    private JsonObject removeShare(JsonObject me, Call c) {
        JsonObject d = myDevice(me, c);
        if (d == null) return noDevice();
        int id = num(d, "Id"), userId = num(me, "UserId");
        JsonObject target = c.num("UserGroupId") > 0 ? store.byId("Groups", "UserGroupId", c.num("UserGroupId")) : membership(id, userId);
        if (target == null || num(target, "DeviceId") != id) return state(1, "Member not found");
        boolean self = num(target, "UserId") == userId;
        if (!self && !isAdmin(id, userId)) return state(1, "Only the administrator can remove members");
        if (self && isAdmin(id, userId)) store.remove("Groups", g -> num(g, "DeviceId") == id);
        else store.remove("Groups", g -> num(g, "UserGroupId") == num(target, "UserGroupId"));
        return ok();
    }

    private JsonObject relationName(JsonObject me, Call c) {
        JsonObject d = myDevice(me, c);
        if (d == null) return noDevice();
        if (!c.has("RelationName")) return required("RelationName");
        int userId = c.num("UserId") > 0 ? c.num("UserId") : num(me, "UserId");
        if (userId != num(me, "UserId") && !isAdmin(num(d, "Id"), num(me, "UserId"))) return state(1, "Only the administrator can rename members");
        JsonObject g = membership(num(d, "Id"), userId);
        if (g == null) return state(1, "Member not found");
        g.addProperty("RelationName", c.str("RelationName"));
        return ok();
    }

    private JsonObject changeMaster(JsonObject me, Call c) {
        JsonObject d = myDevice(me, c);
        if (d == null) return noDevice();
        int id = num(d, "Id");
        if (!isAdmin(id, num(me, "UserId"))) return state(1, "Only the administrator can hand over");
        JsonObject next = membership(id, c.num("NewUserId"));
        if (next == null) return state(1, "The new administrator must share the watch");
        membership(id, num(me, "UserId")).addProperty("IsAdmin", false);
        next.addProperty("IsAdmin", true);
        return ok();
    }

    /** Pending requests to bind watches the caller administers (Items) and the decided ones as log lines (LogItems). */
    private JsonObject requestList(JsonObject me, Call c) {
        int userId = num(me, "UserId");
        JsonArray items = new JsonArray(), log = new JsonArray();
        for (JsonObject q : store.where("Requests", q -> isAdmin(num(q, "DeviceId"), userId))) {
            JsonObject d = device(num(q, "DeviceId"));
            if (c.has("Imei") && !str(d, "SerialNumber").equals(c.str("Imei"))) continue;
            JsonObject u = store.byId("Users", "UserId", num(q, "UserId"));
            JsonObject row = q.deepCopy();
            if (num(q, "Status") == 0) {
                row.add("DeviceName", d.get("NickName"));
                for (String f : new String[]{"Username", "Avatar"}) row.add(f, u.get(f));
                items.add(row);
            } else {
                row.addProperty("Id", num(q, "RequestId"));
                row.add("IMEI", d.get("SerialNumber"));
                row.addProperty("OperationType", num(q, "Status"));
                row.addProperty("Operation", str(u, "Username") + " (" + str(q, "RelationName") + ") "
                        + (num(q, "Status") == 1 ? "joined " : "was refused by ") + str(d, "NickName"));
                log.add(row);
            }
        }
        JsonObject r = items.isEmpty() && log.isEmpty() ? state(100, "No requests") : ok();
        r.add("Items", items);
        r.add("LogItems", log);
        return r;
    }

    /** TypeId 1 agrees (the requester joins the watch's group), 2 refuses; FileId names the request. */
    private JsonObject processRequest(JsonObject me, Call c) {
        int typeId = c.num("TypeId");
        if (typeId != 1 && typeId != 2) return required("TypeId (1 or 2)");
        JsonObject q = store.byId("Requests", "RequestId", c.num("FileId"));
        if (q == null || num(q, "Status") != 0) return state(1, "Request not found or already decided");
        if (!isAdmin(num(q, "DeviceId"), num(me, "UserId"))) return state(1, "Only the administrator can decide");
        q.addProperty("Status", typeId);
        if (typeId == 1 && membership(num(q, "DeviceId"), num(q, "UserId")) == null) {
            store.list("Groups").add(group(num(q, "DeviceId"), num(q, "UserId"), str(q, "RelationName"), false));
        }
        return ok();
    }

    // ---- commands: the watch keeps what it is sent ----

    private JsonObject sendCommand(JsonObject me, Call c) {
        JsonObject d = myDevice(me, c);
        if (d == null) return noDevice();
        String code = c.str("CmdCode");
        if (code.isEmpty()) return required("CmdCode");
        String params = c.str("Params");
        if (code.equals("4018")) {
            if (params.isEmpty()) return wifiList(d, state(0, "Command sent")); // a query: the networks the watch sees
            for (JsonElement w : d.getAsJsonArray("Wifi")) {
                w.getAsJsonObject().addProperty("IsCurrentLink", str(w.getAsJsonObject(), "Ssid").equals(params.split(",")[0]));
            }
        }
        d.getAsJsonObject("Commands").addProperty(code, params);
        JsonObject r = num(d, "Status") == 0 ? state(1803, "The watch is offline; it gets the command when it is back online")
                : state(0, "Command sent");
        return code.equals("4018") ? wifiList(d, r) : r;
    }

    private static JsonObject wifiList(JsonObject d, JsonObject r) {
        r.add("WifiItem", d.get("Wifi"));
        return r;
    }

    /** The commands the watch's model has (catalog entries listing its TypeValue, or all), with its values. */
    private JsonObject commandList(JsonObject me, Call c) {
        JsonObject d = myDevice(me, c);
        if (d == null) return noDevice();
        JsonObject values = d.getAsJsonObject("Commands");
        JsonArray items = new JsonArray();
        for (JsonElement e : store.list("Catalog")) {
            JsonObject cmd = e.getAsJsonObject().deepCopy();
            JsonArray types = (JsonArray) cmd.remove("TypeValues");
            if (types != null && !types.contains(d.get("TypeValue"))) continue;
            String code = str(cmd, "Code");
            cmd.addProperty("CmdValue", values.has(code) ? values.get(code).getAsString() : "");
            items.add(cmd);
        }
        JsonObject r = ok();
        r.add("Items", items);
        return r;
    }

    private JsonObject commandValue(JsonObject me, Call c) {
        JsonObject d = myDevice(me, c);
        if (d == null) return noDevice();
        String code = c.str("CommandCode");
        if (code.isEmpty()) return required("CommandCode");
        JsonObject values = d.getAsJsonObject("Commands");
        JsonObject r = ok();
        r.addProperty("Code", code);
        r.addProperty("CmdValue", values.has(code) ? values.get(code).getAsString() : "");
        return r;
    }

    // ---- calls from the watch and the cloud album ----

    /**
     * The watch (Imei) acting: it starts a video call on Agora (its first ThirdVideoList entry, type 5). The call waits in
     * "Calls" for CheckCall; the answer carries the push the server sends its family's phones (Push: DataType 110).
     */
    private JsonObject watchCalls(Call c) {
        JsonObject d = deviceBySerial(c.str("Imei"));
        if (d == null) return noDevice();
        JsonArray third = d.getAsJsonArray("ThirdVideoList");
        if (third.isEmpty() || num(third.get(0).getAsJsonObject(), "ThirdType") != 5) return state(1, "The watch does not call through Agora");
        JsonObject call = new JsonObject();
        call.add("DeviceId", d.get("Id"));
        call.add("ThirdUserId", third.get(0).getAsJsonObject().get("ClientId"));
        call.addProperty("VideoType", 1);
        call.addProperty("CallTime", Store.now());
        store.remove("Calls", k -> num(k, "DeviceId") == num(d, "Id"));
        store.list("Calls").add(call);
        JsonObject push = new JsonObject();
        push.addProperty("DataType", "110");
        push.add("IMEI", d.get("SerialNumber"));
        push.addProperty("DeviceID", String.valueOf(num(d, "Id")));
        JsonObject r = ok();
        r.add("Push", push);
        return r;
    }

    /** A call a watch of the caller's has started (watchCalls) and nobody has taken yet. */
    private JsonObject checkCall(JsonObject me) {
        JsonObject call = store.first("Calls", k -> membership(num(k, "DeviceId"), num(me, "UserId")) != null);
        if (call == null) return state(1, "No call");
        JsonObject r = ok();
        call.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        r.add("SerialNumber", device(num(call, "DeviceId")).get("SerialNumber"));
        return r;
    }

    private JsonObject processCall(JsonObject me, Call c) {
        JsonObject d = myDevice(me, c);
        if (d == null) return noDevice();
        return store.remove("Calls", k -> num(k, "DeviceId") == num(d, "Id")) ? ok() : state(1, "No call");
    }

    private JsonObject cloudStatus(JsonObject me, Call c) {
        JsonObject d = myDevice(me, c);
        if (d == null) return noDevice();
        JsonObject r = ok();
        r.add("Item", d.getAsJsonObject("Cloud"));
        return r;
    }

    /** Authorising or accepting the invitation settles the pending prompt and its chat card; Open turns the service on. */
    private JsonObject cloud(JsonObject me, Call c, String route) {
        JsonObject d = myDevice(me, c);
        if (d == null) return noDevice();
        JsonObject cloud = d.getAsJsonObject("Cloud");
        if (!route.endsWith("Open") && num(cloud, "FileId") != c.num("FileId")) return state(1, "Nothing to confirm");
        if (route.endsWith("Open")) cloud.addProperty("Opened", true);
        else {
            cloud.addProperty("FilePath", "");
            store.where("Chat", m -> num(m, "FileId") == c.num("FileId") && num(m, "DeviceId") == num(d, "Id"))
                    .forEach(m -> m.addProperty("IsRead", true));
        }
        return ok();
    }

    // ---- apps on the watch ----

    private JsonObject appList(JsonObject me, Call c) {
        JsonObject d = myDevice(me, c);
        if (d == null) return noDevice();
        JsonObject r = ok();
        r.add("Item", d.get("Apps"));
        return r;
    }

    private JsonObject saveAppList(JsonObject me, Call c) {
        JsonObject d = myDevice(me, c);
        if (d == null) return noDevice();
        JsonElement sent = c.fields().get("Item");
        if (sent == null || !sent.isJsonArray()) return required("Item");
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            for (JsonElement a : d.getAsJsonArray("Apps")) {
                if (num(a.getAsJsonObject(), "Id") == num(s, "Id")) a.getAsJsonObject().add("Status", s.get("Status"));
            }
        }
        return ok();
    }
}
