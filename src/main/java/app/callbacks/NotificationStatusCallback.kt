/*
 * Only logs whether reporting the notification status succeeded or failed. It holds no screen and
 * ignores both the status code and the body.
 */
package app.callbacks

import okhttp3.Headers
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

class NotificationStatusCallback : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        Timber.d("Failed to log notification status")
    }

    override fun onSuccess(
        statusCode: Int,
        headers: Headers,
        responseString: String,
        json: JSONObject?,
        jsonArray: JSONArray?
    ) {
        Timber.d("Successfully logged notification status")
    }
}
