// Stand-in for the app's backend server (not available here): the HTTP server, its routes and the JSON envelope.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

/**
 * Serves the calls of plan/backend-contract.md: token in the "token" header, GET/DELETE params in the
 * query, POST/PUT params as a JSON body; replies {"data": ...} or {"message": ...} with a 4xx status.
 * Each start loads a fresh copy of sample-data.json; everything then lives in memory.
 */
public final class Backend {
    /** A 1x1 PNG served for image files. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final HttpServer server;
    private final Store store;

    private Backend(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** Starts a server on the port (0 = any free port) with fresh sample data. */
    public static Backend start(int port) {
        try {
            Backend backend = new Backend(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0), new Store(Store.loadSampleData()));
            backend.server.createContext("/", backend::handle);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://localhost:" + port() + "/"; }

    public void stop() { server.stop(0); }

    public static void main(String[] args) {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + backend.url());
    }

    // ---------------------------------------------------------------- hooks for tests only

    public void setSubscribed(String email, boolean subscribed) {
        synchronized (store) { store.setSubscribed(email, subscribed); }
    }

    public int addNotification(String email, int contentId, String title, String body) {
        synchronized (store) { return store.addNotification(email, contentId, title, body); }
    }

    public void expireSessions() {
        synchronized (store) { store.expireSessions(); }
    }

    public void clearBackgroundFiles() {
        synchronized (store) { store.clearBackgroundFiles(); }
    }

    public String lastResetCode(String email) {
        synchronized (store) { return store.lastResetCode(email); }
    }

    /** The notification permission status the account last reported, or null. */
    public String notificationStatus(String email) {
        synchronized (store) {
            JSONObject auth = store.accountByEmail(email).optJSONObject("notifications_authorisation");
            return auth == null ? null : auth.optString("status");
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("files/") || path.startsWith("media/")) {
                String name = URLDecoder.decode(path.substring(6), StandardCharsets.UTF_8);
                boolean known;
                synchronized (store) { known = path.startsWith("files/") ? store.isFile(name) : store.isMedia(name); }
                if (!known || !method.equals("GET")) throw Store.notFound("File not found");
                type = contentType(name);
                body = name.endsWith(".png") ? PNG : ("placeholder for " + name + "\n").getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject params = params(ex, method);
                Object result;
                synchronized (store) {
                    String host = ex.getRequestHeaders().getFirst("Host");
                    store.base = "http://" + (host == null ? "localhost:" + port() : host) + "/";
                    result = route(method, path, params, ex.getRequestHeaders().getFirst("token"));
                }
                if (result instanceof Store.Raw raw) {
                    type = "text/plain; charset=utf-8";
                    body = raw.text().getBytes(StandardCharsets.UTF_8);
                } else {
                    JSONObject envelope = new JSONObject();
                    if (result instanceof Store.Reply reply) {
                        Store.set(Store.set(envelope, "data", reply.data()), "message", reply.message());
                    } else {
                        Store.set(envelope, "data", result);
                    }
                    body = envelope.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Store.ApiError e) {
            status = e.status;
            body = message(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = message("Server error: " + e);
            e.printStackTrace();
        }
        System.out.println(method + " /" + path + " " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] message(String text) {
        return Store.obj("message", text).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    /** Query parameters, plus the JSON body of a POST or PUT. */
    private static JSONObject params(HttpExchange ex, String method) throws IOException {
        JSONObject params = new JSONObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                Store.set(params, key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (method.equals("POST") || method.equals("PUT")) {
            String text;
            try (InputStream in = ex.getRequestBody()) { text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim(); }
            if (!text.isEmpty()) {
                JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (org.json.JSONException e) {
                    throw Store.bad("The request body is not a JSON object");
                }
                for (String key : keys(json)) Store.set(params, key, json.opt(key));
            }
        }
        return params;
    }

    private static List<String> keys(JSONObject json) {
        List<String> keys = new ArrayList<>();
        json.keys().forEachRemaining(keys::add);
        return keys;
    }

    /** Dispatches on "METHOD path", with each number in the path written as "#". */
    private Object route(String method, String path, JSONObject p, String token) {
        List<Integer> ids = new ArrayList<>();
        StringBuilder key = new StringBuilder(method).append(' ');
        for (String seg : path.split("/")) {
            if (key.charAt(key.length() - 1) != ' ') key.append('/');
            if (seg.matches("\\d{1,9}")) { ids.add(Integer.parseInt(seg)); key.append('#'); } else key.append(seg);
        }
        switch (key.toString()) {
            case "POST login": return store.login(p);
            case "POST register": return store.register(p);
            case "POST request-reset-code": return store.requestResetCode(p);
            case "POST reset-password": return store.resetPassword(p);
            default: break;
        }
        if (!path.startsWith("app/")) throw Store.notFound("Not found: " + method + " /" + path);
        JSONObject me = store.auth(token);
        switch (key.toString()) {
            case "GET app/account": return store.account(me);
            case "PUT app/account": return store.updateAccount(me, p);
            case "POST app/account": return store.logout(token);
            case "DELETE app/account": return store.deleteAccount(me);
            case "GET app/subscribed": return store.subscribedState(me);
            case "GET app/account-trial": return store.trial(me);
            case "POST app/push-token": return store.pushToken(me, p);
            case "POST app/notifications-authorisation": return store.notificationsAuthorisation(me, p);

            case "GET app/contents": return store.contents(me, p);
            case "GET app/contents-recent": return store.recentContents(me);
            case "GET app/contents-recommended": return store.recommendedContents(me, p);
            case "GET app/contents/#": return store.contentDetail(me, ids.get(0));
            case "GET app/downloads/#": return store.subtitle(ids.get(0));
            case "GET app/topics": return store.topics(p);
            case "GET app/topics/#": return store.topic(me, ids.get(0));
            case "GET app/toolbox": return store.toolbox(me);
            case "POST app/toolbox": return store.addToToolbox(me, p);
            case "DELETE app/toolbox": return store.removeFromToolbox(me, p);
            case "GET app/coping-cards": return store.copingCards();
            case "GET app/background-files": return store.backgroundFiles();

            case "GET app/goals": return store.goals(me);
            case "PUT app/goals": return store.saveGoals(me, p);
            case "GET app/notifications": return store.notifications(me);
            case "PUT app/notifications": return store.markNotificationsRead(me);
            case "GET app/notifications-unread": return store.unreadNotifications(me);

            case "GET app/children": return store.children(me);
            case "POST app/children": return store.addChild(me, p);
            case "GET app/children/#": return store.childDetails(me, ids.get(0));
            case "GET app/children/#/usage": return store.childUsage(me, ids.get(0), p);
            case "GET app/children/#/diary-entries": return store.diaryEntries(me, ids.get(0));
            case "GET app/children/#/diary-entries/#": return store.diaryEntry(me, ids.get(0), ids.get(1));

            case "GET app/linked-accounts": return store.linkedAccounts(me);
            case "GET app/linked-accounts/#": return store.linkedAccount(me, ids.get(0));
            case "POST app/linked-accounts": return store.link(me, p);
            case "DELETE app/linked-accounts": return store.unlink(me, p);
            default: throw Store.notFound("Not found: " + method + " /" + path);
        }
    }
}
