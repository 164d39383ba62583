package app.callbacks

import utils.ApiConfig
import okhttp3.Headers
import network.ResponseHandler
import ie.obvotra.insight.activities.NotificationsActivity
import org.json.JSONArray
import org.json.JSONObject

class NotificationsRefreshHandler(val activity: NotificationsActivity): ResponseHandler {
    /**
     * Unlike the other notification handlers, this one never shows or hides the loader.
     */
    override fun onError(code: Int, message: String?) {
        activity.showToast(message)
    }

    override fun onSuccess(code: Int, headers: Headers, responseString: String, obj: JSONObject?, array: JSONArray?) {
        // Every notification is read now, so the unread count goes back to 0 before the badge
        // updates.
        ApiConfig.unreadCount = 0
        activity.updateNotificationBadge()
    }
}
