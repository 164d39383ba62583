/*
 * Handles the unlink reply for the linked account screen. Success toasts "Account unlinked" and
 * finishes the activity without reading the body, while errors toast the message and leave the
 * screen open.
 */
package app.callbacks

import okhttp3.Headers

import network.ResponseHandler
import ie.obvotra.insight.activities.LinkedAccountActivity
import org.json.JSONArray
import org.json.JSONObject

class LinkedAccountUnlinkCallback(private val activity: LinkedAccountActivity): ResponseHandler {
	override fun onError(code: Int, message: String?) {
		activity.hideLoader()
		activity.showToast(message)
	}

	override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, dataObject: JSONObject?, dataArray: JSONArray?) {
		activity.hideLoader()
		activity.showToast("Account unlinked")
		activity.finish()
	}
}
