// Stand-in for the VIP ("moon") and ad backends of moonlibrary/adlibrary (MOON_AD_API.md): AES sessions, orders, ad config.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static standin.Store.num;
import static standin.Store.str;

/**
 * State in seed.json "Moon": Sessions (token, AES key/iv, VIP expiry), Config, Packages, AdConfig, AdSources (images: Files "ad/...");
 * orders in "MoonOrders", ad events in "AdReports". A login can't be read (no RSA private key), so only a
 * seeded session reaches the VIP endpoints. Test-only: POST /test-only/pay/order/paid {"outTradeNo"} marks an order paid.
 */
class MoonApi extends Area {
    MoonApi(Store store) {
        super(store);
    }

    @Override
    boolean owns(Call call) {
        return call.host.equals("service.example");
    }

    @Override
    Reply handle(Call c) {
        JsonObject moon = store.obj("Moon");
        if (c.path.startsWith("/app-api/ad/")) return ad(c, moon);
        if (c.method.equals("GET") && c.path.startsWith("/ad/")) {
            byte[] image = store.file(c.path.substring(1));
            return image == null ? Reply.notFound() : new Reply(200, "image/png", image);
        }
        if (c.path.equals("/test-only/pay/order/paid")) {
            JsonObject order = store.first("MoonOrders", o -> str(o, "outTradeNo").equals(c.str("outTradeNo")));
            if (order == null) return Reply.json(result(404, "no such order", null));
            pay(order);
            return Reply.json(result(0, "", null));
        }
        if (c.path.equals("/app-api/login/open/vvs-login")) return Reply.json(result(401, "secret cannot be decrypted", null));
        String token = c.token();
        JsonObject session = store.first("MoonSessions", s -> str(s, "token").equals(token));
        if (session == null) return Reply.json(result(401, "not logged in", null));
        JsonObject in = c.method.equals("POST") ? decrypt(session, c.str("data")) : c.fields();
        if (in == null) return Reply.json(result(400, "data cannot be decrypted", null));
        JsonElement out;
        switch (c.path) {
            case "/app-api/login/bind/vvs-get":
                out = moon.get("Config");
                break;
            case "/app-api/pay/vip/status": {
                JsonObject vip = new JsonObject();
                String expire = str(session, "expireTime");
                vip.addProperty("isVip", !expire.isEmpty() && expire.compareTo(Store.now()) > 0);
                vip.addProperty("expireTime", expire);
                out = vip;
                break;
            }
            case "/app-api/pay/vip/getItemInfoByType":
                out = moon.get("Packages");
                break;
            case "/app-api/pay/order/createOrder": {
                JsonObject item = pack(moon, in.get("itemId"));
                String channel = str(in, "channelCode");
                if (item == null || !(channel.equals("wx_app") || channel.equals("alipay_app"))) return Reply.json(result(422, "bad item or channel", null));
                JsonObject order = new JsonObject();
                String no = "MO" + System.currentTimeMillis() + store.nextId();
                order.addProperty("outTradeNo", no);
                // The WeChat payload's appid, partnerId, prepayId and sign are made-up fixed
                // values, with sign set to "unsigned", so WeChat Pay would reject a payment
                // started from them; an order here turns paid only through the test-only endpoint.
                order.addProperty("displayContent", channel.equals("wx_app")
                        ? "{\"appid\":\"wx-standin\",\"partnerId\":\"1900000001\",\"prepayId\":\"wx" + no + "\",\"packageValue\":\"Sign=WXPay\",\"noncestr\":\""
                        + UUID.randomUUID().toString().replace("-", "") + "\",\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\",\"sign\":\"unsigned\"}"
                        : "out_trade_no=" + no + "&total_amount=" + str(item, "itemActivityPrice") + "&subject=" + str(item, "itemName"));
                order.addProperty("status", 0);
                order.addProperty("displayMode", channel.equals("wx_app") ? "app" : "url");
                order.addProperty("createTime", Store.now());
                JsonObject kept = order.deepCopy();
                kept.addProperty("token", token);
                kept.add("itemId", item.get("id"));
                store.list("MoonOrders").add(kept);
                out = order;
                break;
            }
            case "/app-api/pay/order/status": {
                JsonObject order = store.first("MoonOrders", o -> str(o, "outTradeNo").equals(str(in, "outTradeNo")) && str(o, "token").equals(token));
                if (order == null) return Reply.json(result(404, "no such order", null));
                JsonObject st = new JsonObject();
                st.add("status", order.get("status"));
                out = st;
                break;
            }
            case "/app-api/pay/vip/record": {
                int size = Math.max(1, num(in, "pageSize")), page = Math.max(1, num(in, "pageNo"));
                JsonArray all = new JsonArray(), list = new JsonArray();
                store.where("MoonVipRecords", r -> str(r, "token").equals(token)).forEach(all::add);
                for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
                JsonObject records = new JsonObject();
                records.add("list", list);
                records.addProperty("total", all.size());
                out = records;
                break;
            }
            case "/app-api/open/app/check/active/imei": {
                JsonObject active = new JsonObject();
                active.addProperty("active", store.list("MoonActivated").contains(in.get("imei")));
                out = active;
                break;
            }
            case "/app-api/open/app/active/imei":
                if (str(in, "imei").isEmpty()) return Reply.json(result(422, "imei required", null));
                if (!store.list("MoonActivated").contains(in.get("imei"))) store.list("MoonActivated").add(in.get("imei"));
                out = JsonParser.parseString("\"activated\"");
                break;
            case "/app-api/mall/behavior/send":
                store.list("MoonBehaviour").add(c.str("type"));
                out = JsonParser.parseString("\"ok\"");
                break;
            default:
                return Reply.notFound();
        }
        return Reply.json(result(0, "", JsonParser.parseString(Store.GSON.toJson(crypt(session, Cipher.ENCRYPT_MODE,
                Store.GSON.toJson(out).getBytes(StandardCharsets.UTF_8))))));
    }

    private static JsonObject pack(JsonObject moon, JsonElement id) {
        for (JsonElement p : moon.getAsJsonArray("Packages")) {
            if (id != null && str(p.getAsJsonObject(), "id").equals(id.getAsString())) return p.getAsJsonObject();
        }
        return null;
    }

    /** Paid: status 10, the package's days added to the session's VIP time, one VIP record. */
    private void pay(JsonObject order) {
        if (num(order, "status") == 10) return;
        order.addProperty("status", 10);
        JsonObject session = store.first("MoonSessions", s -> str(s, "token").equals(str(order, "token")));
        JsonObject item = pack(store.obj("Moon"), order.get("itemId"));
        if (session == null || item == null) return;
        String now = Store.now(), from = str(session, "expireTime").compareTo(now) > 0 ? str(session, "expireTime") : now;
        String to = LocalDateTime.parse(from, Store.TIME).plusDays(num(item, "itemPoint")).format(Store.TIME);
        session.addProperty("expireTime", to);
        JsonObject rec = new JsonObject();
        rec.addProperty("token", str(order, "token"));
        rec.add("vipItemType", item.get("vipItemType"));
        rec.addProperty("openTime", now);
        rec.addProperty("effectiveTime", from);
        rec.addProperty("expireTime", to);
        rec.addProperty("status", 1);
        rec.add("price", item.get("itemActivityPrice"));
        store.list("MoonVipRecords").add(rec);
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data);
        return r;
    }

    private static JsonObject decrypt(JsonObject session, String data) {
        try {
            return data.isEmpty() ? new JsonObject()
                    : JsonParser.parseString(new String(Base64.getDecoder().decode(crypt(session, Cipher.DECRYPT_MODE, Base64.getDecoder().decode(data))),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** AES-128/CBC/PKCS5 under the session key; gives Base64 text (encrypt) or Base64 of the plain bytes (decrypt). */
    private static String crypt(JsonObject session, int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Base64.getDecoder().decode(str(session, "key")), "AES"),
                    new IvParameterSpec(Base64.getDecoder().decode(str(session, "iv"))));
            return Base64.getEncoder().encodeToString(cipher.doFinal(data));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Plain JSON; app 900011 only. */
    private Reply ad(Call c, JsonObject moon) {
        switch (c.path) {
            case "/app-api/ad/config":
                if (!c.str("appId").equals("900011")) return Reply.json(result(404, "unknown appId", null));
                return Reply.json(result(0, "", moon.get("AdConfig")));
            case "/app-api/ad/report": {
                int type = c.num("type");
                boolean known = false;
                for (JsonElement a : moon.getAsJsonArray("AdConfig")) known |= str(a.getAsJsonObject(), "id").equals(c.str("id"));
                if (!known || type < 1 || type > 6) return Reply.json(result(422, "unknown ad id or type", null));
                JsonObject row = c.fields().deepCopy();
                row.addProperty("receivedAt", Store.now());
                store.list("AdReports").add(row);
                return Reply.json(result(0, "", JsonParser.parseString("\"ok\"")));
            }
            case "/app-api/ad/sources": {
                JsonObject sources = moon.getAsJsonObject("AdSources");
                return Reply.json(result(0, "", sources.has(c.str("id")) ? sources.get(c.str("id")) : new JsonArray()));
            }
            default:
                return Reply.notFound();
        }
    }
}
