// Stand-in for the app's backend server (not available here): the in-memory data and the work behind each call.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** All data lives in the JSON objects read from sample-data.json and is changed in place. Not thread-safe: callers lock it. */
final class Store {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    static final Duration SESSION_LENGTH = Duration.ofHours(24);

    /** An error answered as {"message": ...} with the given HTTP status. */
    static final class ApiError extends RuntimeException {
        final int status;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    /** A reply that carries a "message" next to "data". */
    record Reply(Object data, String message) {}

    /** A plain-text reply (subtitle downloads). */
    record Raw(String text) {}

    private record Session(int accountId, Instant expiry) {}

    private final SecureRandom random = new SecureRandom();
    private final JSONObject data;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();   // email -> pending code
    private final Map<String, String> lastCodes = new HashMap<>();    // email -> last code sent
    /** "http://host:port/" of the request being answered; media and file urls are built from it. */
    String base = "http://localhost/";

    Store(JSONObject data) {
        this.data = data;
        for (JSONObject a : list("accounts")) {
            a.put("email", a.optString("email").toLowerCase(Locale.ROOT));
            for (String k : new String[] {"linked", "goals", "toolbox", "notifications", "children"}) {
                if (a.optJSONArray(k) == null) a.put(k, new JSONArray());
            }
        }
    }

    /** Reads sample-data.json: -Dbackend.data, else stubs/backend/sample-data.json in the working directory or above it. */
    static JSONObject loadSampleData() {
        List<Path> candidates = new ArrayList<>();
        String prop = System.getProperty("backend.data");
        if (prop != null) candidates.add(Paths.get(prop));
        candidates.add(Paths.get("sample-data.json"));
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            candidates.add(d.resolve("stubs/backend/sample-data.json"));
        }
        for (Path p : candidates) {
            if (Files.isRegularFile(p)) {
                try {
                    return new JSONObject(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
                } catch (IOException | JSONException e) {
                    throw new IllegalStateException("Cannot read " + p + ": " + e.getMessage(), e);
                }
            }
        }
        throw new IllegalStateException("sample-data.json not found (set -Dbackend.data=PATH)");
    }

    // ---------------------------------------------------------------- helpers

    static String now() { return DATE.format(Instant.now()); }

    static ApiError bad(String message) { return new ApiError(400, message); }

    static ApiError notFound(String message) { return new ApiError(404, message); }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.optJSONObject(i));
        return out;
    }

    private List<JSONObject> list(String key) { return objects(data.optJSONArray(key)); }

    static JSONArray toArray(List<JSONObject> items) {
        JSONArray out = new JSONArray();
        items.forEach(out::put);
        return out;
    }

    static boolean hasInt(JSONArray array, int value) {
        for (int i = 0; i < array.length(); i++) if (array.optInt(i) == value) return true;
        return false;
    }

    static boolean removeInt(JSONArray array, int value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optInt(i) == value) { array.remove(i); return true; }
        }
        return false;
    }

    /** A string parameter, trimmed; "" when absent or null. */
    static String str(JSONObject p, String key) {
        Object v = p.opt(key);
        return v == null || v == JSONObject.NULL ? "" : v.toString().trim();
    }

    /** An int parameter (JSON number or numeric string); fallback when absent. */
    static Integer integer(JSONObject p, String key, Integer fallback) {
        String s = str(p, key);
        if (s.isEmpty()) return fallback;
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw bad(key + " must be a number");
        }
    }

    private static int nextId(List<JSONObject> items) {
        int max = 0;
        for (JSONObject o : items) max = Math.max(max, o.optInt("id"));
        return max + 1;
    }

    private static JSONObject find(List<JSONObject> items, int id) {
        for (JSONObject o : items) if (o.optInt("id") == id) return o;
        return null;
    }

    private static List<JSONObject> filter(List<JSONObject> items, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : items) if (keep.test(o)) out.add(o);
        return out;
    }

    private String randomCode(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    // ---------------------------------------------------------------- accounts and sessions

    JSONObject accountByEmail(String email) {
        String e = email.trim().toLowerCase(Locale.ROOT);
        for (JSONObject a : list("accounts")) if (a.optString("email").equals(e)) return a;
        return null;
    }

    private JSONObject accountById(int id) { return find(list("accounts"), id); }

    private static boolean subscribed(JSONObject a) { return a.optBoolean("subscribed"); }

    private JSONObject newSession(JSONObject a, boolean newlyRegistered) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        Instant expiry = Instant.now().plus(SESSION_LENGTH);
        sessions.put(token.toString(), new Session(a.optInt("id"), expiry));
        int type = a.optInt("type_id");
        return new JSONObject()
                .put("token", token.toString())
                .put("token_expiry", DATE.format(expiry))
                .put("account_type_id", type)
                .put("subscribed", subscribed(a) ? 1 : 0)
                .put("email", a.optString("email"))
                .put("first_name", a.optString("first_name"))
                .put("active_topic", type == 1 ? 1 : 0)
                .put("app_type", type)
                .put("newly_registered", newlyRegistered ? 1 : 0);
    }

    /** The account of a live session, or 401. */
    JSONObject auth(String token) {
        if (token == null || token.isBlank()) throw new ApiError(401, "Please log in");
        Session s = sessions.get(token.trim());
        if (s == null || s.expiry().isBefore(Instant.now())) {
            sessions.remove(token.trim());
            throw new ApiError(401, "Session expired");
        }
        JSONObject a = accountById(s.accountId());
        if (a == null) throw new ApiError(401, "Session expired");
        return a;
    }

    JSONObject login(JSONObject p) {
        String email = str(p, "email"), password = str(p, "password");
        if (email.isEmpty() || password.isEmpty()) throw bad("Please enter your email and password");
        JSONObject a = accountByEmail(email);
        if (a == null || !a.optString("password").equals(p.optString("password"))) {
            throw bad("Incorrect email or password");
        }
        return newSession(a, false);
    }

    JSONObject register(JSONObject p) {
        List<String> missing = new ArrayList<>();
        for (String k : new String[] {"first_name", "last_name", "email", "password"}) {
            if (str(p, k).isEmpty()) missing.add(k.replace('_', ' '));
        }
        if (!missing.isEmpty()) throw bad("Please fill in: " + String.join(", ", missing));
        int type = integer(p, "type_id", 0);
        if (type != 1 && type != 2) throw bad("Unknown account type");
        String email = str(p, "email").toLowerCase(Locale.ROOT);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw bad("Please enter a valid email address");
        if (accountByEmail(email) != null) throw bad("An account with this email already exists");
        JSONObject a = new JSONObject()
                .put("id", nextId(list("accounts")))
                .put("email", email)
                .put("password", p.optString("password"))
                .put("type_id", type)
                .put("first_name", str(p, "first_name"))
                .put("last_name", str(p, "last_name"))
                .put("allow_emails", integer(p, "allow_emails", 0) == 1 ? 1 : 0)
                .put("age", JSONObject.NULL)
                .put("link_code", newLinkCode())
                .put("had_trial", false)
                .put("linked", new JSONArray()).put("goals", new JSONArray()).put("toolbox", new JSONArray())
                .put("notifications", new JSONArray()).put("children", new JSONArray());
        data.optJSONArray("accounts").put(a);
        return newSession(a, true);
    }

    private String newLinkCode() {
        while (true) {
            String code = randomCode("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
            boolean used = false;
            for (JSONObject a : list("accounts")) used |= code.equalsIgnoreCase(a.optString("link_code"));
            if (!used) return code;
        }
    }

    Reply requestResetCode(JSONObject p) {
        String email = str(p, "email");
        if (email.isEmpty()) throw bad("Please enter your email");
        JSONObject a = accountByEmail(email);
        if (a == null) throw notFound("No account with this email");
        String code = randomCode("0123456789", 6);
        resetCodes.put(a.optString("email"), code);
        lastCodes.put(a.optString("email"), code);
        System.out.println("reset code for " + a.optString("email") + ": " + code);
        return new Reply(new JSONObject().put("email", a.optString("email")),
                "A reset code has been sent to " + a.optString("email"));
    }

    JSONObject resetPassword(JSONObject p) {
        String email = str(p, "email"), code = str(p, "reset_code"), password = p.optString("password");
        if (code.isEmpty()) throw bad("Please enter the reset code");
        if (password.isBlank()) throw bad("Please enter a new password");
        JSONObject a = email.isEmpty() ? null : accountByEmail(email);
        if (a == null || !code.equals(resetCodes.get(a.optString("email")))) {
            throw bad("The reset code is not correct");
        }
        resetCodes.remove(a.optString("email"));
        a.put("password", password);
        return newSession(a, false);
    }

    String lastResetCode(String email) { return lastCodes.get(email.trim().toLowerCase(Locale.ROOT)); }

    void expireSessions() {
        Instant past = Instant.now().minusSeconds(1);
        sessions.replaceAll((token, s) -> new Session(s.accountId(), past));
    }

    void setSubscribed(String email, boolean value) { requireAccount(email).put("subscribed", value); }

    private JSONObject requireAccount(String email) {
        JSONObject a = accountByEmail(email);
        if (a == null) throw new IllegalArgumentException("No account " + email);
        return a;
    }

    JSONObject account(JSONObject a) {
        return new JSONObject()
                .put("id", a.optInt("id"))
                .put("email", a.optString("email"))
                .put("first_name", a.optString("first_name"))
                .put("last_name", a.optString("last_name"))
                .put("allow_emails", a.optInt("allow_emails"))
                .put("account_type_id", a.optInt("type_id"))
                .put("subscribed", subscribed(a) ? 1 : 0)
                .put("link_code", a.optString("link_code"))
                .put("age", a.opt("age") == null ? JSONObject.NULL : a.get("age"));
    }

    Reply updateAccount(JSONObject a, JSONObject p) {
        boolean changed = false;
        for (String k : new String[] {"first_name", "last_name"}) {
            if (p.has(k)) {
                if (str(p, k).isEmpty()) throw bad("Please enter your " + k.replace('_', ' '));
                a.put(k, str(p, k));
                changed = true;
            }
        }
        if (p.has("allow_emails")) { a.put("allow_emails", integer(p, "allow_emails", 0) == 1 ? 1 : 0); changed = true; }
        if (p.has("email")) {
            String email = str(p, "email").toLowerCase(Locale.ROOT);
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw bad("Please enter a valid email address");
            JSONObject other = accountByEmail(email);
            if (other != null && other != a) throw bad("An account with this email already exists");
            a.put("email", email);
            changed = true;
        }
        if (p.has("password")) {
            if (p.optString("password").isBlank()) throw bad("Please enter a password");
            a.put("password", p.optString("password"));
            changed = true;
        }
        if (p.has("age")) {
            Integer age = integer(p, "age", null);
            if (age == null || age < 1 || age > 120) throw bad("Please enter a valid age");
            a.put("age", age);
            changed = true;
        }
        if (!changed) throw bad("Nothing to update");
        return new Reply(account(a), "Account updated");
    }

    Reply logout(String token) {
        sessions.remove(token.trim());
        return new Reply(new JSONObject(), "Logged out");
    }

    Reply deleteAccount(JSONObject a) {
        int id = a.optInt("id");
        JSONArray accounts = data.optJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject other = accounts.optJSONObject(i);
            if (other == a) { accounts.remove(i); i--; } else removeInt(other.optJSONArray("linked"), id);
        }
        sessions.values().removeIf(s -> s.accountId() == id);
        return new Reply(new JSONObject(), "Account deleted");
    }

    JSONObject subscribedState(JSONObject a) { return new JSONObject().put("subscribed", subscribed(a) ? 1 : 0); }

    JSONObject trial(JSONObject a) {
        return new JSONObject().put("available_trial_period", a.optBoolean("had_trial") ? 0 : 1);
    }

    JSONObject pushToken(JSONObject a, JSONObject p) {
        if (str(p, "token").isEmpty()) throw bad("token is required");
        a.put("push_token", str(p, "token"));
        return new JSONObject().put("push_token", str(p, "token"));
    }

    JSONObject notificationsAuthorisation(JSONObject a, JSONObject p) {
        if (str(p, "status").isEmpty()) throw bad("status is required");
        JSONObject auth = new JSONObject().put("status", str(p, "status")).put("platform_id", integer(p, "platform_id", 1));
        a.put("notifications_authorisation", auth);
        return auth;
    }

    // ---------------------------------------------------------------- content

    private JSONObject content(int id) {
        JSONObject c = find(list("contents"), id);
        if (c == null) throw notFound("Content not found");
        return c;
    }

    private static boolean locked(JSONObject a, JSONObject c) { return c.optInt("premium") == 1 && !subscribed(a); }

    private String fileUrl(String folder, JSONObject o, String key) {
        String name = o.optString(key, "");
        return name.isEmpty() || o.isNull(key) ? null : base + folder + "/" + name;
    }

    private static Object duration(JSONObject c) {
        if (c.isNull("duration_seconds")) return JSONObject.NULL;
        int s = c.optInt("duration_seconds");
        return String.format("%d:%02d", s / 60, s % 60);
    }

    /** A content item as lists show it. */
    private JSONObject item(JSONObject a, JSONObject c) {
        String image = fileUrl("files", c, "image_file");
        return new JSONObject()
                .put("id", c.optInt("id"))
                .put("type_id", c.optInt("type_id"))
                .put("title", c.optString("title"))
                .put("duration", duration(c))
                .put("locked", locked(a, c) ? 1 : 0)
                .put("toolbox", hasInt(a.optJSONArray("toolbox"), c.optInt("id")) ? 1 : 0)
                .put("image_file_url", image == null ? JSONObject.NULL : image)
                .put("topic_id", c.optInt("topic_id"))
                .put("description", c.opt("description") == null ? JSONObject.NULL : c.get("description"));
    }

    private JSONArray items(JSONObject a, List<JSONObject> contents) {
        JSONArray out = new JSONArray();
        for (JSONObject c : contents) out.put(item(a, c));
        return out;
    }

    JSONArray contents(JSONObject a, JSONObject p) {
        Integer topic = integer(p, "topic_id", null), type = integer(p, "type_id", null);
        return items(a, filter(list("contents"), c ->
                (topic == null || c.optInt("topic_id") == topic) && (type == null || c.optInt("type_id") == type)));
    }

    JSONArray recentContents(JSONObject a) {
        List<JSONObject> all = list("contents");
        all.sort(Comparator.comparing((JSONObject c) -> c.optString("created_at")).reversed());
        return items(a, all.subList(0, Math.min(10, all.size())));
    }

    /** Other content tagged with body_part_id; without it, other content sharing a body part or the topic. */
    JSONArray recommendedContents(JSONObject a, JSONObject p) {
        Integer id = integer(p, "content_id", null);
        if (id == null) throw bad("content_id is required");
        JSONObject base = content(id);
        Integer part = integer(p, "body_part_id", null);
        JSONArray parts = base.optJSONArray("body_parts") == null ? new JSONArray() : base.optJSONArray("body_parts");
        List<JSONObject> found = filter(list("contents"), c -> {
            if (c.optInt("id") == id) return false;
            JSONArray tags = c.optJSONArray("body_parts") == null ? new JSONArray() : c.optJSONArray("body_parts");
            if (part != null) return hasInt(tags, part);
            if (c.optInt("topic_id") == base.optInt("topic_id")) return true;
            for (int i = 0; i < tags.length(); i++) if (hasInt(parts, tags.optInt(i))) return true;
            return false;
        });
        return items(a, found.subList(0, Math.min(6, found.size())));
    }

    private JSONObject media(JSONObject c, String key) {
        return new JSONObject().put("url_stream", fileUrl("media", c, key)).put("filename", c.optString(key));
    }

    JSONObject contentDetail(JSONObject a, int id) {
        JSONObject c = content(id);
        JSONObject out = item(a, c)
                .put("author", new JSONObject().put("full_name", c.optString("author", "")))
                .put("feedback", c.optInt("feedback"));
        if (locked(a, c)) return out;   // locked: no body or media; the app opens Subscribe
        if (!c.isNull("body")) out.put("body", c.optString("body"));
        for (String k : new String[] {"audio_file", "audio_file2", "video_file"}) {
            if (!c.isNull(k)) out.put(k, media(c, k));
        }
        if (!c.isNull("subtitle_file_id")) out.put("subtitle_file", new JSONObject().put("id", c.optInt("subtitle_file_id")));
        if (!c.isNull("breathing_exercise")) out.put("breathing_exercise", new JSONObject(c.optJSONObject("breathing_exercise").toString()));
        return out;
    }

    Raw subtitle(int id) {
        JSONObject s = find(list("subtitle_files"), id);
        if (s == null) throw notFound("Subtitle file not found");
        return new Raw(s.optString("text"));
    }

    private JSONObject topicView(JSONObject t) {
        String image = fileUrl("files", t, "image_file");
        return new JSONObject()
                .put("id", t.optInt("id"))
                .put("parent_id", t.optInt("parent_id"))
                .put("title", t.optString("title"))
                .put("description", t.opt("description") == null ? JSONObject.NULL : t.get("description"))
                .put("image_file_url", image == null ? JSONObject.NULL : image);
    }

    JSONArray topics(JSONObject p) {
        Integer parent = integer(p, "parent_id", null);
        JSONArray out = new JSONArray();
        for (JSONObject t : list("topics")) if (parent == null || t.optInt("parent_id") == parent) out.put(topicView(t));
        return out;
    }

    JSONObject topic(JSONObject a, int id) {
        JSONObject t = find(list("topics"), id);
        if (t == null) throw notFound("Topic not found");
        return topicView(t).put("contents", items(a, filter(list("contents"), c -> c.optInt("topic_id") == id)));
    }

    JSONArray toolbox(JSONObject a) {
        JSONArray box = a.optJSONArray("toolbox");
        JSONArray out = new JSONArray();
        for (JSONObject t : list("topics")) {
            List<JSONObject> mine = filter(list("contents"), c -> c.optInt("topic_id") == t.optInt("id") && hasInt(box, c.optInt("id")));
            if (!mine.isEmpty()) out.put(topicView(t).put("contents", items(a, mine)));
        }
        return out;
    }

    Reply addToToolbox(JSONObject a, JSONObject p) {
        Integer id = integer(p, "content_id", null);
        if (id == null) throw bad("content_id is required");
        content(id);
        JSONArray box = a.optJSONArray("toolbox");
        if (!hasInt(box, id)) box.put(id);
        return new Reply(new JSONObject().put("content_id", id).put("toolbox", 1), "Added to toolbox");
    }

    Reply removeFromToolbox(JSONObject a, JSONObject p) {
        Integer id = integer(p, "content_id", null);
        if (id == null) throw bad("content_id is required");
        removeInt(a.optJSONArray("toolbox"), id);
        return new Reply(new JSONObject().put("content_id", id).put("toolbox", 0), "Removed from toolbox");
    }

    JSONArray copingCards() { return new JSONArray(data.optJSONArray("coping_cards").toString()); }

    JSONArray backgroundFiles() {
        JSONArray out = new JSONArray();
        for (JSONObject f : list("background_files")) {
            out.put(new JSONObject().put("id", f.optInt("id")).put("filename", f.optString("filename"))
                    .put("url", fileUrl("files", f, "filename")));
        }
        return out;
    }

    /** Whether /files/name is a background file or an image named in the data. */
    boolean isFile(String name) {
        for (String key : new String[] {"background_files", "topics", "contents"}) {
            for (JSONObject o : list(key)) {
                if (name.equals(o.optString("filename")) || name.equals(o.optString("image_file"))) return true;
            }
        }
        return false;
    }

    /** Whether /media/name is a media file of some content. */
    boolean isMedia(String name) {
        for (JSONObject c : list("contents")) {
            for (String k : new String[] {"audio_file", "audio_file2", "video_file"}) if (name.equals(c.optString(k))) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- goals, notifications

    JSONArray goals(JSONObject a) {
        JSONArray out = new JSONArray();
        for (JSONObject g : list("goals")) {
            out.put(new JSONObject().put("id", g.optInt("id")).put("description", g.optString("description"))
                    .put("selected", hasInt(a.optJSONArray("goals"), g.optInt("id")) ? 1 : 0));
        }
        return out;
    }

    JSONArray saveGoals(JSONObject a, JSONObject p) {
        Object v = p.opt("goal_ids");
        JSONArray ids;
        if (v instanceof JSONArray arr) ids = arr;
        else if (v == null || v == JSONObject.NULL || v.toString().isBlank()) ids = new JSONArray();
        else ids = new JSONArray("[" + v.toString().replaceAll("[\\[\\]]", "") + "]");   // "1,3"
        JSONArray chosen = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            int id = ids.optInt(i, -1);
            if (find(list("goals"), id) == null) throw bad("Unknown goal " + ids.opt(i));
            if (!hasInt(chosen, id)) chosen.put(id);
        }
        a.put("goals", chosen);
        return goals(a);
    }

    private static List<JSONObject> newestFirst(List<JSONObject> items) {
        items.sort(Comparator.comparing((JSONObject o) -> o.optString("created_at")).thenComparing(o -> o.optInt("id")).reversed());
        return items;
    }

    private JSONArray notificationViews(List<JSONObject> items) {
        JSONArray out = new JSONArray();
        for (JSONObject n : newestFirst(items)) {
            out.put(new JSONObject().put("id", n.optInt("id")).put("content_id", n.optInt("content_id"))
                    .put("title", n.optString("title")).put("body", n.optString("body"))
                    .put("read", n.optInt("read")).put("created_at", n.optString("created_at")));
        }
        return out;
    }

    JSONArray notifications(JSONObject a) { return notificationViews(objects(a.optJSONArray("notifications"))); }

    JSONArray unreadNotifications(JSONObject a) {
        return notificationViews(filter(objects(a.optJSONArray("notifications")), n -> n.optInt("read") == 0));
    }

    JSONArray markNotificationsRead(JSONObject a) {
        for (JSONObject n : objects(a.optJSONArray("notifications"))) n.put("read", 1);
        return notifications(a);
    }

    int addNotification(String email, int contentId, String title, String body) {
        JSONObject a = requireAccount(email);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject acc : list("accounts")) all.addAll(objects(acc.optJSONArray("notifications")));
        int id = nextId(all);
        a.optJSONArray("notifications").put(new JSONObject().put("id", id).put("content_id", contentId)
                .put("title", title).put("body", body).put("read", 0).put("created_at", now()));
        return id;
    }

    // ---------------------------------------------------------------- children

    private JSONObject child(JSONObject a, int id) {
        JSONObject c = find(objects(a.optJSONArray("children")), id);
        if (c == null) throw notFound("Child not found");
        return c;
    }

    JSONArray children(JSONObject a) {
        JSONArray out = new JSONArray();
        for (JSONObject c : objects(a.optJSONArray("children"))) {
            out.put(new JSONObject().put("id", c.optInt("id")).put("first_name", c.optString("first_name")).put("age", c.get("age")));
        }
        return out;
    }

    Reply addChild(JSONObject a, JSONObject p) {
        if (a.optInt("type_id") != 1) throw new ApiError(403, "Only parent accounts can add children");
        String name = str(p, "first_name");
        if (name.isEmpty()) throw bad("Please enter your child's first name");
        Integer age = integer(p, "age", null);
        if (age == null || age < 0 || age > 30) throw bad("Please enter your child's age");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject acc : list("accounts")) all.addAll(objects(acc.optJSONArray("children")));
        JSONObject c = new JSONObject().put("id", nextId(all)).put("first_name", name).put("age", age)
                .put("usage", new JSONArray()).put("diary_entries", new JSONArray());
        a.optJSONArray("children").put(c);
        return new Reply(new JSONObject().put("id", c.optInt("id")).put("first_name", name).put("age", age), "Child added");
    }

    JSONObject childDetails(JSONObject a, int id) {
        JSONObject child = child(a, id);
        JSONArray usage = new JSONArray();
        for (JSONObject type : list("content_types")) {
            int count = 0, seconds = 0;
            for (JSONObject u : objects(child.optJSONArray("usage"))) {
                if (content(u.optInt("content_id")).optInt("type_id") == type.optInt("id")) {
                    count++;
                    seconds += u.optInt("progress_seconds", 0);
                }
            }
            usage.put(new JSONObject().put("id", type.optInt("id")).put("name", type.optString("name"))
                    .put("usage_count", count).put("usage_progress_seconds", seconds));
        }
        return new JSONObject().put("id", id).put("first_name", child.optString("first_name"))
                .put("age", child.get("age")).put("content_type_usage", usage);
    }

    JSONArray childUsage(JSONObject a, int id, JSONObject p) {
        Integer type = integer(p, "content_type_id", null);
        JSONArray out = new JSONArray();
        for (JSONObject u : newestFirst(objects(child(a, id).optJSONArray("usage")))) {
            JSONObject c = content(u.optInt("content_id"));
            if (type != null && c.optInt("type_id") != type) continue;
            out.put(new JSONObject().put("created_at", u.optString("created_at"))
                    .put("progress_seconds", u.isNull("progress_seconds") ? JSONObject.NULL : u.get("progress_seconds"))
                    .put("content", new JSONObject().put("id", c.optInt("id")).put("title", c.optString("title")).put("type_id", c.optInt("type_id"))));
        }
        return out;
    }

    JSONArray diaryEntries(JSONObject a, int id) {
        JSONArray out = new JSONArray();
        for (JSONObject e : newestFirst(objects(child(a, id).optJSONArray("diary_entries")))) {
            out.put(new JSONObject().put("id", e.optInt("id")).put("created_at", e.optString("created_at")));
        }
        return out;
    }

    JSONObject diaryEntry(JSONObject a, int childId, int id) {
        JSONObject e = find(objects(child(a, childId).optJSONArray("diary_entries")), id);
        if (e == null) throw notFound("Diary entry not found");
        return new JSONObject().put("id", id).put("created_at", e.optString("created_at")).put("text", e.optString("text"));
    }

    // ---------------------------------------------------------------- linked accounts

    private static JSONObject linkView(JSONObject o) {
        return new JSONObject().put("id", o.optInt("id")).put("first_name", o.optString("first_name"))
                .put("last_name", o.optString("last_name")).put("email", o.optString("email"));
    }

    JSONArray linkedAccounts(JSONObject a) {
        JSONArray out = new JSONArray();
        JSONArray ids = a.optJSONArray("linked");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject o = accountById(ids.optInt(i));
            if (o != null) out.put(linkView(o));
        }
        return out;
    }

    JSONObject linkedAccount(JSONObject a, int id) {
        JSONObject o = hasInt(a.optJSONArray("linked"), id) ? accountById(id) : null;
        if (o == null) throw notFound("Linked account not found");
        return linkView(o);
    }

    Reply link(JSONObject a, JSONObject p) {
        String email = str(p, "email"), code = str(p, "link_code");
        if (email.isEmpty() || code.isEmpty()) throw bad("Please enter the email and link code");
        JSONObject other = accountByEmail(email);
        if (other == null) throw notFound("No account with this email");
        if (other == a) throw bad("You cannot link your own account");
        if (!code.equalsIgnoreCase(other.optString("link_code"))) throw bad("The link code is not correct");
        if (other.optInt("type_id") == a.optInt("type_id")) throw bad("Only a parent and a teen account can be linked");
        if (!hasInt(a.optJSONArray("linked"), other.optInt("id"))) a.optJSONArray("linked").put(other.optInt("id"));
        if (!hasInt(other.optJSONArray("linked"), a.optInt("id"))) other.optJSONArray("linked").put(a.optInt("id"));
        return new Reply(linkView(other), "Account linked");
    }

    Reply unlink(JSONObject a, JSONObject p) {
        String email = str(p, "email");
        if (email.isEmpty()) throw bad("email is required");
        JSONObject other = accountByEmail(email);
        if (other == null || !removeInt(a.optJSONArray("linked"), other.optInt("id"))) {
            throw notFound("This account is not linked");
        }
        removeInt(other.optJSONArray("linked"), a.optInt("id"));
        return new Reply(linkView(other), "Account unlinked");
    }
}
