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
        // photos/<n>.jpg: an uploaded picture.
        s.http.createContext(StubServer.PREFIX + "photos/", ex -> s.sendKept(ex, "photos"));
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
        JsonObject department = StubServer.byId(s.state.getAsJsonArray("departments"), "id",
                StubServer.lenientIntParam(p, "departmentId"));
        String cityName = cityName(s.state.getAsJsonArray("areas"), StubServer.lenientIntParam(p, "cityId"), "");
        if (name.isEmpty()) {
            return StubServer.fail(0, "请填写姓名");
        }
        if (cityName == null) {
            return StubServer.fail(0, "请选择地区");
        }
        if (department == null || department.get("hasNext").getAsInt() == 1) {
            return StubServer.fail(0, "请选择科室");
        }
        JsonObject job = StubServer.byId(s.state.getAsJsonArray("jobTitles"), "id", StubServer.lenientIntParam(p, "jobId"));
        if (job == null || job.get("jobType").getAsInt() != department.get("jobType").getAsInt()) {
            return StubServer.fail(0, "请选择职称");
        }
        // A hospital of the list, or (id 0) one the doctor added by name.
        int organId = StubServer.lenientIntParam(p, "organId");
        String organName = p.getOrDefault("organName", "").trim();
        if (organId != 0) {
            JsonObject hospital = StubServer.byId(s.state.getAsJsonArray("hospitals"), "Id", organId);
            organName = hospital == null ? "" : hospital.get("organName").getAsString();
        }
        if (organName.isEmpty()) {
            return StubServer.fail(0, "请选择医院");
        }
        JsonArray goodAt = new JsonArray();
        for (String id : p.getOrDefault("goodAt", "").split(",")) {
            JsonObject tag = id.matches("\\d+")
                    ? StubServer.byId(department.getAsJsonArray("tagList"), "id", Integer.parseInt(id)) : null;
            if (tag != null) {
                goodAt.add(tag.deepCopy());
            }
        }
        if (goodAt.size() == 0) {
            return StubServer.fail(0, "请选择擅长");
        }

        boolean review = !name.equals(StubServer.str(profile, "name")) || organId != num(profile, "organId")
                || !organName.equals(StubServer.str(profile, "organName"))
                || department.get("id").getAsInt() != num(profile, "departmentId")
                || job.get("id").getAsInt() != num(profile, "jobId");
        profile.addProperty("name", name);
        profile.addProperty("cityId", StubServer.lenientIntParam(p, "cityId"));
        profile.addProperty("cityName", cityName);
        profile.addProperty("organId", organId);
        profile.addProperty("organName", organName);
        profile.addProperty("departmentId", department.get("id").getAsInt());
        profile.addProperty("departmentName", department.get("name").getAsString());
        profile.addProperty("jobType", department.get("jobType").getAsInt());
        profile.addProperty("jobId", job.get("id").getAsInt());
        profile.addProperty("jobName", job.get("name").getAsString());
        profile.add("goodAt", goodAt);
        review |= keepSent(s, p, profile, "headByte", "headUrl", null);
        review |= keepSent(s, p, profile, "liscenseFrontByte", "licenseUrlFirst", "licenseState");
        review |= keepSent(s, p, profile, "liscenseBackByte", "licenseUrlSecond", "licenseState");
        if (review) {
            profile.addProperty("authStatus", UNDER_REVIEW);
        }
        return s.expertProfile(account, p);
    }

    /** Each picture sent goes to review with its part of the profile. */
    private static JsonObject upload(StubServer s, JsonObject account, Map<String, String> p) {
        JsonObject profile = account.getAsJsonObject("profile");
        boolean any = keepSent(s, p, profile, "LifePhotosPic", "photoUrl", "photoStatus");
        any |= keepSent(s, p, profile, "jobImage", "licenseUrlFirst", "licenseState");
        any |= keepSent(s, p, profile, "jobSuppleImage", "licenseUrlSecond", "licenseState");
        any |= keepSent(s, p, profile, "IdCardPicPositive", "idcardFrontUrl", "idcardStatus");
        any |= keepSent(s, p, profile, "IdCardPicReverse", "IdCardBackUrl", "idcardStatus");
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

    // ---------------------------------------------------------------- helpers

    /**
     * A picture sent under param (none: false) is kept and its address set under urlKey; the part it
     * belongs to (stateKey, if any) goes to review.
     */
    private static boolean keepSent(StubServer s, Map<String, String> p, JsonObject profile, String param, String urlKey,
            String stateKey) {
        if (!p.containsKey(param)) {
            return false;
        }
        profile.addProperty(urlKey, keep(s, p.get(param)));
        if (stateKey != null) {
            profile.addProperty(stateKey, UNDER_REVIEW);
        }
        return true;
    }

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

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }
}
