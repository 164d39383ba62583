/*
 * Records on the subscribe screen whether the account still has a trial period available, which is
 * true only when the field equals 1.
 */
package app.callbacks

import okhttp3.Headers
import ie.obvotra.insight.activities.SubscribeActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SubscribeCallback(val activity: SubscribeActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        try {
            // On a JSONException, trialActive keeps its previous value and a toast is shown.
            activity.trialActive = (json!!.getInt("available_trial_period") == 1)
        } catch (e: JSONException) {
            activity.showToast("Error retrieving account information - " + e.message)
        }
    }
}
