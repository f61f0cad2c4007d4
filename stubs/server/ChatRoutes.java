/*
 * Stand-in for the app server's chat paths: the HTTP chat of an order (its messages in pages, a
 * text or a picture sent as base64, whose picture is then served under chatimage/), ending a
 * consultation over HTTP or over IM, marking an IM chat read, the report of an IM chat under
 * another IM account than its own, and the doctor's quick replies.
 * Messages live in the state under "consultMessages" (order id -> messages, oldest first), their
 * pictures under "chatImages" (image name -> base64), the quick replies under "quickReplies"
 * (user id -> list) and the read marks under "imReads" (order id -> last message id read).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public final class ChatRoutes {

    /** How many messages the first load and each older page hold. */
    private static final int PAGE = 10;

    private ChatRoutes() {
    }

    static void register(StubServer s) {
        s.state.add("imReads", new JsonObject());
        s.routes.put("Appointment/GetMessageConsultList", s.authed((a, p) -> consultList(s, a, p)));
        s.routes.put("Appointment/SendMessageConsult", s.authed((a, p) -> sendConsult(s, a, p)));
        s.routes.put("Appointment/TXYStopConsulting", s.authed((a, p) -> stop(s, a, p)));
        s.routes.put("Appointment/StopConsulting", s.authed((a, p) -> stop(s, a, p)));
        s.routes.put("Appointment/SetNeteaseMessageToIsRead", s.authed((a, p) -> markRead(s, a, p)));
        s.routes.put("ChildCareUser/AccIDNotTheSame", s.authed((a, p) -> otherImAccount(s, a, p)));
        s.routes.put("Appointment/GetQuickReplyTerms", s.authed((a, p) -> StubServer.ok(quickReplies(s, a))));
        s.routes.put("Appointment/AddQuickReplyTerm", s.authed((a, p) -> saveQuickReplies(s, a, p)));
        // A picture of a chat message, as it was sent.
        s.http.createContext(StubServer.PREFIX + "chatimage/", ex -> s.sendKept(ex, "chatImages"));
    }

    // ---------------------------------------------------------------- for a run or a test

    /** A copy of the HTTP chat messages of the order, oldest first. */
    public static JsonArray consultMessages(StubServer s, int orderId) {
        synchronized (s) {
            return messages(s, orderId).deepCopy();
        }
    }

    /** A message from the order's patient, as the patient's app would send it. */
    public static void patientSays(StubServer s, int orderId, String text) {
        synchronized (s) {
            JsonArray all = messages(s, orderId);
            JsonObject m = new JsonObject();
            m.addProperty("msgId", all.size() == 0 ? 1 : id(all.get(all.size() - 1)) + 1);
            m.addProperty("uid", 2000 + orderId);
            m.add("name", OrderRoutes.find(s, orderId).getAsJsonObject("patient").get("name"));
            m.addProperty("header", "");
            m.addProperty("content", text);
            m.addProperty("attach_image", "");
            m.addProperty("time", StubServer.now());
            all.add(m);
        }
    }

    /** The tags of the quick replies of the user, in order. */
    public static String quickReplyTags(StubServer s, int userId) {
        synchronized (s) {
            StringBuilder tags = new StringBuilder();
            for (JsonElement e : s.state.getAsJsonObject("quickReplies").getAsJsonArray(String.valueOf(userId))) {
                tags.append(tags.length() == 0 ? "" : "|").append(e.getAsJsonObject().get("tag").getAsString());
            }
            return tags.toString();
        }
    }

    /** The message id last marked read in the order's IM chat, null if none. */
    public static String imRead(StubServer s, int orderId) {
        synchronized (s) {
            JsonElement read = s.state.getAsJsonObject("imReads").get(String.valueOf(orderId));
            return read == null ? null : read.getAsString();
        }
    }

    // ---------------------------------------------------------------- paths

    /**
     * msgId -1: the newest page; direct 0: the page before msgId; direct 1: everything after
     * msgId. With the order's state the chat screen shows.
     */
    private static JsonObject consultList(StubServer s, JsonObject account, Map<String, String> p) {
        int orderId = StubServer.intParam(p, "orderId");
        JsonObject order = OrderRoutes.own(s, account, orderId);
        if (order == null) {
            return StubServer.fail(0, "订单不存在");
        }
        int msgId = StubServer.intParam(p, "msgId");
        int direct = StubServer.intParam(p, "direct");
        JsonArray all = messages(s, orderId);
        int from = 0;
        int to = all.size();
        if (msgId == -1) {
            from = Math.max(0, to - PAGE);
        } else if (direct == 0) {
            to = 0;
            while (to < all.size() && id(all.get(to)) < msgId) {
                to++;
            }
            from = Math.max(0, to - PAGE);
        } else {
            while (from < all.size() && id(all.get(from)) <= msgId) {
                from++;
            }
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject m = all.get(i).getAsJsonObject().deepCopy();
            if (m.get("attach_image").getAsString().startsWith("chatimage/")) {
                m.addProperty("attach_image", s.baseUrl() + m.get("attach_image").getAsString());
            }
            list.add(m);
        }

        JsonObject data = new JsonObject();
        data.add("orderstatus", order.get("orderState"));
        data.add("touname", order.getAsJsonObject("patient").get("name"));
        data.add("serviceType", order.get("consultingType"));
        data.add("total", order.get("total"));
        data.add("remainNum", order.get("remainingNumber"));
        // Seconds until the consultation's end, 0 once it is past or when it has none.
        long end = order.has("consultEnd") ? order.get("consultEnd").getAsLong() : 0;
        data.addProperty("remainTime", Math.max(0, (end - System.currentTimeMillis()) / 1000));
        data.addProperty("min_msgId", all.size() == 0 ? 0 : id(all.get(0)));
        data.addProperty("max_msgId", all.size() == 0 ? 0 : id(all.get(all.size() - 1)));
        data.add("list", list);
        return StubServer.ok(data);
    }

    /** contentType 1 is text, 2 a picture as base64; each message uses up one of the order's replies. */
    private static JsonObject sendConsult(StubServer s, JsonObject account, Map<String, String> p) {
        int orderId = StubServer.intParam(p, "orderId");
        JsonObject order = OrderRoutes.own(s, account, orderId);
        if (order == null) {
            return StubServer.fail(0, "订单不存在");
        }
        int status = order.get("orderState").getAsInt();
        if (status != 2 && status != 9) {
            return StubServer.fail(0, "咨询已结束");
        }
        int remaining = order.get("remainingNumber").getAsInt();
        if (remaining <= 0) {
            return StubServer.fail(0, "回复条数已用完");
        }
        String content = p.get("content");
        if (content == null || content.isEmpty()) {
            return StubServer.fail(0, "消息内容不能为空");
        }
        JsonArray all = messages(s, orderId);
        int msgId = all.size() == 0 ? 1 : id(all.get(all.size() - 1)) + 1;
        JsonObject profile = account.getAsJsonObject("profile");
        JsonObject m = new JsonObject();
        m.addProperty("msgId", msgId);
        m.add("uid", account.get("userId"));
        m.add("name", profile.get("name"));
        m.add("header", profile.get("headUrl"));
        if (StubServer.intParam(p, "contentType") == 2) {
            String image = orderId + "-" + msgId + ".jpg";
            s.state.getAsJsonObject("chatImages").addProperty(image, content);
            m.addProperty("content", "");
            m.addProperty("attach_image", "chatimage/" + image);
        } else {
            m.addProperty("content", content);
            m.addProperty("attach_image", "");
        }
        m.addProperty("time", StubServer.now());
        all.add(m);
        order.addProperty("remainingNumber", remaining - 1);
        return StubServer.ok(null);
    }

    /** The doctor ends the consultation: the order is over (status 3). */
    private static JsonObject stop(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject order = OrderRoutes.own(s, account, StubServer.intParam(p, "orderId"));
        if (order == null) {
            return StubServer.fail(0, "订单不存在");
        }
        int status = order.get("orderState").getAsInt();
        if (status != 2 && status != 9) {
            return StubServer.fail(0, "咨询已结束");
        }
        order.addProperty("orderState", 3);
        order.addProperty("endType", StubServer.intParam(p, "endType"));
        return StubServer.ok(null);
    }

    private static JsonObject markRead(StubServer s, JsonObject account, Map<String, String> p) {
        int orderId = StubServer.intParam(p, "orderId");
        if (OrderRoutes.own(s, account, orderId) == null) {
            return StubServer.fail(0, "订单不存在");
        }
        s.state.getAsJsonObject("imReads").addProperty(String.valueOf(orderId), p.get("messageId"));
        return StubServer.ok(null);
    }

    /** The order's chat runs under another IM account (expertAccid) than its own (localAccid). */
    private static JsonObject otherImAccount(StubServer s, JsonObject account, Map<String, String> p) {
        if (OrderRoutes.own(s, account, StubServer.intParam(p, "orderId")) == null) {
            return StubServer.fail(0, "订单不存在");
        }
        return StubServer.ok(null);
    }

    private static JsonArray quickReplies(StubServer s, JsonObject account) {
        return StubServer.arrayIn(s.state.getAsJsonObject("quickReplies"), account.get("userId").getAsString());
    }

    /** replyMessage is the whole new list; a new entry (idNum 0) gets the next id. */
    private static JsonObject saveQuickReplies(StubServer s, JsonObject account, Map<String, String> p) {
        JsonArray sent = JsonParser.parseString(p.get("replyMessage")).getAsJsonArray();
        int next = StubServer.maxId(quickReplies(s, account), "idNum");
        JsonArray list = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject item = new JsonObject();
            int idNum = e.getAsJsonObject().has("idNum") ? e.getAsJsonObject().get("idNum").getAsInt() : 0;
            item.addProperty("idNum", idNum > 0 ? idNum : ++next);
            item.add("tag", e.getAsJsonObject().get("tag"));
            list.add(item);
        }
        s.state.getAsJsonObject("quickReplies").add(account.get("userId").getAsString(), list);
        return StubServer.ok(null);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonArray messages(StubServer s, int orderId) {
        return StubServer.arrayIn(s.state.getAsJsonObject("consultMessages"), String.valueOf(orderId));
    }

    private static int id(JsonElement message) {
        return message.getAsJsonObject().get("msgId").getAsInt();
    }
}
