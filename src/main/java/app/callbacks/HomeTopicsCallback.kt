/*
 * Loads the returned topic array, which may be null, into the HorizontalTopicsAdapter of the home
 * screen's rvSoothingTools list and redraws it; errors only show a toast.
 */
package app.callbacks

import okhttp3.Headers
import app.adapters.HorizontalTopicsAdapter
import ie.obvotra.insight.activities.HomeActivity
import network.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

class HomeTopicsCallback(val activity: HomeActivity) : ResponseHandler {

    override fun onError(statusCode: Int, responseString: String?) {
        activity.showToast(responseString)
    }

    override fun onSuccess(statusCode: Int, headers: Headers, responseString: String, json: JSONObject?, jsonArray: JSONArray?) {
        // The cast requires rvSoothingTools to already hold a HorizontalTopicsAdapter by the time
        // the response arrives.
        val adapter = activity.binding.rvSoothingTools.adapter as HorizontalTopicsAdapter
        adapter.items = jsonArray
        adapter.notifyDataSetChanged()
    }
}
