// Stand-in for the cj.mobile ad SDK's config server (HttpCommon.BASE_URL): apps, ad positions, reports.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

/** POST JSON only; code 1 = ok. Apps and positions come from seed.json "CjAd"; reports are kept in "CjReports". */
class CjAdApi extends Area {
    CjAdApi(Store store) {
        super(store);
    }

    @Override
    boolean owns(Call call) {
        return call.host.equals("ad.cloud-host.example") && call.path.startsWith("/sdk/");
    }

    @Override
    Reply handle(Call c) {
        if (!c.method.equals("POST")) return Reply.text(405, "POST only");
        JsonObject apps = store.obj("CjAd").getAsJsonObject("Apps");
        JsonObject app = apps.has(c.str("appKey")) ? apps.getAsJsonObject(c.str("appKey")) : null;
        switch (c.path) {
            case "/sdk/init":
                if (app == null) return Reply.json(result(2, "appKey not registered"));
                JsonObject init = result(1, "ok");
                init.add("ls", app.get("ls"));
                init.add("data", app.get("channels"));
                return Reply.json(init);
            case "/sdk/getAd":
                if (app == null) return Reply.json(result(2, "appKey not registered"));
                JsonObject pos = app.getAsJsonObject("positions").getAsJsonObject(c.str("advertId"));
                if (pos == null) return Reply.json(result(3, "advertId not found for this app"));
                JsonObject ad = result(1, "ok");
                ad.addProperty("rId", UUID.randomUUID().toString().replace("-", ""));
                pos.entrySet().forEach(e -> ad.add(e.getKey(), e.getValue().deepCopy()));
                return Reply.json(ad);
            case "/sdk/report":
                if (!c.has("event") || !c.has("appKey")) return Reply.text(400, "event and appKey required");
                JsonObject row = c.fields().deepCopy();
                row.addProperty("receivedAt", Store.now());
                store.list("CjReports").add(row);
                return Reply.json(result(1, "ok"));
            default:
                return Reply.notFound();
        }
    }

    private static JsonObject result(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("data", new JsonArray());
        return r;
    }
}
