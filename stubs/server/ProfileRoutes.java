/*
 * Stand-in for the app server's profile paths: the "my" page's counters (GetExpertOtherInfo), the
 * area tree the city picker falls back to (ChildCareUser/GetAllAreas), saving the expert info for
 * verification (SaveExpertInfo), the picture uploads (life photo, certificate, ID card), the
 * introduction and the signature. The profile is the account's ("profile" in seed.json); every
 * save changes it, so the next Appointment/GetExpertProfileV3 shows it. Uploaded pictures are kept
 * in the state ("photos": name -> base64) and served under photos/.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Map;

public final class ProfileRoutes {

    /** Verification states as the app reads them: 1 under review. */
    static final int UNDER_REVIEW = 1;

    private ProfileRoutes() {
    }

    static void register(StubServer s) {
        s.state.add("photos", new JsonObject());
        s.routes.put("Appointment/GetExpertOtherInfo", s.authed((a, p) -> otherInfo(s, a)));
        s.routes.put("ChildCareUser/GetAllAreas", p -> areas(s));
        s.routes.put("Appointment/SaveExpertInfo", s.authed((a, p) -> saveInfo(s, a, p)));
        s.routes.put("Appointment/UploadExpertPicture", s.authed((a, p) -> upload(s, a, p)));
        s.routes.put("Appointment/SaveExpertSummary", s.authed(ProfileRoutes::saveIntro));
        s.routes.put("Appointment/UpdateExpertSignature", s.authed(ProfileRoutes::saveSign));
        s.http.createContext(StubServer.PREFIX + "photos/", ex -> photo(s, ex));
    }

    // ---------------------------------------------------------------- for a run or a test

    /** A copy of the profile of the account with this phone, as the server holds it. */
    public static JsonObject profile(StubServer s, String phone) {
        synchronized (s) {
            return s.accountByPhone(phone).getAsJsonObject("profile").deepCopy();
        }
    }

    /** Sets one field of the account's profile (e.g. a non-doctor's jobType, a verification state). */
    public static void setProfile(StubServer s, String phone, String key, int value) {
        synchronized (s) {
            s.accountByPhone(phone).getAsJsonObject("profile").addProperty(key, value);
        }
    }

    // ---------------------------------------------------------------- paths

    private static JsonObject otherInfo(StubServer s, JsonObject account) {
        JsonObject data = new JsonObject();
        for (JsonElement e : s.state.getAsJsonArray("expertOtherInfo")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == account.get("userId").getAsInt()) {
                data = e.getAsJsonObject().deepCopy();
                data.remove("userId");
            }
        }
        // The push switch the settings page sets (Appointment/MessageTip); on until switched off.
        data.addProperty("receiveMsg", !account.has("isOpenNotice") || account.get("isOpenNotice").getAsInt() == 1);
        return StubServer.ok(data);
    }

    private static JsonObject areas(StubServer s) {
        JsonObject data = new JsonObject();
        data.add("list", s.state.get("areas"));
        return StubServer.ok(data);
    }

    /**
     * The expert info form. A change of name, hospital, department, job, head photo or certificate
     * sends the profile back to review; city and good-at changes alone keep its state.
     */
    private static JsonObject saveInfo(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject profile = account.getAsJsonObject("profile");
        String name = p.getOrDefault("name", "").trim();
        JsonObject department = byId(s.state.getAsJsonArray("departments"), "id", intParam(p, "departmentId"));
        String cityName = cityName(s.state.getAsJsonArray("areas"), intParam(p, "cityId"), "");
        if (name.isEmpty()) {
            return StubServer.fail(0, "请填写姓名");
        }
        if (cityName == null) {
            return StubServer.fail(0, "请选择地区");
        }
        if (department == null || department.get("hasNext").getAsInt() == 1) {
            return StubServer.fail(0, "请选择科室");
        }
        JsonObject job = byId(s.state.getAsJsonArray("jobTitles"), "id", intParam(p, "jobId"));
        if (job == null || job.get("jobType").getAsInt() != department.get("jobType").getAsInt()) {
            return StubServer.fail(0, "请选择职称");
        }
        // A hospital of the list, or (id 0) one the doctor added by name.
        int organId = intParam(p, "organId");
        String organName = p.getOrDefault("organName", "").trim();
        if (organId != 0) {
            JsonObject hospital = byId(s.state.getAsJsonArray("hospitals"), "Id", organId);
            organName = hospital == null ? "" : hospital.get("organName").getAsString();
        }
        if (organName.isEmpty()) {
            return StubServer.fail(0, "请选择医院");
        }
        JsonArray goodAt = new JsonArray();
        for (String id : p.getOrDefault("goodAt", "").split(",")) {
            JsonObject tag = id.matches("\\d+") ? byId(department.getAsJsonArray("tagList"), "id", Integer.parseInt(id)) : null;
            if (tag != null) {
                goodAt.add(tag.deepCopy());
            }
        }
        if (goodAt.size() == 0) {
            return StubServer.fail(0, "请选择擅长");
        }

        boolean review = !name.equals(str(profile, "name")) || organId != num(profile, "organId")
                || !organName.equals(str(profile, "organName"))
                || department.get("id").getAsInt() != num(profile, "departmentId")
                || job.get("id").getAsInt() != num(profile, "jobId");
        profile.addProperty("name", name);
        profile.addProperty("cityId", intParam(p, "cityId"));
        profile.addProperty("cityName", cityName);
        profile.addProperty("organId", organId);
        profile.addProperty("organName", organName);
        profile.addProperty("departmentId", department.get("id").getAsInt());
        profile.addProperty("departmentName", department.get("name").getAsString());
        profile.addProperty("jobType", department.get("jobType").getAsInt());
        profile.addProperty("jobId", job.get("id").getAsInt());
        profile.addProperty("jobName", job.get("name").getAsString());
        profile.add("goodAt", goodAt);
        if (p.containsKey("headByte")) {
            profile.addProperty("headUrl", keep(s, p.get("headByte")));
            review = true;
        }
        if (p.containsKey("liscenseFrontByte")) {
            profile.addProperty("licenseUrlFirst", keep(s, p.get("liscenseFrontByte")));
            profile.addProperty("licenseState", UNDER_REVIEW);
            review = true;
        }
        if (p.containsKey("liscenseBackByte")) {
            profile.addProperty("licenseUrlSecond", keep(s, p.get("liscenseBackByte")));
            profile.addProperty("licenseState", UNDER_REVIEW);
            review = true;
        }
        if (review) {
            profile.addProperty("authStatus", UNDER_REVIEW);
        }
        return s.expertProfile(account, p);
    }

    /** Each picture sent goes to review with its part of the profile. */
    private static JsonObject upload(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject profile = account.getAsJsonObject("profile");
        boolean any = false;
        if (p.containsKey("LifePhotosPic")) {
            profile.addProperty("photoUrl", keep(s, p.get("LifePhotosPic")));
            profile.addProperty("photoStatus", UNDER_REVIEW);
            any = true;
        }
        if (p.containsKey("jobImage")) {
            profile.addProperty("licenseUrlFirst", keep(s, p.get("jobImage")));
            profile.addProperty("licenseState", UNDER_REVIEW);
            any = true;
        }
        if (p.containsKey("jobSuppleImage")) {
            profile.addProperty("licenseUrlSecond", keep(s, p.get("jobSuppleImage")));
            profile.addProperty("licenseState", UNDER_REVIEW);
            any = true;
        }
        if (p.containsKey("IdCardPicPositive")) {
            profile.addProperty("idcardFrontUrl", keep(s, p.get("IdCardPicPositive")));
            profile.addProperty("idcardStatus", UNDER_REVIEW);
            any = true;
        }
        if (p.containsKey("IdCardPicReverse")) {
            profile.addProperty("IdCardBackUrl", keep(s, p.get("IdCardPicReverse")));
            profile.addProperty("idcardStatus", UNDER_REVIEW);
            any = true;
        }
        return any ? StubServer.ok(null) : StubServer.fail(0, "请选择图片");
    }

    private static JsonObject saveIntro(JsonObject account, Map<String, String> p) {
        String intro = p.getOrDefault("personInfo", "").trim();
        if (intro.isEmpty()) {
            return StubServer.fail(0, "请填写个人简介");
        }
        JsonObject profile = account.getAsJsonObject("profile");
        profile.addProperty("intro", intro);
        profile.addProperty("introStaus", UNDER_REVIEW);
        return StubServer.ok(null);
    }

    private static JsonObject saveSign(JsonObject account, Map<String, String> p) {
        String sign = p.getOrDefault("signatureInfo", "").trim();
        if (sign.isEmpty()) {
            return StubServer.fail(0, "请填写个人签名");
        }
        account.getAsJsonObject("profile").addProperty("sign", sign);
        return StubServer.ok(null);
    }

    /** photos/<n>.jpg: an uploaded picture. */
    private static void photo(StubServer s, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonElement image;
        synchronized (s) {
            image = s.state.getAsJsonObject("photos").get(path.substring(path.lastIndexOf('/') + 1));
        }
        if (image == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] out = Base64.getMimeDecoder().decode(image.getAsString());
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Keeps a sent picture and gives the address it is served at. */
    private static String keep(StubServer s, String base64) {
        JsonObject photos = s.state.getAsJsonObject("photos");
        String name = (photos.size() + 1) + ".jpg";
        photos.addProperty(name, base64);
        return s.baseUrl() + "photos/" + name;
    }

    /** The names from the province down to the area of this id ("广东省广州市海珠区"), null if none. */
    private static String cityName(JsonArray level, int id, String above) {
        if (level == null || id == 0) {
            return null;
        }
        for (JsonElement e : level) {
            JsonObject node = e.getAsJsonObject();
            for (String[] keys : new String[][]{{"pId", "p", "cList"}, {"cId", "c", "aList"}, {"aId", "a", null}}) {
                if (!node.has(keys[0])) {
                    continue;
                }
                String name = above + node.get(keys[1]).getAsString();
                if (node.get(keys[0]).getAsInt() == id) {
                    return name;
                }
                String below = keys[2] == null ? null : cityName(node.getAsJsonArray(keys[2]), id, name);
                if (below != null) {
                    return below;
                }
            }
        }
        return null;
    }

    private static JsonObject byId(JsonArray rows, String key, int id) {
        if (rows != null) {
            for (JsonElement e : rows) {
                if (e.getAsJsonObject().get(key).getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static int intParam(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || !v.matches("-?\\d+") ? 0 : Integer.parseInt(v);
    }
}
