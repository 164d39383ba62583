/*
 * Finishes the age step of registration. On any success, it hides the loader and opens
 * AccountCreatedActivity as a new task without reading the response body; errors hide the loader
 * and show a toast.
 */
package app.callbacks

import okhttp3.Headers
import ie.obvotra.insight.activities.AccountCreatedActivity
import ie.obvotra.insight.activities.RegisterSetAgeActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

class RegisterSetAgeCallback(val activity: RegisterSetAgeActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.hideLoader()
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        activity.hideLoader()
        activity.launchActivityNewTask(AccountCreatedActivity::class.java, null, true)
    }
}
