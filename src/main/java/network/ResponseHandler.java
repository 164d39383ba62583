package network;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Headers;

/**
 * Receives the reply to an ApiClient request on the main thread. The reply's data is handed over
 * as dataObject or dataArray, whichever it is; the other is null.
 */
public interface ResponseHandler {
    void onSuccess(int statusCode, Headers headers, String responseString, JSONObject dataObject, JSONArray dataArray);

    void onError(int statusCode, String message);
}
