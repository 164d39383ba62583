/*
 * Reports the password update result. Success hides the loader, toasts "Password updated" and
 * finishes the activity without reading the body, while failure toasts the message and keeps the
 * screen open.
 */
package app.callbacks

import okhttp3.Headers

import network.ResponseHandler
import ie.obvotra.insight.activities.UpdatePasswordActivity
import org.json.JSONArray
import org.json.JSONObject

class UpdatePasswordCallback(private val activity: UpdatePasswordActivity): ResponseHandler {
	override fun onError(code: Int, message: String?) {
		activity.hideLoader()
		activity.showToast(message)
	}

	override fun onSuccess(code: Int, headers: Headers, responseString: String, dataObject: JSONObject?, dataArray: JSONArray?) {
		activity.hideLoader()
		activity.showToast("Password updated")
		activity.finish()
	}
}
