// Backend stand-in: a small replacement for the app's server, which can't be had.
// It speaks the same HTTPS/JSON protocol as the real backend, keeps its state in memory
// (loaded from seed.json at start) and does real work on every request. Beside it, a plain-HTTP
// picture server stands in for the image host of the promotional posters.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The HTTPS server, its route table and the helpers shared by the route files.
 *
 * <p>Adding an area: write {@code backend/XxxRoutes.java} with {@code static void register(Backend b)}
 * that calls {@link #route} (or {@link #app}/{@link #share}) for each endpoint, then add one line
 * {@code XxxRoutes.register(this);} to {@link #registerAreas()}.
 *
 * <p>Every route needs {@code Authorization: Bearer <token>} unless marked {@link Route#open()}.
 * A missing/unknown token gets HTTP 200 and {"success":false,"data":{"code":"401","error":...}}
 * (or {"success":false,"data":[]} for routes marked {@link Route#listData()}).
 * Requests are handled one at a time (under the backend's lock), so handlers may change the state
 * freely.
 */
public final class Backend {

    public static final String APP = "/app/api/v3";
    public static final String SHARE = "/share/api/v3";
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final Gson GSON = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

    /** A route handler: returns a JsonElement, any Gson-serialisable object, or a {@link Reply}. */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** A response with an explicit HTTP status (the default is 200). */
    public static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** Thrown by a handler to answer {"success":false,"data":{"error":msg}} with HTTP 200. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final JsonElement body;

        Fail(JsonElement body) {
            super(body.toString());
            this.body = body;
        }
    }

    /** One entry of the route table. */
    public static final class Route {
        final String method;
        final String pattern;
        final String[] segments;
        final Handler handler;
        boolean open;
        boolean listData;

        Route(String method, String pattern, Handler handler) {
            this.method = method.toUpperCase();
            this.pattern = pattern;
            this.segments = split(pattern);
            this.handler = handler;
        }

        /** No bearer token needed (e.g. /auth/token). */
        public Route open() {
            open = true;
            return this;
        }

        /** The app expects "data" to be a JSON array here: errors are sent as {"success":false,"data":[]}. */
        public Route listData() {
            listData = true;
            return this;
        }

        int literalCount() {
            int n = 0;
            for (String s : segments) {
                if (!s.startsWith("{")) n++;
            }
            return n;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segments.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Object lock = new Object();
    private State state;
    private HttpsServer server;
    private HttpServer pictures;
    private ExecutorService executor;

    private Backend() {
        state = State.load();
        registerAreas();
    }

    /** One line per area. */
    private void registerAreas() {
        AccountRoutes.register(this);
        StoreRoutes.register(this);
        MeRoutes.register(this);
        ItemRoutes.register(this);
        PointsRoutes.register(this);
        OrderRoutes.register(this);
        PurchaseRoutes.register(this);
        BonusRoutes.register(this);
        OldRoutes.register(this);
    }

    // ------------------------------------------------------------------ lifecycle

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static Backend start(int port) {
        Backend b = new Backend();
        try {
            b.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            b.server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            b.server.createContext("/", b::serve);
            b.executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            b.server.setExecutor(b.executor);
            b.server.start();
            b.pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            b.pictures.createContext("/spread/", Backend::poster);
            b.pictures.setExecutor(b.executor);
            b.pictures.start();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "https://127.0.0.1:" + port();
    }

    /**
     * The URL of a path of the picture server, e.g. "/spread/101-11.png", on the host the app
     * reached the API by (its setting me.zhai.nami.merchant.api).
     */
    public String pictureUrl(Request r, String path) {
        String host = r.headers.getFirst("Host").replaceAll(":\\d+$", "");
        return "http://" + host + ":" + pictures.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
        pictures.stop(0);
        executor.shutdownNow();
    }

    /** Drops all changes and issued tokens: back to the seed. */
    public void reset() {
        synchronized (lock) {
            state = State.load();
        }
    }

    /** The live state (for tests that want to look inside); synchronize on {@link #lock()} while using it. */
    public State state() {
        return state;
    }

    public Object lock() {
        return lock;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        Backend b = start(port);
        System.out.println(b.baseUrl());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ routes

    /** Adds a route; pattern is the full path, e.g. APP + "/orders/{orderNo}". */
    public Route route(String method, String pattern, Handler h) {
        Route r = new Route(method, pattern, h);
        routes.add(r);
        return r;
    }

    /** route(method, APP + path, h). */
    public Route app(String method, String path, Handler h) {
        return route(method, APP + path, h);
    }

    /** route(method, SHARE + path, h). */
    public Route share(String method, String path, Handler h) {
        return route(method, SHARE + path, h);
    }

    // ------------------------------------------------------------------ envelope helpers

    /** {"success":true,"data":data}. */
    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", data == null ? new JsonObject() : toJson(data));
        return o;
    }

    /** {"success":true,"data":{"message":msg}}. */
    public static JsonObject okMessage(String msg) {
        JsonObject d = new JsonObject();
        d.addProperty("message", msg);
        return ok(d);
    }

    /** {"success":false,"data":{"error":msg}}. */
    public static JsonObject fail(String msg) {
        return fail(null, msg);
    }

    /** {"success":false,"data":{"code":code,"error":msg}} (code omitted when null). */
    public static JsonObject fail(String code, String msg) {
        JsonObject d = new JsonObject();
        if (code != null) d.addProperty("code", code);
        d.addProperty("error", msg);
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.add("data", d);
        return o;
    }

    /** {"success":false,"data":[]} for wrappers whose data is an array. */
    public static JsonObject failList() {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.add("data", new JsonArray());
        return o;
    }

    /** Aborts the handler with fail(msg). */
    public static Fail error(String msg) {
        return new Fail(fail(msg));
    }

    /** A body with an explicit HTTP status. */
    public static Reply status(int status, Object body) {
        return new Reply(status, body);
    }

    public static JsonElement toJson(Object o) {
        if (o instanceof JsonElement) return (JsonElement) o;
        return GSON.toJsonTree(o);
    }

    /** Current time as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(DATE_FORMAT));
    }

    /** {current, pages, count, per} (1-based current; pages is at least 1). */
    public static JsonObject paging(int current, int per, int count) {
        JsonObject p = new JsonObject();
        p.addProperty("current", current);
        p.addProperty("pages", Math.max(1, (count + per - 1) / per));
        p.addProperty("count", count);
        p.addProperty("per", per);
        return p;
    }

    /** Elements of page {@code current} (1-based) of {@code all}, {@code per} a page. */
    public static JsonArray slice(JsonArray all, int current, int per) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (current - 1) * per);
        for (int i = from; i < Math.min(all.size(), from + per); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    // ------------------------------------------------------------------ dispatch

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Throwable t) {
            t.printStackTrace();
            reply = new Reply(500, fail("服务器内部错误: " + t));
        }
        JsonElement body = reply.body == null ? new JsonObject() : toJson(reply.body);
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod().toUpperCase();
        String[] path = split(ex.getRequestURI().getRawPath());
        for (int i = 0; i < path.length; i++) {
            path[i] = decode(path[i]);
        }
        Route best = null;
        Map<String, String> params = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            Map<String, String> m = r.match(path);
            if (m == null) continue;
            pathKnown = true;
            if (!r.method.equals(method)) continue;
            if (best == null || r.literalCount() > best.literalCount()) {
                best = r;
                params = m;
            }
        }
        if (best == null) {
            System.err.println("[backend] no route: " + method + " " + ex.getRequestURI());
            return new Reply(pathKnown ? 405 : 404,
                    fail((pathKnown ? "method not allowed: " : "no route: ") + method + " " + ex.getRequestURI().getPath()));
        }
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readAllBytes();
        }
        synchronized (lock) {
            Request req = new Request(this, state, method, ex.getRequestURI().getRawPath(), params,
                    parseQuery(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(), raw);
            if (req.bodyError != null) {
                return new Reply(200, best.listData ? failList() : fail("请求格式错误: " + req.bodyError));
            }
            if (!best.open && req.account == null) {
                return new Reply(200, best.listData ? failList() : fail("401", "登录已失效,请重新登录"));
            }
            Object result;
            try {
                result = best.handler.handle(req);
            } catch (Fail f) {
                return new Reply(200, best.listData ? failList() : f.body);
            }
            if (result instanceof Reply) return (Reply) result;
            return new Reply(200, result == null ? ok(null) : result);
        }
    }

    /** Every poster is the same placeholder: a PNG of one orange rectangle. */
    private static void poster(HttpExchange ex) throws IOException {
        BufferedImage image = new BufferedImage(300, 450, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xFF8A00));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }

    // ------------------------------------------------------------------ small utilities

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out.toArray(new String[0]);
    }

    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Parses a=b&c=d (form or query); '+' means space. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    static JsonElement parseJson(String text) throws JsonParseException {
        return new JsonParser().parse(text);
    }

    /** Finds a file given by system property, relative to the working directory or a parent of it. */
    static Path locate(String property, String relative) {
        String p = System.getProperty(property);
        if (p != null && !p.isEmpty()) return Paths.get(p);
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve(relative);
            if (Files.isRegularFile(candidate)) return candidate;
            dir = dir.getParent();
        }
        return null;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("backend.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        Path file = locate("backend.keystore", "stubs/server/backend/server.p12");
        try (InputStream in = file != null ? Files.newInputStream(file)
                : Backend.class.getResourceAsStream("/backend/server.p12")) {
            if (in == null) {
                throw new IllegalStateException("server.p12 not found: run from the project root or set -Dbackend.keystore=PATH");
            }
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
