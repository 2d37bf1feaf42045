// Stands in for the app's REST backend (and S3) for local runs and tests: the endpoints and the in-memory state they answer from.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Backend {
    /** Seed plus live state: users, tests, attempts, guests, pollVotes, feedback, faqVotes, contacts, activityLogs, resetRequests, screenerResults. */
    public final JsonObject db;
    /** S3 objects (and uploaded profile images) by "bucket/key". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Every request as "METHOD /path?query body", in arrival order. */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    final Map<String, String> objectTypes = new ConcurrentHashMap<>();
    final JsonObject cfg;
    private final AtomicLong seq = new AtomicLong(70000);
    /** Base URL the current call came in on. */
    String host = "";
    static final String[] INFO = {"firstname", "lastname", "dob", "gender", "nationality", "paypal_id", "language", "city",
        "country_of_residence", "imgLink", "orgImgLink", "udid", "trialTestStatus", "totalTrialTestAttempts", "contact"};
    static final String[] PROFILE = {"firstname", "dob", "gender", "nationality", "country_of_residence", "city", "contact", "paypal_id", "imgLink"};

    /** A non-200 answer. */
    static final class Http extends RuntimeException {
        final int code;
        final JsonObject body;
        Http(int code, JsonObject body) { super(body.toString(), null, false, false); this.code = code; this.body = body; }
    }

    Backend(JsonObject seed) {
        db = seed;
        cfg = seed.getAsJsonObject("config");
        for (JsonElement e : arr("tests")) {
            JsonObject t = e.getAsJsonObject();
            fill(t, db.getAsJsonObject("testDefaults"));
            int p = 0;
            for (JsonElement k : t.getAsJsonArray("tasks")) {
                JsonObject task = k.getAsJsonObject();
                fill(task, db.getAsJsonObject("taskDefaults"));
                task.addProperty("test_id", s(t, "id"));
                task.addProperty("position", String.valueOf(++p));
            }
        }
    }

    private JsonObject pristine;

    /** Back to the seed state (the tests call it once per test). */
    public synchronized void reset() {
        if (pristine == null) { pristine = db.deepCopy(); return; }
        for (String k : new ArrayList<>(db.keySet())) db.remove(k);
        for (Map.Entry<String, JsonElement> e : pristine.deepCopy().entrySet()) db.add(e.getKey(), e.getValue());
        // Unlike S3, where objects stay until deleted, stored objects live only in this map, and
        // every reset after the first one drops them here.
        objects.clear(); objectTypes.clear(); requests.clear();
    }

    // ---- helpers ----
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            r.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return r;
    }
    static JsonObject st(boolean err, String msg) { return o("error", err, "msg", msg); }
    static JsonObject status(boolean err, String msg) { return o("status", st(err, msg)); }
    static void fill(JsonObject t, JsonObject d) { for (String k : d.keySet()) if (!t.has(k)) t.add(k, d.get(k).deepCopy()); }
    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }
    static boolean email(String e) { return e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"); }
    static JsonArray list(JsonObject q, String k) { return q.has(k) && q.get(k).isJsonArray() ? q.getAsJsonArray(k) : new JsonArray(); }
    String next() { return String.valueOf(seq.incrementAndGet()); }
    /** The state list db[k], e.g. "attempts", "pollVotes", "faqVotes", "feedback", "contacts", "activityLogs". */
    public JsonArray arr(String k) { return db.getAsJsonArray(k); }
    /** First entry of list `arr` whose `key` equals `val`, e.g. find("attempts", "log_id", id); null if none. */
    public JsonObject find(String arr, String key, String val) {
        for (JsonElement e : arr(arr)) if (!val.isEmpty() && s(e.getAsJsonObject(), key).equals(val)) return e.getAsJsonObject();
        return null;
    }
    /** The stored user with this id or e-mail, or null. */
    public JsonObject user(String idOrEmail) {
        for (JsonElement e : arr("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!idOrEmail.isEmpty() && (s(u, "id").equals(idOrEmail) || s(u, "email").equalsIgnoreCase(idOrEmail.trim()))) return u;
        }
        return null;
    }
    static boolean hasOption(JsonObject q, String id) {
        for (JsonElement e : q.getAsJsonArray("options")) if (s(e.getAsJsonObject(), "id").equals(id)) return true;
        return false;
    }
    /** Full "bucket/key" of a stored object whose key ends with this path, or null. */
    String objectKey(String path) {
        for (String k : objects.keySet()) if (k.endsWith("/" + path)) return k;
        return null;
    }
    boolean trial(JsonObject t) { return t.get("trial").getAsBoolean(); }
    boolean expired(JsonObject t) { return s(t, "end_date").compareTo(now()) < 0; }
    JsonObject attempt(String uid, String tid, boolean complete) {
        for (JsonElement e : arr("attempts")) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "user_id").equals(uid) && s(a, "test_id").equals(tid) && a.get("complete").getAsBoolean() == complete) return a;
        }
        return null;
    }

    // ---- tokens ----
    String jwt(JsonObject u) {
        String h = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String p = b64(o("sub", s(u, "id"), "email", s(u, "email"), "iat", System.currentTimeMillis() / 1000).toString().getBytes(StandardCharsets.UTF_8));
        return h + "." + p + "." + b64(hmac(h + "." + p));
    }
    byte[] hmac(String data) {
        try {
            Mac m = Mac.getInstance("HmacSHA256");
            m.init(new SecretKeySpec(s(cfg, "jwtSecret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return m.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
    static String b64(byte[] b) { return Base64.getUrlEncoder().withoutPadding().encodeToString(b); }
    /** The user a valid "Bearer" header belongs to, or null. */
    JsonObject bearer(String auth) {
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        String[] p = auth.substring(7).trim().split("\\.");
        if (p.length != 3 || !b64(hmac(p[0] + "." + p[1])).equals(p[2])) return null;
        return user(s(JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8)).getAsJsonObject(), "sub"));
    }

    // ---- views ----
    int percent(JsonObject u) {
        int n = 0;
        for (String k : PROFILE) if (!s(u, k).isEmpty()) n++;
        for (JsonElement q : arr("demographics")) if (u.getAsJsonObject("demographics").has(s(q.getAsJsonObject(), "id"))) n++;
        return Math.round(100f * n / (PROFILE.length + arr("demographics").size()));
    }
    static String incomplete(int pct) { return pct < 100 ? "Your profile is " + pct + "% complete. Complete it to get more tests." : ""; }
    String credits(JsonObject u) { return String.format(Locale.US, "%.2f", u.get("points").getAsInt() / cfg.get("pointsPerDollar").getAsDouble()); }
    JsonObject userinfo(JsonObject u) {
        JsonObject i = new JsonObject();
        for (String k : INFO) i.addProperty(k, s(u, k));
        // as the profile screens read them: dob "dd-MM-yyyy", gender Male/Female, countries by name
        String[] d = s(u, "dob").split("-");
        if (d.length == 3 && d[0].length() == 4) i.addProperty("dob", d[2] + "-" + d[1] + "-" + d[0]);
        i.addProperty("gender", s(u, "gender").equals("M") ? "Male" : s(u, "gender").equals("F") ? "Female" : s(u, "gender"));
        for (String k : new String[] {"nationality", "country_of_residence"}) {
            JsonObject c = find("countries", "iso_alpha2", s(u, k));
            if (c != null) i.addProperty(k, s(c, "name"));
        }
        int pct = percent(u);
        i.addProperty("credits", credits(u));
        i.addProperty("profilePercentage", pct);
        i.addProperty("profileIncompleteMsg", incomplete(pct));
        i.add("osVersion", o("android", s(u, "android"), "ios", s(u, "ios")));
        return i;
    }
    JsonObject profile(JsonObject u, String msg) { return o("status", st(false, msg), "userinfo", userinfo(u), "userId", s(u, "id"), "uid", s(u, "uid")); }
    String testStatus(JsonObject t, String uid) {
        if (!trial(t) && attempt(uid, s(t, "id"), true) != null) return "5";
        return expired(t) ? "3" : s(t, "status");
    }
    JsonObject listItem(JsonObject t, String uid) {
        JsonObject i = t.deepCopy();
        for (String k : new String[] {"tasks", "guestKey", "trial", "points", "screener"}) i.remove(k);
        i.addProperty("status", testStatus(t, uid));
        if ("1".equals(s(t, "use_ques_screener"))) {
            JsonObject r = null;
            for (JsonElement e : arr("screenerResults"))
                if (s(e.getAsJsonObject(), "user_id").equals(uid) && s(e.getAsJsonObject(), "test_id").equals(s(t, "id"))) r = e.getAsJsonObject();
            i.addProperty("screener_url", host + "site/screener/" + s(t, "id") + "?panel=" + uid);
            i.addProperty("screener_result", r == null ? "-1" : s(r, "result"));
        }
        return i;
    }
    /** Records a screener answer; the page it leads to: the test's mobile page when the answer qualifies, else the message page. */
    String screen(String tid, String uid, String answer) {
        JsonObject sc = find("tests", "id", tid).getAsJsonObject("screener");
        boolean pass = sc.getAsJsonArray("pass").contains(new JsonPrimitive(answer == null ? "" : answer));
        arr("screenerResults").add(o("user_id", uid, "test_id", tid, "answer", answer, "result", pass ? "1" : "0"));
        return pass ? "site/mobile/" + tid + "?panel=" + uid : "site/message/?type=screened_out";
    }
    JsonArray sus() {
        JsonArray r = new JsonArray();
        int i = 0;
        for (JsonElement q : arr("susQuestions")) {
            String n = String.valueOf(++i);
            r.add(o("id", String.valueOf(700 + i), "set_id", "7", "type", "radio", "title", q.getAsString(), "position", n, "required", "1",
                "min_value", "1", "max_value", "5", "form_data", "", "duplicated_id", "", "layout_type", "1", "use_other_option", "0",
                "img_filename", "", "numbering", n, "textbox_row", "", "options", arr("susOptions").deepCopy()));
        }
        return r;
    }
    static JsonObject param(int rating, String tips) { return o("rating", String.valueOf(rating), "tips", tips, "result", rating >= 2 ? "Passed" : "Failed"); }

    // ---- endpoints ----
    /** Answers the API call `name` (last path segment) with inputs q (JSON body, form fields and query merged). */
    JsonElement call(String name, JsonObject q, Map<String, Object[]> files, String base, String auth) {
        JsonObject u;
        JsonObject t;
        JsonObject a;
        host = base;
        switch (name) {
            case "login": {
                String mail = s(q, "email").trim(), pw = s(q, "password");
                if (mail.isEmpty() || pw.isEmpty()) return status(true, "Please enter your e-mail and password.");
                u = user(mail);
                if (u == null) return status(true, "No account is registered with " + mail + ".");
                if (!s(u, "password").equals(pw)) return status(true, "The password is incorrect.");
                String rt = UUID.randomUUID().toString();
                u.addProperty("refreshToken", rt);
                JsonObject r = profile(u, "Login successful.");
                r.addProperty("token", jwt(u));
                r.addProperty("refresh_token", rt);
                return r;
            }
            case "renewToken": {
                u = find("users", "refreshToken", s(q, "refresh_token"));
                if (u == null) return status(true, "Invalid refresh token.");
                String rt = UUID.randomUUID().toString();
                u.addProperty("refreshToken", rt);
                JsonObject r = status(false, "");
                r.addProperty("token", jwt(u));
                r.addProperty("refresh_token", rt);
                return r;
            }
            case "usersignup": {
                for (String k : new String[] {"name", "email", "password"})
                    if (s(q, k).trim().isEmpty()) throw new Http(400, o("error", "The " + k + " field is required."));
                String mail = s(q, "email").trim();
                if (!email(mail)) throw new Http(400, o("error", "Please enter a valid e-mail address."));
                if (user(mail) != null) throw new Http(409, o("error", "An account with " + mail + " already exists."));
                String[] n = s(q, "name").trim().split("\\s+", 2);
                arr("users").add(o("id", next(), "uid", "UAK-" + UUID.randomUUID().toString().substring(0, 6).toUpperCase(Locale.ROOT),
                    "email", mail, "password", s(q, "password"), "firstname", n[0], "lastname", n.length > 1 ? n[1] : "", "dob", s(q, "date_of_birth"),
                    "gender", s(q, "gender"), "nationality", s(q, "nationality"), "country_of_residence", s(q, "country_of_residence"),
                    "city", s(q, "city"), "contact", "", "paypal_id", "", "imgLink", "", "orgImgLink", "", "language", s(q, "lang").isEmpty() ? "en" : s(q, "lang"),
                    "udid", "", "points", 0, "redeemed", false, "trialTestStatus", "0", "totalTrialTestAttempts", "0", "android", "", "ios", "",
                    "demographics", new JsonObject(), "visited", new JsonArray()));
                return o("successMobile", "Thank you for signing up, " + n[0] + "! You can now log in with " + mail + ".");
            }
            case "info":
                u = user(s(q, "userId"));
                // the stand-in rates a trial test at once, so its review is over by the next look
                if (u != null && "2".equals(s(u, "trialTestStatus")) && u.has("trialResult"))
                    u.addProperty("trialTestStatus", "Passed".equals(s(u.getAsJsonObject("trialResult"), "finalResult")) ? "1" : "0");
                return u == null ? status(true, "User not found.") : profile(u, "");
            case "forgotPassword": {
                String mail = s(q, "email").trim();
                u = mail.isEmpty() ? null : user(mail);
                if (u == null) return o("status", st(true, "Not registered"), "msgDetail",
                    mail.isEmpty() ? "Please enter your e-mail address." : "No account is registered with " + mail + ".");
                arr("resetRequests").add(o("user_id", s(u, "id"), "email", mail, "token", UUID.randomUUID().toString(), "time", now()));
                return o("status", st(false, "Mail sent"), "msgDetail", "We have e-mailed a link to reset your password to " + mail + ".");
            }
            case "PasswordChange":
                u = user(s(q, "userId"));
                if (u == null) return status(true, "User not found.");
                if (!s(u, "password").equals(s(q, "old_pass"))) return status(true, "Your old password is incorrect.");
                if (s(q, "new_pass").isEmpty()) return status(true, "Please enter a new password.");
                u.addProperty("password", s(q, "new_pass"));
                return status(false, "Your password has been changed.");
            case "DeleteAccount":
                u = user(s(q, "userId"));
                if (u == null) return status(true, "User not found.");
                arr("users").remove(u);
                return status(false, "Your account has been deleted.");
            case "listCountry": {
                JsonArray r = arr("countries").deepCopy();
                for (JsonElement c : r) c.getAsJsonObject().addProperty("cities", c.getAsJsonObject().get("cities").toString());
                return r;
            }
            case "getDemographics": {
                u = user(s(q, "user_id"));
                if (u == null) return o("error", true, "data", new JsonArray());
                JsonArray data = new JsonArray();
                for (JsonElement e : arr("demographics")) {
                    JsonObject d = e.getAsJsonObject().deepCopy();
                    JsonElement sel = u.getAsJsonObject("demographics").get(s(d, "id"));
                    if (sel != null) d.add("userSelected", sel.deepCopy());
                    data.add(d);
                }
                return o("error", false, "data", data, "os_version", o("android", s(u, "android"), "ios", s(u, "ios")));
            }
            case "updateDemographics": {
                u = user(s(q, "user_id"));
                if (u == null) return o("error", true, "msg", "User not found.");
                JsonObject answers = new JsonObject();
                for (JsonElement e : list(q, "data")) {
                    JsonObject d = find("demographics", "id", s(e.getAsJsonObject(), "id"));
                    if (d == null) return o("error", true, "msg", "Unknown question " + s(e.getAsJsonObject(), "id") + ".");
                    JsonArray ids = new JsonArray();
                    for (JsonElement x : list(e.getAsJsonObject(), "option_ids")) {
                        if (!hasOption(d, x.getAsString())) return o("error", true, "msg", "Unknown option " + x.getAsString() + ".");
                        ids.add(x.getAsString());
                    }
                    if (ids.isEmpty() || (!"1".equals(s(d, "typeId")) && ids.size() > 1)) return o("error", true, "msg", "Please choose one option for: " + s(d, "name"));
                    answers.add(s(d, "id"), ids);
                }
                if (answers.isEmpty()) return o("error", true, "msg", "No answers were sent.");
                for (String k : answers.keySet()) u.getAsJsonObject("demographics").add(k, answers.get(k));
                if (q.has("os_version")) {
                    u.addProperty("android", s(q.getAsJsonObject("os_version"), "android"));
                    u.addProperty("ios", s(q.getAsJsonObject("os_version"), "ios"));
                }
                int pct = percent(u);
                return o("error", false, "msg", "Profile updated.", "profileIncompleteMsg", incomplete(pct), "profilePercent", pct);
            }
            case "UpdateUserInfo": {
                u = user(s(q, "user_id"));
                if (u == null) return o("error", true, "msg", "User not found.");
                if (q.has("name") && s(q, "name").trim().isEmpty()) return o("error", true, "msg", "Please enter your name.");
                if (q.has("paypal_id") && !s(q, "paypal_id").trim().isEmpty() && !email(s(q, "paypal_id").trim())) return o("error", true, "msg", "Please enter a valid PayPal id.");
                if (q.has("name")) {
                    String[] n = s(q, "name").trim().split("\\s+", 2);
                    u.addProperty("firstname", n[0]);
                    u.addProperty("lastname", n.length > 1 ? n[1] : "");
                }
                String[][] map = {{"contact", "contact"}, {"date_of_birth", "dob"}, {"nationality", "nationality"},
                    {"country_of_residence", "country_of_residence"}, {"city", "city"}, {"gender", "gender"}, {"paypal_id", "paypal_id"}, {"udid", "udid"}};
                for (String[] m : map) if (q.has(m[0])) u.addProperty(m[1], s(q, m[0]).trim());
                return o("error", false, "msg", "Your profile has been updated.", "userinfo", userinfo(u));
            }
            case "polls": {
                u = user(s(q, "user_id"));
                if (u == null) return o("error", true, "msg", "User not found.", "polls", new JsonArray());
                JsonArray polls = new JsonArray();
                for (JsonElement e : arr("polls")) if ("1".equals(s(e.getAsJsonObject(), "status"))) polls.add(poll(e.getAsJsonObject(), s(u, "id")));
                return o("error", polls.isEmpty(), "msg", polls.isEmpty() ? "There is no poll for you today." : "", "polls", polls);
            }
            case "saveUserPoll": {
                u = user(s(q, "user_id"));
                JsonObject p = find("polls", "id", s(q, "poll_id"));
                if (u == null || p == null || !hasOption(p, s(q, "option_id"))) return o("error", true, "msg", "Unknown user, poll or option.");
                String uid = s(u, "id"), pid = s(p, "id");
                arr("pollVotes").asList().removeIf(v -> s(v.getAsJsonObject(), "user_id").equals(uid) && s(v.getAsJsonObject(), "poll_id").equals(pid));
                arr("pollVotes").add(o("user_id", uid, "poll_id", pid, "option_id", s(q, "option_id")));
                return o("error", false, "msg", "Thanks for voting!");
            }
            case "saveFeedback":
                u = user(s(q, "user_id"));
                if (u == null || !s(q, "feedback").matches("[01]")) return o("error", true, "msg", "Unknown user or feedback value.");
                arr("feedback").add(o("user_id", s(u, "id"), "feedback", s(q, "feedback"), "platform", s(q, "platform"), "time", now()));
                return o("error", false, "msg", "Thank you for your feedback!");
            case "sampleTrialTest":
                return arr("sampleVideos").deepCopy();
            case "trialTestCriteriaSettings":
                return o("settings", arr("trialCriteria").deepCopy(), "error", false);
            case "getPoints":
            case "updateRedeemed": {
                u = bearer(auth);
                if (u == null || !s(u, "id").equals(s(q, "userId"))) throw new Http(403, o("msg", "Invalid or missing token."));
                int min = cfg.get("minimumPoints").getAsInt(), pts = u.get("points").getAsInt();
                if (name.equals("getPoints"))
                    return o("points", pts + " Points", "credits", credits(u), "redeemed", u.get("redeemed").getAsBoolean(),
                        "conversionRate", cfg.get("pointsPerDollar").getAsInt() + " Points = $1", "incentiveForm", base + s(cfg, "incentiveForm") + "?user=" + s(u, "id"),
                        "minimumPoints", String.valueOf(min), "minimumPointsText", "You need at least " + min + " points to redeem.",
                        "processing", "Your redemption request is being processed.");
                if (u.get("redeemed").getAsBoolean()) return o("msg", "Your redemption request is already being processed.");
                if (pts < min) throw new Http(400, o("msg", "You need at least " + min + " points to redeem."));
                u.addProperty("redeemed", true);
                return o("msg", "Your request to redeem " + pts + " points has been received.");
            }
            case "fetchActivities": {
                u = user(s(q, "user_id"));
                JsonArray r = new JsonArray();
                if (u != null) for (JsonElement e : arr("activities")) {
                    JsonObject x = e.getAsJsonObject().deepCopy(), log = null;
                    for (JsonElement l : arr("activityLogs"))
                        if (s(l.getAsJsonObject(), "user_id").equals(s(u, "id")) && s(l.getAsJsonObject(), "activity_id").equals(s(x, "id"))) log = l.getAsJsonObject();
                    x.addProperty("status", log == null ? -1 : log.get("status").getAsInt());
                    r.add(x);
                }
                return o("activities", r, "rewardPoints", u == null ? "0" : s(u, "points"));
            }
            case "storeActivityLog": {
                u = user(s(q, "user_id"));
                JsonObject act = find("activities", "id", s(q, "activity_id"));
                if (u == null || act == null) return o("error", true, "msg", "Unknown user or activity.");
                JsonArray paths = list(q, "filePath");
                boolean text = act.get("activityMediaType").getAsInt() == 4;
                if (text ? s(q, "txt").trim().isEmpty() : paths.isEmpty()) return o("error", true, "msg", text ? "Please enter your answer." : "No file was uploaded.");
                for (JsonElement f : paths)
                    if (objectKey("ua_activities/test/" + f.getAsString()) == null) return o("error", true, "msg", "File not received: " + f.getAsString());
                arr("activityLogs").add(o("user_id", s(u, "id"), "activity_id", s(act, "id"), "txt", s(q, "txt"), "files", paths.deepCopy(),
                    "imei", s(q, "imei"), "device_name", s(q, "device_name"), "os_version", s(q, "os_version"), "status", 1, "time", now()));
                return o("error", false, "msg", s(act, "completeText"));
            }
            case "getAvailableTests":
            case "getAttemptedTests": {
                u = user(s(q, "user_id"));
                if (u == null) return o("status", o("error", "true", "msg", "User not found."));
                boolean tr = !"1".equals(s(u, "trialTestStatus")), done = name.equals("getAttemptedTests");
                JsonArray r = new JsonArray();
                for (JsonElement e : arr("tests")) {
                    t = e.getAsJsonObject();
                    if (done ? attempt(s(u, "id"), s(t, "id"), true) != null : trial(t) == tr) {
                        JsonObject i = listItem(t, s(u, "id"));
                        if (done) i.addProperty("log_status", "1");
                        r.add(i);
                    }
                }
                JsonObject res = o("test", r, "test_visited", u.get("visited").deepCopy());
                if (!done) res.addProperty("trial_test", String.valueOf(tr));
                return res;
            }
            case "tbtAttempt":
                u = q.has("uniqueKey") ? find("users", "uid", s(q, "uniqueKey")) : user(s(q, "userId"));
                t = find("tests", "id", s(q, "testId"));
                if (u == null || t == null) return status(true, "Unknown user or test.");
                if (!u.getAsJsonArray("visited").contains(new JsonPrimitive(s(t, "id")))) u.getAsJsonArray("visited").add(s(t, "id"));
                return status(false, "Marked as read.");
            case "DeviceAvailabilityCheck": {
                t = find("tests", "id", s(q, "testId"));
                if (t == null || s(q, "imei").isEmpty()) return status(true, t == null ? "This test does not exist." : "The device id is missing.");
                for (JsonElement e : arr("attempts")) {
                    a = e.getAsJsonObject();
                    if (a.get("complete").getAsBoolean() && s(a, "test_id").equals(s(t, "id")) && s(a.getAsJsonObject("completion"), "imei").equals(s(q, "imei")))
                        return status(true, "This device has already been used to take this test.");
                }
                return status(false, "The device is available.");
            }
            case "AuthenticateTest": {
                t = find("tests", "guestKey", s(q, "key").trim());
                if (t == null) return status(true, "The key is not valid.");
                JsonObject g = find("guests", "email", s(q, "email").trim());
                if (g == null) arr("guests").add(g = o("id", next(), "email", s(q, "email").trim(), "name", "", "test_id", s(t, "id")));
                JsonObject item = listItem(t, s(g, "id"));
                item.addProperty("user_id", s(g, "id"));
                return o("complete_text", s(t, "complete_text"), "intro_text", s(t, "intro_text"), "logourl", s(t, "logourl"),
                    "show_demographics", s(t, "show_demographics"), "user", item);
            }
            case "validateKeyByUser":
            case "validateUserKey": {
                u = null;
                for (JsonElement e : arr("users")) // keys are checked as typed and lower-cased
                    if (s(e.getAsJsonObject(), "uid").equalsIgnoreCase(s(q, name.equals("validateUserKey") ? "user_secret_key" : "uniquekey"))) u = e.getAsJsonObject();
                t = find("tests", "id", s(q, name.equals("validateUserKey") ? "testId" : "test_id"));
                return status(u == null || t == null, u == null ? "The secret key is not valid." : t == null ? "Unknown test." : "Key verified.");
            }
            case "getLogID": {
                t = find("tests", "id", s(q, "test_id"));
                if (t == null) return logId(null, "This test does not exist.");
                if (!"2".equals(s(t, "status")) || expired(t)) return logId(null, "This test is no longer available.");
                String uid = s(q, "user_id");
                if ("0".equals(s(q, "status"))) {
                    u = user(uid);
                    if (u == null) return logId(null, "User not found.");
                    if (trial(t) == "1".equals(s(u, "trialTestStatus")))
                        return logId(null, trial(t) ? "You have already passed the trial test." : "Please pass the trial test first.");
                } else if (uid.isEmpty()) {
                    JsonObject g = s(q, "email").isEmpty() ? null : find("guests", "email", s(q, "email"));
                    if (g == null) arr("guests").add(g = o("id", next(), "email", s(q, "email"), "test_id", s(t, "id")));
                    for (String k : new String[] {"name", "gender", "dob", "nationality"}) g.addProperty(k, s(q, k));
                    uid = s(g, "id");
                }
                if (!trial(t) && attempt(uid, s(t, "id"), true) != null) return logId(null, "You have already taken this test.");
                a = attempt(uid, s(t, "id"), false);
                if (a == null) arr("attempts").add(a = o("log_id", next(), "user_id", uid, "test_id", s(t, "id"), "guest", !"0".equals(s(q, "status")),
                    "complete", false, "created", now()));
                return logId(a, "");
            }
            case "getTestDetails": {
                a = find("attempts", "log_id", s(q, "logID"));
                if (a == null) return status(true, "Invalid log id.");
                t = find("tests", "id", s(a, "test_id"));
                JsonObject test = o("test_id", s(t, "id"), "nda_url", s(t, "nda_file_url"), "susQuestions", "1".equals(s(t, "sus_status")) ? sus() : new JsonArray());
                for (String k : new String[] {"name", "duration", "intro_text", "complete_text", "test_type", "testing_device", "testing_device_mob", "noCode",
                    "logourl", "isPrototype", "sus_status", "include_nda", "use_ques_screener", "screener_result", "screener_url", "use_uxarmy_container"})
                    test.add(k, t.get(k));
                return o("status", st(false, ""), "testInfo", o("test", test, "task", t.getAsJsonArray("tasks").deepCopy()));
            }
            case "saveTestDetails": {
                a = find("attempts", "log_id", s(q, "logID"));
                if (a == null) return status(true, "Invalid log id.");
                if (a.get("complete").getAsBoolean()) return status(true, "This test has already been completed.");
                if (!s(q, "test_id").isEmpty() && !s(q, "test_id").equals(s(a, "test_id"))) return status(true, "The test id does not match the log id.");
                if (!q.has("task") || !q.get("task").isJsonArray()) return status(true, "No task results were sent.");
                a.add("result", q);
                a.addProperty("saved", now());
                JsonObject r = status(false, "Test details saved.");
                r.getAsJsonObject("status").add("aws_auth", o("bucketName", s(cfg, "bucket")));
                return r;
            }
            case "SendScreenshotRequest":
                a = find("attempts", "log_id", s(q, "logID"));
                if (a == null) return status(true, "Invalid log id.");
                a.addProperty("screenshotRequested", true);
                return status(false, "Screenshot request received.");
            case "testComplete": {
                a = find("attempts", "log_id", s(q, "lid"));
                if (a == null || !s(q, "tid").equals(s(a, "test_id"))) return status(true, a == null ? "Invalid log id." : "The test id does not match the log id.");
                String key = objectKey("mobile_website/test/" + s(q, "x"));
                if (key == null) return status(true, "The recording mobile_website/test/" + s(q, "x") + " has not been received.");
                if (a.get("complete").getAsBoolean()) return status(false, "This test was already submitted.");
                a.addProperty("complete", true);
                a.addProperty("completed", now());
                a.addProperty("recording", key);
                a.add("completion", q);
                t = find("tests", "id", s(a, "test_id"));
                u = user(s(a, "user_id"));
                if (u != null && trial(t)) trialResult(u, t, a, key);
                else if (u != null) u.addProperty("points", u.get("points").getAsInt() + t.get("points").getAsInt());
                return status(false, "Thank you! Your test has been submitted.");
            }
            case "fetchTrialTestResult": {
                u = user(s(q, "userId"));
                if (u == null || !u.has("trialResult")) return o("error", true, "msg", u == null ? "User not found." : "You have not submitted a trial test yet.");
                JsonObject r = u.getAsJsonObject("trialResult").deepCopy();
                r.addProperty("videoUrl", base + s(r, "videoUrl"));
                r.addProperty("error", false);
                r.addProperty("msg", "");
                r.addProperty("totalTrialTestAttempts", s(u, "totalTrialTestAttempts"));
                u.addProperty("trialTestStatus", "Passed".equals(s(r, "finalResult")) ? "1" : "0");
                return r;
            }
            case "getShortUrl": {
                String url = s(q, "url").trim().replaceFirst("[?#].*$", "").replaceFirst("/+$", "");
                String code = url.substring(url.lastIndexOf('/') + 1);
                JsonObject links = db.getAsJsonObject("shortLinks");
                return o("status", links.has(code) && !code.isEmpty() ? o("error", false, "msg", "", "url", s(links, code))
                    : o("error", true, "msg", "This link is not valid.", "url", ""));
            }
            case "imageUpload": {
                u = user(s(q, "userId"));
                Object[] org = files.get("orgImg"), crop = files.get("cropImg");
                if (u == null || org == null || crop == null) return status(true, u == null ? "User not found." : "Please choose an image.");
                long now = System.currentTimeMillis();
                String ok = store("profile_pic/" + s(u, "id") + "/org_" + now, org), ck = store("profile_pic/" + s(u, "id") + "/crop_" + now, crop);
                u.addProperty("imgLink", base + ck);
                u.addProperty("orgImgLink", base + ok);
                JsonObject r = status(false, "Your profile picture has been updated.");
                r.getAsJsonObject("status").addProperty("crop_img_path", base + ck);
                r.getAsJsonObject("status").addProperty("org_img_path", base + ok);
                return r;
            }
            case "getfaqs.json": {
                JsonObject f = db.getAsJsonObject("faqs");
                return o("result", (f.has(s(q, "lang")) ? f.get(s(q, "lang")) : f.get("en")).deepCopy());
            }
            case "vote.json": {
                boolean known = false;
                for (JsonElement l : db.getAsJsonObject("faqs").asMap().values())
                    for (JsonElement f : l.getAsJsonArray()) known |= s(f.getAsJsonObject(), "faqId").equals(s(q, "faq_id"));
                if (user(s(q, "user_id")) == null || !known || !s(q, "vote").matches("[01]"))
                    return o("error", true, "message", "Your vote could not be recorded (unknown user, question or vote).");
                arr("faqVotes").add(o("user_id", s(q, "user_id"), "faq_id", s(q, "faq_id"), "vote", s(q, "vote"), "feedback", s(q, "feedback"), "lang", s(q, "lang")));
                return o("error", false, "message", "Thank you for your feedback!");
            }
            case "contacts.json":
                for (String k : new String[] {"fullname", "email", "message"}) if (s(q, k).trim().isEmpty()) return o("message", "Please fill in your " + k + ".");
                files.forEach((k, f) -> q.addProperty(k, base + store("contacts/" + next() + "/" + k, f)));
                arr("contacts").add(q.deepCopy());
                return o("message", "Thank you, " + s(q, "fullname") + ". We will get back to you at " + s(q, "email") + ".");
            default:
                throw new Http(404, status(true, "Unknown endpoint " + name));
        }
    }

    static JsonObject logId(JsonObject a, String msg) {
        String err = String.valueOf(a == null);
        return o("error", err, "msg", msg, "user_id", s(a, "user_id"), "log_id", s(a, "log_id"), "status", o("error", err, "msg", msg));
    }

    JsonObject poll(JsonObject p, String uid) {
        int total = 0;
        Map<String, Integer> n = new HashMap<>();
        String mine = null;
        for (JsonElement e : arr("pollVotes")) {
            JsonObject v = e.getAsJsonObject();
            if (!s(v, "poll_id").equals(s(p, "id"))) continue;
            total++;
            n.merge(s(v, "option_id"), 1, Integer::sum);
            if (s(v, "user_id").equals(uid)) mine = s(v, "option_id");
        }
        JsonObject r = p.deepCopy();
        for (JsonElement e : r.getAsJsonArray("options")) {
            JsonObject op = e.getAsJsonObject();
            int c = n.getOrDefault(s(op, "id"), 0);
            op.addProperty("totalSelected", c);
            op.addProperty("totalPercent", total == 0 ? 0 : Math.round(100f * c / total));
            op.addProperty("isSelectedOption", s(op, "id").equals(mine));
        }
        r.addProperty("totalParticipants", total);
        r.addProperty("isPollTaken", mine != null);
        return r;
    }

    /** Rates a submitted trial test from its saved results and recording; the user's trial status becomes "2" (in review). */
    void trialResult(JsonObject u, JsonObject t, JsonObject a, String key) {
        JsonObject r = a.has("result") ? a.getAsJsonObject("result") : new JsonObject();
        long used = s(r, "test_duration").matches("\\d+") ? Long.parseLong(s(r, "test_duration")) : 0, allowed = t.get("duration").getAsLong() * 60;
        long pct = used * 100 / allowed;
        int dur = used <= 0 || pct > 100 ? 1 : pct < 10 ? 2 : 5, events = 0, si = 1;
        for (JsonElement k : list(r, "task"))
            for (JsonElement ev : list(k.getAsJsonObject(), "userEvents")) events += list(ev.getAsJsonObject(), "events").size();
        for (JsonElement c : arr("trialCriteria"))
            if (s(c.getAsJsonObject(), "type").equals("Screen Iteraction Level"))
                for (String v : s(c.getAsJsonObject(), "value").split(",")) if (events >= Integer.parseInt(v.trim())) si++;
        si = Math.min(si, 5);
        String audio = "Recording received (" + objects.get(key).length + " bytes); audio is not analysed by the stand-in.";
        int rec = objects.get(key).length > 0 ? 5 : 1;
        u.addProperty("totalTrialTestAttempts", String.valueOf(Integer.parseInt("0" + s(u, "totalTrialTestAttempts")) + 1));
        u.addProperty("trialTestStatus", "2");
        u.add("trialResult", o("finalResult", dur >= 2 && si >= 2 && rec > 1 ? "Passed" : "Failed", "videoUrl", key, "resultData", o(
            "duration", param(dur, "You used " + pct + "% of the " + t.get("duration").getAsLong() + " minutes."),
            "noise", param(rec, audio), "voice", param(rec, audio),
            "screenInteraction", param(si, events + " screen interactions recorded."))));
    }

    String store(String key, Object[] file) {
        String name = (String) file[0];
        String k = key + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        objects.put(k, (byte[]) file[2]);
        objectTypes.put(k, (String) file[1]);
        return k;
    }
}
