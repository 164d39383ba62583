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

/**
 * All data lives in the JSON objects read from sample-data.json and is changed in place.
 * Not thread-safe: Backend locks it. Reads use opt* and writes go through obj()/set(), because
 * Android's org.json declares a checked JSONException.
 */
final class Store {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    static final Duration SESSION_LENGTH = Duration.ofHours(24);
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    /** An error answered as {"message": ...} with the given HTTP status. */
    @SuppressWarnings("serial")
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
            set(a, "email", a.optString("email").toLowerCase(Locale.ROOT));
            for (String k : new String[] {"linked", "goals", "toolbox", "notifications", "children"}) {
                if (a.optJSONArray(k) == null) set(a, k, new JSONArray());
            }
        }
    }

    /** Reads stubs/backend/sample-data.json from the working directory or a folder above it. */
    static JSONObject loadSampleData() {
        List<Path> candidates = new ArrayList<>();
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

    /** Sets key to value (Java null becomes JSON null). */
    static JSONObject set(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** A new object from key, value, key, value, ... */
    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) set(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /** The value, or JSON null when absent. */
    static Object nullable(JSONObject o, String key) { return o.isNull(key) ? JSONObject.NULL : o.opt(key); }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.optJSONObject(i));
        return out;
    }

    private List<JSONObject> list(String key) { return objects(data.optJSONArray(key)); }

    static boolean hasInt(JSONArray array, int value) {
        for (int i = 0; array != null && i < array.length(); i++) if (array.optInt(i) == value) return true;
        return false;
    }

    static boolean removeInt(JSONArray array, int value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optInt(i) == value) { array.remove(i); return true; }
        }
        return false;
    }

    /** A string parameter, trimmed; "" when absent or null. */
    static String str(JSONObject p, String key) { return p.isNull(key) ? "" : p.opt(key).toString().trim(); }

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

    private static List<JSONObject> newestFirst(List<JSONObject> items) {
        items.sort(Comparator.comparing((JSONObject o) -> o.optString("created_at")).thenComparing(o -> o.optInt("id")).reversed());
        return items;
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

    private static int subscribed(JSONObject a) { return a.optBoolean("subscribed") ? 1 : 0; }

    private JSONObject newSession(JSONObject a, boolean newlyRegistered) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        Instant expiry = Instant.now().plus(SESSION_LENGTH);
        sessions.put(token.toString(), new Session(a.optInt("id"), expiry));
        int type = a.optInt("type_id");
        return obj("token", token.toString(), "token_expiry", DATE.format(expiry),
                "account_type_id", type, "subscribed", subscribed(a),
                "email", a.optString("email"), "first_name", a.optString("first_name"),
                "active_topic", type == 1 ? 1 : 0, "app_type", type, "newly_registered", newlyRegistered ? 1 : 0);
    }

    /** The account of a live session, or 401. */
    JSONObject auth(String token) {
        if (token == null || token.isBlank()) throw new ApiError(401, "Please log in");
        Session s = sessions.get(token.trim());
        JSONObject a = s == null ? null : accountById(s.accountId());
        if (a == null || s.expiry().isBefore(Instant.now())) {
            sessions.remove(token.trim());
            throw new ApiError(401, "Session expired");
        }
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
        if (!email.matches(EMAIL)) throw bad("Please enter a valid email address");
        if (accountByEmail(email) != null) throw bad("An account with this email already exists");
        JSONObject a = obj("id", nextId(list("accounts")), "email", email, "password", p.optString("password"),
                "type_id", type, "first_name", str(p, "first_name"), "last_name", str(p, "last_name"),
                "allow_emails", integer(p, "allow_emails", 0) == 1 ? 1 : 0, "age", null,
                "link_code", newLinkCode(), "had_trial", false,
                "linked", new JSONArray(), "goals", new JSONArray(), "toolbox", new JSONArray(),
                "notifications", new JSONArray(), "children", new JSONArray());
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
        if (str(p, "email").isEmpty()) throw bad("Please enter your email");
        JSONObject a = accountByEmail(str(p, "email"));
        if (a == null) throw notFound("No account with this email");
        String email = a.optString("email"), code = randomCode("0123456789", 6);
        resetCodes.put(email, code);
        lastCodes.put(email, code);
        System.out.println("reset code for " + email + ": " + code);
        return new Reply(obj("email", email), "A reset code has been sent to " + email);
    }

    JSONObject resetPassword(JSONObject p) {
        String email = str(p, "email"), code = str(p, "reset_code"), password = p.optString("password");
        if (code.isEmpty()) throw bad("Please enter the reset code");
        if (p.isNull("password") || password.isBlank()) throw bad("Please enter a new password");
        JSONObject a = email.isEmpty() ? null : accountByEmail(email);
        if (a == null || !code.equals(resetCodes.get(a.optString("email")))) throw bad("The reset code is not correct");
        resetCodes.remove(a.optString("email"));
        set(a, "password", password);
        return newSession(a, false);
    }

    String lastResetCode(String email) { return lastCodes.get(email.trim().toLowerCase(Locale.ROOT)); }

    void expireSessions() {
        Instant past = Instant.now().minusSeconds(1);
        sessions.replaceAll((token, s) -> new Session(s.accountId(), past));
    }

    void clearBackgroundFiles() { set(data, "background_files", new JSONArray()); }

    void setSubscribed(String email, boolean value) { set(requireAccount(email), "subscribed", value); }

    private JSONObject requireAccount(String email) {
        JSONObject a = accountByEmail(email);
        if (a == null) throw new IllegalArgumentException("No account " + email);
        return a;
    }

    JSONObject account(JSONObject a) {
        return obj("id", a.optInt("id"), "email", a.optString("email"),
                "first_name", a.optString("first_name"), "last_name", a.optString("last_name"),
                "allow_emails", a.optInt("allow_emails"), "account_type_id", a.optInt("type_id"),
                "subscribed", subscribed(a), "link_code", a.optString("link_code"), "age", nullable(a, "age"));
    }

    /** Any of first_name, last_name, allow_emails, password, age. */
    Reply updateAccount(JSONObject a, JSONObject p) {
        JSONObject changes = new JSONObject();
        for (String k : new String[] {"first_name", "last_name"}) {
            if (p.has(k)) {
                if (str(p, k).isEmpty()) throw bad("Please enter your " + k.replace('_', ' '));
                set(changes, k, str(p, k));
            }
        }
        if (p.has("allow_emails")) set(changes, "allow_emails", integer(p, "allow_emails", 0) == 1 ? 1 : 0);
        if (p.has("password")) {
            if (p.isNull("password") || p.optString("password").isBlank()) throw bad("Please enter a password");
            set(changes, "password", p.optString("password"));
        }
        if (p.has("age")) {
            Integer age = integer(p, "age", null);
            if (age == null || age < 1 || age > 120) throw bad("Please enter a valid age");
            set(changes, "age", age);
        }
        if (changes.length() == 0) throw bad("Nothing to update");
        JSONArray keys = changes.names();
        for (int i = 0; i < keys.length(); i++) set(a, keys.optString(i), changes.opt(keys.optString(i)));
        return new Reply(account(a), "Account updated");
    }

    Reply logout(String token) {
        sessions.remove(token.trim());
        return new Reply(new JSONObject(), "Logged out");
    }

    Reply deleteAccount(JSONObject a) {
        int id = a.optInt("id");
        JSONArray accounts = data.optJSONArray("accounts");
        for (int i = accounts.length() - 1; i >= 0; i--) {
            JSONObject other = accounts.optJSONObject(i);
            if (other == a) accounts.remove(i); else removeInt(other.optJSONArray("linked"), id);
        }
        sessions.values().removeIf(s -> s.accountId() == id);
        return new Reply(new JSONObject(), "Account deleted");
    }

    JSONObject subscribedState(JSONObject a) { return obj("subscribed", subscribed(a)); }

    JSONObject trial(JSONObject a) { return obj("available_trial_period", a.optBoolean("had_trial") ? 0 : 1); }

    JSONObject pushToken(JSONObject a, JSONObject p) {
        if (str(p, "token").isEmpty()) throw bad("token is required");
        set(a, "push_token", str(p, "token"));
        return obj("push_token", str(p, "token"));
    }

    JSONObject notificationsAuthorisation(JSONObject a, JSONObject p) {
        if (str(p, "status").isEmpty()) throw bad("status is required");
        JSONObject auth = obj("status", str(p, "status"), "platform_id", integer(p, "platform_id", 1));
        set(a, "notifications_authorisation", auth);
        return auth;
    }

    // ---------------------------------------------------------------- content

    private JSONObject content(int id) {
        JSONObject c = find(list("contents"), id);
        if (c == null) throw notFound("Content not found");
        return c;
    }

    private static boolean locked(JSONObject a, JSONObject c) { return c.optInt("premium") == 1 && subscribed(a) == 0; }

    /** base + folder/name for the file named by key, or null. */
    private String fileUrl(String folder, JSONObject o, String key) {
        return o.isNull(key) ? null : base + folder + "/" + o.optString(key);
    }

    private static Object duration(JSONObject c) {
        if (c.isNull("duration_seconds")) return null;
        int s = c.optInt("duration_seconds");
        return String.format("%d:%02d", s / 60, s % 60);
    }

    /** A content item as lists show it. */
    private JSONObject item(JSONObject a, JSONObject c) {
        return obj("id", c.optInt("id"), "type_id", c.optInt("type_id"), "title", c.optString("title"),
                "duration", duration(c), "locked", locked(a, c) ? 1 : 0,
                "toolbox", hasInt(a.optJSONArray("toolbox"), c.optInt("id")) ? 1 : 0,
                "image_file_url", fileUrl("files", c, "image_file"), "topic_id", c.optInt("topic_id"),
                "description", nullable(c, "description"));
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
        List<JSONObject> all = newestFirst(list("contents"));
        return items(a, all.subList(0, Math.min(10, all.size())));
    }

    /** Other content tagged with body_part_id; without it, other content sharing the topic or a body part. */
    JSONArray recommendedContents(JSONObject a, JSONObject p) {
        Integer id = integer(p, "content_id", null);
        if (id == null) throw bad("content_id is required");
        JSONObject from = content(id);
        Integer part = integer(p, "body_part_id", null);
        List<JSONObject> found = filter(list("contents"), c -> {
            if (c.optInt("id") == id) return false;
            JSONArray tags = c.optJSONArray("body_parts");
            if (part != null) return hasInt(tags, part);
            if (c.optInt("topic_id") == from.optInt("topic_id")) return true;
            for (int i = 0; tags != null && i < tags.length(); i++) if (hasInt(from.optJSONArray("body_parts"), tags.optInt(i))) return true;
            return false;
        });
        return items(a, found.subList(0, Math.min(6, found.size())));
    }

    /** The full item; a locked one leaves out the body and media (locked:1 sends the app to Subscribe). */
    JSONObject contentDetail(JSONObject a, int id) {
        JSONObject c = content(id);
        JSONObject out = item(a, c);
        set(out, "author", obj("full_name", c.optString("author")));
        set(out, "feedback", c.optInt("feedback"));
        if (locked(a, c)) return out;
        if (!c.isNull("body")) set(out, "body", c.optString("body"));
        for (String k : new String[] {"audio_file", "audio_file2", "video_file"}) {
            if (!c.isNull(k)) set(out, k, obj("url_stream", fileUrl("media", c, k), "filename", c.optString(k)));
        }
        if (!c.isNull("subtitle_file_id")) set(out, "subtitle_file", obj("id", c.optInt("subtitle_file_id")));
        JSONObject b = c.optJSONObject("breathing_exercise");
        if (b != null) {
            set(out, "breathing_exercise", obj("total_seconds", b.optInt("total_seconds"),
                    "breathe_in_seconds", b.optInt("breathe_in_seconds"), "hold_seconds", b.optInt("hold_seconds"),
                    "breathe_out_seconds", b.optInt("breathe_out_seconds")));
        }
        return out;
    }

    Raw subtitle(int id) {
        JSONObject s = find(list("subtitle_files"), id);
        if (s == null) throw notFound("Subtitle file not found");
        return new Raw(s.optString("text"));
    }

    private JSONObject topicView(JSONObject t) {
        return obj("id", t.optInt("id"), "parent_id", t.optInt("parent_id"), "title", t.optString("title"),
                "description", nullable(t, "description"), "image_file_url", fileUrl("files", t, "image_file"));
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
        return set(topicView(t), "contents", items(a, filter(list("contents"), c -> c.optInt("topic_id") == id)));
    }

    /** One entry per topic that holds toolbox items of the user. */
    JSONArray toolbox(JSONObject a) {
        JSONArray box = a.optJSONArray("toolbox");
        JSONArray out = new JSONArray();
        for (JSONObject t : list("topics")) {
            List<JSONObject> mine = filter(list("contents"),
                    c -> c.optInt("topic_id") == t.optInt("id") && hasInt(box, c.optInt("id")));
            if (!mine.isEmpty()) out.put(set(topicView(t), "contents", items(a, mine)));
        }
        return out;
    }

    Reply addToToolbox(JSONObject a, JSONObject p) {
        Integer id = integer(p, "content_id", null);
        if (id == null) throw bad("content_id is required");
        content(id);
        if (!hasInt(a.optJSONArray("toolbox"), id)) a.optJSONArray("toolbox").put(id);
        return new Reply(obj("content_id", id, "toolbox", 1), "Added to toolbox");
    }

    Reply removeFromToolbox(JSONObject a, JSONObject p) {
        Integer id = integer(p, "content_id", null);
        if (id == null) throw bad("content_id is required");
        removeInt(a.optJSONArray("toolbox"), id);
        return new Reply(obj("content_id", id, "toolbox", 0), "Removed from toolbox");
    }

    JSONArray copingCards() {
        JSONArray out = new JSONArray();
        for (JSONObject c : list("coping_cards")) out.put(obj("id", c.optInt("id"), "text", c.optString("text"), "author", c.optString("author")));
        return out;
    }

    JSONArray backgroundFiles() {
        JSONArray out = new JSONArray();
        for (JSONObject f : list("background_files")) {
            out.put(obj("id", f.optInt("id"), "filename", f.optString("filename"), "url", fileUrl("files", f, "filename")));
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
            out.put(obj("id", g.optInt("id"), "description", g.optString("description"),
                    "selected", hasInt(a.optJSONArray("goals"), g.optInt("id")) ? 1 : 0));
        }
        return out;
    }

    /** goal_ids (a JSON array) replaces the user's choices. */
    JSONArray saveGoals(JSONObject a, JSONObject p) {
        List<String> ids = new ArrayList<>();
        JSONArray arr = p.optJSONArray("goal_ids");
        for (int i = 0; arr != null && i < arr.length(); i++) ids.add(String.valueOf(arr.opt(i)));
        JSONArray chosen = new JSONArray();
        for (String s : ids) {
            JSONObject g = s.matches("\\d{1,9}") ? find(list("goals"), Integer.parseInt(s)) : null;
            if (g == null) throw bad("Unknown goal " + s);
            if (!hasInt(chosen, g.optInt("id"))) chosen.put(g.optInt("id"));
        }
        set(a, "goals", chosen);
        return goals(a);
    }

    private JSONArray notificationViews(List<JSONObject> items) {
        JSONArray out = new JSONArray();
        for (JSONObject n : newestFirst(items)) {
            out.put(obj("id", n.optInt("id"), "content_id", n.optInt("content_id"), "title", n.optString("title"),
                    "body", n.optString("body"), "read", n.optInt("read"), "created_at", n.optString("created_at")));
        }
        return out;
    }

    JSONArray notifications(JSONObject a) { return notificationViews(objects(a.optJSONArray("notifications"))); }

    JSONArray unreadNotifications(JSONObject a) {
        return notificationViews(filter(objects(a.optJSONArray("notifications")), n -> n.optInt("read") == 0));
    }

    JSONArray markNotificationsRead(JSONObject a) {
        for (JSONObject n : objects(a.optJSONArray("notifications"))) set(n, "read", 1);
        return notifications(a);
    }

    int addNotification(String email, int contentId, String title, String body) {
        JSONObject a = requireAccount(email);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject acc : list("accounts")) all.addAll(objects(acc.optJSONArray("notifications")));
        int id = nextId(all);
        a.optJSONArray("notifications").put(obj("id", id, "content_id", contentId, "title", title, "body", body,
                "read", 0, "created_at", now()));
        return id;
    }

    // ---------------------------------------------------------------- children

    private JSONObject child(JSONObject a, int id) {
        JSONObject c = find(objects(a.optJSONArray("children")), id);
        if (c == null) throw notFound("Child not found");
        return c;
    }

    private static JSONObject childView(JSONObject c) {
        return obj("id", c.optInt("id"), "first_name", c.optString("first_name"), "age", nullable(c, "age"));
    }

    JSONArray children(JSONObject a) {
        JSONArray out = new JSONArray();
        for (JSONObject c : objects(a.optJSONArray("children"))) out.put(childView(c));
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
        JSONObject c = obj("id", nextId(all), "first_name", name, "age", age,
                "usage", new JSONArray(), "diary_entries", new JSONArray());
        a.optJSONArray("children").put(c);
        return new Reply(childView(c), "Child added");
    }

    /** The child with, per content type, how many items were used and the seconds spent. */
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
            usage.put(obj("id", type.optInt("id"), "name", type.optString("name"),
                    "usage_count", count, "usage_progress_seconds", seconds));
        }
        return set(childView(child), "content_type_usage", usage);
    }

    JSONArray childUsage(JSONObject a, int id, JSONObject p) {
        Integer type = integer(p, "content_type_id", null);
        JSONArray out = new JSONArray();
        for (JSONObject u : newestFirst(objects(child(a, id).optJSONArray("usage")))) {
            JSONObject c = content(u.optInt("content_id"));
            if (type != null && c.optInt("type_id") != type) continue;
            out.put(obj("created_at", u.optString("created_at"), "progress_seconds", nullable(u, "progress_seconds"),
                    "content", obj("id", c.optInt("id"), "title", c.optString("title"), "type_id", c.optInt("type_id"))));
        }
        return out;
    }

    JSONArray diaryEntries(JSONObject a, int id) {
        JSONArray out = new JSONArray();
        for (JSONObject e : newestFirst(objects(child(a, id).optJSONArray("diary_entries")))) {
            out.put(obj("id", e.optInt("id"), "created_at", e.optString("created_at")));
        }
        return out;
    }

    JSONObject diaryEntry(JSONObject a, int childId, int id) {
        JSONObject e = find(objects(child(a, childId).optJSONArray("diary_entries")), id);
        if (e == null) throw notFound("Diary entry not found");
        return obj("id", id, "created_at", e.optString("created_at"), "text", e.optString("text"));
    }

    // ---------------------------------------------------------------- linked accounts

    private static JSONObject linkView(JSONObject o) {
        return obj("id", o.optInt("id"), "first_name", o.optString("first_name"),
                "last_name", o.optString("last_name"), "email", o.optString("email"));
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

    /** Links a parent and a teen account: the other account's email and its link code. */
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
        if (str(p, "email").isEmpty()) throw bad("email is required");
        JSONObject other = accountByEmail(str(p, "email"));
        if (other == null || !removeInt(a.optJSONArray("linked"), other.optInt("id"))) throw notFound("This account is not linked");
        removeInt(other.optJSONArray("linked"), a.optInt("id"));
        return new Reply(linkView(other), "Account unlinked");
    }
}
