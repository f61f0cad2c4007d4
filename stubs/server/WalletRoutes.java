/*
 * Stand-in for the app server's wallet, invitation and fan paths: the balance and the verification
 * flags a withdrawal needs (ExpertBalance), the month's trade records, the banks, the tax of a
 * withdrawal and the withdrawal itself (which lowers the balance and adds a record); the invitation
 * of patients or peers (links, count, SMS invitations), the invited users and peers with their
 * rewards; my fans and who wants to consult me. State: "wallet", "invites", "fans" and
 * "consultWishes" in seed.json. The web pages the app opens for these (the reward activity, the
 * invitation rules, the page an invitation links to) are served under pages/.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class WalletRoutes {

    private WalletRoutes() {
    }

    /** Registered after ProfileRoutes: the "my" page's counters get the wallet's balance, the activity page and the fans counted. */
    static void register(StubServer s) {
        s.after("Appointment/GetExpertOtherInfo", (a, p, body) -> myCounters(s, a, body));
        s.routes.put("Appointment/ExpertBalance", s.authed((a, p) -> balance(s, a)));
        s.routes.put("Appointment/TransactionDetails", s.authed((a, p) -> transactions(s, a, p)));
        s.routes.put("Appointment/BankList", p -> banks(s));
        s.routes.put("Appointment/WithdrawActualAmount", s.authed((a, p) -> actualAmount(s, p)));
        s.routes.put("Appointment/AddWithdraw", s.authed((a, p) -> withdraw(s, a, p)));
        s.routes.put("Appointment/InvitepatientsExtend", s.authed((a, p) -> invite(s, a, p)));
        s.routes.put("Appointment/SMSinvitation", s.authed((a, p) -> smsInvite(s, a, p)));
        s.routes.put("Appointment/InviteUserList", s.authed((a, p) -> invitedUsers(s, a, p)));
        s.routes.put("Appointment/InviteExpertList", s.authed((a, p) -> invitedPeers(s, a, p)));
        s.routes.put("Appointment/UserAllRewards", s.authed((a, p) -> peerRewards(s, a, p)));
        s.routes.put("Appointment/GetExpertFansList", s.authed((a, p) -> fans(s, a, p, "fans")));
        s.routes.put("Appointment/GetExpertViewList", s.authed((a, p) -> fans(s, a, p, "consultWishes")));
        s.http.createContext(StubServer.PREFIX + "pages/", ex -> page(s, ex));
    }

    // ---------------------------------------------------------------- for a run or a test

    /** The balance of the account with this phone: {totalBalance, drawBalance}. */
    public static JsonObject balance(StubServer s, String phone) {
        synchronized (s) {
            return balanceOf(s, s.accountByPhone(phone)).deepCopy();
        }
    }

    /** The withdrawals made, each with its bank, account, amount, tax and amount paid out. */
    public static JsonArray withdrawals(StubServer s) {
        synchronized (s) {
            return wallet(s).getAsJsonArray("withdrawals").deepCopy();
        }
    }

    /** The SMS invitations sent, each with its type and phone. */
    public static JsonArray smsInvitations(StubServer s) {
        synchronized (s) {
            return invites(s).getAsJsonArray("sms").deepCopy();
        }
    }

    /** A patient follows the doctor with this phone (list "fans") or asks to consult them ("consultWishes"). */
    public static void addFan(StubServer s, String phone, String list, String userName) {
        synchronized (s) {
            JsonObject fan = new JsonObject();
            fan.addProperty("expertId", s.accountByPhone(phone).get("userId").getAsInt());
            fan.addProperty("userName", userName);
            fan.addProperty("userIcon", "");
            fan.addProperty("collectTime", StubServer.now());
            fan.addProperty("tagInfo", "");
            fan.addProperty("noBaby", "备孕中");
            fan.addProperty("isNew", true);
            s.state.getAsJsonArray(list).add(fan);
        }
    }

    // ---------------------------------------------------------------- wallet

    private static JsonObject myCounters(StubServer s, JsonObject account, JsonObject body) {
        if (body.has("data")) {
            JsonObject data = body.getAsJsonObject("data");
            data.addProperty("money", balanceOf(s, account).get("totalBalance").getAsDouble());
            data.addProperty("activityUrl", s.baseUrl() + "pages/activity.html");
            data.addProperty("fans", StubServer.mine(s.state.getAsJsonArray("fans"), "expertId", account).size());
        }
        return body;
    }

    /**
     * The whole answer is read at the top level. Certificate and isHaveIdCardPhotos are 1 while the
     * profile holds the document (under review or accepted), which a withdrawal needs.
     */
    private static JsonObject balance(StubServer s, JsonObject account) {
        JsonObject profile = account.getAsJsonObject("profile");
        JsonObject b = balanceOf(s, account);
        JsonObject body = StubServer.ok(null);
        body.addProperty("AuthStatus", profile.get("authStatus").getAsInt());
        body.addProperty("Certificate", held(profile, "licenseState"));
        body.addProperty("isHaveIdCardPhotos", held(profile, "idcardStatus"));
        body.add("ChangeTitle", wallet(s).get("changeTitle"));
        body.add("ChangeInfo", wallet(s).get("changeInfo"));
        body.add("remark", wallet(s).get("remark"));
        body.add("totalBalance", b.get("totalBalance"));
        body.add("drawBalance", b.get("drawBalance"));
        return body;
    }

    private static int held(JsonObject profile, String key) {
        int state = profile.has(key) ? profile.get(key).getAsInt() : 0;
        return state == ProfileRoutes.UNDER_REVIEW || state == 3 ? 1 : 0;
    }

    /** One month's records, newest first, a page at a time; monthBalance is the month's income. */
    private static JsonObject transactions(StubServer s, JsonObject account, Map<String, String> p) {
        String month = String.format("%04d-%02d", StubServer.intParam(p, "year"), StubServer.intParam(p, "month"));
        List<JsonObject> rows = new ArrayList<>();
        double income = 0;
        for (JsonObject t : StubServer.mine(wallet(s).getAsJsonArray("transactions"), "userId", account)) {
            if (t.get("time").getAsString().startsWith(month)) {
                rows.add(t);
                income += Math.max(0, t.get("amount").getAsDouble());
            }
        }
        rows.sort(Comparator.comparing((JsonObject t) -> t.get("time").getAsString()).reversed());
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject t : page(rows, p, data)) {
            JsonObject row = new JsonObject();
            row.add("infoTitle", t.get("infoTitle"));
            row.add("comeForm", t.get("comeForm"));
            row.add("scheduleDate", t.get("time"));
            double amount = t.get("amount").getAsDouble();
            row.addProperty("money", (amount > 0 ? "+" : "") + money(amount));
            list.add(row);
        }
        data.addProperty("monthBalance", round(income));
        data.add("remainingSum", balanceOf(s, account).get("totalBalance"));
        data.add("list", list);
        return StubServer.ok(data);
    }

    /** Read at the top level: dataList[{BankName}]. */
    private static JsonObject banks(StubServer s) {
        JsonArray list = new JsonArray();
        for (JsonElement e : wallet(s).getAsJsonArray("banks")) {
            JsonObject bank = new JsonObject();
            bank.add("BankName", e);
            list.add(bank);
        }
        return StubServer.dataList(list);
    }

    private static JsonObject actualAmount(StubServer s, Map<String, String> p) {
        Double amount = amount(p.get("EnterAmount"));
        if (amount == null) {
            return StubServer.fail(0, "请输入有效的提现金额");
        }
        return StubServer.ok(fees(s, amount));
    }

    /** What a withdrawal of this amount pays out: the part above the tax-free amount is taxed. */
    private static JsonObject fees(StubServer s, double amount) {
        JsonObject w = wallet(s);
        double tax = round(Math.max(0, amount - w.get("taxFree").getAsDouble()) * w.get("taxRate").getAsDouble());
        JsonObject data = new JsonObject();
        data.addProperty("TaxesFees", tax);
        data.addProperty("CanGetAmount", round(amount - tax));
        return data;
    }

    private static JsonObject withdraw(StubServer s, JsonObject account, Map<String, String> p) {
        Double amount = amount(p.get("amount"));
        String bank = p.getOrDefault("bankName", "").trim();
        String name = p.getOrDefault("accountName", "").trim();
        String card = p.getOrDefault("accountNo", "").trim();
        if (amount == null) {
            return StubServer.fail(0, "请输入有效的提现金额");
        }
        if (name.isEmpty() || card.isEmpty() || !wallet(s).getAsJsonArray("banks").contains(new JsonPrimitive(bank))) {
            return StubServer.fail(0, "请填写完整的银行卡信息");
        }
        JsonObject b = balanceOf(s, account);
        if (amount > b.get("drawBalance").getAsDouble()) {
            return StubServer.fail(0, "提现金额不能超过可提现余额");
        }
        b.addProperty("drawBalance", round(b.get("drawBalance").getAsDouble() - amount));
        b.addProperty("totalBalance", round(b.get("totalBalance").getAsDouble() - amount));

        String now = StubServer.now();
        JsonObject record = fees(s, amount);
        record.addProperty("userId", account.get("userId").getAsInt());
        record.addProperty("bankName", bank);
        record.addProperty("accountName", name);
        record.addProperty("accountNo", card);
        record.addProperty("amount", amount);
        record.addProperty("time", now);
        wallet(s).getAsJsonArray("withdrawals").add(record);

        JsonObject t = new JsonObject();
        t.add("userId", account.get("userId"));
        t.addProperty("time", now);
        t.addProperty("infoTitle", "提现");
        t.addProperty("comeForm", bank + " 尾号" + card.substring(Math.max(0, card.length() - 4)));
        t.addProperty("amount", -amount);
        wallet(s).getAsJsonArray("transactions").add(t);

        return StubServer.message("提现申请已提交，预计3个工作日内到账");
    }

    // ---------------------------------------------------------------- invitations

    private static JsonObject invite(StubServer s, JsonObject account, Map<String, String> p) {
        int type = StubServer.intParam(p, "InviteType");
        JsonObject kind = kind(s, type);
        if (kind == null) {
            return StubServer.fail(0, "邀请类型有误");
        }
        String link = s.baseUrl() + "pages/invite/" + type + "/" + account.get("userId").getAsInt() + ".html";
        JsonObject data = new JsonObject();
        data.add("title", kind.get("title"));
        data.add("describe", kind.get("describe"));
        data.addProperty("links", link);
        data.addProperty("shareLinks", link);
        data.addProperty("activityUrl", s.baseUrl() + "pages/rule/" + type + ".html");
        data.addProperty("inviteCount",
                StubServer.mine(invites(s).getAsJsonArray(type == 1 ? "users" : "peers"), "expertId", account).size());
        return StubServer.ok(data);
    }

    /** Every number must be a mobile number; each is kept as one invitation. */
    private static JsonObject smsInvite(StubServer s, JsonObject account, Map<String, String> p) {
        int type = StubServer.intParam(p, "InviteType");
        String[] phones = p.getOrDefault("phones", "").split(",");
        for (String phone : phones) {
            if (!phone.matches("1\\d{10}")) {
                return StubServer.fail(0, "手机号码有误：" + phone);
            }
        }
        for (String phone : phones) {
            JsonObject sms = new JsonObject();
            sms.add("expertId", account.get("userId"));
            sms.addProperty("inviteType", type);
            sms.addProperty("phone", phone);
            invites(s).getAsJsonArray("sms").add(sms);
        }
        return StubServer.message("已向" + phones.length + "位联系人发送邀请短信");
    }

    private static JsonObject invitedUsers(StubServer s, JsonObject account, Map<String, String> p) {
        List<JsonObject> users = StubServer.mine(invites(s).getAsJsonArray("users"), "expertId", account);
        double total = 0;
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject u : users) {
            total += rewards(u.getAsJsonArray("rewards"), "money");
        }
        for (JsonObject u : page(users, p, data)) {
            JsonObject row = new JsonObject();
            row.add("name", u.get("name"));
            row.add("headIconUrl", u.get("headIconUrl"));
            row.addProperty("personalrewards", rewards(u.getAsJsonArray("rewards"), "money"));
            row.add("rewardSubsidiary", u.get("rewards"));
            list.add(row);
        }
        data.addProperty("totalAmount", money(total));
        data.add("list", list);
        return StubServer.ok(data);
    }

    /** invitState is the number of stages the peer has reached: registered, logged in, verified. */
    private static JsonObject invitedPeers(StubServer s, JsonObject account, Map<String, String> p) {
        List<JsonObject> peers = StubServer.mine(invites(s).getAsJsonArray("peers"), "expertId", account);
        double total = 0;
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject peer : peers) {
            total += reached(peer);
        }
        for (JsonObject peer : page(peers, p, data)) {
            JsonObject row = new JsonObject();
            row.add("userid", peer.get("userid"));
            row.add("name", peer.get("name"));
            row.add("headIconUrl", peer.get("headIconUrl"));
            row.addProperty("rewardAmount", money(reached(peer)));
            int state = 0;
            for (JsonElement st : peer.getAsJsonArray("stages")) {
                state += st.getAsJsonObject().get("time").getAsString().isEmpty() ? 0 : 1;
            }
            row.addProperty("invitState", state);
            list.add(row);
        }
        data.addProperty("totalAmount", money(total));
        data.addProperty("totalPeople", peers.size());
        data.add("list", list);
        return StubServer.ok(data);
    }

    /** One invited peer: the three stages with their times, and the rewards paid for those reached. */
    private static JsonObject peerRewards(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject peer = null;
        for (JsonObject e : StubServer.mine(invites(s).getAsJsonArray("peers"), "expertId", account)) {
            if (e.get("userid").getAsInt() == StubServer.intParam(p, "inviteUserID")) {
                peer = e;
            }
        }
        if (peer == null) {
            return StubServer.fail(0, "没有该邀请记录");
        }
        JsonObject data = new JsonObject();
        data.add("name", peer.get("name"));
        data.add("headIconUrl", peer.get("headIconUrl"));
        String[] keys = {"first", "second", "third"};
        List<JsonObject> paid = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            JsonObject st = peer.getAsJsonArray("stages").get(i).getAsJsonObject();
            data.add(keys[i] + "Stage", st.get("stage"));
            data.add(keys[i] + "StageTime", st.get("time"));
            if (!st.get("time").getAsString().isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("rewardState", st.get("stage").getAsString() + "奖励");
                row.add("rewardTime", st.get("time"));
                row.addProperty("rewardAmount", money(st.get("reward").getAsDouble()));
                paid.add(row);
            }
        }
        paid.sort(Comparator.comparing((JsonObject r) -> r.get("rewardTime").getAsString()).reversed());
        JsonArray list = new JsonArray();
        page(paid, p, data).forEach(list::add);
        data.addProperty("totalAmount", money(reached(peer)));
        data.add("list", list);
        return StubServer.ok(data);
    }

    // ---------------------------------------------------------------- fans

    /** Newest first; newFans counts those not listed to the doctor before, and listing shows them. */
    private static JsonObject fans(StubServer s, JsonObject account, Map<String, String> p, String key) {
        List<JsonObject> all = StubServer.mine(s.state.getAsJsonArray(key), "expertId", account);
        all.sort(Comparator.comparing((JsonObject f) -> f.get("collectTime").getAsString()).reversed());
        JsonObject data = new JsonObject();
        int fresh = 0;
        for (JsonObject f : all) {
            if (f.has("isNew") && f.get("isNew").getAsBoolean()) {
                fresh++;
                f.addProperty("isNew", false);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : page(all, p, data)) {
            JsonObject row = f.deepCopy();
            row.remove("expertId");
            row.remove("isNew");
            list.add(row);
        }
        data.addProperty("newFans", fresh);
        data.add("userList", list);
        return StubServer.ok(data);
    }

    // ---------------------------------------------------------------- pages

    /** activity.html, rule/<type>.html, invite/<type>/<userId>.html. */
    private static void page(StubServer s, HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring((StubServer.PREFIX + "pages/").length());
        String body = null;
        synchronized (s) {
            String[] part = name.replace(".html", "").split("/");
            if (name.equals("activity.html")) {
                body = invites(s).get("activityPage").getAsString();
            } else if (part.length == 2 && part[0].equals("rule") && part[1].matches("\\d+") && kind(s, Integer.parseInt(part[1])) != null) {
                body = kind(s, Integer.parseInt(part[1])).get("rule").getAsString();
            } else if (part.length == 3 && part[0].equals("invite") && part[1].matches("\\d+") && part[2].matches("\\d+")) {
                JsonObject kind = kind(s, Integer.parseInt(part[1]));
                JsonObject doctor = byUserId(s, Integer.parseInt(part[2]));
                if (kind != null && doctor != null) {
                    body = "<h4>" + kind.get("title").getAsString() + "</h4><p>"
                            + doctor.getAsJsonObject("profile").get("name").getAsString() + "："
                            + kind.get("describe").getAsString() + "</p>";
                }
            }
        }
        byte[] out = (body == null ? "no such page: " + name : "<html><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        StubServer.respond(ex, body == null ? 404 : 200, "text/html; charset=utf-8", out);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject wallet(StubServer s) {
        return s.state.getAsJsonObject("wallet");
    }

    private static JsonObject invites(StubServer s) {
        return s.state.getAsJsonObject("invites");
    }

    private static JsonObject kind(StubServer s, int type) {
        return StubServer.byId(invites(s).getAsJsonArray("kinds"), "inviteType", type);
    }

    private static JsonObject byUserId(StubServer s, int userId) {
        return StubServer.byId(s.state.getAsJsonArray("accounts"), "userId", userId);
    }

    /** The account's balance; an account without one starts at 0. */
    private static JsonObject balanceOf(StubServer s, JsonObject account) {
        List<JsonObject> found = StubServer.mine(wallet(s).getAsJsonArray("balances"), "userId", account);
        if (!found.isEmpty()) {
            return found.get(0);
        }
        JsonObject b = new JsonObject();
        b.add("userId", account.get("userId"));
        b.addProperty("totalBalance", 0.0);
        b.addProperty("drawBalance", 0.0);
        wallet(s).getAsJsonArray("balances").add(b);
        return b;
    }

    /** The requested page (0-based, "page" and "size"); puts page and totalPage into data. */
    private static List<JsonObject> page(List<JsonObject> rows, Map<String, String> p, JsonObject data) {
        return StubServer.page(rows, StubServer.intParam(p, "page"), Math.max(1, StubServer.intParam(p, "size")), data);
    }

    private static double reached(JsonObject peer) {
        double sum = 0;
        for (JsonElement e : peer.getAsJsonArray("stages")) {
            JsonObject st = e.getAsJsonObject();
            sum += st.get("time").getAsString().isEmpty() ? 0 : st.get("reward").getAsDouble();
        }
        return sum;
    }

    private static double rewards(JsonArray rows, String key) {
        double sum = 0;
        for (JsonElement e : rows) {
            sum += e.getAsJsonObject().get(key).getAsDouble();
        }
        return round(sum);
    }

    /** A positive amount of at most 2 decimals, or null. */
    private static Double amount(String text) {
        try {
            BigDecimal v = new BigDecimal(text == null ? "" : text.trim());
            return v.signum() > 0 && v.scale() <= 2 ? v.doubleValue() : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
