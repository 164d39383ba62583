/*
 * Loads one linked account's details, setting the banner title to the full name and storing the
 * email in the activity's email field.
 */
package app.callbacks

import okhttp3.Headers

import network.ResponseHandler
import ie.obvotra.insight.activities.LinkedAccountActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LinkedAccountCallback(private val activity: LinkedAccountActivity): ResponseHandler {
    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        activity.showToast(message)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, dataObject: JSONObject?, dataArray: JSONArray?) {
        activity.hideLoader()
        try {
            // A missing key throws at its read. Without last_name, neither the email nor the title
            // is set; without email, the title stays unchanged.
            val firstName = dataObject!!.getString("first_name")
            val lastName = dataObject.getString("last_name")
            activity.email = dataObject.getString("email")
            activity.binding.headerBannerSmall.setTitle("$firstName $lastName")

        } catch (e: JSONException) {
            activity.showToast("Error loading linked account - ${e.message}")
        }
    }
}
