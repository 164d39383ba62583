/*
 * Fills the menu header from an account JSON object with the first name, a subscription label and
 * matching icon, and the Testing button for addresses in one domain. Fields are read in order, so
 * a missing field stops the remaining updates and shows a toast.
 */
package app.callbacks

import android.view.View
import okhttp3.Headers
import network.ResponseHandler
import ie.obvotra.insight.R
import ie.obvotra.insight.activities.MenuActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MenuLoadHandler(val activity: MenuActivity): ResponseHandler {
    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        activity.showToast(message)
    }

    override fun onSuccess(code: Int, headers: Headers, responseString: String, obj: JSONObject?, array: JSONArray?) {
        activity.hideLoader()
        try {
            val firstName = obj!!.getString("first_name")
            val subscriptionStatus = obj.getInt("subscribed")
            // Any positive subscribed value selects the premium label and shows the icon. A value
            // of 0 or below selects the free label and hides the icon with GONE, so it takes no
            // space.
            var subscribed = subscriptionStatus > 0
            activity.binding.txtFirstName.text = firstName
            if (subscribed) {
                activity.binding.txtSubscriptionStatus.setText(R.string.premium_plus)
                activity.binding.imgSubscribed.visibility = View.VISIBLE
            } else {
                activity.binding.txtSubscriptionStatus.setText(R.string.free_account)
                activity.binding.imgSubscribed.visibility = View.GONE
            }
            val email = obj.getString("email")
            // The Testing button is only ever made visible here, never hidden, so other addresses
            // keep its prior visibility.
            if (email.endsWith("@company.example")) {
                activity.binding.btnTesting.visibility = View.VISIBLE
            }
        } catch (ex: JSONException) {
            activity.showToast("Error retrieving account information - " + ex.message)
        }
    }


}
