/*
 * Stand-in for the app's server (VolleyUtil.BASE_URL, ".../v3/"): answers the POST form requests the
 * app sends to <base>/<path> with the envelope it reads ({"status":1,"message":"","data":...};
 * 999 for a bad token). State lives in memory, seeded from stubs/server/seed.json.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.netease.nimlib.sdk.auth.ImAccounts;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StubServer {

    /** The seed file, relative to the project root (the working directory of mvn and of main). */
    public static final String SEED_FILE = "stubs/server/seed.json";
    /** BASE_URL ends in "v3/" and the app appends the path to it. */
    static final String PREFIX = "/v3/";

    /** One path: the request's form params in, the whole response envelope out. */
    interface Handler {
        JsonObject handle(Map<String, String> params);
    }

    /** A path that needs the account of the token sent. */
    interface AccountHandler {
        JsonObject handle(JsonObject account, Map<String, String> params);
    }

    /** What a later area adds to the answer of a path registered before it. */
    interface After {
        JsonObject handle(JsonObject account, Map<String, String> params, JsonObject body);
    }

    final HttpServer http;
    final Map<String, Handler> routes = new HashMap<>();
    final JsonObject state;
    /** Issued token -> account. */
    private final Map<String, JsonObject> tokens = new HashMap<>();

    private StubServer(int port) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(SEED_FILE), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(in).getAsJsonObject();
        }
        routes.put("Help/getNewestApp", this::newestApp);
        routes.put("Common/GetDepartments", this::departments);
        routes.put("auth/login", this::login);
        routes.put("auth/refreshtoken", authed(this::refreshToken));
        routes.put("Appointment/GetExpertProfileV3", authed(this::expertProfile));
        routes.put("Appointment/UnReadCount", authed(this::unreadCount));
        routes.put("Appointment/Homeadvertising", p -> ok(adverts()));
        routes.put("Appointment/GetMessageCenter", authed(this::messageCenter));

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PREFIX, this::serve);
        SettingsRoutes.register(this);
        AccountRoutes.register(this);
        OrderRoutes.register(this);
        ChatRoutes.register(this);
        ProfileRoutes.register(this);
        MessageRoutes.register(this);
        ServiceRoutes.register(this);
        WalletRoutes.register(this);
        http.start();
    }

    /** Starts on a free port of 127.0.0.1. */
    public static StubServer start() throws IOException {
        return new StubServer(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(Integer.parseInt(args[0]));
        System.out.println("Stand-in server at " + server.baseUrl());
    }

    /** The value for the api.base.url property: paths are appended to it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        http.stop(0);
    }

    /** The phone and the plain password of the seeded account that the start example and tests log in with. */
    public synchronized String demoPhone() {
        return state.getAsJsonObject("demo").get("phone").getAsString();
    }

    public synchronized String demoPassword() {
        return state.getAsJsonObject("demo").get("password").getAsString();
    }

    // ---------------------------------------------------------------- paths

    private JsonObject newestApp(Map<String, String> p) {
        int sent = intParam(p, "VersionCode");
        JsonObject newest = null;
        int must = 0;
        for (JsonElement e : state.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            int code = v.get("versionCode").getAsInt();
            if (newest == null || code > newest.get("versionCode").getAsInt()) {
                newest = v;
            }
            // A forced version newer than the one installed forces the update to the newest.
            if (code > sent && v.get("mustupdate").getAsInt() == 1) {
                must = 1;
            }
        }
        JsonObject data = newest.deepCopy();
        data.addProperty("mustupdate", must);
        return ok(data);
    }

    private JsonObject departments(Map<String, String> p) {
        int version = state.get("departmentVersion").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("version", version);
        // The app replaces its whole cache with what comes back, so a newer list is sent whole,
        // and none at all when the app's copy is current.
        if (intParam(p, "version") < version) {
            data.add("departments", state.get("departments"));
        }
        return ok(data);
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject account = accountByPhone(p.get("username"));
        if (account == null || !account.get("password").getAsString().equals(p.get("password"))) {
            return fail(0, "手机号或密码错误");
        }
        String token = newToken();
        tokens.put(token, account);
        int userId = account.get("userId").getAsInt();
        if (!account.has("nimId")) {
            account.addProperty("nimId", "doctor" + userId);
        }
        account.addProperty("nimToken", newToken());
        // The IM stand-in accepts a login only with the pair the server issued.
        ImAccounts.register(account.get("nimId").getAsString(), account.get("nimToken").getAsString());

        // LoginFragment reads userId and token from the top level, not from data.
        JsonObject body = ok(null);
        body.addProperty("userId", userId);
        body.addProperty("token", token);
        return body;
    }

    private JsonObject refreshToken(JsonObject account, Map<String, String> p) {
        // The token stays the same: requests already sent with it must not fail.
        JsonObject data = new JsonObject();
        data.addProperty("token", p.get("token"));
        data.addProperty("userId", account.get("userId").getAsInt());
        return ok(data);
    }

    JsonObject expertProfile(JsonObject account, Map<String, String> p) {
        JsonObject data = account.getAsJsonObject("profile").deepCopy();
        data.add("phone", account.get("phone"));
        data.add("nimId", account.get("nimId"));
        data.add("nimToken", account.get("nimToken"));
        return ok(data);
    }

    /** An advert page that this server serves is named in the seed by its path under the base. */
    private JsonArray adverts() {
        JsonArray list = state.getAsJsonArray("adverts").deepCopy();
        for (JsonElement e : list) {
            String url = e.getAsJsonObject().get("url").getAsString();
            if (!url.isEmpty()) {
                e.getAsJsonObject().addProperty("url", baseUrl() + url);
            }
        }
        return list;
    }

        private JsonObject unreadCount(JsonObject account, Map<String, String> p) {
        int count = 0;
        for (JsonElement m : account.getAsJsonArray("messages")) {
            count += unread(m.getAsJsonObject());
        }
        JsonObject data = new JsonObject();
        data.addProperty("unReadCount", count);
        return ok(data);
    }

    /** One row per message type held: its newest message, time and unread count. */
    private JsonObject messageCenter(JsonObject account, Map<String, String> p) {
        Map<Integer, JsonObject> rows = new TreeMap<>();
        for (JsonElement e : account.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            int type = m.get("messageType").getAsInt();
            JsonObject row = rows.get(type);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("messageType", type);
                row.addProperty("unReadCount", 0);
                row.addProperty("time", "");
                rows.put(type, row);
            }
            row.addProperty("unReadCount", row.get("unReadCount").getAsInt() + unread(m));
            String time = m.get("time").getAsString();
            if (time.compareTo(row.get("time").getAsString()) >= 0) {
                row.addProperty("time", time);
                row.add("message", m.get("message"));
                row.add("iconUrl", m.get("iconUrl"));
            }
        }
        JsonArray data = new JsonArray();
        rows.values().forEach(data::add);
        return ok(data);
    }

    // ---------------------------------------------------------------- helpers

    /** Type 8 rows count their own unread chat lines; every other message counts once while unread. */
    private static int unread(JsonObject m) {
        if (m.has("unRead")) {
            return m.get("unRead").getAsInt();
        }
        return m.get("isRead").getAsBoolean() ? 0 : 1;
    }

    /** Replaces the path's handler: the one registered runs first, then after gets its answer (token checked). */
    void after(String path, After after) {
        final Handler before = routes.get(path);
        routes.put(path, authed((a, p) -> after.handle(a, p, before.handle(p))));
    }

    Handler authed(AccountHandler h) {
        return p -> {
            JsonObject account = tokens.get(p.get("token"));
            if (account == null) {
                return fail(999, "登录已失效，请重新登录");
            }
            return h.handle(account, p);
        };
    }

    JsonObject accountByPhone(String phone) {
        for (JsonElement e : state.getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The first row whose key holds the id, null if none (or no rows). */
    static JsonObject byId(JsonArray rows, String key, int id) {
        if (rows != null) {
            for (JsonElement e : rows) {
                if (e.getAsJsonObject().get(key).getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The rows whose key holds the account's userId. */
    static List<JsonObject> mine(JsonArray rows, String key, JsonObject account) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get(key).getAsInt() == account.get("userId").getAsInt()) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The highest id the rows hold under key, 0 for none. */
    static int maxId(JsonArray rows, String key) {
        int id = 0;
        for (JsonElement e : rows) {
            id = Math.max(id, e.getAsJsonObject().get(key).getAsInt());
        }
        return id;
    }

    /** The array kept in all under key, added empty the first time. */
    static JsonArray arrayIn(JsonObject all, String key) {
        if (!all.has(key)) {
            all.add(key, new JsonArray());
        }
        return all.getAsJsonArray(key);
    }

    /** One page (zero-based) of size rows. */
    static <T> List<T> page(List<T> rows, int page, int size) {
        List<T> found = new ArrayList<>();
        for (int i = page * size; i < Math.min(rows.size(), (page + 1) * size); i++) {
            found.add(rows.get(i));
        }
        return found;
    }

    /** One page (zero-based) of size rows; puts page and totalPage into the answer. */
    static <T> List<T> page(List<T> rows, int page, int size, JsonObject into) {
        into.addProperty("page", page);
        into.addProperty("totalPage", (rows.size() + size - 1) / size);
        return page(rows, page, size);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Now, as the app's messages show their time. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static int intParam(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    /** As intParam, but a value that is not a whole number counts as 0. */
    static int lenientIntParam(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || !v.matches("-?\\d+") ? 0 : Integer.parseInt(v);
    }

    static JsonObject ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("message", "");
        if (data != null) {
            body.add("data", data);
        }
        return body;
    }

    /** status 1 with a message the app shows. */
    static JsonObject message(String text) {
        JsonObject body = ok(null);
        body.addProperty("message", text);
        return body;
    }

    /** A list read at the top level under dataList. */
    static JsonObject dataList(JsonElement rows) {
        JsonObject body = ok(null);
        body.add("dataList", rows);
        return body;
    }

    static JsonObject fail(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("message", message);
        return body;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        Handler h = routes.get(path);
        byte[] out;
        int code = 200;
        String type = null;
        if (h == null) {
            code = 404;
            out = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, String> params = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                out = new Gson().toJson(h.handle(params)).getBytes(StandardCharsets.UTF_8);
            }
            type = "application/json; charset=utf-8";
        }
        respond(ex, code, type, out);
    }

    /** Answers with the code and the body, of the content type (no Content-Type when null). */
    static void respond(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A file served: 404 with no body when there is none (null), else 200 with it. */
    static void send(HttpExchange ex, String contentType, byte[] body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        respond(ex, 200, contentType, body);
    }

    /** <context>/<name>: a picture the app sent, kept as base64 under its name in the state object store. */
    void sendKept(HttpExchange ex, String store) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonElement image;
        synchronized (this) {
            image = state.getAsJsonObject(store).get(path.substring(path.lastIndexOf('/') + 1));
        }
        send(ex, "image/jpeg", image == null ? null : Base64.getMimeDecoder().decode(image.getAsString()));
    }

    /** A PNG square of size pixels, all of the colour rgb ("#rrggbb"). */
    static byte[] solidPng(String rgb, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.decode(rgb));
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
