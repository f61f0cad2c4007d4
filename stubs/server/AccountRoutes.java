/*
 * Stand-in for the app server's account paths: the picture codes (auth/getverifycode, with the
 * pictures it links to under codeimage/), the SMS code they unlock (auth/smsByCodes), register,
 * reset and change the password. No SMS is sent: the code issued for a phone is kept in the state
 * ("smsCodes": phone -> code) and printed, where a run or a test reads it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** How many pictures one set has; the popup's grid shows them in one row. */
    private static final int PICTURES = 4;

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        s.state.add("pictureCodes", new JsonObject());
        s.state.add("smsCodes", new JsonObject());
        s.routes.put("auth/getverifycode", p -> pictureCodes(s, p));
        s.routes.put("auth/smsByCodes", p -> sendSms(s, p));
        s.routes.put("auth/register/", p -> register(s, p));
        s.routes.put("auth/resetpassword/", p -> resetPassword(s, p));
        s.routes.put("auth/updatepassword/", s.authed(AccountRoutes::updatePassword));
        s.http.createContext(StubServer.PREFIX + "codeimage/", ex -> picture(s, ex));
    }

    // ---------------------------------------------------------------- for a run or a test

    /** The SMS code last issued for the phone, null if none is open. */
    public static String smsCode(StubServer s, String phone) {
        synchronized (s) {
            JsonElement code = s.state.getAsJsonObject("smsCodes").get(phone);
            return code == null ? null : code.getAsString();
        }
    }

    /** The grid positions of the phone's open picture set, in the order its text asks for them. */
    public static List<Integer> pictureTaps(StubServer s, String phone) {
        synchronized (s) {
            JsonObject set = s.state.getAsJsonObject("pictureCodes").getAsJsonObject(phone);
            List<String> shown = strings(set.getAsJsonArray("shown"));
            List<Integer> taps = new ArrayList<>();
            for (String code : strings(set.getAsJsonArray("order"))) {
                taps.add(shown.indexOf(code));
            }
            return taps;
        }
    }

    /** The stored (MD5) password of the phone's account, null when no account has that phone. */
    public static String password(StubServer s, String phone) {
        synchronized (s) {
            JsonObject account = s.accountByPhone(phone);
            return account == null ? null : account.get("password").getAsString();
        }
    }

    // ---------------------------------------------------------------- paths

    /** A new set of pictures for the phone, shuffled; the text names their colours in the order to tap. */
    private static JsonObject pictureCodes(StubServer s, Map<String, String> p) {
        List<JsonObject> colours = new ArrayList<>();
        s.state.getAsJsonArray("pictureColours").forEach(c -> colours.add(c.getAsJsonObject()));
        Collections.shuffle(colours, RANDOM);
        List<JsonObject> picked = colours.subList(0, PICTURES);

        JsonObject set = new JsonObject();
        JsonArray shown = new JsonArray();
        JsonObject images = new JsonObject();
        JsonArray codes = new JsonArray();
        for (JsonObject colour : picked) {
            String code = Integer.toString(RANDOM.nextInt(Integer.MAX_VALUE), 36);
            shown.add(code);
            images.add(code, colour.get("rgb"));
            JsonObject item = new JsonObject();
            item.addProperty("code", code);
            item.addProperty("icon", s.baseUrl() + "codeimage/" + code + ".png");
            codes.add(item);
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < PICTURES; i++) {
            order.add(i);
        }
        Collections.shuffle(order, RANDOM);
        JsonArray orderCodes = new JsonArray();
        StringJoiner text = new StringJoiner("、", "请依次点击：", "");
        for (int i : order) {
            orderCodes.add(shown.get(i));
            text.add(picked.get(i).get("name").getAsString());
        }
        set.add("shown", shown);
        set.add("order", orderCodes);
        set.add("images", images);
        s.state.getAsJsonObject("pictureCodes").add(p.get("mobile"), set);

        JsonObject data = new JsonObject();
        data.add("codes", codes);
        data.addProperty("text", text.toString());
        return StubServer.ok(data);
    }

    /** The picked codes, in the order picked, must be the open set's order; then an SMS code is issued. */
    private static JsonObject sendSms(StubServer s, Map<String, String> p) {
        String phone = p.get("phone");
        JsonElement set = s.state.getAsJsonObject("pictureCodes").remove(phone);
        if (set == null || !String.join(",", strings(set.getAsJsonObject().getAsJsonArray("order"))).equals(p.get("code"))) {
            return StubServer.fail(0, "图片验证码错误，请重新选择");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.state.getAsJsonObject("smsCodes").addProperty(phone, code);
        System.out.println("短信验证码 " + phone + ": " + code);
        return StubServer.ok(null);
    }

    private static JsonObject register(StubServer s, Map<String, String> p) {
        String phone = p.get("phone");
        if (s.accountByPhone(phone) != null) {
            return StubServer.fail(0, "该手机号已注册");
        }
        if (!takeSmsCode(s, phone, p.get("code"))) {
            return StubServer.fail(0, "验证码错误");
        }
        JsonArray accounts = s.state.getAsJsonArray("accounts");
        int userId = StubServer.maxId(accounts, "userId") + 1;
        JsonObject account = new JsonObject();
        account.addProperty("userId", userId);
        account.addProperty("phone", phone);
        account.addProperty("password", p.get("password"));
        JsonObject profile = s.state.getAsJsonObject("newAccountProfile").deepCopy();
        profile.addProperty("expertId", userId);
        account.add("profile", profile);
        account.add("messages", new JsonArray());
        accounts.add(account);
        // Registering logs the new account in: userId and token at the top level, as from auth/login.
        return s.routes.get("auth/login").handle(login(phone, p.get("password")));
    }

    /** Sets the password of the phone's account and logs it in; the reply carries what the app then reads. */
    private static JsonObject resetPassword(StubServer s, Map<String, String> p) {
        String phone = p.get("phone");
        JsonObject account = s.accountByPhone(phone);
        if (account == null) {
            return StubServer.fail(0, "该手机号未注册");
        }
        if (!takeSmsCode(s, phone, p.get("code"))) {
            return StubServer.fail(0, "验证码错误");
        }
        account.addProperty("password", p.get("password"));
        JsonObject body = s.routes.get("auth/login").handle(login(phone, p.get("password")));
        JsonObject profile = account.getAsJsonObject("profile");
        body.add("accId", account.get("nimId"));
        body.add("imToken", account.get("nimToken"));
        body.add("netimAttachment", profile.get("headUrl"));
        body.add("isSubmitConsulting", profile.get("priceSet"));
        body.add("jobType", profile.get("jobType"));
        body.add("AuthenticateStatus", profile.get("authStatus"));
        return body;
    }

    private static JsonObject updatePassword(JsonObject account, Map<String, String> p) {
        if (!account.get("password").getAsString().equals(p.get("oldPassword"))) {
            return StubServer.fail(0, "原密码错误");
        }
        account.addProperty("password", p.get("newPassword"));
        return StubServer.message("密码修改成功，请重新登录");
    }

    /** The picture of one code of an open set: a square of its colour. */
    private static void picture(StubServer s, HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath();
        String code = name.substring(name.lastIndexOf('/') + 1).replace(".png", "");
        String rgb = null;
        synchronized (s) {
            for (Map.Entry<String, JsonElement> set : s.state.getAsJsonObject("pictureCodes").entrySet()) {
                JsonElement c = set.getValue().getAsJsonObject().getAsJsonObject("images").get(code);
                rgb = c == null ? rgb : c.getAsString();
            }
        }
        StubServer.send(ex, "image/png", rgb == null ? null : StubServer.solidPng(rgb, 60));
    }

    // ---------------------------------------------------------------- helpers

    /** True when the code is the one issued for the phone; a matching code is used up. */
    private static boolean takeSmsCode(StubServer s, String phone, String code) {
        JsonObject codes = s.state.getAsJsonObject("smsCodes");
        if (!codes.has(phone) || !codes.get(phone).getAsString().equals(code)) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private static Map<String, String> login(String phone, String password) {
        Map<String, String> p = new HashMap<>();
        p.put("username", phone);
        p.put("password", password);
        return p;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsString()));
        return list;
    }
}
