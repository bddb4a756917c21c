// Backend stand-in: a small replacement for the app's server, which can't be had.
// One incoming request, already parsed for the route handlers.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * What a handler sees: method, path/query parameters, form fields (application/x-www-form-urlencoded),
 * the JSON body (null when the body is empty or not JSON), the raw body (for multipart), the bearer
 * token and the authenticated account and its store (null when the token is missing/unknown; only
 * open routes ever see that).
 */
public final class Request {

    public final Backend backend;
    public final State state;
    public final String method;
    public final String rawPath;
    public final Map<String, String> pathParams;
    public final Map<String, String> query;
    public final Map<String, String> form;
    public final Headers headers;
    public final byte[] rawBody;
    /** Parsed JSON body, or null when there is none. */
    public final JsonElement body;
    public final String token;
    /** The account that owns the bearer token, or null. */
    public final JsonObject account;
    /** That account's store, or null. */
    public final JsonObject store;
    /** Set when the body claimed to be JSON/form but could not be parsed. */
    final String bodyError;

    Request(Backend backend, State state, String method, String rawPath, Map<String, String> pathParams,
            Map<String, String> query, Headers headers, byte[] rawBody) {
        this.backend = backend;
        this.state = state;
        this.method = method;
        this.rawPath = rawPath;
        this.pathParams = pathParams;
        this.query = query;
        this.headers = headers;
        this.rawBody = rawBody;

        String type = contentType();
        String text = new String(rawBody, StandardCharsets.UTF_8);
        Map<String, String> formFields = Collections.emptyMap();
        JsonElement json = null;
        String error = null;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            formFields = Backend.parseQuery(text);
        } else if (!type.startsWith("multipart/") && !text.trim().isEmpty()) {
            try {
                json = Backend.parseJson(text);
            } catch (JsonParseException e) {
                error = "invalid JSON";
            }
        }
        this.form = formFields;
        this.body = json;
        this.bodyError = error;

        String auth = headers.getFirst("Authorization");
        String t = null;
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            t = auth.substring(7).trim();
        }
        this.token = t == null || t.isEmpty() ? null : t;
        this.account = state.accountForToken(this.token);
        this.store = account == null ? null : state.storeOf(account);
    }

    public String contentType() {
        String t = headers.getFirst("Content-Type");
        return t == null ? "" : t.toLowerCase();
    }

    /** The JSON body as an object ({} when absent or not an object). */
    public JsonObject json() {
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** Whether the named value is given anywhere (path, query, form, JSON body). */
    public boolean has(String name) {
        return str(name) != null;
    }

    /**
     * A named value as a string, looked up in path params, query, form fields, then the top level
     * of the JSON body. Null when absent (or JSON null).
     */
    public String str(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        JsonObject o = json();
        if (o.has(name) && o.get(name).isJsonPrimitive()) return o.get(name).getAsString();
        return null;
    }

    /** First present name among aliases. */
    public String str(String... names) {
        for (String n : names) {
            String v = str(n);
            if (v != null) return v;
        }
        return null;
    }

    public int intParam(String name, int def) {
        String v = str(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw Backend.error("参数 " + name + " 不是数字");
        }
    }

    /** A boolean value, or null when absent. Accepts true/false, 1/0. */
    public Boolean bool(String name) {
        String v = str(name);
        if (v == null) return null;
        if (v.equalsIgnoreCase("true") || v.equals("1")) return Boolean.TRUE;
        if (v.equalsIgnoreCase("false") || v.equals("0")) return Boolean.FALSE;
        throw Backend.error("参数 " + name + " 不是布尔值");
    }

    /** The raw JSON value of a body key (may be an object/array), or null. */
    public JsonElement jsonValue(String name) {
        JsonObject o = json();
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name) : null;
    }
}
