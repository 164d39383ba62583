/*
 * Both outcomes hide the loader first. An error shows the server's message as a toast. Success
 * ignores the response body and opens the next screen with one extra: the email under the key
 * email, taken from the constructor rather than the reply.
 */
package app.callbacks

import android.os.Bundle
import ie.obvotra.insight.activities.ForgotPasswordActivity
import ie.obvotra.insight.activities.LoginActivity
import network.ResponseHandler
import okhttp3.Headers
import org.json.JSONArray
import org.json.JSONObject

/**
 * Handles the reply to a reset-code request: opens Forgot password for the email the code was
 * sent to.
 */
class ResetCodeCallback(val activity: LoginActivity, val email: String) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.hideLoader()
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        activity.hideLoader()
        val extras = Bundle()
        extras.putString("email", email)
        activity.launchActivity(extras, ForgotPasswordActivity::class.java)
    }
}
