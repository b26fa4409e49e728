// Stand-in for the partner (HuaHai) voice-whitelist API (Api.API_HUAHAI_URL): signed requests, code 1 = done.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import static standin.Store.str;

/**
 * Whitelists by SIM (msisdn, or iccid: the app sends the same stored value under both). Each request
 * is signed: sha1(secret + sorted key+value pairs + secret) over the fields the call signs; the query
 * uses the app secret, changes the API key.
 */
class PartnerApi extends Area {
    PartnerApi(Store store) {
        super(store);
    }

    @Override
    boolean owns(Call call) {
        return call.host.equals("watch.partner-host.example") && call.path.startsWith("/bms-watch/api/");
    }

    @Override
    Reply handle(Call c) {
        String op = c.path.substring(c.path.lastIndexOf('/') + 1);
        JsonObject partner = store.obj("Partner");
        JsonObject r = switch (op) {
            case "query" -> !signed(c, str(partner, "AppSecret"), "appId", "timestamp", "nonceStr", "type", "msisdn") ? bad()
                    : query(list(c.str("msisdn")));
            case "manage" -> !signed(c, str(partner, "ApiKey"), "appId", "timestamp", "nonceStr", "type", "msisdn",
                    "operType", "nick", "phone") ? bad() : change(list(c.str("msisdn")), c.str("operType"), c.str("nick"), c.str("phone"));
            case "delete" -> !signed(c, str(partner, "ApiKey"), "iccid", "number", "timestamp", "nonceStr") ? bad()
                    : change(list(c.str("iccid")), "del", "", c.str("number"));
            case "updateUserName" -> !signed(c, str(partner, "ApiKey"), "iccid", "timestamp", "nonceStr", "phoneNumber", "userName") ? bad()
                    : rename(list(c.str("iccid")), c.str("phoneNumber"), c.str("userName"));
            default -> null;
        };
        return r == null ? Reply.notFound() : Reply.json(r);
    }

    private static JsonObject result(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject bad() {
        return result(1001, "Signature check failed");
    }

    /** The whitelist of one SIM; an unknown SIM has none. */
    private JsonArray list(String sim) {
        JsonObject all = store.obj("Partner").getAsJsonObject("Whitelists");
        if (sim.isEmpty()) return null;
        if (!all.has(sim)) all.add(sim, new JsonArray());
        return all.getAsJsonArray(sim);
    }

    private boolean signed(Call c, String secret, String... keys) {
        if (!c.has("signature") || !c.has("timestamp")) return false;
        Map<String, String> sorted = new TreeMap<>();
        for (String k : keys) sorted.put(k, c.str(k));
        if (sorted.containsKey("appId") && !c.str("appId").equals(str(store.obj("Partner"), "AppId"))) return false;
        StringBuilder sb = new StringBuilder(secret);
        sorted.forEach((k, v) -> sb.append(k).append(v));
        sb.append(secret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(c.str("signature"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject query(JsonArray list) {
        if (list == null) return result(1002, "msisdn required");
        JsonObject r = result(1, "ok"), body = new JsonObject();
        JsonArray nick = new JsonArray(), mobile = new JsonArray();
        for (JsonElement e : list) {
            nick.add(e.getAsJsonObject().get("nick"));
            mobile.add(e.getAsJsonObject().get("mobile"));
        }
        body.add("nick", nick);
        body.add("mobile", mobile);
        r.add("body", body);
        return r;
    }

    private static JsonObject change(JsonArray list, String op, String nick, String phone) {
        if (list == null || phone.isEmpty()) return result(1002, "SIM and number required");
        for (int i = list.size() - 1; i >= 0; i--) {
            if (str(list.get(i).getAsJsonObject(), "mobile").equals(phone)) list.remove(i);
        }
        if (op.equals("add")) {
            JsonObject row = new JsonObject();
            row.addProperty("nick", nick);
            row.addProperty("mobile", phone);
            list.add(row);
        } else if (!op.equals("del")) {
            return result(1003, "operType must be add or del");
        }
        return result(1, "ok");
    }

    private static JsonObject rename(JsonArray list, String phone, String name) {
        if (list == null || phone.isEmpty()) return result(1002, "SIM and number required");
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "mobile").equals(phone)) {
                e.getAsJsonObject().addProperty("nick", name);
                return result(1, "ok");
            }
        }
        return result(1004, "Number not on the whitelist");
    }
}
