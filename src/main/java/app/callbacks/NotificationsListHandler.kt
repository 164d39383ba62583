/*
 * Swaps the notification list's data for the response array and tells the list to redraw. The
 * list's adapter must already be a NotificationsAdapter, or the cast throws.
 */
package app.callbacks

import app.adapters.NotificationsAdapter
import okhttp3.Headers
import network.ResponseHandler
import ie.obvotra.insight.activities.NotificationsActivity
import org.json.JSONArray
import org.json.JSONObject

class NotificationsListHandler(val activity: NotificationsActivity): ResponseHandler {
    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        activity.showToast(message)
    }

    override fun onSuccess(code: Int, headers: Headers, responseString: String, obj: JSONObject?, array: JSONArray?) {
        // Stop the loading indicator
        activity.hideLoader()
        // Update the adapter's dataset
        val adapter = activity.binding.lstNotifications.adapter as NotificationsAdapter
        // Only the JSON array argument is used here, and the JSON object argument is ignored.
        adapter.items = array
        adapter.notifyDataSetChanged()
    }
}
