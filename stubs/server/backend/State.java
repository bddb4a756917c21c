// Backend stand-in: a small replacement for the app's server, which can't be had.
// The in-memory state: the parsed seed.json plus the issued tokens.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The whole state is one JSON tree ({@link #root}) with a list per kind of record ("accounts",
 * "stores", "areas", "buildings", "storeBuildings", "items", "orders", ...). Route files read and
 * change it in place; records are plain JsonObjects whose keys are the wire keys of the app's
 * datamodel classes where the record is sent as-is.
 *
 * <p>Seed file: system property {@code backend.seed}, else {@code stubs/server/backend/seed.json}
 * relative to the working directory (or one of its parents); each seed-&lt;area&gt;.json beside it
 * adds its keys.
 */
public final class State {

    /** Lifetime of an access token, in seconds (30 days). */
    public static final int TOKEN_LIFETIME = 30 * 24 * 3600;

    public final JsonObject root;

    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private static final class Token {
        String access;
        String refresh;
        int accountId;
        long expiresAtMillis;
    }

    private State(JsonObject root) {
        this.root = root;
    }

    static State load() {
        try {
            Path file = Backend.locate("backend.seed", "stubs/server/backend/seed.json");
            if (file == null) {
                throw new IllegalStateException("seed.json not found: run from the project root or set -Dbackend.seed=PATH");
            }
            JsonObject root;
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                root = Backend.parseJson(readAll(r)).getAsJsonObject();
            }
            // Each area's own seed data: seed-<area>.json beside seed.json, its keys added to the root.
            try (java.nio.file.DirectoryStream<Path> areas = Files.newDirectoryStream(file.getParent(), "seed-*.json")) {
                for (Path area : areas) {
                    try (Reader r = Files.newBufferedReader(area, StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e
                                : Backend.parseJson(readAll(r)).getAsJsonObject().entrySet()) {
                            root.add(e.getKey(), e.getValue());
                        }
                    }
                }
            }
            return new State(root);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    private static String readAll(Reader r) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[8192];
        int n;
        while ((n = r.read(buf)) > 0) sb.append(buf, 0, n);
        return sb.toString();
    }

    // ------------------------------------------------------------------ records

    /** The named top-level list (created empty when the seed has none). */
    public JsonArray list(String name) {
        if (!root.has(name) || !root.get(name).isJsonArray()) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    /** The named top-level object (created empty when absent), e.g. "settings". */
    public JsonObject object(String name) {
        if (!root.has(name) || !root.get(name).isJsonObject()) root.add(name, new JsonObject());
        return root.getAsJsonObject(name);
    }

    /** First record of a list whose key equals value (compared as strings), or null. */
    public JsonObject find(String list, String key, Object value) {
        String v = String.valueOf(value);
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsString().equals(v)) return o;
        }
        return null;
    }

    /** Record with the given "id", or null. */
    public JsonObject byId(String list, int id) {
        return find(list, "id", id);
    }

    /** One more than the largest integer value of key in the list (1 for an empty list). */
    public int nextId(String list, String key) {
        int max = 0;
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsJsonPrimitive().isNumber()) {
                max = Math.max(max, o.get(key).getAsInt());
            }
        }
        return max + 1;
    }

    public int nextId(String list) {
        return nextId(list, "id");
    }

    public JsonObject storeOf(JsonObject account) {
        return byId("stores", getInt(account, "storeId", -1));
    }

    public JsonObject accountOfStore(JsonObject store) {
        return find("accounts", "storeId", getInt(store, "id", -1));
    }

    // ------------------------------------------------------------------ tokens

    /** Issues a new token pair for the account and returns the AccessToken JSON (see AccountRoutes). */
    public JsonObject issueToken(JsonObject account) {
        Token t = new Token();
        t.access = randomToken();
        t.refresh = randomToken();
        t.accountId = getInt(account, "id", -1);
        t.expiresAtMillis = System.currentTimeMillis() + TOKEN_LIFETIME * 1000L;
        accessTokens.put(t.access, t);
        refreshTokens.put(t.refresh, t);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", t.access);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", TOKEN_LIFETIME);
        o.addProperty("refresh_token", t.refresh);
        o.addProperty("scope", "merchant");
        o.addProperty("owner_id", t.accountId);
        o.addProperty("store_id", getInt(account, "storeId", 0));
        return o;
    }

    /** Swaps a refresh token for a new pair (the old pair stops working); null when unknown. */
    public JsonObject refresh(String refreshToken) {
        Token old = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (old == null) return null;
        accessTokens.remove(old.access);
        JsonObject account = byId("accounts", old.accountId);
        return account == null ? null : issueToken(account);
    }

    /** Drops every token of the account. */
    public void revokeAll(int accountId) {
        accessTokens.values().removeIf(t -> t.accountId == accountId);
        refreshTokens.values().removeIf(t -> t.accountId == accountId);
    }

    /** The account owning a live access token, or null. */
    public JsonObject accountForToken(String token) {
        if (token == null) return null;
        Token t = accessTokens.get(token);
        if (t == null) return null;
        if (System.currentTimeMillis() > t.expiresAtMillis) {
            accessTokens.remove(token);
            return null;
        }
        return byId("accounts", t.accountId);
    }

    private String randomToken() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ------------------------------------------------------------------ JSON helpers

    public static JsonElement copy(JsonElement e) {
        return Backend.parseJson(Backend.GSON.toJson(e));
    }

    public static int getInt(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) return def;
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static double getDouble(JsonObject o, String key, double def) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) return def;
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static String getStr(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? def : e.getAsString();
    }

    public static boolean getBool(JsonObject o, String key, boolean def) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) return def;
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : "true".equalsIgnoreCase(p.getAsString());
    }
}
