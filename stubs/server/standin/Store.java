// Stand-in backend: the stand-in server's state, in memory, seeded from seed.json at start.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/** Lists of JSON records by name (Users, Devices, Groups, ...); callers lock the store per request. */
final class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JsonObject db;
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final JsonArray outbox = new JsonArray();
    private final Map<String, byte[]> files = new HashMap<>();
    private int lastId = 100000;

    /** Seed times "today HH:mm:ss" and "today-N HH:mm:ss" count days back from the day the server starts. */
    Store(Path seed) throws Exception {
        LocalDate today = LocalDate.now();
        db = JsonParser.parseString(Pattern.compile("\"today(?:-(\\d+))? ").matcher(Files.readString(seed))
                .replaceAll(m -> "\"" + today.minusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1))) + " ")).getAsJsonObject();
        JsonObject seeded = db.has("Files") ? db.remove("Files").getAsJsonObject() : new JsonObject();
        seeded.entrySet().forEach(e -> files.put(e.getKey(), Base64.getMimeDecoder().decode(e.getValue().getAsString())));
    }

    JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    JsonObject obj(String name) {
        if (!db.has(name)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    List<JsonObject> where(String list, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject first(String list, Predicate<JsonObject> test) {
        List<JsonObject> all = where(list, test);
        return all.isEmpty() ? null : all.get(0);
    }

    JsonObject byId(String list, String field, int id) {
        return first(list, o -> num(o, field) == id);
    }

    boolean remove(String list, Predicate<JsonObject> test) {
        JsonArray array = list(list);
        boolean any = false;
        for (int i = array.size() - 1; i >= 0; i--) {
            if (test.test(array.get(i).getAsJsonObject())) {
                array.remove(i);
                any = true;
            }
        }
        return any;
    }

    int nextId() {
        return ++lastId;
    }

    String newToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** Keeps the bytes and gives the URL the files area serves them under. */
    String putFile(String name, byte[] data) {
        files.put(name, data);
        return db.get("FileBase").getAsString() + name;
    }

    byte[] file(String name) {
        return files.get(name);
    }

    static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
    }
}
