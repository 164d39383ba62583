/*
 * Receives the server's answer to a login request made from LoginActivity. Both outcomes hide the
 * loader first. An error shows the server's message. A success saves the session data, keeps the
 * email and password in the default shared preferences, registers the push token and opens Home as
 * a new task.
 */
package callbacks

import android.preference.PreferenceManager
import ie.obvotra.insight.activities.HomeActivity
import ie.obvotra.insight.activities.LoginActivity
import network.ResponseHandler
import okhttp3.Headers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import utils.ApiConfig

/**
 * Handles the reply to the login form: stores the session as LandingCallback does, saves the
 * email and password that Landing's auto-login reads, and opens Home.
 */
class LoginCallback(private val activity: LoginActivity, private val email: String, private val password: String): ResponseHandler {
    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        activity.showToast(message)
    }

    override fun onSuccess(code: Int, headers: Headers, responseString: String, dataObject: JSONObject?, dataArray: JSONArray?) {
        activity.hideLoader()
        try {
            // If the data can't be read, the JSONException skips every later step. Nothing is
            // stored and Home is not opened; only a toast appears.
            ApiConfig.save(dataObject)
            PreferenceManager.getDefaultSharedPreferences(activity.applicationContext).edit()
                .putString("email", email)
                .putString("password", password)
                .apply()
            activity.registerPushToken()
            activity.launchActivityNewTask(HomeActivity::class.java, null, true)
        } catch (e: JSONException) {
            activity.showToast(e.message)
        }
    }
}
