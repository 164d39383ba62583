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

        // A null array leaves the adapter untouched, so the local card is added only to a server
        // list.
        if (jsonArray != null) {
            try {
                // Append SOS Coping Cards
                val object1 = JSONObject()
                // The card is appended after all server entries, so it is always last. Its
                // duration is the text "null", which is what getString returns for a JSON null.
                object1.put("id", 0)
                object1.put("title", "Soothing Coping Cards")
                object1.put("type_id", 10)
                object1.put("duration", "null")
                jsonArray.put(object1)
            } catch (e: JSONException) {
                Timber.e(e)
            }

            val adapter = activity.adapter
            adapter.items = jsonArray
            adapter.notifyDataSetChanged()
        }
    }
}
