/*
 * Stand-in for the app server's settings paths (message switch, FAQ, feedback) and for its download
 * location of the app's packages: the paths SettingsFragment, FragQuestionTypes, FragQuestionOfType,
 * FragQuestionDetail, FeedbackFragment and UpdateManager call.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public final class SettingsRoutes {

    /** Size of the package served for a version. */
    static final int PACKAGE_SIZE = 200 * 1024;

    private SettingsRoutes() {
    }

    static void register(StubServer s) {
        s.routes.put("Appointment/MessageTip", s.authed(SettingsRoutes::messageTip));
        s.routes.put("Help/GetQeustionType", p -> StubServer.ok(s.state.get("questionTypes")));
        s.routes.put("Help/GetQeustionList", s.authed((a, p) -> questionList(s, a, p)));
        s.routes.put("Help/setQuestionDiggStatus", s.authed((a, p) -> digg(s, a, p)));
        s.routes.put("Appointment/FeedBack", s.authed((a, p) -> feedback(s, a, p)));
        s.http.createContext(StubServer.PREFIX + "files/", ex -> {
            byte[] out = file(s, ex.getRequestURI().getPath().substring((StubServer.PREFIX + "files/").length()));
            StubServer.send(ex, null, out);
        });
    }

    private static JsonObject messageTip(JsonObject account, Map<String, String> p) {
        account.addProperty("isOpenNotice", Integer.parseInt(p.get("isOpenNotice")));
        return StubServer.message("设置成功");
    }

    /** The questions of type_id (all without it), one page of size; pages count from 0. */
    private static JsonObject questionList(StubServer s, JsonObject account, Map<String, String> p) {
        String type = p.get("type_id");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.state.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (type == null || type.equals(q.get("type_id").getAsString())) {
                all.add(q);
            }
        }
        int page = Integer.parseInt(p.get("page"));
        int size = Integer.parseInt(p.get("size"));
        JsonArray list = new JsonArray();
        for (JsonObject q : StubServer.page(all, page, size)) {
            JsonObject row = new JsonObject();
            row.add("id", q.get("id"));
            row.add("title", q.get("title"));
            row.addProperty("url", s.baseUrl() + "files/faq/" + q.get("id").getAsInt() + ".html");
            row.add("useful", q.get("useful"));
            row.add("unuseful", q.get("unuseful"));
            row.addProperty("digg_status", diggs(account).has(q.get("id").getAsString())
                    ? diggs(account).get(q.get("id").getAsString()).getAsInt() : 0);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("total_page", (all.size() + size - 1) / size);
        data.add("list", list);
        return StubServer.ok(data);
    }

    /** The account's vote on a question (1 solved, 2 not solved) moves the question's counts. */
    private static JsonObject digg(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject q = question(s, Integer.parseInt(p.get("id")));
        if (q == null) {
            return StubServer.fail(0, "问题不存在");
        }
        int status = Integer.parseInt(p.get("digg_status"));
        JsonObject diggs = diggs(account);
        int old = diggs.has(p.get("id")) ? diggs.get(p.get("id")).getAsInt() : 0;
        if (old != status) {
            count(q, old, -1);
            count(q, status, 1);
            diggs.addProperty(p.get("id"), status);
        }
        return StubServer.ok(null);
    }

    private static void count(JsonObject q, int status, int by) {
        String key = status == 1 ? "useful" : status == 2 ? "unuseful" : null;
        if (key != null) {
            q.addProperty(key, q.get(key).getAsInt() + by);
        }
    }

    private static JsonObject diggs(JsonObject account) {
        if (!account.has("diggs")) {
            account.add("diggs", new JsonObject());
        }
        return account.getAsJsonObject("diggs");
    }

    private static JsonObject question(StubServer s, int id) {
        return StubServer.byId(s.state.getAsJsonArray("questions"), "id", id);
    }

    /** Keeps the text and the pictures; img arrives as "[a, b]" (or "null" without pictures). */
    private static JsonObject feedback(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject f = new JsonObject();
        f.add("userId", account.get("userId"));
        f.addProperty("content", p.get("content"));
        f.addProperty("type", p.get("type"));
        f.addProperty("display", p.get("display"));
        JsonArray imgs = new JsonArray();
        String img = p.get("img");
        if (img != null && img.startsWith("[") && img.length() > 2) {
            for (String one : img.substring(1, img.length() - 1).split(", ")) {
                imgs.add(Base64.getMimeDecoder().decode(one).length);
            }
        }
        f.add("imageSizes", imgs);
        s.state.getAsJsonArray("feedbacks").add(f);
        return StubServer.ok(null);
    }

    /** faq/<id>.html: a question's page; <name>.apk: the package of a version. */
    private static byte[] file(StubServer s, String name) {
        synchronized (s) {
            if (name.startsWith("faq/") && name.endsWith(".html")) {
                JsonObject q = question(s, Integer.parseInt(name.substring(4, name.length() - 5)));
                return q == null ? null : ("<html><body><h3>" + q.get("title").getAsString() + "</h3><p>"
                        + q.get("content").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
            for (JsonElement e : s.state.getAsJsonArray("versions")) {
                if (e.getAsJsonObject().get("url").getAsString().endsWith("files/" + name)) {
                    // Every listed version gets the same PACKAGE_SIZE bytes, counting 0 to 255 and
                    // repeating. A real download location serves each version's own package file
                    // instead.
                    byte[] out = new byte[PACKAGE_SIZE];
                    for (int i = 0; i < out.length; i++) {
                        out[i] = (byte) i;
                    }
                    return out;
                }
            }
            return null;
        }
    }

    // ---------------------------------------------------------------- for tests

    /** Makes a newer version exist; its package is served at the url the server gives. */
    public static void addVersion(StubServer s, int versionCode, String version, String content, int mustupdate) {
        synchronized (s) {
            JsonObject v = new JsonObject();
            v.addProperty("versionCode", versionCode);
            v.addProperty("version", version);
            v.addProperty("content", content);
            v.addProperty("url", s.baseUrl() + "files/yuedashi-" + version + ".apk");
            v.addProperty("mustupdate", mustupdate);
            s.state.getAsJsonArray("versions").add(v);
        }
    }

    /** The feedbacks kept, each with its text and the byte size of each picture. */
    public static JsonArray feedbacks(StubServer s) {
        synchronized (s) {
            return s.state.getAsJsonArray("feedbacks").deepCopy();
        }
    }

    /** The message switch the account with this phone has sent last (null if never). */
    public static Integer messageSwitch(StubServer s, String phone) {
        synchronized (s) {
            JsonObject a = s.accountByPhone(phone);
            return a != null && a.has("isOpenNotice") ? a.get("isOpenNotice").getAsInt() : null;
        }
    }

    /** The useful and unuseful counts of a question. */
    public static int[] questionCounts(StubServer s, int id) {
        synchronized (s) {
            JsonObject q = question(s, id);
            return new int[]{q.get("useful").getAsInt(), q.get("unuseful").getAsInt()};
        }
    }
}
