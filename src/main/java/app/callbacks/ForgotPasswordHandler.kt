/*
 * Treats a successful forgot-password response like a login. It stores the returned JSON object
 * through ApiConfig.save, registers the push token and launches the home screen.
 */
package app.callbacks

import utils.ApiConfig
import okhttp3.Headers
import network.ResponseHandler
import ie.obvotra.insight.activities.ForgotPasswordActivity
import ie.obvotra.insight.activities.HomeActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ForgotPasswordHandler(val activity: ForgotPasswordActivity): ResponseHandler {
    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        activity.showToast(message)
    }

    override fun onSuccess(code: Int, headers: Headers, responseString: String, obj: JSONObject?, array: JSONArray?) {
        activity.hideLoader()
        try {
            // A JSONException thrown while saving skips token registration and navigation, and
            // only its message is shown.
            ApiConfig.save(obj)
            activity.registerPushToken()
            activity.launchActivityNewTask(HomeActivity::class.java, null, true)
        } catch (ex: JSONException) {
            activity.showToast(ex.message)
        }
    }

}
