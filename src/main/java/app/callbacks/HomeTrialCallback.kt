/*
 * Checks whether the account has a trial period on offer and, if it does, shows the home screen's
 * special offer section.
 */
package app.callbacks

import android.view.View
import okhttp3.Headers
import ie.obvotra.insight.activities.HomeActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HomeTrialCallback(val activity: HomeActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        try {
            // Only a value of exactly 1 counts. Any other value leaves the section at its prior
            // visibility, since nothing here hides it; a missing field shows a toast instead.
            val trialAvailable = (json!!.getInt("available_trial_period") == 1)
            if (trialAvailable) {
                activity.binding.llSpecialOffer.visibility = View.VISIBLE
            }
        } catch (e: JSONException) {
            activity.showToast("Error checking for account trial - " + e.message)
        }
    }
}
