/*
 * Stand-in for the app server's order paths: the doctor's order list by tab, one order's detail,
 * and what the doctor does with it (accept, turn down, confirm done, call, delete, withdraw with a
 * reason, refer to another doctor), the orders awaiting confirmation, the patients' evaluations
 * and the replies to them, and the hospital and job lists the referral form picks from. The orders
 * live in the state ("orders", each with its doctor's expertId), seeded from seed.json; every
 * action changes that order, so the next list and detail show it. The patients' pictures are
 * squares of the colour the seed gives, served under illness/.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class OrderRoutes {

    /** Order states as the app reads them. */
    static final int UNPAID = 1, TO_VISIT = 2, DONE = 3, CONFIRMED = 4, EVALUATED = 5, CANCELLED = 6,
            REFERRED = 8, CONSULTING = 9;
    /** cancelType 2: the doctor cancelled; confirmType 1: the doctor confirmed, the patient not yet. */
    static final int CANCEL_BY_DOCTOR = 2, CONFIRMED_BY_DOCTOR = 1;

    private OrderRoutes() {
    }

    static void register(StubServer s) {
        seedVisitTimes(s);
        s.routes.put("Appointment/OrderList", s.authed((a, p) -> orderList(s, a, p)));
        s.routes.put("Appointment/GetOrderDetails", s.authed((a, p) -> detail(s, a, p)));
        s.routes.put("Appointment/UnConfirmOrderList", s.authed((a, p) -> unconfirmed(s, a)));
        s.routes.put("Appointment/ConfirmOrder", s.authed((a, p) -> confirm(s, a, p)));
        s.routes.put("Appointment/DeleteOrder", s.authed((a, p) -> delete(s, a, p)));
        s.routes.put("Appointment/CancelOrder", s.authed((a, p) -> withdraw(s, a, p)));
        s.routes.put("Appointment/ReferralService", s.authed((a, p) -> refer(s, a, p)));
        s.routes.put("Appointment/ExpertNotAcceptOrder", s.authed((a, p) -> turnDown(s, a, p)));
        s.routes.put("Appointment/GetImageAndTextConsultLimit", s.authed((a, p) -> accept(s, a, p, false)));
        s.routes.put("Appointment/TXYConsultLimit", s.authed((a, p) -> accept(s, a, p, "1".equals(p.get("KeepState")))));
        s.routes.put("Appointment/SearchTeamStatus", s.authed((a, p) -> teamStatus(s, a, p)));
        s.routes.put("ChildCareUser/CallExpertOpenService", s.authed((a, p) -> call(s, a, p)));
        s.routes.put("auth/getneteaseinfo", s.authed(OrderRoutes::ownIm));
        s.routes.put("auth/getotherneteaseinfo", s.authed((a, p) -> patientIm(s, a, p)));
        s.routes.put("Appointment/ServiceReviewsList", s.authed((a, p) -> evaluations(s, a, p)));
        s.routes.put("Appointment/ExpertReplyEvaluate", s.authed((a, p) -> reply(s, a, p)));
        s.routes.put("Appointment/OrganLevel", p -> StubServer.dataList(s.state.get("organLevels")));
        s.routes.put("Appointment/HospitalList", p -> hospitals(s, p));
        s.routes.put("Appointment/GetJobTitleByDepartment", s.authed((a, p) -> jobTitles(s, p)));
        s.http.createContext(StubServer.PREFIX + "illness/", ex -> picture(s, ex));
    }

    // ---------------------------------------------------------------- for a run or a test

    /** A copy of the order as the server holds it, null if there is none. */
    public static JsonObject order(StubServer s, int orderId) {
        synchronized (s) {
            JsonObject o = find(s, orderId);
            return o == null ? null : o.deepCopy();
        }
    }

    /** A copy of the evaluation as the server holds it, null if there is none. */
    public static JsonObject evaluation(StubServer s, int commentId) {
        synchronized (s) {
            JsonObject e = StubServer.byId(s.state.getAsJsonArray("evaluations"), "commentId", commentId);
            return e == null ? null : e.deepCopy();
        }
    }

    /** What the patient's app does when the patient confirms the service done: the order is confirmed. */
    public static void patientConfirms(StubServer s, int orderId) {
        synchronized (s) {
            find(s, orderId).addProperty("orderState", CONFIRMED);
        }
    }

    // ---------------------------------------------------------------- paths

    /**
     * One page (zero-based) of the doctor's orders, newest visit first, for the tab's dataType:
     * 0 all, 11 unpaid, 1 in consultation (to visit or consulting), 4 awaiting confirmation.
     * The app reads status, page, totalPage and dataList at the top level.
     */
    private static JsonObject orderList(StubServer s, JsonObject account, Map<String, String> p) {
        int dataType = StubServer.lenientIntParam(p, "dataType");
        Predicate<JsonObject> inTab;
        switch (dataType) {
            case 0:
                inTab = o -> true;
                break;
            case 11:
                inTab = o -> state(o) == UNPAID;
                break;
            case 1:
                inTab = o -> state(o) == TO_VISIT || state(o) == CONSULTING;
                break;
            case 4:
                inTab = o -> state(o) == DONE;
                break;
            default:
                return StubServer.fail(0, "订单类型错误");
        }
        List<JsonObject> orders = orders(s, account, inTab);
        int page = StubServer.lenientIntParam(p, "page");
        int size = Math.max(1, StubServer.lenientIntParam(p, "size"));
        JsonObject body = StubServer.ok(null);
        JsonArray rows = new JsonArray();
        for (JsonObject o : StubServer.page(orders, page, size, body)) {
            rows.add(row(o));
        }
        body.add("dataList", rows);
        return body;
    }

    /** The whole order; seeing it clears the unread count of its chat. */
    private static JsonObject detail(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject o = own(s, account, p, "orderId");
        if (o == null) {
            return StubServer.fail(0, "订单不存在");
        }
        o.addProperty("unRead", 0);
        JsonObject d = new JsonObject();
        for (String key : new String[] {"orderId", "orderNo", "diagnoseTitle", "orderTime", "scheduleDate", "timeCoord",
                "doctortime", "cancelType", "confirmType", "endType", "expertPrice", "userPayPrice", "expenseRatioInfo",
                "briefIllness", "txydescription", "serviceAddress", "isUserComment", "serverPhone", "nimPhone",
                "transExpert", "teamExperts"}) {
            if (o.has(key)) {
                d.add(key, o.get(key));
            }
        }
        d.addProperty("orderStatus", state(o));
        d.addProperty("serviceType", o.get("consultingType").getAsInt());
        JsonArray pictures = new JsonArray();
        for (int i = 0; i < o.getAsJsonArray("pictures").size(); i++) {
            pictures.add(s.baseUrl() + "illness/" + o.get("orderId").getAsInt() + "-" + i + ".png");
        }
        d.add("illnessImageArray", pictures);
        // The patient's IM account is not part of the detail: the app asks auth/getotherneteaseinfo.
        JsonObject patient = o.getAsJsonObject("patient");
        JsonObject user = new JsonObject();
        user.add("name", patient.get("name"));
        user.add("phone", patient.get("phone"));
        user.add("headUrl", patient.get("headUrl"));
        d.add("userInfo", user);
        JsonObject profile = account.getAsJsonObject("profile");
        JsonObject origin = new JsonObject();
        for (String key : new String[] {"expertId", "name", "phone", "jobName", "organId", "organName", "cityId"}) {
            origin.add(key, profile.get(key));
        }
        origin.add("address", o.get("serviceAddress"));
        d.add("originExpert", origin);
        return StubServer.ok(d);
    }

    /** The orders whose service is done and that the doctor has not confirmed yet, under data.list. */
    private static JsonObject unconfirmed(StubServer s, JsonObject account) {
        JsonArray rows = new JsonArray();
        for (JsonObject o : orders(s, account, OrderRoutes::awaitsDoctor)) {
            rows.add(row(o));
        }
        JsonObject data = new JsonObject();
        data.add("list", rows);
        return StubServer.ok(data);
    }

    private static JsonObject confirm(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject o = own(s, account, p, "orderid");
        if (o == null) {
            return StubServer.fail(0, "订单不存在");
        }
        if (!awaitsDoctor(o)) {
            return StubServer.fail(0, "该订单无需确认");
        }
        o.addProperty("confirmType", CONFIRMED_BY_DOCTOR);
        return StubServer.message("已确认服务完成，等待用户确认");
    }

    /** Only a finished or cancelled order can be deleted; it then leaves every list. */
    private static JsonObject delete(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject o = own(s, account, p, "orderid");
        if (o == null) {
            return StubServer.fail(0, "订单不存在");
        }
        int state = state(o);
        if (state != CONFIRMED && state != EVALUATED && state != CANCELLED) {
            return StubServer.fail(0, "该订单不能删除");
        }
        o.addProperty("deleted", true);
        return StubServer.message("删除成功");
    }

    /** The doctor withdraws an appointment not yet visited, with the reason typed. */
    private static JsonObject withdraw(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject o = own(s, account, p, "orderId");
        if (o == null) {
            return StubServer.fail(0, "订单不存在");
        }
        String reason = p.getOrDefault("msg", "").trim();
        if (reason.isEmpty()) {
            return StubServer.fail(0, "请填写退单原因");
        }
        if (state(o) != TO_VISIT) {
            return StubServer.fail(0, "该订单不能退单");
        }
        o.addProperty("orderState", CANCELLED);
        o.addProperty("cancelType", CANCEL_BY_DOCTOR);
        o.addProperty("cancelReason", reason);
        return StubServer.message("退单成功");
    }

    /** The doctor hands an appointment not yet visited to another doctor, who is kept on the order. */
    private static JsonObject refer(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject o = own(s, account, p, "orderid");
        if (o == null) {
            return StubServer.fail(0, "订单不存在");
        }
        if (state(o) != TO_VISIT || o.has("transExpert")) {
            return StubServer.fail(0, "该订单不能转诊");
        }
        JsonObject doctor = new JsonObject();
        doctor.addProperty("name", p.get("doctorName"));
        doctor.addProperty("phone", p.get("phone"));
        doctor.addProperty("organName", p.get("hospitalname"));
        doctor.addProperty("jobName", p.get("JobTitle"));
        doctor.addProperty("address", p.get("address"));
        o.add("transExpert", doctor);
        o.addProperty("orderState", REFERRED);
        return StubServer.message("提交成功");
    }

    /** The doctor turns down a consultation not yet accepted; the app reads the new state at the top level. */
    private static JsonObject turnDown(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject o = own(s, account, p, "orderid");
        if (o == null) {
            return StubServer.fail(0, "订单不存在");
        }
        if (state(o) != TO_VISIT) {
            return StubServer.fail(0, "该订单不能退单");
        }
        o.addProperty("orderState", CANCELLED);
        o.addProperty("cancelType", CANCEL_BY_DOCTOR);
        JsonObject body = StubServer.ok(null);
        body.addProperty("orderStatus", CANCELLED);
        body.addProperty("cancelType", CANCEL_BY_DOCTOR);
        return body;
    }

    /**
     * The consultation's limits; asked for an order still to be seen, it accepts it (the
     * consultation starts), unless KeepState asks to leave the state as it is.
     */
    private static JsonObject accept(StubServer s, JsonObject account, Map<String, String> p, boolean keepState) {
        JsonObject o = own(s, account, p, "orderId");
        if (o == null) {
            return StubServer.fail(0, "订单不存在");
        }
        if (state(o) == CANCELLED) {
            return StubServer.fail(0, "该订单已取消");
        }
        if (state(o) == TO_VISIT && !keepState) {
            o.addProperty("orderState", CONSULTING);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderStatus", state(o));
        data.add("remainingNumber", o.get("remainingNumber"));
        data.add("total", o.get("total"));
        data.add("remainingTimes", o.get("remainingTimes"));
        return StubServer.ok(data);
    }

    /** The pay page of a team order: its state, the pay link and the team. */
    private static JsonObject teamStatus(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject o = own(s, account, p, "orderId");
        if (o == null) {
            return StubServer.fail(0, "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("orderId", o.get("orderId"));
        data.addProperty("orderStatus", state(o));
        data.addProperty("payUrl", s.baseUrl() + "pay/" + o.get("orderNo").getAsString());
        data.add("experts", o.get("teamExperts"));
        return StubServer.ok(data);
    }

    /**
     * The doctor calls the patient of a phone order through the IM account sent; the call opens
     * the consultation and the answer gives the seconds left to talk.
     */
    private static JsonObject call(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject o = own(s, account, p, "orderId");
        if (o == null) {
            return StubServer.fail(0, "订单不存在");
        }
        if (!account.get("nimId").getAsString().equals(p.get("imId"))) {
            return StubServer.fail(0, "通话账号错误");
        }
        if (state(o) != TO_VISIT && state(o) != CONSULTING) {
            return StubServer.fail(0, "该订单不能呼叫");
        }
        o.addProperty("orderState", CONSULTING);
        o.addProperty("calls", o.has("calls") ? o.get("calls").getAsInt() + 1 : 1);
        JsonObject data = new JsonObject();
        data.add("remainingNumber", o.get("callSeconds"));
        return StubServer.ok(data);
    }

    private static JsonObject ownIm(JsonObject account, Map<String, String> p) {
        JsonObject data = new JsonObject();
        data.add("imId", account.get("nimId"));
        data.add("imToken", account.get("nimToken"));
        return StubServer.ok(data);
    }

    private static JsonObject patientIm(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject o = own(s, account, p, "orderId");
        if (o == null) {
            return StubServer.fail(0, "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("imId", o.getAsJsonObject("patient").get("nimId"));
        return StubServer.ok(data);
    }

    /** One page (zero-based) of the evaluations of the doctor's services, newest first; totalAmount counts them all. */
    private static JsonObject evaluations(StubServer s, JsonObject account, Map<String, String> p) {
        List<JsonObject> all = StubServer.mine(s.state.getAsJsonArray("evaluations"), "expertId", account);
        all.sort(Comparator.comparing((JsonObject e) -> e.get("saveTime").getAsString()).reversed());
        int page = StubServer.lenientIntParam(p, "page");
        int size = Math.max(1, StubServer.lenientIntParam(p, "size"));
        JsonArray rows = new JsonArray();
        for (JsonObject e : StubServer.page(all, page, size)) {
            JsonObject row = e.deepCopy();
            row.remove("expertId");
            rows.add(row);
        }
        JsonObject body = StubServer.ok(null);
        body.addProperty("totalAmount", all.size());
        body.add("dataList", rows);
        return body;
    }

    /** One reply per evaluation, not empty. */
    private static JsonObject reply(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject evaluation = null;
        for (JsonElement e : s.state.getAsJsonArray("evaluations")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("commentId").getAsInt() == StubServer.lenientIntParam(p, "commentId")
                    && c.get("expertId").getAsInt() == account.get("userId").getAsInt()) {
                evaluation = c;
            }
        }
        if (evaluation == null) {
            return StubServer.fail(0, "评价不存在");
        }
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return StubServer.fail(0, "回复内容不能为空");
        }
        JsonObject reply = evaluation.getAsJsonObject("subDataList");
        if (reply.has("replyContent")) {
            return StubServer.fail(0, "您已回复过该评价");
        }
        reply.addProperty("replyContent", content);
        reply.addProperty("replyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return StubServer.message("回复成功");
    }

    /** The hospitals of the city, at the top level. */
    private static JsonObject hospitals(StubServer s, Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.state.getAsJsonArray("hospitals")) {
            if (e.getAsJsonObject().get("cityId").getAsInt() == StubServer.lenientIntParam(p, "cityId")) {
                rows.add(e);
            }
        }
        return StubServer.dataList(rows);
    }

    /** The job titles of the job type (the departments share them). */
    private static JsonObject jobTitles(StubServer s, Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.state.getAsJsonArray("jobTitles")) {
            JsonObject job = e.getAsJsonObject();
            if (job.get("jobType").getAsInt() == StubServer.lenientIntParam(p, "jobType")) {
                JsonObject row = new JsonObject();
                row.add("id", job.get("id"));
                row.add("name", job.get("name"));
                rows.add(row);
            }
        }
        return StubServer.ok(rows);
    }

    /** A picture of an order: a square of the colour the seed gives it. */
    private static void picture(StubServer s, HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath();
        String[] id = name.substring(name.lastIndexOf('/') + 1).replace(".png", "").split("-");
        String rgb = null;
        synchronized (s) {
            JsonObject o = id.length == 2 && id[0].matches("\\d+") && id[1].matches("\\d+") ? find(s, Integer.parseInt(id[0])) : null;
            if (o != null && Integer.parseInt(id[1]) < o.getAsJsonArray("pictures").size()) {
                rgb = o.getAsJsonArray("pictures").get(Integer.parseInt(id[1])).getAsString();
            }
        }
        StubServer.send(ex, "image/png", rgb == null ? null : StubServer.solidPng(rgb, 120));
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Visits given in the seed as days from today ("visitInDays") get their date now, so an
     * appointment still to come stays to come whenever the server starts; so does the end of a
     * consultation given in minutes from now ("consultEndsInMinutes"), as "consultEnd" in ms.
     */
    private static void seedVisitTimes(StubServer s) {
        for (JsonElement e : s.state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("visitInDays")) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, o.remove("visitInDays").getAsInt());
                o.addProperty("scheduleDate", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
            }
            if (o.has("consultEndsInMinutes")) {
                o.addProperty("consultEnd", System.currentTimeMillis() + o.remove("consultEndsInMinutes").getAsLong() * 60000);
            }
            // doctortime: the visit's start as the app parses it, "yyyy/MM/dd HH:mm:ss".
            String start = o.get("timeCoord").getAsString().split("-")[0];
            o.addProperty("doctortime", o.get("scheduleDate").getAsString().replace('-', '/') + " " + start + ":00");
        }
    }

    /** The list row the app reads (OrderSubData). */
    private static JsonObject row(JsonObject o) {
        JsonObject row = new JsonObject();
        row.add("orderId", o.get("orderId"));
        row.add("realName", o.getAsJsonObject("patient").get("name"));
        row.add("headIconUrl", o.getAsJsonObject("patient").get("headUrl"));
        row.add("scheduleDate", o.get("scheduleDate"));
        row.add("diagnoseTitle", o.get("diagnoseTitle"));
        row.addProperty("orderState", state(o));
        row.add("consultingType", o.get("consultingType"));
        row.add("cancelType", o.get("cancelType"));
        row.add("confirmType", o.get("confirmType"));
        row.addProperty("igsOrderState", 0);
        row.add("unRead", o.get("unRead"));
        return row;
    }

    /** Done, neither confirmed by the doctor nor closed for confirming (4), and not a team order. */
    private static boolean awaitsDoctor(JsonObject o) {
        int confirmType = o.get("confirmType").getAsInt();
        return state(o) == DONE && confirmType != CONFIRMED_BY_DOCTOR && confirmType != 4
                && o.get("consultingType").getAsInt() != 19;
    }

    /** The doctor's orders not deleted that pass the filter, latest visit first. */
    private static List<JsonObject> orders(StubServer s, JsonObject account, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("expertId").getAsInt() == account.get("userId").getAsInt() && !o.has("deleted") && filter.test(o)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> o.get("doctortime").getAsString()).reversed());
        return list;
    }

    /** The doctor's own order not deleted whose id the request gives under the key, else null. */
    private static JsonObject own(StubServer s, JsonObject account, Map<String, String> p, String key) {
        return own(s, account, StubServer.lenientIntParam(p, key));
    }

    /** The doctor's own order not deleted, else null. */
    static JsonObject own(StubServer s, JsonObject account, int orderId) {
        JsonObject o = find(s, orderId);
        return o == null || o.has("deleted") || o.get("expertId").getAsInt() != account.get("userId").getAsInt() ? null : o;
    }

    static JsonObject find(StubServer s, int orderId) {
        return StubServer.byId(s.state.getAsJsonArray("orders"), "orderId", orderId);
    }

    private static int state(JsonObject o) {
        return o.get("orderState").getAsInt();
    }
}
