// Stand-in backend: an HTTP answer of the stand-in server.
package standin;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

final class Reply {
    final int status;
    final String type;
    final byte[] body;

    Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    static Reply json(JsonElement json) {
        return new Reply(200, "application/json; charset=utf-8", Store.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply notFound() {
        return text(404, "not found");
    }
}
