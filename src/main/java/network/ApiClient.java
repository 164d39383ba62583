/*
 * Sends HTTP requests to the backend through one shared OkHttp client and hands each reply to a
 * ResponseHandler on the main thread. The four verb methods all go through send. send joins
 * baseUrl and the path, puts parameters in the query for GET and DELETE or in a JSON body
 * otherwise, and adds the token header when one is set. Each reply is split into raw text, an
 * optional data object or array, and an error message. findChildViewById is a separate view lookup
 * that screens use to build their bindings.
 */
package network;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.util.Map;

import api.RequestParams;
import io.sentry.android.okhttp.SentryOkHttpInterceptor;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import utils.ApiConfig;

/**
 * Talks to the backend. Every call is asynchronous and its handler is called on the main thread.
 */
public class ApiClient {
    /**
     * The backend's address: a setting, read from the system property insight.api.url, that the
     * start command and the tests set to the address of the server they run.
     */
    public static String baseUrl = System.getProperty("insight.api.url", "http://localhost:8080/");

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * All calls share this one client, so they reuse its connection pool and dispatcher. Every
     * request also passes through the Sentry interceptor.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new SentryOkHttpInterceptor())
            .build();

    public static void get(String path, RequestParams params, ResponseHandler handler) {
        send("GET", path, params, handler);
    }

    public static void post(String path, RequestParams params, ResponseHandler handler) {
        send("POST", path, params, handler);
    }

    public static void put(String path, RequestParams params, ResponseHandler handler) {
        send("PUT", path, params, handler);
    }

    public static void delete(String path, RequestParams params, ResponseHandler handler) {
        send("DELETE", path, params, handler);
    }

    private static void send(String method, String path, RequestParams params, ResponseHandler handler) {
        // baseUrl and path are joined with no separator, so baseUrl needs its trailing slash and
        // path must lack a leading one. HttpUrl.get throws on a malformed result before any
        // request is queued.
        HttpUrl.Builder url = HttpUrl.get(baseUrl + path).newBuilder();
        RequestBody body = null;
        if (method.equals("GET") || method.equals("DELETE")) {
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.values.entrySet()) {
                    // Each value becomes text through String.valueOf, so a null value is sent as
                    // the word null.
                    url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        } else {
            // With no params, POST and PUT still send an empty JSON object, because OkHttp rejects
            // those methods without a body.
            String json = params == null ? "{}" : params.toJson().toString();
            body = RequestBody.create(json, JSON);
        }
        Request.Builder request = new Request.Builder().url(url.build()).method(method, body);
        if (ApiConfig.token != null) {
            request.header("token", ApiConfig.token);
        }
        // Bound to the main looper, so both outcomes below reach the ResponseHandler on the UI
        // thread rather than on OkHttp's worker thread.
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures report code 0, which no HTTP status uses, so handlers can tell
                // them apart from server errors.
                main.post(() -> handler.onError(0, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full here on the worker thread, because network reads are
                // not allowed on the main thread.
                String content = response.body().string();
                JSONObject dataObject = null;
                JSONArray dataArray = null;
                String message = null;
                try {
                    Object reply = new JSONTokener(content).nextValue();
                    if (reply instanceof JSONObject) {
                        Object data = ((JSONObject) reply).opt("data");
                        // A data value that is absent, or is neither an object nor an array,
                        // leaves both of these null.
                        dataObject = data instanceof JSONObject ? (JSONObject) data : null;
                        dataArray = data instanceof JSONArray ? (JSONArray) data : null;
                        message = ((JSONObject) reply).optString("message", null);
                    }
                } catch (JSONException e) {
                    // Not JSON, such as a subtitles file: only the raw content is handed over.
                }
                int code = response.code();
                boolean successful = response.isSuccessful();
                // A JSON message field takes precedence over the HTTP reason phrase. For example,
                // a 422 reply with message Invalid code gives onError(422, "Invalid code").
                String error = message != null ? message : response.message();
                // These are final copies, because the lambda can only capture effectively final
                // locals.
                JSONObject object = dataObject;
                JSONArray array = dataArray;
                main.post(() -> {
                    if (successful) {
                        handler.onSuccess(code, response.headers(), content, object, array);
                    } else {
                        handler.onError(code, error);
                    }
                });
            }
        });
    }

    /**
     * Finds the view with the given id among the descendants of rootView's children, as a view
     * binding does.
     */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        // Children are searched in order and the first match wins if ids repeat. rootView's own id
        // is never matched, and no match gives null.
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            T view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
