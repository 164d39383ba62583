/*
 * Opens content chosen from the notifications screen once its details arrive, reading the id,
 * title, type and lock state from the JSON object and passing them to openContent. Code 401 leads
 * to the subscription screen instead of a toast, and other errors show their message.
 */
package app.callbacks

import okhttp3.Headers
import network.ResponseHandler
import ie.obvotra.insight.activities.NotificationsActivity
import ie.obvotra.insight.activities.SubscribeActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NotificationContentHandler(val activity: NotificationsActivity): ResponseHandler {
    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        if (code == 401) {
            // Unauthorised, so open the subscription page
            activity.launchActivityNewTask(SubscribeActivity::class.java, null, false)
        } else {
            activity.showToast(message)
        }
    }

    override fun onSuccess(code: Int, headers: Headers, responseString: String, obj: JSONObject?, array: JSONArray?) {
        activity.hideLoader()
        try {
            // Retrieve the necessary information and open the content
            val id = obj!!.getInt("id")
            val title = obj.getString("title")
            val typeId = obj.getInt("type_id")
            // Any positive locked value means locked, and 0 means unlocked.
            val locked = obj.getInt("locked") > 0
            activity.openContent(id, title, typeId, locked)
        } catch (e: JSONException) {
            activity.showToast("Error retrieving content - " + e.message)
        }

    }
}
