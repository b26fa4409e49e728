// Stand-in backend: one request to the stand-in server, its fields read as a client sends them.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

final class Call {
    final String host;
    final String method;
    final String path;
    final byte[] body;
    private final HttpExchange exchange;
    private JsonObject fields;

    Call(HttpExchange exchange, byte[] body) {
        this.exchange = exchange;
        this.body = body;
        String h = exchange.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
    }

    String rawQuery() {
        return exchange.getRequestURI().getRawQuery();
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** Query parameters, then the body's fields (JSON object or form), as one object. */
    JsonObject fields() {
        if (fields != null) return fields;
        fields = new JsonObject();
        form(exchange.getRequestURI().getRawQuery());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> fields.add(e.getKey(), e.getValue()));
        } else if (!text.isEmpty() && !text.startsWith("[")) {
            form(text);
        }
        return fields;
    }

    private void form(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            fields.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** A field by name; a name differing only in case counts too (Imei/imei). */
    String str(String name) {
        JsonElement e = fields().get(name);
        for (String key : fields().keySet()) if (e == null && key.equalsIgnoreCase(name)) e = fields().get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    int num(String name) {
        String s = str(name).trim();
        try {
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    boolean has(String name) {
        return !str(name).isEmpty();
    }

    /** The access token: an Authorization/Token header or the body's Token field. */
    String token() {
        for (String name : new String[]{"Authorization", "Token", "Access-Token", "AccessToken"}) {
            String v = header(name);
            if (v != null && !v.isBlank()) return v.replaceFirst("^(?i)bearer\\s+", "").trim();
        }
        return str("Token");
    }
}
