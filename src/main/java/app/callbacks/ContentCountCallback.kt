/*
 * Sets the app-wide unread count to the number of entries in the returned array and then refreshes
 * the home screen's notification badge.
 */
package app.callbacks

import okhttp3.Headers
import ie.obvotra.insight.activities.HomeActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject
import utils.ApiConfig

class ContentCountCallback(val activity: HomeActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        // With no array, the previous count stays, yet the badge is still refreshed; errors only
        // show a toast and refresh nothing.
        if (jsonArray != null) {
            ApiConfig.unreadCount = jsonArray.length()
        }

        activity.updateNotificationBadge()
    }
}
