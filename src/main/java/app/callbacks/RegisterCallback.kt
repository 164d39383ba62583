/*
 * Completes registration from the server's response. It stores the returned data through
 * ApiConfig.save, registers the push token, and then opens the next step as a new task. That step
 * is AddChildActivity, flagged as registering, when accountTypeId is 1, and RegisterSetAgeActivity
 * for any other value.
 */
package app.callbacks

import android.os.Bundle
import okhttp3.Headers
import ie.obvotra.insight.activities.AddChildActivity
import ie.obvotra.insight.activities.RegisterActivity
import ie.obvotra.insight.activities.RegisterSetAgeActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import utils.ApiConfig

class RegisterCallback(val activity: RegisterActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.hideLoader()
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        activity.hideLoader()
        try {
            // If save throws a JSONException, no push token is registered, no screen is
            // launched, and its message is shown.
            ApiConfig.save(json)

            activity.registerPushToken()

            // The registering flag travels in the extras Bundle; the other branch passes no
            // extras.
            if (activity.accountTypeId == 1) {
                val extras = Bundle()
                extras.putBoolean("registering", true)
                activity.launchActivityNewTask(AddChildActivity::class.java, extras, true)
            } else {
                activity.launchActivityNewTask(RegisterSetAgeActivity::class.java, null, true)
            }
        } catch (e: JSONException) {
            // Only the bare exception message is shown, without the prefix the other callbacks
            // add.
            activity.showToast(e.message)
        }
    }
}
