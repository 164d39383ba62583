/*
 * Fills the account form from a JSON object response, putting the first and last name into text
 * fields and the allow_emails flag into a switch. Request errors and parse failures both hide the
 * loader and show a toast.
 */
package app.callbacks

import okhttp3.Headers
import network.ResponseHandler
import ie.obvotra.insight.activities.AccountActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AccountLoadHandler(val activity: AccountActivity): ResponseHandler {
    override fun onError(code: Int, message: String?) {
        activity.hideLoader()
        activity.showToast(message)
    }

    override fun onSuccess(code: Int, headers: Headers, responseString: String, obj: JSONObject?, array: JSONArray?) {
        activity.hideLoader()
        try {
            // Retrieve information from the API response and show it to the user
            val firstName = obj!!.getString("first_name")
            val lastName = obj.getString("last_name")
            // Only the integer 1 checks the box, so 0, 2 or any other value leaves it unchecked.
            var allowEmails = 1 == obj.getInt("allow_emails")
            activity.binding.txtFirstName.setText(firstName)
            activity.binding.txtLastName.setText(lastName)
            activity.binding.allowEmails.isChecked = allowEmails
        } catch (ex: JSONException) {
            activity.showToast("Error retrieving account information - " + ex.message)
        }
    }
}
