/*
 * Runs once the token task finishes. A failed task only logs its exception. A successful one puts
 * the token under the key token and posts it to app/push-token. Both replies are only logged, so a
 * failed registration never reaches the user and is not retried here.
 */
package app.push;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import api.RequestParams;
import network.ApiClient;
import network.ResponseHandler;
import okhttp3.Headers;
import timber.log.Timber;

/**
 * Sends the device's push token to the backend once the push service hands it out.
 */
public class PushTokenListener implements OnCompleteListener<String> {
    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Timber.e(task.getException());
            // Returning here keeps getResult from being called on a failed task, where it would
            // throw.
            return;
        }
        RequestParams params = new RequestParams();
        params.put(task.getResult(), "token");
        ApiClient.post("app/push-token", params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, JSONObject dataObject, JSONArray dataArray) {
                Timber.d("Push token registered");
            }

            @Override
            public void onError(int statusCode, String message) {
                Timber.d("Push token not registered: %s", message);
            }
        });
    }
}
