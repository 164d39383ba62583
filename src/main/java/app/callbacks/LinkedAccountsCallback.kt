/*
 * Shows the link_code returned by the server in txtLinkCode.
 */
package app.callbacks

import okhttp3.Headers

import network.ResponseHandler
import ie.obvotra.insight.activities.LinkedAccountsActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LinkedAccountsCallback(private val activity: LinkedAccountsActivity): ResponseHandler {
    /**
     * Unlike the other handlers here, neither path calls hideLoader; the result appears only as
     * the code text or a toast.
     */
    override fun onError(code: Int, message: String?) {
        activity.showToast(message)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, dataObject: JSONObject?, dataArray: JSONArray?) {
        try {
            activity.binding.txtLinkCode.text = dataObject!!.getString("link_code")

        } catch (e: JSONException) {
            activity.showToast("Error retrieving link code - ${e.message}")
        }
    }
}
