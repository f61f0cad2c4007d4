/*
 * Stand-in for the app server's message paths: the messages of one kind in pages, one message's
 * content, marking a kind read and deleting a message (by its id, or a fetal-heart chat record by
 * its order). The messages are the account's "messages" (seed.json), which UnReadCount and
 * GetMessageCenter (StubServer) count: reading one here, or opening the order detail a message
 * names (GetOrderDetails with its messageId) or the HTTP chat of a record (GetMessageConsultList),
 * marks it read, so the counts follow.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class MessageRoutes {

    /** The kind of the fetal-heart chat records: they count their unread lines in unRead. */
    static final int CHAT_RECORD = 8;

    private MessageRoutes() {
    }

    /** Registered after OrderRoutes and ChatRoutes, whose detail and chat paths it marks reads on. */
    static void register(StubServer s) {
        s.routes.put("Appointment/SystemMessageList", s.authed(MessageRoutes::ofType));
        s.routes.put("Appointment/MessageInfo", s.authed(MessageRoutes::info));
        s.routes.put("Appointment/SetMessageToReaded", s.authed(MessageRoutes::allRead));
        s.routes.put("Appointment/DeleteMessages", s.authed(MessageRoutes::delete));

        s.after("Appointment/GetOrderDetails", (a, p, body) -> {
            JsonObject m = byId(a, StubServer.intParam(p, "messageId"));
            if (ok(body) && m != null) {
                read(m);
            }
            return body;
        });
        s.after("Appointment/GetMessageConsultList", (a, p, body) -> {
            if (ok(body)) {
                for (JsonObject m : chatRecords(a, StubServer.intParam(p, "orderId"))) {
                    read(m);
                }
            }
            return body;
        });
    }

    // ---------------------------------------------------------------- for a run or a test

    /** A copy of the messages of the account with this phone. */
    public static JsonArray messages(StubServer s, String phone) {
        synchronized (s) {
            return s.accountByPhone(phone).getAsJsonArray("messages").deepCopy();
        }
    }

    /** A new unread system notice for the account, as the server's back office would send it; its id. */
    public static int notice(StubServer s, String phone, String title, String text) {
        synchronized (s) {
            JsonArray all = s.accountByPhone(phone).getAsJsonArray("messages");
            int id = StubServer.maxId(all, "messageId");
            JsonObject m = new JsonObject();
            m.addProperty("messageId", id + 1);
            m.addProperty("messageType", 1);
            m.addProperty("messageKind", 2);
            m.addProperty("title", title);
            m.addProperty("message", text);
            m.addProperty("time", StubServer.now());
            m.addProperty("isRead", false);
            m.addProperty("iconUrl", "");
            all.add(m);
            return id + 1;
        }
    }

    /** A patient's line in the HTTP chat of the order: kept in the chat, and its record counts one more unread line. */
    public static void chatLine(StubServer s, String phone, int orderId, String text) {
        synchronized (s) {
            ChatRoutes.patientSays(s, orderId, text);
            for (JsonObject m : chatRecords(s.accountByPhone(phone), orderId)) {
                m.addProperty("unRead", m.get("unRead").getAsInt() + 1);
                m.addProperty("isRead", false);
                m.addProperty("message", text);
                m.addProperty("time", StubServer.now());
            }
        }
    }

    // ---------------------------------------------------------------- paths

    /** One page (zero-based) of the kind's messages, newest first. */
    private static JsonObject ofType(JsonObject account, Map<String, String> p) {
        int type = StubServer.intParam(p, "messageType");
        int page = StubServer.intParam(p, "page");
        int size = Math.max(1, StubServer.intParam(p, "size"));
        List<JsonObject> kind = new ArrayList<>();
        for (JsonElement e : account.getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("messageType").getAsInt() == type) {
                kind.add(e.getAsJsonObject());
            }
        }
        kind.sort(Comparator.comparing((JsonObject m) -> m.get("time").getAsString()).reversed());
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject m : StubServer.page(kind, page, size, data)) {
            list.add(m.deepCopy());
        }
        data.add("list", list);
        return StubServer.ok(data);
    }

    /** The message's text, title and time at the top level, as MessageDetailFragment reads them; read from now on. */
    private static JsonObject info(JsonObject account, Map<String, String> p) {
        JsonObject m = byId(account, StubServer.intParam(p, "messageId"));
        if (m == null) {
            return StubServer.fail(0, "消息不存在");
        }
        read(m);
        JsonObject body = StubServer.ok(null);
        body.add("message", m.get("message"));
        body.add("title", m.get("title"));
        body.add("saveTime", m.get("time"));
        return body;
    }

    private static JsonObject allRead(JsonObject account, Map<String, String> p) {
        int type = StubServer.intParam(p, "messageType");
        for (JsonElement e : account.getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("messageType").getAsInt() == type) {
                read(e.getAsJsonObject());
            }
        }
        return StubServer.ok(null);
    }

    /** By id, or (orderId sent instead) the chat records of the order. */
    private static JsonObject delete(JsonObject account, Map<String, String> p) {
        JsonArray all = account.getAsJsonArray("messages");
        List<JsonObject> gone = new ArrayList<>();
        if (p.containsKey("orderId")) {
            gone.addAll(chatRecords(account, StubServer.intParam(p, "orderId")));
        } else if (byId(account, StubServer.intParam(p, "id")) != null) {
            gone.add(byId(account, StubServer.intParam(p, "id")));
        }
        if (gone.isEmpty()) {
            return StubServer.fail(0, "消息不存在");
        }
        for (JsonObject m : gone) {
            all.remove(m);
        }
        return StubServer.ok(null);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject byId(JsonObject account, int id) {
        return StubServer.byId(account.getAsJsonArray("messages"), "messageId", id);
    }

    private static List<JsonObject> chatRecords(JsonObject account, int orderId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : account.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("messageType").getAsInt() == CHAT_RECORD && m.has("orderId") && m.get("orderId").getAsInt() == orderId) {
                found.add(m);
            }
        }
        return found;
    }

    private static void read(JsonObject m) {
        m.addProperty("isRead", true);
        if (m.has("unRead")) {
            m.addProperty("unRead", 0);
        }
    }

    private static boolean ok(JsonObject body) {
        return body.get("status").getAsInt() == 1;
    }
}
