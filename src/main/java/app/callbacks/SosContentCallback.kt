/*
 * Shows the SOS content list. It appends one local Soothing Coping Cards entry to the returned
 * array and loads the result into the activity's adapter; a null array changes nothing.
 */
package app.callbacks

import okhttp3.Headers
import ie.obvotra.insight.activities.SOSActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class SosContentCallback(val activity: SOSActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.hideLoader()
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        activity.hideLoader()

        if (jsonArray != null) {
            try {
                // Append SOS Coping Cards
                val card = JSONObject()
                card.put("id", 0)
                card.put("title", "Soothing Coping Cards")
                card.put("type_id", 10)
                card.put("duration", "null")
                jsonArray.put(card)
            } catch (e: JSONException) {
                Timber.e(e)
            }

            val adapter = activity.adapter
            adapter.items = jsonArray
            adapter.notifyDataSetChanged()
        }
    }
}
