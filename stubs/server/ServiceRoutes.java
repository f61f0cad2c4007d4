/*
 * Stand-in for the app server's service paths: the doctor's consulting services (open, close, for
 * how long, at what price), the schedules (face-to-face or custom times per service address, and
 * the team's times), the service addresses, the reward ("playtour") orders, and the invitation
 * notices that lead to these pages. Everything lives in the state, seeded from seed.json
 * ("consultingServices", "serviceOpenTimes", "scheduleSlots", "schedules", "serviceAddresses",
 * "rewardOrders"; the invitations are the account's messages of type 2); every action changes it,
 * so the next list or detail shows it. Schedules are seeded with "inDays" (days from today) and
 * hold their date from then on.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class ServiceRoutes {

    /** The open time id that closes a service (FragServiceInfo); 0 opens it with no end. */
    static final int CLOSE = -1, ALWAYS = 0;
    /** Schedule types: a doctor's fixed slots, anyone else's own times, the team's fixed slots. */
    static final int DOCTOR = 1, CUSTOM = 2, TEAM = 3;
    static final int MAX_ADDRESSES = 10;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter SUMMARY_DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private ServiceRoutes() {
    }

    /** Registered after ProfileRoutes and MessageRoutes: the profile gets the services' open states. */
    static void register(StubServer s) {
        for (JsonElement e : s.state.getAsJsonArray("schedules")) {
            JsonObject sc = e.getAsJsonObject();
            if (sc.has("inDays")) {
                sc.addProperty("scheduleDate", LocalDate.now().plusDays(sc.remove("inDays").getAsInt()).format(DAY));
            }
        }
        s.after("Appointment/GetExpertProfileV3", (a, p, body) -> withServices(s, a, body));
        s.routes.put("Appointment/GetConsultingDetail", s.authed((a, p) -> consultingDetail(s, a, p)));
        s.routes.put("Appointment/OpenConsultingService", s.authed((a, p) -> openService(s, a, p)));
        s.routes.put("Appointment/SetExpertPriceConfig", s.authed((a, p) -> setPrice(s, a, p)));
        s.routes.put("Appointment/GetScheduleSummary", s.authed((a, p) -> summary(s, a, p)));
        s.routes.put("Appointment/GetSchedule", s.authed((a, p) -> oneDay(s, a, p)));
        s.routes.put("Appointment/SaveSchedule", s.authed((a, p) -> saveSchedule(s, a, p)));
        s.routes.put("Appointment/AddressList", s.authed((a, p) -> addressList(s, a, p)));
        s.routes.put("Appointment/AddAddress", s.authed((a, p) -> addAddress(s, a, p)));
        s.routes.put("Appointment/EditAddress", s.authed((a, p) -> editAddress(s, a, p)));
        s.routes.put("Appointment/DeleteAddress", s.authed((a, p) -> deleteAddress(s, a, p)));
        s.routes.put("Appointment/PlaytourList", s.authed((a, p) -> rewardList(s, a, p)));
        s.routes.put("Appointment/PlaytourDetails", s.authed((a, p) -> rewardDetail(s, a, p)));
        s.routes.put("Appointment/PlaytourDetele", s.authed((a, p) -> rewardDelete(s, a, p)));
        // The invitation notice (InviteDetailFragment), unless the message paths answer it.
        s.routes.putIfAbsent("Appointment/GetInvitationsDetails", s.authed(ServiceRoutes::invitation));
    }

    // ---------------------------------------------------------------- for a run or a test

    /** A copy of the consulting service of the account with this phone, null if there is none. */
    public static JsonObject service(StubServer s, String phone, int consultingId) {
        synchronized (s) {
            JsonObject c = service(s, s.accountByPhone(phone), consultingId);
            return c == null ? null : c.deepCopy();
        }
    }

    /** Copies of the account's schedules of this type, by date. */
    public static List<JsonObject> schedules(StubServer s, String phone, int scheduleType) {
        synchronized (s) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject sc : schedulesOf(s, s.accountByPhone(phone), scheduleType, null)) {
                found.add(sc.deepCopy());
            }
            found.sort(Comparator.comparing(sc -> sc.get("scheduleDate").getAsString()));
            return found;
        }
    }

    /** A copy of the account's service addresses. */
    public static JsonArray addresses(StubServer s, String phone) {
        synchronized (s) {
            return addressesOf(s, s.accountByPhone(phone)).deepCopy();
        }
    }

    /** Whether the server still holds the reward order. */
    public static boolean hasReward(StubServer s, int playtourId) {
        synchronized (s) {
            return reward(s, playtourId) != null;
        }
    }

    // ---------------------------------------------------------------- services

    /** The profile with "service": the open state of each consulting service, by consultingId. */
    private static JsonObject withServices(StubServer s, JsonObject account, JsonObject body) {
        JsonArray mine = servicesOf(s, account);
        if (body.get("status").getAsInt() == 1 && mine != null) {
            List<JsonObject> sorted = new ArrayList<>();
            for (JsonElement e : mine) {
                sorted.add(e.getAsJsonObject());
            }
            sorted.sort(Comparator.comparingInt(c -> c.get("consultingId").getAsInt()));
            JsonArray service = new JsonArray();
            for (JsonObject c : sorted) {
                JsonObject row = new JsonObject();
                row.add("consultingId", c.get("consultingId"));
                row.addProperty("status", isOpen(c) ? 1 : 0);
                service.add(row);
            }
            body.getAsJsonObject("data").add("service", service);
        }
        return body;
    }

    private static JsonObject consultingDetail(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject c = service(s, account, num(p, "consultingId"));
        if (c == null) {
            return StubServer.fail(0, "服务不存在");
        }
        boolean open = isOpen(c);
        int remain = 0;
        if (open && c.has("openUntil")) {
            remain = (int) Math.ceil((c.get("openUntil").getAsLong() - System.currentTimeMillis()) / 60000.0);
        }
        String price = StubServer.str(c, "price");
        JsonObject d = new JsonObject();
        d.addProperty("isOpenService", open ? 1 : 0);
        d.addProperty("isAgreeService", 1);
        d.addProperty("price", price);
        d.addProperty("servicePrice", price.isEmpty() ? "未设置" : price + "元/次");
        d.addProperty("serviceDescription", StubServer.str(c, "serviceDescription"));
        d.addProperty("serviceAgreementLink", "");
        d.addProperty("remainTime", remain);
        d.add("minNum", c.get("minNum"));
        d.add("maxNum", c.get("maxNum"));
        d.addProperty("isPriceSuggested", 0);
        JsonArray times = new JsonArray();
        for (JsonElement e : s.state.getAsJsonArray("serviceOpenTimes")) {
            JsonObject t = new JsonObject();
            t.add("timeId", e.getAsJsonObject().get("timeId"));
            t.add("timeLength", e.getAsJsonObject().get("timeLength"));
            times.add(t);
        }
        d.add("timeData", times);
        d.addProperty("remindStr", !open ? "服务未开通" : remain == 0 ? "服务已开通（长期）" : "服务已开通，剩余" + remain + "分钟");
        return StubServer.ok(d);
    }

    /** timeId -1 closes the service, 0 opens it with no end, any other opens it for that time's length. */
    private static JsonObject openService(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject c = service(s, account, num(p, "consultingId"));
        if (c == null) {
            return StubServer.fail(0, "服务不存在");
        }
        int timeId = num(p, "timeId");
        if (timeId == CLOSE) {
            c.addProperty("isOpenService", 0);
            c.remove("openUntil");
            return StubServer.message("服务已关闭");
        }
        long until = 0;
        if (timeId != ALWAYS) {
            JsonObject time = null;
            for (JsonElement e : s.state.getAsJsonArray("serviceOpenTimes")) {
                if (e.getAsJsonObject().get("timeId").getAsInt() == timeId) {
                    time = e.getAsJsonObject();
                }
            }
            if (time == null) {
                return StubServer.fail(0, "请选择开通时长");
            }
            until = System.currentTimeMillis() + time.get("minutes").getAsLong() * 60000;
        }
        c.addProperty("isOpenService", 1);
        c.remove("openUntil");
        if (until != 0) {
            c.addProperty("openUntil", until);
        }
        return StubServer.message("服务已开通");
    }

    /** The price must lie within the service's bounds; the first price set marks the account's prices as set. */
    private static JsonObject setPrice(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject c = service(s, account, num(p, "consultionId"));
        if (c == null) {
            return StubServer.fail(0, "服务不存在");
        }
        String price = p.getOrDefault("price", "").trim();
        double value;
        try {
            value = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return StubServer.fail(0, "请输入服务费用");
        }
        int min = c.get("minNum").getAsInt(), max = c.get("maxNum").getAsInt();
        if (value < min || value > max) {
            return StubServer.fail(0, "服务费用需在" + min + "～" + max + "元之间");
        }
        c.addProperty("price", price);
        account.getAsJsonObject("profile").addProperty("priceSet", 1);
        return StubServer.message("设置成功");
    }

    private static boolean isOpen(JsonObject c) {
        if (c.get("isOpenService").getAsInt() == 1 && c.has("openUntil")
                && c.get("openUntil").getAsLong() <= System.currentTimeMillis()) {
            // The open time has run out: the service is closed from now on.
            c.addProperty("isOpenService", 0);
            c.remove("openUntil");
        }
        return c.get("isOpenService").getAsInt() == 1;
    }

    private static JsonArray servicesOf(StubServer s, JsonObject account) {
        JsonObject all = s.state.getAsJsonObject("consultingServices");
        String key = account.get("userId").getAsString();
        return all.has(key) ? all.getAsJsonArray(key) : null;
    }

    private static JsonObject service(StubServer s, JsonObject account, int consultingId) {
        return StubServer.byId(servicesOf(s, account), "consultingId", consultingId);
    }

    // ---------------------------------------------------------------- schedules

    /**
     * Two weeks from this week's Monday. count: the free times of the day, 0 when every time is
     * booked, -1 when the day has no schedule.
     */
    private static JsonObject summary(StubServer s, JsonObject account, Map<String, String> p) {
        int type = num(p, "scheduleType");
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        JsonArray days = new JsonArray();
        for (int i = 0; i < 14; i++) {
            LocalDate day = monday.plusDays(i);
            int count = -1;
            for (JsonObject sc : schedulesOf(s, account, type, day.format(DAY))) {
                count = Math.max(count, 0);
                for (JsonElement t : sc.getAsJsonArray("times")) {
                    if (!booked(t.getAsJsonObject())) {
                        count++;
                    }
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("date", day.format(SUMMARY_DAY));
            row.addProperty("week", WEEK[i % 7]);
            row.addProperty("count", count);
            days.add(row);
        }
        return StubServer.ok(days);
    }

    /**
     * The times of one day under data.timeList. Fixed-slot types list every slot of the day, free
     * ones with status 0; the custom type lists the times set. Status 1 is set, 2 booked.
     */
    private static JsonObject oneDay(StubServer s, JsonObject account, Map<String, String> p) {
        int type = num(p, "scheduleType");
        String date = day(p.get("scheduleDate"));
        List<JsonObject> day = schedulesOf(s, account, type, date);
        JsonArray list = new JsonArray();
        if (type == CUSTOM) {
            List<JsonObject> times = new ArrayList<>();
            for (JsonObject sc : day) {
                for (JsonElement t : sc.getAsJsonArray("times")) {
                    times.add(time(s, account, sc, t.getAsJsonObject()));
                }
            }
            times.sort(Comparator.comparing(t -> t.get("startTime").getAsString()));
            times.forEach(list::add);
        } else {
            for (JsonElement e : s.state.getAsJsonArray("scheduleSlots")) {
                JsonObject slot = e.getAsJsonObject();
                JsonObject row = null;
                for (JsonObject sc : day) {
                    JsonObject t = find(sc.getAsJsonArray("times"), StubServer.str(slot, "startTime"),
                            StubServer.str(slot, "endTime"));
                    if (t != null) {
                        row = time(s, account, sc, t);
                    }
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("scheduleId", 0);
                    row.addProperty("servicePointsId", 0);
                    row.addProperty("serviceAddressInfo", "");
                    row.add("startTime", slot.get("startTime"));
                    row.add("endTime", slot.get("endTime"));
                    row.addProperty("status", 0);
                }
                list.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("timeList", list);
        return StubServer.ok(data);
    }

    /**
     * Sets the times of one schedule (by id, or the day's schedule at the address) to those sent:
     * a Base64 JSON array of {startTime, endTime}. No times removes the schedule. The times may not
     * overlap each other or the day's times at other addresses, fixed-slot types take only their
     * slots, and a booked time can't be taken out.
     */
    private static JsonObject saveSchedule(StubServer s, JsonObject account, Map<String, String> p) {
        int type = num(p, "scheduleType");
        int pointId = num(p, "servicePointsId");
        String date = day(p.get("scheduleDate"));
        if (type != DOCTOR && type != CUSTOM && type != TEAM) {
            return StubServer.fail(0, "排班类型错误");
        }
        if (date == null) {
            return StubServer.fail(0, "请选择日期");
        }
        if (type != TEAM && address(s, account, pointId) == null) {
            return StubServer.fail(0, "请选择服务地点");
        }
        JsonArray sent;
        try {
            String json = new String(Base64.getMimeDecoder().decode(p.getOrDefault("timeCoordString", "")), StandardCharsets.UTF_8);
            sent = JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return StubServer.fail(0, "排班时间格式错误");
        }
        JsonObject sc = null;
        for (JsonObject one : schedulesOf(s, account, type, date)) {
            if (num(p, "scheduleId") != 0 ? one.get("scheduleId").getAsInt() == num(p, "scheduleId")
                    : one.get("servicePointsId").getAsInt() == pointId) {
                sc = one;
            }
        }
        JsonArray times = new JsonArray();
        for (JsonElement e : sent) {
            String start = StubServer.str(e.getAsJsonObject(), "startTime"), end = StubServer.str(e.getAsJsonObject(), "endTime");
            if (!start.matches("\\d\\d:\\d\\d") || !end.matches("\\d\\d:\\d\\d") || start.compareTo(end) >= 0) {
                return StubServer.fail(0, "排班时间格式错误");
            }
            if (type != CUSTOM && find(s.state.getAsJsonArray("scheduleSlots"), start, end) == null) {
                return StubServer.fail(0, "排班时间格式错误");
            }
            if (overlaps(times, start, end)) {
                return StubServer.fail(0, "时间冲突");
            }
            for (JsonObject other : schedulesOf(s, account, type, date)) {
                if (other != sc && overlaps(other.getAsJsonArray("times"), start, end)) {
                    return StubServer.fail(0, "时间冲突");
                }
            }
            JsonObject t = new JsonObject();
            t.addProperty("startTime", start);
            t.addProperty("endTime", end);
            JsonObject old = sc == null ? null : find(sc.getAsJsonArray("times"), start, end);
            if (old != null && booked(old)) {
                t.addProperty("booked", true);
            }
            times.add(t);
        }
        if (sc != null) {
            for (JsonElement e : sc.getAsJsonArray("times")) {
                JsonObject old = e.getAsJsonObject();
                if (booked(old) && find(times, StubServer.str(old, "startTime"), StubServer.str(old, "endTime")) == null) {
                    return StubServer.fail(0, "已被预约的时间不能取消");
                }
            }
        }
        JsonArray all = s.state.getAsJsonArray("schedules");
        if (times.size() == 0) {
            if (sc != null) {
                all.remove(sc);
            }
            return StubServer.message("保存成功");
        }
        if (sc == null) {
            sc = new JsonObject();
            sc.addProperty("scheduleId", StubServer.maxId(all, "scheduleId") + 1);
            sc.add("expertId", account.get("userId"));
            sc.addProperty("scheduleType", type);
            sc.addProperty("scheduleDate", date);
            sc.addProperty("servicePointsId", type == TEAM ? 0 : pointId);
            all.add(sc);
        }
        sc.add("times", times);
        return StubServer.message("保存成功");
    }

    private static JsonObject time(StubServer s, JsonObject account, JsonObject sc, JsonObject t) {
        JsonObject a = address(s, account, sc.get("servicePointsId").getAsInt());
        JsonObject row = new JsonObject();
        row.add("scheduleId", sc.get("scheduleId"));
        row.add("servicePointsId", sc.get("servicePointsId"));
        row.addProperty("serviceAddressInfo", a == null ? "" : StubServer.str(a, "cityInfo") + StubServer.str(a, "address"));
        row.add("startTime", t.get("startTime"));
        row.add("endTime", t.get("endTime"));
        row.addProperty("status", booked(t) ? 2 : 1);
        return row;
    }

    /** The account's schedules of the type, of one day (date "yyyy-MM-dd") or all (null). */
    private static List<JsonObject> schedulesOf(StubServer s, JsonObject account, int type, String date) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.state.getAsJsonArray("schedules")) {
            JsonObject sc = e.getAsJsonObject();
            if (sc.get("expertId").getAsInt() == account.get("userId").getAsInt() && sc.get("scheduleType").getAsInt() == type
                    && (date == null || date.equals(StubServer.str(sc, "scheduleDate")))) {
                found.add(sc);
            }
        }
        return found;
    }

    private static boolean overlaps(JsonArray times, String start, String end) {
        for (JsonElement e : times) {
            JsonObject t = e.getAsJsonObject();
            if (start.compareTo(StubServer.str(t, "endTime")) < 0 && StubServer.str(t, "startTime").compareTo(end) < 0) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject find(JsonArray times, String start, String end) {
        for (JsonElement e : times) {
            JsonObject t = e.getAsJsonObject();
            if (start.equals(StubServer.str(t, "startTime")) && end.equals(StubServer.str(t, "endTime"))) {
                return t;
            }
        }
        return null;
    }

    private static boolean booked(JsonObject t) {
        return t.has("booked") && t.get("booked").getAsBoolean();
    }

    /** "yyyy-MM-dd" of a date sent as "yyyy-MM-dd" or "yyyy/MM/dd"; null if it is neither. */
    private static String day(String sent) {
        try {
            return LocalDate.parse(sent == null ? "" : sent.trim().replace('/', '-'), DAY).format(DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- addresses

    /**
     * One page (zero-based) of the addresses, at the top level under dataList. dated is 1 while a
     * booked time at the address lies ahead: such an address can be neither edited nor deleted.
     */
    private static JsonObject addressList(StubServer s, JsonObject account, Map<String, String> p) {
        JsonArray mine = addressesOf(s, account);
        int page = num(p, "page");
        int size = Math.max(1, num(p, "size"));
        JsonObject body = StubServer.ok(null);
        JsonArray rows = new JsonArray();
        int no = page * size;
        for (JsonElement e : StubServer.page(mine.asList(), page, size, body)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("servicePointsNo", ++no);
            row.addProperty("dated", dated(s, account, row.get("servicePointsID").getAsInt()) ? 1 : 0);
            rows.add(row);
        }
        body.add("dataList", rows);
        return body;
    }

    private static JsonObject addAddress(StubServer s, JsonObject account, Map<String, String> p) {
        JsonArray mine = addressesOf(s, account);
        String cityInfo = cityName(s, num(p, "cityId"));
        String address = p.getOrDefault("address", "").trim();
        if (cityInfo == null) {
            return StubServer.fail(0, "请选择所在城市");
        }
        if (address.isEmpty()) {
            return StubServer.fail(0, "请输入详细地址");
        }
        if (mine.size() >= MAX_ADDRESSES) {
            return StubServer.fail(0, "最多只能添加10个服务地点");
        }
        int id = 0;
        for (Map.Entry<String, JsonElement> e : s.state.getAsJsonObject("serviceAddresses").entrySet()) {
            id = Math.max(id, StubServer.maxId(e.getValue().getAsJsonArray(), "servicePointsID"));
        }
        JsonObject a = new JsonObject();
        a.addProperty("servicePointsID", id + 1);
        a.addProperty("cityId", num(p, "cityId"));
        a.addProperty("cityInfo", cityInfo);
        a.addProperty("address", address);
        mine.add(a);
        return StubServer.message("添加成功");
    }

    private static JsonObject editAddress(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject a = address(s, account, num(p, "servicePointsID"));
        String cityInfo = cityName(s, num(p, "cityId"));
        String address = p.getOrDefault("address", "").trim();
        if (a == null) {
            return StubServer.fail(0, "服务地点不存在");
        }
        if (dated(s, account, a.get("servicePointsID").getAsInt())) {
            return StubServer.fail(0, "该服务地点还有未完成的订单，暂时不能编辑");
        }
        if (cityInfo == null) {
            return StubServer.fail(0, "请选择所在城市");
        }
        if (address.isEmpty()) {
            return StubServer.fail(0, "请输入详细地址");
        }
        a.addProperty("cityId", num(p, "cityId"));
        a.addProperty("cityInfo", cityInfo);
        a.addProperty("address", address);
        return StubServer.message("修改成功");
    }

    /** The address goes, and with it the schedules at it (none of them booked ahead). */
    private static JsonObject deleteAddress(StubServer s, JsonObject account, Map<String, String> p) {
        int id = num(p, "servicePointsID");
        JsonObject a = address(s, account, id);
        if (a == null) {
            return StubServer.fail(0, "服务地点不存在");
        }
        if (dated(s, account, id)) {
            return StubServer.fail(0, "该服务地点还有未完成的订单，暂时不能删除");
        }
        addressesOf(s, account).remove(a);
        JsonArray all = s.state.getAsJsonArray("schedules");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject sc = all.get(i).getAsJsonObject();
            if (sc.get("expertId").getAsInt() == account.get("userId").getAsInt() && sc.get("servicePointsId").getAsInt() == id) {
                all.remove(i);
            }
        }
        return StubServer.message("删除成功");
    }

    private static boolean dated(StubServer s, JsonObject account, int pointId) {
        String today = LocalDate.now().format(DAY);
        for (int type : new int[] {DOCTOR, CUSTOM}) {
            for (JsonObject sc : schedulesOf(s, account, type, null)) {
                if (sc.get("servicePointsId").getAsInt() == pointId && StubServer.str(sc, "scheduleDate").compareTo(today) >= 0) {
                    for (JsonElement t : sc.getAsJsonArray("times")) {
                        if (booked(t.getAsJsonObject())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static JsonArray addressesOf(StubServer s, JsonObject account) {
        return StubServer.arrayIn(s.state.getAsJsonObject("serviceAddresses"), account.get("userId").getAsString());
    }

    private static JsonObject address(StubServer s, JsonObject account, int id) {
        return StubServer.byId(addressesOf(s, account), "servicePointsID", id);
    }

    /** The full name of a province, city or district of the area tree (as FragCitySelect names it); null if none. */
    private static String cityName(StubServer s, int id) {
        for (JsonElement pe : s.state.getAsJsonArray("areas")) {
            JsonObject prov = pe.getAsJsonObject();
            if (prov.get("pId").getAsInt() == id) {
                return StubServer.str(prov, "p");
            }
            for (JsonElement ce : prov.getAsJsonArray("cList")) {
                JsonObject city = ce.getAsJsonObject();
                if (city.get("cId").getAsInt() == id) {
                    return StubServer.str(prov, "p") + StubServer.str(city, "c");
                }
                for (JsonElement ae : city.getAsJsonArray("aList")) {
                    if (ae.getAsJsonObject().get("aId").getAsInt() == id) {
                        return StubServer.str(prov, "p") + StubServer.str(city, "c") + StubServer.str(ae.getAsJsonObject(), "a");
                    }
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- reward orders

    /** One page (zero-based) of the rewards the doctor got, newest first, under data.list. */
    private static JsonObject rewardList(StubServer s, JsonObject account, Map<String, String> p) {
        List<JsonObject> mine = StubServer.mine(s.state.getAsJsonArray("rewardOrders"), "expertId", account);
        mine.sort(Comparator.comparing((JsonObject r) -> StubServer.str(r, "time")).reversed());
        int page = num(p, "page");
        int size = Math.max(1, num(p, "size"));
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject r : StubServer.page(mine, page, size, data)) {
            JsonObject row = new JsonObject();
            for (String key : new String[] {"playtourId", "icon", "userName", "describe", "time", "amount"}) {
                row.add(key, r.get(key));
            }
            list.add(row);
        }
        data.add("list", list);
        return StubServer.ok(data);
    }

    private static JsonObject rewardDetail(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject r = ownReward(s, account, num(p, "playtourId"));
        if (r == null) {
            return StubServer.fail(0, "订单不存在");
        }
        JsonObject d = new JsonObject();
        for (String key : new String[] {"amount", "title", "tradeType", "tradeNo", "time"}) {
            d.add(key, r.get(key));
        }
        return StubServer.ok(d);
    }

    private static JsonObject rewardDelete(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject r = ownReward(s, account, num(p, "playtourId"));
        if (r == null) {
            return StubServer.fail(0, "订单不存在");
        }
        s.state.getAsJsonArray("rewardOrders").remove(r);
        return StubServer.message("删除成功");
    }

    private static JsonObject ownReward(StubServer s, JsonObject account, int id) {
        JsonObject r = reward(s, id);
        return r != null && r.get("expertId").getAsInt() == account.get("userId").getAsInt() ? r : null;
    }

    private static JsonObject reward(StubServer s, int id) {
        return StubServer.byId(s.state.getAsJsonArray("rewardOrders"), "playtourId", id);
    }

    // ---------------------------------------------------------------- invitations

    /** An invitation notice (a message of type 2 or 5) with what it invites to; read from now on. */
    private static JsonObject invitation(JsonObject account, Map<String, String> p) {
        for (JsonElement e : account.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            int type = m.get("messageType").getAsInt();
            if (m.get("messageId").getAsInt() == num(p, "messageId") && (type == 2 || type == 5)) {
                m.addProperty("isRead", true);
                JsonObject d = new JsonObject();
                for (String key : new String[] {"title", "InviteOverview", "initiateTime", "message", "userName", "InviteType",
                        "MeetingTime", "MeetingAddress", "OpenType"}) {
                    if (m.has(key)) {
                        d.add(key, m.get(key));
                    }
                }
                return StubServer.ok(d);
            }
        }
        return StubServer.fail(0, "消息不存在");
    }

    // ---------------------------------------------------------------- helpers

    private static int num(Map<String, String> p, String key) {
        String v = p.get(key);
        try {
            return v == null || v.trim().isEmpty() ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
